/*
 * Static accessors for plugin and Wi-Fi settings kept in one private SharedPreferences file named
 * plugin_setting. Per-plugin values use keys made of the package name plus a fixed suffix, so
 * "a.b" gives "a.b_plugin_version", while global values use fixed keys. Every write goes through
 * CustomPrefs.commit, and the preferences object is cached statically on first use.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class PluginSettings {

    /**
     * Set from the context of the first call and reused afterwards, so contexts passed later are
     * ignored.
     */
    private static SharedPreferences mPref = null;

    private static SharedPreferences getPrefs(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences("plugin_setting", Context.MODE_PRIVATE);
        }
        return mPref;
    }

    public static void setPluginVersion(Context context, String key, String version) {
        SharedPreferences prefs = getPrefs(context);
        key += "_plugin_version";
        Editor editor = prefs.edit().putString(key, version);
        CustomPrefs.commit(editor);
    }

    /**
     * Defaults to "0" when nothing is stored, the same value BrowserPluginManager writes on reset
     * or clean.
     */
    public static String getPluginVersion(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        key += "_plugin_version";
        return prefs.getString(key, "0");
    }

    /**
     * Reads the same key as getPluginVersion but with default "-1", then parses it. "12" gives 12,
     * while a missing key, an empty or non-numeric string, or a number past int range such as
     * "99999999999" gives -1 because the parse exception is swallowed.
     */
    public static int getPluginVersionInt(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        key += "_plugin_version";

        String version = prefs.getString(key, "-1");
        int iv = -1;
        if (!TextUtils.isEmpty(version)) {
            try {
                iv = Integer.valueOf(version);
            } catch (Exception e) {
            }
        }
        return iv;
    }

    /**
     * Removes only the version key; the value stored under the _plugin_version_name suffix stays.
     */
    public static void removePluginVersion(Context context, String pkg) {
        SharedPreferences prefs = getPrefs(context);
        String key = pkg + "_plugin_version";
        Editor editor = prefs.edit().remove(key);
        CustomPrefs.commit(editor);
    }

    public static void setPluginVersionName(Context context, String key, String version) {
        SharedPreferences prefs = getPrefs(context);
        key += "_plugin_version_name";
        Editor editor = prefs.edit().putString(key, version);
        CustomPrefs.commit(editor);
    }

    public static void setHostVersionCode(Context context, int version) {
        CustomPrefs.commit(getPrefs(context).edit().putInt("host_version_code", version));
    }

    public static int getHostVersionCode(Context context) {
        // -1 means no host version has been stored yet.
        return getPrefs(context).getInt("host_version_code", -1);
    }

    public static void setWifiLastPushTime(Context context, long time) {
        SharedPreferences prefs = getPrefs(context);
        String key = "wifi_last_push";
        Editor editor = prefs.edit().putLong(key, time);
        CustomPrefs.commit(editor);
    }

    /**
     * Returns 0 when no push time was stored.
     */
    public static long getWifiLastPushTime(Context context) {
        return getPrefs(context).getLong("wifi_last_push", 0);
    }

    public static void setNotifyMac(Context context, String mac) {
        SharedPreferences prefs = getPrefs(context);
        String key = "notify_mac";
        Editor editor = prefs.edit().putString(key, mac);
        CustomPrefs.commit(editor);
    }

    public static String getNotifyMac(Context context) {
        // Returns an empty string when unset.
        return getPrefs(context).getString("notify_mac", "");
    }

    /**
     * Setter and getter must use the identical suffix string, spelling included, or stored flags
     * stop being found; unset flags read as false.
     */
    public static void setPluginSilentFlag(Context context, String key, boolean silent) {
        SharedPreferences prefs = getPrefs(context);
        key += "_plugin_slient_flag";
        Editor editor = prefs.edit().putBoolean(key, silent);
        CustomPrefs.commit(editor);
    }

    public static boolean isPluginSilent(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        key += "_plugin_slient_flag";
        return prefs.getBoolean(key, false);
    }

    public static void setWifiSsid(Context context, String ssid) {
        SharedPreferences prefs = getPrefs(context);
        String key = "wifi_ssid";
        Editor editor = prefs.edit().putString(key, ssid);
        CustomPrefs.commit(editor);
    }

    public static String getWifiSsid(Context context) {
        // Returns a fixed default SSID when none was stored.
        return getPrefs(context).getString("wifi_ssid", "ChinaNet");
    }

    public static void setBrowserCacheVersion(Context context, int version) {
        SharedPreferences prefs = getPrefs(context);
        String key = "browser_cache_version";
        Editor editor = prefs.edit().putInt(key, version);
        CustomPrefs.commit(editor);
    }

    /**
     * Returns -1 when unset, like the host version code.
     */
    public static int getBrowserCacheVersion(Context context) {
        return getPrefs(context).getInt("browser_cache_version", -1);
    }

    public static void setShowPluginWifiEnter(Context context, boolean show) {
        String key = "show_plugin_wifi_enter";
        Editor editor = getPrefs(context).edit().putBoolean(key, show);
        CustomPrefs.commit(editor);
    }

    /**
     * Takes no value argument and always stores the current SystemInfo.WIFI_NEW_TIPS_VERSION
     * constant.
     */
    public static void setWifiNewTipsVersion(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String key = "wifi_new_tips_version";
        int value = SystemInfo.WIFI_NEW_TIPS_VERSION;
        Editor editor = prefs.edit().putInt(key, value);
        CustomPrefs.commit(editor);
    }

    /**
     * Stored as an int under <pkg>_remote_version, separate from the string local version; reads
     * default to 0.
     */
    public static void setPluginRemoteVersion(Context context, String pkg, int version) {
        SharedPreferences prefs = getPrefs(context);
        String key = pkg + "_remote_version";
        Editor editor = prefs.edit().putInt(key, version);
        CustomPrefs.commit(editor);
    }

    public static int getPluginRemoteVersion(Context context, String pkg) {
        String key = pkg + "_remote_version";
        return getPrefs(context).getInt(key, 0);
    }


}
