/*
 * When the animation ends, hides the detail layout and shows the saving layout at full width with
 * a 10 dp top margin. Start and repeat events do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.qihoo.browser.activity.SaveTrafficSettingActivity;

public class SaveTrafficAnimationListener implements Animation.AnimationListener {
    final SaveTrafficSettingActivity activity;

    public SaveTrafficAnimationListener(SaveTrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SaveTrafficSettingActivity.getDetailLayout(this.activity).setVisibility(View.GONE);
        // New params replace any margins or weight the saving layout had before.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        float density = SystemInfo.density;
        // 10 is scaled by SystemInfo.density and truncated to int, so a density of 1.5 gives 15 px
        // and 2.75 gives 27 px.
        lp.setMargins(0, (int) (10.0f * density), 0, 0);
        SaveTrafficSettingActivity.getSavingLayout(this.activity).setLayoutParams(lp);
        SaveTrafficSettingActivity.getSavingLayout(this.activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
