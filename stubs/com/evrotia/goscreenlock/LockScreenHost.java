/*
 * Stand-in for the host lock-screen app (package com.evrotia.goscreenlock), which is not part of
 * this project and is not rebuilt. Under Robolectric it plays the host's part and no more: it
 * builds the theme's RootView in its window and drives it, listens for the theme's unlock
 * broadcasts, starts AppThemeSetActivity for a result, and opens the launcher entry as a launcher
 * would. Each run saves a picture of the screen under target/.
 */
package com.evrotia.goscreenlock;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.zenergy.getjar.AppThemeSetActivity;
import com.evrotia.goscreenlock.theme.zenergy.getjar.GOScreenLockInstallDialog;
import com.evrotia.goscreenlock.theme.zenergy.getjar.view.RootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenHost {

	@Test
	public void lockScreen() throws Exception {
		ActivityController<Activity> window = Robolectric.buildActivity(Activity.class);
		window.get().setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
		Activity host = window.setup().get();
		host.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("unlock: type " + intent.getIntExtra("type", -1) + ", action "
						+ intent.getStringExtra("action") + ", share intent "
						+ intent.getBundleExtra("shareIntent"));
			}
		}, new IntentFilter("com.evrotia.goscreenlock.unlock"));

		RootView root = new RootView(host);
		host.setContentView(root);
		Bundle data = new Bundle();
		for (String key : new String[] { "isdisplaydate", "islocksound", "isunlocksound", "isquake",
				"isfullscreen" }) {
			if (System.getProperty(key) != null) {
				data.putBoolean(key, Boolean.getBoolean(key));
			}
		}
		for (String key : new String[] { "istime24", "call", "sms", "batterystate", "batterylevel",
				"lockbg", "musicmode" }) {
			if (System.getProperty(key) != null) {
				data.putInt(key, Integer.getInteger(key));
			}
		}
		for (String key : new String[] { "dateformat", "name" }) {
			if (System.getProperty(key) != null) {
				data.putString(key, System.getProperty(key));
			}
		}
		root.onStart(data);
		root.onResume();
		shadowOf(Looper.getMainLooper()).idle();
		save(host.getWindow().getDecorView(), "lockscreen.png");
		// A user's tap on the lock icon, in the middle of the screen, shows the centre clock.
		tap(root, root.getWidth() / 2, root.getHeight() / 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		save(host.getWindow().getDecorView(), "lockscreen-clock.png");

		root.onPause();
		root.onStop();
		root.onDestroy();
	}

	@Test
	public void settings() throws Exception {
		Activity host = Robolectric.setupActivity(Activity.class);
		// Under Robolectric this call only records the intent. The stub then builds
		// AppThemeSetActivity itself from that intent. On Android the result would come back
		// through onActivityResult; here it is only printed, with its code and extras, and only
		// when the activity is already finishing right after setup.
		host.startActivityForResult(new Intent(host, AppThemeSetActivity.class), 1);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		Activity settings = Robolectric.buildActivity(AppThemeSetActivity.class, started.intent).setup().get();
		save(settings.getWindow().getDecorView(), "settings.png");
		if (settings.isFinishing()) {
			Intent result = shadowOf(settings).getResultIntent();
			System.out.println("result " + shadowOf(settings).getResultCode() + ", extras "
					+ (result == null ? null : result.getExtras()));
		}
	}

	@Test
	public void launcher() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(GOScreenLockInstallDialog.class, intent).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		save(dialog.getWindow().getDecorView(), "launcher.png");
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void save(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file.getAbsolutePath());
	}
}
