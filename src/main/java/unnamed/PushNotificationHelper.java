/*
 * Builds and posts push notifications in several layouts: plain, counting, icon, banner, large
 * banner, big image and hot-search. The constructor caches the NotificationManager, and each show
 * method builds a notification, wraps the caller's intent in a broadcast PendingIntent and posts
 * it under the given id. Custom layouts are filled through RemoteViews, and some paths depend on
 * device model or SDK level. The counting variant also keeps a running count in the shared
 * settings and rewrites the digits in the title to match it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.qihoo.browser.R;

public class PushNotificationHelper {

    private final String tag = "Push";

    private NotificationManager notificationManager = null;
    private Context context = null;

    public PushNotificationHelper(Context context) {
        this.context = context;
        initNotificationManager();
    }

    // 初始化通知栏管理者
    public void initNotificationManager() {
        // The manager is fetched once and only when a context exists, so repeated calls keep the
        // first one.
        if (null == notificationManager && null != context) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    // 展示通知栏
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showBasicNotification(int smallIcon, Intent intent,
            String title, String content, int id, boolean ringflag) {
        // Posts a single notification through the legacy Notification constructor and
        // setLatestEventInfo; the intent is delivered as a broadcast when the user taps it.
        CrashLogger.info(tag,"showBasicStyleNotification");

        Notification notification = null;

        notification = new Notification(smallIcon, title,
                System.currentTimeMillis());

        // Auto-cancel removes the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_HIGH_PRIORITY;

        // Style 102 has no case in getDefaultsFlags, so defaults is set to 1 when ringflag is true.
        if (ringflag) {
            notification.defaults = getDefaultsFlags(102);
        }

        notification.tickerText = title;

        // The request code is the current time cut to an int, which usually differs per call, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier pending intent built
        // from an equal intent.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 更新内容
        notification.setLatestEventInfo(context, title, content, contentIntent);

        notificationManager.notify(id, notification);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showCountNotification(int smallIcon, Intent intent,
            String title, String content, int id, boolean ringflag) {
        // Like showBasicNotification, but also tracks how many such notifications have been posted
        // and reflects that count in the title.
        CrashLogger.info(tag,"showBasicStyleNotification");

        Notification notification = null;

        notification = new Notification(smallIcon, title,
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_HIGH_PRIORITY;

        notification.tickerText = title;

        if (ringflag) {
            // Uses the same defaults code as showBasicNotification.
            notification.defaults = getDefaultsFlags(102);
        }

        PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // A stored count of 0 means no count yet: the title is left as given and the count becomes
        // 1. Any other value means a previous post exists, so the title is rewritten and the count
        // grows by one.
        int infosfrompc = AppGlobals.getSharedManager().getInfoFromPcCount();
        CrashLogger.debug(tag,"new infofrompc num : "
                + infosfrompc);
        if (0 != infosfrompc) {
            // The previous notification under this id is removed before the updated one is posted.
            notificationManager.cancel(id);
            String originTile = title;
            CrashLogger.debug(tag,"old title : " + originTile);
            // Each single digit in the title is replaced by the new count. The matcher scans the
            // unchanged title while indexOf searches the rewritten one from just past the last
            // insertion. Example: stored count 4, title "3 new" becomes "5 new"; title "12 new"
            // becomes "55 new", since every digit is swapped on its own.
            Pattern p = Pattern.compile("\\d{1}");
            Matcher m = p.matcher(originTile);
            int startindex = 0;
            while (m.find()) {
                String digit = m.group();
                startindex = originTile.indexOf(digit, startindex);
                originTile = originTile.substring(0, startindex)
                        + Integer.toString(infosfrompc + 1)
                        + originTile.substring(startindex + digit.length());
                startindex += Integer.toString(infosfrompc + 1).length();
            }

            CrashLogger.debug(tag, "new title : " + originTile);
            notification.setLatestEventInfo(context, originTile, content,
                    contentIntent);
            // The stored count moves ahead by one only after the new title has been built from it.
            AppGlobals.getSharedManager().setInfoFromPcCount(infosfrompc + 1);
            notificationManager.notify(id, notification);

        } else {
            AppGlobals.getSharedManager().setInfoFromPcCount(1);
            notification.setLatestEventInfo(context, title, content,
                    contentIntent);
            notificationManager.notify(id, notification);
        }
        // After either branch, the current activity is asked to refresh, but only while the app is
        // in the foreground.
        if (null != AppGlobals.currentActivity
                && SystemUtils.isAppInForeground(AppGlobals.currentActivity)) {
            AppGlobals.currentActivity.postRefreshMessage();
        }
    }

    /**
     * Posts a notification with a custom layout showing a large icon, title, text and the current
     * time of day.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showIconNotification(String title, String content,
            Intent intent, Bitmap bigIcon, int notificationId, int smallIcon) {
        CrashLogger.info(tag,"showIconStyleNotification");

        NotificationCompat.Builder notificationBuilder = null;
        Notification notification = null;

        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);

        RemoteViews rv = null;

        // One device model, matched by its model-string prefix, gets its own layout; both layouts
        // must contain the recommend_icon, title, content and time views.
        if (android.os.Build.MODEL.startsWith("HUAWEI P7")) {
            rv = new RemoteViews(context.getPackageName(),
                    R.layout.layout_icon_push_notification_hw7);
        } else {
            rv = new RemoteViews(context.getPackageName(),
                    R.layout.layout_icon_push_notification);
        }

        rv.setImageViewBitmap(R.id.recommend_icon, bigIcon);
        rv.setTextViewText(R.id.title, title);
        rv.setTextViewText(R.id.content, content);
        // Hour and minute are zero-padded to two digits: 9:05 is shown as "09 : 05".
        rv.setTextViewText(R.id.time,
                ((currentHour > 9 ? Integer.toString(currentHour) : ("0" + Integer
                        .toString(currentHour)))
                        + " : " + (currentMinute > 9 ? Integer
                        .toString(currentMinute) : ("0" + Integer
                        .toString(currentMinute)))));

        // The custom RemoteViews replaces the standard content layout, while title, text and large
        // icon are still given to the builder.
        notificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(title).setContentText(content)
                .setLargeIcon(bigIcon).setContent(rv).setSmallIcon(smallIcon)
                .setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_SOUND).setPriority(128)
                .setTicker(title);

        PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification = notificationBuilder.setContentIntent(contentIntent)
                .getNotification();

        notificationManager.notify(notificationId, notification);

    }

    /**
     * Posts a notification whose custom layout shows only the banner bitmap; title and text are
     * passed to the builder but not to the custom view, and no defaults are set.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showBannerNotification(String title, String content,
            Intent intent, final Bitmap bigIcon, int notificationId,
            int smallIcon) {
        CrashLogger.info(tag,"showBannerStyleNotification");

        NotificationCompat.Builder notificationBuilder = null;
        Notification notification = null;
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.layout_banner_push_notification);

        rv.setImageViewBitmap(R.id.banner, bigIcon);

        notificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(title).setContentText(content);

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(smallIcon);
        notificationBuilder.setContent(rv);
        notificationBuilder.setPriority(128);
        notificationBuilder.setTicker(title);

        PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification = notificationBuilder.setContentIntent(contentIntent)
                .getNotification();

        notificationManager.notify(notificationId, notification);

    }

    /**
     * Posts a notification whose expanded view is a full banner image and whose collapsed view is
     * the standard title and text.
     */
    public void showLargeBannerNotification(String title, String content,
            Intent intent, final Bitmap bigIcon, int notificationId,
            int smallIcon) {
        CrashLogger.info(tag,"showLargeBannerStyleNotification");

        Notification notification = null;
        NotificationCompat.Builder notificationBuilder = null;

        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.layout_large_banner_push_notification);

        rv.setImageViewBitmap(R.id.banner, bigIcon);

        notificationBuilder = new NotificationCompat.Builder(context);

        // Below Jelly Bean nothing is posted, because the expanded bigContentView used here is not
        // available there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder
                    .setContentTitle(title).setContentText(content)
                    .setSmallIcon(smallIcon);

            PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                    (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setContentIntent(contentIntent);

            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setPriority(128);
            notificationBuilder.setTicker(title);

            notification = notificationBuilder.build();
            // The banner is set as the expanded view after build, so the builder's collapsed view
            // stays as it is.
            notification.bigContentView = rv;

            notificationManager.notify(notificationId, notification);

        }

    }

    /**
     * Posts a big-picture notification; bigIconId names a drawable used as the large icon, while
     * bigIcon is the picture shown when expanded.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showIconBigImageNotification(String title, String content,
            Intent intent, Bitmap bigIcon, int notificationId, int bigIconId,
            int smallIcon) {
        CrashLogger.info(tag,"showIconBigImgStyleNotification");

        Notification notification = null;

        // Devices matched by the DeviceUtils check on Jelly Bean or later get a hand-built
        // expanded view; all other devices use BigPictureStyle.
        if (DeviceUtils.isMeizu()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                    (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                    context)
                    .setLargeIcon(
                            BitmapUtils.decodeResource(
                                    context.getResources(), bigIconId))
                    .setSmallIcon(smallIcon).setContentTitle(title)
                    .setContentText(content).setPriority(128)
                    .setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentIntent(contentIntent).setTicker(title);

            notification = notificationBuilder.build();

            RemoteViews rv = new RemoteViews(
                    AppGlobals.appContext.getPackageName(), R.layout.push_notification_rv);
            rv.setImageViewBitmap(R.id.show_icon_big_image_notification_image_view_bitmap, BitmapUtils
                    .decodeResource(context.getResources(), bigIconId));
            rv.setTextViewText(R.id.title, title);
            rv.setTextViewText(R.id.content, content);
            {
                // The picture is scaled to screen width, keeping its aspect ratio in integer math:
                // 400x200 on a 1080-wide screen gives 1080x540.
                Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bigIcon, bigIcon.getWidth(),
                        bigIcon.getHeight(), SystemInfo.screenWidth,
                        SystemInfo.screenWidth * bigIcon.getHeight()
                                / bigIcon.getWidth());
                CrashLogger.debug(tag,
                        "meizu old w=" + bigIcon.getWidth() + " h="
                                + bigIcon.getHeight() + "   new w="
                                + scaledBitmap.getWidth() + "  h="
                                + scaledBitmap.getHeight());

                rv.setImageViewBitmap(R.id.show_icon_big_image_notification_image_view_bitmap_2, scaledBitmap);
            }

            notification.bigContentView = rv;

            notificationManager.notify(notificationId, notification);
        } else {
            PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                    (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The standard style shows bigIcon when expanded, with the decoded drawable as the
            // collapsed large icon.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

            bigPictureStyle.setBigContentTitle(title)
                    .setSummaryText(content).bigPicture(bigIcon);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                    context)
                    .setLargeIcon(
                            BitmapUtils.decodeResource(
                                    context.getResources(), bigIconId))
                    .setSmallIcon(smallIcon).setContentTitle(title)
                    .setContentText(content).setStyle(bigPictureStyle)
                    .setPriority(128).setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentIntent(contentIntent).setTicker(title);

            notification = notificationBuilder.build();

            notificationManager.notify(notificationId, notification);

        }

    }

    // 展示通知栏
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showHotSearchNotification(String title, String content,
            Intent intent, int notificationId, String[][] searches, int smallIcon) {
        // Posts a notification listing hot search terms next to a fixed icon and the current time.
        CrashLogger.info(tag,"showHotSearchStyleNotification");
        NotificationCompat.Builder nCompat = null;
        Notification notification = null;

        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.layout_hotsearch_push_notification);

        rv.setImageViewResource(R.id.show_hot_search_notification_image_view, R.drawable.push_manager2_get_notification_icon_icon_3);

        // searches must hold at least four rows, and only the first entry of each row is
        // displayed.
        rv.setTextViewText(R.id.search1, searches[0][0]);
        rv.setTextViewText(R.id.search2, searches[1][0]);
        rv.setTextViewText(R.id.search3, searches[2][0]);
        rv.setTextViewText(R.id.search4, searches[3][0]);

        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);

        // Unlike showIconNotification, only the minute is padded: 9:05 is shown as "9 : 05".
        String dt = (Integer.toString(currentHour) + " : " + (currentMinute > 9 ? Integer
                .toString(currentMinute) : ("0" + Integer
                .toString(currentMinute))));

        rv.setTextViewText(R.id.time, dt);

        nCompat = new NotificationCompat.Builder(context)
                .setContentTitle(title).setContentText(content);

        nCompat.setAutoCancel(true);
        nCompat.setDefaults(NotificationCompat.DEFAULT_ALL);
        nCompat.setSmallIcon(smallIcon);
        nCompat.setContent(rv);
        nCompat.setTicker(title);
        nCompat.setPriority(128);

        PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification = nCompat.setContentIntent(contentIntent).build();

        notificationManager.notify(notificationId, notification);

    }

    /**
     * Maps a style code to a notification defaults value, starting from 1; codes 100, 101 and 103
     * override it, and any other code keeps 1.
     */
    private int getDefaultsFlags(int style) {
        int flags = 1;
        switch (style) {
        case 100:
            flags = 0xffffffff;
            break;
        case 101:
            flags = 4;
            break;
        case 103:
            flags = 2;
            break;
        default:
            break;
        }

        return flags;
    }

    public void cancelNotification(int notificationId) {
        // Does nothing when no manager was obtained at construction.
        if (null != notificationManager) {
            notificationManager.cancel(notificationId);
        }
    }

}
