/*
 * Fetches plugin update records from a remote endpoint, parses them into PluginUpdateInfo objects
 * keyed by package name, and answers version, URL and priority questions from that in-memory map.
 * pullUpdateInfo issues a GET request, and its success callback passes the body to
 * handleUpdateJsonResult. That method fills the map and then either reports the outcome to a
 * listener or, when there is no listener, checks the preload plugins and starts a full download if
 * any is missing or below its forced minimum version. The query methods return defaults (null, 0
 * or false) until a pull has filled the map. A single lazily created instance holds the map.
 */
package com.qihoo.browser.plugin.update;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qihoo.browser.plugin.BrowserProxyApplication;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.INetClientListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigUtil;
import unnamed.BrowserPluginManager;
import unnamed.PluginSettings;
import unnamed.PluginPackageConfig;
import unnamed.PluginDownloadManager;
import unnamed.UpdateListener;
import unnamed.PluginUtils;
import unnamed.FileLog;
import unnamed.SystemInfo;
import unnamed.Logger;
import unnamed.AppGlobals;

public class PluginUpdateConfig {
    private static final String TAG = "PluginUpdateConfig";

    /**
     * Created on first insert; null means no update data has been received yet.
     */
    HashMap<String, PluginUpdateInfo> mUpdateMap;
    /**
     * Fixed at construction: true only when both the build debug flag and the shared manager's
     * debug switch are on. It selects the debug URL and headers.
     */
    private boolean DEBUG = false;
    /**
     * Sent only when DEBUG is set; its Host header names the debug server.
     */
    private Map<String, String> mDebugHeaders = new HashMap();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile PluginUpdateConfig sInstance;

    private PluginUpdateConfig() {
        DEBUG = SystemInfo.debugMode && AppGlobals.getSharedManager().isDebugEnabled();
        mDebugHeaders.put("Host", "debug.plugin-update.example");
    }

    public static PluginUpdateConfig getInstance() {
        if (sInstance == null) {
            synchronized (PluginUpdateConfig.class) {
                if (sInstance == null) {
                    sInstance = new PluginUpdateConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing on unsupported devices. Otherwise it pulls with no plugin name and no listener,
     * which sends handleUpdateJsonResult down the automatic download path.
     */
    public void pullUpdateInfo() {
        if (BrowserPluginManager.isSupported()) {
            pullUpdateInfo(null, null);
        }
    }

    /**
     * Returns at once, without notifying the listener, when the URL is empty. Otherwise the result
     * arrives asynchronously: the listener gets false on network failure or on an exception
     * escaping handleUpdateJsonResult, which reports parse outcomes itself.
     */
    public void pullUpdateInfo(final String pluginName, final UpdateListener listener) {
        String url = getUpdateUrl(DEBUG);
        Logger.d(TAG, "pullUpdateInfo url=" + url);
        FileLog.appendLog("pullUpdateInfo url=" + url, null);
        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG, "plugin update url is null, pleasecheck ......");
            return;
        }

        // Debug requests carry the extra headers; release requests pass null.
        Map<String, String> headers = DEBUG ? mDebugHeaders : null;
        NetClient.getInstance().executeGetRequestNotPassProxy(url, headers, null, false,
                null, new INetClientListener() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(String content, Object... objects) {
                        String msg = "pull plugin update info success... ---> content=" + content;
                        Logger.d(TAG, msg);
                        FileLog.appendLog(msg, null);
                        try {
                            handleUpdateJsonResult(content, listener, pluginName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onPullUpdateStatus(pluginName, false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Object object) {
                        String msg = "pull plugin update failture.... and errorcode=" + statusCode;
                        Logger.d(TAG, msg);
                        FileLog.appendLog(msg, null);
                        if (listener != null) {
                            listener.onPullUpdateStatus(pluginName, false);
                        }
                    }
                });
    }

    /**
     * 解析更新信息；没有 listener 时检查本地插件，需要时重新下载
     */
    final void handleUpdateJsonResult(String jsonStr, UpdateListener listener, String pluginName) {

        // An empty body returns without telling the listener. Each later failure case reports
        // false to the listener and writes its own marker to the file log.
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.d(TAG, "PluginUpdateConfig # handleJsonResult params is null");
            return;
        }

        List<PluginUpdateInfo> plugins = null;
        JSONObject jsonObject = null;
        Gson gson = new Gson();
        try {
            FileLog.appendLog("js1:" + jsonStr, null);
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            FileLog.appendLog("js2:", e);
        }
        if (null == jsonObject) {
            if (listener != null) {
                listener.onPullUpdateStatus(pluginName, false);
            }
            FileLog.appendLog("js3:", null);
            return;
        }
        // optInt yields 0 when errno is absent, so a missing field counts as success; any positive
        // value is a failure.
        int errno = jsonObject.optInt("errno");
        if (errno > 0) {
            if (listener != null) {
                listener.onPullUpdateStatus(pluginName, false);
            }
            FileLog.appendLog("js4:", null);
            return;
        }
        // records holds the JSON array as text, which Gson parses separately into a list.
        String records = jsonObject.optString("records");

        if (TextUtils.isEmpty(records)) {
            Logger.d(TAG, "records is null, please check.....");
            if (listener != null) {
                listener.onPullUpdateStatus(pluginName, false);
            }
            FileLog.appendLog("js5:", null);
            return;
        }

        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // PluginUpdateInfo objects rather than plain maps.
            Type type = new TypeToken<List<PluginUpdateInfo>>() {
            }.getType();
            plugins = gson.fromJson(records, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            FileLog.appendLog("js6:", e);
        }

        if (null == plugins) {
            if (listener != null) {
                listener.onPullUpdateStatus(pluginName, false);
            }
            FileLog.appendLog("js7:", null);
            return;
        }

        // Entries are merged into the map: a package already present is overwritten, and packages
        // absent from this response keep their earlier info.
        addPluginUpdateInfo(plugins);
        if (listener != null) {
            listener.onPullUpdateStatus(pluginName, true);
        }
        // Only a listener-less pull checks local plugins. The loop stops at the first preload
        // package that is not installed or that was just deleted as too old, and one
        // downloadAllPlugins call then covers them all. Example: with A installed and B missing,
        // installAll becomes false at B and a download starts.
        if (listener == null && BrowserPluginManager.isSupported()) {
            List<String> plugs = PluginPackageConfig.getInstance()
                    .getPreloadPackages();
            boolean installAll = true;
            for (String s : plugs) {
                if (!BrowserPluginManager.isPluginInstalled(BrowserProxyApplication.getInstance()
                        .getApplicationContext(), s)) {
                    installAll = false;
                    break;
                }
                if (deleteLocalIfNecessary(BrowserProxyApplication.getInstance()
                        .getApplicationContext(), s)) {
                    installAll = false;
                    break;
                }
            }
            if (!installAll) {
                PluginDownloadManager.getInstance().downloadAllPlugins();
            }
        }
    }

    /**
     * @return true 本地插件版本过低，已删除
     */
    public boolean deleteLocalIfNecessary(Context appCtx, String pluginPkg) {
        // Example: a local version of 205 with a forced minimum of 206 deletes the APK and the
        // stored version and returns true. A version of 0 (none recorded), or any package whose
        // minimum is 0, is never deleted.
        int currentVersionCode = PluginSettings.getPluginVersionInt(appCtx, pluginPkg);
        if (currentVersionCode > 0 && currentVersionCode < getFoceUpdateVersion(pluginPkg)) {
            String filePath = BrowserPluginManager.getPluginApkPath(appCtx,
                    pluginPkg);
            PluginUtils.deleteFilePath(filePath);
            PluginSettings.removePluginVersion(appCtx, pluginPkg);
            return true;
        }
        return false;
    }

    /**
     * One hardcoded package name has a floor of 206; every other name, null included, gets 0,
     * which turns off forced deletion for it.
     */
    public static int getFoceUpdateVersion(String pluginName) {
        int minVersion = 0;
        if ("cn.qihoo.browser.reader".equals(pluginName)) {
            minVersion = 206;
        }
        return minVersion;
    }

    /**
     * The %1$s slot in either base URL is filled with a fixed version string before AppConfigUtil
     * appends its common parameters.
     */
    private String getUpdateUrl(boolean t) {
        String BASE_URL = t ? "http://10.16.57.47/index?c=updateplug&v=%1$s"
                : "http://plugin-update.example/index?c=updateplug&v=%1$s";
        String sz = String.format(BASE_URL, "699.24");
        return AppConfigUtil.appendCommonParams(sz, true, true);
    }

    /**
     * 增加一个更新信息
     */
    public void addPluginUpdateInfo(String pluginPkg, PluginUpdateInfo info) {
        // A later put for the same package replaces the earlier info.
        if (mUpdateMap == null) {
            mUpdateMap = new HashMap<String, PluginUpdateInfo>();
        }
        mUpdateMap.put(pluginPkg, info);
    }

    /**
     * 增加多个更新信息
     *
     */
    public void addPluginUpdateInfo(List<PluginUpdateInfo> plugins) {
        // Null entries in the list are skipped.
        for (PluginUpdateInfo info : plugins) {
            if (info != null) {
                addPluginUpdateInfo(info.getPluginPkg(), info);
            }
        }
    }

    /**
     * 获取更新信息实体类
     */
    public PluginUpdateInfo getPluginUpdateInfo(String pluginPkg) {
        if (mUpdateMap != null) {
            return mUpdateMap.get(pluginPkg);
        }
        return null;
    }

    /**
     * 获取插件最新版本
     */
    public int getRemoteVersion(String pluginPkg){
        // Returns 0 when there is no map, an empty name, an unknown package or a version code that
        // is not an integer; every exception is swallowed. Example: "215" returns 215, and "2.1.5"
        // returns 0.
        try{
            if (mUpdateMap == null) {
                return 0;
            }
            if (TextUtils.isEmpty(pluginPkg)) {
                return 0;
            }

            PluginUpdateInfo info = mUpdateMap.get(pluginPkg);
            if (info != null) {
                return Integer.parseInt(info.getVersionCode());
            }
        }catch (Exception e){
        }
        return 0;
    }

    /**
     * 插件是否可更新
     */
    public boolean isPluginNeedUpdate(String pluginPkg,String curVersionCode) {
        // True only when both codes parse as integers and the remote one is strictly greater.
        // Example: remote "12" and current "10" give true; equal codes, or a code that fails to
        // parse, give false.
        if (mUpdateMap == null) {
            return false;
        }
        if (TextUtils.isEmpty(pluginPkg)) {
            return false;
        }
        if (TextUtils.isEmpty(curVersionCode)) {
            return false;
        }
        PluginUpdateInfo updateInfo = getPluginUpdateInfo(pluginPkg);
        if (null == updateInfo) {
            return false;
        }
        String versionCode = updateInfo.getVersionCode();
        int newVersion, curVersion;
        try {
             newVersion = Integer.parseInt(versionCode);
             curVersion = Integer.parseInt(curVersionCode);
             Logger.d(TAG, "remoteVersion="+newVersion+"; curVersion="+curVersion);
            if (newVersion > curVersion ) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Logger.d(TAG, "versionCode NumberFormatException");
        }
        return false;
    }

    /**
     * Null when no data has been pulled or the package has no record.
     */
    public String getPluginUpdateUrl(String pluginPkg) {
        if (mUpdateMap != null) {
            PluginUpdateInfo updateInfo = getPluginUpdateInfo(pluginPkg);
            if (updateInfo != null) {
                return updateInfo.getUrl();
            }
        }
        return null;
    }

    /**
     * Returns 0 when nothing is known for the package, which equals
     * PluginUpdatePriority.RECOMMAND, so isRecommandUpdate is also true for a package with no
     * update info.
     */
    public int getUpdateLevel(String pluginPkg) {
        if (mUpdateMap != null) {
            PluginUpdateInfo updateInfo = getPluginUpdateInfo(pluginPkg);
            if (updateInfo != null) {
                return updateInfo.getPriority();
            }
        }

        return 0;
    }

    /**
     * 紧急更新
     */
    public boolean isEmergencyUpdate(String pluginPkg) {
        // Compares against the EMERGENCY priority value, 1.
        return getUpdateLevel(pluginPkg) == PluginUpdatePriority.EMERGENCY;
    }
    /**
     * 推荐更新
     */
    public boolean isRecommandUpdate(String pluginPkg) {
        return getUpdateLevel(pluginPkg) == PluginUpdatePriority.RECOMMAND;
    }
}
