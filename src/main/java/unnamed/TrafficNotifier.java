package unnamed;

import android.content.Intent;

/**
 * Tells the app, by broadcast, that another block of traffic went through without being free
 * (the proxy's counters pass 2,000,000 bytes). "traffic" holds the byte count.
 */
public class TrafficNotifier {
    public static final String ACTION_NOT_FREE = "com.qihoo.browser.free.notfree";

    public static void notifyNotFreeTraffic(long traffic) {
        if (AppGlobals.appContext != null) {
            AppGlobals.appContext.sendBroadcast(new Intent(ACTION_NOT_FREE).putExtra("traffic", traffic));
        }
    }

    public static void notifyTraffic(long traffic) {
        notifyNotFreeTraffic(traffic);
    }
}
