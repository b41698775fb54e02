/*
 * Back button handler that finishes the save-traffic settings activity, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.SaveTrafficSettingActivity;

public class SaveTrafficBackListener implements View.OnClickListener {
    final SaveTrafficSettingActivity activity;

    public SaveTrafficBackListener(SaveTrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
