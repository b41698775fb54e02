/*
 * Thin wrapper over android.util.Log whose methods forward to the matching Log call only while
 * mEnableLog is true, and return 0 otherwise. Most overloads also return 0 for a null message
 * rather than passing it on to Log.
 */
package com.qihoo.browser.plugins;

import android.util.Log;

/**
 * Debug log class, usage is the android.util.Log
 */
public class IBLog {

	/**
	 * Public, non-volatile and writable by any caller; it starts true and is not tied to
	 * Constant.DEBUG.
	 */
	public static boolean mEnableLog = true;

	public static int v(String tag, String msg) {
		return mEnableLog ? (msg != null ? Log.v(tag, msg) : 0) : 0;
	}

	public static int v(String tag, String msg, Throwable tr) {
		return mEnableLog ? (msg != null ? Log.v(tag, msg, tr) : 0) : 0;
	}

	public static int d(String tag, String msg) {
		return mEnableLog ? (msg != null ? Log.d(tag, msg) : 0) : 0;
	}

	public static int d(String tag, String msg, Throwable tr) {
		return mEnableLog ? (msg != null ? Log.d(tag, msg, tr) : 0) : 0;
	}

	public static int e(String tag, String msg) {
		return mEnableLog ? (msg != null ? Log.e(tag, msg) : 0) : 0;
	}

	public static int e(String tag, String msg, Throwable tr) {
		return mEnableLog ? (msg != null ? Log.e(tag, msg, tr) : 0) : 0;
	}

	public static int i(String tag, String msg) {
		return mEnableLog ? (msg != null ? Log.i(tag, msg) : 0) : 0;
	}

	public static int i(String tag, String msg, Throwable tr) {
		return mEnableLog ? (msg != null ? Log.i(tag, msg, tr) : 0) : 0;
	}

	/**
	 * This overload takes no message, so only the enable flag is checked.
	 */
	public static int w(String tag, Throwable tr) {
		return mEnableLog ? Log.w(tag, tr) : 0;
	}

	public static int w(String tag, String msg) {
		return mEnableLog ? (msg != null ? Log.w(tag, msg) : 0) : 0;
	}

	public static int w(String tag, String msg, Throwable tr) {
		return mEnableLog ? (msg != null ? Log.w(tag, msg, tr) : 0) : 0;
	}

	/**
	 * priority takes Log levels such as Log.WARN and is passed through unchanged.
	 */
	public static int println(int priority, String tag, String msg) {
		return mEnableLog ? (msg != null ? Log.println(priority, tag, msg) : 0)
				: 0;
	}

	/**
	 * When logging is disabled this answers false without asking Log.
	 */
	public static boolean isLoggable(String tag, int level) {
		return mEnableLog ? (Log.isLoggable(tag, level)) : false;
	}

}
