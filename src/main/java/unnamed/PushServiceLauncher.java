package unnamed;

import android.content.Intent;

import com.qihoo.browser.pushmanager.PushBrowserService;

/**
 * Starts the push service once the main screen found push switched on.
 */
public class PushServiceLauncher {

    public static void start() {
        AppGlobals.appContext.startService(new Intent(AppGlobals.appContext, PushBrowserService.class));
    }
}
