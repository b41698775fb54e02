/*
 * Hosts one web page in a WebViewTab with its own title bar and progress bar, coloured for night
 * or day mode. onCreate takes the URL and title from intent extras, falling back to a default URL
 * with a network-type suffix. It builds the views before the web view because the tab's view is
 * added to the container they look up. The tab reports back through invoke, which dispatches event
 * codes by group to back, navigation and web handlers; these drive the progress bar and reveal the
 * page once loading ends. Back presses step back in web history and close the screen only at the
 * starting page.
 */
package com.qihoo.browser.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.view.UrlProgressBar;

import unnamed.ClipboardUtil;
import unnamed.BaseAccountActivity;
import unnamed.AccountHelper;
import unnamed.BrowserWebView;
import unnamed.ThemeManager;
import unnamed.ActionListener;
import unnamed.WebViewTab;
import unnamed.Logger;
import unnamed.AppGlobals;
import unnamed.FansForumBackClickListener;

public class FansForumActivity extends BaseAccountActivity implements ActionListener{
	private ViewGroup container = null;
    private WebViewTab browserView = null;
    private UrlProgressBar progressBar = null;
    private String url = null;
    private String title = null;
    public static FansForumActivity instance;
    /**
     * Assigned only when no URL extra was given, and then holds the default URL with its network
     * suffix.
     */
    public static String fansUrl = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fansforum_view);
        url = getIntent().getStringExtra("extra_url");
        title = getIntent().getStringExtra("extra_title");
        
        if(TextUtils.isEmpty(url)){
        	String netType = AccountHelper.getNetTypeSuffix(this);
    		Logger.debug("debugnettype", "suffixStr = " + netType);

        	fansUrl = "http://h5.mse.360.cn/user_fensi/fankui_v665.html";
        	fansUrl += netType;
        	Logger.debug("debugnettype", "loadurl = " + fansUrl);

        	url = fansUrl;
        }
                
        initViews();
        initWebView();
    }
    
    private void initWebView() {
    	browserView = new WebViewTab(this);
        browserView.setListener(this);
        browserView.setReferrer((String)null);
        View view = browserView.getContainerView();
		
	if (ClipboardUtil.shouldRequestFocus()) {
	    view.requestFocus();
	}
	container.addView(view);
	
	browserView.setNoImageMode(AppGlobals.getSharedManager().isNoImageMode());
    	browserView.loadUrl(url, 0);
    	// The page stays hidden until the load-finished web event makes it visible.
    	view.setVisibility(View.INVISIBLE);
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
    
    private void initTitleBar() {
    	View titleBar = findViewById(R.id.ll_titile_bar);
        TextView titleView = (TextView)titleBar.findViewById(R.id.tv_title_bar_title);
        TextView backView = (TextView)titleBar.findViewById(R.id.tv_title_bar_left);
        
		// The title comes from an extra and may be null, which leaves the title text empty.
		titleView.setText(title);
		backView.setOnClickListener(new FansForumBackClickListener(this));
		
		boolean isNight = ThemeManager.getInstance().isNightMode();
		backView.setBackgroundResource(isNight ? R.drawable.read_range_unsel_bg_night
				: R.drawable.read_range_unsel_bg);
		titleBar.setBackgroundColor(getResources().getColor(isNight ? R.color.content_bottom_tab_title_bg_night
	      : R.color.content_bottom_tab_title_bg));
		titleView.setTextColor(isNight ? getResources().getColor(R.color.title_txt_night)
  	      : getResources().getColor(R.color.title_txt_day));
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		browserView.resumeWebViewTimers();
		browserView.deactivatePage();
		// CookieSyncManager.getInstance throws IllegalStateException until createInstance has run,
		// so the first resume creates the manager and enables cookies before sync starts.
		try {
			CookieSyncManager.getInstance();
		} catch (IllegalStateException e) {
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().setAcceptCookie(true);
		}
		CookieSyncManager.getInstance().startSync();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		browserView.activatePage();
		browserView.pauseWebViewTimers();
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before the tab is destroyed, so the tab no longer refers to this
        // activity.
        browserView.setListener(null);
        browserView.destroy();
    }
	
	@Override
	public Object invoke(int what, Object... args) {
		// Unmatched codes return false; the back and navigation handlers return null, so codes in
		// those groups yield null.
		Object result = false;
        // the upper 16 bits select the event group
        switch (~0xFFFF & what) {
        // For example, 65601542 masks to 65601536, which is 1001 × 65536, so it goes to
        // handleNavEvent; group 1000 is back, and groups 1003 and 1004 share handleWebEvent.
        case 65536000:
            result = handleBackEvent(what, args);
        break;
        case 65601536:
            result = handleNavEvent(what, args);
        break;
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
                browserView.reloadCurrentPage();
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
        case 65732609: {
            // Expects args[1] to be a String; the bar restarts at 1 and the tab's loading view is
            // removed from the current page.
            progressBar.setProgress(1);
            updateOrientation((String)args[1]);
            browserView.removeLoadingView(browserView.getCurrentPage());
        }
        break;
        case 65732610: {
        	// Expects args[1] to be a BrowserWebView. It reveals the page, fills the bar, and
        	// clears the context-menu listener only while the tab is on the starting URL.
        	browserView.getContainerView().setVisibility(View.VISIBLE);
            webView = (BrowserWebView)args[1];
            progressBar.setProgress(100);
            if (browserView.getCurrentUrl().equals(url)) {
                webView.getView().setOnCreateContextMenuListener(null);
            }
        }
        break;
        case 65798145: {
            // Expects args[1] to be an Integer, used as the new progress value.
            progressBar.setProgress((Integer)args[1]);
        }
        break;
        case 65798146: {
            progressBar.setSpeed(0.5f);
        }
        break;
        default:
        break;
        }
        return false;
    }
    
	public boolean goBackInWeb() {
	    // Returns true only when the tab can go back and is not on the starting URL; it then calls
	    // padNumberUnused(-1) and fills the bar. At the starting URL it returns false even if
	    // history exists, so back closes the screen.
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
	        // Reached only when goBackInWeb declined, so the activity closes.
	        super.onBackPressed();
	    }
	}
	
	private void updateOrientation(String url) {
	}
	
}
