/*
 * The tip is hidden at animation start only if it is currently shown. At the end, type 6 requests
 * the flow tip while the persisted flag allows it, clears that flag, and hides the tip after 7000
 * ms. Other types post RecheckFreeTask after 250 ms when no tip animation is running.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * On start, hides the tip. On end, schedules the tip follow-up, but only while the
 * controller is active.
 */
class UrlBarAnimationListener implements Animation.AnimationListener {
    final UrlBarView urlBar;
    UrlBarAnimationListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (urlBar.freeTipView != null && urlBar.freeTipView.isShown()) {
            urlBar.freeTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (AppGlobals.currentActivity != null && BrowserActivity.isActive) {
            // The flag is cleared right after the request, so once it is false, a type 6 animation
            // end matches neither branch and does nothing.
            if (urlBar.freeTipType == 6 && BrowserSettings.getInstance().shouldShowFlowTip()) {
                try {
                    urlBar.actionListener.onAction(65601573);
                    BrowserSettings.getInstance().setShowFlowTip(false);
                    // new Handler() binds to the calling thread's looper, so this needs a looper
                    // thread, such as the UI thread on which animation callbacks arrive.
                    new Handler().postDelayed(new HideBarTask(this), 7000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(urlBar.freeTipType != 6 && urlBar.tipAnimator == null)
            {
                // tipAnimator is null only when no tip animation is in progress, since the
                // animator listeners reset it on end and cancel.
                new Handler().postDelayed(new RecheckFreeTask(this), 250);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
