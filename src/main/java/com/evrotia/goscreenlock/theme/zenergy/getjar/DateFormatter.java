package com.evrotia.goscreenlock.theme.zenergy.getjar;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats clock and date texts with Android's DateFormat patterns ("hh:mm", "kk:mm", "a", ...).
 */
public final class DateFormatter {

	public static CharSequence format(String formatString, Date date, Context context) {
		return DateFormat.format(formatString, date);
	}
}
