/*
 * Finishes a slide that SlidingTipsView.slideTo starts: drops the translate animation, commits the
 * end position as real margins (shown when expandOnEnd is 1, hidden otherwise) and releases the
 * animating lock.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {
	
	final int expandOnEnd;
	final SlidingTipsView owner;
	
	SlideAnimationListener(SlidingTipsView tipsView, int expandOnEnd) {
		owner = tipsView;
		this.expandOnEnd = expandOnEnd;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The translation only moved the drawing; the margins set below make the end position take
		// effect in layout.
		owner.clearAnimation();
		if (expandOnEnd == 1) {
			owner.layoutParams.topMargin = 0;
			owner.layoutParams.bottomMargin = 0;
			owner.setLayoutParams(owner.layoutParams);
			owner.expanded = true;
		} else {
			// Hidden state matches setupLayout and reset: a negative top margin with the opposite
			// bottom margin keeps the panel's height while shifting it up.
			owner.layoutParams.topMargin = owner.hiddenMargin;
			owner.layoutParams.bottomMargin = -owner.hiddenMargin;
			owner.setLayoutParams(owner.layoutParams);
			owner.expanded = false;
		}
		owner.animating = false;
	}
	
}
