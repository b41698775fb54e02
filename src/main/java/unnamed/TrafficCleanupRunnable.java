/*
 * Runnable that calls cleanup on the TrafficProxy singleton, on whichever thread it is run.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.traffic.TrafficProxy;

/**
 * 清理
 */
public class TrafficCleanupRunnable implements Runnable {
    final BrowserActivity activity;
    public TrafficCleanupRunnable(BrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        TrafficProxy.getInstance().cleanup();
    }
}
