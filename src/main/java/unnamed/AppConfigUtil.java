/*
 * Gathers config helpers: it checks whether the activity window stored in CustomPrefs covers the
 * current time, appends shared query parameters, loads and stores Parcel-marshalled config,
 * downloads the welcome image and sends signed activity reports. getConfigFile is the one path
 * rule for readConfigBytes, storeParcel and WelcomeImageLoadListener, so a stored copy in the
 * files dir takes the place of the bundled asset of the same name. A report flows from
 * sendDotRequest to getAntiCheatUrl, which may return empty to cancel it, and then to NetClient
 * with a DotReportListener.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

import com.global.ec.EC;
import com.qihoo.browser.component.update.models.VideoPlayPageRegularModel;
import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;
import com.qihoo.browser.util.AntiUtil;
import com.qihoo.volley.net.NetClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import com.qihoo.browser.R;

public class AppConfigUtil {
    /**
     * 是否处于活动期
     */
    public static boolean isActivityPeriodActive() {
        boolean hasStartTimeAndEndTime = CustomPrefs.getInstance().hasActivityTime();
        boolean isInDateRange = isInDateRange();

        // Active only when both times are set and now lies between them, inclusive.
        return hasStartTimeAndEndTime && (isInDateRange);
    }

    /**
     * 返回当前的时间是否大于或者等于{@code CustomPrefs.getActivityStartTime()}
     * 且小于或者等于{@code CustomPrefs.getActivityEndTime()}
     */
    private static boolean isInDateRange() {
        boolean result = false;

        String startTime = CustomPrefs.getInstance().getActivityStartTime();
        String endTime = CustomPrefs.getInstance().getActivityEndTime();
        // A missing or empty bound gives false before any parsing.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }

        // A bad date or non-numeric value throws, and the catch turns that into false.
        try {
            // demo contains "-" means 2012-12-11
            // the default form demo is 1234567890
            if (startTime.contains("-")) {
                // A date is parsed in the default time zone to that day's midnight, so an end of
                // "2012-12-11" means 00:00 on that day, not its end.
                startTime = "" + new SimpleDateFormat("yyyy-MM-dd").parse(startTime).getTime();
            }

            if (endTime.contains("-")) {
                endTime = "" + new SimpleDateFormat("yyyy-MM-dd").parse(endTime).getTime();
            }

            // Both bounds and now are epoch milliseconds, so a stored numeric value must be in
            // millis, not seconds.
            long now = Calendar.getInstance().getTimeInMillis();
            long startTimeLong = Long.parseLong(startTime);
            long endTimeLong = Long.parseLong(endTime);

            // now <= ed && now >= st
            if (now >= startTimeLong && now <= endTimeLong) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * baseUrl must already have a query, since every parameter starts with "&", e.g. "a?id=1"
     * becomes "a?id=1&prd=...&wid=...".
     */
    public static String appendCommonParams(String baseUrl, boolean useChannel, boolean useVersion) {
        // Values are appended without URL encoding.
        return new StringBuffer(baseUrl)
                .append("&prd=" + "360androidbrowser")
                .append(useChannel ? ("&chl=" + SystemInfo.channelId) : "")
                .append(useVersion ? ("&verc=" + SystemInfo.versionCode) : "")
                .append("&wid=" + SystemInfo.verifyId)
                .append("&device_os=" + Build.VERSION.RELEASE).toString();
    }

    public static VideoPlayPageRegularModel loadVideoPlayPageModel(Context context) {
        VideoPlayPageRegularModel model = null;
        // The file holds marshalled Parcel bytes, not JSON text.
        byte[] data = readConfigBytes(context, "videoplaypageregular.json");

        // A null or empty read leaves the model null.
        if (data != null && data.length > 0) {
            android.os.Parcel p = Parcel.obtain();
            try {
                p.unmarshall(data, 0, data.length);
                // Rewinds so createFromParcel reads from the start.
                p.setDataPosition(0);
                model = VideoPlayPageRegularModel.CREATOR.createFromParcel(p);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // The OOM is reported and logged, then swallowed, so the caller just gets null.
                UmengEventManager.getInstance().onOOM(context);
                FileLog.appendLog("parseVideoPlayPageRegularModel : OOM", e);
            } finally {
                // The Parcel is returned to the pool on every path, including errors.
                p.recycle();
            }
        }

        return model;
    }

    /**
     * Prefers the copy in the files dir written by storeParcel, else the asset under
     * navigation_config/. Returns null on any read error or failed close.
     */
    public static byte[] readConfigBytes(Context context, String file) {
        InputStream is = null;
        byte[] data = null;
        try {
            File f = AppConfigUtil.getConfigFile(context, file);
            // A stored copy always takes the place of the asset once it exists.
            if (f.exists()) {
                is = new FileInputStream(f);
            } else {
                is = context.getAssets().open("navigation_config/" + file);
            }
            data = FileUtils2.readStreamToBytes(is);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close discards bytes that were already read.
                    data = null;
                }
            }
        }
        return data;
    }

    public static File getConfigFile(Context context, String name) {
        // The name is used as a plain child of the files dir, with no subfolder.
        return new File(context.getFilesDir(), name);
    }

    public static void downloadWelcomeImage(final Context context, String url, final String target) {
        List<String> list = new ArrayList<String>();
        list.add(url);
        // This is a one-item batch; the listener saves the bitmap under target in the files dir.
        NetClient.getInstance().batchLoadImage(list, new WelcomeImageLoadListener(context, target));
    }

    public static void storeParcel(Context context, Parcel parcel, String target) {
        // An empty target stores nothing; a failed write is only logged.
        if (!TextUtils.isEmpty(target)) {
            // These raw bytes can be read back only through Parcel.unmarshall, as
            // loadVideoPlayPageModel does.
            byte[] data = parcel.marshall();
            File f = getConfigFile(context, target);
            if (!FileUtils2.writeBytesToFile(data, f.getAbsolutePath())) {
                Logger.error("cloudconfig", "store parcel to " + target + " failed, why?");
            }
        }
    }

    public static boolean isDefaultImageUrl(String url) {
        // The empty check comes first, so null returns false without reaching equals.
        return !TextUtils.isEmpty(url) && "http://p0.images.example/t01cba3069560303ebd.png".equals(url);
    }

    /**
     * @param context Context
     * @param url     原始url
     * @return 返回加密后的url
     */
    public static String getAntiCheatUrl(Context context, String url) {
        // 空的url不打点
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // 开关关闭，则不打点
        if (null != AppConfigState.freeFlowConfig) {
            // The cached AppConfigState config wins. Only when it is null is the config loaded,
            // and a failed load leaves the switch treated as on.
            if (AppConfigState.freeFlowConfig.getFree_activity_anti_cheat_dot_switch() == 0) {
                Logger.info("DEBUG_JNI", "活动打点关闭1");
                return "";
            }
        } else {
            FreeFlowConfigModel model = FreeFlowConfigManager.loadFreeFlowConfig(context);
            if (null != model) {
                if (model.getFree_activity_anti_cheat_dot_switch() == 0) {
                    Logger.info("DEBUG_JNI", "活动打点关闭2");
                    return "";
                }
            }
        }

        // 是否为真机，不是真机不打点
        if (!ClipboardUtil.isDebugBuild()) {
            EmulatorResult emulatorInfo = EC.detect(context);
            Logger.info("DEBUG_JNI", "isEmulater = " + emulatorInfo.emulatorFlag + " (0=真机，1=模拟器)");
            int isEmulater = emulatorInfo.emulatorFlag;
            // 0=真机,1=模拟器
            if (1 == isEmulater) {
                return "";
            }
        }

        // Examples: "a" becomes "a?wid=..."; "a?x=1&y=2" becomes "a?x=1&y=2&wid=...".
        if (!url.contains("?")) {
            url = url + "?";
        }

        // A wid already in the URL is kept and not duplicated.
        if (!url.contains("wid=")) {
            if (!url.endsWith("?")) {
                url = url + "&wid=" + SystemInfo.getVerifyId();
            } else {
                url = url + "wid=" + SystemInfo.getVerifyId();
            }
        }

        url = AntiUtil.composeAuthUrl(context, url);
        Logger.info("DEBUG_JNI", "活动打点url: " + url);

        // A null or unsigned result from composeAuthUrl becomes "", which callers treat as "do not
        // report".
        if (TextUtils.isEmpty(url) || !url.contains("&sign=")) {
            Logger.info("DEBUG_JNI", "url没有加密，不打点");
            url = "";
        }

        return url;
    }

    /**
     * 发送打点请求
     *
     * @param context
     * @param actype  打点类型
     */
    public static void sendDotRequest(Context context, String actype) {
        if (TextUtils.isEmpty(actype) || context == null) {
            return;
        }
        // The resource string must already hold a query, because "&actype=" is appended directly
        // and getAntiCheatUrl then adds "&wid=".
        String url = context.getResources().getString(R.string.activity_anti_cheats) + "&actype=" + actype;
        url = getAntiCheatUrl(context, url);
        if (!TextUtils.isEmpty(url)) {
            // The listener receives actype, not the URL, and only logs the outcome.
            NetClient.getInstance().executeGetRequest(url, new DotReportListener(actype));
        }
    }

    /**
     * 对URL排序
     */
    public static String sortUrlQuery(String url) {
        String afterSort = "";
        URL getUrl = null;
        String[] sort = null;
        StringBuilder builder = null;
        try {
            getUrl = new URL(url);
            // A URL with no query makes getQuery return null. The NPE that follows is caught and
            // gives "".
            sort = getUrl.getQuery().split("&");
            Arrays.sort(sort);
            builder = new StringBuilder();
            for (String pair : sort) {
                builder.append(pair);
            }
            afterSort = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return afterSort;
    }

}
