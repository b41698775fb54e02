/*
 * Decides whether the device should claim an account reward and requests it in a background task
 * kept in the static rewardTask slot, so only one request runs at a time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class RewardManager {
    static OfflineAsyncTask<ProgressResponse> rewardTask;

    /**
     * True only when the stored qid differs from the current account's qid and the product id is
     * one of five listed values; for example, a matching stored qid gives false for any product.
     */
    public static boolean isRewardNeeded() {
        String productId = SystemInfo.productId;
        String qid = SyncConfig.getInstance().getQid();
        return !TextUtils.equals(BrowserSettings.getInstance().getStoredQid(), qid) && 
                (productId.equals("100103") || productId.equals("20001012")|| productId.equals("20001060") || productId.equals("20001056") || productId.equals("20001066"));
    }

    /**
     * Returns null when offline, when login type is not 1 or when the synchronous login fails.
     * Otherwise it sends q, t, the drive token and task id 1301 with the Task.rewardByDevtype
     * action.
     */
    public static ProgressResponse fetchReward(Context context) {
        if (NetworkStateUtils.isConnected(context)) {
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
            String qNumber = instance.getQNumber();
            String qt = instance.getToken();
            String qid = instance.getQid();
            String token = YunpanLogin.getToken();
            RewardParser parser = new RewardParser(context);
            parser.addParam("q", qNumber);
            parser.addParam("t", qt);
            parser.addParam("token", token);
            parser.addParam("task_id", "1301");
            return (ProgressResponse) parser.get(ApiRequestBuilder.buildUri(taskBaseUrl, ApiRequestBuilder.buildParams(context, "Task.rewardByDevtype", qid)).toString());
        }
        return null;
    }

    public static void startReward(Context context, ResultCallback<ProgressResponse> resultCallback) {
        if (!isRewardRunning()) {
            rewardTask = new RewardTask(context, resultCallback, context);
            rewardTask.execute(new Void[0]);
        }
    }

    /**
     * RewardTask clears rewardTask itself, and isRunning is also checked, so a finished task does
     * not block a new one.
     */
    private static boolean isRewardRunning() {
        return rewardTask != null && rewardTask.isRunning();
    }
}
