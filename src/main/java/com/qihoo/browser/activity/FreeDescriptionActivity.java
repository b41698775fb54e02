/*
 * Shows a web page whose address and title come from intent extras, under a title bar with a back
 * button. The WebView has JavaScript enabled and loads the URL once, and the background and title
 * color follow the night-mode flag.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.BaseActivity;
import unnamed.ThemeManager;
import unnamed.DescriptionCloseClickListener;

public class FreeDescriptionActivity extends BaseActivity {
	/**
	 * Extra keys that callers put in the launching intent for the page address and the bar title.
	 */
	public static String EXTRA_URL = "extra_url";
	public static String EXTRA_TITLE = "extra_title";
    private final String tag = "FreeDescriptionActivity";
    private WebView webView;
    private View backButton;
    private TextView titleView;
    private RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_free_description);

        // initViews does nothing here; all setup happens in initContent.
        initViews();
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {

    }

    private void initContent() {
    	Intent intent = getIntent();
    	String url = "";
    	String title = "";
    	
    	// With no intent, url and title keep their empty initial values; a missing extra gives
    	// null from getStringExtra.
    	if (intent != null) {
    		url = intent.getStringExtra(EXTRA_URL);
    		title = intent.getStringExtra(EXTRA_TITLE);
    	}
    	
        backButton = findViewById(R.id.back_view);
        backButton.setOnClickListener(new DescriptionCloseClickListener(this));
        titleView = (TextView) findViewById(R.id.free_title_center);
        titleView.setText(title);
        
        rootLayout = (RelativeLayout) findViewById(R.id.root_free_desc);
    	webView = (WebView) findViewById(R.id.wb_free_description);
    	webView.getSettings().setJavaScriptEnabled(true);
    	
    	webView.loadUrl(url);
    	
    	// The theme is applied after the root layout and title view are found, because
    	// onThemeModeChanged uses both.
    	onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getCurrentBackground(), ThemeManager.getInstance().getSkinPackage());
    }

	@Override
	public void onThemeModeChanged(boolean isNight, int currentBackground,
			String skinPackage) {
		super.onThemeModeChanged(isNight, currentBackground, skinPackage);
		
		if (isNight) {
			rootLayout.setBackgroundResource(R.drawable.layer2_bac_night);
    	} else {
    		rootLayout.setBackgroundResource(R.drawable.layer2_bac_status_bar);
    	}
		
		Resources res = getResources();
		if (res != null) {
			if (isNight) {
				titleView.setTextColor(res.getColor(R.color.title_center_color_night));
        	} else {
				// In day mode the title takes the color resource named transparent.
				titleView.setTextColor(res.getColor(R.color.transparent));
        	}
		}
	}
}
