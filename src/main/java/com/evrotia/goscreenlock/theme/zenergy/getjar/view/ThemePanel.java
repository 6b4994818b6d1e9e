/*
 * Turns each broadcast it receives into a ReportRunnable posted to the TimeView's handler, so
 * onReceive returns at once and the work runs on that handler.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_TIME_TICK for a TimeView and has its clock texts recomputed on its handler.
 */
final class ThemePanel extends BroadcastReceiver {
	final TimeView timeView;

	ThemePanel(TimeView timeView) {
		this.timeView = timeView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		timeView.handler.post(new ReportRunnable(this));
	}
}
