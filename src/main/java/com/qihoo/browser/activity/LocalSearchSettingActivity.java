/*
 * Builds a settings screen with one checkbox preference for local app search. onCreate inflates
 * the layout, styles the title bar for the current theme and seeds the checkbox from the stored
 * BrowserSettings value. Toggles are written back through onCheckChanged. onThemeModeChanged
 * recolours the list, divider, root and title bar and passes the new mode to the checkbox, which
 * is handed over as a ThemeModeListener. getThemeRootView gives the base activity the root layout.
 */
package com.qihoo.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.browser.view.ScrollViewExt;

import unnamed.BaseAccountActivity;
import unnamed.BrowserSettings;
import unnamed.OnCheckChangeListener;
import unnamed.ThemeModeListener;
import unnamed.ThemeManager;
import unnamed.Logger;

/**
 * Settings screen with a single checkbox that toggles local app search, stored in BrowserSettings.
 */
public class LocalSearchSettingActivity extends BaseAccountActivity implements View.OnClickListener, OnCheckChangeListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_search_setting_activity);
		initContent();
	}

	@Override
	protected View getThemeRootView() {
		return findViewById(R.id.root_view);
	}

	/**
	 * Both steps look up views in the layout set by setContentView, so this must run after it in
	 * onCreate.
	 */
	private void initContent() {
		initTitleBar();
		initLocalAppPreference();
	}
	
	private void initTitleBar() {
		// Night mode selects day_mode_text and back_btn_selector, and day mode selects
		// night_mode_text and back_btn_selector_night. These are the same pairs that the last
		// calls in onThemeModeChanged apply.
		final boolean night = ThemeManager.getInstance().isNightMode();
		TextView titleView = (TextView)  findViewById(R.id.header_title);
		titleView.setText(R.string.local_search_activity_title);
		titleView.setTextColor(night?getResources().getColor(R.color.day_mode_text):getResources().getColor(R.color.night_mode_text));
		TextView backBtn = (TextView)findViewById(R.id.back_btn);
		backBtn.setBackgroundResource(
                night ? R.drawable.back_btn_selector : R.drawable.back_btn_selector_night);
		backBtn.setOnClickListener(this);
	}

	private void initLocalAppPreference() {
		CheckBoxPreference localAppPreference = (CheckBoxPreference)  findViewById(R.id.local_search);
		localAppPreference.setTitle(R.string.local_search_setting);
		// The key is set on the preference, but onCheckChanged matches on the view ID
		// R.id.local_search, not on this key.
		localAppPreference.setKey("local_app");
		// The initial checked state comes from the stored BrowserSettings value.
		localAppPreference.setOriginalChecked(BrowserSettings.getInstance().isLocalAppEnabled());
		localAppPreference.setIcon(R.drawable.local_apps_setting_icon);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
            finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The header title colour is set three times in this method. Only the last call counts, giving
	 * night_mode_text in day mode, so reordering these calls changes the visible colour.
	 */
	@Override
	public void onThemeModeChanged(boolean enable, int themeId, String themeName) {
		// The base class does its own theme work first; everything after this recolours views that
		// belong to this screen.
		super.onThemeModeChanged(enable, themeId, themeName);
        Logger.d("reset", "onNightModeChanged on call!");
        ((ScrollViewExt)findViewById(R.id.scroll_view)).setBackgroundColor(
                getResources().getColor(enable ? R.color.setting_list_bg_dny : R.color.setting_list_bg));
        ((TextView) findViewById(R.id.header_title)).setTextColor(
                enable ? getResources().getColor(R.color.day_mode_text) : getResources().getColor(R.color.white));
        View  line = findViewById(R.id.settings_divider);
        ((TextView)findViewById(R.id.header_title)).setTextColor(
                enable ? getResources().getColor(R.color.day_mode_text) : getResources().getColor(R.color.white));
        line.setBackgroundResource(
                enable ? R.color.setting_list_divider_color_dny : R.color.setting_list_divider_color);
        
        // The checkbox recolours itself here. The theme ID and name it receives are read from
        // ThemeManager, not taken from this method's themeId and themeName arguments.
        notifyThemeChanged(enable, 
                (CheckBoxPreference)findViewById(R.id.local_search)
        );
	      ((RelativeLayout)findViewById(R.id.root_view)).setBackgroundResource((enable ? R.color.empty_navi_root_bg_dny : R.color.empty_navi_root_bg));
	      findViewById(R.id.back_btn).setBackgroundResource(
	              enable ? R.drawable.back_btn_selector : R.drawable.back_btn_selector_night);
	      ((TextView)findViewById(R.id.header_title)).setTextColor(
	              enable ? getResources().getColor(R.color.day_mode_text) : getResources().getColor(R.color.night_mode_text));
	}
	
	/**
	 * Forwards the current theme ID and name from ThemeManager to each listener. There is no null
	 * check, so every argument must be non-null.
	 */
	private void notifyThemeChanged(boolean enable,
            ThemeModeListener... listener) {
        // A call with no listeners does nothing.
        for (ThemeModeListener toRef : listener) {
            toRef.onThemeModeChanged(enable, 
                    ThemeManager.getInstance().getThemeId(),
                    ThemeManager.getInstance().getThemeName()
                    );
        }
    }

	@Override
	public void onCheckChanged(CheckBoxPreference preference, boolean isChecked) {
		// Dispatch is by view ID. Any other preference falls to default, and nothing is saved for
		// it.
		switch (preference.getId()) {
		case R.id.local_search:
			// Persists immediately on every toggle, with no separate save step.
			BrowserSettings.getInstance().setLocalAppEnabled(isChecked);
			break;

		default:
			break;
		}
	}
}
