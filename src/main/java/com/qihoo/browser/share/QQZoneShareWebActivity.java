/*
 * Shows a QQ Zone share page in a WebView and, once that page reaches the share submit endpoint,
 * posts the share itself using the WebView's cookies. parseIntent builds and size-limits the page
 * address the same way as the friend share, after removing # from the summary; initWebView loads
 * it. Each URL passed in through the static dispatchUrl reaches checkShareResult, which reports
 * success or failure, keeps the first m_jump page as referer and triggers postShare. postShare
 * takes the account number from the cookie and sends headers and form fields through NetClient,
 * giving a QQZoneShareCallback for the response. onResume starts cookie syncing and onPause stops
 * it.
 */
package com.qihoo.browser.share;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.view.UrlProgressBar;
import com.qihoo.volley.net.NetClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import unnamed.BaseActivity;
import unnamed.BrowserWebView2;
import unnamed.QQZoneChromeClient;
import unnamed.QQZoneShareCallback;
import unnamed.QQZoneShareClickListener;
import unnamed.QQZoneWebViewClient;
import unnamed.ShareResultCode;
import unnamed.ShareUtil;
import unnamed.ThemeManager;
import unnamed.ToastManager;
import unnamed.CrashLogger;

public class QQZoneShareWebActivity extends BaseActivity{

    private final String logTag = "QQZoneShareWebActivity_TAG";
    /**
     * 分享的网页
     */
    private BrowserWebView2 webView;
    private String shareUrl;
    private UrlProgressBar progressBar = null;
    private String imgPath;
    private String title;
    private String content;
    private String url;    // 调用者指定需要分享的网页地址
    /**
     * 标题文字
     */
    private String shareTitle = "QQ空间分享";
    /**
     * Set by the first success, failure or cancel result; every reporting path here checks it
     * first, so only that first outcome is sent while it stays true.
     */
    private boolean reported = false;
    /**
     * qqNumber, referer and cookie are filled during navigation in checkShareResult and postShare,
     * and read when the post request is built, so they can still be null at that point.
     */
    private String qqNumber;
    private String referer;
    private String cookie;
    private boolean nightMode;
    /**
     * 是否需要同步cookie
     */
    private boolean syncEnabled = false;
    /**
     * Assigned in onCreate after loading has started; it is read only in checkShareResult.
     */
    private CookieManager cookieManager;

    public static void dispatchUrl(QQZoneShareWebActivity activity, WebView view, String url) {
        activity.checkShareResult(view, url);
    }

    public static boolean isReported(QQZoneShareWebActivity activity) {
        return activity.reported;
    }

    public static boolean setReported(QQZoneShareWebActivity activity, boolean value) {
        return activity.reported = value;
    }

    public static UrlProgressBar getProgressBar(QQZoneShareWebActivity activity) {
        return activity.progressBar;
    }

    public static boolean isNightMode(QQZoneShareWebActivity activity) {
        return activity.nightMode;
    }

    public static BrowserWebView2 getWebView(QQZoneShareWebActivity activity) {
        return activity.webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        setContentView(R.layout.share_web_layout);
        parseIntent(intent);
        initWebView();
        cookieManager = CookieManager.getInstance();
    }

    private void parseIntent(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        url = intent.getStringExtra("url");
        // # is removed before the size loop, so the byte count measured there already excludes it.
        if (!TextUtils.isEmpty(content)) { // 去掉内容里的#
            content = content.replace("#", "");
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                url = URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        imgPath = intent.getStringExtra("imgPath");
        if (!TextUtils.isEmpty(url) && (url.endsWith(".jpg") || url.endsWith(".png"))) {
            // url points to an image, so use it as imgPath
            imgPath = url;
        }
        CrashLogger.debug(logTag, "QQ空间分享数据-标题：" + title);
        CrashLogger.debug(logTag, "QQ空间分享数据-内容：" + content);
        CrashLogger.debug(logTag, "QQ空间分享数据-url：" + url);
        CrashLogger.debug(logTag, "QQ空间分享数据-imgpath：" + imgPath);

        // 合并分享出去的网址
        String tempUrl = buildShareUrl();
        int length = tempUrl.getBytes().length;
        CrashLogger.debug(logTag, "初始URI大小:" + length);
        // Same trimming as the friend share: ten characters per pass from the end until the
        // address is at most 2048 bytes or the summary is empty. The trimmed summary is also what
        // buildPostParams later posts.
        while (length > 2048 && !TextUtils.isEmpty(content)) {    //网址长度超过一定大小
            int contentLen = content.length();
            content = content.substring(0, Math.max(0, contentLen - 10)); // 分享内容循环剪切，每次剪切10个字符
            tempUrl = buildShareUrl();
            length = tempUrl.getBytes().length;
        }
        shareUrl = tempUrl;
        CrashLogger.debug(logTag, "最后URI大小:" + length);

        CrashLogger.debug(logTag, "qqzone mUrl=" + shareUrl);
        if (TextUtils.isEmpty(shareUrl)) {
            ToastManager.getInstance().show(this, "请求链接为空，无法分享");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) and closes the screen, sending cancel only when nothing was
        // reported yet; other keys get the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 回退键点击，关闭界面之前报告分享取消
            if (!reported) {
                ShareUtil.notifyJsResult(ShareResultCode.codeCancel);
                reported = true;
            }
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * initTitleBar runs first because it sets nightMode, which the background colour below reads.
     */
    private void initWebView() {
        initTitleBar();
        webView = (BrowserWebView2) findViewById(R.id.share_web); // WebView初始化
        webView.getSettings().setJavaScriptEnabled(true);
        webView.resumeTimers();
        progressBar = (UrlProgressBar) findViewById(R.id.share_web_progress);
        webView.setBackgroundColor(nightMode? getResources().getColor(R.color.theme1_background_home_color_night)
                :getResources().getColor(R.color.theme1_background_home_color));
        webView.setWebViewClient(new QQZoneWebViewClient(this, null));
        webView.setWebChromeClient(new QQZoneChromeClient(this, null));
        webView.loadUrl(shareUrl);
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.share_title);
        TextView title_tv = (TextView) titleView.findViewById(R.id.share_title_tv);
        TextView title_cancel = (TextView) titleView.findViewById(R.id.share_title_cancel);
        title_tv.setText(shareTitle);
        title_cancel.setOnClickListener(new QQZoneShareClickListener(this));
        nightMode = ThemeManager.getInstance().isNightMode();
        title_tv.setTextColor(nightMode ? getResources().getColor(R.color.theme1_text_color_night)
                : getResources().getColor(R.color.theme1_text_color));
        titleView.setBackgroundResource(nightMode ? R.drawable.share_title_bg_night : R.drawable.share_title_bg);
    }

    /**
     * 分享结果判断
     */
    private void checkShareResult(WebView webView, String url) {
        // The checks are independent ifs, so one URL can match several. A URL starting with
        // tencent stops the load, reports success and closes the screen.
        if (url.startsWith("tencent")) {
            webView.stopLoading();
            if (!reported ) {
                ShareUtil.notifyJsResult(ShareResultCode.codeSuccess);
                reported = true;
            }
            finish();
        }
        // On failure a toast is shown and the screen closes, but failure is reported only if no
        // earlier result was sent.
        if (url.contains("resultcode=100003")) {
            //分享失败的处理
            ToastManager.getInstance().show(this, R.string.share_failed);
            if (!reported) {
                ShareUtil.notifyJsResult(ShareResultCode.codeFailure);
                reported = true;
            }
            finish();
        }
        // Only the first m_jump page, over either scheme, is kept as referer; once it is
        // non-empty, later matches are skipped.
        if ((url.startsWith("https://openmobile.qq.com/oauth2.0/m_jump")
                || url.startsWith("http://openmobile.qq.com/oauth2.0/m_jump")) && TextUtils.isEmpty(referer)) {
            referer = url;
        }
        // Reaching the share_qzone endpoint by either scheme reads the cookies stored for the
        // https form and posts the share natively; the page load is not stopped here.
        if (url.equals("https://openmobile.qq.com/api/share_qzone")
                || url.equals("http://openmobile.qq.com/api/share_qzone")) {
            String postUrl = "https://openmobile.qq.com/api/share_qzone";
            cookie = cookieManager.getCookie(postUrl);
            postShare(postUrl);
        }
    }

    /**
     * extractQqNumber must run before the headers and params are built, because buildPostParams
     * reads the qqNumber it sets.
     */
    private void postShare(String url) {
        extractQqNumber();
        NetClient.getInstance().executePostRequest(url, buildHeaders(),
                buildPostParams(), new QQZoneShareCallback(this));
    }

    /**
     * Splits the cookie on ; and takes the text between the first and second = of the first entry
     * containing ptui_loginuin; for example " ptui_loginuin=12345" gives 12345. An entry without =
     * makes index 1 throw; the catch logs it and qqNumber keeps its earlier value.
     */
    private void extractQqNumber() {
        try{
            if (TextUtils.isEmpty(cookie)) {
                return;
            }
            String[] cookies = cookie.split("[;]");
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].contains("ptui_loginuin")) {
                    qqNumber = cookies[i].split("[=]")[1];
                    CrashLogger.debug(logTag, "QQ号码是：" + qqNumber);
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashLogger.error(logTag, "错误：" + e.getMessage());
        }
    }

    /**
     * url is the encoded form from parseIntent and summary is the trimmed content. suin is null
     * when no login entry was found. The image field follows the same local-versus-remote rule as
     * buildShareUrl.
     */
    private HashMap<String, String> buildPostParams() {
        HashMap<String, String> postParams = new HashMap<String, String>(); // post参数
        postParams.put("suin", qqNumber);
        postParams.put("appid", "YOUR_QQ_APP_ID");
        postParams.put("sdkp", "a");
        postParams.put("appCallback", "");
        postParams.put("share2weibo", "0");
        postParams.put("status_os", Build.VERSION.RELEASE);
        postParams.put("site", "ExampleApp");
        postParams.put("content", "");

        // 摘要
        postParams.put("summary", content);
        postParams.put("title", title);    // 分享标题
        postParams.put("url", url);
        if (!TextUtils.isEmpty(imgPath)) {
            if (imgPath.contains("360FreeBrowser/") || imgPath.contains("/data/data/com.qihoo.freebrowser/")){
                postParams.put("imageLocalUrl", "file://" + imgPath);
            }else {
                postParams.put("imageUrl", imgPath);
            }
        }
        CrashLogger.debug(logTag, "post参数=" + postParams);
        return postParams;
    }

    /**
     * Cookie and Referer hold null when no cookie was stored or no m_jump page was seen before the
     * post.
     */
    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headMap = new HashMap<String, String>();
        headMap.put("Cookie", cookie);
        headMap.put("Referer", referer);
        headMap.put("X-Requested-With", "XMLHttpRequest");
        // only the header names are logged, the cookie stays out of the log
        CrashLogger.debug(logTag, "headMap=" + headMap.keySet());
        return headMap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CookieSyncManager.getInstance throws IllegalStateException until createInstance has been
        // called, so the first resume creates the manager and enables cookie acceptance before
        // syncing starts.
        try {
            CookieSyncManager.getInstance();
        } catch (IllegalStateException e) {
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().setAcceptCookie(true);
        }
        CookieSyncManager.getInstance().startSync();
        enableSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (syncEnabled) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void enableSync() {
        syncEnabled = true;
    }

    /**
     * 合成分享的url地址
     */
    private String buildShareUrl() {
        // Differs from the friend share only in the page and login parameters at the front; the
        // already-encoded url goes in as targetUrl, and title and summary go through encodeParam.
        StringBuilder params = new StringBuilder();
        params.append("https://openmobile.qq.com/api/check2?")
                .append("page=qzshare.html&loginpage=loginindex.html&logintype=qzone&sdkv=2.0&sdkp=a&action=shareToQQ&")
                .append("site=ExampleApp&appName=ExampleApp")
                .append("&title=").append(encodeParam(title))
                .append("&appId=").append("YOUR_QQ_APP_ID")
                .append("&status_machine=").append(Build.MODEL)
                .append("&status_os=").append(Build.VERSION.RELEASE)
                .append("&summary=").append(encodeParam(content))
                .append("&targetUrl=").append(url);
        if (!TextUtils.isEmpty(imgPath)){
            if (imgPath.contains("360FreeBrowser/") || imgPath.contains("/data/data/com.qihoo.freebrowser/")) {
                params.append("&imageLocalUrl=").append("file://"+imgPath);
            }else {
                params.append("&imageUrl=").append(imgPath);
            }
        }
        return params.toString();
    }

    /**
     * String.valueOf turns null into the text null, which is then encoded, so a null title gives
     * title=null; the friend share's encodeParam gives an empty value instead.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
