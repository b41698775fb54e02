/*
 * Click listener that forwards a view click to the settings activity's onBackPressed, so the view
 * behaves like the Back key.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.NotificationSettingActivity;

public class NotificationBackClickListener implements View.OnClickListener {
    final NotificationSettingActivity activity;

    public NotificationBackClickListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
