/*
 * Wraps android.util.Log so each call reaches Log only when debugEnabled is set and the message is
 * non-null, returning 0 otherwise. When SystemInfo.saveCaughtCrashes is set, the Throwable
 * overloads first hand the message and exception to saveCrash, then log. saveCrash runs under one
 * shared lock. It gathers app details, every readable Build field and the exception's cause chain
 * into an ordered map, then writes them as key = value lines under a timestamp header.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

@SuppressLint("SimpleDateFormat")
public class CrashLogger {
	/**
	 * Copied once from SystemInfo.debugMode when the class loads; later changes to that flag are
	 * not seen, but this public field can be reassigned directly.
	 */
	public static boolean debugEnabled = 
			SystemInfo.debugMode ;
	private static final String logDir = 
			SystemInfo.externalDataDir + "log/" ;
	public static final String uncaughtCrashFile = 
			logDir + "uncaught_crashes.txt";
	public static final String caughtCrashFile = 
			logDir + "caught_crashes.txt";
	/**
	 * Shared by both crash files so concurrent saveCrash calls cannot interleave their lines in
	 * one file.
	 */
	private static Object locker = new Object();
	/**
	 * SimpleDateFormat is not thread-safe; it is only used inside saveCrash's synchronized block.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss:SSS");

	public static int v(String tag, String msg) {
		return debugEnabled && msg != null ? Log.v(tag, msg) : 0;
	}

	public static int d(String tag, String msg) {
		return debugEnabled && msg != null ? Log.d(tag, msg) : 0;
	}

	/**
	 * Nothing is logged or saved when debugging is off or msg is null. When
	 * SystemInfo.saveCaughtCrashes is set, the Throwable overloads also append to caughtCrashFile.
	 */
	public static int d(String tag, String msg, Throwable tr) {
		if (!debugEnabled || msg == null)
			return 0;
		if (SystemInfo.saveCaughtCrashes)
			saveCrash(caughtCrashFile, msg, tr);
		return Log.d(tag, msg, tr);
	}

	public static int e(String tag, String msg) {
		return debugEnabled && msg != null ? Log.e(tag, msg) : 0;
	}

	public static int e(String tag, String msg, Throwable tr) {
		if (!debugEnabled || msg == null)
			return 0;
		if (SystemInfo.saveCaughtCrashes)
			saveCrash(caughtCrashFile, msg, tr);
		return Log.e(tag, msg, tr);
	}

	public static int i(String tag, String msg) {
		return debugEnabled && msg != null ? Log.i(tag, msg) : 0;
	}

	public static int i(String tag, String msg, Throwable tr) {
		if (!debugEnabled || msg == null)
			return 0;
		if (SystemInfo.saveCaughtCrashes)
			saveCrash(caughtCrashFile, msg, tr);
		return Log.i(tag, msg, tr);
	}

	public static int w(String tag, String msg) {
		return debugEnabled && msg != null ? Log.w(tag, msg) : 0;
	}

	public static int w(String tag, String msg, Throwable tr) {
		if (!debugEnabled || msg == null)
			return 0;
		if (SystemInfo.saveCaughtCrashes)
			saveCrash(caughtCrashFile, msg, tr);
		return Log.w(tag, msg, tr);
	}

	/**
	 * Long-name aliases that forward unchanged, so log behaves exactly like debug.
	 */
	public static int verbose(String tag, String msg) { return v(tag, msg); }
	public static int debug(String tag, String msg) { return d(tag, msg); }
	public static int debug(String tag, String msg, Throwable tr) { return d(tag, msg, tr); }
	public static int log(String tag, String msg) { return d(tag, msg); }
	public static int info(String tag, String msg) { return i(tag, msg); }
	public static int info(String tag, String msg, Throwable tr) { return i(tag, msg, tr); }
	public static int warn(String tag, String msg) { return w(tag, msg); }
	public static int warn(String tag, String msg, Throwable tr) { return w(tag, msg, tr); }
	public static int error(String tag, String msg) { return e(tag, msg); }
	public static int error(String tag, String msg, Throwable tr) { return e(tag, msg, tr); }

	public static int println(int priority, String tag, String msg) {
		return debugEnabled && msg != null ? Log.println(priority, tag, msg)
				: 0;
	}

	/**
	 * Reports false whenever debugging is off, even if the platform would allow this tag at this
	 * level.
	 */
	public static boolean isLoggable(String tag, int level) {
		return debugEnabled && Log.isLoggable(tag, level);
	}

	/**
	 * Appends the crash info to the given file; always returns false.
	 */
	public static boolean saveCrash(String saveFileName, String errorMsg,
			Throwable ex) {
		synchronized (locker) {
			// This failure goes through d, so it is silent when debugging is off.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				d("BLog",
						"failed to save crash info because external sdcard is not mounted");
				return false;
			}

			File dir = new File(logDir);
			// A plain file sitting at the log path would make mkdirs fail, so give up here rather
			// than at open time.
			if (dir.exists() && !dir.isDirectory()) {
				d("BLog",
						"failed to save crash info because of failing create directory:"
								+ dir.getAbsolutePath());
				return false;
			}

			// mkdirs also creates missing parents; if it fails, opening the file below throws and
			// the catch returns.
			if (!dir.exists())
				dir.mkdirs();

			// Insertion order is the write order: app details first, then Build fields, then
			// stackTrace last.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("verName", SystemInfo.versionName);
			map.put("verCode", String.valueOf(SystemInfo.versionCode));
			map.put("Device_Id", SystemInfo.deviceId);
			map.put("channel", SystemInfo.channelId);
			map.put("ErrorMsg", errorMsg);
			map.put("Screen_orientation", String.valueOf(false));

			// Reads Build's fields by reflection; a field that cannot be read is printed and
			// skipped, and a null value is written as an empty string.
			for (Field field : Build.class.getDeclaredFields()) {
				try {
					field.setAccessible(true);
					map.put(field.getName(),
							toStringOrEmpty(field.get(null)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Prints ex's trace and then each cause's trace in turn, into one string.
			if (null != ex) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				Throwable cause = ex.getCause();
				while (cause != null) {
					cause.printStackTrace(pw);
					cause = cause.getCause();
				}
				// Closing pw flushes its buffer into sw before the text is read.
				pw.close();
				String result = sw.toString();
				map.put("stackTrace", result);
			}
			FileOutputStream fos = null;
			PrintWriter writer = null;
			try {
				// At 5242880 bytes (1024*1024*5) or more, the stream opens without append, so the
				// old reports are discarded and this one starts the file; a missing file is simply
				// created.
				File file = new File(saveFileName);
				// append unless the file has grown to 5 MB
				fos = new FileOutputStream(file, file.exists()&&file.length()<1024*1024*5);
				writer = new PrintWriter(new OutputStreamWriter(fos, "UTF-8"));
				long millis = System.currentTimeMillis();
				// The header carries the time to the millisecond, separating one report from the
				// next.
				writer.println("******************** "
						+ dateFormat.format(millis) + " ********************");
				for (String key : map.keySet()) {
					writer.println(key + " = " + map.get(key));
				}
				fos.flush();
				writer.flush();
			} catch (Exception e) {
				// Logs through Log directly, so this call does not re-enter saveCrash.
				if (debugEnabled)
					Log.e("BLog", "Error occured while writing crash file...", e);
				return false;
			} finally {
				// Closing writer also closes fos; the later fos.close on an already closed stream
				// does nothing further.
				if (null != writer)
					writer.close();
				if (null != fos)
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return false;
		}
	}
	
	/**
	 * Concatenation calls toString; null becomes an empty string rather than the text null.
	 */
	private static String toStringOrEmpty(Object value){
			return null == value ? "" : value + "";
	}
}
