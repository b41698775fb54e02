/*
 * Hides the toast and ad-block count preferences once a hide animation ends. Of the three
 * animation callbacks, only the end callback does anything.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.browser.activity.AdblockSettingActivity;

public class AdblockHideAnimationListener implements Animation.AnimationListener{
    final AdblockSettingActivity adblockActivity;

    public AdblockHideAnimationListener(AdblockSettingActivity adblockSettingActivity) {
        this.adblockActivity = adblockSettingActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Setting GONE only after the animation finishes keeps both rows visible while it plays,
        // and GONE also gives up their layout space.
        AdblockSettingActivity.getToastPreference(adblockActivity).setVisibility(View.GONE);
        AdblockSettingActivity.getAdBlockCountPreference(adblockActivity).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
