/*
 * Keeps process-wide display values and small helpers for the theme views. Screen size, density
 * and status-bar height are static fields with defaults. RootView.init overwrites them, so dp2px
 * and decodeBitmap give default-based results if called before it runs. settings is one shared
 * ThemeSettings that RootView creates and fills and the clock views read.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * 杂合工具类
 */
public final class DisplayUtil {

	public static int screenWidth = 480;
	public static int screenHeight = 800;

	public static int statusBarHeight = 25;

	public static float density = 1.0f;

	public static ThemeSettings settings = null;
	
	/**
	 * Also set to true after the first failed reflective call, so every later call returns at
	 * once.
	 */
	public static boolean legacyAndroid = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);
	
	public static void setLayerType(View view, int layerType) {
		if (legacyAndroid) {
			return;
		}
		try
		{
			// The Method is looked up once and cached. Calling through reflection lets the class
			// load where View.setLayerType is absent.
			if (sSetLayerTypeMethod == null) {
				sSetLayerTypeMethod = View.class.getMethod("setLayerType", int.class, Paint.class);
			}
			sSetLayerTypeMethod.invoke(view, layerType, null);
		}
		catch (Throwable t)
		{
			legacyAndroid = true;
		}
	}
	
	private static Method sSetLayerTypeMethod = null;

	/**
	 * 读取屏幕密度
	 */
	public static void initDensity(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
	}

	/**
	 * 浮点型像素转换成像素值
	 * 
	 */
	public static int dp2px(float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 2.5 dp gives
		// 3.75 + 0.5 = 4.25, so 4 px.
		return (int) (density * dp + 0.5f);
	}

	/**
	 * 格式化时间
	 */
	public static String formatDate(String formatString, Context context) {
		return DateFormat.format(formatString, new Date()).toString();
	}

	/**
	 * 取得状态栏高度
	 */
	public static void loadStatusBarHeight(Context context) {
		try {

			// Reads the id of the framework's status_bar_height dimension by reflection. On any
			// failure statusBarHeight keeps its previous value.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");

			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 发送解锁广播
	 */
	public static void sendUnlockBroadcast(Context context, String pkgName, Intent intent) {
		Intent unlockIntent = new Intent("com.evrotia.goscreenlock.unlock");
		unlockIntent.putExtra("theme", context.getPackageName());

		// A share intent wins over pkgName: a non-null intent gives type 3, otherwise a non-null
		// pkgName gives 1, otherwise 0.
		if (intent != null) {
			unlockIntent.putExtra("type", 3);
			Bundle bundle = new Bundle();
			bundle.putParcelable("shareIntent", intent);

			unlockIntent.putExtra("shareIntent", bundle);
		} else if (pkgName != null) {
			unlockIntent.putExtra("type", 1);
		} else {
			unlockIntent.putExtra("type", 0);
		}

		unlockIntent.putExtra("action", pkgName);
		unlockIntent.putExtra("pkgname", (String) null);
		unlockIntent.putExtra("classname", (String) null);

		context.sendBroadcast(unlockIntent);
	}

	/**
	 * 震动
	 */
	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The first value is the delay and the second the vibration length, both in milliseconds;
		// repeat index -1 plays the pattern once.
		long[] pattern = { 50, 50 };
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * 得到图片
	 */
	public static Bitmap decodeBitmap(Resources resources, int resId) {
		Bitmap b = null;
		// Screens 720 px wide or 1280 px tall and up take the density-pinned decode.
		if (screenWidth >= 720 || screenHeight >= 1280) {
			try {
				TypedValue value = new TypedValue();
				resources.openRawResource(resId, value).close();

				BitmapFactory.Options opts = new BitmapFactory.Options();

				opts.inJustDecodeBounds = true;
				// openRawResource fills value.density with the density of the file's resource
				// bucket. Targeting that density stops the decoder from scaling the image to the
				// screen density.
				opts.inTargetDensity = value.density;

				BitmapFactory.decodeResource(resources, resId, opts);

				opts.inSampleSize = 1;
				opts.inJustDecodeBounds = false;

				b = BitmapFactory.decodeResource(resources, resId, opts);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				b = BitmapFactory.decodeResource(resources, resId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

}
