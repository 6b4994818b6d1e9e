/*
 * Frame that shows the clock: a decoded background bitmap, with a ClockView and a people image on
 * top. The constructor also registers a ThemePanel receiver for ACTION_TIME_TICK, which the system
 * sends each minute. release undoes both, unregistering the receiver and recycling the background,
 * and should be called once before the view is dropped. layoutViews positions the children and
 * formats the time, AM/PM and date strings into the clock.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.zenergy.getjar.R;
import com.evrotia.goscreenlock.theme.zenergy.getjar.util.DisplayUtil;

/**
 * 时间View
 */
public final class TimeView extends FrameLayout {

	/**
	 * Indexed by the 24-hour setting: 0 picks "hh:mm" and 1 picks "kk:mm". Index 2 is the AM/PM
	 * pattern, used on its own.
	 */
	public static String[] TIME_FORMATS = { "hh:mm", "kk:mm", "a" };
	BitmapDrawable background;
	Context context = null;

	BroadcastReceiver timeReceiver = null;

	Handler handler = new Handler();

	ClockView clockView;

	ImageView peopleView;

	public TimeView(Context context) {
		super(context);
		this.context = context;

		background = new BitmapDrawable(this.context.getResources(), DisplayUtil.decodeBitmap(
				this.context.getResources(), R.drawable.time_bg));
		setBackgroundDrawable(background);

		clockView = new ClockView(this.context);
		addView(clockView);

		peopleView = new ImageView(this.context);
		peopleView.setImageResource(R.drawable.people);
		addView(peopleView);

		setOnTouchListener(new ThemeBannerTouchListener(this));

		timeReceiver = new ThemePanel(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		this.context.registerReceiver(timeReceiver, filter);

	}

	static String normalizeDateFormat(String format) {
        // Null or "default" become "yyyy-MM-dd"; anything else, such as "dd/MM", passes through
        // unchanged.
        if (format == null) {
            return "yyyy-MM-dd";
        } else if (format.equals("default")) {
            return "yyyy-MM-dd";
        }

        return format;
    }

	public final void layoutViews() {
		LayoutParams layoutParams;

		// 轮廓＋背景视图
		layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		// Negative margins shift the frame 8 dp up and 8 dp left of center.
		layoutParams.topMargin = -DisplayUtil.dp2px(8);
		layoutParams.leftMargin = -DisplayUtil.dp2px(8);
		setLayoutParams(layoutParams);

		// 时钟视图
		layoutParams = new LayoutParams(DisplayUtil.dp2px(300), DisplayUtil.dp2px(286));
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.topMargin = -DisplayUtil.dp2px(4);
		layoutParams.leftMargin = DisplayUtil.dp2px(2.5f);
		clockView.setLayoutParams(layoutParams);

		if (clockView != null) {
			// The texts are formatted from the current time only here, so they change only when
			// layoutViews runs again.
			String time = DisplayUtil.formatDate(TIME_FORMATS[DisplayUtil.settings.getTime24Hour()], context);
			String ampm = DisplayUtil.formatDate(TIME_FORMATS[2], context);
			String date = DisplayUtil.formatDate(normalizeDateFormat(DisplayUtil.settings.getDateFormat()), context);
			clockView.setTexts(time, ampm, date);
		}

		// 人物视图
		layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.topMargin = -DisplayUtil.dp2px(88);
		layoutParams.leftMargin = DisplayUtil.dp2px(88);
		peopleView.setLayoutParams(layoutParams);
	}

	public static void resume() {
	}

	public static void pause() {
	}

	/**
	 * 释放内存资源
	 */
	public final void release() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is no longer
		// registered, so release must run only once.
		context.unregisterReceiver(timeReceiver);

		if (background != null) {
			Bitmap bitmap = background.getBitmap();
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			background = null;
		}
	}

	public final void refreshClock() {
		if (clockView != null) {
			// Only redraws; the texts are not reformatted here.
			clockView.invalidate();
		}
	}
}
