package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * While the main screen is resumed, watches the screen going off so the current page's timers
 * stop with it (the screen-on receiver starts them again).
 */
public class ScreenStateMonitor extends BroadcastReceiver {
    private static ScreenStateMonitor instance;
    private static Context context;

    public static synchronized void start(Context ctx) {
        if (instance != null) {
            return;
        }
        context = ctx.getApplicationContext();
        instance = new ScreenStateMonitor();
        context.registerReceiver(instance, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public static synchronized void stop() {
        if (instance != null) {
            try {
                context.unregisterReceiver(instance);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

    /** Stops watching and forgets the context, on the main screen's last destroy. */
    public static synchronized void release() {
        stop();
        context = null;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && AppGlobals.currentActivity != null) {
            WebViewTab tab = AppGlobals.currentActivity.getCurrentTab();
            if (tab != null) {
                tab.pauseWebViewTimers();
            }
        }
    }
}
