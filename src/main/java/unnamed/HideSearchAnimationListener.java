package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.browser.BrowserActivity;

/**
 * When the recommend/search view has faded out, its text is cleared and it is removed.
 */
public class HideSearchAnimationListener implements Animation.AnimationListener {
    final BrowserActivity activity;
    final View view;

    public HideSearchAnimationListener(BrowserActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BrowserActivity.callClearUrlAndHide(activity, view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
