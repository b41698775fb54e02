/*
 * Hosts a remote page in a WebView and answers it through JavaScript callbacks built from
 * callbackTemplate. onCreate collects the URLs of the saved frequent items into frequentSites,
 * lowercasing their matched prefix. It then either loads the page or, with no network, shows an
 * offline view in its place. The WebView client, the chrome client and other listeners reach this
 * activity's state and helpers through the static accessors. sendResult replies to the page and
 * may first download a site icon, which saveIconFile writes to local storage. onDestroy tears down
 * the WebView, after which getWebView returns null.
 */
package com.qihoo.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.util.StringUtil;
import com.qihoo.browser.view.UrlProgressBar;
import com.qihoo.volley.net.NetClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddFrequentActionClickListener;
import unnamed.AddFrequentChromeClient;
import unnamed.AddFrequentFinishListener;
import unnamed.AddFrequentWebView;
import unnamed.AddFrequentWebViewClient;
import unnamed.ApnUtils;
import unnamed.BaseActivity;
import unnamed.BrowserUtils;
import unnamed.DeviceUtils;
import unnamed.ErrorPageView;
import unnamed.ExpandableView;
import unnamed.FrequentSaveImageListener;
import unnamed.FrequentVisits;
import unnamed.LocalIconLoader;
import unnamed.ThemeManager;
import unnamed.ToastManager;
import unnamed.UrlInfo;
import unnamed.UrlPatterns;

public class AddFrequentActivity extends BaseActivity{
    /**
     * Read from ThemeManager once in initViews to pick the initial colors; later theme changes
     * arrive through onThemeModeChanged.
     */
    public boolean nightMode = false;
    private FrameLayout rootLayout;
    private UrlProgressBar progressBar;
    /**
     * URLs of the existing frequent items, built once in onCreate and handed out through
     * getFrequentSites.
     */
    private JSONArray frequentSites;
    private ErrorPageView offlineView;
    private AddFrequentWebView webView;
    /**
     * Holds the page URL when it was not loaded because the device was offline; setCurrentUrl can
     * replace it.
     */
    private String currentUrl;
    /**
     * Only read and written through isLoadFailed and setLoadFailed.
     */
    private boolean loadFailed = false;
    /**
     * Formats a JavaScript call: callback "done" with the reply {"result":0} becomes
     * javascript:done({"result":0}).
     */
    private String callbackTemplate ="javascript:%s(%s)";
    /**
     * Starts the activity from any context, with no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AddFrequentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle pemBundle) {
        super.onCreate(pemBundle);
        // initViews must run first because it creates rootLayout, which setContentView needs, and
        // the WebView that is loaded below.
        initViews();
        setContentView(rootLayout);
        frequentSites = new JSONArray();
        // Folders contribute the URLs of their direct children, and other items their own URL. A
        // null list leaves frequentSites empty.
        List<UrlInfo> favs = FrequentVisits.loadItems(getContentResolver(), null);
        if (favs != null) {
            for (UrlInfo item : favs) {
                if (item.isFolder()) {
                    for (UrlInfo child : item.children) {
                        frequentSites.put(normalizeUrl(child.url));
                    }
                } else {
                    frequentSites.put(normalizeUrl(item.url));
                }
            }
        }
        // With no connection the page is not loaded at all: its URL is kept in currentUrl and the
        // offline view covers the content area.
        if (!ApnUtils.isAnyNetworkConnected(this)) {
            currentUrl = "http://browser.example/app/liteapp.html";
            addOfflineView();
        } else {
            webView.loadUrl("http://browser.example/app/liteapp.html");
        }
    }

    private void initViews(){
        nightMode = ThemeManager.getInstance().isNightMode();
        rootLayout = (FrameLayout) View.inflate(this, R.layout.add_frequent_root_layout, null);
        View topBar = rootLayout.findViewById(R.id.top_bar);
        TextView title = (TextView) topBar.findViewById(R.id.title_text);
        TextView backButton = (TextView) topBar.findViewById(R.id.back_button);
        View bar = topBar.findViewById(R.id.header_bar);
        title.setText(R.string.add_frequent_title);
        // The bar height, the WebView's top margin and the offline view's top margin all use
        // ExpandableView.defaultUrlBarHeight, so the content starts right under the bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ExpandableView.defaultUrlBarHeight);
        topBar.setLayoutParams(params);
        backButton.setOnClickListener(new AddFrequentFinishListener(this));
        // The WebView gets its night or day color once here, and initWebView and its layout are
        // set before it is added to rootLayout.
        webView = new AddFrequentWebView(this, this);
        if (nightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.frame_background_bg_color_night));
            bar.setBackgroundColor(getResources().getColor(R.color.safe_protect_preview_bg_bg_color_on));
            topBar.setBackgroundResource(R.color.safe_protect_scan_top_bar_bg_color_on);
            webView.setBackgroundColor(getResources().getColor(R.color.build_app_info_dialog_title_text_color));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.frame_background_bg_color));
            bar.setBackgroundColor(getResources().getColor(R.color.safe_protect_preview_bg_bg_color));
            topBar.setBackgroundResource(R.color.safe_protect_scan_top_bar_bg_color);
            webView.setBackgroundColor(getResources().getColor(R.color.title_text_color_night));
        }
        initWebView();
        progressBar = new UrlProgressBar(this);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ExpandableView.defaultUrlBarHeight - 2));
        offlineView = new ErrorPageView(this);
        offlineView.setId(R.id.frequent_offline_view);
        // Taps on the offline view go to AddFrequentActionClickListener.
        offlineView.setOnClickListener(new AddFrequentActionClickListener(this));
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        lps.topMargin = ExpandableView.defaultUrlBarHeight;
        lps.gravity = Gravity.BOTTOM;
        webView.setLayoutParams(lps);
        rootLayout.addView(webView);
    }

    private void initWebView() {
        webView.setWebViewClient(new AddFrequentWebViewClient(this, null));
        webView.setWebChromeClient(new AddFrequentChromeClient(this, null));
        // resumeTimers acts on all WebViews in the process, not just this one.
        webView.resumeTimers();
        WebSettings settings = webView.getSettings();
        // JavaScript, DOM storage, a private database directory and the app cache are enabled for
        // the page. The cache is capped at 0x800000 bytes and the default cache mode is used.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(0x800000);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }


    private String normalizeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (TextUtils.isEmpty(uri.getScheme())) {
                url = BrowserUtils.joinStrings(new String[]{"http://", url});
            }
            String prefix = "";
            Matcher matcher = UrlPatterns.urlPattern.matcher(url);
            if(matcher.matches()){
                MatchResult matchResult = matcher.toMatchResult();
                if(matchResult.groupCount() > 1){
                    prefix = matchResult.group(1);
                }
            }

            if (!TextUtils.isEmpty(prefix)) {
                String toLowerCasePrefix = prefix.toLowerCase();
                if (!prefix.equals(toLowerCasePrefix)) {
                    if (prefix.length() < url.length()) {
                        url = toLowerCasePrefix + url.substring(prefix.length());
                    } else {
                        // prefix.equals(url)
                        url = url.toLowerCase();
                    }
                }
            }
        }
        return url;
    }
    /**
     * On low-memory devices the current page is cleared before going back. The offline view is
     * removed because the history entry replaces it. With no history the activity finishes.
     */
    private void goBack() {
        if (null != webView && webView.canGoBack()) {
            if (DeviceUtils.isLowMemoryDevice()) {
                webView.clearView();
            }
            webView.goBack();
            removeOfflineView();
        } else {
            AddFrequentActivity.this.finish();
        }
    }
    /**
     * If the offline view is not attached, the page body is emptied, the view cleared and
     * about:blank loaded, so no old content stays under it. The view is then added with the same
     * placement as the WebView. Returns true only when it was added by this call.
     */
    private boolean addOfflineView() {
        final boolean alreadyExist = (offlineView.getParent() != null);
        if (!alreadyExist) {
            webView.loadUrl("javascript:document.body.innerHTML=null");
            webView.clearView();
            webView.loadUrl("about:blank");
            FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            lps.topMargin = ExpandableView.defaultUrlBarHeight;
            lps.gravity = Gravity.BOTTOM;
            rootLayout.addView(offlineView, lps);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the offline view was attached and has now been removed.
     */
    private boolean removeOfflineView() {
        final boolean alreadyDetach = (offlineView.getParent() != null);
        if (alreadyDetach) {
            rootLayout.removeView(offlineView);
            return true;
        }
        return false;
    }

    /**
     * The reply always holds "result" 0, plus "url" when a result is given; optString yields ""
     * for missing keys. Offline, the page is answered right away along with the second toast text.
     * With title, link and icon all non-empty, the icon is downloaded and
     * FrequentSaveImageListener gets what it needs to answer later, so nothing is sent here. Any
     * other case, including a null result, answers at once with the first toast. Each answer is
     * skipped when callback is empty or the WebView is gone.
     */
    private void sendResult(final JSONObject result, final String callback) {
        JSONObject ret = new JSONObject();
        try {
            ret.putOpt("result", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result != null) {
            final String title = result.optString("title");
            final String link = result.optString("link");
            final String icon = result.optString("icon");
            final String plugin = result.optString("plugin");
            try {
                ret.putOpt("url", link);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!ApnUtils.isAnyNetworkConnected(this)) {
                if (!TextUtils.isEmpty(callback) && null != webView)
                    webView.loadUrl(String.format(callbackTemplate, callback, ret.toString()));
                ToastManager.getInstance().show(this, R.string.add_frequent_send_result_show_2);
                return;
            }
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(link) && !TextUtils.isEmpty(icon)) {
                List<String> urls = Arrays.asList(new String[]{icon});
                FrequentSaveImageListener listener = new FrequentSaveImageListener(this, link, icon, title, plugin, callback, ret);
                NetClient.getInstance().batchLoadImage(urls, listener);
                return;
            }
        }
        if(!TextUtils.isEmpty(callback) && null != webView)
            webView.loadUrl(String.format(callbackTemplate, callback, ret.toString()));
        ToastManager.getInstance().show(this, R.string.add_frequent_send_result_show);
    }

    private String saveIconFile(String url, String iconUrl, Bitmap bitmap) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(iconUrl) || bitmap == null) {
            return null;
        }
        String suffix = iconUrl.substring(iconUrl.lastIndexOf('.'));
        if (suffix.indexOf('/') >= 0) {
            suffix = ".png";
        }
        // The name is the MD5 of the site URL plus the suffix, and the bitmap is written as PNG.
        // Any failure returns null, and the stream is still flushed and closed.
        File iconFile = LocalIconLoader.getIconFile(this, StringUtil.MD5Encode(url) + suffix);
        String iconName = StringUtil.MD5Encode(url) + suffix;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(iconFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Throwable t) {
            t.printStackTrace();
            iconName = null;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return iconName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handled by goBack, which either walks the page history or
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached before destroy and the field is cleared, so later callers see
        // null through getWebView; sendResult checks for that.
        if(null != webView){
            if(webView.getParent() != null && null != rootLayout){
                rootLayout.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onThemeModeChanged(boolean dayOrNight, int color, String colorName) {
        super.onThemeModeChanged(dayOrNight, color, colorName);
        findViewById(R.id.top_bar).setBackgroundResource(dayOrNight ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        findViewById(R.id.back_button).setBackgroundResource(dayOrNight ? R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);
        ((TextView)(findViewById(R.id.title_text))).setTextColor(dayOrNight ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
    }

    // Access for the web view client, chrome client and JS callbacks of this screen.

    public static AddFrequentWebView getWebView(AddFrequentActivity activity) {
        return activity.webView;
    }

    public static UrlProgressBar getProgressBar(AddFrequentActivity activity) {
        return activity.progressBar;
    }

    public static FrameLayout getRootLayout(AddFrequentActivity activity) {
        return activity.rootLayout;
    }

    public static JSONArray getFrequentSites(AddFrequentActivity activity) {
        return activity.frequentSites;
    }

    public static String getCallbackTemplate(AddFrequentActivity activity) {
        return activity.callbackTemplate;
    }

    public static String getCurrentUrl(AddFrequentActivity activity) {
        return activity.currentUrl;
    }

    public static void setCurrentUrl(AddFrequentActivity activity, String url) {
        activity.currentUrl = url;
    }

    public static boolean isLoadFailed(AddFrequentActivity activity) {
        return activity.loadFailed;
    }

    public static void setLoadFailed(AddFrequentActivity activity, boolean loadFailed) {
        activity.loadFailed = loadFailed;
    }

    public static void goBackOrExit(AddFrequentActivity activity) {
        activity.goBack();
    }

    public static boolean showOfflineViewFor(AddFrequentActivity activity) {
        return activity.addOfflineView();
    }

    public static boolean hideOfflineViewFor(AddFrequentActivity activity) {
        return activity.removeOfflineView();
    }

    public static void sendResultFor(AddFrequentActivity activity, JSONObject result, String callback) {
        activity.sendResult(result, callback);
    }

    public static String saveIconFor(AddFrequentActivity activity, String url, String iconUrl, Bitmap bitmap) {
        return activity.saveIconFile(url, iconUrl, bitmap);
    }
}
