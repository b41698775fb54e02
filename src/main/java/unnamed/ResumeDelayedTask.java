package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * Posted 3.5 s after every resume: brings the home page weather up to date.
 */
public class ResumeDelayedTask implements Runnable {
    final BrowserActivity activity;

    public ResumeDelayedTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            BrowserActivity.callInitSyncCallback(activity);
        }
    }
}
