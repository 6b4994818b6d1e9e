/*
 * Runs the theme's RootView inside a plain Robolectric activity the way the host app drives it:
 * lifecycle calls with a settings Bundle, onMonitor updates, the minute tick, and touches.
 * Outcomes are read from view fields, from DisplayUtil.settings, from drawn bitmaps, and from the
 * unlock broadcasts the receiver collects. Touch coordinates are pixels on a 720x1280 screen at
 * density 2. The main looper is advanced by hand, so posted work and animations run only when a
 * test idles it.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.zenergy.getjar.util.DisplayUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The lock screen as the host app drives it: RootView in the host's window, onStart with the
 * host's Bundle, onResume, onMonitor, and the user's touches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenTest {

	Activity host;
	RootView root;
	/**
	 * Every unlock broadcast, in the order sent; tests read its type and extras.
	 */
	final List<Intent> unlocks = new ArrayList<>();

	@Before
	public void setUp() {
		ActivityController<Activity> window = Robolectric.buildActivity(Activity.class);
		// The theme is set before setup runs onCreate. A fullscreen window with no action bar
		// gives root the whole 720x1280, which the pixel coordinates and the tips panel's
		// thresholds assume.
		window.get().setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
		host = window.setup().get();
		host.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				unlocks.add(intent);
			}
		}, new IntentFilter("com.evrotia.goscreenlock.unlock"));
		root = new RootView(host);
		host.setContentView(root);
	}

	private void start(Bundle data) {
		// This follows the host's order: onStart with the data, then onResume. idle(0) then runs
		// what they posted.
		root.onStart(data);
		root.onResume();
		idle(0);
	}

	private static void idle(int millis) {
		// idleFor moves the looper's clock forward and runs every task due by then, so delayed
		// animations complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Takes alternating keys and values. Integer and Boolean values get typed puts, and anything
	 * else is cast to String. An odd argument count throws at the last key.
	 */
	private static Bundle bundle(Object... keysAndValues) {
		Bundle data = new Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object value = keysAndValues[i + 1];
			if (value instanceof Integer) {
				data.putInt((String) keysAndValues[i], (Integer) value);
			} else if (value instanceof Boolean) {
				data.putBoolean((String) keysAndValues[i], (Boolean) value);
			} else {
				data.putString((String) keysAndValues[i], (String) value);
			}
		}
		return data;
	}

	private ClockView clock() {
		return root.statusView.centerButton.clockView;
	}

	/** The text the clock must show for this format now; a minute may turn while the test runs. */
	private static void assertNow(String format, String actual) {
		// The second format is evaluated only when the first one misses.
		String before = DateFormat.format(format, new Date()).toString();
		assertTrue(actual + " is not " + format,
				actual.equals(before) || actual.equals(DateFormat.format(format, new Date()).toString()));
	}

	private static Bitmap draw(View view) {
		// The view must already be laid out; a zero width makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags a slot from its place to (x, y), given as offsets from the ring's centre. */
	private void dragSlot(FrameLayout.LayoutParams slot, int x, int y) {
		// ShortcutRingView shifts raw touches by (12dp, 23dp) before comparing them with slots.
		float offsetX = (RootView.viewWidth >> 1) + DisplayUtil.dp2px(12);
		float offsetY = (RootView.viewHeight >> 1) + DisplayUtil.dp2px(23);
		// The down lands on the slot's margins from the ring's centre, so it picks up that slot.
		// idle(1000) lets the drop or return animation end.
		touch(root, MotionEvent.ACTION_DOWN, offsetX + slot.leftMargin, offsetY + slot.topMargin);
		touch(root, MotionEvent.ACTION_MOVE, offsetX + x, offsetY + y);
		touch(root, MotionEvent.ACTION_UP, offsetX + x, offsetY + y);
		idle(1000);
	}

	@Test
	public void startShowsTimeDateCountsAndBattery() {
		// Worked clamping: call 150 is kept as 99 and sms -3 as 0, while battery 80 passes
		// unchanged.
		start(bundle("istime24", 0, "call", 150, "sms", -3, "batterylevel", 80));

		assertNow("hh:mm", clock().timeText);
		assertNow("a", clock().ampmText);
		assertNow("yyyy-MM-dd", clock().dateText);
		assertEquals(99, DisplayUtil.settings.getCallCount());
		assertEquals(0, DisplayUtil.settings.getSmsCount());
		assertEquals(80, DisplayUtil.settings.getBatteryLevel());
	}

	@Test
	public void time24AndDateFormatsChooseTheTexts() {
		// istime24 1 picks the 24-hour pattern, and dateformat "default" picks the year-first
		// date.
		start(bundle("istime24", 1, "dateformat", "default"));
		assertNow("kk:mm", clock().timeText);
		assertNow("yyyy-MM-dd", clock().dateText);

		// A custom pattern string is used as it is.
		start(bundle("dateformat", "dd/MM"));
		assertNow("dd/MM", clock().dateText);
	}

	@Test
	public void amPmIsDrawnOnlyInTwelveHourMode() {
		start(bundle("istime24", 0));
		// Only the AM text is set, so any change in the drawing comes from whether that text is
		// painted.
		clock().setTexts("", "AM", "");
		Bitmap twelveHour = draw(clock());
		// Switching the shared settings to 24-hour, without a new start, must change the next
		// draw.
		DisplayUtil.settings.setTime24Hour(1);
		assertFalse(twelveHour.sameAs(draw(clock())));
	}

	@Test
	public void minuteTickRefreshesTheClock() {
		start(bundle("istime24", 1));
		// The texts are blanked first, so refreshed text can only come from the tick.
		clock().setTexts("", "", "");

		host.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle(0);

		assertNow("kk:mm", clock().timeText);
		assertNow("yyyy-MM-dd", clock().dateText);
	}

	@Test
	public void monitorUpdatesCountsAndSpin() {
		start(bundle("call", 1, "batterylevel", 50));
		Bitmap before = draw(clock());

		// onMonitor takes a type key and an int param. An sms count of 120 is clamped to 99.
		root.onMonitor(bundle("type", "call", "param", 7));
		root.onMonitor(bundle("type", "sms", "param", 120));
		root.onMonitor(bundle("type", "batterylevel", "param", 42));
		assertEquals(7, DisplayUtil.settings.getCallCount());
		assertEquals(99, DisplayUtil.settings.getSmsCount());
		assertEquals(42, DisplayUtil.settings.getBatteryLevel());
		// The clock's drawing reflects the new counts.
		assertFalse(before.sameAs(draw(clock())));

		ShortcutRingView ring = root.statusView;
		// batterystate 1 starts both spin animations, and 0 clears both.
		root.onMonitor(bundle("type", "batterystate", "param", 1));
		assertSame(ring.lockIconSpinAnim, ring.lockIcon.getAnimation());
		assertSame(ring.ringSpinAnim, ring.unlock1View.getAnimation());
		root.onMonitor(bundle("type", "batterystate", "param", 0));
		assertNull(ring.lockIcon.getAnimation());
		assertNull(ring.unlock1View.getAnimation());
	}

	@Test
	public void droppingHomeOnTheCentreUnlocks() {
		// isquake true is what enables the 50, 50 vibration asserted below.
		start(bundle("isquake", true));

		// Offset (0, 0) is the ring's centre.
		dragSlot(root.statusView.homeSlotParams, 0, 0);

		assertEquals(1, unlocks.size());
		assertEquals(0, unlocks.get(0).getIntExtra("type", -1));
		assertNull(unlocks.get(0).getStringExtra("action"));
		assertArrayEquals(new long[] { 50, 50 },
				shadowOf((Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		// The drop animation has ended within the idled second.
		assertFalse(root.statusView.animating);

		// The next lock screen shows the dropped shortcut again.
		root.onPause();
		root.onResume();
		assertEquals(View.VISIBLE, root.statusView.homeImage.getVisibility());
	}

	@Test
	public void droppingGalleryOnTheCentreSharesAnImage() {
		start(new Bundle());

		dragSlot(root.statusView.gallerySlotParams, 0, 0);

		assertEquals(1, unlocks.size());
		// Type 3 carries a nested Bundle whose "shareIntent" entry is the Intent to open; here it
		// views images.
		assertEquals(3, unlocks.get(0).getIntExtra("type", -1));
		Intent share = unlocks.get(0).getBundleExtra("shareIntent").getParcelable("shareIntent");
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertEquals("image/*", share.getType());
	}

	@Test
	public void slotReleasedFarFromTheCentreGlidesBack() {
		start(new Bundle());
		ShortcutRingView ring = root.statusView;

		// 150dp below the centre is too far away to count as a drop.
		dragSlot(ring.homeSlotParams, 0, DisplayUtil.dp2px(150));

		assertTrue(unlocks.isEmpty());
		assertFalse(ring.animating);
		// The slot ends invisible once its return animation has run.
		assertEquals(View.INVISIBLE, ring.homeSlot.getVisibility());
	}

	@Test
	public void lockIconClickShowsAndHidesTheClock() {
		start(new Bundle());
		ShortcutRingView ring = root.statusView;

		ring.lockIcon.performClick();
		// A second of idling lets the show and hide animations finish before visibility is read.
		idle(1000);
		assertEquals(View.VISIBLE, ring.centerButton.getVisibility());

		ring.lockIcon.performClick();
		idle(1000);
		assertEquals(View.INVISIBLE, ring.centerButton.getVisibility());
	}
	@Test
	public void closingStopsTheSpinAndTheMinuteTick() {
		start(bundle("batterystate", 1));
		ShortcutRingView ring = root.statusView;
		assertSame(ring.lockIconSpinAnim, ring.lockIcon.getAnimation());
		clock().setTexts("", "", "");

		// This is the host's closing order. After onDestroy, the tick must no longer change the
		// clock.
		root.onPause();
		root.onStop();
		root.onDestroy();
		host.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle(0);

		assertNull(ring.lockIcon.getAnimation());
		assertNull(ring.unlock1View.getAnimation());
		// The text is still blank, so the tick no longer reaches the clock.
		assertEquals("", clock().timeText);
	}

	@Test
	public void bannerTouchOpensTheThemeDetail() {
		start(bundle("isquake", true));
		TimeView banner = root.statusView.centerButton;
		// 55dp in from the banner's right edge is where the detail touch lands. The first touch,
		// 20dp from the left, lies outside it.
		int x = banner.getWidth() - DisplayUtil.dp2px(55);

		touch(banner, MotionEvent.ACTION_DOWN, DisplayUtil.dp2px(20), DisplayUtil.dp2px(20));
		touch(banner, MotionEvent.ACTION_UP, DisplayUtil.dp2px(20), DisplayUtil.dp2px(20));
		assertTrue(unlocks.isEmpty());

		touch(banner, MotionEvent.ACTION_DOWN, x, DisplayUtil.dp2px(20));
		touch(banner, MotionEvent.ACTION_UP, x, DisplayUtil.dp2px(20));
		// Idling runs any posted work before the broadcasts are counted.
		idle(0);

		assertEquals(1, unlocks.size());
		assertEquals(3, unlocks.get(0).getIntExtra("type", -1));
		Intent detail = unlocks.get(0).getBundleExtra("shareIntent").getParcelable("shareIntent");
		assertEquals("com.evrotia.goscreenlock.themeDetail", detail.getAction());
		// themePkg names this theme's own package, which is the host activity's package here.
		assertEquals(host.getPackageName(), detail.getStringExtra("themePkg"));
		assertArrayEquals(new long[] { 50, 50 },
				shadowOf((Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
	}

	@Test
	public void tipsPanelOpensByPullAndClosesByAFarPush() {
		start(new Bundle());
		SlidingTipsView tips = root.infoView;

		// x 360 is mid-width. An 800-pixel pull that starts near the top opens the panel.
		touch(root, MotionEvent.ACTION_DOWN, 360, 40);
		touch(root, MotionEvent.ACTION_MOVE, 360, 840);
		touch(root, MotionEvent.ACTION_UP, 360, 840);
		idle(500);
		assertTrue(tips.expanded);
		assertEquals(0, tips.layoutParams.topMargin);

		// A push up of less than 200/1280 of the height springs back open.
		touch(root, MotionEvent.ACTION_DOWN, 360, 600);
		// Worked numbers: the threshold is 200 pixels on this 1280-pixel display. This push is 50
		// pixels, so the panel stays open; the next push is 500, so it closes.
		touch(root, MotionEvent.ACTION_MOVE, 360, 550);
		touch(root, MotionEvent.ACTION_UP, 360, 550);
		idle(500);
		assertTrue(tips.expanded);

		touch(root, MotionEvent.ACTION_DOWN, 360, 600);
		touch(root, MotionEvent.ACTION_MOVE, 360, 100);
		touch(root, MotionEvent.ACTION_UP, 360, 100);
		idle(500);
		assertFalse(tips.expanded);
		// Closed means the top margin is back at the hidden value.
		assertEquals(tips.hiddenMargin, tips.layoutParams.topMargin);
	}
}
