package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * Posted a second after the first start where free traffic is offered: shows the free-traffic
 * tip popup over the main screen.
 */
public class FreeTrafficTipRunnable implements Runnable {
    final BrowserActivity activity;

    public FreeTrafficTipRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            BrowserActivity.callShowTipPopup(activity);
        }
    }
}
