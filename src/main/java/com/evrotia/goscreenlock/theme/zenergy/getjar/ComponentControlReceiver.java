/*
 * Enables or disables the GOScreenLockInstallDialog component in answer to package broadcasts,
 * depending on whether LauncherIconHelper reports GO Screen Lock installed. On removal, a failed
 * check re-enables the dialog. On add or replace, a passing check disables it. The hide-icon
 * action is accepted but changes nothing.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ComponentControlReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.evrotia.goscreenlock.action.hide_theme_icon".equals(action)) {
			// the hide action needs no handling here
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (!isPackageDataValid(context.getApplicationContext(), intent)) {
				final String pkg = context.getPackageName();
				final String cls = GOScreenLockInstallDialog.class.getName();
				final ComponentName cn = new ComponentName(pkg, cls);
				final PackageManager pm = context.getPackageManager();
				// DONT_KILL_APP changes the component state without stopping this app's process.
				pm.setComponentEnabledSetting(cn,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
			}
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			if (isPackageDataValid(context.getApplicationContext(), intent)) {
				LauncherIconHelper.disableComponent(context, context.getPackageName(),
						GOScreenLockInstallDialog.class.getName());
			}
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			if (isPackageDataValid(context.getApplicationContext(), intent)) {
				LauncherIconHelper.disableComponent(context, context.getPackageName(),
						GOScreenLockInstallDialog.class.getName());
			}
		}

	}
	/**
	 * Package broadcasts carry data such as "package:name". A string of 8 characters or fewer,
	 * such as a bare "package:", fails the check. Otherwise only whether GO Screen Lock is
	 * installed is tested, not which package changed.
	 */
	private static boolean isPackageDataValid(final Context context,
			final Intent intent) {
		final String uri = intent.getDataString();
		if (uri != null && uri.length() > 8) {
			// for now, we don't check other information
			return LauncherIconHelper.isGoScreenLockInstalled(context);
		} else {
			return false;
		}
	}
}
