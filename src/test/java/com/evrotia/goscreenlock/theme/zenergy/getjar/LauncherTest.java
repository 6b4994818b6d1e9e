/*
 * Checks the launcher entry from both sides. Package broadcasts handed to the manifest's receiver
 * must disable the entry while the host package is present and enable it once the host is gone.
 * Launching the entry must show the install dialog, whose buttons open the store page or just
 * finish. The shadow package manager's installed list decides whether the host counts as present.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

/**
 * The launcher entry: the package receiver from the manifest turns it on and off, and opening it
 * shows the install dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ComponentName entry = new ComponentName(app, GOScreenLockInstallDialog.class);

	/**
	 * Hands a package broadcast to the receivers the manifest registers for it. Robolectric matches
	 * manifest receivers by action alone, so a sent "package:" broadcast would not reach them.
	 */
	private int send(String action, String data) {
		Intent intent = new Intent(action, data == null ? null : Uri.parse(data));
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(intent);
		// Exactly one manifest receiver has to match each action used here, including the hide
		// action.
		assertEquals(1, receivers.size());
		receivers.get(0).onReceive(app, intent);
		// Each test compares the entry's state after the receiver has run.
		return app.getPackageManager().getComponentEnabledSetting(entry);
	}

	private void setHostInstalled(boolean installed) {
		if (installed) {
			// A PackageInfo carrying only its name is enough for a package lookup to find it.
			PackageInfo host = new PackageInfo();
			host.packageName = "com.evrotia.goscreenlock";
			shadowOf(app.getPackageManager()).installPackage(host);
		} else {
			shadowOf(app.getPackageManager()).removePackage("com.evrotia.goscreenlock");
		}
	}

	@Test
	public void hostInstallHidesTheEntryAndItsRemovalShowsIt() {
		// The host is installed before its ADDED broadcast arrives, so the receiver finds it.
		setHostInstalled(true);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				send(Intent.ACTION_PACKAGE_ADDED, "package:com.evrotia.goscreenlock"));

		setHostInstalled(false);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				send(Intent.ACTION_PACKAGE_REMOVED, "package:com.evrotia.goscreenlock"));
		// The receiver runs in this app's process, which may hold the open settings screen.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void namelessReplacedAndOtherBroadcasts() {
		setHostInstalled(true);
		// A nameless package leaves the entry untouched. DEFAULT is what a fresh test environment
		// reports.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
				send(Intent.ACTION_PACKAGE_ADDED, "package:"));
		// REPLACED here names another app, yet the entry ends disabled because the host is
		// installed. That state then carries into the checks below.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				send(Intent.ACTION_PACKAGE_REPLACED, "package:com.example.other"));
		// Another app's removal while the host stays installed, and the hide action, change nothing.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				send(Intent.ACTION_PACKAGE_REMOVED, "package:com.example.other"));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				send("com.evrotia.goscreenlock.action.hide_theme_icon", null));
	}

	@Test
	public void installButtonOpensTheStorePage() {
		GOScreenLockInstallDialog activity = Robolectric.setupActivity(GOScreenLockInstallDialog.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.install_message), shadowOf(dialog).getMessage());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are delivered through the main looper, so the looper is idled
		// before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();

		// The store intent is started from the activity itself, so the activity's shadow records
		// it.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.evrotia.goscreenlock"), store.getData());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelAndBackCloseTheDialog() {
		GOScreenLockInstallDialog activity = Robolectric.setupActivity(GOScreenLockInstallDialog.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		activity = Robolectric.setupActivity(GOScreenLockInstallDialog.class);
		// cancel() is the path Back takes; it reaches the OnCancelListener rather than a button.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
