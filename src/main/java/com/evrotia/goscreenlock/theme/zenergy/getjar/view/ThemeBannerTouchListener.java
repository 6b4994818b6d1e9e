/*
 * Turns a tap in a small area near the top-right of the time view into a theme-detail broadcast
 * naming this theme package, vibrating first when the quake setting is on.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.zenergy.getjar.util.DisplayUtil;

final class ThemeBannerTouchListener implements View.OnTouchListener {
	final TimeView owner;
	
	ThemeBannerTouchListener(TimeView timeView) {
		owner = timeView;
	}
	
	/**
	 * The area is the 30dp-wide strip between 70dp and 40dp left of the right edge, from the top
	 * down to half the height plus 10dp.
	 */
	private static boolean isTouchInRegion(int w, int h, int x, int y) {
		return y < (h >> 1) + DisplayUtil.dp2px(10.0F) && x > w - DisplayUtil.dp2px(70.0F) && x < w - DisplayUtil.dp2px(40.0F);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Only a press inside the area is claimed; after that, moves are consumed and the
			// release is checked again, so lifting outside sends nothing.
			return isTouchInRegion(v.getWidth(), v.getHeight(), x, y);
		case MotionEvent.ACTION_MOVE:
			return true;
		default:
			if (isTouchInRegion(v.getWidth(), v.getHeight(), x, y)) {
				if (DisplayUtil.settings.isQuake()) {
					DisplayUtil.vibrate(owner.context);
				}
				Intent intent = new Intent();
				intent.setAction("com.evrotia.goscreenlock.themeDetail");
				intent.putExtra("themePkg", "com.evrotia.goscreenlock.theme.zenergy.getjar");
				DisplayUtil.sendUnlockBroadcast(owner.context, null, intent);
			}
		}
		return true;
	}
}
