package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * Fires when the first queued start-up action of the browser screen is due: it runs.
 */
public class MessageSource implements Runnable {
    final BrowserActivity activity;

    public MessageSource(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BrowserActivity.runNextTask(activity);
    }
}
