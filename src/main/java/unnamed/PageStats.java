package unnamed;

import android.os.SystemClock;

/**
 * Counts the time spent between begin() and end(), added up over all calls.
 */
public class PageStats {
    private static long startedAt = -1;
    private static long totalMillis;

    public static synchronized void begin() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public static synchronized void end() {
        if (startedAt >= 0) {
            totalMillis += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }
}
