/*
 * Drives the browser's main settings menu. onCreate inflates the layout, and initViews binds each
 * preference, registers this activity for SyncConfig callbacks and may start a user-info download.
 * onResume refreshes the PC-push summary and the user-centre entry; onDestroy removes the sync
 * callback and any download listener. Clicks go through onClick to other screens, the account
 * login flow, the default-browser request or an update check, and checkbox changes go through
 * onCheckChanged into BrowserSettings. Sync reloads and refreshes post a
 * MainSettingRefreshRunnable to the UI thread, and onThemeModeChanged recolours the containers and
 * forwards the mode to each preference.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.browser.settings.ListPreference;
import com.qihoo.browser.settings.UserCenterPreference;
import com.qihoo.browser.view.ScrollViewExt;

import unnamed.BaseAccountActivity;
import unnamed.SignInResult;
import unnamed.UpdateCheckTask;
import unnamed.ProgressDialog;
import unnamed.DottingRecorder;
import unnamed.StatKeys;
import unnamed.SyncConfig;
import unnamed.DownloadTaskManager;
import unnamed.TaskCallback;
import unnamed.BrowserPluginManager;
import unnamed.UserAccount;
import unnamed.BrowserSettings;
import unnamed.OnCheckChangeListener;
import unnamed.ListPreferenceCallback;
import unnamed.BrowserUtils;
import unnamed.ThemeModeListener;
import unnamed.ThemeManager;
import unnamed.QihooAccountManager;
import unnamed.BrowserDefaultManager;
import unnamed.SystemInfo;
import unnamed.UmengEventManager;
import unnamed.Logger;
import unnamed.AppGlobals;
import unnamed.SettingItemSelectListener;
import unnamed.MainSettingRefreshRunnable;
import unnamed.SyncCallback;
import unnamed.StartPluginHelper;

/**
 * Main settings menu. Registers for account sync callbacks, routes each item's click to its own
 * screen or action, and re-themes every item when the theme mode changes.
 */
public class MainSettingActivity extends BaseAccountActivity implements View.OnClickListener, SyncCallback, OnCheckChangeListener, ListPreferenceCallback{

    /**
     * Static accessors expose private state to code outside this class.
     */
    public static UserCenterPreference getUserCenterPreference(MainSettingActivity activity) {
        // Returns null if called before initViews has run initUserCenter.
        return activity.userCenterPreference;
    }

    public static void refreshUserCenter(MainSettingActivity activity) {
        // updateUserCenter dereferences userCenterPreference, so this is only usable after
        // onCreate has run initViews.
        activity.updateUserCenter();
    }

    /**
     * Starts as null and is assigned in initViews from AppGlobals.getSharedManager().
     * onCheckChanged and updateSummaries read it, so they need initViews to have run first.
     */
    BrowserSettings settings = null;
  
    private TextView titleView;
    private RelativeLayout container;
    private View divider;
    private ScrollViewExt scrollView;
    private UserCenterPreference userCenterPreference;

    private ListPreference advancedPreference;
    private ListPreference webSearchPreference;
    private ListPreference pushMessagePreference;
    private CheckBoxPreference testSwitchPreference;
    private ListPreference defaultBrowserPreference;
    private ListPreference aboutPreference;
    private ListPreference wifiPreference;
    private ListPreference updatePreference;
    private ListPreference feedbackPreference;
    private ListPreference pcPushPreference;
    
    /**
     * Parallel to itemIds: itemViews[i] holds the view found for itemIds[i].
     */
    private View[] itemViews;
    /**
     * Non-null only while a user-info download listener is registered. syncUserInfo sets it, and
     * removeUserInfoListener clears it.
     */
    private TaskCallback userInfoListener;
    /**
     * Views whose backgrounds switch with the theme; itemViews is filled from these in the same
     * order. Every ID must exist in the mainmenu layout. Otherwise findViewById returns null and
     * the loop in onThemeModeChanged throws NullPointerException.
     */
    private int[] itemIds = new int[] {
            R.id.refresh_user_center_item_ids_4,
            R.id.refresh_user_center_item_ids,
            R.id.refresh_user_center_item_ids_2,
            R.id.pref_test_switch_line,
            R.id.refresh_user_center_item_ids_3,
            R.id.refresh_user_center_item_ids_5
    };

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.mainmenu);
        initViews();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Re-evaluated on every resume so the summary follows the current login state.
		pcPushPreference.setSummary(getLoginSummary());
		
		// Account state is re-read on every resume, so a login or logout made on another screen
		// shows when the user returns here.
		updateUserCenter();
	}
	@Override
	protected void onDestroy(){
        super.onDestroy();
        // Removes the sync callback added in initUserCenter, so SyncConfig stops calling back
        // into a destroyed activity.
        SyncConfig.getInstance().removeSyncCallback(MainSettingActivity.this);
        // If a user-info listener is still registered, this also resets DownloadTaskManager after
        // removing the listener.
        removeUserInfoListener();
    }

    /**
     * Acts only if syncUserInfo registered a listener. Clearing the field makes a second call a
     * no-op.
     */
    private void removeUserInfoListener(){
        if(userInfoListener != null){
            DownloadTaskManager.getInstance().removeListener(userInfoListener);
            DownloadTaskManager.getInstance().reset();
            userInfoListener = null;
        }
    }

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		// This one shared BrowserSettings instance is stored in settings and passed to the init
		// methods below.
		final BrowserSettings bs = AppGlobals.getSharedManager();
        scrollView = (ScrollViewExt)findViewById(R.id.scroll_view);
		this.settings = bs;
		container = (RelativeLayout) findViewById(R.id.root_view);
		divider = findViewById(R.id.settings_divider);
		// titleView holds the back button; onThemeModeChanged uses it to swap the back-button
		// selector.
		titleView = (TextView)findViewById(R.id.back_btn);
		// Sizing from itemIds keeps the two arrays the same length when an ID is added to or
		// removed from itemIds.
		itemViews = new View[itemIds.length];
		 for (int i = 0; i < itemIds.length; ++i) {
	            itemViews[i] = findViewById(itemIds[i]);
	        }
		// initUserCenter must run before anything calls updateUserCenter, because it assigns
		// userCenterPreference. pcPushPreference must also be assigned here before onResume uses
		// it.
		initUserCenter(bs);
        initWebSearchPreference(bs);
        initAdvancedPreference(bs);
        initPushPreference(bs);
        // Outside debug mode testSwitchPreference stays null. onCheckChanged and
        // notifyThemeChanged both null-check it.
        if (SystemInfo.debugMode) {
            initTestSwitchPreference(bs);
        }
        initDefaultBrowserPreference();
        initAboutPreference();
        initPcPushPreference(bs);
        initWifiPreference();
        initUpdatePreference();
        initFeedbackPreference();
        
        
        // Runs last, once every preference has been bound.
        syncUserInfo();
	}

	private void initAboutPreference() {
		aboutPreference = (ListPreference)findViewById(R.id.about_preference);
		aboutPreference.setTitle(R.string.about_this_browser);
		aboutPreference.setOnClickListener(this);
		
	}

	private void initDefaultBrowserPreference() {
		defaultBrowserPreference = (ListPreference)findViewById(R.id.set_as_default_browser);
		defaultBrowserPreference.setTitle(R.string.set_as_default_browser);
		defaultBrowserPreference.setOnClickListener(this);
	}

	private void initWifiPreference() {
		wifiPreference = (ListPreference)findViewById(R.id.wifi_preference);
		wifiPreference.setTitle(R.string.wifi_preference);
		wifiPreference.setOnClickListener(this);
		// When BrowserPluginManager reports no support, the entry is hidden. It stays bound and is
		// still passed to notifyThemeChanged in onThemeModeChanged.
		if (!BrowserPluginManager.isSupported()) {
            wifiPreference.setVisibility(View.GONE);
        }
	}

    private void initUserCenter(BrowserSettings bs) {
    	userCenterPreference = (UserCenterPreference)findViewById(R.id.personal_center_preference);
    	// Fills the entry from the current account state before this activity is registered for
    	// sync callbacks.
    	updateUserCenter();
    	// Registered here and removed in onDestroy. Between the two, SyncConfig may call
    	// onReloadRequested and onRefreshRequested on this activity.
    	SyncConfig.getInstance().addSyncCallback(this);
    	userCenterPreference.setOnClickListener(this);
	}
  
    /**
     * Only acts when a user ID is present and no user info is cached for it. The listener is
     * registered before the download starts so it is in place for the callback.
     */
    private void syncUserInfo(){
        String userId = SyncConfig.getInstance().getUserId();
        // With no signed-in user ID, nothing is fetched and no listener is registered.
        if(!TextUtils.isEmpty(userId)){
        	BrowserSettings bs = AppGlobals.getSharedManager();
        	String info = bs.getCachedUserInfo(userId);
            // If info is already cached for this user, the download is skipped; updateUserCenter
            // parses that cached string instead.
            if(TextUtils.isEmpty(info)){
            	userInfoListener = new SettingItemSelectListener(this);
                DownloadTaskManager.getInstance().addListener(userInfoListener);
                
            	// Adds the stored offset from BrowserSettings to the device clock before the
            	// same-day comparison.
            	long currentTime = System.currentTimeMillis() + bs.getTimeOffset();
            	long lastSyncTime = bs.getSyncTime(userId);
            	if (!BrowserUtils.isSameDay(currentTime, lastSyncTime)) {
                    DownloadTaskManager.getInstance().start(AppGlobals.appContext, true);
                } else {
                    DownloadTaskManager.getInstance().start(AppGlobals.appContext, true);
                }
            }
        }
    }

    /**
     * Shows the user name unless it is empty or starts with "360U", then falls back to the user
     * ID, then to an empty string. The grade defaults to 0 when no cached info parses into a
     * SignInResult.
     */
    private void updateUserCenter() {
        SyncConfig syncConfig = SyncConfig.getInstance();
        UserAccount account = syncConfig.getCurrentAccount();
        // An account that exists but has sync disabled is shown the same as a signed-out user.
        if (account != null && account.isSyncEnabled()) {
            final String userId = syncConfig.getUserId();
            String userName = syncConfig.getUserName();
            if (!TextUtils.isEmpty(userName) && !userName.startsWith("360U")) {
                userCenterPreference.setUserName(userName);
            } else if (!TextUtils.isEmpty(userId)){
                userCenterPreference.setUserName(userId);
            } else {
                userCenterPreference.setUserName("");
            }
            // The login state is set to true whichever of the three name choices was taken above,
            // including the empty-name case.
            userCenterPreference.setLoginState(true);
            BrowserSettings bs = AppGlobals.getSharedManager();
            String info = bs.getCachedUserInfo(userId);
            SignInResult result = userCenterPreference.parseUserInfo(info);
            int grade = 0;
            if (result != null) {
                grade = result.grade;
            }
            userCenterPreference.setLevel(grade);
            // Name, login state and level are all set before loadUserInfo is called on the
            // preference.
            userCenterPreference.loadUserInfo();
        } else {
            // Signed out: only the title and the login state change here.
            userCenterPreference.setTitle(R.string.not_sign_in);
            userCenterPreference.setLoginState(false);
        }
	}
    @Override
    public void onReloadRequested(int type) {
        // Sync callbacks may arrive off the main thread; runOnUiThread posts the work, or runs it
        // at once when already on the UI thread.
        runOnUiThread(new MainSettingRefreshRunnable(this));
    }
    @Override
    public void onRefreshRequested(int type) {
        // Same refresh as onReloadRequested, whatever the type value.
        runOnUiThread(new MainSettingRefreshRunnable(this));
    }

    @Override
    public void onSyncFinished() {
    }

    private String getLoginSummary() {
        // The login flag comes from BrowserSettings, while updateUserCenter reads account state
        // from SyncConfig, so the two entries draw on different sources.
        boolean isLoggedIn = BrowserSettings.getInstance().isLoggedIn();
        return getResources().getString(isLoggedIn ? R.string.pc_push_summary_on:R.string.pc_push_summary_off);
    }

	@Override
	public void onClick(View v) {
		// Every menu entry registers this activity as its click listener, so dispatch is by view
		// ID. IDs not listed fall to default and do nothing.
		switch (v.getId()) {
		
		case R.id.back_btn:
		   finish();
		   break;
		case R.id.personal_center_preference:
			// Any non-zero login status opens the personal centre; zero starts the login flow with
			// both bundle values set to 0.
			if(0 != SyncConfig.getInstance().getLoginStatus()){
				UmengEventManager.getInstance().onEvent(
						MainSettingActivity.this,
						"Install_Logon_User Center_Click");
				startActivity(new Intent(this, PersonCenterActivity.class));
			}else{
				UmengEventManager.getInstance().onEvent(
						MainSettingActivity.this,
						"Install_User Center_Click");
				Bundle bundle=new Bundle();
				bundle.putInt("login_destination", 0);
				bundle.putInt("launch_mode", 0);
				QihooAccountManager.getInstance().showAddAccount(this, null, bundle);
			}
			break;
		case R.id.web_search:
            UmengEventManager.getInstance().onEvent(
                    MainSettingActivity.this,
                    "Bottombar_bottom_menu_Set_websearch");
            Intent i_web = new Intent(this, WebBrowserSettingActivity.class);
            startActivity(i_web);
			break;
		case R.id.advanced:
            UmengEventManager.getInstance().onEvent(
                    MainSettingActivity.this,
                    "Bottombar_bottom_menu_Set_senior");
            Intent settings = new Intent(this, AdvancedSettingActivity.class);
            startActivity(settings);
			break;
		case R.id.pc_push:
			startActivity(new Intent(getApplicationContext(), PCPushSettingActivity.class));
			break;
		case R.id.push_message:
			openPushSettings();
			break;
		case R.id.set_as_default_browser:
            UmengEventManager.getInstance().onEvent(
                    MainSettingActivity.this,
                    "Bottombar_bottom_menu_Safe_defaultbrowser");
            DottingRecorder.recordKey(StatKeys.defaultBrowserKeys.key("007"));
            BrowserDefaultManager.getInstance().setAsDefault(this);
			break;
		case R.id.about_preference:
			Intent aboutIntent = new Intent(this,AboutAndFeedbackActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.wifi_preference:
            UmengEventManager.getInstance().onEvent(
                    MainSettingActivity.this,
                    "mfms_wifi_settings_click");
            StartPluginHelper.startFreeWiFi(this, true);
			break;

		case R.id.feedback_preference:
            UmengEventManager.getInstance().onEvent(
                    MainSettingActivity.this,
                    "Bottombar_bottom_menu_About_feedback");
            DottingRecorder.recordKey(StatKeys.moreKeys.key("002"));
            Intent i_feedback = new Intent(this, FansForumActivity.class);
            // The title extra reuses the feedback_text string, the same one shown as this entry's
            // title in initFeedbackPreference.
            i_feedback.putExtra("extra_title",getResources().getString(R.string.feedback_text));
            startActivity(i_feedback);
			break;
		case R.id.update_preference:
            UmengEventManager.getInstance().onEvent(
                    MainSettingActivity.this,
                    "Bottombar_bottom_menu_About_update");
            DottingRecorder.recordKey(StatKeys.moreKeys.key("001"));
            showUpdateDialog();
			break;
		default:
			break;
		}	
	}

    private void openPushSettings() {
        startActivity(new Intent(this, PushMessageSettingActivity.class));
    }
    
    @Override
    public void onCheckChanged(CheckBoxPreference preference, boolean isChecked) {
        // Dispatch is by view ID. The push_message and slide_screen cases write straight into
        // settings, so settings must already be assigned before any toggle arrives.
        switch (preference.getId()) {
        case R.id.push_message:
            UmengEventManager.getInstance().onEvent(
                    MainSettingActivity.this,
                    "Bottombar_bottom_menu_Set_message");
            DottingRecorder.recordKey(StatKeys.settingKeys.key("006"));
            settings.setPushEnabled(isChecked);
            break;
        case R.id.slide_screen:
            UmengEventManager.getInstance().onEvent(
                    MainSettingActivity.this,
                    "Bottombar_bottom_menu_Set_slideScreen");
            DottingRecorder.recordKey(StatKeys.settingKeys.key("005"));
            settings.setSlideScreenEnabled(isChecked);
            break;
        case R.id.pref_test_switch:
            if (testSwitchPreference != null) {
                // The title follows the new state, on when checked and off otherwise. This matches
                // what initTestSwitchPreference shows from the stored value at start.
                testSwitchPreference.setTitle(
                        isChecked ? R.string.pref_a_3_0_test_switch_on : R.string.pref_a_3_0_test_switch_off
                        );
                BrowserSettings.getInstance().setTestSwitchEnabled(isChecked);
            }
            break;
        default:
            break;
        }
        
    }

    @Override
    public void onThemeModeChanged(boolean enable, int themeId, String themeName) {
        super.onThemeModeChanged(enable, themeId, themeName);
        Logger.d("reset", "onNightModeChanged on call!");
        ((TextView) findViewById(R.id.header_title)).setTextColor(
                enable ? getResources().getColor(R.color.day_mode_text) : getResources().getColor(R.color.night_mode_text));
        // Every entry must be non-null; see itemIds.
        for(View v  : itemViews){
        	v.setBackgroundResource(enable ? android.R.color.transparent: R.drawable.main_setting_item_bg_night);
        }
        scrollView.setBackgroundColor(
                getResources().getColor(enable ? R.color.setting_list_bg_dny : R.color.setting_list_bg));
        divider.setBackgroundResource(
                enable ? R.color.setting_list_divider_color_dny : R.color.setting_list_divider_color);
        // Null entries are skipped in notifyThemeChanged, which covers testSwitchPreference
        // outside debug mode.
        notifyThemeChanged(enable, 
                userCenterPreference,
                pcPushPreference,
                pushMessagePreference,
                testSwitchPreference,
                defaultBrowserPreference,
                aboutPreference,
                wifiPreference,
                webSearchPreference,
                advancedPreference,
                updatePreference,
                feedbackPreference);
    	container.setBackgroundResource((enable ? R.color.empty_navi_root_bg_dny : R.color.empty_navi_root_bg));
    	titleView.setBackgroundResource(
                enable ? R.drawable.back_btn_selector : R.drawable.back_btn_selector_night);
    }

    private void notifyThemeChanged(boolean enable,
            ThemeModeListener... listener) {
        // The theme ID and name are read from ThemeManager on every iteration, not taken from the
        // arguments onThemeModeChanged received.
        for (ThemeModeListener toRef : listener) {
        	if(toRef != null){
                toRef.onThemeModeChanged(enable, 
                        ThemeManager.getInstance().getThemeId(),
                        ThemeManager.getInstance().getThemeName()
                        );
        	}
        }
    }
    
    private void initWebSearchPreference(BrowserSettings bs) {
        webSearchPreference = (ListPreference) findViewById(R.id.web_search);
        webSearchPreference.setTitle(R.string.web_search);
        webSearchPreference.setOnClickListener(this);
    }
    private void initAdvancedPreference(BrowserSettings bs) {
        advancedPreference= (ListPreference) findViewById(R.id.advanced);
        advancedPreference.setTitle(R.string.advanced);
        advancedPreference.setOnClickListener(this);
    }
    private void initPushPreference(BrowserSettings bs) {
    	pushMessagePreference = (ListPreference) findViewById(R.id.push_message);
    	pushMessagePreference.setTitle(R.string.push_message_settings);
    	// The key is set, but clicks on this entry reach onClick, which opens
    	// PushMessageSettingActivity through openPushSettings.
    	pushMessagePreference.setKey("is_open_push");
    	pushMessagePreference.setOnClickListener(this);
    }



    private void initTestSwitchPreference(BrowserSettings bs) {
        // This runs only when debugMode is true, so both visibility ternaries resolve to VISIBLE
        // here.
        findViewById(R.id.pref_test_switch_line).setVisibility(SystemInfo.debugMode ? View.VISIBLE : View.GONE);
        testSwitchPreference = (CheckBoxPreference) findViewById(R.id.pref_test_switch);
        testSwitchPreference.setTitle(
                bs.isTestSwitchEnabled() ? R.string.pref_a_3_0_test_switch_on : R.string.pref_a_3_0_test_switch_off
                );
        testSwitchPreference.setKey("pref_test_switch");
        // The checked state and the title set just above both come from isTestSwitchEnabled, so
        // they agree when the screen opens.
        testSwitchPreference.setOriginalChecked(bs.isTestSwitchEnabled());
        // Of the preferences bound in this class, only this one registers this activity for check
        // changes.
        testSwitchPreference.setOnCheckBoxPreferenceChangeListener(this);
        testSwitchPreference.setVisibility(SystemInfo.debugMode ? View.VISIBLE : View.GONE);
    }

    private void initPcPushPreference(BrowserSettings bs) {
    	pcPushPreference = (ListPreference) findViewById(R.id.pc_push);
        pcPushPreference.setTitle(R.string.pc_push_title);
        pcPushPreference.setKey("pc_push");
        // Set at bind time and again in every onResume, so the summary is current on first display
        // and after returning from another screen.
        pcPushPreference.setSummary(getLoginSummary());
        pcPushPreference.setOnClickListener(this);
    }
    private void initUpdatePreference() {
    	updatePreference = (ListPreference) findViewById(R.id.update_preference);
    	updatePreference.setOnClickListener(this);
    	updatePreference.setTitle(R.string.update_preference);
    }
    private void initFeedbackPreference() {
    	feedbackPreference = (ListPreference) findViewById(R.id.feedback_preference);
    	feedbackPreference.setTitle(R.string.feedback_text);
    	feedbackPreference.setOnClickListener(this);
    }

    private void showUpdateDialog() {
        // The task is created with the true flag, and the dialog is attached before checkUpdate
        // starts the check.
        UpdateCheckTask unionCheckTask = new UpdateCheckTask(this, true);
        ProgressDialog updateProgressDialog = new ProgressDialog(this);
        // Touching outside the progress dialog cancels it.
        updateProgressDialog.setCanceledOnTouchOutside(true);
        // The dialog's theme comes from isNightModeEnabled on the shared settings, not from
        // ThemeManager.
        boolean night = AppGlobals.getSharedManager().isNightModeEnabled();
        updateProgressDialog.refreshTheme(night);
        unionCheckTask.setDialog(updateProgressDialog);
        unionCheckTask.checkUpdate();
    }
    
    @Override
    protected void updateSummaries() {
        super.updateSummaries();
        // Reads the update flag from settings, so initViews must have assigned settings before
        // this runs.
        boolean hasUpdate = settings.isUpdateAvailable();
        if (hasUpdate) {
            if (updatePreference != null) {
                updatePreference.setSummaryNormal(getResources().getString(R.string.have_new_version));
                updatePreference.setSummaryDrawable(R.drawable.settings_update_arrow);
            }
        } else {
            // The no-update summary is a fixed prefix followed by SystemInfo.versionName, and the
            // update arrow icon is cleared.
            updatePreference.setSummary("\u5f53\u524d\u7248\u672c" + SystemInfo.versionName);
            updatePreference.setSummaryDrawable(null);
        }
    }

    @Override
    protected View getThemeRootView() {
        // Returns the same root layout that onThemeModeChanged recolours through container, for
        // use by the base activity's theme handling.
        return findViewById(R.id.root_view);
    }

}
