package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the free-traffic tip's hide animation: the tip is taken off screen and the main layout may
 * show a tip again.
 */
class HideTipAnimatorListener extends AnimatorListenerAdapter {
    final UrlBarView urlBar;

    HideTipAnimatorListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        urlBar.freeTipView.setVisibility(View.GONE);
        urlBar.tipAnimator = null;
        if (AppGlobals.currentActivity != null && AppGlobals.currentActivity.getMainLayout() != null) {
            AppGlobals.currentActivity.getMainLayout().setmUrlBarTipVisible(false);
        }
    }
}
