package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * Posted after one startup action ran and more remain: schedules the next one, honouring its
 * own delay.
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
