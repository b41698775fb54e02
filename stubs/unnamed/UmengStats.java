/*
 * Stand-in for the Umeng analytics SDK's agent (outside code, not to be had here), written from its
 * one caller, UmengEventManager: events and time in the app are counted on the device; nothing is sent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Event statistics kept on the device: each event id (and id with label) is counted in its own
 * preferences file, and onResume/onPause add up the time spent in the app. Outside release mode
 * every event is also logged.
 */
public class UmengStats {
    private static final String PREFS = "umeng_stats";
    private static boolean releaseMode = true;
    private static long resumedAt = 0;

    public static void setReleaseMode(boolean release) {
        releaseMode = release;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized void count(Context context, String key) {
        SharedPreferences p = prefs(context);
        p.edit().putInt(key, p.getInt(key, 0) + 1).apply();
        if (!releaseMode) {
            Logger.debug("UmengStats", key);
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (context != null && eventId != null) {
            count(context, eventId);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (context != null && eventId != null) {
            count(context, eventId + "#" + label);
        }
    }

    public static synchronized void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static synchronized void onPause(Context context) {
        if (context == null || resumedAt == 0) {
            return;
        }
        SharedPreferences p = prefs(context);
        long spent = SystemClock.elapsedRealtime() - resumedAt;
        p.edit().putLong("session_millis", p.getLong("session_millis", 0) + spent).apply();
        resumedAt = 0;
    }
}
