/*
 * Covers the crop flow end to end and the crop box geometry. The first test goes through the
 * settings screen's pick and crop requests and checks both the written file and the round preview.
 * The second drives CropImageView with synthetic drags at aspect 1.5 and saves without scaling.
 * The third checks that Cancel and an unreadable image leave no output. All tests run at 720x1280
 * pixels (360x640dp at density 2), which fixes the handle reach at 48 pixels.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.zenergy.getjar.AppThemeSetActivity;
import com.evrotia.goscreenlock.theme.zenergy.getjar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The settings screen's pick, crop and preview, and the crop screen's box and its ways out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropImageActivityTest {

	/** A 400x300 gallery picture, red on its left half and blue on its right. */
	private static Uri picture(Context context) throws Exception {
		// The colour split lets the saved crop show which part of the picture it kept.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(bitmap).drawRect(200, 0, 400, 300, blue);
		File file = new File(context.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A file Uri, which the crop activity opens through the content resolver.
		return Uri.fromFile(file);
	}

	private static CropImageActivity startCrop(Intent intent) {
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		// Idling runs the pending layout, so onSizeChanged has placed the box before the test
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return crop;
	}

	private static void drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		// There is one move per drag, so each drag is a single step from the down point; all three
		// events share one time.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void pickCropAndPreview() throws Exception {
		AppThemeSetActivity settings = Robolectric.setupActivity(AppThemeSetActivity.class);
		Uri picked = picture(settings);

		settings.findViewById(R.id.theme_select_image).performClick();
		IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// Handing back a picked Uri makes the settings screen ask for a crop at once.
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

		IntentForResult cropRequest = shadowOf(settings).getNextStartedActivityForResult();
		Intent intent = cropRequest.intent;
		File output = new File(settings.getFilesDir(), "temp.jpg");
		assertEquals(CropImageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(picked, intent.getData());
		assertEquals(Uri.fromFile(output), intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals("PNG", intent.getStringExtra("outputFormat"));
		assertTrue(intent.getBooleanExtra("scale", false));
		assertEquals(1.0f, intent.getFloatExtra("aspectX", 0), 0);
		assertEquals(R.drawable.camera_crop_width, intent.getIntExtra("arrowHorizontal", 0));
		assertEquals(R.drawable.camera_crop_height, intent.getIntExtra("arrowVertical", 0));

		CropImageActivity crop = startCrop(intent);
		crop.saveButton.performClick();
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(output.getPath());
		// Worked numbers, with the image filling the width at scale 1.8: at aspect 1 the box is
		// 432 square at the centre. That maps back to bitmap x 80..320 and y 30..270. Scaled to
		// 300, x 10 falls in the red half and x 290 in the blue half.
		assertEquals(300, saved.getWidth());
		assertEquals(300, saved.getHeight());
		assertEquals(Color.RED, saved.getPixel(10, 150));
		assertEquals(Color.BLUE, saved.getPixel(290, 150));

		// The settings screen reacts to the crop's OK by loading the written file.
		shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, null);
		assertRoundPreview(settings);
		// A new settings screen must show the same preview from the file alone.
		assertRoundPreview(Robolectric.setupActivity(AppThemeSetActivity.class));
	}

	private static void assertRoundPreview(Activity settings) {
		ImageView preview = settings.findViewById(R.id.select_image);
		Bitmap round = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		// A transparent corner shows that the preview is cut round.
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(Color.RED, round.getPixel(round.getWidth() / 4, round.getHeight() / 2));
		assertEquals(Color.BLUE, round.getPixel(round.getWidth() * 3 / 4, round.getHeight() / 2));
	}

	@Test
	public void cropBoxMovesAndResizesKeepingItsAspect() throws Exception {
		Context context = Robolectric.setupActivity(Activity.class);
		Intent intent = new Intent(context, CropImageActivity.class).setData(picture(context))
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(context.getCacheDir(), "out.png")))
				.putExtra("outputFormat", "PNG").putExtra("aspectX", 1.5f)
				.putExtra("arrowHorizontal", R.drawable.camera_crop_width)
				.putExtra("arrowVertical", R.drawable.camera_crop_height);
		CropImageView view = startCrop(intent).cropView;
		RectF box = view.cropRect;
		RectF image = view.imageRect;
		assertEquals(1.5f, box.width() / box.height(), 0.01f);
		assertTrue(image.contains(box));

		float width = box.width();
		float cx = box.centerX();
		// The centre is inside the box and far from every handle, so this drag is a move.
		drag(view, cx, box.centerY(), cx - 20, box.centerY() + 10);
		assertEquals(cx - 20, box.centerX(), 0.01f);
		assertEquals(width, box.width(), 0.01f);
		// A move far past the left is clamped: the box stops flush with the image's edge and keeps
		// its size.
		drag(view, box.centerX(), box.centerY(), -1000, box.centerY());
		assertEquals(image.left, box.left, 0.01f);

		cx = box.centerX();
		// A down on the right edge at mid height resizes by width. The half width is |cx + 90 -
		// cx| = 90, above the 72 minimum (48 * 1.5), which gives 180x120.
		drag(view, box.right, box.centerY(), cx + 90, box.centerY());
		assertEquals(180, box.width(), 0.01f);
		assertEquals(120, box.height(), 0.01f);
		// A down on the bottom edge in the centre column resizes by height. The half width becomes
		// 100 * 1.5 = 150, which gives 300x200 about the same centre.
		drag(view, cx, box.bottom, cx, box.centerY() + 100);
		assertEquals(300, box.width(), 0.01f);
		assertEquals(200, box.height(), 0.01f);
		assertEquals(cx, box.centerX(), 0.01f);

		// Without "scale" the written image is the boxed part of the picture at its own size.
		((CropImageActivity) view.getContext()).saveButton.performClick();
		Bitmap saved = BitmapFactory.decodeFile(new File(context.getCacheDir(), "out.png").getPath());
		// Bitmap pixels per view pixel are the inverse of this. At 1.8 the 300x200 box saves at
		// about 167x111.
		float scale = image.width() / 400;
		assertEquals(300 / scale, saved.getWidth(), 1);
		assertEquals(200 / scale, saved.getHeight(), 1);
		// The earlier push left the box at the image's left edge, so its left column is red.
		assertEquals(Color.RED, saved.getPixel(0, saved.getHeight() / 2));
	}

	@Test
	public void cancelAndAnUnreadableImageWriteNothing() throws Exception {
		Context context = Robolectric.setupActivity(Activity.class);
		File output = new File(context.getFilesDir(), "temp.jpg");
		// There is no aspectX extra here, so the view uses aspect 1.
		Intent intent = new Intent(context, CropImageActivity.class).setData(picture(context))
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output)).putExtra("outputFormat", "PNG")
				.putExtra("arrowHorizontal", R.drawable.camera_crop_width)
				.putExtra("arrowVertical", R.drawable.camera_crop_height);

		CropImageActivity crop = startCrop(intent);
		crop.cancelButton.performClick();
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

		// The missing file fails in onCreate, so the activity finishes before any button exists.
		crop = startCrop(intent.setData(Uri.fromFile(new File(context.getCacheDir(), "missing.png"))));
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		// Neither path wrote the output file.
		assertFalse(output.exists());
	}
}
