/*
 * Root FrameLayout of the lock screen theme, driven by lifecycle calls from its host. Construction
 * records screen metrics into DisplayUtil and replaces DisplayUtil.settings with a fresh
 * ThemeSettings. It then stacks the background image, ShortcutRingView and SlidingTipsView in that
 * drawing order. onStart loads settings from a Bundle and lays out the children. onResume, onPause
 * and onStop track the static resumed flag, and onMonitor updates one counter and refreshes the
 * ring.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.zenergy.getjar.R;
import com.evrotia.goscreenlock.theme.zenergy.getjar.util.DisplayUtil;
import com.evrotia.goscreenlock.theme.zenergy.getjar.util.ThemeSettings;

public class RootView extends FrameLayout {

	/**
	 * Set by onStart from the screen size and the full-screen flag. These fields are static, so
	 * every instance shares them.
	 */
	public static int viewWidth;
	public static int viewHeight;

	public static boolean resumed = false;
	
	/** 背景的图片 */
	ImageView backgroundView;
		
	ShortcutRingView statusView;
	
	SlidingTipsView infoView;

	private Context context = null;

	public RootView(Context context) {
		super(context);
		init(context);
	}

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	/**
	 * 初始化变量
	 * 
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;

		// Screen size, density and status-bar height are stored before any child is built.
		// Children that call dp2px or decodeBitmap in their constructors therefore see real
		// values.
		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		DisplayUtil.screenWidth = metrics.widthPixels;
		DisplayUtil.screenHeight = metrics.heightPixels;
		DisplayUtil.initDensity(this.context);
		DisplayUtil.loadStatusBarHeight(this.context);

		// Each new RootView replaces the shared settings, dropping any values loaded by an earlier
		// instance.
		DisplayUtil.settings = new ThemeSettings();

		backgroundView = new ImageView(this.context);
		backgroundView.setImageResource(R.drawable.banck);
		addView(backgroundView);

		statusView = new ShortcutRingView(this.context);
		addView(statusView);

		infoView = new SlidingTipsView(this.context);
		addView(infoView);

	}

	/**
	 * 开始锁定屏幕
	 * 
	 * @param data
	 *            Bundle
	 */
	public void onStart(Bundle data) {

		// The view is shown even when data is null; in that case settings and sizes keep their
		// previous values.
		setVisibility(VISIBLE);

		if (data == null) {
			return;
		}

		DisplayUtil.settings.setDisplayDate(data.getBoolean("isdisplaydate"));
		DisplayUtil.settings.setDateFormat(data.getString("dateformat"));
		DisplayUtil.settings.setLockSound(data.getBoolean("islocksound"));
		DisplayUtil.settings.setUnlockSound(data.getBoolean("isunlocksound"));
		DisplayUtil.settings.setName(data.getString("name"));
		DisplayUtil.settings.setQuake(data.getBoolean("isquake"));
		DisplayUtil.settings.setTime24Hour(data.getInt("istime24"));
		DisplayUtil.settings.setCallCount(data.getInt("call"));
		DisplayUtil.settings.setSmsCount(data.getInt("sms"));
		DisplayUtil.settings.setBatteryState(data.getInt("batterystate"));
		DisplayUtil.settings.setBatteryLevel(data.getInt("batterylevel"));
		DisplayUtil.settings.setLockBackground(data.getInt("lockbg"));
		DisplayUtil.settings.setFullScreen(data.getBoolean("isfullscreen"));
		// Keys absent from the Bundle read as false, 0 or null. Only musicmode has its own
		// default, 1.
		DisplayUtil.settings.setMusicMode(data.getInt("musicmode", 1));

		if (DisplayUtil.settings.isFullScreen()) {
			viewWidth = DisplayUtil.screenWidth;
			viewHeight = DisplayUtil.screenHeight;
		} else {
			viewWidth = DisplayUtil.screenWidth;
			// The status-bar height is subtracted only when not full screen: an 800 px screen with
			// a 25 px bar gives 775.
			viewHeight = DisplayUtil.screenHeight - DisplayUtil.statusBarHeight;
		}

		if (DisplayUtil.settings.getLockBackground() == 0) {
			setBackgroundResource(R.drawable.bg);
		} else {
			setBackgroundDrawable(null);
		}

		// Children are laid out only after the settings and view size have been updated.
		if (infoView != null) {
			infoView.setupLayout();
		}

		if (statusView != null) {
			statusView.layoutViews();
		}

		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		backgroundView.setLayoutParams(layoutParams);
	}

	public void onResume() {
		resumed = true;
		if (infoView != null) {
			infoView.reset();
		}

		if (statusView != null) {
			statusView.resetSlots();
		}
	}

	public void onPause() {
		resumed = false;
		if (infoView != null) {
			SlidingTipsView.pause();
		}

		if (statusView != null) {
			statusView.clearIconAnimations();
		}
	}

	public void onStop() {
		resumed = false;
	}

	public void onDestroy() {
		// Stops animations first, then recycles bitmaps.
		onPause();

		if (infoView != null) {
			infoView.recycleBitmaps();
		}
		if (statusView != null) {
			statusView.recycleBitmaps();
		}

	}

	public void onMonitor(Bundle data) {
		if (data == null) {
			return;
		}
		String type = data.getString("type");
		int param = data.getInt("param");

		// data must carry a non-null "type" string. An unknown type changes no setting but still
		// invalidates the view.
		if (type.equals("call")) {
			DisplayUtil.settings.setCallCount(param);
			if (statusView != null) {
				statusView.updateCenterButton();
			}
		} else if (type.equals("sms")) {
			DisplayUtil.settings.setSmsCount(param);
			if (statusView != null) {
				statusView.updateCenterButton();
			}
		} else if (type.equals("batterystate")) {
			DisplayUtil.settings.setBatteryState(param);
			if (statusView != null) {
				statusView.updateSpinAnimation();
			}
		} else if (type.equals("batterylevel")) {
			DisplayUtil.settings.setBatteryLevel(param);
			if (statusView != null) {
				statusView.updateCenterButton();
			}
		}

		invalidate();
	}

}
