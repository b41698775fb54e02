/*
 * Gathers unrelated static helpers for a browser app: URL and file-name parsing, feedback query
 * building, storage and screen queries, shortcut, window and notification setup, launcher and
 * process lookups, and simple timing. Three static timestamps are its only shared state.
 * markStartTime feeds logElapsedTime, markElapsedStart feeds reportElapsedStart, and
 * setNotificationDefaults both reads and updates the last-sound mark. Several helpers catch every
 * exception and return a fallback such as null, -1, 0 or 480 instead of throwing. None of the
 * methods or fields here is synchronized.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.qihoo.browser.BrowserActivity;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import com.qihoo.browser.R;

public class BrowserUtils {

    /**
     * Set by markStartTime and read by logElapsedTime; until the first mark it is 0, so the logged
     * value is then the full epoch time in milliseconds.
     */
    private static long startTimeMillis;
    /**
     * Written only by setNotificationDefaults, and only when that call grants sound.
     */
    private static long lastSoundTimeMillis = 0;
    /**
     * Set by markElapsedStart and read by reportElapsedStart.
     */
    private static long pageStartMillis = 0;

    /**
     * Returns the text after the last '.', or "" for empty input, no dot or a trailing dot. The
     * whole string is searched, not only the last path segment, so "a.b/c" gives "b/c" and
     * "x.html?y=1" gives "html?y=1".
     */
    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }        
        if ((url.lastIndexOf(".") >= 0) && (url.lastIndexOf(".") != url.length() - 1)) {
            return url.substring(url.lastIndexOf(".") + 1);
        }
        return "";
    }

    public static String guessFileName(String url) {

        String decodedUrl = Uri.decode(url);
        if (decodedUrl != null) {
            String pathPart = null;
            int queryIndex = decodedUrl.indexOf('?');
            // If there is a query string, the part before the ? is the URL
            if (queryIndex > 0) {
                pathPart = decodedUrl.substring(0, queryIndex);
            }
            String fileName;
            if (pathPart != null) {
                fileName = getLastPathSegment(pathPart);
                if (fileName != null && fileName.indexOf('.') >= 0) {
                    return fileName;
                }
            }
            fileName = getLastPathSegment(decodedUrl);
            if (fileName != null) {
                int indexOfExt = fileName.lastIndexOf('.');
                if (indexOfExt >= 0 && indexOfExt != fileName.length() - 1) {
                    // Cut the extension at the first character that is neither a letter nor a digit
                    char[] chars = fileName.substring(indexOfExt + 1).toCharArray();
                    // Stays -1 when every extension character is a letter or digit. Otherwise it
                    // is the absolute index of the first other character, e.g. "f.mp3#t" gives 5
                    // and the result "f.mp3".
                    int extEnd = -1;
                    for (int i = 0; i < chars.length; i++) {
                        if (!Character.isLetter(chars[i]) && !Character.isDigit(chars[i])) {
                            extEnd = i + indexOfExt + 1;
                            break;
                        }
                    }
                    // A value of -1 makes the difference negative, and a non-alphanumeric
                    // character right after the dot makes it exactly 1; in both cases the full
                    // name is kept unchanged.
                    if (extEnd - indexOfExt < 2) {
                        return fileName;
                    }
                    return fileName.substring(0, extEnd);
                }
                return fileName;
            }
        }
        // Reached when the decoded URL is null or has no last segment, e.g. it ends with '/'.
        return "downloadfile";
    }

    // Returns the part after the last '/', or null if there is none or the path ends with '/'
    private static String getLastPathSegment(String path) {
        if (path != null && !path.endsWith("/")) {
            int index = path.lastIndexOf('/') + 1;
            if (index > 0) {
                return path.substring(index);
            }
        }
        return null;
    }

    /**
     * Fills the R.string.uranus_feedback_url format with the encoded app version, the URL-encoded
     * OS release and the URL-encoded device model, in that order. It logs the failure and returns
     * null if any step throws.
     */
    public static String getFeedbackUrl(final Context context) {
        String sFeedBack = null;
        try {
            String versionName = getAppVersionName(context);
            String encodedString = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
            String deviceName = URLEncoder.encode(Build.MODEL, "utf-8");
            sFeedBack = context.getResources().getString(R.string.uranus_feedback_url, versionName, encodedString, deviceName);
        } catch (Exception e) {
            CrashLogger.error("Exception", "NavigationPageView.getFeedbackUrlString throw exception, message: " + e.getMessage());
            return null;
        }
        return sFeedBack;
    }

    /**
     * Carries the same version, OS and model values as getFeedbackUrl, but as a query string
     * starting with '?'. It adds a fixed ua value first and the network type last, and the network
     * value from NetworkStateUtils is appended without encoding. It returns null after logging if
     * anything throws.
     */
    public static String buildFeedbackQuery(final Context context) {
        String sFeedBack = null;
        try {
            String versionNameString = getAppVersionName(context);

            StringBuilder query = new StringBuilder();
            query.append("?");
            query.append("ua").append("=").append("aphone");
            query.append("&");
            query.append("appversioncode").append("=").append(versionNameString);
            query.append("&");
            String encodedString = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
            query.append("os").append("=").append(encodedString);
            query.append("&");
            String deviceName = URLEncoder.encode(Build.MODEL, "utf-8");
            query.append("deviceName").append("=").append(deviceName);
            query.append("&");
            query.append("network").append("=").append(NetworkStateUtils.getNetworkType(context));

            sFeedBack = query.toString();
        } catch (Exception e) {
            CrashLogger.error("Exception", "NavigationPageView.getFeedbackUrlString throw exception, message: " + e.getMessage());
            return null;
        }
        return sFeedBack;
    }

    /**
     * Returns this package's versionName, URL-encoded as UTF-8; a null versionName becomes the
     * text "null" through String.valueOf. Any failure prints the stack trace and returns null,
     * which callers then format into their strings.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return URLEncoder.encode(String.valueOf(pi.versionName), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Multiplies the free blocks available to apps by the block size on the external storage root.
     * The block count is widened to long before the multiply, so the product does not overflow
     * int. Returns -1 if any step throws.
     */
    public static long getAvailableStorageBytes() {
        long availableBytes = -1;
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs stat = new StatFs(path);
            long availableBlocks = stat.getAvailableBlocks();
            availableBytes = availableBlocks * stat.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableBytes;
    }

    /**
     * Same as createShortcutWithZoom with zoom off.
     */
    public static final void createShortcut(Context context, String url) {
        createShortcutWithZoom(context, url, false);
    }

    /**
     * Starts the browser activity explicitly, with a custom action and the URL as data. The zoom
     * flag only adds the extra when true, so a receiver sees the extra missing rather than false.
     */
    public static final void createShortcutWithZoom(Context context, String url, boolean zoom) {
        Intent shortcut = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(url));
        if (zoom) {
            shortcut.putExtra("zoomi_page", true);
        }
        shortcut.setComponent(new ComponentName(context, BrowserActivity.class));
        context.startActivity(shortcut);
    }

    /**
     * Reads the width in pixels from the activity's default display. If context is not an
     * Activity, the ClassCastException is caught like any other failure and 480 is returned.
     */
    public static final int getScreenWidth(Context context) {
        int width = 480;  // default value
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width =  metrics.widthPixels;
        } catch (Exception e) {
        }
        return width;
    }
    /**
     * Reads the height the same way but has no fallback, so context must be an Activity or the
     * exception reaches the caller.
     */
    public static final int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
    
    /**
     * Returns true when DeviceUtils reports a menu key by default, without consulting the system.
     * Otherwise it asks ViewConfiguration, the call the NewApi suppression covers.
     */
    @SuppressLint("NewApi")
    public static final boolean hasPermanentMenuKey(Context context) {
        if (DeviceUtils.hasMenuKeyByDefault()) {
            return true;
        } else {
            return ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Does nothing unless DeviceUtils allows the flags. Each branch sets one of the two opposing
     * window flags and clears the other, so this method never leaves both on. context must be an
     * Activity.
     */
    public static final void setFullScreen(boolean isFullScreen, Context context) {
        if (DeviceUtils.supportsFullScreenFlags()) {
            final Window window = ((Activity) context).getWindow();
            if (isFullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Concatenates the arguments with no separator, and a null element appends the text "null". It
     * returns null rather than "" for no arguments or a null array.
     */
    public static final String joinStrings(String... strings) {
        if (strings == null || strings.length == 0) {
            return null;
        } else {
            int stringCount = strings.length;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < stringCount; i++) {
                builder.append(strings[i]);
            }
            return builder.toString();
        }
    }

    /**
     * Downloads the URL as an APK through ApkInstaller and shows toastText as a toast. Nothing is
     * downloaded when the URL has no '/' or ends with one.
     */
    public static void downloadWebFile(Context context, String url, String toastText) {
        try {
            if (Uri.parse(url) == null) {
                CrashLogger.error("info", "uri is null, the webAddress is " + url);
                return;
            }

            String lastSeg = null;
            // Holds the index just past the last '/'. When there is no '/' it is 0, and lastSeg
            // stays null.
            int dot = url.lastIndexOf('/') + 1;
            if (dot > 0) {
                lastSeg = url.substring(dot);
            }

            // Any state other than mounted stops here with a toast: shared storage gets the busy
            // title, and every other state gets the no-card title.
            String status = Environment.getExternalStorageState();
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                int title;
                if (status.equals(Environment.MEDIA_SHARED)) {
                    title = R.string.download_sdcard_busy_dlg_title;
                } else {
                    title = R.string.download_no_sdcard_dlg_title;
                }
                ToastManager.getInstance().showToast(context, context.getResources().getString(title));
                return;
            }

            // A temporary WebView only supplies the default user-agent string for the download
            // request and is destroyed afterwards.
            WebView tempWeb = new WebView(context);
            String download = lastSeg;
            if (!TextUtils.isEmpty(download)) {
                // Any last segment not ending in ".apk" is replaced by a fixed APK name. That name
                // is passed as both of the first two string arguments to ApkInstaller.download.
                if (!download.endsWith(".apk")) {
                    download = "360Launcher.apk";
                }
                ApkInstaller installer = ApkInstaller.getInstance();
                installer.download(context, download, download, "", url,
                        tempWeb.getSettings().getUserAgentString(),
                        "application/vnd.android.package-archive",
                        false, "", 1);
                ToastManager.getInstance().showToast(context, toastText);
            }
            tempWeb.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void markStartTime() {
        startTimeMillis = System.currentTimeMillis();
    }

    public static final void logElapsedTime(String msg) {
        long passedTime = System.currentTimeMillis() - startTimeMillis;
        // Logs msg with the milliseconds since the last markStartTime, under the "forstart" tag.
        CrashLogger.debug("forstart", msg + ":" + passedTime);
    }

    /**
     * Queries each authority's favorites table in array order for a row with the given title whose
     * intent text contains a fixed package string, and stops at the first hit. A failed query is
     * printed and the next authority is tried. An empty array returns false.
     */
    public static boolean isShortcutExists(Context context, String authorities[], String title) {
        boolean smartCardExist = false;
        int i = 0;
        while (i < authorities.length) {
            Cursor c = null;
            String query = "content://" + authorities[i] + "/favorites?" + "notify=true";
            try {
                c = context.getContentResolver().query(Uri.parse(query), new String[]{"title", "iconResource"},
                        "title=? and intent like ?", new String[]{title, "%" + "com.qihoo.browser" + "%"}, null);
                if (c != null && c.moveToFirst()) {
                    smartCardExist = true;
                    // Closed before the break, so the isClosed check in finally does not close it
                    // a second time.
                    c.close();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
            i++;
        }
        return smartCardExist;
    }

    /**
     * Resolves the activity for a MAIN/HOME intent and returns its package. A resolved package of
     * "android" is treated as no default launcher and gives null, and so does any failure.
     */
    public static String getDefaultLauncherPackage(Context context) {
        String launcher = null;
        try {
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.addCategory("android.intent.category.HOME");
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(homeIntent, 0);
            if (resolveInfo != null && resolveInfo.activityInfo != null
                    && !"android".equals(resolveInfo.activityInfo.packageName)) {
                launcher = resolveInfo.activityInfo.packageName;
            }
        } catch (Exception e) {
        }
        return launcher;
    }
    
    /**
     * Reads a public static int from nested class outerClassName + "$" + classname, e.g. "android.R$attr". Any
     * failure returns 0, which cannot be told apart from a real 0.
     */
    public static final int getReflectedIntField(String outerClassName, String classname, String field) {
        int value = 0;
        try {
            Class clazz = Class.forName(outerClassName + "$" + classname);
            value = (Integer) clazz.getField(field).get(null);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }
    
    /**
     * Compares era, year and day of year in the device's default time zone. Times one hour apart,
     * at 23:30 and 00:30 local, count as different days.
     */
    public static final boolean isSameDay(long firstTime, long secondTime) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstTime);

        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondTime);

        return (first.get(Calendar.ERA) == second.get(Calendar.ERA)
            && first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
            && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Posts an auto-cancelling notification with sound that opens the browser activity with tab_id
     * set to tabId, and tickerText doubles as its title. The fixed 110 is both the PendingIntent
     * request code and the notification id. A later call therefore replaces the shown
     * notification, and FLAG_UPDATE_CURRENT makes the pending intent carry the new extras.
     */
    public static final void showTicketNotification(int tabId, String tickerText, String message, Context context) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        int icon = R.drawable.subscribe_ticket_icon;

        int requestCode = 110;

        Intent ticketIntent = new Intent(context, BrowserActivity.class);
        ticketIntent.putExtra("tab_id", tabId);
        ticketIntent.setAction("subscuribe_ticket_action");
        PendingIntent ticketPendingIntent  = PendingIntent.getActivity(context, requestCode, ticketIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification();
        notification.icon = icon;
        notification.tickerText = tickerText;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.contentIntent = ticketPendingIntent;
        notification.setLatestEventInfo(context, tickerText, message, ticketPendingIntent);

        mNotificationManager.notify(requestCode, notification);
    }

    /**
     * 判断应用是否在前台运行
     *
     * @param activity
     * @return 是否在前台返回正确结果；否则认为是在前台运行
     */
    public static boolean isAppForeground(Activity activity) {
        try {
            String packageName = activity.getPackageName();
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task is requested. A top activity from this package means
            // foreground, while an empty list or another package gives false.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null
                    && tasks.size() > 0
                    && packageName.equals(tasks.get(0).topActivity
                            .getPackageName())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    /**
     * Sound plus lights only if more than 5000 ms passed since the last sounded notification;
     * otherwise lights only. Calls at 0 s, 3 s and 6 s sound, stay silent, then sound again. The
     * first call always sounds, since the mark starts at 0. Replaces notification.defaults rather than adding
     * to it.
     */
    public static void setNotificationDefaults(Notification notification){
        // A null notification is ignored and leaves the sound mark unchanged.
        if (notification != null) {
            long curMillis = System.currentTimeMillis();
            long frequency = curMillis - lastSoundTimeMillis;
            if (frequency > 5000) {
                CrashLogger.debug("notification", "notification need souds time=" + frequency);
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                lastSoundTimeMillis = System.currentTimeMillis();
            } else {
                CrashLogger.debug("notification", "notification not need souds time=" + frequency);
                notification.defaults = Notification.DEFAULT_LIGHTS;
            }
        }
    }

    /**
     * Asks the system to kill the background processes of each running process, except the default
     * launcher, this app's own process name, and a fixed exact name and name prefix.
     */
    public static void killBackgroundApps(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        Intent homeIntent = new Intent();
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setAction(Intent.ACTION_MAIN);

        String launcherPackage = BrowserUtils.getDefaultLauncherPackage(context);
        // Taken from processName because it is compared against running process names.
        String browserPackage = context.getApplicationInfo().processName;
        for (int i = 0; processes != null && i < processes.size(); i++) {
            ActivityManager.RunningAppProcessInfo process = processes.get(i);
            // When no default launcher was found, this check is skipped and the launcher gets no
            // exclusion of its own.
            if (!TextUtils.isEmpty(launcherPackage) && process.processName.equals(launcherPackage)) {
                continue;
            }

            if (process.processName.equals("com.qihoo.appstore")) {
                continue;
            }

            if (process.processName.startsWith("com.qihoo360.mobilesafe")) {
                continue;
            }

            if (!process.processName.equals(browserPackage)) {
                activityManager.killBackgroundProcesses(process.processName);
            }
        }
    }

    public static void markElapsedStart() {
        // Sets the start mark read by reportElapsedStart.
        pageStartMillis = System.currentTimeMillis();
    }

    /**
     * Pairs with markElapsedStart. Stores the elapsed milliseconds, or -1 when success is false.
     */
    public static void reportElapsedStart(boolean success) {
        // Without a prior markElapsedStart the mark is 0, so a successful report stores the full
        // epoch time.
        long elapsed = success ? (System.currentTimeMillis() - pageStartMillis) : -1;
        CustomPrefs.getInstance().setConfigIndexRequestTime(elapsed);
    }
}
