package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.weather.WeatherBroadcast;

/**
 * Alarms that wake WeatherBroadcast, which refreshes the weather (or hotword) notification.
 * Request code 0 is the weather refresh, 1 the hotword update.
 */
public class WeatherAlarm {
    private static final long REFRESH_PERIOD = 3 * 60 * 60 * 1000L;

    /** At start-up: the next weather refresh comes one period from now. */
    public static void schedule(Context context) {
        scheduleRefresh(context, REFRESH_PERIOD);
    }

    public static void scheduleRefresh(Context context, long delayMillis) {
        set(context, 0, delayMillis);
    }

    public static void scheduleUpdate(Context context, long delayMillis) {
        set(context, 1, delayMillis);
    }

    public static void cancelAlarm(Context context, int requestCode) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent(context, requestCode));
    }

    private static void set(Context context, int requestCode, long delayMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pendingIntent(context, requestCode));
    }

    private static PendingIntent pendingIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, WeatherBroadcast.class);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
