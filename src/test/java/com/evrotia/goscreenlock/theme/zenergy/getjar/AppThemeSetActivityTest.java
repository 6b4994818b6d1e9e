/*
 * Drives the settings screen under Robolectric. One test toggles the no-logo choice and restarts
 * the activity to read it back; another resets with Default after a picture exists; a third checks
 * what Apply returns. The stored choice is read straight from MyProvider.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.evrotia.goscreenlock.theme.zenergy.getjar.util.MyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The settings screen's no-logo choice, Default and Apply, as the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppThemeSetActivityTest {

	private static String stored(AppThemeSetActivity settings) {
		// The first column of the provider's first row holds the choice as "1" or "0".
		try (Cursor c = settings.getContentResolver().query(MyProvider.CONTENT_URI, null, null, null, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	private static boolean noLogo(AppThemeSetActivity settings) {
		return ((RadioButton) settings.findViewById(R.id.radio_select_nologo)).isChecked();
	}

	@Test
	public void noLogoTogglesAndIsReadBackOnTheNextStart() {
		AppThemeSetActivity settings = Robolectric.setupActivity(AppThemeSetActivity.class);
		// A fresh start has no-logo checked.
		assertTrue(noLogo(settings));

		settings.findViewById(R.id.theme_select_nologo).performClick();
		assertFalse(noLogo(settings));
		assertEquals("0", stored(settings));
		// A new activity instance has to read the choice back from the provider, not from the old
		// view.
		assertFalse(noLogo(Robolectric.setupActivity(AppThemeSetActivity.class)));

		settings.findViewById(R.id.theme_select_nologo).performClick();
		assertEquals("1", stored(settings));
		assertTrue(noLogo(Robolectric.setupActivity(AppThemeSetActivity.class)));
	}

	@Test
	public void defaultDeletesThePictureAndStoresNoLogo() throws Exception {
		AppThemeSetActivity settings = Robolectric.setupActivity(AppThemeSetActivity.class);
		// This is the same file the crop step writes, so the settings screen treats it as the
		// chosen picture.
		File picture = new File(settings.getFilesDir(), "temp.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// No-logo is unchecked first, so that Default's reset back to checked can be seen.
		settings.findViewById(R.id.theme_select_nologo).performClick();
		// Restarting makes the screen load the picture into its preview.
		settings = Robolectric.setupActivity(AppThemeSetActivity.class);
		ImageView preview = settings.findViewById(R.id.select_image);
		assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());

		settings.findViewById(R.id.theme_default).performClick();

		assertFalse(picture.exists());
		// The same preview view is checked, so Default must clear it in place.
		assertNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
		assertEquals(settings.getString(R.string.theme_reset), ShadowToast.getTextOfLatestToast());
		assertTrue(noLogo(settings));
		assertEquals("1", stored(settings));
	}

	@Test
	public void applyReturnsTheThemeChange() {
		AppThemeSetActivity settings = Robolectric.setupActivity(AppThemeSetActivity.class);

		settings.findViewById(R.id.theme_apply).performClick();

		assertTrue(settings.isFinishing());
		assertEquals(2000, shadowOf(settings).getResultCode());
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("THEME_CHANGED", false));
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("THEME_APPLY", false));
	}
}
