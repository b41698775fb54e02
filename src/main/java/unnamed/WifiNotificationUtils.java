/*
 * Decides whether to post a free Wi-Fi notification and posts it. checkAndNotifyWifi first runs
 * shouldShowWifiNotification, then walks the latest scan results and hands the first network whose
 * SSID is in the '#'-separated cloud list to showWifiNotification, which applies strength and time
 * limits before posting under one fixed notification id. The throttling state, last push time and
 * last notified BSSID, lives in PluginSettings and is written just before posting. Exceptions on
 * the scan path are printed, not thrown.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.List;
import com.qihoo.browser.R;

/**
 * 弹窗wifi逻辑
 */
public class WifiNotificationUtils {

    // 检查扫描到的wifi并发通知
    public static void checkAndNotifyWifi(Context context) {
        try {
            // 是否显示免费wifi
            if (!shouldShowWifiNotification(context)) {
                return;
            }

            // 获取wifi列表
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // getScanResults returns the results of the last completed scan; no new scan is
            // started here.
            List<ScanResult> scanResults = wifiManager.getScanResults();

            if (scanResults != null) {
                // 得到配置
                String wifiConfig = PluginSettings.getWifiSsid(context);
                CrashLogger.debug("WifiNotificationUtils",
                        "cloud wifi config=" + wifiConfig);
                // 判断配置
                if (TextUtils.isEmpty(wifiConfig)
                        || "NULL".equalsIgnoreCase(wifiConfig)) {
                    // An empty config or the literal "NULL" in any letter case turns the feature
                    // off.
                    return;
                }
                // A config such as "CafeNet#Airport" yields two names; empty pieces from "##" are
                // skipped by the isEmpty check below.
                String[] wifiSsids = wifiConfig.split("#");

                for (ScanResult result : scanResults) {

                    // 99 stays if the level calculation throws, and that value still passes the
                    // strength check in showWifiNotification.
                    int signalLevel = 99;
                    try {
                        // With 100 levels the result lies in 0..99, which is the range the
                        // threshold of 50 applies to.
                        signalLevel = WifiManager.calculateSignalLevel(
                                result.level, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String ssid = result.SSID;
                    String bssid = result.BSSID;

                    boolean configContainsSsid = false;
                    if (wifiSsids != null) {
                        // Config entries are trimmed but the scanned SSID is compared as is; once
                        // a match is found the flag stays true for the remaining entries.
                        for (String ssidFromConfig : wifiSsids) {
                            // 与配置中的某项相等即可
                            if (!TextUtils.isEmpty(ssidFromConfig)
                                    && (configContainsSsid || ssidFromConfig
                                            .trim().equals(ssid))) {
                                configContainsSsid = true;
                            }
                        }
                    }

                    if (configContainsSsid) {
                        // wifi信号足够强时弹框(与上次弹框的wifi不是同一wifi时，允许弹框)
                        showWifiNotification(context, ssid, bssid, signalLevel);
                        // The loop stops at the first configured network even when
                        // showWifiNotification then declines to post, so later matches are not
                        // tried.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showWifiNotification(Context context, String ssid,
            String bssid, int level) {
        // Anything below 50 on the 0..99 scale is treated as too weak.
        if (level < 50) {
            return;
        }
        long lastAlertTime = PluginSettings.getWifiLastPushTime(context);
        long now = System.currentTimeMillis();
        // No more than one notification per hour for any network.
        if (now - lastAlertTime < 60 * 60 * 1000) {
            return;
        }

        // The network notified last time waits 12 hours instead: two hours after a push, a
        // different BSSID passes but the same one stops here.
        if (PluginSettings.getNotifyMac(context).equals(bssid)
                && now - lastAlertTime < 12 * 60 * 60 * 1000) {
            return;
        }
        // An empty BSSID leaves the stored one unchanged, yet the push time below is still
        // updated.
        if (!TextUtils.isEmpty(bssid)) {
            PluginSettings.setNotifyMac(context, bssid);
        }

        // The time is saved before the notification is built, so an exception while posting still
        // counts toward the hourly limit.
        PluginSettings.setWifiLastPushTime(context, now);
        CrashLogger.debug("WifiNotificationUtils", "showNotification");

        String title = context.getResources().getString(
                R.string.wifi_notification_title);
        String content = context.getResources().getString(
                R.string.wifi_notification_content);

        Intent intent = FreeWifiIntents.createMainActivityIntent();
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.layout_notification_wifi);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts, and
        // FLAG_IMMUTABLE keeps the receiving side from changing its intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setImageViewResource(R.id.icon, R.drawable.notification_wifi);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.content, content);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.notification_wifi).setOngoing(
                false);

        Notification n = builder.setTicker(title).setAutoCancel(true)
                .setContentIntent(pendingIntent).build();
        // The custom view is assigned after build and replaces the builder's content layout.
        n.contentView = contentView;

        // flags is overwritten outright, leaving only auto-cancel set.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means each post replaces the previous one, and cancelWifiNotification removes
        // it by the same id.
        manager.notify(R.id.APPLICATION_NOTIFY_ID_FREE_WIFI, n);
    }

    /**
     * Checks run in order and the first failing one returns false; only the Wi-Fi-off case also
     * cancels a notification already shown. Once every check passes, an upgrade or fresh install
     * resets and clears the installed free Wi-Fi plugin, and the method still returns true.
     */
    private static boolean shouldShowWifiNotification(Context context) {
        // 插件不支持时不显示
        if (!BrowserPluginManager.isSupported()) {
            return false;
        }

        // A separately installed free Wi-Fi app suppresses the notification.
        if (PluginUtils.isAppInstalled(context, "com.qihoo.freewifi")) {
            return false;
        }

        if (!isWifiEnabled(context)) {
            cancelWifiNotification(context);
            return false;
        }

        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // 锁屏时不要显示
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            return false;
        }

        // wifi activity在运行不显示
        if (isFreeWifiActivityRunning(context)) {
            return false;
        }

        // 免费wifi通知开关
        if (!AppGlobals.getSharedManager().isFreeWifiNotifyEnabled()) {
            return false;
        }

        int lastCacheVersionCode = PluginSettings.getBrowserCacheVersion(context);
        // A stored value of -1 or a version code older than the running one triggers the reset;
        // the new version is saved first, so it runs once per version.
        if (lastCacheVersionCode == -1
                || SystemInfo.versionCode > lastCacheVersionCode) {
            // 更新了新版本重置plugin状态

            CrashLogger.debug("WifiNotificationUtils",
                    "update or new install reset plugin");

            PluginSettings.setBrowserCacheVersion(context, SystemInfo.versionCode);
            if (BrowserPluginManager.isPluginInstalled(context,
                    "com.qihoo.freewifi")) {

                CrashLogger.debug("WifiNotificationUtils",
                        "reset plugin and clean plugin");

                BrowserPluginManager.resetPlugin(context,
                        "com.qihoo.freewifi");
                BrowserPluginManager.clearPluginApk(context,
                        "com.qihoo.freewifi");
            }
        }

        return true;

    }

    public static void cancelWifiNotification(Context context) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(R.id.APPLICATION_NOTIFY_ID_FREE_WIFI);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static boolean isFreeWifiActivityRunning(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top activity of the most recent task is compared, by its exact class name.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList.size() > 0
                && "com.qihoo.browser.activity.BrowserFreeWiFiActivity".equals(
                        taskList.get(0).topActivity.getClassName())) {
            return true;
        } else {
            return false;
        }
    }

}
