/*
 * Fetches the status of the given offline task ids. It returns null early when there is no
 * network, when login type is not 1, or when a needed login fails. Otherwise it builds the
 * Offline.getOfflineTasksByIds URL, adds the token and the joined ids to the parser, and returns
 * the parser's response as a RangeListResponse.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class OfflineTaskUtils {

    public static RangeListResponse queryOfflineTasks(Context context, long[] taskIds) {
        if (!NetworkStateUtils.isConnected(context)) {
            return null;
        }

        SyncConfig accountManager = SyncConfig.getInstance();
        if (accountManager.getLoginType() != 1) {
            return null;
        }
        if (!YunpanLogin.isLoggedIn()) {
            LoginResult loginResult = YunpanLogin.login(context);
            if (loginResult == null || loginResult.code != 0) {
                return null;
            }
        }

        String baseUrl = BrowserSettings.getInstance().getOfflineBaseUrl();
        String token = YunpanLogin.getToken();
        String qid = accountManager.getQid();
        OfflineTaskListParser parser = new OfflineTaskListParser(context);
        parser.addParam("token", token);
        String ids = joinTaskIds(taskIds);
        // A null or empty id array leaves task_ids out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(ids)) {
            parser.addParam("task_ids", ids);
        }
        String url = ApiRequestBuilder.buildUri(baseUrl, ApiRequestBuilder.buildParams(context, "Offline.getOfflineTasksByIds", qid)).toString();

        RangeListResponse response = (RangeListResponse) parser.execute(url);
        return response;
    }

    /**
     * Appends each id followed by "|" and then drops the last character: {12, 34} becomes "12|34|"
     * and then "12|34". Null or empty input returns null.
     */
    private static String joinTaskIds(long[] taskIds) {
        String ids = null;
        if (taskIds != null && taskIds.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (long id : taskIds) {
                builder.append(id + "|");
            }

            builder.deleteCharAt(builder.length() - 1);
            ids = builder.toString();
        }
        return ids;
    }
}
