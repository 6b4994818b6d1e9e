/*
 * Exposes one string setting, f_tscale, through a ContentProvider backed by a private
 * SharedPreferences file. insert writes the setting and query returns it as a single-row,
 * single-column cursor. The other operations do nothing and return null or 0.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * 自定义provider
 */
public class MyProvider extends ContentProvider 
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.evrotia.goscreenlock.theme.zenergy.getjar");
	
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final String[] PROJECTION = new String[]{"f_tscale"};
	
	static
	{
		uriMatcher.addURI("com.evrotia.goscreenlock.theme.zenergy.getjar", "t_choose", 0);
	}
	
	@Override
	public boolean onCreate()
	{
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		SharedPreferences customSettings = getContext().getApplicationContext().getSharedPreferences(
				"com.evrotia.goscreenlock.theme.zenergy.getjar", Context.MODE_PRIVATE);
		// "1" is returned until a value has been inserted. The uri, projection and selection
		// arguments are not consulted.
		String scale = customSettings.getString("f_tscale", "1");
		String[] list = new String[]{scale};
		MatrixCursor mc = new MatrixCursor(PROJECTION);
		mc.addRow(list);
		
		return mc;
	}

	@Override
	public String getType(Uri uri) 
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{
		SharedPreferences customSettings = getContext().getApplicationContext().getSharedPreferences(
				"com.evrotia.goscreenlock.theme.zenergy.getjar", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = customSettings.edit();
		// The value must be a String or null; any other type stored under f_tscale makes the cast
		// throw ClassCastException.
		edit.putString("f_tscale", (String)values.get("f_tscale"));
		// commit writes synchronously, so a query right after insert sees the new value.
		edit.commit();
		
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) 
	{
		return 0;
	}
}
