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
    private NotificationSettingReceiver(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    // The second parameter only selects this constructor from outside the class.
    public NotificationSettingReceiver(NotificationSettingActivity activity, NotificationBackClickListener token) {
        this(activity);
    }

    /**
     * Every city_changed broadcast it receives redraws the city summary; the intent's contents are not read.
     */
    public void onReceive(Context context, Intent intent) {
        NotificationSettingActivity.updateCitySummary(this.activity);
    }
}
