/*
 * Submits offline download and retry requests to the task server, each as a background task held
 * in the single offlineTask slot so that only one runs at a time. It also maps server task
 * statuses to local download status codes and messages. Both requests go through
 * postOfflineRequest, which requires login type 1, logs in synchronously when no token is stored,
 * and sends the parameters with the current token as headers.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.R;
import java.net.URI;

public class OfflineTasks {
    static OfflineAsyncTask<RangeResponse> offlineTask;

    /**
     * Returns null when offline. url is always sent, while refer and fname are sent only when
     * non-empty, and fname gets a fixed folder path as a prefix before encoding.
     */
    public static RangeResponse addDownloadTask(Context context, String url, String refer, String fname) {
        if (!NetworkStateUtils.isConnected(context)) {
            return null;
        }
        CookieMap params = new CookieMap();
        params.put("url", StringUtils.encodeValue(url));
        if (!TextUtils.isEmpty(refer)) {
            params.put("refer", StringUtils.encodeValue(refer));
        }
        if (!TextUtils.isEmpty(fname)) {
            params.put("fname", StringUtils.encodeValue("/\u6765\u81ea-\u79bb\u7ebf\u4e0b\u8f7d\u7684\u6587\u4ef6/" + fname));
        }
        return postOfflineRequest(context, params, "Offline.offlineDownload");
    }

    public static RangeResponse retryTask(Context context, long taskId) {
        if (!NetworkStateUtils.isConnected(context)) {
            return null;
        }
        CookieMap params = new CookieMap();
        params.put("token", YunpanLogin.getToken());
        params.put("task_id", Long.toString(taskId));
        return postOfflineRequest(context, params, "Offline.retry");
    }

    /**
     * Does nothing while a previous download or retry is still running; errors thrown while
     * creating or starting the task are caught and ignored.
     */
    public static void startDownload(Context context, String url, String refer, String fname, ResultCallback<RangeResponse> resultCallback) {
        if (!isTaskRunning()) {
            try {
                offlineTask = new OfflineDownloadTask(context, resultCallback, context, url, refer, fname);
                offlineTask.execute(new Void[0]);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike startDownload, exceptions from creating or starting the retry reach the caller.
     */
    public static void startRetry(Context context, long taskId, ResultCallback<RangeResponse> resultCallback) {
        if (!isTaskRunning()) {
            offlineTask = new OfflineRetryTask(context, resultCallback, context, taskId);
            offlineTask.execute(new Void[0]);
        }
    }

    private static RangeResponse postOfflineRequest(Context context, CookieMap cookieMap, String actionName) {
        SyncConfig instance = SyncConfig.getInstance();
        if (instance.getLoginType() != 1) {
            return null;
        }
        if (!YunpanLogin.isLoggedIn()) {
            LoginResult login = YunpanLogin.login(context);
            if (login == null || login.code != 0) {
                return null;
            }
        }
        String taskBaseUrl = BrowserSettings.getInstance().getTaskBaseUrl();
        String qid = instance.getQid();
        // Put after any login above, so the token sent is the one stored now; for a retry this
        // replaces the token entry that retryTask added.
        cookieMap.put("token", YunpanLogin.getToken());
        OfflineTaskParser parser = new OfflineTaskParser(context);
        parser.setHeaders(cookieMap);
        URI url = ApiRequestBuilder.buildUri(taskBaseUrl, ApiRequestBuilder.buildParams(context, actionName, qid));
        return url != null ? (RangeResponse) parser.get(url.toString()) : null;
    }

    private static boolean isTaskRunning() {
        return offlineTask != null && offlineTask.isRunning();
    }

    /**
     * Maps a server status to a local status: 2 gives 192, 3 gives 200, 4 gives 492, and anything
     * else, such as 0 or 1, gives 190.
     */
    public static int mapStatusCode(int cloudStatus) {
        int status;
        switch (cloudStatus) {
            case 2:
                status = 192;
                break;
            case 3:
                status = 200;
                break;
            case 4:
                status = 492;
                break;
            default:
                status = 190;
                break;
        }
        return status;
    }

    /**
     * Status 4 selects the second message string; every other status gets the default one.
     */
    public static String getStatusMessage(Context context, int cloudStatus) {
        int msgRes;
        switch (cloudStatus) {
            case 4:
                msgRes = R.string.offline_tasks_get_status_message_msg_2;
                break;
            default:
                msgRes = R.string.offline_tasks_get_status_message_msg;
                break;
        }
        return context.getString(msgRes);
    }
}
