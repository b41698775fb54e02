package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.qihoo.browser.R;

/**
 * The notification-bar side of the settings: the weather/hot-word notification (shown through
 * WeatherNotifier) and its mode summaries, the browser's visibility as the notifications see it, and
 * cancelling a download's notification.
 */
public class NotificationHelper {

    /** Whether the browser screen is visible; BrowserActivity sets it invisible when it is destroyed. */
    public static VisibilityState state;

    /** Summary text of a notification mode: 0 weather, 1 hot words. */
    public static int getLevelSummaryRes(int level) {
        return level == 1 ? R.string.notification_mode_hotword : R.string.notification_mode_weather;
    }

    public static int getModeSummary(int mode) {
        return getLevelSummaryRes(mode);
    }

    public static void applyNotification(Context context, boolean enable) {
        WeatherNotifier.applyNotificationSetting(context, enable);
    }

    public static void updateNotification(Context context) {
        WeatherNotifier.refreshNotification(context);
    }

    /** The id of the downloads' notifications (DownloadService); each is tagged with its download's title. */
    public static final int DOWNLOAD_ID = 0x19880515;

    /** Removes the notification of the download with this title. */
    public static void cancelNotification(Context context, String title) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(title, DOWNLOAD_ID);
    }
}
