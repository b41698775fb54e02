/*
 * Delayed action that carries the delay given at construction; its execute calls
 * BrowserActivity.runDelayedAction for its activity.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;

public class DelayedBrowserAction extends DelayedAction {
    final BrowserActivity activity;

    public DelayedBrowserAction(BrowserActivity activity, int i) {
        super(i);
        this.activity = activity;
    }

    @Override
    public void execute() {
        BrowserActivity.runDelayedAction(this.activity);
    }
}
