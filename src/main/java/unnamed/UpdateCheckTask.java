/*
 * Checks a server for a newer app version in the background and shows the outcome to the user.
 * checkUpdate launches the task only if no check is already running, guarded by a class-wide flag.
 * fetchUpdate then syncs the server clock, sends the request through requestUpdate and
 * parseResponse, retries once on errno 999, and records or clears a mandatory update in
 * BrowserSettings. onPostExecute passes the result to handleResult, which clears the flag and
 * picks a status message or an update or download dialog. The activity is held weakly and released
 * after the result, so one instance serves one check.
 */
package unnamed;

import android.app.Activity;

import com.qihoo.appstore.updatelib.AppInfo;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.qihoo.browser.dialog.DialogUtil;

import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

public class UpdateCheckTask extends BackgroundTask {
    /**
     * Held weakly so a pending check does not keep a closed activity alive. After handleResult
     * nulls it, checkUpdate on the same instance returns at once.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Shared by every instance and guarded by the class lock. It is set when a task is launched
     * and cleared at the start of handleResult, so a second checkUpdate while one is in flight
     * launches nothing.
     */
    private static boolean running = false;
    /**
     * True for a user-requested check. It shows the progress dialog, sends x-type "manual",
     * reports failures and up-to-date results, and makes showPrompt open the update dialog even
     * for a version already asked about.
     */
    private final boolean manual;

    /**
     * Progress dialog supplied through setDialog and driven only on manual checks.
     */
    ProgressDialog dialog = null;
    private final int minDelayMillis = 2000;//最短弹框时间

    /**
     * Set when the task is launched; handleResult subtracts it from the finish time to get how
     * long the check took.
     */
    private long startTime =0L; //用户检测升级的开始时间

    public UpdateCheckTask(Activity activity, boolean manual) {
        activityRef = new WeakReference<Activity>(activity);
        this.manual = manual;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs off the UI thread; the returned UpdateInfo, or null on any failure, arrives in
        // onPostExecute.
        return fetchUpdate(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // doInBackground returns only an UpdateInfo or null, so the cast holds.
        handleResult((UpdateInfo) result);
    }

    /** The timed check (UpdateManagerTask, every 72 h), which the browser screen posts at its start. */
    public static ScheduledTask getTask(Activity activity) {
        return new UpdateManagerTask(activity);
    }

    public void setDialog(ProgressDialog dialog){
        this.dialog = dialog;
    }

    /** The timed check's start (UpdateManagerTask): a check as checkUpdate starts it. */
    public void start() {
        checkUpdate();
    }

    public void checkUpdate() {
        Logger.debug("update", "UpdateManager>checkUpdate() oncall");
        // Once handleResult has run, the reference is null, so a reused instance returns here
        // without showing anything.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // Dismissing first resets a dialog still visible from an earlier request before it is
        // shown again.
        if(manual && dialog != null){
            if (dialog.isShowing())
                dialog.dismiss();
            dialog.show();
        }

        // The class lock makes the test-and-set of running atomic across instances: the first
        // caller launches the task, and later callers only log.
        synchronized (UpdateCheckTask.class) {
            if (!running) {
                startTime = System.currentTimeMillis();
                execute((Void)null);
                running = true;
            } else {
                Logger.debug("update",
                        "Update manager is running already, do nothing");
            }
        }

    }

    protected UpdateInfo fetchUpdate(Object... params) {
        AppInfo appInfo = null;
        // The optional first argument is an AppInfo. When present, it is attached to the result,
        // makes a clock-sync failure non-fatal, and lets handleResult open the download dialog.
        if(params!=null&&params[0]!=null&&params[0] instanceof AppInfo){
            appInfo = (AppInfo) params[0];
        }
        Thread.currentThread().setName(getClass().getName());
        final Activity activity = activityRef.get();
        // A missing or finishing activity means nobody will see the result, so the check stops
        // before any network work and handleResult receives null.
        if (null == activity || activity.isFinishing()) {
            Logger.debug("update", "##############################################");
            Logger.warn("update",
                    "Activity gone. nobody cares about the update anymore, quit update check.");
            return null;
        }

        // The test server is used only when both the debug flag and the shared setting are on;
        // requestUpdate repeats this test to add a Host header.
        boolean testServer = SystemInfo.debugMode
                && AppGlobals.getSharedManager().isTestServerEnabled();
        int urlResId = testServer ? R.string.test_update_interface
                : R.string.update_interface;
        String url = activity.getString(urlResId);

        url = AppConfigUtil.appendCommonParams(url, false, false);

        Logger.debug("update", "##############################################");
        Logger.debug("update", "Start checking update info");
        Logger.debug("update", url);


        ServerTimeSync timeSync = ServerTimeSync.getInstance();
        long timeOffset = timeSync.getServerTimeOffset();
        // fetchServerTime is tried only when no offset is cached. The check gives up only if both
        // return Long.MAX_VALUE and no AppInfo was passed.
        if (timeOffset == Long.MAX_VALUE && timeSync.fetchServerTime() == Long.MAX_VALUE && appInfo == null) {// 先获取服务器时间同步
            Logger.warn("update", "Failed to get get timestamp from server, quit.");
            return null;
        }

        UpdateInfo result = requestUpdate(url,
                SystemInfo.appName,
                SystemInfo.versionNameCache,
                ServerTimeSync.getInstance().getEncryptedTimestamp(),
                SystemInfo.channelId);

        // On errno 999 the t value from the response is stored as the server time, and the request
        // is sent once more with a timestamp built from it. A second 999 is passed on as is.
        if (null != result && result.errno == 999) {
            timeSync.saveServerTimeOffset(result.serverTime);

            // retry
            result = requestUpdate(url,
                    SystemInfo.appName,
                    SystemInfo.versionNameCache,
                    ServerTimeSync.getInstance()
                            .getEncryptedTimestamp(),
                    SystemInfo.channelId);
        }

        // A mandatory flag counts only if the offered version is not below the installed
        // versionCode. Example: installed 120, server offers 118 as mandatory, so the stored
        // mandatory update is cleared; a null result clears it too.
        if (null != result && result.mandatory
                && result.version >= SystemInfo.versionCode) {
            Logger.debug("update", "Got an mandatory update from server");
            if (BrowserSettings.getInstance() != null)
                BrowserSettings.getInstance().setMandatoryUpdate(result);
        } else {
            Logger.debug("update",
                    "Got an non mandatory or older version update from server");
            if (BrowserSettings.getInstance() != null)
                BrowserSettings.getInstance().setMandatoryUpdate((UpdateInfo) null);
        }

        if (null != result) {
            // Attached after the retry, since each requestUpdate builds a new UpdateInfo.
            result.appInfo = appInfo;
        }
        return result;
    }

    private final UpdateInfo requestUpdate(String url, String product, String version,
                                    String timestamp, String channel) {
        HttpClient httpClient = null;
        UpdateInfo result = null;

        try {
            // All parameters travel as headers; no request body is set.
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("x-channel", channel);
            httpPost.addHeader("x-product", product);
            httpPost.addHeader("x-version", version);
            httpPost.addHeader("x-timestamp", timestamp);
            httpPost.addHeader("x-type", manual ? "manual" : "auto");
            boolean sUseDevelopEnv = SystemInfo.debugMode
                    && AppGlobals.getSharedManager().isTestServerEnabled();
            if (sUseDevelopEnv) {
                httpPost.addHeader("Host", "update-test.example");
            }

            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            httpClient = new DefaultHttpClient(httpParams);

            httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                    HttpVersion.HTTP_1_1);
            // This key is the one setConnectionTimeout writes, so the 3000 ms set above is
            // replaced by 30000 ms; the socket read timeout is also 30000 ms.
            httpClient.getParams().setParameter("http.connection.timeout", 30000);// 30秒
            httpClient.getParams().setParameter("http.socket.timeout", 30000);// 30秒

            HttpResponse response = httpClient.execute(httpPost);
            // The body is read as UTF-8 text that still needs converting before it is JSON.
            String encrypted = EntityUtils.toString(response.getEntity(), "UTF-8");

            Logger.debug("update", "------------------------------------------------------------------");
            Logger.debug("update", "Response from update server, encrypted:");
            Logger.debug("update", encrypted);
            // The body goes through ServerTimeSync's device-key routine, and each '|' becomes a
            // newline to give the JSON text that parseResponse reads.
            String json = ServerTimeSync.getInstance().encryptWithDeviceKey(
                    encrypted).replace('|', '\n');
            Logger.debug("update", "Response from update server, decrypted:");
            Logger.debug("update", json);
            result = parseResponse(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether the request succeeded or threw.
            NetworkUtils.closeClient(httpClient);
        }

        return result;
    }

    //doInBackground的结果get
    protected void handleResult(UpdateInfo result) {
        try {

            // Measured first so the delay computed below covers the whole check.
            int costTime = (int) (System.currentTimeMillis() - startTime);

            synchronized (UpdateCheckTask.class) {
                // Cleared before anything can return, so a new check may start even when this
                // result is ignored.
                running = false;
            }

            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            final Activity activity = activityRef.get();

            if(activity == null ){
                return;
            }

            // Automatic checks stay silent when the check failed.
            if(result == null && !manual){
                return;
            }

            int iconId = R.drawable.update_check_task_icon;
            int msgId = 0;
            boolean showProgressBar = false; //默认不显示

            // Branches are tried in order and the first match picks the icon and message. Example:
            // a manual check gets errno 1000 with version 118, 120 is installed and there is no
            // AppInfo, so the third branch shows the OK icon and the up-to-date message.
            if (result == null && manual) {
                msgId = R.string.update_server_failed;
            } else if (result != null
                    && result.errno == 999
                    && (result.appInfo == null)
                    && manual) {

                msgId = R.string.update_clock_failed;
            } else if ((result != null && result.errno == 998)
                    || (result != null && result.errno == 1000 && manual
                    && result.version <= SystemInfo.versionCode
                    && (result.appInfo == null))) {

                iconId = R.drawable.app_ok;
                msgId = R.string.update_version_ok;
                BrowserSettings.getInstance().setHasNewVersion(false);
            } else if (!manual && !result.prompt && !result.mandatory && (result.appInfo == null)) {//如果请求不是手动触发的，并且不弹框
                Logger.debug("update", "Not prompting anything");
                return;
            } else if ((result != null && result.errno == 1000 && !result.versionName.equals(SystemInfo
                    .loadVersionName())) || result != null && (result.appInfo != null)) {
                iconId = 0;
                showProgressBar = true;
            } else {
                // Any other case leaves msgId at 0 and clears the icon.
                iconId = 0;
            }

            if (manual ) {
                // A manual outcome appears no sooner than minDelayMillis after launch. A 700 ms
                // check waits 1300 ms more through ShowDialogTask, while a 2500 ms check shows at
                // once.
                if(costTime >=minDelayMillis){//执行时间超过2s,直接消失
                    showPrompt(showProgressBar, iconId, msgId, activity, result);
                }else{
                    dialog.postDelayedAction(new ShowDialogTask(this, showProgressBar, iconId, msgId, activity, result),Math.abs(minDelayMillis -costTime)); //延迟显示对话框
                }
            } else if(showProgressBar){
                showDialog(activity,result,false);
            }



        } finally {
            // Runs on every return path, which is why this instance cannot serve another check.
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
        }
    }

    void showPrompt(boolean showProgressBar, int iconId, int msgId, Activity activity, UpdateInfo result) {

        // A found update replaces the progress dialog with the update or download dialog. manual
        // is passed as true so showDialog skips the already-asked suppression.
        if(showProgressBar){
            dialog.dismiss();
            showDialog(activity,result,true);

        }else{
            // Otherwise the progress dialog becomes a status view with the chosen icon and
            // message, and DismissDialogTask closes it after minDelayMillis.
            dialog.clearProgressAnimation();
            dialog.setProgressIcon(iconId);
            dialog.setMessageText(msgId);
            dialog.postDelayedAction(new DismissDialogTask(this),minDelayMillis);
        }

    }


    private void showDialog(Activity activity,UpdateInfo result,boolean manual){
        // With AppInfo, the download dialog opens directly and the asked-before record is neither
        // read nor changed.
        if(result.appInfo != null){
            DialogUtil.showDownloadDialog(activity, result,result.mandatory);
        }else{
            BrowserSettings.getInstance().setHasNewVersion(true);  //标记检测出新版本更新

            // Holds the update last recorded as already asked about; it suppresses repeating the
            // same prompt.
            UpdateInfo askedInfo = BrowserSettings.getInstance().getAskedUpdateInfo();
            if (result != null && askedInfo != null) {
                Logger.debug("update",
                        result.toString() + "&&result.serverTime = "
                                + result.serverTime + "&&askedInfo.serverTime="
                                + askedInfo.serverTime);
            }

            // askedInfo为null时直接显示
            if (manual
                    || askedInfo == null
                    || askedInfo.versionName == null
                    || !askedInfo.versionName.equals(result.versionName)
                    || result.serverTime - askedInfo.serverTime <= 0
                    || result.serverTime - askedInfo.serverTime >= 432000L) {
                DialogUtil.buildUpdateDialog(activity, result, result.mandatory).show();
                BrowserSettings.getInstance().setAskedUpdateInfo((UpdateInfo)null); //重置为空
            }else{
                Logger.debug("update", "versionname = " + result.versionName + "updatedialog have ignored...offtime=" + (result.serverTime - askedInfo.serverTime));
            }
        }
    }

    private UpdateInfo parseResponse(String result) throws JSONException {
        UpdateInfo updateInfo = new UpdateInfo();

        JSONObject topjb = new JSONObject(result);
        // errno, errmsg and t are required; a missing key throws JSONException, which
        // requestUpdate turns into null.
        updateInfo.errno = topjb.getInt("errno");
        updateInfo.errmsg = topjb.getString("errmsg");
        updateInfo.serverTime = topjb.getLong("t");

        // Only errno 1000 reads an updateinfo object, which is then required. Each of its fields
        // is optional and keeps the UpdateInfo default when absent; for mandatory and prompt, any
        // nonzero integer means true.
        if (updateInfo.errno == 1000) {
            JSONObject jbUpdateInfo = topjb.getJSONObject("updateinfo");
            if (jbUpdateInfo.has("version"))
                updateInfo.version = jbUpdateInfo.getInt("version");
            if (jbUpdateInfo.has("version_name"))
                updateInfo.versionName = jbUpdateInfo.getString("version_name");
            if (jbUpdateInfo.has("description"))
                updateInfo.description = jbUpdateInfo
                        .getString("description");
            if (jbUpdateInfo.has("url"))
                updateInfo.url = jbUpdateInfo.getString("url");
            if (jbUpdateInfo.has("mandatory"))
                updateInfo.mandatory = jbUpdateInfo.getInt("mandatory")!=0;
            if (jbUpdateInfo.has("md5")) {
                updateInfo.md5 = jbUpdateInfo.getString("md5");
            }
            if(jbUpdateInfo.has("prompt")){
                updateInfo.prompt = jbUpdateInfo.getInt("prompt")!=0;
            }
            if(jbUpdateInfo.has("title")){
                updateInfo.title = jbUpdateInfo.getString("title");
            }

        }
        return updateInfo;
    }

}
