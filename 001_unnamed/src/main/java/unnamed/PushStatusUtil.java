package unnamed;

import android.content.Intent;

import com.qihoo.browser.pushmanager.PushBrowserService;

/** Brings the push service in line with the push switch. */
public class PushStatusUtil {

    /**
     * Starts the push service when push was switched on and it is not running, and stops it when
     * push was switched off while it runs.
     */
    public static void update(boolean serviceRunning, boolean pushEnabled) {
        Intent intent = new Intent(AppGlobals.appContext, PushBrowserService.class);
        if (pushEnabled && !serviceRunning) {
            AppGlobals.appContext.startService(intent);
        } else if (!pushEnabled && serviceRunning) {
            AppGlobals.appContext.stopService(intent);
        }
    }
}
