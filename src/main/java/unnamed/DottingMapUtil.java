/*
 * Builds the parameter strings and URLs that dotting requests carry. sendStatsData copies three
 * preference switches into DottingConfig and stores a full and a short device parameter string;
 * both are empty when basic dotting is off. The URL builders add func_mod, v and wid to a base URL
 * and then the dot's own parameters, skipping prd, func_mod, wid, v and c. toJsonString drops the
 * same keys when a dot is stored. The put helpers never place a null value into a map.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.browser.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DottingMapUtil {

    /**
     * The three switches are set first. An encoding failure in either builder then skips the
     * remaining parameter setters and is only logged.
     */
    public static void sendStatsData() {
        try {
            DottingConfig config = DottingConfig.getInstance();
            config.setBasicEnabled(CustomPrefs.getInstance().isPrefShouldBasedDotting());
            config.setEssentialEnabled(CustomPrefs.getInstance().isPrefShouldEssFuncDotting());
            config.setFunctionEnabled(CustomPrefs.getInstance().isPrefShouldExtFuncDotting());
            config.getStatistics().setFullParams(buildDottingParams());
            config.getStatistics().setSimpleParams(buildSimpleParams());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.error("Dottinghelper", "初始打点数据异常" + e.getMessage());
        }

    }

    /**
     * Each key=value pair is followed by '&', so the string ends with '&'. Most values go through
     * URLEncoder with UTF-8, while verc, vern, mid and wid are appended unencoded.
     */
    private static String buildDottingParams() throws UnsupportedEncodingException {
        if (!CustomPrefs.getInstance().isPrefShouldBasedDotting()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // The long side comes first: for example, a 1080 by 1920 screen gives "1920*1080".
        String densityStr = Math.max(SystemInfo.screenWidth, SystemInfo.screenHeight) + "*" + Math.min(SystemInfo.screenWidth, SystemInfo.screenHeight);
        DecimalFormat df = new DecimalFormat("#.00");
        // "#.00" keeps two decimals and drops a leading zero, so 4.5 gives "4.50" and 0.5 gives
        // ".50".
        String densityMiniStr = df.format(getScreenInches());
        // Any state that is not Wi-Fi is reported as mobile.
        String net = NetworkStateUtils.isWifi(AppGlobals.appContext) ? "wifi" : "";
        if (TextUtils.isEmpty(net)) {
            net = "mobile";
        }
        // Empty when no last location is known; the same check guards latitude below.
        String longitude = AmapLocator.getInstance().getLastLocation() == null ? "" : AmapLocator.getInstance().getLastLocation().getLongitude() + "";

        String latitude = AmapLocator.getInstance().getLastLocation() == null ? "" : AmapLocator.getInstance().getLastLocation().getLatitude() + "";

        sb.append("verc").append("=").append(SystemInfo.versionCode).append("&");
        sb.append("vern").append("=").append(SystemInfo.versionName).append("&");
        sb.append("plat").append("=").append(java.net.URLEncoder.encode(SystemInfo.appName, "UTF-8")).append("&");
        sb.append("osver").append("=").append(java.net.URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")).append("&");
        sb.append("mdl").append("=").append(java.net.URLEncoder.encode(Build.MODEL, "UTF-8")).append("&");
        sb.append("dip").append("=").append(java.net.URLEncoder.encode(densityStr, "UTF-8")).append("&");
        sb.append("scr").append("=").append(java.net.URLEncoder.encode(densityMiniStr, "UTF-8")).append("&");
        sb.append("chl").append("=").append(java.net.URLEncoder.encode(getChannel(), "UTF-8")).append("&");
        sb.append("stamp").append("=").append(java.net.URLEncoder.encode(System.currentTimeMillis() + "", "UTF-8")).append("&");
        sb.append("mid").append("=").append(SystemInfo.deviceId).append("&");
        sb.append("wid").append("=").append(SystemInfo.verifyId).append("&");
        sb.append("imei").append("=").append(java.net.URLEncoder.encode(StringUtil.MD5Encode(SystemInfo.getDeviceId(AppGlobals.appContext)), "UTF-8")).append("&");
        sb.append("wifimac").append("=").append(java.net.URLEncoder.encode(StringUtil.MD5Encode(SystemInfo.getMacAddress(AppGlobals.appContext)), "UTF-8")).append("&");
        sb.append("net").append("=").append(java.net.URLEncoder.encode(net, "UTF-8")).append("&");
        sb.append("rt").append("=").append(java.net.URLEncoder.encode(String.valueOf(ShareCacheManager.getInstance().getRunTimes()), "UTF-8")).append("&");
        sb.append("longtitude").append("=").append(java.net.URLEncoder.encode(longitude, "UTF-8")).append("&");
        sb.append("latitude").append("=").append(java.net.URLEncoder.encode(latitude, "UTF-8")).append("&");
        sb.append("carrier").append("=").append(java.net.URLEncoder.encode(SystemInfo.serviceProvider, "UTF-8")).append("&");
        sb.append("ip").append("=").append(java.net.URLEncoder.encode(NetworkStateUtils.getIpAddress(), "UTF-8")).append("&");
        sb.append("auo").append("=").append(java.net.URLEncoder.encode(String.valueOf(ShareCacheManager.getInstance().getAutoOpenCount()), "UTF-8")).append("&");
        sb.append("usetime").append("=").append(java.net.URLEncoder.encode(String.valueOf(CustomPrefs.getInstance().getUseDuration()), "UTF-8")).append("&");
        sb.append("pv").append("=").append(java.net.URLEncoder.encode(DottingRecorder.getBaseCount(BaseDkKeys.pageViewKey) + "", "UTF-8")).append("&");
        sb.append("st").append("=").append(java.net.URLEncoder.encode(DottingRecorder.getBaseCount(BaseDkKeys.startupKey) + "", "UTF-8")).append("&");
        return sb.toString();
    }

    /**
     * Pixel diagonal divided by densityDpi. Example: 1080 by 1920 at 480 dpi gives sqrt(1166400 +
     * 3686400) ≈ 2202.9, and 2202.9 / 480 ≈ 4.59.
     */
    private static double getScreenInches() {
        double width = SystemInfo.screenWidth;
        double width2 = Math.pow(width, 2);

        double height = SystemInfo.screenHeight;
        double height2 = Math.pow(height, 2);

        double ceil = Math.sqrt(width2 + height2);
        double res = ceil / SystemInfo.densityDpi;
        return res;
    }

    /**
     * The same version, platform, screen, channel, wid, network and usetime fields as
     * buildDottingParams. It leaves out mid, imei, wifimac, location, carrier, ip, the counters
     * and the timestamp.
     */
    private static String buildSimpleParams() throws UnsupportedEncodingException {
        if (!CustomPrefs.getInstance().isPrefShouldBasedDotting()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        String densityStr = Math.max(SystemInfo.screenWidth, SystemInfo.screenHeight) + "*" + Math.min(SystemInfo.screenWidth, SystemInfo.screenHeight);
        DecimalFormat df = new DecimalFormat("#.00");
        String densityMiniStr = df.format(getScreenInches());
        String net = NetworkStateUtils.isWifi(AppGlobals.appContext) ? "wifi" : "";
        if (TextUtils.isEmpty(net)) {
            net = "mobile";
        }
        sb.append("verc").append("=").append(SystemInfo.versionCode).append("&");
        sb.append("vern").append("=").append(SystemInfo.versionName).append("&");
        sb.append("plat").append("=").append(java.net.URLEncoder.encode(SystemInfo.appName, "UTF-8")).append("&");
        sb.append("osver").append("=").append(java.net.URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")).append("&");
        sb.append("mdl").append("=").append(java.net.URLEncoder.encode(Build.MODEL, "UTF-8")).append("&");
        sb.append("dip").append("=").append(java.net.URLEncoder.encode(densityStr, "UTF-8")).append("&");
        sb.append("scr").append("=").append(java.net.URLEncoder.encode(densityMiniStr, "UTF-8")).append("&");
        sb.append("chl").append("=").append(java.net.URLEncoder.encode(getChannel(), "UTF-8")).append("&");
        sb.append("wid").append("=").append(SystemInfo.verifyId).append("&");
        sb.append("net").append("=").append(java.net.URLEncoder.encode(net, "UTF-8")).append("&");
        sb.append("usetime").append("=").append(java.net.URLEncoder.encode(String.valueOf(CustomPrefs.getInstance().getUseDuration()), "UTF-8")).append("&");
        return sb.toString();
    }

    /**
     * An empty channelId is replaced by the default and written back to SystemInfo, so later calls
     * return that value.
     */
    private static String getChannel() {
        if (TextUtils.isEmpty(SystemInfo.channelId)) {
            SystemInfo.channelId = "vendorwireless";
        }
        return SystemInfo.channelId;
    }

    /**
     * A null value leaves the map untouched, including any value already stored under the key.
     */
    public static void putIfNotNull(Map<String, String> m, String key, String value) {
        if (null != value) {
            m.put(key, value);
        }
    }

    public static void putLong(Map<String, String> m, String key, long value) {
        putIfNotNull(m, key, Long.toString(value));
    }

    /**
     * Negative values are left out: -1 adds nothing, while 0 is stored as "0".
     */
    public static void putLongIfNonNegative(Map<String, String> m, String key, long value) {
        if (value >= 0) putIfNotNull(m, key, Long.toString(value));
    }

    /**
     * A null map gives "{}". The skipped keys match those the URL builders skip, because both
     * builders add func_mod, v and wid themselves.
     */
    public static String toJsonString(Map<String, String> params) {
        JSONObject json = new JSONObject();
        if (null != params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    String key = entry.getKey();
                    if (key.equals("prd")
                            || key.equals("func_mod")
                            || key.equals("wid")
                            || key.equals("v")
                            || key.equals("c"))
                        continue;
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return json.toString();
    }

    /**
     * Returns null for an empty base URL. The stored JSON values are appended after func_mod, v
     * and wid. If the message does not parse, the URL gets only those three.
     */
    static String buildUrlWithRecord(String baseUrl, PushDottingRecord record) {
        if (TextUtils.isEmpty(baseUrl)) return null;
        Uri parsed = Uri.parse(baseUrl);
        Uri.Builder builder = parsed.buildUpon();

        builder.appendQueryParameter("func_mod", record.getType());
        builder.appendQueryParameter("v", SystemInfo.versionName);
        builder.appendQueryParameter("wid", SystemInfo.verifyId);

        try {
            JSONObject json = new JSONObject(record.getMessage());
            JSONArray keys = json.names();

            if (keys != null) {
                for (int i = 0; i < keys.length(); ++i) {
                    String key = keys.getString(i);
                    builder.appendQueryParameter(key, json.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.build().toString();
    }

    /**
     * Same layout, built from a live map, so p must not be null. Parameters follow HashMap
     * iteration order, so their order in the URL is not fixed.
     */
    static String buildUrlWithFuncMode(String baseUrl, DottingType funcMode, HashMap<String, String> p) {
        if (TextUtils.isEmpty(baseUrl)) return null;
        Uri parsed = Uri.parse(baseUrl);
        Uri.Builder builder = parsed.buildUpon();

        builder.appendQueryParameter("func_mod", funcMode.name());
        builder.appendQueryParameter("v", SystemInfo.versionName);
        builder.appendQueryParameter("wid", SystemInfo.verifyId);

        Set<Map.Entry<String, String>> set = p.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String key = entry.getKey();
            if (key.equals("prd")
                    || key.equals("func_mod")
                    || key.equals("wid")
                    || key.equals("v")
                    || key.equals("c"))
                continue;

            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }


}
