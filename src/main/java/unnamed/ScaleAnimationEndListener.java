/*
 * When a scale animation ends, hides the given view with GONE and detaches itself from the
 * animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.qihoo.browser.activity.NotificationSettingActivity;

public class ScaleAnimationEndListener implements Animation.AnimationListener {
    final NotificationSettingActivity activity;
    final View view;
    final ScaleAnimation sa;

    public ScaleAnimationEndListener(NotificationSettingActivity activity, View view, ScaleAnimation animation) {
        this.activity = activity;
        this.view = view;
        this.sa = animation;
    }

    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
        // Detaching means a later run of the same ScaleAnimation no longer hides this view.
        this.sa.setAnimationListener(null);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
