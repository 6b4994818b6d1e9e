/*
 * Decelerating interpolator that, as a side effect, shows the ring's center button once input
 * passes 0.2, leaving the easing curve unchanged.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class RevealInterpolator extends DecelerateInterpolator {

	final ShortcutRingView owner;
	
	RevealInterpolator(ShortcutRingView ringView) {
		owner = ringView;
	}

	@Override
	public float getInterpolation(float input) {
		// Only INVISIBLE triggers the change, so a GONE button stays hidden.
		if (input > 0.2f && owner.centerButton.getVisibility() == View.INVISIBLE) {
			owner.centerButton.setVisibility(View.VISIBLE);
		}
		return super.getInterpolation(input);
	}

}
