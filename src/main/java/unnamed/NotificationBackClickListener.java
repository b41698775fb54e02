package unnamed;

import android.view.View;

import com.qihoo.browser.activity.NotificationSettingActivity;

public class NotificationBackClickListener implements View.OnClickListener {
    final NotificationSettingActivity activity;

    public NotificationBackClickListener(NotificationSettingActivity paramNotificationSettingActivity) {
        this.activity = paramNotificationSettingActivity;
    }

    /**
     * Goes through onBackPressed so the activity's own back handling still applies.
     */
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
