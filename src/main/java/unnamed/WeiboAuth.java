/*
 * Holds authorization state in a lazily created singleton: app key and secret, SSO activity names,
 * the redirect URL and the current token session. Authorization goes one of two ways. authorizeSso
 * launches the SSO activity once its package resolves and its certificate matches. authorizeWeb
 * builds the OAuth2 authorize URL and opens AuthDialog. SsoServiceConnection chooses between them
 * after binding, reading activity, scopes and requestCode from this object, so those must be set
 * first.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

public class WeiboAuth {
    public static String baseUrl = "https://api.weibo.com/2/";
    public static String requestTokenUrl = "http://api.t.sina.com.cn/oauth/request_token";
    public static String authorizeUrl = "http://api.t.sina.com.cn/oauth/authorize";
    public static String accessTokenUrl = "http://api.t.sina.com.cn/oauth/access_token";
    public static String authenticateUrl = "http://api.t.sina.com.cn/oauth/authenticate";
    public static String oauth2AccessTokenUrl = "https://api.weibo.com/oauth2/access_token";
    public static String oauth2AuthorizeUrl = "https://api.weibo.com/oauth2/authorize";
    static String appKey = "YOUR_APP_KEY";
    private static String appSecret = "";
    /**
     * Filled in by SsoServiceConnection from the bound SSO service and then used by authorizeSso
     * to target the login activity.
     */
    static String ssoPackageName = "";
    static String ssoClassName = "";

    private static WeiboAuth instance = null;
    /**
     * Set by AuthListenerImpl after a web login, or by setSession.
     */
    AccessToken session = null;
    /**
     * Used both as the redirect_uri sent to the server and as the prefix AuthWebViewClient matches
     * to detect the end of the flow; that check reads it live, so changing it also affects a
     * dialog that is already open.
     */
    private String redirectUrl;
    private SsoHandler mSsoHandler = null;
    private ServiceConnection mServiceConnection = null;

    /**
     * Every outcome is forwarded to it by AuthListenerImpl, so it must be non-null before
     * authorizing.
     */
    AuthListener authListener;

    /**
     * This field and the two below are read by SsoServiceConnection when the service connects.
     */
    Activity activity;

    String[] scopes;
    int requestCode;

    private WeiboAuth() {
        // Sets a default gzip Accept-Encoding header through WeiboUtils once, when the singleton
        // is created.
        WeiboUtils.setDefaultHeader("Accept-Encoding", "gzip");

        redirectUrl = "wbconnect://success";
        mServiceConnection = new SsoServiceConnection(this);
    }

    /**
     * Synchronized so that concurrent first calls still share a single instance.
     */
    public static synchronized WeiboAuth getInstance() {
        if (instance == null) {
            instance = new WeiboAuth();
        }
        return instance;
    }

    public void setSession(AuthToken session) {
        this.session = session;
    }

    public AccessToken getSession() {
        return this.session;
    }

    public void setAppKeyAndSecret(String appKey, String appSecret) {
        WeiboAuth.appKey = appKey;
        WeiboAuth.appSecret = appSecret;
    }

    public static String getAppKey() {
        return WeiboAuth.appKey;
    }

    public static String getAppSecret() {
        return WeiboAuth.appSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String buildAuthUrl(Context context, String url, WeiboParameters params, String httpMethod,
                               AccessToken accessToken) {
        WeiboUtils.setRequestListener(new DefaultRequestListener());
        // A token passed in explicitly wins; otherwise the current session is used, which may be
        // null.
        return WeiboUtils.buildUrl(context, url, httpMethod, params, accessToken != null ? accessToken : session);
    }

    void authorizeWeb(Activity activity, String[] scopes) {
        AuthListener listener = new AuthListenerImpl(this);
        WeiboParameters parameters = new WeiboParameters();
        // Scopes are sent comma-joined, so {"a","b"} becomes scope=a,b; an empty array adds no
        // scope parameter, while a null array throws NullPointerException.
        if (scopes.length > 0) {
            parameters.add("scope", TextUtils.join(",", scopes));
        }
        // Must run before the dialog opens, because AuthListenerImpl calls
        // CookieSyncManager.getInstance on success.
        CookieSyncManager.createInstance(activity);
        showAuthDialog(activity, parameters, listener);
    }

    boolean authorizeSso(Activity activity, String appKey, String[] scopes, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(ssoPackageName, ssoClassName);
        intent.putExtra("appKey", appKey);
        intent.putExtra("redirectUri", redirectUrl);
        if (scopes.length > 0) {
            intent.putExtra("scope", TextUtils.join(",", scopes));
        }

        // A launch is attempted only when the intent resolves to a package carrying the expected
        // certificate.
        if (isSsoAvailable(activity, intent)) {
            boolean successful = true;
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                successful = false;
            }

            // In this branch the service connection is released once the launch has been
            // attempted, whether or not it succeeded.
            activity.getApplication().unbindService(mServiceConnection);
            return successful;
        }
        return false;
    }

    // The SSO activity is only used when its package carries the expected signing certificate.
    private boolean isSsoAvailable(Activity activity, Intent intent) {
        // Resolves the intent first so the certificate check applies to the package that would
        // actually receive it.
        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo != null) {
            String targetPkgName = resolveInfo.activityInfo.packageName;
            try {
                Signature signatures[] = activity.getPackageManager().getPackageInfo(targetPkgName,
                        PackageManager.GET_SIGNATURES).signatures;
                // Any one matching signature is enough; each is compared as the full hex text
                // returned by toCharsString.
                for (Signature _signature : signatures) {
                    if ("30820295308201fea00302010202044b4ef1bf300d06092a864886f70d010105050030818d310b300906035504061302434e3110300e060355040813074265694a696e673110300e060355040713074265694a696e67312c302a060355040a132353696e612e436f6d20546563686e6f6c6f677920284368696e612920436f2e204c7464312c302a060355040b132353696e612e436f6d20546563686e6f6c6f677920284368696e612920436f2e204c74643020170d3130303131343130323831355a180f32303630303130323130323831355a30818d310b300906035504061302434e3110300e060355040813074265694a696e673110300e060355040713074265694a696e67312c302a060355040a132353696e612e436f6d20546563686e6f6c6f677920284368696e612920436f2e204c7464312c302a060355040b132353696e612e436f6d20546563686e6f6c6f677920284368696e612920436f2e204c746430819f300d06092a864886f70d010101050003818d00308189028181009d367115bc206c86c237bb56c8e9033111889b5691f051b28d1aa8e42b66b7413657635b44786ea7e85d451a12a82a331fced99c48717922170b7fc9bc1040753c0d38b4cf2b22094b1df7c55705b0989441e75913a1a8bd2bc591aa729a1013c277c01c98cbec7da5ad7778b2fad62b85ac29ca28ced588638c98d6b7df5a130203010001300d06092a864886f70d0101050500038181000ad4b4c4dec800bd8fd2991adfd70676fce8ba9692ae50475f60ec468d1b758a665e961a3aedbece9fd4d7ce9295cd83f5f19dc441a065689d9820faedbb7c4a4c4635f5ba1293f6da4b72ed32fb8795f736a20c95cda776402099054fccefb4a1a558664ab8d637288feceba9508aa907fc1fe2b1ae5a0dec954ed831c0bea4"
                            .equals(_signature.toCharsString())) {
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // Reached when nothing resolves, the package has gone, or no signature matches.
        return false;
    }

    public void showAuthDialog(Context context, final WeiboParameters parameters, AuthListener listener) {
        // Adds the fixed implicit-grant parameters; add replaces earlier values, so a client_id or
        // redirect_uri supplied by the caller is overwritten.
        parameters.add("client_id", appKey);
        parameters.add("response_type", "token");
        parameters.add("redirect_uri", redirectUrl);
        parameters.add("display", "mobile");
        parameters.add("forcelogin", "true");
        // A token that is still valid is sent along as well.
        if (isSessionValid()) {
            parameters.add("access_token", session.getAccessToken());
        }
        // With no scope and no valid session this carries client_id, response_type=token,
        // redirect_uri, display=mobile and forcelogin=true, in the form
        // WeiboUtils.encodeParameters produces.
        String url = oauth2AuthorizeUrl + "?" + WeiboUtils.encodeParameters(parameters);
        // Without the INTERNET permission an error is shown and no dialog opens, so the listener
        // is never called.
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            WeiboUtils.showError(context, "Error", "Application requires permission to access the Internet");
        } else {
            new AuthDialog(this, context, url, listener).show();
        }
    }

    public boolean isSessionValid() {
        // An expiry time of 0 means the token never expires; otherwise it is valid only while the
        // current time in milliseconds is before that expiry. Example: an expiry 1000 ms ahead
        // gives true, and one already passed gives false.
        return (session != null && !TextUtils.isEmpty(session.getAccessToken()) && (session.getExpiresTime() == 0 || (System
                .currentTimeMillis() < session.getExpiresTime())));
    }
}
