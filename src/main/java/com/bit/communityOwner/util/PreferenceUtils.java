/*
 * Reads and writes string values in SharedPreferences. A non-empty name selects a private named
 * file, while a null or empty name falls back to the application's default preferences.
 */
package com.bit.communityOwner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * 读写SharedPreference
 */
public class PreferenceUtils
{

	/**
	 * 系统默认的SharedPreference使用文件名
	 */
	private static String getPrefString(Context context, final String key,
			final String defaultValue)
	{
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString(key, defaultValue);
	}
	public static String getPrefString(Context context,String name, final String key,
			final String defaultValue)
	{
		if(TextUtils.isEmpty(name)){
			return getPrefString(context,key, defaultValue);
		}
		// MODE_PRIVATE limits the named file to this application.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	private static void setPrefString(Context context,final String key,
			final String value)
	{
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit writes synchronously on the calling thread before returning.
		settings.edit().putString(key, value).commit();
	}
	public static void setPrefString(Context context,String name, String key,
			final String value)
	{
		// An empty name writes to the default preferences, matching how getPrefString reads with
		// an empty name, so a value goes back to the same file it came from.
		if(TextUtils.isEmpty(name)){
			setPrefString(context,key, value);
			return;
		}
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
