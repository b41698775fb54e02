/*
 * Shows the web page named by the "url" extra in a WebViewTab, with a themed title bar taken from
 * the "title" extra and a progress bar. The tab reports events through invoke, which routes them
 * by their upper 16 bits to navigation, page and back handlers. Those handlers drive the progress
 * bar, the screen orientation, a reload or a back step. When the starting URL finishes loading,
 * the page receives a JavaScript call carrying the device id, the stored phone number and the last
 * known location. The static instance field points at the live activity between onCreate and
 * onDestroy, and the back key first steps back inside the tab unless it shows the starting page.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.view.UrlProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClipboardUtil;
import unnamed.BaseAccountActivity;
import unnamed.AccountHelper;
import unnamed.BrowserWebView;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.ActionListener;
import unnamed.AmapLocator;
import unnamed.SystemInfo;
import unnamed.WebViewTab;
import unnamed.Logger;
import unnamed.AppGlobals;
import unnamed.FreeEventBackListener;

public class FreeEventActivity extends BaseAccountActivity implements ActionListener {

    private final String tag = "FreeEventActivity";

    private ViewGroup contentLayout = null;

    private WebViewTab browser = null;

    private UrlProgressBar progressBar = null;

    private String pageUrl = null;
    private String pageTitle = null;

    private boolean pendingLoad = false;

    /**
     * Set at the end of onCreate and cleared in onDestroy, so it is non-null only while this
     * activity is alive.
     */
    public static FreeEventActivity instance = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_free_event);
        // Extras are read first because initTitleBar uses pageTitle and setupBrowser loads
        // pageUrl; initViews must also come before setupBrowser, which adds the tab's view to
        // contentLayout.
        readIntentExtras();
        initViews();
        setupBrowser();
        instance = this;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            // Either may be null when the extra is missing; a missing title falls back to a
            // default string in initTitleBar.
            pageUrl = intent.getStringExtra("url");
            pageTitle = intent.getStringExtra("title");
        }
    }

    private void initViews() {
        initTitleBar();
        contentLayout = (ViewGroup) findViewById(R.id.page_content);
        boolean isNight = ThemeManager.getInstance().isNightMode();
        contentLayout.setBackgroundColor(isNight ? getResources().getColor(R.color.frame_background_bg_color_night) : getResources().getColor(R.color.frame_background_bg_color));

        progressBar = (UrlProgressBar) findViewById(R.id.progress);
    }

    private void setupBrowser() {
        browser = new WebViewTab(this);
        // Events from the tab arrive in invoke; the listener is removed again in onDestroy.
        browser.setListener(this);
        browser.setReferrer(null);

        View view = browser.getContainerView();
        if(ClipboardUtil.shouldRequestFocus()) {
            view.requestFocus();
        }
        contentLayout.addView(view);

        browser.setNoImageMode(AppGlobals.getSharedManager().isNoImageMode());
        AccountHelper.init(this);
        Logger.debug(tag, "url:"+pageUrl);
        // The page background is colored after loadUrl through ensureCurrentPage(1), and
        // handlePageEvent applies the same color again for one page event.
        browser.loadUrl(pageUrl, 0);
        browser.ensureCurrentPage(1).getView().setBackgroundColor(getResources().getColor(R.color.setup_browser_bg_color));
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.top_title);
        TextView titleTextView = (TextView) titleView.findViewById(R.id.title_name);
        TextView backButton = (TextView) titleView.findViewById(R.id.back);
        if (!TextUtils.isEmpty(pageTitle))
            titleTextView.setText(pageTitle);
        else
            titleTextView.setText(R.string.free_center_title_text);
        backButton.setOnClickListener(new FreeEventBackListener(this));
        boolean isDarkTheme = ThemeManager.getInstance().isNightMode();
        backButton.setBackgroundResource(isDarkTheme ? R.drawable.free_event_back_button_bg_night : R.drawable.free_event_back_button_bg);
        titleView.setBackgroundColor(getResources().getColor(isDarkTheme ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color));
        titleTextView.setTextColor(isDarkTheme ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timers paused in onPause are resumed here, keeping the pair balanced across the
        // lifecycle.
        browser.resumeWebViewTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        browser.pauseWebViewTimers();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is detached before destroy, so the tab stops calling invoke on this
        // finishing activity.
        browser.setListener(null);
        browser.destroy();
        instance = null;
    }

    @Override
    public Object invoke(int eventId, Object... args) {
        // Masking keeps the upper 16 bits, so every id in a group reaches the same handler, which
        // then switches on the full id; ids from any other group return false.
        switch ((0xffff0000 & eventId)) {
            case 65601536:
                return handleNavigationEvent(eventId, args);
            case 65732608:
            case 65798144:
                return handlePageEvent(eventId, args);
            case 65536000:
                return handleBackEvent(eventId, args);
        }
        return false;
    }

    /**
     * Only one id triggers a reload; every id returns null.
     */
    private final Object handleNavigationEvent(int eventId, Object... args) {
        switch (eventId) {
            case 65601542:
                browser.reloadCurrentPage();
                break;
            default:
                break;
        }
        return null;
    }

    private final Object handleBackEvent(int eventId, Object... args) {
        switch (eventId) {
            case 65536001:
                onBackPressed();
                break;
            default:
                break;
        }
        return null;
    }

    private final Object handlePageEvent(int eventId, Object... args) {
        WebViewTab source = null;
        if (args.length > 0 && args[0] instanceof WebViewTab) {
            source = (WebViewTab) args[0];
        }
        switch (eventId) {
            case 65732609:
                progressBar.setProgress(1);
                // args[1] is taken as the URL string; the orientation is chosen from it before the
                // page view is recolored and the loading view removed.
                updateOrientation((String) args[1]);
                browser.ensureCurrentPage(1).getView().setBackgroundColor(getResources().getColor(R.color.setup_browser_bg_color));
                browser.removeLoadingView(browser.getCurrentPage());
                break;
            case 65732610:
                BrowserWebView w = (BrowserWebView) args[1];
                progressBar.setProgress(100);
                String currentUrl = browser.getCurrentUrl();
                // On the starting page the context-menu listener is cleared; any other URL stops
                // here without the JavaScript call.
                if(currentUrl.equals(pageUrl))
                    w.getView().setOnCreateContextMenuListener(null);
                if(!currentUrl.equals(pageUrl))
                    break;
                // Builds the argument object. The location keys are added only when a last
                // location exists, and a JSONException keeps whatever was already put.
                JSONObject json = new JSONObject();
                try{
                    json.putOpt("wid", SystemInfo.verifyId);
                    json.putOpt("phonenum", BrowserSettings.getInstance().getFreePhoneNumber());
                    if(AmapLocator.getInstance().getLastLocation() != null){
                        json.putOpt("longitude", AmapLocator.getInstance().getLastLocation().getLongitude());
                        json.putOpt("latitude", AmapLocator.getInstance().getLastLocation().getLatitude());
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // The format yields "javascript:mseFree(" plus the JSON text, and ");" is
                // appended, so the page's mseFree function receives the object.
                browser.loadUrl(String.format("javascript:mseFree(%s", json.toString())+");", 0);
                break;
            // These ids only return fixed booleans to the tab, without touching the activity.
            case 65732611:
                return false;
            case 65732612:
                return false;
            case 65732613:
                return true;
            case 65732614:
                return true;
            case 65732615:
                return true;
            case 65732619:
                BrowserWebView webView = (BrowserWebView) args[1];
                break;
            case 65732624:
                return false;
            case 65798145:
                // args[1] must be an Integer; it is passed straight to the progress bar.
                int progress = (Integer) args[1];
                progressBar.setProgress(progress);
                break;
            case 65798146:
                progressBar.setSpeed(0.5F);
                break;
        }
        return null;
    }


    /**
     * Steps back and returns true only when the tab has history and is not on the starting URL; it
     * then fills the bar and re-checks the orientation. Returning false lets onBackPressed fall
     * through to the default behavior.
     */
    public boolean goBackInBrowser() {
        if (null != browser
                && browser.canGoBack()
                && !browser.getCurrentUrl().equals(pageUrl)
        ) {
            browser.padNumberUnused(-1);
            progressBar.setProgress(100);
            updateOrientation(browser.getCurrentUrl());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Exceptions from either path are caught and printed, so a back press never throws out of
        // here.
        try {
            if (!goBackInBrowser()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateOrientation(String url) {
        // Portrait is forced on the starting URL or when the orientation setting is 1; any other
        // page with any other setting gets the user's orientation.
        boolean isRequestedOrientation = url.equals(pageUrl);
        setRequestedOrientation(!isRequestedOrientation && BrowserSettings.getInstance().getScreenOrientation() != 1
                                    ? ActivityInfo.SCREEN_ORIENTATION_USER
                                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
