package unnamed;

import android.content.Intent;

import com.qihoo.browser.pushmanager.PushBrowserService;

/** Brings the push service in line with the push switch. */
public class PushStatusUtil {

    /**
     * Starts the push service when push was switched on and it is stopped (callers pass
     * PushBrowserService.getPsStatus(), true when the service has finished), and stops it when
     * push was switched off while it runs.
     */
    public static void update(boolean serviceStopped, boolean pushEnabled) {
        Intent intent = new Intent(AppGlobals.appContext, PushBrowserService.class);
        if (pushEnabled && serviceStopped) {
            AppGlobals.appContext.startService(intent);
        } else if (!pushEnabled && !serviceStopped) {
            AppGlobals.appContext.stopService(intent);
        }
    }
}
