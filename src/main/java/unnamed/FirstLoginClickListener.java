/*
 * Close button listener for the first-login guide popup. It logs an analytics event and, if the
 * popup is showing, posts a runnable that hides the tip and close images and starts the hide
 * animation. A second runnable dismisses the popup 400 ms later.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.browser.BrowserActivity;

/**
 * 首次登录
 */
public class FirstLoginClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final ImageView tipImage;
    final ImageView closeImage;
    final RelativeLayout guideLayout;
    final AnimationSet hideAnimation;
    public FirstLoginClickListener(BrowserActivity activity, ImageView tipImage, ImageView closeImage, RelativeLayout guideLayout, AnimationSet hideAnimation) {
        this.activity = activity;
        this.tipImage = tipImage;
        this.closeImage = closeImage;
        this.guideLayout = guideLayout;
        this.hideAnimation = hideAnimation;
    }
    @Override
    public void onClick(View v) {
        UmengEventManager.getInstance().onEvent(activity, "mfms_first_login_close");
        if (BrowserActivity.getFirstLoginPopup(activity) != null && BrowserActivity.getFirstLoginPopup(activity).isShowing()) {
            BrowserActivity.getMainLayout(activity).post(new FirstLoginHideRunnable(this));
            // The 400 ms delay gives the hide animation time to play before the popup goes away;
            // both runnables read this listener's fields.
            BrowserActivity.getMainLayout(activity).postDelayed(new FirstLoginDismissRunnable(this), 400L);
        }
    }
}
