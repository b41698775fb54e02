/*
 * Runs a Weibo share from the browser. onCreate reads the share type, picture URI, text and link
 * from the intent extras, then either reuses a stored valid OAuth2 token or gets one through the
 * Weibo client's SSO or a WebView authorization page. Auth results arrive through the
 * WeiboAuthCallback methods. A successful one saves the token and calls shareToWeibo, which either
 * sends a multi-message through the client API or forwards the extras to ShareBlogActivity, and
 * then finishes. On the web path, redirects come back through the static handleRedirect and are
 * handled once by handleRedirectUrl, while client share responses reach onShareResult through
 * handleResponse.
 */
package com.qihoo.browser.share.sinaweibo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.view.UrlProgressBar;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

import java.io.ByteArrayOutputStream;

import unnamed.BaseActivity;
import unnamed.BrowserWebView2;
import unnamed.ShareUtil;
import unnamed.ShareResultCode;
import unnamed.WeiboCloseClickListener;
import unnamed.WeiboAuthListener;
import unnamed.ProgressChromeClient;
import unnamed.WeiboWebViewClient;
import unnamed.AccessTokenStore;
import unnamed.WeiboAuthException;
import unnamed.WeiboAuthCallback;
import unnamed.WeiboAuthError;
import unnamed.ThemeManager;
import unnamed.BitmapHelper;
import unnamed.NetworkStateUtils;
import unnamed.PackageUtils;
import unnamed.ToastManager;
import unnamed.CrashLogger;
import unnamed.WeiboMultiMessage;
import unnamed.ShareResponse;
import unnamed.ShareResponseListener;
import unnamed.WeiboAppShareApi;
import unnamed.WeiboShareRequest;
import unnamed.WeiboApiFactory;
import unnamed.WeiboAuthInfo;
import unnamed.Oauth2AccessToken;
import unnamed.WeiboSsoAuthenticator;
import unnamed.OAuthRequestBuilder;
import unnamed.OAuthUtils;

public class WeiboWebViewActivity extends BaseActivity implements WeiboAuthCallback, ShareResponseListener {
    /**
     * Set when the first redirect that carries parameters is processed, so later redirects are
     * ignored and the auth callbacks fire at most once per activity instance.
     */
    private boolean redirectHandled;
    /**
     * Set by enableCookieSync from onResume; onPause stops CookieSyncManager only while this is
     * true.
     */
    private boolean cookieSyncing;
    /**
     * Value of the "weibo_type" extra. sendShareContent acts on 1, 8 and 16 (text and picture) and
     * on 4 (text only), and shareToWeibo sends only when it is positive.
     */
    private int shareType;
    private String authTitle;
    private String contentText;
    private String contentUrl;
    private String picUri;
    /**
     * Built by startWebAuth and loaded by initWebView, so it must be set before initWebView runs.
     */
    private String authUrl;
    /**
     * Kept whole so openShareActivity can pass every original extra on to ShareBlogActivity.
     */
    private Bundle extras;
    private boolean busy;
    private final String logTag;
    private BrowserWebView2 webView;
    private UrlProgressBar progressBar;
    /**
     * Receiver of redirect outcomes; startWebAuth sets it to this activity, and handleRedirectUrl
     * falls back to this activity when it is null.
     */
    private WeiboAuthCallback authCallback;
    /**
     * Written by initTitleBar, which initWebView calls before choosing the WebView background, so
     * that choice sees the current theme.
     */
    private boolean nightMode;
    /**
     * Created lazily in startAuthFlow or shareToWeibo; sendShareContent dereferences it and is
     * only reached from shareToWeibo after creation.
     */
    private WeiboAppShareApi ssoApi;
    /**
     * Created by startSsoAuth; onActivityResult forwards results to it only when it exists.
     */
    private WeiboSsoAuthenticator ssoAuthenticator;

    // Accessors used by the web view clients
    public static UrlProgressBar getProgressBar(WeiboWebViewActivity activity) {
        // These static accessors let helper classes built with this activity, such as the WebView
        // and chrome clients, reach the private progress bar and redirect handling.
        return activity.progressBar;
    }

    public static void handleRedirect(WeiboWebViewActivity activity, WebView view, String url) {
        activity.handleRedirectUrl(view, url);
    }

    /**
     * Starts with no redirect handled, cookie sync off and a fixed title for initTitleBar;
     * progressBar stays null until initWebView looks it up.
     */
    public WeiboWebViewActivity() {
        boolean initialState = false;
        this.redirectHandled = false;
        this.cookieSyncing = initialState;
        this.logTag = "WeiboWebViewActivity_TAG";
        this.progressBar = null;
        this.authTitle = "新浪微博授权认证";
        this.busy = initialState;
        boolean handled = false;
        this.redirectHandled = handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        this.extras = bundle;
        Bundle bundle2;
        // Bundle getters return 0 or null for missing keys, so the catch mainly covers a null
        // extras bundle; the activity then finishes before any auth starts.
        try {
            int type = this.extras.getInt("weibo_type");
            this.shareType = type;
            bundle2 = this.extras;
            String string = bundle2.getString("weibo.pic.uri");
            this.picUri = string;
            bundle2 = this.extras;
            string = bundle2.getString("weibo.content");
            this.contentText = string;
            bundle2 = this.extras;
            string = bundle2.getString("weibo.content.url");
            this.contentUrl = string;
        } catch (Exception e) {
            this.finish();
            return;
        }
        this.startAuthFlow();
        // On recreation, once startAuthFlow may have created ssoApi, the launching intent is
        // passed to it again with this activity as the response listener.
        if ((savedInstanceState != null) && (this.ssoApi != null)) {
            WeiboAppShareApi api = this.ssoApi;
            Intent currentIntent = this.getIntent();
            api.handleResponse(currentIntent, this);
        }

    }

    // 开始认证流程
    private void startAuthFlow() {
        // A stored token that reports isValid skips authorization and goes straight to sharing.
        Oauth2AccessToken storedToken = AccessTokenStore.readAccessToken(this);
        boolean expected = true;
        if (storedToken != null) {
            boolean tokenValid = storedToken.isValid();
            if (tokenValid == expected) {
                this.shareToWeibo();
                return;
            }
        }

        boolean canUseClient;
        // The client path needs the package installed and isWeiboClientUsable true, which means
        // versionCode above 11 or a failed version lookup.
        if (PackageUtils.isPackageInstalled(this, "com.sina.weibo") && this.isWeiboClientUsable()) {
            canUseClient = true;
        } else {
            canUseClient = false;
        }

        if (canUseClient) {
            try {
                // The API is created, registered and given the current intent only once, so
                // repeated calls reuse the same instance.
                if(this.ssoApi == null) {
                    this.ssoApi = WeiboApiFactory.createApi(this, "YOUR_WEIBO_APP_KEY");
                    this.ssoApi.register();
                    Intent intent = this.getIntent();
                    this.ssoApi.handleResponse(intent, this);
                }

                // Web authorization is the fallback when the API reports the client missing, and
                // the catch below also falls back to it on any setup exception.
                if ((this.ssoApi != null) && (this.ssoApi.isClientInstalled())) {
                    this.startSsoAuth();
                } else {
                    this.startWebAuth();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                this.startWebAuth();
            }
        } else {
            this.startWebAuth();
        }
    }

    // 开始sso认证流程
    private void startSsoAuth() {
        // Uses the same app key, redirect URI and "all" scope as the web request in startWebAuth.
        WeiboAuthInfo authInfo = new WeiboAuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://redirect.example",
                "all");
        if (ssoAuthenticator == null && authInfo != null) {
            ssoAuthenticator = new WeiboSsoAuthenticator(this, authInfo);
        }

        if (ssoAuthenticator != null) {
            // The listener wraps this activity; the SSO result comes back through
            // onActivityResult, which forwards it to authorizeCallBack.
            ssoAuthenticator.authorize(new WeiboAuthListener(this, null));
        } else {
            startWebAuth();
        }
    }

    // 开始web认证流程
    private void startWebAuth() {
        // Redirect outcomes from the web page are sent to this activity's own auth callbacks.
        this.authCallback = this;
        // The layout must be inflated before initWebView and initTitleBar look up their views.
        this.setContentView(R.layout.activity_weibo_web_view);
        // Builds an authorization-code request (response_type "code", mobile display) that names
        // the app by package name and a hash of its signing key; the encoded query is appended to
        // the authorize endpoint.
        OAuthRequestBuilder accessTokenReqBuilder = new OAuthRequestBuilder("YOUR_WEIBO_APP_KEY");
        accessTokenReqBuilder.put("client_id", "YOUR_WEIBO_APP_KEY");
        accessTokenReqBuilder.put("redirect_uri", "http://redirect.example");
        accessTokenReqBuilder.put("scope", "all");
        accessTokenReqBuilder.put("response_type", "code");
        accessTokenReqBuilder.put("display", "mobile");
        accessTokenReqBuilder.put("packagename", this.getPackageName());
        String packageName = this.getPackageName();
        String keyHash = OAuthUtils.getSignKeyHash(this, packageName);
        accessTokenReqBuilder.put("key_hash", keyHash);
        String query = accessTokenReqBuilder.encodeUrl();
        String baseUrl = "https://open.weibo.cn/oauth2/authorize?";
        String fullUrl = baseUrl + query;
        this.authUrl = fullUrl;
        String tag = this.logTag;
        String message = "weibo mUrl=" + this.authUrl;
        CrashLogger.debug(tag, message);
        this.initWebView();
    }

    // 微博客户端是否可用
    private boolean isWeiboClientUsable() {
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo("com.sina.weibo", 0);
            String versionName = info.versionName;
            int nVersion = info.versionCode;
            String tag = this.logTag;
            StringBuilder builder = (new StringBuilder()).append("versionName=")
                    .append(versionName);
            String versionCodeText = "  versionCode=" + nVersion;
            builder.append(versionCodeText);
            String message = builder.toString();
            CrashLogger.debug(tag, message);
            // A versionCode of 12 or more counts as usable; for example 11 returns false and sends
            // the caller to web authorization.
            if (nVersion > 11) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }

    // 回调onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String tag = this.logTag;
        String message = "onActivityResult  requestCode=" + requestCode + "  resultCode=" + resultCode;
        String fullMessage = message + "  data=" + data;
        CrashLogger.debug(tag, fullMessage);
        // Only the SSO path creates ssoAuthenticator, so results are forwarded only after
        // startSsoAuth has run.
        if(this.ssoAuthenticator != null) {
           CrashLogger.debug(this.logTag, "回调authorizeCallBack");
           this.ssoAuthenticator.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    // 分享的回调
    @Override
    public void onShareResult(ShareResponse response) {
        int code = response.errCode;
        // errCode 0, 1 and 2 each show a toast and pass success, cancel or failure to
        // ShareUtil.notifyJsResult; any other code is ignored with no toast or result.
        switch (code) {
            case 0:
                ToastManager.getInstance().showToast(this, "分享成功");
                ShareUtil.notifyJsResult(ShareResultCode.codeSuccess);
                break;
            case 1:
                ToastManager.getInstance().showToast(this, "分享取消");
                ShareUtil.notifyJsResult(ShareResultCode.codeCancel);
                break;
            case 2:
                ToastManager.getInstance().showToast(this, "分享失败");
                ShareUtil.notifyJsResult(ShareResultCode.codeFailure);
                break;
            default:
                break;
        }

    }

    // 处理跳转链接
    private void handleRedirectUrl(WebView view, String url) {
        String tag = this.logTag;
        StringBuilder builder = (new StringBuilder()).append("handleRedirectUrl：");
        String message = builder.append(url).toString();
        CrashLogger.debug(tag, message);
        // URLs that parse to a null or empty bundle are ignored so intermediate pages keep loading
        // normally.
        Bundle params = OAuthUtils.parseUrl(url);
        if((params != null) && (!params.isEmpty()) && (!this.redirectHandled)) {
            // The flag is set before dispatch, so even a callback that re-enters this method
            // cannot report a second outcome.
            this.redirectHandled = true;
            String error = params.getString("error");
            String errorCode = params.getString("error_code");
            String errorTag = this.logTag;
            String errorMessage = "error:" + error + "  error_code:" + errorCode;
            CrashLogger.error(errorTag, errorMessage);
            WeiboAuthCallback callback = this.authCallback;
            if(callback == null) {
                callback = this;
            }

            this.authCallback = callback;
            // With neither error key present, the parameters (for example the code) go to
            // onAuthComplete.
            if (error == null && errorCode == null) {
                callback.onAuthComplete(params);
            } else if (error != null && error.equals("access_denied")) {
                callback.onAuthCancel();
            } else {
                // A missing or non-numeric error_code makes parseInt throw NumberFormatException
                // and leaves -1; for example "123" gives 123 and null gives -1.
                int code = -1;
                try {
                    code = Integer.parseInt(errorCode);
                } catch (NumberFormatException e) {
                }
                WeiboAuthError authError = new WeiboAuthError(error, code);
                callback.onAuthError(authError);
            }

            // Loading stops so the WebView does not go on to load the redirect target after the
            // outcome is handled.
            view.stopLoading();
        }

    }

    // Bundle回调
    @Override
    public void onAuthComplete(Bundle value) {
        // A valid token is stored, so the next startAuthFlow can share without authorizing again.
        Oauth2AccessToken accessToken = Oauth2AccessToken.fromBundle(value);
        if ((accessToken != null) && accessToken.isValid()) {
            AccessTokenStore.writeAccessToken(this, accessToken);
            String uidTag = this.logTag;
            String uidMessage = "返回的微博认证数据,uid:" + accessToken.getUid();
            CrashLogger.debug(uidTag, uidMessage);
            String expiresTag = this.logTag;
            String expiresMessage = "返回的微博认证数据,expiresTime:" + accessToken.getExpiresTime();
            CrashLogger.debug(expiresTag, expiresMessage);
            this.shareToWeibo();
        } else {
            String codeTag = this.logTag;
            String codeMessage = "授权认证code:" + value.getString("code","");
            CrashLogger.debug(codeTag, codeMessage);
            ToastManager.getInstance().showToast(this, "授权认证不正确");
            this.finish();
        }
    }

    // 授权错误回调
    @Override
    public void onAuthError(WeiboAuthError error) {
        // onAuthError, onAuthFailure and onAuthCancel each show a toast and finish, ending the
        // share with no fallback to another auth path.
        ToastManager toastManager = ToastManager.getInstance();
        String message = "授权认证出错：" + error.getMessage();
        toastManager.showToast(this, message);
        this.finish();
    }

    // 授权异常回调
    @Override
    public void onAuthFailure(WeiboAuthException exception) {
        ToastManager toastManager = ToastManager.getInstance();
        String message = "授权认证出错：" + exception.getMessage();
        toastManager.showToast(this, message);
        this.finish();
    }

    // 取消回调
    @Override
    public void onAuthCancel() {
        ToastManager.getInstance().showToast(this, "授权认证取消");
        this.finish();
    }

    // 按键回调
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back finishes the activity at once instead of walking the WebView history.
        if((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.finish();
            handled = true;
        } else {
            handled =  super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    // 发送数据
    private boolean sendShareContent(int type, String picUri, String content, String contentUrl) {
        String logTag = this.logTag;
        String info = "微博分享数据:" + type;
        CrashLogger.debug(logTag, info);

        String logTag2 = this.logTag;
        String info3 = "微博分享数据:" + picUri;
        CrashLogger.debug(logTag2, info3);

        String logTag4 = this.logTag;
        String info5 = "微博分享数据:" + content;
        CrashLogger.debug(logTag4, info5);

        String logTag6 = this.logTag;
        String info7 = "微博分享数据:" + contentUrl;
        CrashLogger.debug(logTag6, info7);


        // Types 1, 8 and 16 attach optional text plus an optional picture, type 4 attaches text
        // only, and any other type sends an empty message.
        WeiboMultiMessage message = new WeiboMultiMessage();
        switch (type){
            case 1:
            case 8:
            case 16:
                // 分享图片
                if(!TextUtils.isEmpty(content)) {
                    TextObject textObject = new TextObject();
                    if(!TextUtils.isEmpty(contentUrl)){
                        String weiboText = content+contentUrl;
                        textObject.g = truncateText(weiboText);
                    }else {
                        textObject.g = truncateText(content);
                    }
                    message.textObject = textObject;
                }

                if(!TextUtils.isEmpty(picUri)) {
                    // If decoding yields null, compressBitmap returns null unchanged and that
                    // value is still given to the image object.
                    Bitmap bmp = BitmapHelper.decodeFile(picUri);
                    //压缩图片至2m以下
                    bmp = compressBitmap(bmp);

                    ImageObject imageObject = new ImageObject();
                    imageObject.a(bmp);
                    message.imageObject = imageObject;
                }

                break;
            case 4:
                // 分享文字
                if(!TextUtils.isEmpty(content)) {
                    TextObject textObject = new TextObject();
                    if(!TextUtils.isEmpty(contentUrl)){
                        String weiboText = content+contentUrl;
                        textObject.g = truncateText(weiboText);
                    }else {
                        textObject.g = truncateText(content);
                    }
                    message.textObject = textObject;
                }
                break;
        }

        WeiboShareRequest request = new WeiboShareRequest();
        // The current time in milliseconds serves as the request's transaction string.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        return ssoApi.sendRequest(this,request);
    }

    // 微博长度控制，超过1024时截断
    private String truncateText(String text){
        // Text longer than 1024 characters is cut to its first 1023 (for example, 1500 characters
        // become 1023), a string of exactly 1024 is kept, and null or empty text is returned
        // unchanged.
        if(!TextUtils.isEmpty(text)){
            return text.length()>1024 ? text.substring(0,1023):text;
        }

        return text;
    }

    // 压缩图片大小
    private Bitmap compressBitmap(Bitmap source) {
        // The limit is 2,097,152 bytes, measured as the JPEG size at quality 100 and not as bitmap
        // memory.
        final long max_size = 1024 * 1024 * 2;
        if (source != null) {
            int size = getBitmapSize(source);
            if (size > max_size){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 100;
                source.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // Quality steps down through 100, 96, …, 4; if even quality 4 is too large,
                // options reaches 0, the loop breaks and the quality-4 bytes are used.
                while (baos.toByteArray().length > max_size){
                    options -= 4;
                    if (options <= 0){
                        break;
                    }
                    baos.reset();
                    source.compress(Bitmap.CompressFormat.JPEG, options, baos);
                }
                byte[] bytes = baos.toByteArray();
                // The re-decoded JPEG replaces the source, and the source is returned if decoding
                // fails.
                Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                return compressed != null ? compressed : source;
            } else {
                return source;
            }
        }
        return source;
    }

    /**
     * Each call encodes the whole bitmap once at quality 100, so compressBitmap pays for one full
     * encode before it even starts lowering quality.
     */
    private int getBitmapSize(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] buffer = baos.toByteArray();
        return buffer.length;
    }

    // 接收新Intent
    @Override
    public void onNewIntent(Intent intent) {
        // When an existing instance receives a new intent, it is passed to the client API so a
        // share response reaches onShareResult.
        if(this.ssoApi != null) {
           CrashLogger.debug(this.logTag, "onNewIntent~");
           WeiboAppShareApi api = this.ssoApi;
           api.handleResponse(intent, this);
        }
    }

    // 分享微博
    private void shareToWeibo() {
        // Without the Weibo package installed, sharing always goes through ShareBlogActivity.
        boolean isInstalled = PackageUtils.isPackageInstalled(this, "com.sina.weibo");
        if(isInstalled){
           if (ssoApi == null) {
               ssoApi = WeiboApiFactory.createApi(this, "YOUR_WEIBO_APP_KEY");
               ssoApi.register();
               this.ssoApi.handleResponse(this.getIntent(), this);
           }

           boolean ssoInstalled = ssoApi.isClientInstalled();
           if(!ssoInstalled) {
               this.openShareActivity();
               this.finish();
           } else {
               int supportedApi = ssoApi.getSupportedApi();
               // A shareType of 0, which is what a missing extra gives, sends nothing but the
               // activity still finishes.
               if(this.shareType > 0) {
                   // 客户端支持的版本过低时改用网页分享
                   if(supportedApi < 10351) {
                       // A client supported-API value below 10351 falls back to ShareBlogActivity
                       // instead of sending through the client.
                       this.openShareActivity();
                   } else {
                       this.sendShareContent(this.shareType, this.picUri, this.contentText, this.contentUrl);
                   }
               }

               // Every branch finishes this activity, so sending or handing off happens before the
               // finish call.
               this.finish();
           }
        } else {
           this.openShareActivity();
           this.finish();
        }
    }

    // 打开分享Activity
    private void openShareActivity() {
        // With no network a toast is shown and nothing opens, and the caller still finishes this
        // activity.
        if(!NetworkStateUtils.isConnected(this)) {
           ToastManager.getInstance().showToast(this, R.string.weibo_web_view_toast);
        } else {
           Intent intent = new Intent(this, ShareBlogActivity.class);
           intent.putExtras(this.extras);
           this.startActivity(intent);
        }
    }

    // 初始化WebView
    private void initWebView() {
        // initTitleBar runs first because it sets nightMode, which the background colour below
        // depends on.
        this.initTitleBar();
        BrowserWebView2 foundView = (BrowserWebView2)this.findViewById(R.id.found_view);
        this.webView = foundView;
        WebSettings settings = this.webView.getSettings();
        // JavaScript is enabled for the authorization page.
        settings.setJavaScriptEnabled(true);
        // WebView timers are shared across the process, so they are resumed here in case another
        // WebView paused them.
        this.webView.resumeTimers();
        this.progressBar = (UrlProgressBar)this.findViewById(R.id.init_web_view_progress_bar);
        BrowserWebView2 view = this.webView;
        int backgroundColor;
        if(this.nightMode) {
           backgroundColor = this.getResources().getColor(R.color.frame_background_bg_color_night);
        } else {
           backgroundColor = this.getResources().getColor(R.color.frame_background_bg_color);
        }

        view.setBackgroundColor(backgroundColor);
        // Both clients are built with this activity, whose static accessors give them the redirect
        // handling and the progress bar.
        this.webView.setWebViewClient(new WeiboWebViewClient(this, null));
        this.webView.setWebChromeClient(new ProgressChromeClient(this, null));
        String url = this.authUrl;
        this.webView.loadUrl(url);
    }

    // 初始化标题栏
    private void initTitleBar() {
        // Takes the title and close views from the title-bar container and colours them for the
        // current day or night theme.
        View titleBar = this.findViewById(R.id.on_theme_mode_changed_background);
        TextView titleView = (TextView)titleBar.findViewById(R.id.edit_button);
        TextView closeView = (TextView)titleBar.findViewById(R.id.back_button_2);
        String title = this.authTitle;
        titleView.setText(title);
        WeiboCloseClickListener closeListener = new WeiboCloseClickListener(this);
        closeView.setOnClickListener(closeListener);
        ThemeManager themeManager = ThemeManager.getInstance();
        boolean isNight = themeManager.isNightMode();
        this.nightMode = isNight;
        int textColor;
        if(isNight) {
           textColor = this.getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color);
        } else {
           textColor = this.getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2);
        }

        titleView.setTextColor(textColor);
        int backgroundRes;
        if(this.nightMode) {
           backgroundRes = R.color.safe_protect_scan_top_bar_bg_color_on;
        } else {
           backgroundRes = R.color.safe_protect_scan_top_bar_bg_color;
        }

        titleBar.setBackgroundResource(backgroundRes);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // CookieSyncManager.getInstance throws IllegalStateException until createInstance has been
        // called, so that case creates the manager and turns cookie acceptance on.
        try {
           CookieSyncManager.getInstance();
        } catch (IllegalStateException e) {
           CookieSyncManager.createInstance(this);
           CookieManager cookieManager = CookieManager.getInstance();
           cookieManager.setAcceptCookie(true);
        }

        CookieSyncManager syncManager = CookieSyncManager.getInstance();
        syncManager.startSync();
        // Marks syncing as active so onPause knows to stop it.
        this.enableCookieSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sync is stopped only if onResume started it, avoiding a stopSync on a manager that was
        // never set up.
        boolean syncing = this.cookieSyncing;
        if(syncing) {
           CookieSyncManager syncManager = CookieSyncManager.getInstance();
           syncManager.stopSync();
        }

    }

    public void enableCookieSync() {
        this.cookieSyncing = true;
    }

}
