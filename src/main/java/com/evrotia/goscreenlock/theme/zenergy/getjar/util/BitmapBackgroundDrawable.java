package com.evrotia.goscreenlock.theme.zenergy.getjar.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Background of the centre TimeView, drawn from a decoded bitmap that TimeView recycles itself.
 */
public class BitmapBackgroundDrawable extends BitmapDrawable {

	public BitmapBackgroundDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
