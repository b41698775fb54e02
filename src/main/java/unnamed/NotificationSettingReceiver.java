package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.activity.NotificationSettingActivity;

public class NotificationSettingReceiver extends BroadcastReceiver {
    final NotificationSettingActivity activity;

    /**
     * Private; outside the class, construction goes through the two-argument form.
     */
    private NotificationSettingReceiver(NotificationSettingActivity paramNotificationSettingActivity) {
        this.activity = paramNotificationSettingActivity;
    }

    // The second parameter only selects this constructor from outside the class.
    public NotificationSettingReceiver(NotificationSettingActivity paramNotificationSettingActivity, NotificationBackClickListener token) {
        this(paramNotificationSettingActivity);
    }

    /**
     * Every city_changed broadcast it receives redraws the city summary; the intent's contents are not read.
     */
    public void onReceive(Context paramContext, Intent paramIntent) {
        NotificationSettingActivity.updateCitySummary(this.activity);
    }
}
