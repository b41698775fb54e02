package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.browser.activity.ViewerImageActivity;

/**
 * Takes the image viewer's control bar off screen when its slide-out animation ends.
 */
public class HideControlsAnimationListener implements Animation.AnimationListener {
    final ViewerImageActivity activity;

    public HideControlsAnimationListener(ViewerImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewerImageActivity.getControlBarOf(activity).setVisibility(View.GONE);
    }
}
