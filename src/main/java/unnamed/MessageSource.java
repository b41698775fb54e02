package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * Posted by scheduleNextTaskInstance when the head of the startup queue has a delay; runs that
 * head once the delay has passed.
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
