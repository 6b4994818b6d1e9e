/*
 * Shows, once created, a dialog that offers to open the store page of the host lock-screen
 * package. The activity sets no content view of its own, so every way out of the dialog finishes
 * it: install, cancel, or dismissing it without a button.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The theme's launcher entry: asks the user to install the lock-screen app this theme runs in.
 */
public class GOScreenLockInstallDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(R.string.install_message)
				.setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.evrotia.goscreenlock")));
						// Finishing here leaves the store page on top, with nothing of this
						// activity to return to.
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Back or a touch outside the dialog ends up here, not in a button listener.
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
