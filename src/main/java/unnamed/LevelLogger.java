/*
 * Filters tagged log messages against a threshold level and writes the survivors to Android's Log
 * under one tag. Each public entry point compares the threshold's ordinal with its own level. It
 * then hands off to log, which merges any exception's stack trace into the message and joins
 * class, method and message with backticks. output then picks the Log method matching the level.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class LevelLogger {

    /**
     * A message passes when this ordinal is at least its level's ordinal. With ERROR at 0, WARN at
     * 1 and DEBUG at 2, only error messages pass, and nothing in this class changes the value.
     */
    private static LogLevel level = LogLevel.ERROR;

    public static void logDebug(String clazz, String method, String message) {
        logDebug(clazz, method, message, null);
    }

    public static void logDebug(String clazz, String method, String message, Exception e) {
    	if (level.ordinal() >= LogLevel.DEBUG.ordinal()) {
            log(LogLevel.DEBUG, clazz, method, message, e);
        }
    }

    public static void logWarn(String clazz, String method, String message) {
        logWarn(clazz, method, message, null);
    }

    public static void logWarn(String clazz, String method, String message, Exception e) {
    	if (level.ordinal() >= LogLevel.WARN.ordinal()) {
            log(LogLevel.WARN, clazz, method, message, e);
        }
    }

    public static void logError(String clazz, String method, String message) {
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            log(LogLevel.ERROR, clazz, method, message, null);
        }
    }

    public static void logError(String clazz, String method, String message, Exception e) {
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            log(LogLevel.ERROR, clazz, method, message, e);
        }
    }

    public static void logError(final String clazz, final String method, final Exception e) {
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            log(LogLevel.ERROR, clazz, method, "", e);
        }
    }
    /**
     * Example: clazz "A", method null, message "m" and exception e give "A``m\r\n" followed by e's
     * stack trace, while an empty message leaves only the trace after the second backtick.
     */
    private static void log(final LogLevel level, final String clazz, final String method, String message, Exception e) {
        if (e != null) {
            if (!TextUtils.isEmpty(message)) {
                message = message + "\r\n" + stackTraceToString(e);
            } else {
                message = stackTraceToString(e);
            }
        }
        output(level, String.format("%s`%s`%s", clazz == null ? "" : clazz, method == null ? "" : method, message));
    }

    private static void output(final LogLevel level, final String message) {
        switch (level) {
            case ERROR:
                Log.e("myhc", message);
                break;
            case WARN:
                Log.w("myhc", message);
                break;
            case DEBUG:
                Log.d("myhc", message);
                break;
        }
    }

    /**
     * Prints the trace into an in-memory stream and returns it decoded with the platform default
     * charset.
     */
    private static String stackTraceToString(Exception e) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(out);
        e.printStackTrace(ps);
        return out.toString();
    }
}
