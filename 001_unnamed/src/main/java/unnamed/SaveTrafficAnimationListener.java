package unnamed;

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
        SaveTrafficSettingActivity.getDetailLayout(this.activity).setVisibility(8);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        float density = SystemInfo.density;
        lp.setMargins(0, (int) (10.0f * density), 0, 0);
        SaveTrafficSettingActivity.getSavingLayout(this.activity).setLayoutParams(lp);
        SaveTrafficSettingActivity.getSavingLayout(this.activity).setVisibility(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
