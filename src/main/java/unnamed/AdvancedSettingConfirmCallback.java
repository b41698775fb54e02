/*
 * Applies a settings reset once it reports success: restores the default settings, turns night
 * mode off, refreshes the weather notification, notifies the current activity and reapplies the
 * orientation setting. A failed reset changes nothing.
 */
package unnamed;

import com.qihoo.browser.activity.AdvancedSettingActivity;

public class AdvancedSettingConfirmCallback implements ResetCallback{
    final AdvancedSettingActivity advancedActivity;

    public AdvancedSettingConfirmCallback(AdvancedSettingActivity advancedSettingActivity) {
        this.advancedActivity = advancedSettingActivity;
    }

    @Override
    public void onReset(boolean bSuccess, int index) {
        if (bSuccess) {
            AdvancedSettingActivity.applyDefaultSettings(advancedActivity);
            advancedActivity.applyNightMode(false);
            WeatherNotifier.refreshNotification(advancedActivity);
            // The current activity may be null, in which case no activity is notified.
            if (AppGlobals.currentActivity != null) {
                AppGlobals.currentActivity.onAction(65994756, new Object[0]);
            }
            OrientationHelper.applyOrientationSetting(advancedActivity);
        }

    }
}
