/*
 * Builds the account center screen and routes its actions. onCreate starts a login when the stored
 * account type is 0. It then wires the bookmark row and, only for account type 1, the cloud-file,
 * cloud-tab and most-visited rows, plus one embedded content view chosen by the "launch_mode"
 * extra. onResume refreshes the last-sync summaries, re-reads red-point flags when the account id
 * has changed, and may start DownloadTaskManager. Clicks open other activities or run an async
 * cloud-file login whose outcome arrives in onResult or onSuccess. A PersonCenterCallback
 * registered with DownloadTaskManager in onCreate is removed in onDestroy, which also resets that
 * manager.
 */
package com.qihoo.browser.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.view.UsercenterItem;

import java.util.Date;

import unnamed.BaseAccountActivity;
import unnamed.BrowserUtils;
import unnamed.ProgressDialog;
import unnamed.SyncConfig;
import unnamed.AccountPrefs;
import unnamed.DownloadTaskManager;
import unnamed.TaskCallback;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.QihooAccountManager;
import unnamed.ResultCallback;
import unnamed.ToastManager;
import unnamed.UmengEventManager;
import unnamed.CenteredNightLayout;
import unnamed.CloudTabView;
import unnamed.YunpanLogin;
import unnamed.UiHelper;
import unnamed.YunpanLauncher;
import unnamed.LoginResult;
import unnamed.Logger;
import unnamed.AppGlobals;
import unnamed.PersonCenterCallback;
import unnamed.PersonCenterFinishTask;
import unnamed.PersonCenterExitListener;

public class PersonCenterActivity extends BaseAccountActivity implements DialogInterface.OnKeyListener, View.OnClickListener, ResultCallback<LoginResult> {
    /**
     * launch_mode value that makes onCreate embed the most-visited view and title instead of the
     * cloud tab view; it is also forwarded in the login bundle.
     */
    private static final int LAUNCH_FROM_CLOUDMODEL = 1;

    private static final int LAUNCH_NORMAL = 0;
    
    /**
     * Holds the single embedded view added in onCreate, and only when the account type is 1.
     */
    LinearLayout contentLayout;
    
    private BroadcastReceiver receiver;

    private ScrollView scrollView;

    private TextView headerText;

    private UsercenterItem bookmarkItem;
    private UsercenterItem yunFileItem;
    private UsercenterItem cloudTabItem;
    private UsercenterItem mostVisitedItem;
    
    private CenteredNightLayout mostVisitedView;


    private TextView dialogButton;
    
    private CloudTabView cloudTabView;

    private ProgressDialog loginDialog;

    /**
     * Read once in onCreate; a value of 1 is the only one that turns on the cloud rows and the
     * embedded view.
     */
    private int accountType;

    /**
     * Replaced by the intent extra in onCreate, so the default only survives when the extra is
     * absent.
     */
    private int launchMode = LAUNCH_NORMAL;

    /**
     * Registered with DownloadTaskManager in onCreate and removed in onDestroy; it is nulled
     * afterwards so that it is not reused.
     */
    private TaskCallback accountListener;

    /**
     * Account id seen at creation or at the last red-point refresh; refreshRedPoints compares the
     * current id against it to detect a new login.
     */
    private String lastAccountId;

    /**
     * Loaded lazily by showSyncReminder on first use.
     */
    private BrowserSettings settings;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("ymt", "user center mode: " + launchMode);
        setContentView(R.layout.person_center_activity);
        setListening(true);

        // Any value other than 1 behaves as normal below; for example, launch_mode 5 sends
        // launch_mode 0 in the login bundle.
        launchMode = getIntent().getIntExtra("launch_mode", LAUNCH_NORMAL);
        // With account type 0, login is started immediately, but the rest of onCreate still runs
        // and builds the screen behind it.
        if (SyncConfig.getInstance().getAccountType() == 0) {
            if (launchMode == LAUNCH_FROM_CLOUDMODEL) {
                Bundle bundle = new Bundle();
                bundle.putInt("login_destination", 0);
                bundle.putInt("launch_mode", LAUNCH_FROM_CLOUDMODEL);
                QihooAccountManager.getInstance().login(this, bundle);
                
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("login_destination", 0);
                bundle.putInt("launch_mode", LAUNCH_NORMAL);
                QihooAccountManager.getInstance().login(this, bundle);
            }
        }

        scrollView = (ScrollView)findViewById(R.id.person_center_scrollview);
        dialogButton = (TextView)findViewById(R.id.dialog_button);
        findViewById(R.id.button_back).setOnClickListener(this);
        dialogButton.setOnClickListener(this);

        bookmarkItem = (UsercenterItem)findViewById(R.id.usercenter_bookmarks);
        bookmarkItem.setTitle(R.string.usercenter_browser_bookmark);
        bookmarkItem.setIdentityIcon(R.drawable.usercenter_bookmark_icon);
        bookmarkItem.setOnClickListener(this);

        contentLayout = (LinearLayout)findViewById(R.id.person_center_file_list);
        // Cached once, so the visible rows do not change if the account type changes while this
        // activity lives.
        accountType = SyncConfig.getInstance().getAccountType();
        Logger.d("ymt", "account type: " + accountType);
        // Full width and wrap-content height, shared by whichever embedded view is added below.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
 
        yunFileItem = (UsercenterItem)findViewById(R.id.usercenter_yun_file);
        cloudTabItem = (UsercenterItem)findViewById(R.id.usercenter_cloud_tab);        
        mostVisitedItem = (UsercenterItem)findViewById(R.id.usercenter_most_visit);

        headerText = (TextView)findViewById(R.id.title_text);
        // For other account types these rows keep their layout visibility, yet they are still
        // found here, so updateSyncSummaries and applyNightMode can safely call them.
        if (accountType == 1) {
            yunFileItem.setVisibility(View.VISIBLE);
            yunFileItem.setTitle(R.string.usercenter_browser_yun_file);
            yunFileItem.setIdentityIcon(R.drawable.usercenter_yun_file_icon);
            yunFileItem.setSummary(R.string.sync_unsupport);
            yunFileItem.setOnClickListener(this);

            cloudTabItem.setVisibility(View.VISIBLE);
            cloudTabItem.setTitle(R.string.usercenter_cloud_tab);
            cloudTabItem.setIdentityIcon(R.drawable.usercenter_cloud_tab_icon);
            // Red-point flags are stored per account id, so another account's dismissed point does
            // not hide this one.
            cloudTabItem.setRedPointVisible(AppGlobals.getSharedManager().isCloudTabRedPointVisible(SyncConfig.getInstance().getAccountId()));
            cloudTabItem.setOnClickListener(this);
            
            mostVisitedItem.setVisibility(View.VISIBLE);
            mostVisitedItem.setTitle(R.string.usercenter_cloud_most_visit);
            mostVisitedItem.setIdentityIcon(R.drawable.usercenter_most_visit_icon);
            mostVisitedItem.setRedPointVisible(AppGlobals.getSharedManager().isMostVisitRedPointVisible(SyncConfig.getInstance().getAccountId()));
            mostVisitedItem.setOnClickListener(this);
            
            dialogButton.setText(R.string.user_center_logout);
            Logger.d("ymt", "user center mode: " + launchMode);
            // Exactly one of cloudTabView or mostVisitedView becomes non-null here; later code
            // checks both for null instead of re-reading the launch mode.
            if (launchMode == LAUNCH_FROM_CLOUDMODEL) {
            	mostVisitedView = new CenteredNightLayout(this);
            	headerText.setText(R.string.user_center_cloud_most_visit);
            	contentLayout.addView(mostVisitedView, lp);
            } else {
            	cloudTabView = new CloudTabView(this);
            	headerText.setText(R.string.user_center_cloudtab);
            	contentLayout.addView(cloudTabView , lp);
            }
        }

        // Must run after every view field above is assigned, since applyNightMode dereferences all
        // of them.
        applyNightMode(ThemeManager.getInstance().isNightMode());
        // The baseline for refreshRedPoints; it is set after any login started above, so only a
        // later change of id triggers a refresh.
        lastAccountId = SyncConfig.getInstance().getAccountId();
        accountListener = new PersonCenterCallback(this);
        DownloadTaskManager.getInstance().addListener(accountListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summaries run on every resume so that sync times written while another screen was on
        // top appear on return.
        updateSyncSummaries();
        refreshRedPoints();
        showSyncReminder();
    }

    private void showSyncReminder() {
        // It only acts when an account id exists and no sync setting is stored for it; in that
        // case DownloadTaskManager is started with the flag true.
        final String uid = SyncConfig.getInstance().getAccountId();
        if(!TextUtils.isEmpty(uid)){
            if(settings == null){
                settings = AppGlobals.getSharedManager();
            }
            if (TextUtils.isEmpty(settings.getSyncSetting(uid))) {
                if (!BrowserUtils.isSameDay(System.currentTimeMillis() + settings.getServerTimeOffset(), settings.getLastSyncRemindTime(uid))) {
                    DownloadTaskManager.getInstance().start(AppGlobals.appContext,true);
                } else {
                    DownloadTaskManager.getInstance().start(AppGlobals.appContext,true);
                }
            }
        }
    }

    private void refreshRedPoints() {
        // Refresh red point visibility after account logined.
        String newAccountId = SyncConfig.getInstance().getAccountId();
        // Both conditions are needed: a switch from "" to "abc" refreshes, but a logout to an
        // empty id leaves lastAccountId unchanged, so logging back in to the same account does not
        // refresh.
        if (!TextUtils.equals(lastAccountId, newAccountId) && !TextUtils.isEmpty(newAccountId)) {
            lastAccountId = SyncConfig.getInstance().getAccountId();
            if (cloudTabView != null) {
            	cloudTabView.refresh();
            }
            if (cloudTabItem != null) {
                cloudTabItem.setRedPointVisible(AppGlobals.getSharedManager().isCloudTabRedPointVisible(SyncConfig.getInstance().getAccountId()));
            }
            if (mostVisitedItem != null) {
                mostVisitedItem.setRedPointVisible(AppGlobals.getSharedManager().isMostVisitRedPointVisible(SyncConfig.getInstance().getAccountId()));
            }

        }
    }

    /**
     * Fills three row summaries from AccountPrefs; a stored time of 0 means never synced and shows
     * a fixed string, otherwise it shows the label plus the time in 24-hour form.
     */
    public void updateSyncSummaries() {
        /** Browser bookmark sync time. */
        long bookmarkSyncTime = AccountPrefs.getInstance().getLastDownloadTime(SyncConfig.getInstance().getAccountId());
        if (bookmarkSyncTime != 0) {
            String summary = getString(R.string.last_sync_time) + " "
                    + DateFormat.format("yyyy-MM-dd kk:mm", new Date(bookmarkSyncTime).getTime());
            bookmarkItem.setSummary(summary);
        } else {
            bookmarkItem.setSummary(R.string.sync_not_sync);
        }

        /** Cloud tab sync time. */
        long cloudTabSyncTime = AccountPrefs.getInstance().getLastTabSyncTime(SyncConfig.getInstance().getAccountId());
        if (cloudTabSyncTime != 0) {
            String summary = getString(R.string.last_sync_time) + " "
                    + DateFormat.format("yyyy-MM-dd kk:mm", new Date(cloudTabSyncTime).getTime());
            cloudTabItem.setSummary(summary);
        } else {
            cloudTabItem.setSummary(R.string.sync_cloud_tab_not_sync);
        }        
        
        /** Most visited sync time. */
        long cloudMostVisitSyncTime = AccountPrefs.getInstance().getLastVisitSyncTime(SyncConfig.getInstance().getAccountId());
        if (cloudMostVisitSyncTime != 0) {
            String summary = getString(R.string.last_sync_time) + " "
                    + DateFormat.format("yyyy-MM-dd kk:mm", new Date(cloudMostVisitSyncTime).getTime());
            mostVisitedItem.setSummary(summary);
        } else {
            mostVisitedItem.setSummary(R.string.sync_cloud_most_visit_not_sync);
        }
        Logger.d("ymt", "sync time, cloudTabSyncTime: " + cloudTabSyncTime + " cloudMostVisitSyncTime: " + cloudMostVisitSyncTime);
    }

    /**
     * Every row click is handled here by view id; the analytics event is sent before navigation so
     * that it is recorded even when the activity finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.usercenter_bookmarks:
                UmengEventManager.getInstance().onEvent(this, "Cloud_Addbookmark_OnClick");
                startActivity(new Intent(this, FavoritesActivity.class));
                break;
            case R.id.usercenter_yun_file:
                // When already logged in, it adds the shortcut and closes the screen; otherwise it
                // shows a progress dialog and logs in asynchronously, with this activity as both
                // key listener and result callback.
                if (YunpanLogin.isLoggedIn()) {
                	UmengEventManager.getInstance().onEvent(this, "Cloud_YunFile_OnClick");
                    YunpanLauncher.addShortcut(this);
                    finish();
            } else {
                // This dismisses any earlier dialog so that repeated taps never leave an orphaned
                // dialog on screen.
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                loginDialog = new ProgressDialog(this);
                loginDialog.setMessageText(R.string.dialog_ym_account_logining);
                loginDialog.setOnKeyListener(this);
                loginDialog.show();
                YunpanLogin.loginAsync(this, this);
            }
            break;
            case R.id.usercenter_cloud_tab:
                UmengEventManager.getInstance().onEvent(this, "Cloud_Switc_OnClick");
            	// The persisted flag is cleared before opening, so the point stays hidden on the
            	// next resume; the tab type is 0 for cloud tabs and 1 for most visited.
            	AppGlobals.getSharedManager().setCloudTabRedPointVisible(SyncConfig.getInstance().getAccountId(), false);
                cloudTabItem.setRedPointVisible(false);
                openCloudTab(0);
            	break;
            case R.id.usercenter_most_visit:
            	UmengEventManager.getInstance().onEvent(this, "Cloud_Mostvisited_OnClick");
                AppGlobals.getSharedManager().setMostVisitRedPointVisible(SyncConfig.getInstance().getAccountId(), false);
                mostVisitedItem.setRedPointVisible(false);
                openCloudTab(1);
            	break;
            case R.id.dialog_button:
                DialogUtil.createLogoutDialog(PersonCenterActivity.this, dialogClickListener).show();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the chosen type as the "type" extra to CloudTabAndVisitActivity.
     */
    private void openCloudTab(int type) {
        Intent intent = new Intent(this, CloudTabAndVisitActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
    
    /**
     * Built when the instance is constructed, so it exists before onCreate; onDestroy nulls it.
     */
    private DialogInterface.OnClickListener dialogClickListener = new PersonCenterExitListener(this);

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ret = false;
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onResult(int requestCode, LoginResult result) {
        if (result != null) {
            // Code -2098 with a nested code of 2008 is treated as an expired token: a toast, then
            // a fresh login with options true, then finish; the early return skips hiding the
            // dialog, which onDestroy dismisses.
            if (result.code == -2098) {
                Logger.d("ymt", "onFailure, result.errno: " + result.code);
                // Token expired: ask the user to log in again
                if (result.info != null && result.info.code == 2008) {
                    Logger.d("ymt", "onFailure, result.queryResponseIfTokenInvaild.errno: " + result.info.code);
                    
                    ToastManager.getInstance().showLong(this, R.string.token_expire);
                    Bundle bundle = new Bundle();
                    bundle.putInt("login_destination", 0);
                    bundle.putInt("launch_mode", LAUNCH_NORMAL);
                    QihooAccountManager.getInstance().loginWithOptions(this, bundle, true);
                    finish();
                    return;
                }
            } else if (result.code == -2097) {
                ToastManager.getInstance().showLong(this, R.string.fail_binder);
            } else if (result.code == -2096) {
                ToastManager.getInstance().showLong(this, R.string.fail_binder_refreshtoken);
            }
        }
        Logger.d("ymt", "onFailure");
        // The dialog is hidden rather than dismissed, so the field keeps it for reuse or for
        // onDestroy to dismiss.
        if (loginDialog != null)
            loginDialog.hide();
    }

    @Override
    public void onSuccess(LoginResult msg) {
        // On a successful login the cloud file screen opens, and the PersonCenterFinishTask is
        // handed over as its completion callback.
        UiHelper.openYunFileWithCallback(this, new PersonCenterFinishTask(this));

    }

    @Override
    protected void onDestroy() {
        // Releases in reverse of setup: the dialog, then the embedded cloud tab view, then the
        // receiver, then the DownloadTaskManager listener.
        super.onDestroy();
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }

        if (cloudTabView != null) {
            cloudTabView.release();
            cloudTabView = null;
        }

        // Unregister errors are swallowed so that teardown continues to the listener removal
        // below.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {

            }
        }

        dialogClickListener = null;
        DownloadTaskManager.getInstance().removeListener(accountListener);
        // The listener is removed before the reset, so this activity gets no callbacks from the
        // reset.
        DownloadTaskManager.getInstance().reset();
        accountListener = null;
    }

    /**
     * Public so that callers can re-theme the screen; it needs onCreate to have assigned every
     * view field first.
     */
    public void applyNightMode(boolean isNight) {
        findViewById(R.id.person_center_header).setBackgroundResource(
                isNight ? R.color.tab_btn_night_bg_frame : R.color.nightmode_bg_zone_title);

        findViewById(R.id.titlebar_divider).setBackgroundResource(
                isNight ? R.color.divider_night_color : R.color.divider_color);

        headerText.setTextColor(isNight ? getResources().getColor(R.color.tab_btn_night_mode) : getResources().getColor(
                R.color.menu_item));

        findViewById(R.id.button_back).setBackgroundResource(
                isNight ? R.drawable.back_btn_background_night : R.drawable.back_btn_background);

        findViewById(R.id.person_center_user_header_bg)
                .setBackgroundResource(
                        isNight ? R.color.setting_bg_color_night : R.drawable.card_normal_bg);
        // Setting a drawable background can replace the view's padding with the drawable's own
        // padding, so padding is zeroed after each background change here.
        findViewById(R.id.person_center_user_header_bg).setPadding(0, 0, 0, 0);

        findViewById(R.id.person_center_user_header_container).setBackgroundResource(
                isNight ? R.drawable.ucenter_header_bg_night : R.drawable.ucenter_header_bg);
        findViewById(R.id.person_center_user_header_container).setPadding(0, 0, 0, 0);

        scrollView.setBackgroundResource(
                isNight ? R.drawable.night_activity_settings_card_bg : R.drawable.card_normal_bg);
        scrollView.setPadding(0, 0, 0, 0);

        findViewById(R.id.person_center_user_exit_container).setBackgroundResource(isNight ? R.drawable.night_activity_settings_card_bg : R.drawable.me_user_exit_button_bg);
        findViewById(R.id.person_center_user_exit_container).setPadding(0, 0, 0, 0);

        dialogButton.setTextColor(isNight ? getResources().getColor(R.color.tab_btn_night_mode) : getResources()
                .getColor(R.color.main_color_red));

        findViewById(R.id.person_center_header_season).setBackgroundResource(
                isNight ? R.color.divider_night_color : R.color.divider_color);
        
        // Only the embedded view created in onCreate is non-null; the other is skipped.
        if (cloudTabView != null) {
            cloudTabView.setNightMode(isNight);
        }
        
        if (mostVisitedView != null) {
        	mostVisitedView.setNightMode(isNight);
        }

        // All four rows are themed whatever the account type, including rows that remain hidden.
        bookmarkItem.setNightMode(isNight);
        yunFileItem.setNightMode(isNight);
        cloudTabItem.setNightMode(isNight);
        mostVisitedItem.setNightMode(isNight);

        dialogButton.setBackgroundResource(isNight ? R.drawable.dialog_delete_btn : R.drawable.dialog_logout_btn);
    }    
}
