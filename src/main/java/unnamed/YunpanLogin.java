/*
 * Obtains and clears the drive API token for the current account. login checks the network and
 * login type, refreshes the service configuration, then calls User.login. On success it stores the
 * token in BrowserSettings and as a cookie on both drive hosts, and on code 2014 it activates the
 * web API instead. isLoggedIn and getToken read the stored token that OfflineTasks and
 * RewardManager send with their requests.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.net.URI;

public class YunpanLogin {
    static OfflineAsyncTask<LoginResult> loginTask = null;

    /**
     * Local failures return results with negative codes: -2097 when offline, -2096 when login type
     * is not 1, and -2098 when the config is missing or failed, with that config in info. A null
     * server reply is returned as null.
     */
    public static LoginResult login(Context context) {
        LoginResult loginResult;
        if (!NetworkStateUtils.isConnected(context)) {
            loginResult = new LoginResult();
            loginResult.code = -2097;
            return loginResult;
        }
        SyncConfig instance = SyncConfig.getInstance();
        if (instance.getLoginType() != 1) {
            loginResult = new LoginResult();
            loginResult.code = -2096;
            return loginResult;
        }
        ResourceGroup loadConfig = YunpanConfigLoader.loadConfig(context);
        if (loadConfig == null || loadConfig.code != 0) {
            loginResult = new LoginResult();
            loginResult.code = -2098;
            loginResult.info = loadConfig;
            return loginResult;
        }
        String loginBaseUrl = BrowserSettings.getInstance().getLoginBaseUrl();
        String qNumber = instance.getQNumber();
        String token = instance.getToken();
        String qid = instance.getQid();
        loginResult = postSignedRequest(context, loginBaseUrl, qNumber, token, qid, "User.login");
        if (loginResult == null) {
            return loginResult;
        }
        // The token arrives in the url field. A code 0 reply with an empty token falls through to
        // the next check and, since its code is not 2014, is returned unsaved.
        if (loginResult.code == 0 && !TextUtils.isEmpty(loginResult.url)) {
            saveLogin(context, loginResult, qNumber, token);
            return loginResult;
        } else if (loginResult.code != 2014) {
            return loginResult;
        } else {
            loginResult = activeWebLogin(context, qNumber, token, qid);
            return loginResult;
        }
    }

    public static void loginAsync(Context context, ResultCallback<LoginResult> resultCallback) {
        // Ignored while loginTask is set; LoginTask clears it, so at most one background login
        // started here exists at a time.
        if (!isLoginRunning()) {
            loginTask = new LoginTask(context, resultCallback, context);
            loginTask.execute(new Void[0]);
        }
    }

    public static void logout(Context context) {
        // Clears the stored token, overwrites the token cookie with an empty value on both hosts,
        // and deletes cloud downloads.
        BrowserSettings.getInstance().setToken("");
        CookieMap cookieMap = new CookieMap();
        cookieMap.put("token", "");
        String[] pairs = cookieMap.getPairs();
        syncCookies(context, "drive.portal.example", pairs);
        syncCookies(context, "drive.example", pairs);
        DownloadManager.deleteCloudDownloads(context);
    }

    private static void syncCookies(Context context, String host, String[] pairs) {
        HttpUtils.setCookies(context, host, pairs);
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return BrowserSettings.getInstance().getToken();
    }

    private static boolean isLoginRunning() {
        // Only checks for a non-null task, unlike the offline and reward checks, which also ask
        // isRunning.
        return loginTask != null;
    }

    private static LoginResult activeWebLogin(Context context, String qNumber, String token, String qid) {
        LoginResult response = postSignedRequest(context, "w.drive.portal.example", qNumber, token, qid, "Webapi.active");
        // Only a code 0 activation stores the returned token.
        if (response != null && response.code == 0) {
            saveLogin(context, response, qNumber, token);
        }
        return response;
    }

    private static void saveLogin(Context context, LoginResult loginResult, String qNumber, String token) {
        String apiToken = loginResult.url;
        BrowserSettings.getInstance().setToken(apiToken);
        CookieMap cookieMap = new CookieMap();
        cookieMap.put("token", apiToken);
        HttpUtils.setCookies(context, "drive.portal.example", cookieMap.getPairs());
        HttpUtils.setCookies(context, "drive.example", cookieMap.getPairs());
    }

    private static LoginResult postSignedRequest(Context context, String baseUrl, String qNumber, String token, String qid, String actionName) {
        LoginResponseParser parser = new LoginResponseParser(context);
        parser.addHeader("q", qNumber);
        parser.addHeader("t", token);
        URI url = ApiRequestBuilder.buildUri(baseUrl, ApiRequestBuilder.buildParams(context, actionName, qid));
        return url != null ? (LoginResult) parser.get(url.toString()) : null;
    }
}
