/*
 * Reads the image named by the intent's data and passes it to a CropImageView, along with the
 * requested aspect and the handle drawables. It then lays that view out above a row of Cancel and
 * Save buttons. Save takes the boxed pixels from the view, rescales them if asked, and writes them
 * to the output Uri. Either button then finishes the activity with the result that path set. An
 * unreadable image ends the activity before any view or button exists.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.zenergy.getjar.R;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image of the intent's data Uri. The image is fitted to the screen under a crop box of
 * the "aspectX" width:height ratio; Save writes the boxed region, scaled to "outputX" x "outputY"
 * when "scale" is true, in "outputFormat" to the MediaStore.EXTRA_OUTPUT Uri.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	CropImageView cropView;
	Button saveButton;
	Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bitmap bitmap = decodeBitmap(intent.getData());
		// An image that cannot be read ends the crop as cancelled.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropView = new CropImageView(this, bitmap, intent.getFloatExtra("aspectX", 1.0f),
				getResources().getDrawable(intent.getIntExtra("arrowHorizontal", 0)),
				getResources().getDrawable(intent.getIntExtra("arrowVertical", 0)));

		LinearLayout buttons = new LinearLayout(this);
		cancelButton = addButton(buttons, R.string.cancel);
		saveButton = addButton(buttons, R.string.save);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Zero height with weight 1 gives the crop view all the height the button row leaves.
		root.addView(cropView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		root.addView(buttons, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setContentView(root);
	}

	private Button addButton(LinearLayout buttons, int text) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(this);
		buttons.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		return button;
	}

	/**
	 * Decodes the image halved as often as needed to be at most twice the screen's longer side, or
	 * returns null when it cannot be read.
	 */
	private Bitmap decodeBitmap(Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This bounds-only pass reads the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		decodeStream(uri, options);
		// When the Uri cannot be opened or decoded, the options are left with a non-positive
		// outWidth.
		if (options.outWidth <= 0) {
			return null;
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int limit = 2 * Math.max(metrics.widthPixels, metrics.heightPixels);
		options.inSampleSize = 1;
		// Example: a 720x1280 screen gives a limit of 2560. For a 6000x4000 image the loop tests
		// 6000 > 2560, then 3000 > 2560, then stops at 1500, so the sample size is 4 and the
		// bitmap is 1500x1000.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > limit) {
			options.inSampleSize <<= 1;
		}
		options.inJustDecodeBounds = false;
		return decodeStream(uri, options);
	}

	private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				// The stream is closed on success and on failure. Any exception, including a
				// failed open, turns into a null result.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			save();
		} else {
			// Any click other than Save counts as Cancel.
			setResult(RESULT_CANCELED);
		}
		// Both branches have set a result code by now, so the caller always gets OK or CANCELED.
		finish();
	}

	private void save() {
		Intent intent = getIntent();
		Bitmap cropped = cropView.cropBitmap();
		if (intent.getBooleanExtra("scale", false)) {
			// A missing outputX or outputY keeps that side at the crop's own size.
			cropped = Bitmap.createScaledBitmap(cropped, intent.getIntExtra("outputX", cropped.getWidth()),
					intent.getIntExtra("outputY", cropped.getHeight()), true);
		}
		Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			OutputStream out = getContentResolver().openOutputStream(output);
			try {
				// Quality is 100. A missing outputFormat makes valueOf throw, which lands in the
				// catch below and cancels.
				cropped.compress(Bitmap.CompressFormat.valueOf(intent.getStringExtra("outputFormat")), 100, out);
			} finally {
				out.close();
			}
			// OK is set only after the stream has been written and closed.
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
	}
}
