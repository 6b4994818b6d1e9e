/*
 * Lets the user pick a gallery image, crop it into temp.jpg in the app's files directory and
 * preview it as a round 150 dp bitmap. It also toggles a no-logo flag kept in MyProvider. onCreate
 * and the crop result both decode temp.jpg through decodeScaledBitmap and redraw it through an
 * oval BitmapShader into themeBitmap. themeBitmap is recycled before each replacement and in
 * onDestroy. onActivityResult chains the gallery pick to the crop screen, so the crop request is
 * only made after a successful pick.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.zenergy.getjar.crop.CropImageActivity;
import com.evrotia.goscreenlock.theme.zenergy.getjar.util.MyProvider;
import com.evrotia.goscreenlock.theme.zenergy.getjar.util.DisplayUtil;

import java.io.File;

public class AppThemeSetActivity extends Activity implements View.OnClickListener {

	// 选择图片
	private RelativeLayout selectImageLayout = null;
	// 按钮
	private Button applyButton = null;
	private Button defaultButton = null;
	// 选择图片控件
	ImageView selectImageView;
	// 不显示logo
	private RelativeLayout noLogoLayout = null;
	RadioButton noLogoRadio;

	// 与系统对应的常量
	private static final int REQUEST_IMAGE_GET = 1001;
	/**
	 * Request codes that onActivityResult uses to tell the gallery result from the crop result.
	 */
	private static final int REQUEST_IMAGE_CROP = 1002;

	// 剪切临时路径
	public static final Uri TEMP_IMAGE_URI = Uri.parse("file://"
			+ "/data/data/com.evrotia.goscreenlock.theme.zenergy.getjar/files/temp.jpg");

	/**
	 * The round preview now shown; whoever replaces it first clears the ImageView and then
	 * recycles the old bitmap.
	 */
	Bitmap themeBitmap;
	/**
	 * 150 dp in pixels; decodeScaledBitmap centre-crops to exactly this size, and the crop request
	 * also asks for 150 dp.
	 */
	int targetWidth = DisplayUtil.dp2px(150.0F);
	int targetHeight = DisplayUtil.dp2px(150.0F);

	/**
	 * Shared by every decodeScaledBitmap call, which resets inSampleSize and inJustDecodeBounds
	 * each time so settings from an earlier decode don't carry over.
	 */
	BitmapFactory.Options decodeOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_set);

		applyButton = (Button) findViewById(R.id.theme_apply);
		defaultButton = (Button) findViewById(R.id.theme_default);
		selectImageLayout = (RelativeLayout) findViewById(R.id.theme_select_image);
		selectImageView = (ImageView) findViewById(R.id.select_image);
		noLogoLayout = (RelativeLayout) findViewById(R.id.theme_select_nologo);
		noLogoRadio = (RadioButton) findViewById(R.id.radio_select_nologo);

		selectImageLayout.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		defaultButton.setOnClickListener(this);
		noLogoLayout.setOnClickListener(this);

		decodeOptions = new BitmapFactory.Options();
		// This must name the same file the crop screen is asked to write, or the
		// preview will not find the cropped image.
		String path = this.getFilesDir() + "/temp.jpg";

		selectImageView.setImageBitmap(null);

		if (themeBitmap != null) {
			if (!themeBitmap.isRecycled()) {
				themeBitmap.recycle();
			}
			themeBitmap = null;
		}

		// If temp.jpg does not exist, decodeFile yields null, decodeScaledBitmap returns null and
		// the preview stays empty.
		themeBitmap = decodeScaledBitmap(path);

		if (themeBitmap != null) {
			// create the bitmap shader. we need to keep a reference because the
			// Paint object
			// does not keep any reference to the shader object.
			BitmapShader shader = new BitmapShader(themeBitmap,
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

			// create the shape drawable that will enable to use the described
			// shader
			ShapeDrawable drawable = new ShapeDrawable(new OvalShape());

			// get the paint object of the shape drawable to apply the shader to
			// it.
			Paint paint = drawable.getPaint();
			paint.setShader(shader);

			// set the bounds of the shape (we use the image size, because we
			// know them.)
			drawable.setBounds(0, 0, themeBitmap.getWidth(),
					themeBitmap.getHeight());

			// Replaces themeBitmap with a blank ARGB_8888 bitmap of the same size; drawing the
			// oval paints the decoded image through the shader, so the corners outside the oval
			// stay transparent.
			themeBitmap = Bitmap.createBitmap(themeBitmap.getWidth(),
					themeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			drawable.draw(new Canvas(themeBitmap));
		}

		selectImageView.setImageBitmap(themeBitmap);

		// Reads the first column of the first row as the no-logo flag; a value of 1 checks the
		// radio. On an empty cursor, or a value that is not a number, the exception is caught and
		// the radio stays unchecked.
		Cursor c = getContentResolver().query(MyProvider.CONTENT_URI, null, null, null,
				null);
		if (c != null) {
			try {
				c.moveToFirst();
				if (Integer.parseInt(c.getString(0)) == 1) {
					noLogoRadio.setChecked(true);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.close();
			}
		}
	}

	/**
	 * Decodes in two passes: first bounds only, to pick a subsample, then the pixels. Example: a
	 * 1080x1920 file with a 300 px target gives inSampleSize max(3,6)=6, which the decoder rounds
	 * down to 4 and so yields 270x480. scaleFactor is max(1.11,0.625)=1.11, giving about 300x533,
	 * and dy=(533-300)>>1=116 crops the middle 300x300.
	 */
	private Bitmap decodeScaledBitmap(String path) {
		try {
			decodeOptions.inSampleSize = 1;
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, decodeOptions); // 获取尺寸信息
			// Integer division gives 0 when the image is smaller than the target on both sides,
			// hence the reset to 1.
			decodeOptions.inSampleSize = Math.max(decodeOptions.outWidth / targetWidth,
					decodeOptions.outHeight / targetHeight);
			if (decodeOptions.inSampleSize == 0) {
				decodeOptions.inSampleSize = 1;
			}
			decodeOptions.inJustDecodeBounds = false;
			Bitmap sampledSrcBitmap;
			int numTries = 0;
			// At most five decode attempts; each OutOfMemoryError doubles inSampleSize, and after
			// the fifth failure the method returns null.
			while (numTries < 5) {
				numTries++;
				try {
					sampledSrcBitmap = BitmapFactory.decodeFile(path,
							decodeOptions); // 获得缩放后的图片

					if (sampledSrcBitmap == null) {
						return null;
					}

					// The larger ratio makes the scaled image cover the target on both axes, so
					// one side matches the target and the other is at least as long, ready for a
					// centre crop.
					float scaleFactor = Math.max(targetWidth
							/ (float) sampledSrcBitmap.getWidth(), targetHeight
							/ (float) sampledSrcBitmap.getHeight());
					Matrix matrix = new Matrix();
					matrix.postScale(scaleFactor, scaleFactor); // 再缩放
					Bitmap scaledBitmap = Bitmap.createBitmap(sampledSrcBitmap,
							0, 0, sampledSrcBitmap.getWidth(),
							sampledSrcBitmap.getHeight(), matrix, true);

					// Half the overflow on each axis centres the crop; the clamps to 0 guard
					// against rounding leaving a side a pixel short.
					int dx = (scaledBitmap.getWidth() - targetWidth) >> 1;
					if (dx < 0) {
						dx = 0;
					}
					int dy = (scaledBitmap.getHeight() - targetHeight) >> 1;
					if (dy < 0) {
						dy = 0;
					}
					scaledBitmap = Bitmap.createBitmap(scaledBitmap, dx, dy,
							targetWidth, targetHeight); // 在缩放的Bitmap上再剪切为目标大小

					return scaledBitmap;
				} catch (OutOfMemoryError e) {
					decodeOptions.inSampleSize = decodeOptions.inSampleSize << 1; // 缩至原来1/2
					continue;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the bitmap from the view before recycling it, so the view never draws a
		// recycled bitmap.
		selectImageView.setImageBitmap(null);
		if (themeBitmap != null) {
			if (!themeBitmap.isRecycled()) {
				themeBitmap.recycle();
			}
			themeBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.theme_select_image:
			// The picked image comes back in onActivityResult under REQUEST_IMAGE_GET, which then
			// opens the crop screen.
			Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
			intentFromGallery.setType("image/*"); // 查看类型
			try {
				startActivityForResult(intentFromGallery, REQUEST_IMAGE_GET);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.theme_apply:
			Intent intent = new Intent();
			intent.putExtra("THEME_CHANGED", true);
			intent.putExtra("THEME_APPLY", true);
			// Sends result code 2000 with both boolean extras back to the starting activity and
			// closes this screen.
			AppThemeSetActivity.this.setResult(2000, intent);
			AppThemeSetActivity.this.finish();
			break;
		case R.id.theme_default:
			// Deleting temp.jpg leaves the next onCreate nothing to decode. Exceptions from the
			// file and preview steps are swallowed, so the no-logo flag below is still forced on
			// and saved as 1.
			String path = this.getApplicationContext().getFilesDir()
					+ "/temp.jpg";

			try {
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				if (selectImageView != null) {
					selectImageView.setImageBitmap(null);

					if (themeBitmap != null) {
						if (!themeBitmap.isRecycled()) {
							themeBitmap.recycle();
						}
						themeBitmap = null;
					}
				}
				Toast.makeText(this, R.string.theme_reset, Toast.LENGTH_SHORT)
						.show();
			} catch (Exception e) {

			}
			if (noLogoRadio != null) {
				noLogoRadio.setChecked(true);
				// save the selected state of logo
				String value = "1";
				ContentValues values = new ContentValues();
				values.put("f_tscale", value);
				getContentResolver().insert(MyProvider.CONTENT_URI, values);
			}
			break;
		case R.id.theme_select_nologo:
			// Flips the radio and stores its new state as 1 or 0 in f_tscale, the value onCreate
			// reads back on the next launch.
			noLogoRadio.setChecked(!noLogoRadio.isChecked());
			// save the selected state of logo
			String value = noLogoRadio.isChecked() ? "1" : "0";
			ContentValues values = new ContentValues();
			values.put("f_tscale", value);
			getContentResolver().insert(MyProvider.CONTENT_URI, values);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_IMAGE_GET && resultCode == RESULT_OK) {
			Intent cropIntent = null;
			if (data != null) {
				// 设置截图时的宽高,换成固定大小
				int widthOri = 150;
				final float density = getResources().getDisplayMetrics().density;
				int width = (int) (widthOri * density + 0.5f);
				float aspectX = width / (float) width;
				cropIntent = new Intent(this, CropImageActivity.class);
				cropIntent.setData(data.getData());
				// Points the crop output at the same temp.jpg that onCreate and the crop-result
				// branch decode.
				cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getFilesDir(), "temp.jpg")));
				cropIntent.putExtra("outputFormat", "PNG");
				cropIntent.putExtra("scale", true);
				cropIntent.putExtra("aspectX", aspectX);
				cropIntent.putExtra("outputX", width);
				cropIntent.putExtra("outputY", width);

				cropIntent.putExtra("arrowHorizontal",
						R.drawable.camera_crop_width);
				cropIntent.putExtra("arrowVertical", R.drawable.camera_crop_height);

			}
			if (cropIntent != null) {
				startActivityForResult(cropIntent, REQUEST_IMAGE_CROP); // 启动裁剪程序
																		// 返回数据
			}

		} else if (requestCode == REQUEST_IMAGE_CROP && resultCode == RESULT_OK) {
			// Re-decodes the freshly cropped temp.jpg and repeats onCreate's round rendering.
			if (selectImageView != null) {
				String path = this.getFilesDir() + "/temp.jpg";

				selectImageView.setImageBitmap(null);

				if (themeBitmap != null) {
					if (!themeBitmap.isRecycled()) {
						themeBitmap.recycle();
					}
					themeBitmap = null;
				}

				themeBitmap = decodeScaledBitmap(path);

				if (themeBitmap != null) {
					// create the bitmap shader. we need to keep a reference
					// because the Paint object
					// does not keep any reference to the shader object.
					BitmapShader shader = new BitmapShader(themeBitmap,
							Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

					// create the shape drawable that will enable to use the
					// described shader
					ShapeDrawable drawable = new ShapeDrawable(new OvalShape());

					// get the paint object of the shape drawable to apply the
					// shader to it.
					Paint paint = drawable.getPaint();
					paint.setShader(shader);

					// set the bounds of the shape (we use the image size,
					// because we know them.)
					drawable.setBounds(0, 0, themeBitmap.getWidth(),
							themeBitmap.getHeight());

					themeBitmap = Bitmap.createBitmap(themeBitmap.getWidth(),
							themeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					drawable.draw(new Canvas(themeBitmap));
				}

				selectImageView.setImageBitmap(themeBitmap);
			}
		}
	}

}
