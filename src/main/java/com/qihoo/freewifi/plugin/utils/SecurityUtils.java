package com.qihoo.freewifi.plugin.utils;

import android.content.Context;

public class SecurityUtils {

	public static native String initnew(Context paramContext, String str1, String str2, boolean paramBoolean);

	public static native String getKey(String str1, String str2);

	public static native String sign(Context paramContext, String paramString1, String paramString2, boolean paramBoolean);

	private static boolean loaded;

	/**
	 * A failed load is caught so the class still initializes; the wrappers then fall back instead
	 * of calling the natives.
	 */
	static
	{
		loaded = false;
		try
		{
			System.loadLibrary("security");
			loaded = true;
		}
		catch (Throwable localThrowable)
		{
			localThrowable.printStackTrace();
		}
	}

	/**
	 * A null context or null or empty input gives an empty string. Without the library, the input
	 * comes back unchanged.
	 */
	public static String initValue(Context paramContext, String paramString)
	{
		if ((paramContext == null) || (paramString == null) || (paramString.equals("")))
			return "";
		if (!loaded) {
			return paramString;
		}
		return initnew(paramContext.getApplicationContext(), paramString, "", false);
	}

	/**
	 * Only the first string is checked; the second goes to the native call as is, even when null.
	 */
	public static String signValue(Context paramContext, String paramString1, String paramString2)
	{
		if ((paramContext == null) || (paramString1 == null) || (paramString1.equals("")))
			return "";
		if (!loaded) {
			return paramString1;
		}
		return sign(paramContext.getApplicationContext(), paramString1, paramString2, false);
	}

	/**
	 * Both strings must be non-empty. Unlike the other wrappers, a missing library yields an empty
	 * string here, not the input.
	 */
	public static String deriveKey(String paramString1, String paramString2)
	{
		if ((paramString1 == null) || (paramString1.equals("")) || (paramString2 == null) || ("".equals(paramString2))) {
			return "";
		}
		if (!loaded) {
			return "";
		}
		return getKey(paramString1, paramString2);
	}
}
