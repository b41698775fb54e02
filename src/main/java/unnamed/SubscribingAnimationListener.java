/*
 * Drops the loading icon's hardware layer once the subscribe animation ends, undoing the layer
 * that SubscribingAnimRunnable sets before starting it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.qihoo.browser.activity.FreeSubscribingActivity;

public class SubscribingAnimationListener implements Animation.AnimationListener {

    final FreeSubscribingActivity activity;

    public SubscribingAnimationListener(final FreeSubscribingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    @TargetApi(11)
    public void onAnimationEnd(Animation animation) {
        // The reset runs only above API 11: for example, API 12 resets the layer and API 11 does
        // not.
        if (Build.VERSION.SDK_INT > 11) {
            FreeSubscribingActivity.getLoadingIcon(activity).setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
