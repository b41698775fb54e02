/*
 * Runnable that runs the activity's deferred view, data and service initialization in that order;
 * unlike BrowserInitAction, it does not reload the home page navigation.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * 延迟初始化
 */
public class DeferredInitRunnable implements Runnable {
    final BrowserActivity activity;
    public DeferredInitRunnable(BrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        BrowserActivity.initDeferredViews(activity);
        BrowserActivity.initDeferredData(activity);
        BrowserActivity.initDeferredServices(activity);
    }
}
