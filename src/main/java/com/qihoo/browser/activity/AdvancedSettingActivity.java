/*
 * Builds the browser's advanced settings screen. initViews binds each preference row to the shared
 * BrowserSettings values and sends row clicks to onClick, which records analytics and opens the
 * matching sub-screen or dialog. Checkbox changes come back through onCheckChanged and are written
 * straight to settings. The download-path chooser reports back through onActivityResult with
 * request code 1. The reset row leads to applyDefaultSettingValues, which rewrites many settings,
 * reorders the navigation cards and refreshes the visible rows. The preference fields are assigned
 * only in initViews, so every method that touches them depends on onCreate having run first.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;
import com.qihoo.browser.navigation.NavigationPageView;
import com.qihoo.browser.navigation.card.INavigationCardListener;
import com.qihoo.browser.navigation.card.NavigationCardManager;
import com.qihoo.browser.pushmanager.PushBrowserService;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.browser.settings.ListPreference;
import com.qihoo.browser.settings.ResetDefaultPreference;
import com.qihoo.browser.view.ScrollViewExt;

import java.util.ArrayList;

import unnamed.AdvancedSettingConfirmCallback;
import unnamed.AdvancedSettingDismissListener;
import unnamed.AppGlobals;
import unnamed.BaseActivity;
import unnamed.BrowserSettings;
import unnamed.CallbackHolder;
import unnamed.CheckBoxChangeListener;
import unnamed.BaseDialog;
import unnamed.ClearCacheClickListener;
import unnamed.ClearDataListener;
import unnamed.DottingRecorder;
import unnamed.ExtKeys;
import unnamed.PushStatusUtil;
import unnamed.SettingsCallback;
import unnamed.ThemeManager;
import unnamed.ThemeModeListener;
import unnamed.SearchEngineDialog;
import unnamed.ToastManager;
import unnamed.UmengEventManager;
import unnamed.WeatherManager;

@SuppressWarnings("deprecation")
public class AdvancedSettingActivity extends BaseActivity implements View.OnClickListener,CheckBoxChangeListener, SettingsCallback, ClearDataListener {

	/**
	 * Holds the manager from AppGlobals.getSharedManager(); getSearchEngineName and getSettings
	 * read BrowserSettings.getInstance() instead.
	 */
	private BrowserSettings browserSettings = null;
	private RelativeLayout titleLayout;
	private TextView backTextView;
	private ListPreference uaPreference;
	private CheckBoxPreference slidingScreenPreference;
	private CheckBoxPreference pluginSupportPreference;
	private ResetDefaultPreference resetPreference;
	private ListPreference searchEnginePreference;
	private ScrollViewExt scrollView;
	private View dividerView;
	private ListPreference clearTracePreference;
	private ListPreference downloadPathPreference;
	private ListPreference safeCenterPreference;
	private ListPreference localSearchPreference;
	private ListPreference notificationPreference;
    private SearchEngineDialog dialog;
	/**
	 * Four separator rows whose backgrounds change with the theme; itemViews is filled from these
	 * ids in the same order.
	 */
	private int[] itemIds = new int[]{R.id.item1, R.id.item2, R.id.item3, R.id.item4};
	private View[] itemViews;
	private ListPreference modePreference;



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every init step looks up its row with
		// findViewById.
		setContentView(R.layout.toolsbar_advancedsetting);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.advanced_setting_back_textview).setOnClickListener(this);
		BrowserSettings settings = AppGlobals.getSharedManager();
		scrollView = (ScrollViewExt) findViewById(R.id.advancedpref_scrollview);
		browserSettings = settings;
		titleLayout = (RelativeLayout) findViewById(R.id.navigation_toolsbar);
		dividerView = findViewById(R.id.divider);

		TextView text = (TextView) titleLayout.findViewById(R.id.toolsbar_title);
		text.setText(getString(R.string.allsettings_advanced));
		backTextView = (TextView) findViewById(R.id.advanced_setting_back_textview);
		// Sized from itemIds, so adding an id here also adds its row to the theme loop in
		// onThemeModeChanged.
		itemViews = new View[itemIds.length];
		for(int i=0;i<itemIds.length;i++){
			itemViews[i] = findViewById(itemIds[i]);
		}
		// Each init step finds its own row and reads its starting state from settings; the reset
		// row is wired last, after every row it refreshes exists.
		initClearPreference(settings);
		initUaPreference(settings);
		initSlidingScreenPreference(settings);
		initPluginSupportPreference(settings);
		initDownloadPathPreference(settings);
		initSearchEnginePreference(settings);
		this.initLocalSearchPreference();
		initNotificationPreference(settings);
		this.initSafeCenterPreference();

		initResetPreference(settings);
	}
	
	private void initSafeCenterPreference() {
		this.safeCenterPreference = (ListPreference) findViewById(R.id.prefer_click_safe_center);
        this.safeCenterPreference.setTitle(R.string.advancedpref_safe_center);
        this.safeCenterPreference.setOnClickListener(this);
	}

	private void initLocalSearchPreference() {
		this.localSearchPreference = (ListPreference) findViewById(R.id.prefer_click_localsearch);
        this.localSearchPreference.setTitle(R.string.advancedpref_local_search);
        this.localSearchPreference.setOnClickListener(this);
	}

	private void initClearPreference(BrowserSettings settings){
        clearTracePreference = (ListPreference) findViewById(R.id.prefer_click_clear);
        clearTracePreference.setTitle(R.string.clear_trace);
        clearTracePreference.setOnClickListener(this);
	}
	
	/**
	 * Static accessors that give code outside this class access to private members and methods of
	 * the activity.
	 */
	public static String getSearchEngineSummary(AdvancedSettingActivity activity) {
		return activity.getSearchEngineName();
	}

	public static ListPreference getSearchEnginePreference(AdvancedSettingActivity activity) {
		return activity.searchEnginePreference;
	}

	public static void applyDefaultSettings(AdvancedSettingActivity activity) {
		activity.applyDefaultSettingValues();
	}
	
	/**
	 * Restores default values. It first asks whether to clear the cache as well, then writes each setting and updates the visible rows so they match the stored
	 * values. It dereferences uaPreference, searchEnginePreference, downloadPathPreference,
	 * pluginSupportPreference and slidingScreenPreference without null checks, so initViews must
	 * have run.
	 */
	private void applyDefaultSettingValues() {
		BaseDialog clearCacheDialog = new BaseDialog(this);
		clearCacheDialog.setTitle(R.string.clear_cache_title);
		clearCacheDialog.setMessageRes(R.string.clear_cache_message);
		clearCacheDialog.setPositiveButton(R.string.ok, new ClearCacheClickListener(this));
		clearCacheDialog.setNegativeButtonDismiss(R.string.cancel);
		clearCacheDialog.show();
		// reset user agent
    	browserSettings.setUserAgent(1);
    	uaPreference.setSelectItem(browserSettings.getUserAgent());
    	// Reset search engine
    	searchEnginePreference.setSummary(getSearchEngineName());
    	// reset download path
		downloadPathPreference.setSummary(getSettings().getDownloadPath());
    	browserSettings.setPushMessageEnabled(true);
    	browserSettings.setPluginSupportEnabled(true);
    	pluginSupportPreference.setOriginalChecked(true);
		browserSettings.setFilterEnabled(false);
        browserSettings.setAcceptEnabled(false);
		browserSettings.setPreviewEnabled(true);
		browserSettings.setLightModeEnabled(true);
		browserSettings.setZoomLevel(50);
		// Only an existing current activity is notified; when none is set, this step is skipped.
		if (AppGlobals.currentActivity != null) {
			AppGlobals.currentActivity.onAction(66387972, false);
		}
		browserSettings.setSlidingScreenEnabled(true);
		slidingScreenPreference.setOriginalChecked(true);
		browserSettings.setAutoFillLoginInfo(true);
		browserSettings.setAutoFillFormsEnabled(true);
		browserSettings.setAutoFillRegisterInfo(true);
		browserSettings.setPrefetchEnabled(false);
		browserSettings.setDolphinEnabled(true);
		browserSettings.setConfirmCloseTabs(false);
		browserSettings.setSkipPasswordIntercept(true);
		browserSettings.setAutoFillLoginInfo(true);
		browserSettings.setAutoFillAllPages(true);
		browserSettings.setCustomSplashEnabled(true);

		// The topic entry is shown exactly when a topic is available.
		browserSettings.setShowTopicEntry(browserSettings.isTopicAvailable());
		// The list is the shared default-order object itself, not a copy, so the remove and add
		// below change that list in place.
		ArrayList<String> NAV_CARD_LIST = NavigationPageView.DEFAULT_CARD_ORDER;
		// Removing first means the re-add puts the topic card at index 0 instead of adding a
		// second copy, as long as it appeared at most once.
		NAV_CARD_LIST.remove("nav_topic");
		if(browserSettings.isTopicAvailable()){
			NAV_CARD_LIST.add(0, "nav_topic");
		}
		
		browserSettings.setNavigationCards(NAV_CARD_LIST);
		
		// Card updates are pushed only when a listener is registered. Each card gets its index in
		// the new order; for example, with a topic available, "nav_topic" is reported at position
		// 0.
		INavigationCardListener navigationCardListener = NavigationCardManager
				.getInstance().getNavigationCardListener();
		if(navigationCardListener != null){
			for(int i=0;i<NAV_CARD_LIST.size();i++){
				String position = NAV_CARD_LIST.get(i);
				navigationCardListener.onPositionChanged(i, position);
			}
			// The ticket card is always hidden; the topic card is hidden only when no topic is
			// available.
			navigationCardListener.onVisibilityChanged(false, "nav_ticket");
			if(!browserSettings.isTopicAvailable()){
				navigationCardListener.onVisibilityChanged(false, "nav_topic");
			}
			navigationCardListener.onVisibilityChanged(false, "nav_hot_video");//隐藏热点视频
		}
		
		// Splash ad, topic and time counters all go back to zero, and the weather city goes back
		// to the default string.
		browserSettings.setSplashAd(0);
		browserSettings.setSplashTopic(0);
		browserSettings.setSplashTime(0);
		browserSettings.setWeatherCity(getString(R.string.homepage_weather_default_city));
		// The registered callback, if any, receives handle(0, 0) after every reset step has been
		// written.
		if (CallbackHolder.getInstance().getCallback() != null) {
			CallbackHolder.getInstance().getCallback().handle(0, 0);
		}
	}

	/**
	 * Maps stored engine types 1 to 4 to their display strings; any other type keeps the empty
	 * default.
	 */
	private String getSearchEngineName() {
		String searchEngineName = "";
		switch (BrowserSettings.getInstance().getSearchEngineType()) {
		case 1:
			searchEngineName = getString(R.string.search_engine_360);
			break;
		case 2:
			searchEngineName = getString(R.string.search_engine_baidu);
			break;
		case 3:
			searchEngineName = getString(R.string.search_engine_easou);
			break;			
		case 4:
			searchEngineName = getString(R.string.search_engine_google);
			break;	
		}
		return searchEngineName;
	}

	@Override
	public void onClick(View v) {
		// Every branch except back, local search and notification first records analytics events,
		// then acts.
		switch (v.getId()) {
			case R.id.prefer_click_clear:
				UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Set_clear");
				DottingRecorder.dot(ExtKeys.extKey6.build("011"));
				Intent intent = new Intent(this, ClearTraceActivity.class);
				startActivity(intent);
				break;
			// This id belongs to the user-agent row (see initUaPreference), so the dialog receives
			// uaPreference.
			case R.id.prefer_click_search_engine:
				UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Set_Ua");
				DottingRecorder.dot(ExtKeys.extKey6.build("004"));
				DialogUtil.showSearchEngineDialog(this, uaPreference);
				break;

			case R.id.prefer_click_download_path:// download path
			    DottingRecorder.dot(ExtKeys.extKey6.build("009"));
			    UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_xzml");
				// Without mounted external storage only a toast is shown and the chooser never
				// opens.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					ToastManager.getInstance().show(this, R.string.head_toast_unmounted);
				} else {
					Intent intentDownloadPath = new Intent(this, DownloadPathSelectorActivity.class);
					intentDownloadPath.putExtra("changeDir", true);
					// Request code 1 is the case onActivityResult handles to refresh the
					// download-path summary.
					startActivityForResult(intentDownloadPath, 1);
				}
				break;
			// This id belongs to the search-engine row (see initSearchEnginePreference). The
			// dialog is created once and then reused.
			case R.id.prefer_click_advanced_mode:
			    DottingRecorder.dot(ExtKeys.extKey6.build("008"));
                if (dialog==null){
                    dialog = new SearchEngineDialog(this,R.style.theme_dialog_custom_notitle_alertdialog);
                } 
                // A dialog that is already showing is left alone; otherwise a fresh dismiss
                // listener is attached before each show.
                if (!dialog.isShowing()){
                    dialog.setOnDismissListener(new AdvancedSettingDismissListener(this));
                    dialog.show();
                }
				break;
			case R.id.advanced_setting_back_textview:
				finish();
				break;
			case R.id.prefer_click_safe_center:
			    UmengEventManager.getInstance().onEvent(AdvancedSettingActivity.this, "Bottombar_bottom_menu_Safe");
				DottingRecorder.dot(ExtKeys.extKey4.build("007"));
				Intent intentSafe = new Intent(this, SafeCenterActivity.class);
				startActivity(intentSafe);
				break;
			case R.id.prefer_click_localsearch:
				openLocalSearchSetting();
				break;
			case R.id.prefer_click_notification:
				startActivity(new Intent(this, NotificationSettingActivity.class));
			break;
		}
	}

	private void openLocalSearchSetting() {
		Intent intentSearch = new Intent(this, LocalSearchSettingActivity.class);
		startActivity(intentSearch );
	}

	@Override
	public void onCheckChanged(CheckBoxPreference pref,
			boolean isChecked) {
		
		switch(pref.getId()){
		case R.id.prefer_check_slide_screen:
            UmengEventManager.getInstance().onEvent(AdvancedSettingActivity.this, "Bottombar_bottom_menu_Set_slideScreen");
		    DottingRecorder.dot(ExtKeys.extKey6.build("005"));
			browserSettings.setSlidingScreenEnabled(isChecked);
			break;

		case R.id.prefer_check_msg:
		    UmengEventManager.getInstance().onEvent(AdvancedSettingActivity.this, "Bottombar_bottom_menu_Set_message");
		    DottingRecorder.dot(ExtKeys.extKey6.build("006"));
			browserSettings.setPushMessageEnabled(isChecked);
			updatePushStatus(isChecked);
			break;
		default:
			break;
		}

	}

	/**
	 * Passes the status from PushBrowserService together with the new checkbox state to
	 * PushStatusUtil.
	 */
	private void updatePushStatus(boolean pushStatus) {
		PushStatusUtil.update(PushBrowserService.getPsStatus(), pushStatus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 refreshes the summary from stored settings whatever the result code was,
		// including when the user cancelled.
		switch (requestCode) {
		case 1:// Download Path
			downloadPathPreference.setSummary(getSettings().getDownloadPath());
			break;

		default:
			break;
		}
	};
	
	private BrowserSettings getSettings() {
		return BrowserSettings.getInstance();
	}

	@Override
	public void onThemeModeChanged(boolean isNightMode, int styleId, String styleName) {
		super.onThemeModeChanged(isNightMode, styleId, styleName);
		((TextView)(findViewById(R.id.toolsbar_title))).setTextColor(isNightMode?getResources().getColor(R.color.BC13):getResources().getColor(R.color.BC3));
		
		// Night mode clears each separator background to transparent; day mode restores the
		// separator drawable.
		for (View v : itemViews) {
			v.setBackgroundResource(isNightMode ? android.R.color.transparent : R.drawable.setting_item_separator);
		}
		
		scrollView.setBackgroundColor(getResources().getColor(isNightMode ? R.color.BG2 : R.color.BG1));
		dividerView.setBackgroundResource(isNightMode ? R.color.split_lite_night : R.color.split_lite_day);
		
		// Every preference row is passed in; notifyThemeChanged skips any entry that is still
		// null.
		notifyThemeChanged(isNightMode, uaPreference, slidingScreenPreference, pluginSupportPreference, resetPreference, 
				searchEnginePreference, downloadPathPreference, clearTracePreference, localSearchPreference, safeCenterPreference, notificationPreference, modePreference);
		
		
		titleLayout.setBackgroundResource(isNightMode ? R.color.title_bar_bg_night : R.color.title_bar_bg_day);
		backTextView.setBackgroundResource(isNightMode ? R.drawable.back_btn_selector_night : R.drawable.back_btn_selector_day);

	}

	/**
	 * Each non-null listener receives the new mode with the current style id and name from
	 * ThemeManager.
	 */
	private void notifyThemeChanged(boolean isNightMode, ThemeModeListener ... list){
		for (ThemeModeListener item: list) {
			if (item != null) {
				item.onThemeModeChanged(isNightMode, ThemeManager.getInstance().getStyleId(), ThemeManager.getInstance().getStyleName());
			}
		}
	}

	@Override
	public void onDialogResult(String itemName) {
	}
	
	/**
	 * Sets the checkbox's starting state from stored settings under the key
	 * "is_open_pluginsupport".
	 */
	private void initPluginSupportPreference(BrowserSettings browserSettings) {
		pluginSupportPreference = (CheckBoxPreference) findViewById(R.id.prefer_check_plugin_support);
		pluginSupportPreference.setKey("is_open_pluginsupport");
		pluginSupportPreference.setTitle(R.string.advancedpref_plugin_support_title);
		pluginSupportPreference.setOriginalChecked(browserSettings.isPluginSupportEnabled());
	}

	/**
	 * The starting state comes from stored settings, and this activity receives later changes
	 * through onCheckChanged.
	 */
	private void initSlidingScreenPreference(BrowserSettings browserSettings) {
		slidingScreenPreference = (CheckBoxPreference) findViewById(R.id.prefer_check_slide_screen);
		slidingScreenPreference.setTitle(R.string.advancedpref_slide_screen);
		slidingScreenPreference.setKey("sliding_screen_forward_and_back");
		slidingScreenPreference.setOriginalChecked(browserSettings.isSlidingScreenEnabled());
		slidingScreenPreference.setOnCheckBoxPreferenceChangeListener(this);
	}

	/**
	 * Selects the stored user-agent value against the entries and values arrays. Clicks go to
	 * onClick under the search-engine id.
	 */
	private void initUaPreference(BrowserSettings browserSettings) {
		uaPreference = (ListPreference) findViewById(R.id.prefer_click_search_engine);
		uaPreference.setTitle(R.string.ua);
		uaPreference.setKey("browser_ua");
		uaPreference.setEntries(R.array.uastrings_entries);
		uaPreference.setValues(R.array.uastrings_values);
		uaPreference.setSelectItem(browserSettings.getUserAgent());
		uaPreference.setOnClickListener(this);
	}

	/**
	 * The reset confirmation goes through AdvancedSettingConfirmCallback, which holds this
	 * activity.
	 */
	private void initResetPreference(BrowserSettings browserSettings) {
		resetPreference = (ResetDefaultPreference) findViewById(R.id.prefer_reset_default);
		resetPreference.setTitle(R.string.advancedpref_reset_default);
		resetPreference.setResetDefalutSettingListener(new AdvancedSettingConfirmCallback(this));
	}

	private void initSearchEnginePreference(BrowserSettings browserSettings) {
		searchEnginePreference = (ListPreference) findViewById(R.id.prefer_click_advanced_mode);
		searchEnginePreference.setTitle(R.string.advancedpref_search_engine);
		searchEnginePreference.setSummary(getSearchEngineName());
		searchEnginePreference.setOnClickListener(this);
	}
	
	/**
	 * The summary shows the stored path; it is refreshed after the chooser returns and after a
	 * reset.
	 */
	private void initDownloadPathPreference(BrowserSettings browserSettings) {
		downloadPathPreference = (ListPreference) findViewById(R.id.prefer_click_download_path);
		downloadPathPreference.setTitle(R.string.advancedpref_download_path);
		downloadPathPreference.setSummary(browserSettings.getDownloadPath());
		downloadPathPreference.setOnClickListener(this);
	}
	
	/**
	 * When weather is not shown, the row is hidden and never gets a click listener, so its onClick
	 * case cannot fire.
	 */
	private void initNotificationPreference(BrowserSettings browserSettings) {
		notificationPreference = (ListPreference) findViewById(R.id.prefer_click_notification);
		WeatherManager.getInstance();
		if(WeatherManager.isWeatherShown()) {
			notificationPreference.setVisibility(View.VISIBLE);
			notificationPreference.setTitle(R.string.push_notification_title);
			notificationPreference.setOnClickListener(this);
		} else {
			notificationPreference.setVisibility(View.GONE);
		}
	}

}
