/*
 * Back button handler that finishes the push settings activity, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.PCPushSettingActivity;

public class PushSettingBackListener implements View.OnClickListener {
    final PCPushSettingActivity activity;

    public PushSettingBackListener(PCPushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
