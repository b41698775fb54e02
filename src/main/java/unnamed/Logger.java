/*
 * Wraps android.util.Log so that each call writes only while debugEnabled is true and the message
 * is non-null. It returns Log's result in that case and 0 otherwise. The short aliases and
 * Class-tagged variants forward to these checked methods, so changing the flag at run time
 * switches every method at once.
 */
package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;

public class Logger {

	/**
	 * Copied once from SystemInfo.debugMode when this class loads. It is public, so callers can
	 * change it later.
	 */
	public static boolean debugEnabled = SystemInfo.debugMode;


	public static int verbose(String tag, String message) {
		return debugEnabled && message != null ? Log.v(tag, message) : 0;
	}

	public static int debug(String tag, String message) {
		return debugEnabled && message != null ? Log.d(tag, message) : 0;
	}

	public static int error(String tag, String message) {
		return debugEnabled && message != null ? Log.e(tag, message) : 0;
	}

	public static int info(String tag, String message) {
		return debugEnabled && message != null ? Log.i(tag, message) : 0;
	}

	public static int d(String tag, String message) {
		return debug(tag, message);
	}

	public static int e(String tag, String message) {
		return error(tag, message);
	}

	public static int debugInfo(String tag, String message) {
		return debug(tag, message);
	}

	public static int log(String tag, String message) {
		return debug(tag, message);
	}

	/**
	 * The simple class name becomes the tag; for example, a class unnamed.Foo logs under "Foo".
	 */
	public static int log(Class<?> tag, String message) {
		return debug(tag.getSimpleName(), message);
	}

	public static int warn(String tag, String message) {
		return debugEnabled && message != null ? Log.w(tag, message) : 0;
	}

	public static int info(String tag, String message, Throwable tr) {
		return debugEnabled && message != null ? Log.i(tag, message, tr) : 0;
	}

	public static int trace(String tag, String message, Throwable tr) {
		return debugEnabled && message != null ? Log.d(tag, message, tr) : 0;
	}

	public static int exception(String tag, String message, Throwable tr) {
		return debugEnabled && message != null ? Log.e(tag, message, tr) : 0;
	}

	public static int error(Class<?> tag, String message) {
		return error(tag.getSimpleName(), message);
	}

	public static int debug(Object tag, String format, Object... args) {
		// String.format runs before the enabled check, so the formatting cost and any format
		// exception occur even when logging is off.
		return debug(tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag), String.format(format, args));
	}

	public static String getStackTrace(Throwable tr) {
		return Log.getStackTraceString(tr);
	}

	public static String readEntity(org.apache.http.HttpEntity entity) throws java.io.IOException {
		// Reads the whole entity as text, decoding with UTF-8 when the entity declares no charset.
		return org.apache.http.util.EntityUtils.toString(entity, "UTF-8");
	}





	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yy.MM.dd.HH");
	private static Object lock = new Object();

	private static String logDir = "sdcard/browserLog/";

	private static String logName = "News";

	private static long lastLogTime = 0;
	private static String lastLogFile = "";
	/**
	 * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
	 */
	private static long logInterval = 60 * 60 * 1000;

	public static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss:SSS");

}
