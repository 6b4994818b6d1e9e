/*
 * Draws the bitmap letterboxed into the view, dims everything outside a crop rectangle kept in
 * view coordinates, and outlines that rectangle with four arrow handles. Every change to the box
 * goes through setBox, which clamps the box to imageRect and redraws. cropBitmap maps the box back
 * to bitmap pixels. onSizeChanged must run before any touch or cropBitmap call, because it fills
 * imageRect and sets the first cropRect.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view under a crop box of a fixed width:height aspect. A drag that
 * starts on an edge handle resizes the box about its centre; a drag inside the box moves it. The
 * box always stays inside the image.
 */
final class CropImageView extends View {

	static final int DRAG_NONE = 0;
	static final int DRAG_MOVE = 1;
	static final int DRAG_WIDTH = 2;
	static final int DRAG_HEIGHT = 3;

	final Bitmap bitmap;
	final float aspect;
	final Drawable arrowHorizontal;
	final Drawable arrowVertical;
	final RectF imageRect = new RectF();
	final RectF cropRect = new RectF();
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * 24dp in pixels, which is 48 at density 2. It is both the reach of a handle and the smallest
	 * half size of the box.
	 */
	final float handleSlop;
	int dragMode = DRAG_NONE;
	float lastX;
	float lastY;

	CropImageView(Context context, Bitmap bitmap, float aspect, Drawable arrowHorizontal,
			Drawable arrowVertical) {
		super(context);
		this.bitmap = bitmap;
		this.aspect = aspect;
		this.arrowHorizontal = arrowHorizontal;
		this.arrowVertical = arrowVertical;
		handleSlop = 24 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Example: a 400x300 bitmap in a view 720 wide and at least 540 high gets scale 1.8 and a
		// 720x540 imageRect. At aspect 1.5 the first half width is 0.4 * min(720, 810) = 288,
		// which gives a 576x384 box.
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		float imageWidth = bitmap.getWidth() * scale;
		float imageHeight = bitmap.getHeight() * scale;
		imageRect.set((w - imageWidth) / 2, (h - imageHeight) / 2, (w + imageWidth) / 2,
				(h + imageHeight) / 2);
		// The box starts at four fifths of the largest one that fits, in the image's centre.
		setBox(imageRect.centerX(), imageRect.centerY(),
				0.4f * Math.min(imageWidth, imageHeight * aspect));
	}

	/**
	 * Places the box around (cx, cy) with the given half width, first moving the centre and then
	 * shrinking the box so that it stays inside the image.
	 */
	private void setBox(float cx, float cy, float halfWidth) {
		// The half width is capped at half the image's width and at half its height in width
		// units. The height then follows from the aspect, so the box fits inside the image before
		// the centre is clamped.
		halfWidth = Math.min(halfWidth, Math.min(imageRect.width() / 2, imageRect.height() * aspect / 2));
		float halfHeight = halfWidth / aspect;
		// Clamping the centre rather than the size lets a moved box stop at an edge and keep its
		// dimensions.
		cx = Math.max(imageRect.left + halfWidth, Math.min(cx, imageRect.right - halfWidth));
		cy = Math.max(imageRect.top + halfHeight, Math.min(cy, imageRect.bottom - halfHeight));
		cropRect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		float cx = cropRect.centerX();
		float cy = cropRect.centerY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Side handles are tested before top and bottom handles, and both before the inside. A
			// touch near a handle therefore resizes the box rather than moving it.
			if (Math.abs(y - cy) < handleSlop && (Math.abs(x - cropRect.left) < handleSlop
					|| Math.abs(x - cropRect.right) < handleSlop)) {
				dragMode = DRAG_WIDTH;
			} else if (Math.abs(x - cx) < handleSlop && (Math.abs(y - cropRect.top) < handleSlop
					|| Math.abs(y - cropRect.bottom) < handleSlop)) {
				dragMode = DRAG_HEIGHT;
			} else if (cropRect.contains(x, y)) {
				dragMode = DRAG_MOVE;
			} else {
				dragMode = DRAG_NONE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragMode == DRAG_MOVE) {
				// The centre moves by the finger's travel since the previous event. Because the
				// width is passed unchanged, a push past an edge only slides the box up to it.
				setBox(cx + x - lastX, cy + y - lastY, cropRect.width() / 2);
			} else if (dragMode != DRAG_NONE) {
				// The box keeps its centre and aspect, and is at least two handles wide and high.
				float halfWidth = dragMode == DRAG_WIDTH ? Math.abs(x - cx) : Math.abs(y - cy) * aspect;
				// This is the distance from the centre to the nearest image side, in width units,
				// so a resize never needs to shift the centre.
				float maxWidth = Math.min(Math.min(cx - imageRect.left, imageRect.right - cx),
						Math.min(cy - imageRect.top, imageRect.bottom - cy) * aspect);
				halfWidth = Math.max(halfWidth, Math.max(handleSlop, handleSlop * aspect));
				// The image limit is applied after the minimum, so close to an edge the limit
				// wins.
				setBox(cx, cy, Math.min(halfWidth, maxWidth));
			}
			break;
		default:
			dragMode = DRAG_NONE;
		}
		// These are stored on every event, so the first move measures from the down point.
		lastX = x;
		lastY = y;
		// Consuming ACTION_DOWN is what makes the following moves reach this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, imageRect, paint);
		// The image outside the box is dimmed.
		paint.setColor(0x99000000);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, getWidth(), cropRect.top, paint);
		canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, paint);
		canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, paint);
		// The paint ends each draw opaque white, so the next drawBitmap uses full alpha.
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRect(cropRect, paint);
		drawHandle(canvas, arrowHorizontal, cropRect.left, cropRect.centerY());
		drawHandle(canvas, arrowHorizontal, cropRect.right, cropRect.centerY());
		drawHandle(canvas, arrowVertical, cropRect.centerX(), cropRect.top);
		drawHandle(canvas, arrowVertical, cropRect.centerX(), cropRect.bottom);
	}

	private static void drawHandle(Canvas canvas, Drawable handle, float x, float y) {
		int halfWidth = handle.getIntrinsicWidth() / 2;
		int halfHeight = handle.getIntrinsicHeight() / 2;
		handle.setBounds((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth,
				(int) y + halfHeight);
		handle.draw(canvas);
	}

	/**
	 * The part of the bitmap under the box.
	 */
	Bitmap cropBitmap() {
		// This is view pixels per bitmap pixel. At 1.8, a 300x200 box maps back to about 167x111
		// bitmap pixels.
		float scale = imageRect.width() / bitmap.getWidth();
		Rect region = new Rect(Math.round((cropRect.left - imageRect.left) / scale),
				Math.round((cropRect.top - imageRect.top) / scale),
				Math.round((cropRect.right - imageRect.left) / scale),
				Math.round((cropRect.bottom - imageRect.top) / scale));
		// Rounding each edge can reach one pixel past the bitmap; the intersect trims the region
		// to fit.
		region.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, region.left, region.top, region.width(), region.height());
	}
}
