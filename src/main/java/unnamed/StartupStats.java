package unnamed;

import android.content.Context;

/**
 * Start-up statistics: logs how long after the application's start the delayed start-up work ran
 * and counts the start as a statistics event.
 */
class StartupStats {

    static void record(Context context) {
        BrowserUtils.logElapsedTime("delayed_init");
        UmengEventManager.getInstance().onEvent(context, "app_start");
    }
}
