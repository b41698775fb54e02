package unnamed;

import com.qihoo.browser.activity.NotificationSettingActivity;

public class NotificationLevelListener implements ModeSelectListener {
    final NotificationSettingActivity activity;

    public NotificationLevelListener(NotificationSettingActivity paramNotificationSettingActivity) {
        this.activity = paramNotificationSettingActivity;
    }

    @Override
    public void onModeSelected(int paramInt) {
        // Reselecting the current mode does nothing. The extra options are enabled only for mode
        // 0, and the notification is updated after the new mode is saved.
        if (paramInt != BrowserSettings.getInstance().getNotificationMode()) {
            BrowserSettings.getInstance().setNotificationMode(paramInt);
            NotificationSettingActivity.getContentPreference(this.activity).setSummaryNormal(NotificationHelper.getModeSummary(paramInt));
            NotificationSettingActivity.animateRow(this.activity, NotificationSettingActivity.getWeatherRow(this.activity), paramInt == 0);
            NotificationHelper.updateNotification(this.activity.getBaseContext());
        }
    }
}
