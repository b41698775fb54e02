package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * Posted 500 ms after the main screen is up: starts the background services.
 */
public class StartupRunnable implements Runnable {
    final BrowserActivity activity;

    public StartupRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BrowserActivity.callStartServices(activity);
    }
}
