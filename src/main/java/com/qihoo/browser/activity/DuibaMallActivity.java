/*
 * Shows a mall web page in one WebViewTab, inside an activity with its own title bar and progress
 * bar. onCreate reads the start url and title from the intent, builds the views and the web tab,
 * then asks DuibaLogonRequester for a logon url using the stored phone number, with
 * DuibaMallLogonHandler receiving the answer. The tab reports page events through invoke, which
 * routes them by their upper 16 bits to back, navigation and web handlers. Those handlers drive
 * the progress bar, title text and screen orientation, and on pages sharing the start url's host
 * they run a mseFree JavaScript call. Back presses walk back through web history until the start
 * url is showing, then finish the activity with result code 24.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.download.ui.DownloadParam;
import com.qihoo.browser.view.UrlProgressBar;
import com.qihoo.volley.net.NetClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClipboardUtil;
import unnamed.BaseAccountActivity;
import unnamed.DownloadDialogController;
import unnamed.DuibaLogonRequester;
import unnamed.BrowserWebView;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.ActionListener;
import unnamed.AmapLocator;
import unnamed.SystemInfo;
import unnamed.WebViewTab;
import unnamed.Logger;
import unnamed.AppGlobals;
import unnamed.DuibaMallBackListener;
import unnamed.DuibaMallLogonHandler;

public class DuibaMallActivity extends BaseAccountActivity implements ActionListener {

	private final String TAG = "DuibaMallActivity";
	
    private ViewGroup container = null;
    private WebViewTab browserView = null;
    private UrlProgressBar progressBar = null;
    /**
     * Page titles reported by the tab, keyed by whatever url was current when each title arrived;
     * event 65732614 reads them back by url.
     */
    private HashMap<String, String> titleByUrl = null;
    
    private TextView titleView;
    
    /**
     * Start url of the mall. It decides orientation, back behaviour, context-menu removal and
     * which host counts as a mall page; it stays null if the intent lacks it.
     */
    private String url = null;
    private String title = null;
    
    /**
     * Static accessors let code holding an activity reference reach its private tab, url and
     * progress bar.
     */
    public static WebViewTab getWebView(DuibaMallActivity activity) {
        return activity.browserView;
    }
    
    /**
     * Replaces the start url and returns the same value, so the caller can use it inline.
     */
    public static String setUrl(DuibaMallActivity activity, String url) {
        activity.url = url;
        return url;
    }
    
    public static UrlProgressBar getProgressBar(DuibaMallActivity activity) {
        return activity.progressBar;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duiba_mall_view);
        
        // Order matters: initTitleBar reads title set by readIntent, initWebView adds to the
        // container found in initViews, and loadData uses progressBar.
        readIntent();
        initViews();
        initWebView();
        loadData();
    }
    
    private void readIntent() {
    	final Intent intent = getIntent();
    	if (intent != null) {
    		this.url = intent.getStringExtra("url");
    		this.title = intent.getStringExtra("title");
    	}
    	// The map is created even without an intent, so the title-cache events never meet a null
    	// map.
    	this.titleByUrl = new HashMap<String, String>();
    }
    
    private void initViews() {
        initTitleBar();
        container = (ViewGroup) findViewById(R.id.fl_content_view);
        boolean isNight = ThemeManager.getInstance().isNightMode();
        container.setBackgroundColor(isNight ?
    	        getResources().getColor(R.color.app_bg_night)
    		  : getResources().getColor(R.color.app_bg_day));
	    progressBar = (UrlProgressBar) findViewById(R.id.pb_progress_bar);
    }
    
    private void initWebView() {
    	browserView = new WebViewTab(this);
        browserView.setListener(this);
        browserView.setReferrer((String)null);
        FrameLayout.LayoutParams fp  = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = browserView.getContainerView();
        container.addView(view, fp);
        
        Logger.debug(TAG, "url:" + url);
        
        BrowserWebView current = browserView.ensureCurrentPage(1);
        current.getView().setBackgroundColor(getResources().getColor(R.color.wap_view_bg));
		
        // Appends a fixed token to the existing agent, e.g. "Mozilla/5.0 ..." becomes "Mozilla/5.0
        // ... Duiba/1.0.7".
        String ua = browserView.getCurrentPage().getSettingsQ().getUserAgentString() + " Duiba/1.0.7";
        browserView.getCurrentPage().getSettingsQ().setUserAgentString(ua);
	
		browserView.setNoImageMode(AppGlobals.getSharedManager().isNoImageMode());

		if (ClipboardUtil.shouldRequestFocus()) {
		    view.requestFocus();
		}
		
        // The same resume-then-deactivate pair runs again in onResume and when a page starts or
        // finishes loading.
        browserView.resumeWebViewTimers();
        browserView.deactivatePage();
    }
    
    private void initTitleBar() {
        View titleBar = findViewById(R.id.ll_titile_bar);
        titleView = (TextView)titleBar.findViewById(R.id.tv_title_bar_title);
        TextView backView = (TextView)titleBar.findViewById(R.id.tv_title_bar_left);
            
            // An empty or missing intent title falls back to the default mall title resource.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }else {
                titleView.setText(R.string.duiba_mall_view_title);
            }  
            backView.setOnClickListener(new DuibaMallBackListener(this));
            
		boolean isNight = ThemeManager.getInstance().isNightMode();
		backView
				.setBackgroundResource(isNight ? R.drawable.read_range_unsel_bg_night
						: R.drawable.read_range_unsel_bg);
		titleBar.setBackgroundColor(getResources().getColor(isNight ?
			R.color.content_bottom_tab_title_bg_night
	      : R.color.content_bottom_tab_title_bg));
		titleView.setTextColor(isNight ?
  	        getResources().getColor(R.color.title_txt_night)
  	      : getResources().getColor(R.color.title_txt_day));
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		browserView.resumeWebViewTimers();
		browserView.deactivatePage();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		browserView.pauseWebViewTimers();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        browserView.setListener(null);
        browserView.destroy();
        // Cleanup failures are only logged, so onDestroy never throws from here.
        try{
        	NetClient.getInstance().cancelRequest("requestFreeDuibaLoadUrl");
        	DownloadDialogController.getInstance().release();
        }catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
    }
    
	@Override
	public Object invoke(int what, Object... args) {
		// Stays Boolean false when the event belongs to no known group; matched handlers replace
		// it, often with null.
		Object result = false;
        // the upper 16 bits select the event group
        switch (~0xFFFF & what) {
        // Worked example: 65601542 & ~0xFFFF = 65601536, so that event goes to handleNavEvent;
        // 65536001 masks to 65536000 and reaches handleBackEvent.
        case 65536000:
            result = handleBackEvent(what, args);
        break;
        case 65601536:
            result = handleNavEvent(what, args);
        break;
        // Both 65732608 and 65798144 groups share handleWebEvent, which switches on the full event
        // number.
        case 65732608:
        case 65798144:
            result = handleWebEvent(what, args);
        break;
        }
		return result;
	}
    
    private final Object handleNavEvent(int what, Object... args) {
        switch (what) {
            case 65601542: {
                // With no start url there is nothing to reload, so a fresh logon url is requested
                // instead.
                if (TextUtils.isEmpty(url)) {
                    loadData();
                }else {
                    browserView.reloadCurrentPage();
                }
            }
            break;
        }
        return null;
    }
    
    private final Object handleBackEvent(int what, Object... args) {
        switch (what) {
            case 65536001: {
                onBackPressed();
            }
            break;
        }
        return null;
    }
    
    private final Object handleWebEvent(int what, Object... args) {
        BrowserWebView webView = null;
        if (args.length > 0 && args[0] instanceof WebViewTab) {
            WebViewTab tab = (WebViewTab)args[0];
        }
        switch(what) {
        // Page load start: args[1] is the url being loaded, used to pick the orientation; progress
        // is reset to 10.
        case 65732609: {
            browserView.resumeWebViewTimers();
            browserView.deactivatePage();
            progressBar.setProgress(10);
            updateOrientation((String)args[1]);
            browserView.ensureCurrentPage(1).getView().setBackgroundColor(getResources().getColor(R.color.wap_view_bg));
            browserView.removeLoadingView(browserView.getCurrentPage());
        }
        break;
        // Page load finish: args[1] is the finished BrowserWebView. The context menu is removed
        // only on the start url page.
        case 65732610: {
            webView = (BrowserWebView)args[1];
            progressBar.setProgress(100);
            if (browserView.getCurrentUrl().equals(url)) {
                webView.getView().setOnCreateContextMenuListener(null);
            }
            if (isMallPage(browserView.getCurrentUrl())) {
                JSONObject paramsObject = new JSONObject();
                try {
                	// JSONObject.putOpt skips null values, so a missing phone number or location
                	// simply leaves that key out.
                	paramsObject.putOpt("wid", SystemInfo.verifyId);
                	paramsObject.putOpt("phonenum", BrowserSettings.getInstance().getPhoneNumber());
                	if (AmapLocator.getInstance().getLastLocation() != null) {
                	    paramsObject.putOpt("longitude", AmapLocator.getInstance().getLastLocation().getLongitude());
                        paramsObject.putOpt("latitude", AmapLocator.getInstance().getLastLocation().getLatitude());
                	}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Builds e.g. javascript:mseFree({"wid":"...","phonenum":"..."}); and loads it
                // into the current page.
                String url = String.format("javascript:mseFree(%s", paramsObject.toString()) + ");";
                browserView.loadUrl(url, 0);
            }
            browserView.resumeWebViewTimers();
            browserView.deactivatePage();
        }
        break;
        // These events get fixed answers: false for 65732611, 65732612 and 65732624, true for
        // 65732613 and 65732615.
        case 65732611:
            return false;
        case 65732612:
            return false;
        case 65732613:
            return true;
        case 65732614: {
            // args[1] is a url; its cached title is shown, or the default mall title when none was
            // stored or it was empty.
            String webTitle = titleByUrl.get((String) args[1]);
            titleView.setText(TextUtils.isEmpty(webTitle) ? getResources()
                    .getString(R.string.duiba_mall_view_title) : webTitle);
            return true;
        }
        case 65732615:
            return true;
        case 65732619:
            webView = (BrowserWebView)args[1];
            break;
        case 65732624:
            return false;
        // args[1] carries the new progress value as an Integer.
        case 65798145: {
            progressBar.setProgress((Integer)args[1]);
        }
        break;
        // A received title is cached under the current url even when empty, but only a non-empty
        // title replaces the title text.
        case 65798146: {
            progressBar.setSpeed(0.5f);
            String title = (String)args[1];
            titleByUrl.put(browserView.getCurrentUrl(), title);
            if (!TextUtils.isEmpty(title))
                titleView.setText(title);
        }
        break;
        default:
        break;
        }
        return null;
    }
    
	/**
	 * Steps back only when history exists and the current page is not the start url, so reaching
	 * the start url lets back leave the activity. Returns whether it went back.
	 */
	public boolean goBackInWeb() {
	    boolean retVal = false;
	    if (browserView != null && browserView.canGoBack()) {
	        if(!browserView.getCurrentUrl().equals(url)) {
	            browserView.padNumberUnused(-1);
	            retVal = true;
	            progressBar.setProgress(100);
	            updateOrientation(browserView.getCurrentUrl());
	        }
	    }
	    return retVal;
	}
	
	@Override
	public void onBackPressed() {
	    if (!goBackInWeb()) {
            Intent intent = new Intent();
            intent.putExtra("duiba", true);
            // Leaving hands the caller result code 24 with a "duiba" true extra.
            setResult(24,intent);
	        super.onBackPressed();
	    }
	}
	
	/**
	 * Compares hosts ignoring case; empty urls or a start url without a host give false.
	 */
	private boolean isMallPage(String pageUrl) {
	    if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(this.url)) {
	        return false;
	    }
	    String mallHost = Uri.parse(this.url).getHost();
	    String pageHost = Uri.parse(pageUrl).getHost();
	    return mallHost != null && mallHost.equalsIgnoreCase(pageHost);
	}
	
	private void updateOrientation(String url) {
	    // The start url is always shown portrait; other pages follow the user's orientation unless
	    // the orientation setting equals 1.
	    if (!url.equals(this.url) && BrowserSettings.getInstance().getScreenOrientation() != 1) {
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
	    } else {
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}
	
	/**
	 * Also called from handleNavEvent when no start url is known; progress starts at 10 while the
	 * logon url is requested.
	 */
	protected void loadData() {
		DuibaLogonRequester requester = new DuibaLogonRequester();
		progressBar.setProgress(10);
		requester.requestLogonUrl(BrowserSettings.getInstance().getPhoneNumber(), new DuibaMallLogonHandler(this));
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled: a returned DownloadParam opens the download dialog, and
        // a missing intent or param is ignored.
        switch (requestCode) {
        case 1:
            if (null != data) {
                DownloadParam download = (DownloadParam) data.getParcelableExtra("downloadParam");
                if (download != null) {
                    DownloadDialogController.getInstance().showDownloadDialog(this, download);
                }
            }
            break;
        default:
            break;
        }
    }
}
