/*
 * A settings screen of preference rows: font size, fast page, screen orientation, tag manager,
 * night mode and ad blocking. onCreate inflates the layout, and initViews looks up and configures
 * each row, mostly registering this activity as click listener. onClick dispatches on view id to
 * DialogUtil dialogs, a FontSizeDialog or AdblockSettingActivity, logging analytics events first
 * for most rows. onFontSizeChanged writes the dialog's choice into the font summary, and onResume
 * re-reads the ad block mode so a change made in AdblockSettingActivity shows on return.
 * onThemeModeChanged recolours the header, dividers and backgrounds and forwards the theme to each
 * non-null row.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.settings.ListPreference;
import com.qihoo.browser.view.ScrollViewExt;

import unnamed.AppGlobals;
import unnamed.BaseActivity;
import unnamed.BrowserSettings;
import unnamed.CrashLogger;
import unnamed.DeviceUtils;
import unnamed.DottingRecorder;
import unnamed.ExtKeys;
import unnamed.FontSizeDialog;
import unnamed.FontSizeSelectListener;
import unnamed.SettingsChangeListener;
import unnamed.UmengEventManager;
import unnamed.ThemeManager;
import unnamed.ThemeModeListener;

public class WebBrowserSettingActivity extends BaseActivity implements OnClickListener, SettingsChangeListener, FontSizeSelectListener{
	private ListPreference fastPagePreference;
	private ListPreference adBlockPreference;
	private ListPreference orientationPreference;
	private ListPreference tagPreference;
	private ListPreference nightModePreference;
	private RelativeLayout titleLayout;
	private View bodyView;

	private ScrollViewExt scrollView;
	/**
	 * Filled in initViews in the same order as dividerIds, one view per id.
	 */
	private View[] dividerViews;

	/**
	 * Set in initViews from AppGlobals.getSharedManager. Other methods read
	 * BrowserSettings.getInstance() instead.
	 */
	BrowserSettings settings = null;
	private ListPreference fontPreference;
	private int[] dividerIds = { R.id.divider0, R.id.divider1, R.id.divider2 };
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_manager);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate, so the row exists. This refreshes the selection each time the
		// screen returns to the foreground.
		adBlockPreference.setSelectItem(BrowserSettings.getInstance().getAdBlockMode());
	}

	private void initViews() {
		findViewById(R.id.btnSettingBack).setOnClickListener(this);
		// This local shadows the field and is copied into it just below, so both refer to the same
		// object.
		BrowserSettings settings = AppGlobals.getSharedManager();
		scrollView = (ScrollViewExt) findViewById(R.id.scrollView);
		this.settings = settings;
		titleLayout = (RelativeLayout) findViewById(R.id.layout_msg_header_sub);
		bodyView = findViewById(R.id.body_layout);
		((TextView) titleLayout.findViewById(R.id.title_text_header_sub)).setText(getString(R.string.application_settings));
		dividerViews = new View[dividerIds.length];
		for (int i = 0; i < dividerIds.length; i++)
			dividerViews[i] = findViewById(dividerIds[i]);
		// The rows must be assigned here before onResume and onThemeModeChanged dereference them.
		initFont(settings);
		initOrientation(settings);
		initTag(settings);
		initNightMode(settings);
		initFastPage(settings);
		initAdBlock(settings);
	}

	/**
	 * @return the屏幕方向
	 */
	private String getOrientationText() {

		// An orientation value of exactly 2 gives the landscape label, and any other value gives
		// the portrait label.
		return (BrowserSettings.getInstance().getScreenOrientation() ==
				2) ? getResources().getString(R.string.settings_land)
				: getResources().getString(R.string.settings_port);
					}
	/**
	 * @return 获得标签管理的字段
	 */
	private String getTagText() {
		return BrowserSettings.getInstance().getTagManageSummary();
	}

	@Override
	public void onClick(View v) {
		// Only the ad block case uses this.
		Intent intent = null;
		// Ids not listed fall through and do nothing.
		switch (v.getId()) {
			case R.id.btnSettingBack:
				this.finish();
				break;
			// Reached only when font setting is enabled, because initFont registers the listener
			// only in that branch.
			case R.id.preference_font_select:
				UmengEventManager.getInstance().onEvent(this,"Bottombar_bottom_menu_Set_Font");
				DottingRecorder.report(ExtKeys.extKey6.withValue("001"));
				// This activity is set as the dialog's listener, so the chosen size comes back
				// through onFontSizeChanged.
				FontSizeDialog d = new FontSizeDialog(this);
				d.setListener(this);
				d.show();
				break;
			case R.id.preference_fast_page:
				UmengEventManager.getInstance().onEvent(this,"Bottombar_bottom_menu_Set_fastpage");
				DottingRecorder.report(ExtKeys.extKey6.withValue("002"));
				DialogUtil.showFastPageDialog(this);
				break;
			case R.id.preference_orientation:
				UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Set_lockScreen");
				DottingRecorder.report(ExtKeys.extKey6.withValue("010"));
				DialogUtil.showSearchDialogLeft(this, orientationPreference);
				break;
			case R.id.preference_tag_manager:
				UmengEventManager.getInstance().onEvent(this, "Tag_Set_Control_Tag");
				// The tag row is hidden and gets no listener on SDK 10 and below, so this case
				// runs only on newer versions.
				DialogUtil.showSearchDialogRight(this, tagPreference);
				break;
			case R.id.preference_nightmode:
				UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Nightmode_tld");
				DialogUtil.showNightModeDialog(this, nightModePreference);
				break;

			case R.id.preference_ad_block:
				intent = new Intent(getApplicationContext(), AdblockSettingActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onFontSizeChanged(String selectText) {
		fontPreference.setSummary(selectText);
	}

	@Override
	public void onThemeModeChanged(boolean isNightMode, int which, String mode) {
		// The base class handles the change first, then the views owned by this screen are
		// recoloured.
		super.onThemeModeChanged(isNightMode, which, mode);
		CrashLogger.info("reset", "onNightModeChanged on call!");
		((TextView) findViewById(R.id.title_text_header_sub))
		.setTextColor(isNightMode ? getResources().getColor(R.color.font_dark_gray) : getResources().getColor(R.color.font_black));
		for (View v : dividerViews)
			v.setBackgroundResource(isNightMode ? android.R.color.transparent : R.drawable.divider_bg);
		scrollView.setBackgroundColor(getResources().getColor(isNightMode ? R.color.setting_item_bg1 : R.color.setting_item_bg2) );
		bodyView.setBackgroundResource(isNightMode ? R.color.login_bg_dark : R.color.login_bg);
		// All six rows are forwarded, including the font row even when it is hidden.
		applyThemeToPreferences(isNightMode, fontPreference, fastPagePreference, orientationPreference,
				tagPreference, nightModePreference, adBlockPreference);
		titleLayout.setBackgroundResource(isNightMode ? R.color.tab_top_bg_dark : R.color.tab_top_bg_default);
		findViewById(R.id.btnSettingBack).setBackgroundResource(
				isNightMode ? R.drawable.ic_com_titlebar_back_dark
						: R.drawable.title_bars_return_button_default);
	}

	/**
	 * A null entry is skipped, so a row missing from the layout does not stop the rest.
	 */
	private void applyThemeToPreferences(boolean isNightMode, ThemeModeListener... prefs){
		for(ThemeModeListener pref : prefs){
			if (null != pref)
				pref.onThemeModeChanged(isNightMode, ThemeManager.getInstance().getThemeIndex(), ThemeManager.getInstance().getThemeName());
		}
	}

	private void initFont(BrowserSettings settings) {

		fontPreference = (ListPreference) findViewById(R.id.preference_font_select);
		// When disabled, the row is hidden with no title, summary or listener, so
		// onFontSizeChanged never needs it.
		if(DeviceUtils.isFontSettingDisabled()) {
			fontPreference.setVisibility(View.GONE);
		} else {
			fontPreference.setTitle(R.string.application_font);
			fontPreference.setSummary(BrowserSettings.getFontSizeSummary(this, BrowserSettings.getFontSize(this)));
			fontPreference.setOnClickListener(this);
		}
	}

	private void initOrientation(BrowserSettings settings) {
		orientationPreference = (ListPreference) findViewById(R.id.preference_orientation);
		orientationPreference.setTitle(R.string.application_screen_orientation);
		// The key string identifies which setting this row stands for.
		orientationPreference.setKey("screen_orientation");
		orientationPreference.setSummary(getOrientationText());
		orientationPreference.setOnClickListener(this);
	}

	private void initTag(BrowserSettings settings) {
		tagPreference = (ListPreference) findViewById(R.id.preference_tag_manager);
		// API levels up to 10 hide the tag manager row entirely.
		if (Build.VERSION.SDK_INT <= 10) {
			tagPreference.setVisibility(View.GONE);
		} else {
			tagPreference.setVisibility(View.VISIBLE);
			tagPreference.setTitle(R.string.tag_controller);
			tagPreference.setKey("tag_manage");
			tagPreference.setSummary(getTagText());
			tagPreference.setOnClickListener(this);
		}
	}

	private void initNightMode(BrowserSettings settings) {
		nightModePreference = (ListPreference) findViewById(R.id.preference_nightmode);
		nightModePreference.setTitle(R.string.application_night_mode);
		nightModePreference.setKey("night_mode_change");
		// The night mode row shows no summary text.
		nightModePreference.setSummary(null);
		nightModePreference.setOnClickListener(this);
	}

	private void initFastPage(BrowserSettings settings) {
		// Unlike the other rows, this one gets no key or summary here.
		fastPagePreference = (ListPreference) findViewById(R.id.preference_fast_page);
		fastPagePreference.setTitle(R.string.application_fast_page);
		fastPagePreference.setOnClickListener(this);
	}
	private void initAdBlock(BrowserSettings settings){
		adBlockPreference = (ListPreference) findViewById(R.id.preference_ad_block);
		adBlockPreference.setTitle(R.string.ad_filtration);
		adBlockPreference.setKey("pre_ad_block_setting");
		// Entries and values are parallel resource arrays, and setSelectItem below chooses among
		// them by the mode the settings report.
		adBlockPreference.setEntries(R.array.ad_block_entries);
		adBlockPreference.setValues(R.array.ad_block_values);
		adBlockPreference.setSelectItem(settings.getAdBlockMode());
		adBlockPreference.setOnClickListener(this);
	}

}
