package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * Posted 16 ms after the first pre-draw to run the activity's after-first-draw step.
 */
class PreDrawReleaseRunnable implements Runnable {
    final PreDrawListener2 owner;

    PreDrawReleaseRunnable(PreDrawListener2 owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        BrowserActivity.afterFirstDraw(this.owner.activity);
    }
}
