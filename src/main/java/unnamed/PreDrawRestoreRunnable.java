/*
 * Runnable created by BrowserPreDrawListener that switches the listener's activity to the tab
 * index captured at construction.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;

class PreDrawRestoreRunnable implements Runnable {
    final BrowserPreDrawListener owner;
    final int tabIndex;

    PreDrawRestoreRunnable(BrowserPreDrawListener owner, int tabIndex) {
        this.owner = owner;
        this.tabIndex = tabIndex;
    }
    @Override
    public void run() {
        BrowserActivity.switchToTab(this.owner.activity, this.tabIndex);
    }
}
