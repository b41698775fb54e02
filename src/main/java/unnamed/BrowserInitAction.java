/*
 * Delayed action that runs the activity's deferred view, data and service setup in that order,
 * then reloads the home page navigation if a home page exists.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;

public class BrowserInitAction extends DelayedAction {
    final BrowserActivity activity;

    public BrowserInitAction(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        BrowserActivity.initDeferredViews(this.activity);
        BrowserActivity.initDeferredData(this.activity);
        BrowserActivity.initDeferredServices(this.activity);
        if (BrowserActivity.getHomePage(this.activity) != null) {
            BrowserActivity.getHomePage(this.activity).reloadNavigation();
        }
    }
}
