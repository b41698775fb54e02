/*
 * Static helpers for the app-task feature: package lookups, server addresses that depend on the
 * environment, signed recharge requests, click and page-view reports, and a list of saved task
 * apps. The test server is chosen only when debug mode and the test-server setting are both on,
 * and getRequestHeaders supplies the Host header only in that case. The saved list is a JSON array
 * string in browser settings: saveTaskApp appends an entry, removeTaskApp filters entries by
 * appid, and loadSavedTaskApps rebuilds TaskAppItem objects from it. startDownload only checks
 * storage and free space before a download.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.INetClientListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

public class TaskAppUtils {
    public static final String[] DOWNLOAD_COLUMNS = {
            "_id",
            "_data",
            "total_bytes",
            "current_bytes",
            "download_speed",
            "status",
            "mimetype",
            "uri",
            "taskId"
    };

    public static List<PackageInfo> installedPackages = null;

    /**
     * Filled once by the static block below, and handed out by getRequestHeaders only in the test
     * environment.
     */
    public static Map<String, String> requestHeaders = new HashMap<String, String>();

    static {
        requestHeaders.put("Host", "recharge.example");
    }

    public TaskAppUtils() {
    }

    /**
     * Returns false when the package manager throws NameNotFoundException; the stack trace is
     * printed, so a package that is not installed also shows up in the log.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if(packageInfo != null) {
                installed = true;
            }
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * The package manager returns null here when the package has no launchable activity or is not
     * installed.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Both conditions must hold, so with debug mode off the production URLs are always used,
     * whatever the setting says.
     */
    public static boolean isTestEnvironment() {
        return SystemInfo.debugMode && BrowserSettings.getInstance().isTestServerEnabled();
    }

    /**
     * The returned pattern has a single %s for the phone number, to be filled with String.format.
     */
    public static String getOpenUrl() {
        String openUrl;
        if(!isTestEnvironment()) {
            openUrl = "http://recharge.example/index/open?phone=%s";
        } else {
            openUrl = "http://10.16.15.215/index/open?phone=%s";
        }
        return openUrl;
    }

    public static String getCompleteUrl() {
        String completeUrl;
        if(!isTestEnvironment()) {
            completeUrl = "http://recharge.example/index/complete?phone=%s";
        } else {
            completeUrl = "http://10.16.15.215/index/complete?phone=%s";
        }
        return completeUrl;
    }

    /**
     * Both variants end in '?' and carry no parameters; the recharge request sends its fields as
     * POST body parameters instead.
     */
    public static String getRechargeUrl() {
        String rechargeUrl;
        if(!isTestEnvironment()) {
            rechargeUrl = "http://recharge.example/index/recharge?";
        } else {
            rechargeUrl = "http://10.16.15.215/index/recharge?";
        }
        return rechargeUrl;
    }

    /**
     * In production this returns null, so NetClient gets no extra headers.
     */
    public static Map<String, String> getRequestHeaders() {
        Map<String, String> headers = null;
        if(isTestEnvironment()) {
            headers = requestHeaders;
        } else {
            headers = null;
        }
        return headers;
    }

    /**
     * Posts the recharge fields to the recharge URL together with an MD5 token. The token is built
     * from phone, appid, a fixed string, size, carrier and the URL-encoded app content, in that
     * order. For example, with phone "138", appid "7", size 100, carrier "cm" and content "a b",
     * the hash input is "138" + "7" + fixed string + "100" + "cm" + "a+b".
     */
    public static void submitRecharge(String phone, String carrier, String appid,
      long size, String appContent, String remark, INetClientListener listener) {
         Map jsonParams = new HashMap();
         jsonParams.put("carrier", carrier);
         // Appending an empty string sends the long size as its decimal text.
         jsonParams.put("size", size + "");
         jsonParams.put("phone", phone);
         jsonParams.put("appid", appid);
         jsonParams.put("remark", remark);
         // Java platforms are required to support UTF-8, so the catch is not expected to run; if
         // it did, both app_content and token would be missing from the request.
         try {
             jsonParams.put("app_content", URLEncoder.encode(appContent, "UTF-8"));
             String token = phone + appid + "<TOKEN_SALT>" + size + carrier
                            + URLEncoder.encode(appContent, "UTF-8");
             jsonParams.put("token", Md5Utility.md5(token));
         } catch(UnsupportedEncodingException e1) {
         }
         NetClient.getInstance().executePostRequest(getRechargeUrl(), getRequestHeaders(), jsonParams, listener);
    }

    /**
     * Sends the click as a GET request, with each value URL-encoded into the query and "from"
     * always set to 2. For a base B, a mid of "x" and position 3, the URL becomes B +
     * "?m2=…&mid=x&ct=<millis>&model=…&adindex=3&asin=…&from=2". The result is only logged by
     * ClickDottingListener.
     */
    public static void reportClick(String baseUrl, TaskAppItem appItem, String mid, int position) {
        Map jsonParams = new HashMap();
        try {
            jsonParams.put("m2", URLEncoder.encode(SystemInfo.verifyId, "UTF-8"));
            jsonParams.put("mid", URLEncoder.encode(mid, "UTF-8"));
            jsonParams.put("ct", URLEncoder.encode(Calendar.getInstance().getTimeInMillis() + "", "UTF-8"));
            jsonParams.put("model", URLEncoder.encode(Build.MODEL, "UTF-8"));
            jsonParams.put("adindex", URLEncoder.encode(position + "", "UTF-8"));
            jsonParams.put("asin", URLEncoder.encode(appItem.getAsin(), "UTF-8"));
            jsonParams.put("from", URLEncoder.encode("2", "UTF-8"));
            baseUrl = baseUrl + "?m2=" + URLEncoder.encode(
                                     SystemInfo.verifyId, "UTF-8") + "&mid="
                                     + URLEncoder.encode(mid, "UTF-8") + "&ct=" +
                                     URLEncoder.encode(Calendar.getInstance().getTimeInMillis()+ "", "UTF-8")
            +"&model=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&adindex=" + URLEncoder
                                     .encode(position+"", "UTF-8")
            + "&asin=" + URLEncoder.encode(appItem.getAsin(), "UTF-8") + "&from="
            + URLEncoder.encode("2", "UTF-8");
        }
        catch(Exception e) {
            // If anything throws partway, baseUrl keeps the value passed in and the request still
            // goes out without a query string.
            e.printStackTrace();
        }
        Logger.debug("freeTaskDotting", "click :" + baseUrl);
        NetClient.getInstance().executeGetRequest(baseUrl, null, null, new ClickDottingListener(appItem));
    }

    /**
     * Posts a page view. m2, mid and st go into the URL query; the body holds those three plus
     * "asin", a URL-encoded JSON array with one {adindex, asin} entry per item in list order. For
     * two items with asins "a" and "b", the array is
     * [{"adindex":"0","asin":"a"},{"adindex":"1","asin":"b"}].
     */
    public static void reportPageView(String baseUrl, List<TaskAppItem> appItems, String mid) {
        Map jsonParams = new HashMap();
        try {
            jsonParams.put("m2", URLEncoder.encode(SystemInfo.verifyId, "UTF-8"));
            jsonParams.put("mid", URLEncoder.encode(mid, "UTF-8"));
            jsonParams.put("st", URLEncoder.encode(Calendar.getInstance().getTimeInMillis() + "", "UTF-8"));
            String asins = "[";
            int i = 0;
            for (TaskAppItem item : appItems) {
                asins += "{\"adindex\":\"" + i + "\",\"asin\":\"" + item.getAsin() + "\"},";
                i++;
            }
            // Removes the trailing comma only when at least one item was added, so an empty list
            // yields "[]".
            if (i > 0) {
                asins = asins.substring(0, asins.length() - 1);
            }
            asins += "]";
            Logger.debug("freeTaskDotting", "asinss ------ : " + asins);
            jsonParams.put("asin", URLEncoder.encode(asins, "UTF-8"));
            baseUrl = baseUrl + "?m2=" + URLEncoder.encode(
                                      SystemInfo.verifyId, "UTF-8") + "&mid="
                                      + URLEncoder.encode(mid, "UTF-8")
            + "&st=" + URLEncoder.encode(Calendar.getInstance().getTimeInMillis() + "", "UTF-8");
        }
        catch(Exception e) {
            // On an exception the body may hold only some of the fields and baseUrl may have no
            // query, but the POST is still sent.
            e.printStackTrace();
        }
        Logger.debug("freeTaskDotting", baseUrl);
        NetClient.getInstance().executePostRequest(baseUrl, null, jsonParams, new PvDottingListener());
    }

    /**
     * Appends the item as a new entry without checking for an existing one, so the same appid can
     * appear more than once; removeTaskApp later drops every such entry. putOpt skips null values,
     * so those keys are simply absent. If the stored string cannot be parsed, the JSONException is
     * swallowed and nothing is written.
     */
    public static void saveTaskApp(TaskAppItem appItem) {
        String jsonStr = BrowserSettings.getInstance().getSavedTaskApps();
        try {
            JSONObject json = new JSONObject();
            json.putOpt("appid", appItem.getAppid());
            json.putOpt("asin", appItem.getAsin());
            json.putOpt("adtitle", appItem.getAdtitle());
            json.putOpt("addesc", appItem.getAddesc());
            json.putOpt("imgurls", appItem.getImgurls());
            json.putOpt("appver", appItem.getAppver());
            json.putOpt("pkgsize", appItem.getPkgsize());
            json.putOpt("pkgname", appItem.getPkgname());
            json.putOpt("download", appItem.getDownload());
            json.putOpt("targeturl", appItem.getTargeturl());
            json.putOpt("retargeting_url", appItem.getRetargeting_url());
            json.putOpt("is_extend", appItem.getIs_extend());
            json.putOpt("rankscore", appItem.getRankscore());
            json.putOpt("appscore", appItem.getAppscore());
            json.putOpt("apkid", appItem.getApkid());
            json.putOpt("finish_data", appItem.getFinish_data());
            JSONArray jsonArray = null;
            if(!TextUtils.isEmpty(jsonStr)) {
                jsonArray = new JSONArray(jsonStr);
            } else {
                jsonArray = new JSONArray();
            }
            jsonArray.put(json);
            BrowserSettings.getInstance().setSavedTaskApps(jsonArray.toString());
        } catch(JSONException e) {
        }
    }

    /**
     * Rebuilds the array with every entry whose appid differs from the item's, then writes it
     * back. An empty stored string writes "[]", and a parse error leaves the stored value as it
     * was.
     */
    public static void removeTaskApp(TaskAppItem appItem) {
        String jsonStr = BrowserSettings.getInstance().getSavedTaskApps();
        JSONArray jsonArray = new JSONArray();
        try {
            if(!jsonStr.isEmpty()) {
                JSONArray appArray = new JSONArray(jsonStr);
                int length = appArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = appArray.optJSONObject(i);
                    if(item.optInt("appid") != appItem.getAppid()) {
                        jsonArray.put(item);
                    }
                }
            }
            BrowserSettings.getInstance().setSavedTaskApps(jsonArray.toString());
        } catch(JSONException e) {
        }
    }

    /**
     * Returns null when nothing is stored or the string cannot be parsed, and otherwise a list in
     * stored order. Each entry is turned back into text and read by TaskAppItem.fromJSON.
     */
    public static List<TaskAppItem> loadSavedTaskApps() {
        String jsonStr = BrowserSettings.getInstance().getSavedTaskApps();
        try {
            if(!TextUtils.isEmpty(jsonStr)) {
                JSONArray appArray = new JSONArray(jsonStr);
                int length = appArray.length();
                List<TaskAppItem> savedApps = new ArrayList<TaskAppItem>();
                for (int i = 0; i < length; i++) {
                    JSONObject item = appArray.optJSONObject(i);
                    TaskAppItem appItem = new TaskAppItem();
                    appItem.fromJSON(item.toString());
                    savedApps.add(appItem);
                }
                return savedApps;
            }
        }
        catch(JSONException e) {
        }
        return null;
    }

    public static boolean startDownload(Context context, long totalSize) {
        boolean isSuccessed = false;
        // "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state shows a
        // notice toast and returns false.
        if(!Environment.getExternalStorageState().equals("mounted")) {
            String toastStr = context.getResources().getString(R.string.info_from_pc_image_save_image_toast_msg);
            ToastManager.getInstance().showNotice(context, toastStr);
        } else {
            try {
                // Any exception from the free-space check is treated as not enough room: an error
                // toast is shown and false is returned.
                DiskCacheManager.getInstance(context).ensureFreeSpace(new File(BrowserConfig.downloadPath), totalSize, 4);
                isSuccessed = true;
            } catch(Exception e) {
                String errStr = context.getResources().getString(R.string.free_task_download_mem_full_hint);
                ToastManager.getInstance().showError(context, errStr);
            }
        }
        return isSuccessed;
    }
}
