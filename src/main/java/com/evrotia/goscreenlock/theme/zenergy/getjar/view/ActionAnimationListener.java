/*
 * When a shortcut ring animation ends, clears the ring's animating flag and sends an unlock
 * broadcast picked by the ring's current slot. Slots 1, 2, 3 and 5 pass a named target string,
 * slot 0 passes neither a target nor an intent, and slot 4 passes an image-viewing intent.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import android.content.Intent;
import android.view.animation.Animation;

import com.evrotia.goscreenlock.theme.zenergy.getjar.util.DisplayUtil;

final class ActionAnimationListener implements Animation.AnimationListener {
	
	final ShortcutRingView owner;
	
	ActionAnimationListener(ShortcutRingView ringView) {
		owner = ringView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Cleared whatever the slot, so a slot outside 0 to 5 still ends the animation but sends
		// nothing.
		owner.animating = false;
		if (owner.currentSlot == 0) {
			DisplayUtil.sendUnlockBroadcast(owner.context, null, null);
		} else if (owner.currentSlot == 1) {
			DisplayUtil.sendUnlockBroadcast(owner.context, "sms", null);
		} else if (owner.currentSlot == 2) {
			DisplayUtil.sendUnlockBroadcast(owner.context, "camera", null);
		} else if (owner.currentSlot == 3) {
			DisplayUtil.sendUnlockBroadcast(owner.context, "music", null);
		} else if (owner.currentSlot == 4) {
			// Slot 4 is the only case that hands over an intent, with a null target string.
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.addCategory(Intent.CATEGORY_DEFAULT);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setType("image/*");
	        DisplayUtil.sendUnlockBroadcast(owner.context, null, intent);
		} else if (owner.currentSlot == 5) {
			DisplayUtil.sendUnlockBroadcast(owner.context, "phone", null);
		}
	}
}
