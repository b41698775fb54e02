/*
 * Click handler on the push settings screen that starts the PC binding management activity with an
 * explicit intent. The settings activity is not finished here.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.PCBindManagementActivity;
import com.qihoo.browser.activity.PCPushSettingActivity;

public class PushSettingOpenListener implements View.OnClickListener {
    final PCPushSettingActivity activity;

    public PushSettingOpenListener(PCPushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, PCBindManagementActivity.class);
        this.activity.startActivity(intent);
    }
}
