package unnamed;

import android.view.animation.Animation;

import com.qihoo.browser.BrowserActivity;

/**
 * When the page-error tip has slid out it is removed; closing it (isNeedNewTab) also opens a
 * new tab.
 */
public class TipHideListener implements Animation.AnimationListener {
    final BrowserActivity activity;
    final boolean isNeedNewTab;

    public TipHideListener(BrowserActivity activity, boolean isNeedNewTab) {
        this.activity = activity;
        this.isNeedNewTab = isNeedNewTab;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BrowserActivity.callRemoveTipView(activity, isNeedNewTab);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
