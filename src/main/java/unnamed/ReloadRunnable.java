package unnamed;

import com.qihoo.browser.activity.InfoFromPcActivity;

/**
 * Reloads the message list from the start, as onCreate and onNewIntent do.
 */
public class ReloadRunnable implements Runnable {
    final InfoFromPcActivity activity;

    public ReloadRunnable(InfoFromPcActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadMode = 0;
        new LoadLatestTask(activity, null).execute();
    }
}
