package unnamed;

import android.view.ViewTreeObserver;

import com.qihoo.browser.BrowserActivity;

/**
 * 界面恢复绘制变化
 */
public class BrowserPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BrowserActivity activity;
    public BrowserPreDrawListener(BrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onPreDraw() {
        BrowserUtils.logElapsedTime("onPreDraw start");
        BrowserActivity.setRestoring(activity, true);
        // Removed on the first pre-draw, so this runs only once; the saved tabs are restored by the
        // start step that the runnable below calls (switchToTab).
        BrowserActivity.getMainLayout(activity).getViewTreeObserver().removeOnPreDrawListener(this);
        int j = BrowserActivity.getTabController(activity).getCurrentTabIndex();
        if (BrowserActivity.getHomePage(activity) != null) {
            BrowserActivity.runDelayedAction(activity);
        }
        // After-first-draw work runs at 16 ms; the switch to the restored tab index follows at 500
        // ms.
        BrowserActivity.getMainHandler(activity).postDelayed(new PreDrawReleaseRunnable(this), 16);
        BrowserActivity.getMainLayout(activity).postDelayed(new PreDrawRestoreRunnable(this, j), 500);
        BrowserUtils.logElapsedTime("onPreDraw end");
        // Returning true lets the current frame draw.
        return true;
    }
}
