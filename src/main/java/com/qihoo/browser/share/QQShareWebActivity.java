/*
 * Shows a share-to-QQ-friend page in a WebView and sends one outcome through
 * ShareUtil.notifyJsResult. onCreate passes the intent to parseIntent, which encodes the target
 * link, picks an image source and builds the share address with buildShareUrl, cutting the summary
 * until the address is small enough. initViews then loads that address. Each navigated URL can be
 * passed in through the static dispatchUrl to checkShareResult, and the back key sends cancel. The
 * reported flag is shared by these paths and exposed through static accessors; while it is true,
 * these paths send no further result.
 */
package com.qihoo.browser.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.view.UrlProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.BaseActivity;
import unnamed.BrowserWebView2;
import unnamed.QQShareChromeClient;
import unnamed.QQShareClickListener;
import unnamed.ShareResultCode;
import unnamed.ShareUtil;
import unnamed.ShareWebViewClient;
import unnamed.ThemeManager;
import unnamed.ToastManager;
import unnamed.CrashLogger;

public class QQShareWebActivity extends BaseActivity implements DownloadListener {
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
    private String targetUrl;
    /**
     * 标题文字
     */
    private String shareTitle = "QQ好友分享";
    /**
     * Set when the first success, failure or cancel result is sent; every reporting path in this
     * class checks it first, so a later outcome does not replace the first.
     */
    private boolean reported = false;
    /**
     * Read from the theme in initTitleBar and reused by initViews for the page background.
     */
    private boolean nightMode;

    /**
     * Static bridge so code outside the activity can feed each navigated URL into the private
     * result check.
     */
    public static void dispatchUrl(QQShareWebActivity activity, WebView view, String url) {
        activity.checkShareResult(view, url);
    }

    public static boolean isReported(QQShareWebActivity activity) {
        return activity.reported;
    }

    /**
     * Returns the value just stored, as a Java assignment expression does.
     */
    public static boolean setReported(QQShareWebActivity activity, boolean value) {
        return activity.reported = value;
    }

    public static UrlProgressBar getProgressBar(QQShareWebActivity activity) {
        return activity.progressBar;
    }

    public static boolean isNightMode(QQShareWebActivity activity) {
        return activity.nightMode;
    }

    public static BrowserWebView2 getWebView(QQShareWebActivity activity) {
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
        initViews();
    }

    /**
     * 解析参数，并组合成需要的网址
     */
    private void parseIntent(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        targetUrl = intent.getStringExtra("url");
        // The whole link is percent-encoded so it fits into a single query value. UTF-8 is always
        // supported in Java, so the catch branch only prints.
        if (!TextUtils.isEmpty(targetUrl)) {
            try {
                targetUrl = URLEncoder.encode(targetUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        imgPath = intent.getStringExtra("imgPath");
        // Encoding leaves a trailing .jpg or .png unchanged, so a link to such a file also becomes
        // the image and is passed on in its encoded form.
        if (!TextUtils.isEmpty(targetUrl) && (targetUrl.endsWith(".jpg") || targetUrl.endsWith(".png"))) {
            // targetUrl points to an image, so use it as imgPath
            imgPath = targetUrl;
        }
        // A null or empty title becomes a single space, which encodeParam turns into +.
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        CrashLogger.debug(logTag, "QQ好友分享数据-标题：" + title);
        CrashLogger.debug(logTag, "QQ好友分享数据-内容：" + content);
        CrashLogger.debug(logTag, "QQ好友分享数据-url：" + targetUrl);
        CrashLogger.debug(logTag, "QQ好友分享数据-imgpath：" + imgPath);

        // 合并分享出去的网址
        String tempUrl = buildShareUrl();
        // Size is counted in bytes of the platform default charset. While it is over 2048 and some
        // summary is left, ten characters are cut from the summary's end and the address is
        // rebuilt. Example: a 25-character summary goes 25, 15, 5, then Math.max clamps it to 0
        // and the loop stops, even if the address is still over 2048 bytes.
        int length = tempUrl.getBytes().length;
        CrashLogger.debug(logTag, "初始URI大小:" + length);
        while (length > 2048 && !TextUtils.isEmpty(content)) {    //网址长度超过一定大小
            int contentLen = content.length();
            content = content.substring(0, Math.max(0, contentLen - 10)); // 分享内容循环剪切，每次剪切10个字符
            tempUrl = buildShareUrl();
            length = tempUrl.getBytes().length;
        }
        shareUrl = tempUrl;
        CrashLogger.debug(logTag, "最后URI大小:" + length);

        CrashLogger.debug(logTag, "qq mUrl=" + shareUrl);
        if (TextUtils.isEmpty(shareUrl)) {
            ToastManager.getInstance().show(this, "请求链接为空，无法分享");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) and closes the screen, sending cancel only when no result was
        // sent yet; other keys get the default handling.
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
     * initTitleBar must run first because it sets nightMode, which the background colour below
     * reads.
     */
    private void initViews() {

        initTitleBar();
        webView = (BrowserWebView2) findViewById(R.id.share_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // WebView timers are process-wide, so this undoes any earlier pauseTimers call made by
        // another WebView.
        webView.resumeTimers();
        progressBar = (UrlProgressBar) findViewById(R.id.share_web_progress);
        webView.setBackgroundColor(nightMode? getResources().getColor(R.color.theme1_background_home_color_night)
                :getResources().getColor(R.color.theme1_background_home_color));
        // Both clients are given this activity; the download listener sends file links to
        // onDownloadStart instead of loading them.
        webView.setWebViewClient(new ShareWebViewClient(this, null));
        webView.setWebChromeClient(new QQShareChromeClient(this, null));
        webView.setDownloadListener(this);
        webView.loadUrl(shareUrl);
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.share_title);
        TextView title_tv = (TextView) titleView.findViewById(R.id.share_title_tv);
        TextView title_cancel = (TextView) titleView.findViewById(R.id.share_title_cancel);
        title_tv.setText(shareTitle);
        title_cancel.setOnClickListener(new QQShareClickListener(this));
        nightMode = ThemeManager.getInstance().isNightMode();
        title_tv.setTextColor(nightMode ? getResources().getColor(R.color.theme1_text_color_night)
                : getResources().getColor(R.color.theme1_text_color));
        titleView.setBackgroundResource(nightMode ? R.drawable.share_title_bg_night : R.drawable.share_title_bg);
    }

    /**
     * Hands the download link to whatever activity answers the custom SHORTCUT action; a failure
     * to start it, such as no matching activity, is caught and only printed.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(url));
            intent.putExtra("is_update_frequent", false);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分享结果
     */
    private void checkShareResult(WebView webView, String url) {
        // The four checks are separate ifs, not an else chain, so one URL can match several. A URL
        // starting with tencent stops the load, reports success and closes the screen.
        if (url.startsWith("tencent")) {
            webView.stopLoading();
            if (!reported ) {
                ShareUtil.notifyJsResult(ShareResultCode.codeSuccess);
                reported = true;
            }
            finish();
        }
        // A resultcode=100003 fragment shows a failure toast and closes the screen, but failure is
        // reported only if nothing was sent before; after a tencent success, for example, it is
        // not.
        if (url.contains("resultcode=100003")) {
            //分享失败的处理
            ToastManager.getInstance().show(this, R.string.share_failed);
            if (!reported) {
                ShareUtil.notifyJsResult(ShareResultCode.codeFailure);
                reported = true;
            }
            finish();
        }
        // These two matches report success but leave the page open.
        if(url.contains("http://www.myapp.com/down") && !reported){
            ShareUtil.notifyJsResult(ShareResultCode.codeSuccess);
            reported = true;
        }
        if (url.contains("ShareQQSuccess") && !reported) {
            ShareUtil.notifyJsResult(ShareResultCode.codeSuccess);
            reported = true;
        }
    }

    private String buildShareUrl() {
        StringBuilder param = new StringBuilder();
        param.append("https://openmobile.qq.com/api/check?")
                .append("page=shareindex.html&style=9&sdkv=2.6&sdkp=a&action=shareToQQ&")
                .append("site=ExampleApp&appName=ExampleApp")
                .append("&title=").append(encodeParam(title))
                .append("&appId=").append("YOUR_QQ_APP_ID")
                .append("&status_machine=").append(Build.MODEL)
                .append("&status_os=").append(Build.VERSION.RELEASE)
                .append("&summary=").append(encodeParam(content))
                .append("&targetUrl=").append(targetUrl);
        if (!TextUtils.isEmpty(imgPath)){
            if (imgPath.contains("360FreeBrowser/") || imgPath.contains("/data/data/com.qihoo.freebrowser/")) {
                param.append("&imageLocalUrl=").append("file://"+imgPath);
            }else {
                param.append("&imageUrl=").append(imgPath);
            }
        }
        return param.toString();
    }

    /**
     * Null becomes an empty string, so a missing summary adds nothing after summary=; if encoding
     * fails, the raw text is used.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
