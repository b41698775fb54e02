/*
 * Applies a newly chosen notification mode on the settings screen.
 */
package unnamed;

import com.qihoo.browser.activity.NotificationSettingActivity;

public class NotificationLevelListener implements ModeSelectListener {
    final NotificationSettingActivity activity;

    public NotificationLevelListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeSelected(int mode) {
        // Reselecting the current mode does nothing. A new mode is stored, its summary written and
        // the weather row animated, with true passed only for mode 0; the notification is then
        // updated.
        if (mode != BrowserSettings.getInstance().getNotificationMode()) {
            BrowserSettings.getInstance().setNotificationMode(mode);
            NotificationSettingActivity.getContentPreference(this.activity).setSummaryNormal(NotificationHelper.getModeSummary(mode));
            NotificationSettingActivity.animateRow(this.activity, NotificationSettingActivity.getWeatherRow(this.activity), mode == 0);
            NotificationHelper.updateNotification(this.activity.getBaseContext());
        }
    }
}
