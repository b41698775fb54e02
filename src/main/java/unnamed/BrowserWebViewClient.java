/*
 * Adapts WebView callbacks for the browser: each forwarded callback casts its WebView to
 * BrowserWebView2 and hands it to the WebViewClientListener, returning the listener's answer where
 * there is one. Page start and finish add work around that hand-off. Start logs request details in
 * debug mode, paints the night background and queues decoding of the normalized URL on the CPU
 * pool through DecodeUrlTask. Finish decides whether the main layout shows its URL bar. Scale
 * changes are forwarded and reflow text only below API 19, and URL loading first moves a
 * software-layer view to a hardware layer unless that is turned off.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amap.api.location.AMapLocation;
import com.qihoo.browser.R;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

class BrowserWebViewClient extends WebViewClient {
    /**
     * Hosting view; onPageStarted uses it only for its Context and Resources.
     */
    final BrowserWebView2 browser;
    /**
     * Receives every forwarded callback; if it were null, each forwarding override would throw
     * NullPointerException.
     */
    WebViewClientListener eventHandler;

    public BrowserWebViewClient(BrowserWebView2 webView, WebViewClientListener listener) {
        browser = webView;
        eventHandler = listener;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        eventHandler.doUpdateVisitedHistory((BrowserWebView2)webView, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView webView, Message msgDontResend, Message msgResend) {
        eventHandler.onFormResubmission((BrowserWebView2)webView, msgDontResend, msgResend);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        eventHandler.onLoadResource((BrowserWebView2)webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        boolean isNetworkOk;
        boolean showToolbarOnLoad;
        boolean showToolbar;

        // Request logging needs both debug mode and the request log switch; the entry has a
        // millisecond timestamp, the URL and the view.
        if(SystemInfo.debugMode && SystemInfo.requestLogEnabled) {
            FileLog.appendRequestLog(new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date()) + "  Page finish: " + url + "\n" + webView);
        }

        // The listener is told first, so the URL bar decision below is applied after it has run.
        eventHandler.onPageFinished((BrowserWebView2) webView, url);
        // For about:blank the URL bar is left as it is.
        if (!TextUtils.equals("about:blank", url)) {
            // A few fixed addresses, matched as substrings anywhere in the URL, show the URL bar
            // whatever the network or settings.
            if (!TextUtils.isEmpty(url) && (url.contains("h5.portal.example/user_fensi") ||
                    url.contains("bbs.forum.example/mobile/login.html") || url.contains("tickets.portal.example") ||
                    url.contains("m.books.example/ebook"))) {
                AppGlobals.currentActivity.getMainLayout().setUrlBarVisible(true);
            } else {
                // isNetworkOk holds whether the connection is Wi-Fi, not general connectivity.
                isNetworkOk = NetworkStateMonitor.getInstance().isWifi();
                if(isNetworkOk) {
                    // On Wi-Fi the bar is shown unless show-on-load is set and show-always is not;
                    // e.g. onLoad true with always false hides it, and onLoad false shows it
                    // whatever always is.
                    showToolbarOnLoad = BrowserSettings.getInstance().shouldShowToolbarOnLoad();
                    showToolbar = true;
                    if(showToolbarOnLoad){
                        showToolbar = BrowserSettings.getInstance().shouldShowToolbarAlways();
                    }
                    AppGlobals.currentActivity.getMainLayout().setUrlBarVisible(showToolbar);
                } else {
                    // Off Wi-Fi the bar is shown only when both show-always and show-on-load are
                    // set; either one false hides it.
                    showToolbar = BrowserSettings.getInstance().shouldShowToolbarAlways();
                    if(showToolbar) {
                        showToolbar = BrowserSettings.getInstance().shouldShowToolbarOnLoad();
                    }
                    AppGlobals.currentActivity.getMainLayout().setUrlBarVisible(showToolbar);
                }
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap icon) {
        String tempString;
        ConnectivityManager connMgr;
        StringBuilder builder;
        AMapLocation location;

        // Debug-only request log: an environment entry with the last longitude,latitude and the
        // active NetworkInfo, then the page start entry.
        if(SystemInfo.debugMode && SystemInfo.requestLogEnabled) {
            builder = new StringBuilder();
            builder.append("  环境信息: ");
            location = AmapLocator.getInstance().getLastLocation();
            // With no last location, a new fix is requested for later pages and this entry records
            // unknown.
            if(location == null) {
                AmapLocator.getInstance().requestLocation();
                builder.append("地理位置:").append("unknown");
            } else {
                builder.append("地理位置:").append(location.getLongitude()).append(",").append(location.getLatitude());
            }
            connMgr = (ConnectivityManager) browser.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            builder.append("  网络类型:").append(connMgr.getActiveNetworkInfo());

            FileLog.appendRequestLog(new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date()) + builder.toString());

            FileLog.appendRequestLog(new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date()) + "  Page start: " + url + "\n" + webView);
        }

        // In night mode the view gets the theme's web background color before the listener runs.
        if (ThemeManager.getInstance().isNightMode())
            webView.setBackgroundColor(browser.getResources().getColor(R.color.webiew_bkg));

        eventHandler.onPageStarted((BrowserWebView2) webView, url, icon);
        // about:blank is never decoded, so the previously decoded URL stays in AppGlobals.
        if (!TextUtils.equals("about:blank", url) ) {
            try {
                tempString = UrlNormalizer.normalize(url);
                // URLDecoder throws IllegalArgumentException on malformed escapes such as a
                // trailing lone %; the catch below logs it and no task is queued.
                tempString = URLDecoder.decode(tempString, "UTF-8");
                if(!TextUtils.isEmpty(tempString)) {
                    // The decoded text is decoded again off the UI thread by DecodeUrlTask; an
                    // empty result queues nothing.
                    ThreadPoolManager.getInstance().executeOnCpuPool(new DecodeUrlTask(this, tempString));
                }
            } catch (Exception e) {
                // A failure only skips the decoding; the listener has already been notified.
                e.printStackTrace();
                Logger.trace(BrowserWebView2.tag, "Webview.onPageStarted have error", e);
            }
        }
    }
    
    @Override
    public void onReceivedError(WebView webView, int code, String desc, String failingUrl) {
        eventHandler.onReceivedError((BrowserWebView2) webView, code, desc, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
        eventHandler.onReceivedHttpAuthRequest((BrowserWebView2) webView, handler, host, realm);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        eventHandler.onReceivedSslError((BrowserWebView2) webView, handler, error);
    }
    
    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        // From API 19 on, scale changes reach neither the listener nor the zoom helper.
        if (!WebViewZoomHelper.isKitKatOrLater()) {
            eventHandler.onScaleChanged((BrowserWebView2) webView, oldScale, newScale);
            // Passing true lets reflowTextWrap skip its zoom-support check; it still needs reflow
            // enabled and a non-special URL.
            if (webView instanceof BrowserWebView2) {
                ((BrowserWebView2) webView).pageScaleState.reflowTextWrap(true);
            }
        }
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message msgCancel, Message msgContinue) {
        eventHandler.onTooManyRedirects((BrowserWebView2) webView, msgCancel, msgContinue);
    }
    
    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        eventHandler.onUnhandledKeyEvent((BrowserWebView2) webView, keyEvent);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        return eventHandler.shouldOverrideKeyEvent((BrowserWebView2) webView, keyEvent);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Unless ClipboardUtil turns this off, a software layer becomes a hardware layer before
        // the listener decides; a failure is only printed.
        if (!ClipboardUtil.isLayerFixDisabled()) {
            try {
                // Switch a software layer to a hardware layer before loading.
                if (webView.getLayerType() == View.LAYER_TYPE_SOFTWARE) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A true result from the listener tells the WebView not to load the URL itself.
        return eventHandler.shouldOverrideUrlLoading((BrowserWebView2) webView, url);
    }
}
