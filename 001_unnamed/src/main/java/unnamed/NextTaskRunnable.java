package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * Moves on to the browser screen's next queued start-up action, honouring its delay.
 */
public class NextTaskRunnable implements Runnable {
    final BrowserActivity activity;

    public NextTaskRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BrowserActivity.afterFirstDraw(activity);
    }
}
