/*
 * Static helpers over PackageManager: one tells whether the host lock-screen package is installed,
 * and the other disables a named component.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up the host lock-screen app and switches this theme's launcher entry off.
 */
public final class LauncherIconHelper {

	public static boolean isGoScreenLockInstalled(Context context) {
		try {
			// Flags 0 fetch the bare record; all that matters is whether the lookup throws.
			context.getPackageManager().getPackageInfo("com.evrotia.goscreenlock", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void disableComponent(Context context, String packageName, String className) {
		// DONT_KILL_APP spares the running process of this app while the component is switched.
		context.getPackageManager().setComponentEnabledSetting(
				new ComponentName(packageName, className),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
}
