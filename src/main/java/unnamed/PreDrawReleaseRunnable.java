/*
 * Runnable created by BrowserPreDrawListener that, when run, calls BrowserActivity.afterFirstDraw
 * for that listener's activity.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;

class PreDrawReleaseRunnable implements Runnable {
    final BrowserPreDrawListener owner;

    PreDrawReleaseRunnable(BrowserPreDrawListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        BrowserActivity.afterFirstDraw(this.owner.activity);
    }
}
