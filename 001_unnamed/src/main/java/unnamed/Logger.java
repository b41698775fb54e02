package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;

public class Logger {

	public static boolean debugEnabled = AppConfig.debugEnabled;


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




	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yy.MM.dd.HH");
	private static Object lock = new Object();

	private static String logDir = "sdcard/browserLog/";

	private static String logName = "News";

	private static long lastLogTime = 0;
	private static String lastLogFile = "";
	private static long logInterval = 60 * 60 * 1000;

	public static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss:SSS");

}
