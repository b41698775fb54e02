package com.qihoo.browser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebIconDatabase;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.qihoo.browser.activity.PersonCenterActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.download.ui.DownloadParam;
import com.qihoo.browser.download.ui.PathSelectorActivity;
import com.qihoo.browser.model.weather.WeatherBean;
import com.qihoo.browser.model.weather.WeatherUtils;
import com.qihoo.browser.navigation.card.NavigationCardManager;
import com.qihoo.browser.traffic.TrafficProxy;
import com.qihoo360.accounts.QihooAccount;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import unnamed.LifecycleDispatcher;
import unnamed.ForegroundTracker;
import unnamed.DeviceUtils;
import unnamed.BaseAsyncTask;
import unnamed.BaseActivity;
import unnamed.ShortcutHelper;
import unnamed.DownloadCompletionHandler;
import unnamed.TabActionListener;
import unnamed.TabCenterView;
import unnamed.LaunchIntentHandler;
import unnamed.PathConstants;
import unnamed.AppState;
import unnamed.NavigationCardHost;
import unnamed.FreeTrafficRuleManager;
import unnamed.FreeMCodeStateManager;
import unnamed.CrashHandler;
import unnamed.OrientationHelper;
import unnamed.SavedTabStore;
import unnamed.FrequentVisitTwoContract;
import unnamed.DialogBuilder;
import unnamed.PopupMenu;
import unnamed.BackgroundTaskManager;
import unnamed.ErrorReporter;
import unnamed.EssentialKeys;
import unnamed.KeyType;
import unnamed.DownloadTaskUtil;
import unnamed.NotificationHelper;
import unnamed.VisibilityState;
import unnamed.ActivityCleaner;
import unnamed.TrafficUtils;
import unnamed.FreeProxyUtils;
import unnamed.FrequentVisitObserver;
import unnamed.WebViewFactory;
import unnamed.InjectionScripts;
import unnamed.TabUrlTracker;
import unnamed.EventHelper;
import unnamed.SpeedDialContainer;
import unnamed.FrequentVisitItem;
import unnamed.BrowserCallback;
import unnamed.CaptchaManager;
import unnamed.ScreenStateMonitor;
import unnamed.ActivityFilter;
import unnamed.StatsReporter;
import unnamed.SettingsManager;
import unnamed.UserAccountManager;
import unnamed.ActionHandler;
import unnamed.TaskExecutor;
import unnamed.DefaultBrowserHelper;
import unnamed.CallbackHolder;
import unnamed.ResultCallback;
import unnamed.Preferences;
import unnamed.TrafficStatusManager;
import unnamed.AppConfig2;
import unnamed.ToastHelper;
import unnamed.UrlUtils;
import unnamed.BottomMenuBar;
import unnamed.ExpandableView;
import unnamed.UrlBarView;
import unnamed.BrightnessPopupView;
import unnamed.BottomMenu;
import unnamed.SearchEngineManager;
import unnamed.SearchWrapper;
import unnamed.ScrawlToolbar;
import unnamed.TabSwitcherViewWrapper;
import unnamed.SearchUrlBar;
import unnamed.WebViewController;
import unnamed.TabSnapshot;
import unnamed.WeatherManager;
import unnamed.Logger;
import unnamed.AccountInfo;
import unnamed.SafeServiceManager;
import unnamed.EventCenter;
import unnamed.ActivityBroadcastReceiver;
import unnamed.ResumeDelayedTask;
import unnamed.InitSyncCallback;
import unnamed.BrowserPreferenceListener;
import unnamed.BrowserHandler;
import unnamed.BrowserMessageHandler;
import unnamed.AppContext;

@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity implements TabActionListener, Handler.Callback,
        View.OnClickListener, BrowserCallback, ActionHandler, ResultCallback<Object> {

    public static long lastExitTime;
    public static boolean isFirstLaunch;
    public static boolean isNightMode = false;
    public static boolean isBackgroundRequest = false;
    public static String homeDataFile = "home.data";
    public static boolean isDestroyed = false;
    public static boolean isActive = false;
    public static boolean isAppReady = false;
    public static boolean isAdBlockEnabled = false;
    public static boolean isBrightnessSaved = false;
    /**
     * -1 is MATCH_PARENT for both sides and 17 is Gravity.CENTER.
     */
    static final FrameLayout.LayoutParams FULL_SCREEN_LAYOUT_PARAMS = new FrameLayout.LayoutParams(-1, -1, 17);
    private TabCenterView mBrowserView;
    private NavigationCardHost tabManager;
    private BroadcastReceiver downloadReceiver2;
    private Runnable pendingRunnable;
    private ContentObserver bookmarkObserver;
    private ContentObserver bookmarkObserver2;
    private SearchUrlBar headerView;
    private ValueCallback<Uri> uploadMessage;
    private ScrawlToolbar contextMenuView;
    private View contentContainer;
    private Handler uiHandler;
    private LaunchIntentHandler intentHandler;
    private View bottomBarView;
    private BottomMenu bottomMenu;
    private SettingsManager settings;
    private View fullScreenView;
    private int messageViewId;
    /**
     * The AsyncTask to load tabs in the background
     */
    private BaseAsyncTask<Void, Void, Void> loadTask;
    /**
     * 上次进入应用的时间
     */
    public long lastActiveTime;
    private TabSwitcherViewWrapper mTitleBar;
    private SearchWrapper mWebViewManager;
    private ExpandableView bottomBar;
    private UrlBarView addressBar;
    // 底部工具条
    private BottomMenuBar footerView;
    private SpeedDialContainer homePagerView;
    /**
     * The brightness seek bar.
     */
    private BrightnessPopupView bottomSlider;
    private PopupWindow popupWindow;

    // state variable
    private boolean isActivityVisible = false;
    private boolean isFirstRun = true;
    private SettingsManager activeSettings = null;
    private boolean isCreated = false;
    private boolean forceHistoryRestore = false;
    private boolean isPrivateMode = false;
    private long createTime = 0L;
    public MotionEvent lastTouchDown = null;
    public MotionEvent lastTouchUp = null;
    private boolean isCloseMenuPending = false;
    private boolean isRestoreRequested = false;
    private int lastNetworkType = -1;
    private Handler mainHandler = new BrowserHandler(Looper.getMainLooper(), this);
    EventHelper eventHelper = new EventHelper();
    private BroadcastReceiver mediaReceiver = new ActivityBroadcastReceiver(this);
    /**
     * The initial capacity of 15 is above the 12-tab cap.
     */
    private final SparseArray<WebViewController> tabsById = new SparseArray<>(15);
    private boolean isCookieSyncing = false;
    private boolean isFirstRun2 = true;
    private String currentPhotoPath = null;
    private boolean isExiting = false;
    private Dialog currentDialog = null;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new BrowserPreferenceListener(this);
    /**
     * 常用访问列表中的数据拷贝，用以比对数据源变化
     */
    private ArrayList<FrequentVisitItem> navigationItems = null;
    private BroadcastReceiver networkReceiver = null;
    private long firstBackPressTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A running header animation is cancelled before any key is handled.
        if (bottomBar != null) {
            bottomBar.cancelHeaderAnimation();
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed only when it actually closed the navigation bar or the bottom
                // bars.
                if (hideNavigationBar() || hideBottomBars()) {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_MENU:
                // The menu key is swallowed while the context menu or the tab switcher is showing.
                if ((contextMenuView != null && contextMenuView.isShown())
                        || isTabSwitcherShown()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return handleKeyDown(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a complete, tracked and uncancelled menu press closes bars or is absorbed by the
        // tab switcher.
        if (KeyEvent.KEYCODE_MENU == keyCode && event.isTracking() && !event.isCanceled()) {
            if (hideNavigationBar() || hideBottomBars() || isTabSwitcherShown()) {
                return true;
            }
        }
        return handleKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The shared dialog is dismissed for every intent, null included, except the
        // download-completed action.
        if (intent == null
                || !"android.intent.action.qihoobrowser.DOWNLOAD_COMPLETED".equals(intent
                .getAction()))
            ActivityFilter.getInstance().dismissDialog();
        setIntent(intent);
        if (isCreated) {
            // A zero or negative delta, as after a clock change, counts as outside the one-second
            // window, so the intent is handled.
            long during = System.currentTimeMillis() - createTime;
            // ignore intents arriving within a second of creation
            if (intent != null && intent.getAction() != null && (during <= 0L || during >= 1000L)) {
                Bundle extras = intent.getExtras();
                // create_new_tab is forced to true only when the sender did not supply it. An
                // explicit value, even false, is kept.
                if (extras == null || !extras.containsKey("create_new_tab")) {
                    intent.putExtra("create_new_tab", true);
                }
                handleNewIntent(intent);
                hideRecommendView(false);
                restoreLayout(false, true);
            } else {
                setIntent(intent);
            }
        }
    }

    /**
     * Pauses the web activities for this activity.
     */
    private void suspendBrowsing() {
        ForegroundTracker.getInstance().stopTracking();
        isAppReady = false;
        if (tabManager != null) {
            tabManager.pauseTabs();
            tabManager.pauseTimers();
        }

        if (contextMenuView != null) {
            contextMenuView.pause();
        }
        if (isCookieSyncing) {
            CookieSyncManager.getInstance().stopSync();
        }

        if (getCurrentTab() != null) {
            saveSession();
            // On these devices the pause is deferred by 3000 ms through message 6, which pauses
            // whatever tab is current when it fires. saveSession has already run at this point.
            if (DeviceUtils.isDelayPauseNeeded()) {
                Message message = Message.obtain(null, 6);
                uiHandler.sendMessageDelayed(message, 3000L);
            } else {
                getCurrentTab().pause();
            }
        }
        if (fullScreenView != null)
            hideFullScreenExitButton();
        PopupMenu.dismissAll(this);
        DialogUtil.dismissPrompt();

        hideBottomBars();
        if (bottomBar != null)
            bottomBar.cancelHeaderAnimation();

        // The tab switcher is closed on pause, so the activity returns to the normal layout.
        if (mTitleBar != null && isTabSwitcherShown())
            restoreLayout(false, true);
    }

    @Override
    protected void onPause() {
        isActivityVisible = false;
        super.onPause();
        if (addressBar != null)
            addressBar.pauseAnimation();
        // Browsing is suspended or resumed only after creation has finished.
        if (isCreated)
            suspendBrowsing();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A negative priority is more favourable than the default of 0. onStop restores the
        // default.
        android.os.Process.setThreadPriority(-1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Failures in stop listeners are caught so they do not escape onStop.
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

            lastExitTime = System.currentTimeMillis();
            isAppReady = false;
            if (bottomBar != null)
                bottomBar.cancelPendingHide();
            ScreenStateMonitor.stop();
            if (LifecycleDispatcher.getInstance().getListener() != null)
                LifecycleDispatcher.getInstance().getListener().onStop();
            BackgroundTaskManager.getInstance().onAppStopped();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the web activities for this activity.
     */
    private void resumeBrowsing() {
        isActivityVisible = true;
        if (tabManager != null) {
            tabManager.resumeTabs();
            tabManager.resumeTimers();
        }
        if (getCurrentTab() != null)
            getCurrentTab().resume();
        // The early return consumes the one-shot flag set after a voice search. It also skips
        // every later step of this method, not just the URL bar update.
        if (bottomBar != null && bottomBar.getUrlBarMode() == 0) {
            if (isRestoreRequested) {
                isRestoreRequested = false;
                return;
            }
            if (UrlUtils.isSearchResult(getCurrentTitle())) {
                addressBar.setMode(1);
                updateToolbarState(true, true);
            } else {
                addressBar.setMode(0);
                updateToolbarState(true, false);
            }
            WebViewController tab = getCurrentTab();
            if (tab != null) {
                int process = tab.getProgress();
                // The bar's progress is set at once only for a fully loaded page (100).
                if (process == 100) {
                    addressBar.setProgressImmediate(process);
                }
            }
            if (contextMenuView != null && contextMenuView.isShown())
                contextMenuView.postInvalidate();
        }
        isDestroyed = false;
        isAppReady = true;
        TrafficProxy.getInstance().startMonitor();
        ForegroundTracker.getInstance().startTracking();
        lastActiveTime = System.currentTimeMillis();
        if (isCookieSyncing)
            CookieSyncManager.getInstance().startSync();
        // A pending bar mode change is applied once and then the flag is cleared.
        if (SettingsManager.getInstance().isBarModeChanged()) {
            bottomBar.applyBarMode(SettingsManager.getInstance().getBarMode());
            SettingsManager.getInstance().setBarModeChanged(false);
        }
        Preferences.getInstance().refresh();
        ErrorReporter.report(EssentialKeys.instance.build("020", KeyType.Once),
                AppContext.getInstance().getChannel());
        OrientationHelper.apply(this, getCurrentUrl());

        ScreenStateMonitor.start(this);
        if (LifecycleDispatcher.getInstance().getListener() != null)
            LifecycleDispatcher.getInstance().getListener().onResume();
        // The safe service state is refreshed on every resume.
        AppConfig2.safeState = SafeServiceManager.getInstance().checkState(this);
        refreshTitle();
        // The delayed task is posted 3.5 s after every resume.
        mainHandler.postDelayed(new ResumeDelayedTask(this), 3500L);

        if (TrafficUtils.isFreeTrafficEnabled() && addressBar != null
                && addressBar.getmFreeTipView() != null
                && addressBar.getmFreeTipView().isShown())
            addressBar.hideFreeTip();

        // The popup is dismissed once a login token exists.
        if (!TextUtils.isEmpty(SettingsManager.getInstance().getLoginToken()) && popupWindow != null
                && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void initSyncCallback() {
        WeatherManager.getInstance().sync(this, new InitSyncCallback(this), isBrightnessSaved);
    }

    /**
     * Returns false only while a page loads on the first home screen and the
     * weather drawable id is not 1.
     */
    public boolean hideKeyboard() {
        boolean show = false;
        if (homePagerView != null) {
            int currentpage = homePagerView.getCurrentScreen();
            if (currentpage != 0) {
                show = true;
            }
        }
        boolean loading = isPageLoading();

        boolean hasW;
        if (WeatherUtils.sUrlBarWeatherDrawableId != 1) {
            hasW = true;
        } else {
            hasW = false;
        }

        return (!loading) || show || !hasW;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (addressBar != null)
            addressBar.resumeAnimation();
        if (isCreated)
            resumeBrowsing();
        afterResume();

        if (TrafficUtils.isFreeTrafficEnabled()) {
            TrafficStatusManager.getInstance().setActionHandler(this);
            TrafficStatusManager.getInstance().checkStatus(this, false);
        }
        isNightMode = true;
    }

    @Override
    protected void applyThemeFromPrefs() {
        super.applyThemeFromPrefs();
        // activeSettings starts as null and must be assigned before this runs.
        applyStartupState(activeSettings.getBarMode());
    }

    /**
     * Called at the end of onResume; does nothing by default.
     */
    public void afterResume() {
    }

    @Override
    protected void onDestroy() {
        isActive = false;

        InjectionScripts.getInstance().release();
        DownloadCompletionHandler.getInstance().release();
        FreeTrafficRuleManager.getInstance(this).release();
        TabUrlTracker.getInstance().clear();
        // The dialog cache is keyed by class name.
        DialogUtil.dialogCache.remove(getClass().getName());

        WebViewFactory.release();

        CaptchaManager.getInstance().release();
        NavigationCardManager.getInstance().releaseResource();

        try {
            // If finishOrSaveSession throws, the listener's onDestroy is skipped.
            finishOrSaveSession();
            LifecycleDispatcher.getInstance().getListener().onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterReceivers();
        // An exception anywhere in this block skips its remaining steps, including the field
        // resets at the end. The calls after the catch still run.
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
            if (CallbackHolder.getInstance().getCallback() != null)
                CallbackHolder.getInstance().clear();
            unregisterBookmarkObserver();
            if (bookmarkObserver2 != null) {
                getContentResolver().unregisterContentObserver(
                        bookmarkObserver2);
                bookmarkObserver2 = null;
            }
            // saveToHome is true only when tab recovery is enabled and it is not the case that
            // both restore-on-start and isFirstRun2 are set. With recovery on, restore-on-start
            // off and isFirstRun2 true, it is true. With all three true, it is false. With
            // recovery off, it is always false.
            boolean saveToHome = !settings.isRestoreOnStart() || !isFirstRun2 || !settings.isRecoverTabsEnabled()
                    ? settings.isRecoverTabsEnabled() : false;
            ArrayList<WebViewController> tabs = tabManager.getTabs();
            if (tabs != null)
                for (WebViewController tab : tabs) {
                    // Snapshots are written only when saveToHome and isFirstRun2 both hold. Every
                    // tab is torn down either way.
                    if (saveToHome && isFirstRun2) {
                        TabSnapshot snapshot = tab.getSnapshot();
                        if (snapshot != null) {
                            ShortcutHelper.saveSnapshot(this, snapshot, settings,
                                    PathConstants.snapshotPath);
                        }
                    }
                    // The action handler is detached before pause and destroy, so callbacks raised
                    // during teardown do not reach this activity.
                    tab.setActionHandler((ActionHandler) null);
                    tab.pause();
                    tab.clearCallbacks();
                    tab.destroy();
                }
            // A pending file request is completed with null before teardown, so the page is not
            // left waiting.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            SettingsManager.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
            if (pendingRunnable != null) {
                // The pending runnable is removed from bottomBar before that view is released.
                bottomBar.removeCallbacks(pendingRunnable);
            }
            if (contextMenuView != null) {
                contextMenuView.destroy();
                contextMenuView = null;
            }
            bottomBar.removeAllViews();
            bottomBar.release();
            tabsById.clear();

            /* 释放工具栏资源 */
            footerView.removeAllViews();
            getToolbar().removeAllViews();

            /* 清空异步任务队列 */
            uiHandler.removeCallbacksAndMessages(null);

            if (homePagerView != null) {
                homePagerView.removeAllViews();
                homePagerView.release();
                homePagerView.setActionListener(null);
                homePagerView = null;
            }
            SpeedDialContainer.clearCache();
            if (bottomBar != null) {
                bottomBar.setActionListener(null);
                bottomBar = null;
            }
            if (footerView != null) {
                footerView.setActionListener(null);
            }
            if (mBrowserView != null) {
                mBrowserView.setActionListener(null);
                mBrowserView = null;
            }
            if (TrafficUtils.isFreeTrafficEnabled()) {
                TrafficStatusManager.getInstance().setActionHandler((ActionHandler) null);
            }

            if (TrafficUtils.isFreeMCodeEnabled()) {
                FreeMCodeStateManager.getInstance().reset();
            }
            bottomBar = null;
            mBrowserView = null;
            tabManager = null;
            bookmarkObserver = null;
            homePagerView = null;
            addressBar = null;
            headerView = null;
            contentContainer = null;
            uiHandler = null;
            intentHandler = null;
            bottomBarView = null;
            bottomMenu = null;
            settings = null;
            currentDialog = null;
            bottomSlider = null;
            NotificationHelper.state = VisibilityState.invisible;
            isCreated = false;
            navigationItems = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The calls from here on run even if the cleanup above failed.
        FreeProxyUtils.callback = null;
        tabManager = null;
        SafeServiceManager.getInstance().unregister(this);
        SearchEngineManager.getInstance().unregister(this);
        super.onDestroy();
        // Process-wide resources are released only when isDestroyed is set. resumeBrowsing resets
        // it to false.
        if (isDestroyed) {
            releaseTabSwitcher();
            try {
                DownloadTaskUtil.stopAll(this);
                ActivityCleaner.getInstance().clear(this);
                WebIconDatabase.getInstance().close();
                EventCenter.getInstance().release();
                ScreenStateMonitor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The global reference is cleared only if it still points at this instance, so a newer
            // activity's reference survives.
            if (AppContext.activity == this) {
                AppContext.activity = null;
            }
            CallbackHolder.getInstance().setCallback(null);
            SettingsManager.getInstance().setTabManager((NavigationCardHost) null);
            isBackgroundRequest = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (!isDestroyed) {
            startHotwordLoad(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug("browserActivity_onActivityResult", "requestCode=" + requestCode + "@resultCode=" + resultCode);
        switch (requestCode) {
            case 1:
                if (intent != null) {
                    // The path selector launched with request code 1 from the chooseCloud click
                    // returns the download parameters.
                    DownloadParam downloadParam = intent.getParcelableExtra("downloadParam");
                    if (downloadParam != null) {
                        DownloadCompletionHandler.getInstance().startDownload(this, downloadParam);
                    }
                }
                break;
            case 2:
                // Chose a file from the file picker.
                if (uploadMessage != null) {
                    Uri result = null;
                    if (intent != null && resultCode == RESULT_OK) {
                        result = intent.getData();
                    }
                    // With no result intent but RESULT_OK, the file picker is taken to have been
                    // the camera. The photo at currentPhotoPath is used if it exists and is
                    // broadcast to the media scanner.
                    if (currentPhotoPath != null && result == null && intent == null && resultCode == RESULT_OK) {
                        File photoFile = new File(currentPhotoPath);
                        if (photoFile.exists()) {
                            result = Uri.fromFile(photoFile);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                        }
                    }

                    // The callback is completed exactly once per request, with null on cancel, and
                    // is then cleared along with the photo path.
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                    currentPhotoPath = null;
                }
                break;
            case 10:
                if (resultCode == RESULT_OK && homePagerView != null) {
                    homePagerView.refresh();
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK, the intent and its recognition extra must be non-null. The
                    // recognised text is URL-encoded before the search URL is built.
                    String query = intent.getStringExtra("results_recognition");
                    query = UrlUtils.buildSearchUrl(this, URLEncoder.encode(query), 1, 6);
                    openUrl(query, 0, false);
                    // This makes the next resumeBrowsing skip its URL bar reset, keeping the state
                    // of the search just opened.
                    isRestoreRequested = true;
                }
                break;

            case 10009:
                if (intent != null) {
                    QihooAccount selectedAccount = intent.getParcelableExtra("qihoo360_accounts_select_key_selected_account");

                    if (selectedAccount != null) {
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.accountName = selectedAccount.a;
                        accountInfo.qCookie = selectedAccount.c;
                        accountInfo.tCookie = selectedAccount.d;
                        accountInfo.userId = selectedAccount.b;

                        UserAccountManager.getInstance().saveAccount(this, accountInfo);

                        Intent i = new Intent(this, PersonCenterActivity.class);
                        startActivity(i);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 如果是通过pc端唤起app的话，要展示一个弹框
     */
    private void checkPcConnectPrompt() {
        // The prompt appears only for launches from the PC connection, and not once DialogBuilder
        // reports the key as shown.
        if (!LaunchIntentHandler.isFromPcConnect(getIntent())) {
            return;
        }
        if (DialogBuilder.hasShown("first_use_pc_connect")) {
            return;
        }
        DefaultBrowserHelper.getInstance().showPcConnectPrompt(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_more:
                handleBottomBarAction(65536011, new Object[0]);
                break;

            case R.id.back:
                handleClickAction(66125841, new Object[0]);
                break;
            case R.id.chooseCloud:
                Intent i = new Intent(this, PathSelectorActivity.class);
                i.setData(null);
                // The clicked view's tag must be a TextView holding the current path.
                i.putExtra("path", ((TextView) v.getTag()).getText()
                        .toString());
                startActivityForResult(i, 1);
                break;
            case R.id.alert_later:
                hideTipView(false);
                break;

            case R.id.alert_close:
                hideTipView(true);
                break;
            case R.id.dialog_download_button_close:
                // This assumes a current tab exists while the download dialog is shown.
                tabManager.getCurrentTab().setOverlayView((View) null);
                closeTab(tabManager.getCurrentTab(), false, true, true);
                StatsReporter.report(this, (String) v.getTag(), 2, "用户关闭");
                break;
            case R.id.dialog_download_button_ignor:
                tabManager.getCurrentTab().setOverlayView((View) null);
                StatsReporter.report(this, (String) v.getTag(), 2, "用户忽略");
                break;
            default:
                break;
        }
    }

    /**
     * Restores the previous tabs and returns whether that succeeded.
     */
    private boolean isInActionMode() {
        boolean restored = false;
        try {
            // Priority order: a forced history restore, then URL restore after a crash, then the
            // restore-on-start setting. Any exception yields false.
            if (forceHistoryRestore) {
                restored = restoreTabsFromHistory();
            } else if (CrashHandler.getInstance().hasCrashed()) {
                restored = restoreTabsFromUrls();
            } else if (SettingsManager.getInstance().isRestoreOnStart()) {
                restored = restoreTabsFromHistory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return restored;
    }

    private void registerTabListeners() {
        TaskExecutor.getInstance().registerListeners(this);
        ShortcutHelper.checkShortcuts(this);
        ShortcutHelper.updateShortcuts(this, 1);
    }

    @Override
    public void onThemeModeChanged(boolean isDarkTheme, int newTheme, String path) {
        super.onThemeModeChanged(isDarkTheme, newTheme, path);
        if (isCreated) {
            applyThemeMode();
        }
    }

    /**
     * 夜间模式切换.
     */
    private void applyThemeMode() {
        boolean isDarkTheme = AppContext.getInstance().isNightMode();
        int newTheme = AppContext.getInstance().getThemeId();
        String path = AppContext.getInstance().getThemePath();
        if (mWebViewManager != null) {
            mWebViewManager.applyTheme(isDarkTheme, newTheme, path);
        }

        if (footerView != null) {
            footerView.onThemeModeChanged(isDarkTheme, newTheme, path);
        }
    }

    private void dispatchMessage(Message message) {
        try {
            switch (message.what) {
                case 1:
                    closeTab(getCurrentTab(), false, true, true);
                    break;
                case 2:
                    handleHandlerAction(65601548, new Object[0]);
                    break;
                case 4:
                    ToastHelper.getInstance().showText(this, "已为您打开之前未读的网页");
                    break;
                case 5:
                    bottomBar.showTip(footerView.findViewById(messageViewId));
                    break;
                case 6:
                    // The current tab may be gone by the time the delayed pause arrives, so any
                    // failure is ignored.
                    try {
                        getCurrentTab().pause();
                    } catch (Exception e) {
                        // ignored
                    }
                    break;
                case 7:
                    if (bottomBar != null) {
                        bottomBar.removeView((View) message.obj);
                    }
                    break;
                case 9:
                    WeatherBean currentWeather = (WeatherBean) message.obj;
                    int weatherDays = message.arg1;
                    if (homePagerView != null) {
                        // A null weather result is replaced with an empty bean, so the home pager
                        // always receives an object.
                        if (currentWeather == null) {
                            homePagerView.setWeather(new WeatherBean(), weatherDays, false);
                        } else {
                            homePagerView.setWeather(currentWeather, weatherDays, false);
                        }
                    }
                    // Either weather message ends the first-launch state.
                    isFirstLaunch = false;
                    break;
                case 10:
                    if (homePagerView != null) {
                        // The fallback shows an empty one-day weather with the flag set to true.
                        homePagerView.setWeather(new WeatherBean(), 1, true);
                    }
                    isFirstLaunch = false;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createUiHandler() {
        uiHandler = new BrowserMessageHandler(this, this, null);
    }

    public void requestHomeData() {
        TaskExecutor.getInstance().requestData(6, uiHandler);
    }

    public void loadNavigationData() {
        TaskExecutor.getInstance().loadNavigation(PathConstants.homePath, uiHandler);
    }

    public void updateTabList(List<FrequentVisitItem> images) {
        TaskExecutor.getInstance().updateFrequentVisits(images);
    }

    private final void registerBookmarkObserver() {
        bookmarkObserver2 = new FrequentVisitObserver(this);
        // With notifyForDescendants false, only changes to this exact URI are observed.
        getContentResolver().registerContentObserver(FrequentVisitTwoContract.contentUri, false, bookmarkObserver2);
        SettingsManager.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void refreshNavigationData() {
        TaskExecutor.getInstance().refreshNavigation(PathConstants.homePath, uiHandler);
    }

    public void cancelNavigationTasks() {
        TaskExecutor.getInstance().cancel(uiHandler);
        isPrivateMode = true;
    }

    public void loadHistoryIfNeeded() {
        // The task starts only while the cached data is null.
        if (AppState.historyData == null) {
            TaskExecutor.getInstance().loadHistory(this);
        }
    }

    public void loadBookmarksIfNeeded() {
        if (AppState.bookmarkData == null) {
            TaskExecutor.getInstance().loadBookmarks(this);
        }
    }

    public void loadCardsIfNeeded() {
        if (AppState.cardData == null) {
            TaskExecutor.getInstance().loadCards(this);
        }
    }

    public void loadFreeTrafficIfNeeded() {
        // The free traffic data loads only while the feature is on and nothing is cached.
        if (TrafficUtils.isFreeTrafficEnabled() && AppState.freeTrafficData == null) {
            TaskExecutor.getInstance().loadFreeTraffic(this);
        }
    }

    public void loadRecommendations() {
        TaskExecutor.getInstance().loadRecommendations(this);
    }

    public void loadSearchQuery(String query) {
        TaskExecutor.getInstance().search(uiHandler, query, PathConstants.snapshotPath);
    }

    public UrlBarView getAddressBar() {
        return addressBar;
    }

    public WebViewController createTab(int hashCode, boolean position, boolean isPrivate,
                                       boolean isAppOpen) {
        // Twelve tabs is the hard cap. The method then returns null, so every caller must check
        // for it. The cap is not checked while tabManager is still null.
        if (tabManager != null && tabManager.getTabCount() == 12) {
            ToastHelper.getInstance().show(this, R.string.too_many_webpages);
            return null;
        }

        if (tabManager == null)
            tabManager = NavigationCardHost.getInstance();

        WebViewController webView = tabManager.createTab(hashCode, this);
        webView.setActionHandler(this);
        // Tabs are indexed by tab id here. closeOtherTabs removes entries by the same id.
        tabsById.put(webView.getTabId(), webView);

        if (mBrowserView != null) {
            mBrowserView.addTab(webView.getTabId().intValue(), hashCode, position);
        }

        if (isPrivate) {
            showTab(webView, isAppOpen);
        }

        if (isAppOpen) {
            // Tabs opened for the app start on about:blank.
            webView.loadUrl("about:blank", 0);
        }

        // The tab count is shown as visible only when more than one tab exists.
        boolean visi = tabManager.getTabCount() > 1;
        footerView.setTabCount(tabManager.getTabCount(), visi);
        return webView;
    }

    /**
     * 暂停加载
     */
    public void stopCurrentTab() {
        WebViewController current = tabManager.getCurrentTab();
        if (current != null)
            current.stopLoading(1);
    }

    @Override
    public void loadUrlInNewTab(String url, boolean isAppOpen,
                                boolean position, boolean isPrivate, int hashCode) {
        DownloadCompletionHandler.getInstance().dismissPrompt();
        WebViewController sub = createTab(-1, true, isAppOpen, isPrivate);
        // A null tab means the cap was reached and a toast has been shown.
        if (sub == null) {
            return;
        }
        loadUrl(sub, url, hashCode, position);

        // The switcher's URL is updated only while its view is attached.
        if (((View) mBrowserView).getParent() != null) {
            mBrowserView.updateTabUrl(sub.getTabId(), url);
        }
    }

    @Override
    public String getCurrentUrl() {
        String current = "";
        WebViewController mTab = null;
        if (tabManager != null)
            mTab = tabManager.getCurrentTab();
        if (mTab != null) {
            current = mTab.getUrl();
        }

        return current;
    }

    public String getCurrentTitle() {
        String current = "";
        WebViewController mTab = null;
        if (tabManager != null)
            mTab = tabManager.getCurrentTab();
        if (mTab != null) {
            current = mTab.getTitle();
        }
        return current;
    }

    public WebViewController getCurrentTab() {
        WebViewController mTab = null;
        if (tabManager != null)
            mTab = tabManager.getCurrentTab();
        return mTab;
    }

    public synchronized void closeOtherTabs(WebViewController mTab,
                                            boolean isPrivate) {
        if (mTab == null || tabManager == null) {
            return;
        }
        int size = tabManager.getTabs().size();
        if (size > 1) {
            // The loop runs size - 1 times and removes one neighbour of mTab per pass. With 5
            // tabs, 4 passes leave only mTab. A pass where findNeighborTab returns null removes
            // nothing.
            for (int i = 0; i < size - 1; i++) {
                WebViewController controller = findNeighborTab(mTab);
                if (controller != null) {
                    int id = controller.getTabId();
                    controller.setClosing(true);
                    mBrowserView.removeTab(id, false);
                    bottomBar.removeView(controller.getView());
                    tabManager.removeTab(controller);
                    tabsById.remove(id);

                    // Child tabs lose their parent link and the parent forgets this tab, so no tab
                    // keeps a reference to a destroyed one.
                    ArrayList<WebViewController> subtabsList = controller.getChildTabs();
                    if (subtabsList != null) {
                        for (WebViewController subtab : subtabsList) {
                            subtab.setParentTab((WebViewController) null);
                        }
                    }
                    WebViewController parentTab = controller.getParentTab();
                    if (parentTab != null && parentTab.getChildTabs() != null) {
                        parentTab.getChildTabs().remove(controller);
                    }
                    footerView.setTabCount(tabManager.getTabCount(), false);
                    // A snapshot for recovery after an abnormal exit is kept only when recovery is
                    // enabled and the tab is not private.
                    if (settings.isRecoverTabsEnabled() && !controller.isPrivate())
                        saveAnomalyExitTab(controller.getSnapshot());
                    // Blank tabs are not recorded as closed tabs.
                    if (!controller.isBlank())
                        SavedTabStore.saveClosedTab(this, controller.hashCode(),
                                tabManager.getState());
                    // As above, the handler is cleared before pause and destroy so the closing tab
                    // cannot call back into this activity.
                    controller.setActionHandler((ActionHandler) null);
                    controller.pause();
                    controller.destroy();
                }
                mTab.clearHistory();
                // In private mode the remaining tab keeps its page and only its history is
                // cleared.
                if (!isPrivate)
                    mTab.loadUrl("about:blank", 0);
            }
        } else if (size == 1) {
            mTab.clearHistory();
            if (!isPrivate)
                mTab.loadUrl("about:blank", 0);
        }
    }
}
