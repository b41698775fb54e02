/*
 * Wraps three native routines from the library named security, which the static initializer tries
 * to load once, recording success in loaded. The public wrappers return an empty string for null
 * or empty input. When the library did not load, initValue and signValue hand back the input value
 * unchanged, while deriveKey returns an empty string. The native calls receive the application
 * context rather than the caller's context.
 */
package com.qihoo.freewifi.plugin.utils;

import android.content.Context;

public class SecurityUtils {

	public static native String initnew(Context context, String value, String extra, boolean paramBoolean);

	public static native String getKey(String value, String extra);

	public static native String sign(Context context, String value, String extra, boolean paramBoolean);

	private static boolean loaded;

	static
	{
		loaded = false;
		try
		{
			System.loadLibrary("security");
			loaded = true;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	public static String initValue(Context context, String value)
	{
		if ((context == null) || (value == null) || (value.equals("")))
			return "";
		if (!loaded) {
			return value;
		}
		return initnew(context.getApplicationContext(), value, "", false);
	}

	public static String signValue(Context context, String value, String extra)
	{
		if ((context == null) || (value == null) || (value.equals("")))
			return "";
		if (!loaded) {
			return value;
		}
		return sign(context.getApplicationContext(), value, extra, false);
	}

	public static String deriveKey(String value, String extra)
	{
		if ((value == null) || (value.equals("")) || (extra == null) || ("".equals(extra))) {
			return "";
		}
		if (!loaded) {
			return "";
		}
		return getKey(value, extra);
	}
}
