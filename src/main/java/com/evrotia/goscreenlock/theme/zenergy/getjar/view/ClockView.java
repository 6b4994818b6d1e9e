/*
 * Draws the clock face text along circular arcs instead of straight lines. The arcs are built on
 * the first onDraw from the view's size at that moment and then reused. setTexts stores the time,
 * AM/PM and date strings and triggers a redraw. The counter labels and battery percentage are read
 * from DisplayUtil.settings at draw time, so settings must be set before the first draw.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.evrotia.goscreenlock.theme.zenergy.getjar.util.DisplayUtil;

/**
 * 时钟View
 */
public final class ClockView extends View {

	/**
	 * One Paint is reused for every string; each label sets its text size before it is drawn.
	 */
	Paint paint = null;

	Path hourPath;
	Path datePath;
	Path replacePath;
	Path ampmPath;
	Path callPath;
	Path smsPath;
	Path batteryPath;

	String timeText;
	String ampmText;
	String dateText;

	public ClockView(Context context) {
		super(context);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fonts.ttf");
		paint.setTypeface(typeface);

		timeText = "";
		dateText = "";
		ampmText = "";

		// The call does nothing below API 11.
		DisplayUtil.setLayerType(this, View.LAYER_TYPE_SOFTWARE);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// getWidth and getHeight are read only on this first pass, so a later size change does not
		// rebuild the arcs.
		if (hourPath == null || datePath == null || replacePath == null || callPath == null || batteryPath == null
				|| smsPath == null) {
			hourPath = new Path();
			// addArc angles are in degrees clockwise from 3 o'clock. This arc runs 90 degrees
			// clockwise from 164 to 254, from just below the left side up toward the top.
			hourPath.addArc(new RectF(DisplayUtil.dp2px(42), DisplayUtil.dp2px(46), getWidth()
					- DisplayUtil.dp2px(42), getHeight() - DisplayUtil.dp2px(30)), 164, 90);
			datePath = new Path();
			datePath.addArc(new RectF(DisplayUtil.dp2px(48), DisplayUtil.dp2px(40), getWidth()
					- DisplayUtil.dp2px(48), getHeight() - DisplayUtil.dp2px(42)), 218, 90);
			replacePath = new Path();
			replacePath.addArc(new RectF(DisplayUtil.dp2px(30), DisplayUtil.dp2px(30), getWidth()
					- DisplayUtil.dp2px(30), getHeight() - DisplayUtil.dp2px(30)), 320, 90);
			ampmPath = new Path();
			ampmPath.addArc(new RectF(DisplayUtil.dp2px(32), DisplayUtil.dp2px(24), getWidth()
					- DisplayUtil.dp2px(32), getHeight() - DisplayUtil.dp2px(26)), 218, 90);
			callPath = new Path();
			// A negative sweep runs counterclockwise. -228 is the same point as 132 and the arc
			// ends at 42, so the text runs left to right along the lower edge. The battery and SMS
			// arcs work the same way.
			callPath.addArc(new RectF(DisplayUtil.dp2px(27), DisplayUtil.dp2px(21), getWidth()
					- DisplayUtil.dp2px(21), getHeight() - DisplayUtil.dp2px(7)), -228, -90);
			batteryPath = new Path();
			batteryPath.addArc(new RectF(DisplayUtil.dp2px(7), DisplayUtil.dp2px(7), getWidth()
					- DisplayUtil.dp2px(7), getHeight() - DisplayUtil.dp2px(7)), -264, -90);
			smsPath = new Path();
			smsPath.addArc(new RectF(DisplayUtil.dp2px(12), DisplayUtil.dp2px(11), getWidth()
					- DisplayUtil.dp2px(12), getHeight() - DisplayUtil.dp2px(6)), -292, -90);

		}

		// A dim "00:00" at alpha 0x4c is drawn first on the same arc, so the real time overlays
		// it. Alpha then returns to 0xff for everything drawn after.
		paint.setAlpha(0x4c);
		paint.setTextSize(DisplayUtil.dp2px(50));
		canvas.drawTextOnPath("00:00", hourPath, 0, 0, paint);

		paint.setAlpha(0xff);
		paint.setTextSize(DisplayUtil.dp2px(50));
		canvas.drawTextOnPath(timeText, hourPath, 0, 0, paint);

		paint.setTextSize(DisplayUtil.dp2px(18));
		canvas.drawTextOnPath(dateText, datePath, 0, 0, paint);

		paint.setTextSize(DisplayUtil.dp2px(18));
		canvas.drawTextOnPath("REPLACE", replacePath, 0, 0, paint);

		if (DisplayUtil.settings.getTime24Hour() == 0) {
			paint.setTextSize(DisplayUtil.dp2px(18));
			canvas.drawTextOnPath(ampmText, ampmPath, 0, 0, paint);
		}

		// A count of 0 hides its label; the battery percentage below is drawn on every pass.
		if (DisplayUtil.settings.getCallCount() > 0) {
			paint.setTextSize(DisplayUtil.dp2px(15));
			canvas.drawTextOnPath(DisplayUtil.settings.getCallCount() + " CALL", callPath, 0, 0, paint);
		}

		if (DisplayUtil.settings.getSmsCount() > 0) {
			paint.setTextSize(DisplayUtil.dp2px(15));
			canvas.drawTextOnPath(DisplayUtil.settings.getSmsCount() + " SMS", smsPath, 0, 0, paint);
		}
		paint.setTextSize(DisplayUtil.dp2px(15));
		canvas.drawTextOnPath(DisplayUtil.settings.getBatteryLevel() + "%", batteryPath, 0, 0, paint);
	}

	public final void setTexts(String timeText, String ampmText, String dateText) {
		this.timeText = timeText;
		this.ampmText = ampmText;
		this.dateText = dateText;
		invalidate();
	}

}
