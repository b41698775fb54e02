/*
 * Declares the web engine contract that the browser's tabs program against. It covers loading and
 * history, pausing and timers, scaling and paging, HTTP auth storage, certificates and script
 * evaluation. Callers attach this package's listener types through the set*Listener and set*Client
 * methods rather than android.webkit's. getView supplies the widget to put in a layout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;

import java.util.Map;

/**
 * Web view abstraction used instead of android.webkit.WebView. Clients, settings and hit results
 * use this package's wrapper types.
 */
public interface BrowserWebView {
    /**
     * The interface is not itself a View, so layout code must add the object returned here.
     */
    View getView();

    Context getContext();

    int getType();

    void loadUrl(String url);

    /**
     * Unlike the one-argument loadUrl, this overload also passes extraHeaders, a map from header
     * name to value.
     */
    void loadUrl(String url, Map<String, String> extraHeaders);

    void onPause();

    void onResume();

    void pauseTimers();

    void resumeTimers();

    BackForwardList getBackForwardList();

    /**
     * steps is a signed count, so a single method answers both the back and the forward case.
     */
    boolean canGoBackOrForward(int steps);

    void reload();

    void clearCache(boolean includeDiskFiles);

    void clearHistory();

    void clearView();

    void destroy();

    float getScale();

    void resetScale();

    void stopLoading();

    void goBack();

    void goForward();

    int getScrollY();

    boolean isLoading();

    void requestFocusNodeHref(Message hrefMsg);

    /**
     * Returns this package's HitTestResult, not WebView's.
     */
    HitTestResult getHitTestResultQ();

    boolean pageUp(boolean top);

    boolean pageDown(boolean bottom);

    String getTitle();

    Bitmap getFavicon();

    String getUrl();

    String getOriginalUrl();

    String[] getHttpAuthUsernamePassword(String host, String realm);

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    boolean hasCertificate();

    void setWebViewClient(WebViewClientListener client);

    void setWebChromeClient(WebChromeClientCallback client);

    void setDownloadListener(DownloadListener listener);

    void setStartDrawingListener(StartDrawingListener listener);

    void setMapTrackballToArrowKeys(boolean allow);

    /**
     * saveBackForwardList writes into outState and restoreBackForwardList reads from inState, so
     * the two are used as a pair on a Bundle.
     */
    BackForwardList saveBackForwardList(Bundle outState);

    BackForwardList restoreBackForwardList(Bundle inState);

    void setPaused(boolean paused);

    boolean isPaused();

    void setInitialScale(int scaleInPercent);

    void setOnWebViewTouchListener(View.OnTouchListener listener);

    void setNightMode(boolean enabled);

    /**
     * getTransitionMode reads back the state switched here.
     */
    void setTransitionMode(boolean enabled);

    void setNetworkAvailable(boolean networkUp);

    boolean getTransitionMode();

    boolean isHardwareAccelerated();

    /**
     * resultCallback receives the script's result as a string.
     */
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    /**
     * Settings go through WebSettingsWrapper. The per-view toggles live in the WebViewConfig from
     * getWebViewConfig.
     */
    WebSettingsWrapper getSettingsQ();

    WebViewConfig getWebViewConfig();
}
