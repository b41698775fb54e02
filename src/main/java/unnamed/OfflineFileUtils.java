/*
 * Builds request data for the offline-download service: a sync endpoint URL when login type is 1,
 * and a cookie-style parameter string carrying the current token and an encoded target path.
 */
package unnamed;

import android.content.Context;

public class OfflineFileUtils {

    /**
     * Returns null unless login type is 1 and the user is logged in, or a fresh login returns code
     * 0. Otherwise the URL is built from the sync base URL, method Sync.downloadFileDirectly and
     * the account qid.
     */
    public static String getOfflineFilePath(Context context) {
        String requestUrl = null;
        SyncConfig accountManager = SyncConfig.getInstance();
        if (accountManager.getLoginType() == 1) {
            if (!YunpanLogin.isLoggedIn()) {
                LoginResult loginResult = YunpanLogin.login(context);
                if (loginResult == null || loginResult.code != 0) {
                    return requestUrl;
                }
            }
            String baseUrl = BrowserSettings.getInstance().getSyncBaseUrl();
            String qid = accountManager.getQid();
            requestUrl = ApiRequestBuilder.buildUri(baseUrl, ApiRequestBuilder.buildParams(context,"Sync.downloadFileDirectly", qid)).toString();
        }
        return requestUrl;
    }

    /**
     * The fname value is a fixed folder path with the file name appended, encoded as one string.
     * The token is read at call time.
     */
    public static String buildDownloadParams(String fileName) {

        CookieMap parameterMap = new CookieMap();
        parameterMap.put("token", YunpanLogin.getToken());
        String fname = StringUtils.encode("/来自-离线下载的文件/" + fileName);
        parameterMap.put("fname", fname);

        return parameterMap.toCookieString();
    }
}
