/*
 * In-app WebView screen for agreement and statement pages. onCreate loads the URL from the "url"
 * extra, or the statement URL when none is given. It picks the title by comparing that URL against
 * four string resources. The web and chrome clients receive the activity and can reach its title
 * and WebView through the static accessors. Back navigation walks the WebView history first and
 * closes the screen only when there is nothing to go back to; finish suppresses the exit animation
 * when the caller passed animate=false.
 */
package com.qihoo.browser.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.BaseAccountActivity;
import unnamed.DealStatementBackClickListener;
import unnamed.DealStatementChromeClient;
import unnamed.DealStatementWebViewClient;
import unnamed.ThemeManager;

public class UserDealStatementPreferenceActivity extends BaseAccountActivity {

    private TextView titleText = null;
    private WebView webView;
    
    /**
     * Copied from the "animate" extra, defaulting to true; read only in finish.
     */
    private boolean animate;

    public static TextView getTitleText(UserDealStatementPreferenceActivity activity) {
        return activity.titleText;
    }

    /**
     * Lets the attached clients reset the title from the WebView's current history entry.
     */
    public static void refreshTitle(UserDealStatementPreferenceActivity activity, WebView view) {
        activity.updateTitleFromHistory(view);
    }

    public static WebView getWebView(UserDealStatementPreferenceActivity activity) {
        return activity.webView;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animate = getIntent().getBooleanExtra("animate", true);
        setContentView(R.layout.user_deal_statement_layout);

        titleText = (TextView) findViewById(R.id.title_bar_title);

        webView = (WebView) findViewById(R.id.deal_statement_webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // JavaScript stays enabled for every page this view loads, including pages reached by
        // following links.
        webView.getSettings().setJavaScriptEnabled(true);
        if (getIntent().getStringExtra("url") != null) {
            String url = getIntent().getStringExtra("url");
            webView.loadUrl(url);
            // Exact string equality; a URL that matches none of the four keeps whatever title the
            // layout defines.
            if (url.equals(getString(R.string.deal_statement_url))) {
                titleText.setText(R.string.user_exp_help);
            } else if (url.equals(getString(R.string.user_exp_inc_url))) {
                titleText.setText("\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212");
            } else if (url.equals(getString(R.string.user_exp_agreement_url))) {
                titleText.setText("Example\u7528\u6237\u6ce8\u518c\u534f\u8bae");
            } else if (url.equals(getString(R.string.statement_url))) {
                titleText.setText("\u8f6f\u4ef6\u4f7f\u7528\u8bb8\u53ef\u534f\u8bae");
            }
        } else {
            // No URL extra: the statement page and its fixed title are used.
            webView.loadUrl(getString(R.string.statement_url));
            titleText.setText("\u8f6f\u4ef6\u4f7f\u7528\u8bb8\u53ef\u534f\u8bae");
        }
        webView.setWebViewClient(new DealStatementWebViewClient(this));
        webView.setWebChromeClient(new DealStatementChromeClient(this));

        findViewById(R.id.title_bar_left_button).setOnClickListener(
                new DealStatementBackClickListener(this));
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        findViewById(R.id.title_bar_left_button).setBackgroundResource(
                isNightMode ? R.drawable.hover_overlay_dark
                        : R.drawable.hover_overlay);
        ((TextView) findViewById(R.id.title_bar_title)).setTextColor(isNightMode ? getResources()
                .getColor(R.color.dark_default_text_color)
                : getResources().getColor(R.color.default_text_color));
    }

    @Override
    protected void onResume() {
        // resumeTimers and pauseTimers act on all WebViews in the process, not just this one, so
        // the two calls pair up across resume and pause.
        if (webView != null) {
            webView.resumeTimers();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.pauseTimers();
        }
        super.onPause();
    }

    /*
     * Handle the back key
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled on key up; when history exists the event is consumed and the activity stays
        // open.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (webView.canGoBack()) {
                webView.goBack();
                updateTitleFromHistory(webView);
                // Don't finish the activity if we went back in the WebView
                return true;
            } else {
                // No history left: the screen closes, and the event still goes on to the
                // superclass.
                finish();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Works from a copy of the back-forward list and shows the title of its current entry.
     */
    private void updateTitleFromHistory(WebView webView) {

        WebBackForwardList list = webView.copyBackForwardList();
        WebHistoryItem item = list.getCurrentItem();
        titleText.setText(item.getTitle());
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int themeId,
            String packageName) {

        super.onThemeModeChanged(nightMode, themeId, packageName);
        findViewById(R.id.main_base_header_layout).setBackgroundResource(
                nightMode ? R.color.bg_gradient_start_dark : R.color.bg_gradient_start);
        findViewById(R.id.main_base_content_layout).setBackgroundResource(
                nightMode ? R.color.dark_main_bg : R.color.home_toolbar_tab_divider_bg);
        ((TextView) findViewById(R.id.title_bar_title)).setTextColor(nightMode ? getResources()
                .getColor(R.color.dark_default_text_color)
                : getResources().getColor(R.color.default_text_color));
        findViewById(R.id.title_bar_left_button).setBackgroundResource(
                nightMode ? R.drawable.hover_overlay_dark : R.drawable.hover_overlay);
    }

    @Override
    public void finish() {
        super.finish();
        if(!animate) {
            overridePendingTransition(0, 0);
        }
    }
}
