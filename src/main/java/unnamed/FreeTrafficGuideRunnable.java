package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * Posted on start while the free-traffic guide may still be due: counts the start and shows the
 * guide dialog once it is due.
 */
public class FreeTrafficGuideRunnable implements Runnable {
    final BrowserActivity activity;

    public FreeTrafficGuideRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            BrowserActivity.callShowSecondGuide(activity);
        }
    }
}
