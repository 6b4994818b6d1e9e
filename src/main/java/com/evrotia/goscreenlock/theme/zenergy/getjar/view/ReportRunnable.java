/*
 * Refreshes the panel's clock view with three formatted strings: the time in the format chosen by
 * the settings index, a second fixed format at index 2, and the date in the normalized configured
 * format.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import com.evrotia.goscreenlock.theme.zenergy.getjar.util.DisplayUtil;

final class ReportRunnable implements Runnable {
	final ThemePanel owner;
	ReportRunnable(ThemePanel panel) {
		owner = panel;
	}
	@Override
	public void run() {
		// Does nothing until the clock view exists.
		if (owner.timeView.clockView != null) {
			// The setting value is used directly as an array index, so it must be a valid index
			// into TIME_FORMATS.
			String time = DisplayUtil.formatDate(TimeView.TIME_FORMATS[DisplayUtil.settings.getTime24Hour()], owner.timeView.context);
			String secondary = DisplayUtil.formatDate(TimeView.TIME_FORMATS[2], owner.timeView.context);
			String date = DisplayUtil.formatDate(TimeView.normalizeDateFormat(DisplayUtil.settings.getDateFormat()), owner.timeView.context);
			owner.timeView.clockView.setTexts(time, secondary, date);
		}
	}
}
