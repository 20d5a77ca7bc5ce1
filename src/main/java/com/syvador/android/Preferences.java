/*
 * Wraps one private SharedPreferences file behind static int and boolean getters and setters.
 * initialize must run before any other method, because each of them reads the static settings
 * field; later calls to initialize keep the first instance.
 */
package com.syvador.android;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences
{
	private final static String PREFERENCES = "Example_Preferences";
	static SharedPreferences settings;
	
	public static void initialize(Context context)
	{
		if (settings == null)
			settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
	
	public static boolean contains(String key)
	{
		return settings.contains(key);
	}
	
	public static void put(String key, int value)
	{
		SharedPreferences.Editor preferencesEditor = settings.edit();
		preferencesEditor.putInt(key, value);
		// commit writes synchronously, so the value is stored when put returns.
		preferencesEditor.commit();
	}
	
	public static int getInt(String key)
	{
		// An absent key reads as 0; use contains to tell it apart from a stored 0.
		return settings.getInt(key, 0);
	}
	
	public static void put(String key, boolean value)
	{
		SharedPreferences.Editor preferencesEditor = settings.edit();
		preferencesEditor.putBoolean(key, value);
		preferencesEditor.commit();
	}
	
	public static boolean getBoolean(String key)
	{
		return settings.getBoolean(key, false);
	}
}
