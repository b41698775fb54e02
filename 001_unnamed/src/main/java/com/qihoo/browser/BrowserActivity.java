package com.qihoo.browser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.VideoView;
import com.qihoo.browser.component.update.models.RecommendAdModel;
import com.qihoo.browser.download.DownloadService;
import com.qihoo.browser.plugin.update.PluginUpdateConfig;
import com.qihoo.browser.pushmanager.PushBrowserService;
import com.qihoo.browser.traffic.TrafficProxy;
import com.qihoo.browser.view.TabStrip;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import unnamed.SiteImageManager;
import unnamed.StartupReporter;
import unnamed.DeviceUtils;
import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.BrowserHelper;
import unnamed.TabActionListener;
import unnamed.TabCenterView;
import unnamed.LaunchIntentHandler;
import unnamed.AppConfigState;
import unnamed.TabManager;
import unnamed.FreeMCodeStateManager;
import unnamed.AdblockLoadCallback;
import unnamed.BrowserUtils;
import unnamed.FrequentVisits;
import unnamed.DottingCore;
import unnamed.BaseDkKeys;
import unnamed.DownloadReceiver;
import unnamed.DownloadManager;
import unnamed.FreeTrafficManager;
import unnamed.BrowserWebView;
import unnamed.BindStatusFetcher;
import unnamed.VideoExitReceiver;
import unnamed.PackageChangeReceiver;
import unnamed.NavigationHelper;
import unnamed.SpeedDialContainer;
import unnamed.UrlInfo;
import unnamed.TabActionDispatcher;
import unnamed.BrowserCallback;
import unnamed.BrowserCallbackRegistry;
import unnamed.BookmarkManager2;
import unnamed.PushServiceLauncher;
import unnamed.NotificationCenter;
import unnamed.InterceptorRegistry;
import unnamed.PageInterceptor;
import unnamed.DownloadInterceptor;
import unnamed.BrowserSettings;
import unnamed.AppVersionUpgrader;
import unnamed.UserAccountManager;
import unnamed.ActionListener;
import unnamed.AdblockStore;
import unnamed.OpenTypeReceiver;
import unnamed.ThemeNotifier;
import unnamed.FileLog;
import unnamed.LogType;
import unnamed.NetworkUtils2;
import unnamed.ResultCallback;
import unnamed.CustomPrefs;
import unnamed.SimCardManager;
import unnamed.AppConfig;
import unnamed.BottomMenuBar;
import unnamed.ExpandableView;
import unnamed.FloatingContainer;
import unnamed.UrlBarView;
import unnamed.BrightnessPopupView;
import unnamed.LongPressButtonPanel;
import unnamed.BottomMenu;
import unnamed.SearchManager;
import unnamed.SearchWrapper;
import unnamed.ScrawlToolbar;
import unnamed.TabSwitcherViewWrapper;
import unnamed.SearchUrlBar;
import unnamed.WebViewTab;
import unnamed.WeatherAlarm;
import unnamed.CrashLogger;
import unnamed.ShortcutUtils;
import unnamed.SafeServiceManager;
import unnamed.NativeServiceLoader;
import unnamed.EventCenter;
import unnamed.MessageSource;
import unnamed.StartupRunnable;
import unnamed.FreeTrafficTipRunnable;
import unnamed.FreeTrafficGuideRunnable;
import unnamed.HotwordsRefreshReceiver;
import unnamed.ExitAllReceiver;
import unnamed.BookmarkUrlReceiver;
import unnamed.ScreenOnReceiver;
import unnamed.PreferenceChangeListener;
import unnamed.NextTaskRunnable;
import unnamed.ActivityEventListener;
import unnamed.PreDrawListener2;
import unnamed.DeferredInitRunnable;
import unnamed.DelayedBrowserAction;
import unnamed.BrowserInitAction;
import unnamed.WeatherLoadTask;
import unnamed.TrafficCleanupRunnable;
import unnamed.BrowserHandler;
import unnamed.DelayedAction;
import unnamed.AppGlobals;

/**
 * Main browser screen. It builds the bottom bar, address bar, footer and home pager in onCreate
 * and queues the heavier startup steps so they run later on the main looper.
 */
@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity implements TabActionListener, Handler.Callback,
        View.OnClickListener, BrowserCallback, ActionListener, ResultCallback<Object> {
    /**
     * Static fields are shared by every instance in the process. initState sets several of them
     * again on each create.
     */
    public static long startTime;
    public static boolean isAppReady;
    public static boolean isNightMode = false;
    public static boolean isPrivateMode = false;
    public static String homeDataFile = "home.data";
    public static boolean isDestroyed = false;
    public static boolean isActive = false;
    public static boolean isBrightnessSaved = false;
    public static boolean isFirstLaunch = false;
    public static boolean isFirstUseREMOUSE = false;

    static final FrameLayout.LayoutParams FULL_SCREEN_LAYOUT_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);

    private TabCenterView mBrowserView;
    private TabManager tabManager;
    private BroadcastReceiver downloadReceiver2;
    private boolean isInBackground;
    private Runnable startupRunnable;
    private ContentObserver bookmarkObserver;
    private ContentObserver bookmarkObserver2;
    private SearchUrlBar searchUrlBar;
    private ValueCallback<Uri> uploadCallback;
    private ScrawlToolbar scrawlToolbar;
    private View maskView;
    private View popupAnchorView;
    private View overlayView;
    private Handler uiHandler;
    private LaunchIntentHandler intentHandler;
    private View mFullScreenExitButton;
    private View tipView;
    private View guideView;
    private BottomMenu bottomMenu;
    private BrowserSettings settings;
    private OpenTypeReceiver openTypeHandler;
    private View customView;
    private VideoView customVideoView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private int customViewOrientation;
    private BackgroundTask<Void, Void, Void> startupTask;
    public long lastActiveTime;
    private TabSwitcherViewWrapper tabSwitcherWrapper;
    private SearchWrapper mWebViewManager;
    private ExpandableView mBottomBar;
    private UrlBarView addressBar;
    private BottomMenuBar footerView;
    private SpeedDialContainer homePagerView;
    private BrightnessPopupView brightnessPopup;
    private PopupWindow popupWindow;
    private boolean hasPendingDialog = false;
    private boolean isActivityVisible = false;
    private boolean isFirstRun = true;
    private BrowserSettings activeSettings = null;
    private boolean isCreated = false;
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
    private boolean hasSavedState = false;
    private boolean isBackgroundRequest = false;
    private long createTime = 0L;
    public MotionEvent lastTouchDown = null;
    public MotionEvent lastTouchUp = null;
    private boolean isRestoreRequested = false;
    private boolean isExiting = false;
    /**
     * -1 means no network. This initial value makes the first mobile or wifi event after create
     * trigger a sync.
     */
    private int lastNetworkType = -1;
    /**
     * FIFO of startup actions. initViews fills it, and runNextTaskInstance consumes it one entry
     * at a time from the front.
     */
    private LinkedList<DelayedAction> mPendingMessages = new LinkedList<DelayedAction>();
    private Handler mainHandler = new BrowserHandler(Looper.getMainLooper(), this);
    private BroadcastReceiver refreshHotwordsReceiver = new HotwordsRefreshReceiver(this);
    private BroadcastReceiver existingActivitiesReceiver = new ExitAllReceiver(this);
    PackageChangeReceiver eventHelper = new PackageChangeReceiver();
    private BroadcastReceiver bookmarkReceiver = new BookmarkUrlReceiver(this);
    private BroadcastReceiver mediaReceiver = new ScreenOnReceiver(this);
    private final SparseArray<WebViewTab> tabViewCache = new SparseArray<>(15);
    private boolean isTabSwitching = false;
    private boolean isUrlBarVisible = true;
    private AlertDialog alertDialog = null;
    private HttpAuthHandler httpAuthHandler = null;
    private BrowserWebView httpAuthView = null;
    private String currentPhotoPath = null;
    private boolean isUploading = false;
    private Dialog currentDialog = null;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);
    private ArrayList<UrlInfo> navigationItems = null;
    private BroadcastReceiver networkReceiver = null;
    private long firstBackPressTime = 0L;
    private final int layoutId;
    private boolean isHeaderAnimating;

    public BrowserActivity() {
        layoutId = 10000;
        isHeaderAnimating = false;
    }

    /**
     * Static accessors give outside helpers access to private state. Each setter stores the value
     * and returns it, so the caller can assign and use the value in one expression.
     */
    public static BackgroundTask setStartupTask(BrowserActivity activity, BackgroundTask startupTask) {
        activity.startupTask = startupTask;
        return startupTask;
    }

    public static AlertDialog setAlertDialog(BrowserActivity activity, AlertDialog alertDialog) {
        activity.alertDialog = alertDialog;
        return alertDialog;
    }

    public static HttpAuthHandler setHttpAuthHandler(BrowserActivity activity, HttpAuthHandler httpAuthHandler) {
        activity.httpAuthHandler = httpAuthHandler;
        return httpAuthHandler;
    }

    public static BrowserWebView setHttpAuthView(BrowserActivity activity, BrowserWebView httpAuthView) {
        activity.httpAuthView = httpAuthView;
        return httpAuthView;
    }

    public static BrightnessPopupView setBrightnessPopup(BrowserActivity activity, BrightnessPopupView brightnessPopup) {
        activity.brightnessPopup = brightnessPopup;
        return brightnessPopup;
    }

    public static void runNextTask(BrowserActivity activity) {
        activity.runNextTaskInstance();
    }

    public static void startInit(BrowserActivity activity, int savedPageIndex) {
        activity.initAfterStart(savedPageIndex);
    }

    public static void dispatchMessage(BrowserActivity activity, Message msg) {
        activity.handleMessage2(msg);
    }

    public static void callRemoveOverlay(BrowserActivity activity, View view) {
        activity.removeOverlay(view);
    }

    public static boolean setInBackground(BrowserActivity activity, boolean inBackground) {
        activity.isInBackground = inBackground;
        return inBackground;
    }

    public static void scheduleNextTask(BrowserActivity activity) {
        activity.scheduleNextTaskInstance();
    }

    public static void dispatchUiMessage(BrowserActivity activity, Message msg) {
        activity.handleUiMessage(msg);
    }

    public static void callShowOverlay(BrowserActivity activity, View view) {
        activity.showOverlay(view);
    }

    public static View setPopupAnchorView(BrowserActivity activity, View popupAnchorView) {
        activity.popupAnchorView = popupAnchorView;
        return popupAnchorView;
    }

    public static ExpandableView getBottomBar(BrowserActivity activity) {
        return activity.mBottomBar;
    }

    public static BrowserSettings getSettings(BrowserActivity activity) {
        return activity.settings;
    }

    public static SpeedDialContainer getHomePagerView(BrowserActivity activity) {
        return activity.homePagerView;
    }

    public static Handler getMainHandler(BrowserActivity activity) {
        return activity.mainHandler;
    }

    public static void callLoadRecent(BrowserActivity activity) {
        activity.loadRecent();
    }

    public static void callApplyPreloadPageInfo(BrowserActivity activity) {
        activity.applyPreloadPageInfo();
    }

    public static void callApplyNavigationPageInfo(BrowserActivity activity) {
        activity.applyNavigationPageInfo();
    }

    public static void callLoadNavigationItems(BrowserActivity activity) {
        activity.loadNavigationItems();
    }

    public static TabManager getTabManager(BrowserActivity activity) {
        return activity.tabManager;
    }

    public static void callPerformPendingAction(BrowserActivity activity) {
        activity.performPendingAction();
    }

    public static boolean callCanProceed(BrowserActivity activity) {
        return activity.canProceed();
    }

    public static boolean getFirstRun(BrowserActivity activity) {
        return activity.isFirstRun;
    }

    public static void callStartServices(BrowserActivity activity) {
        activity.startServices();
    }

    public static void callFinishExit(BrowserActivity activity) {
        activity.finishExit();
    }

    public static void callInitSyncCallback(BrowserActivity activity) {
        activity.initSyncCallback();
    }

    public static Handler getUiHandler(BrowserActivity activity) {
        return activity.uiHandler;
    }

    public static BrightnessPopupView getBrightnessPopup(BrowserActivity activity) {
        return activity.brightnessPopup;
    }

    public static TabSwitcherViewWrapper getTabSwitcherWrapper(BrowserActivity activity) {
        return activity.tabSwitcherWrapper;
    }

    public static BrowserSettings getActiveSettings(BrowserActivity activity) {
        return activity.activeSettings;
    }

    public static BottomMenuBar getFooterView(BrowserActivity activity) {
        return activity.footerView;
    }

    public static View getPopupAnchorView(BrowserActivity activity) {
        return activity.popupAnchorView;
    }

    public static BottomMenu getBottomMenu(BrowserActivity activity) {
        return activity.bottomMenu;
    }

    public static PopupWindow getPopupWindow(BrowserActivity activity) {
        return activity.popupWindow;
    }

    private void handleMessage2(Message msg) {
        switch (msg.what) {
            case 3:
                refreshUi();
                break;
            case 4:
                updateUi();
                break;
            case 6:
                try {
                    getCurrentTab().resumeTimers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                // deferred startup work
                try {
                    // This runs about 3.5 s after startServices queued it. The activity may be
                    // finishing by then, and in that case all deferred work is skipped.
                    if (!isFinishing()) {
                        startDeferredTasks();

                        // Adblock rules are loaded only when not already loaded. Otherwise only
                        // the configured rule version is recorded.
                        if (!BrowserSettings.getInstance().isAdblockLoaded()) {
                            AdblockStore.getInstance().bind(this);
                            AdblockStore.getInstance().loadRules(new AdblockLoadCallback(), this, false);
                        } else {
                            BrowserSettings.getInstance().setAdblockVersion(AppConfig.adblockVersion);
                        }

                        SiteImageManager.getInstance().init(this, mainHandler);
                        SiteImageManager.getInstance().start(this);

                        if (!BrowserSettings.getInstance().isPcBindingChecked()) {
                            CrashLogger.debug("BrowserActivity", "detect pc binding.");
                            new BindStatusFetcher().fetch();
                        }

                        PluginUpdateConfig.getInstance().pullUpdateInfo();

                        if (FreeTrafficManager.isFreeDisabled()) {
                            FreeMCodeStateManager.getInstance().start(this, 1);
                        }

                        // A failed startup report is ignored so the steps after it still run.
                        try {
                            StartupReporter.getInstance().report(this);
                        } catch (Exception e) {

                        }

                        AppConfigState.dnsServers = NetworkUtils2.getDnsServers();
                        // Runs once per install. The flag is set only after setupVerifications
                        // returns, so if that call throws, the outer catch skips the flag and the
                        // work is tried again on the next start.
                        if (!CustomPrefs.getInstance().isProtectedTurnOn()) {
                            setupVerifications();
                            CustomPrefs.getInstance().setProtectedTurnOn();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                break;
            case 12: {
                // msg.obj may be null, and then null is passed on to the pager as the recommend
                // ad.
                RecommendAdModel recommendCopy = (RecommendAdModel) ((msg != null && msg.obj != null) ? msg.obj
                        : null);
                if (homePagerView != null) {
                    homePagerView.setRecommendAd(recommendCopy);
                }
            }
                break;
            case 13: {
                CrashLogger.debug("BrowserActivity", "set red point");
                if (homePagerView != null && homePagerView.getNavigationPageView() != null && homePagerView.getNavigationPageView().getRecentCard() != null) {
                    homePagerView.getNavigationPageView().getRecentCard().setRedPoint();
                }
            }
                break;

            case 14:
                // The bar is collapsed only when the activity is not in the foreground, on API 11
                // or higher, and only if the bar is not mid-expansion, is not in url bar mode 1,
                // and reports it can collapse.
                if (!isInForeground()
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (mBottomBar != null && !mBottomBar.isExpanding()
                            && mBottomBar.getUrlBarMode() != 1
                            && mBottomBar.canCollapse()
                            ) {
                        mBottomBar.collapse();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void setupVerifications() {
        CrashLogger.debug("BrowserActivity", "openPayVerify");
        CrashLogger.debug("BrowserActivity", "openDownloadVerify");
        CrashLogger.debug("BrowserActivity", "openUrlVerify");
        BrowserSettings.getInstance().setUrlVerifyEnabled(true);
        CrashLogger.debug("BrowserActivity", "openCheatPay");
        CrashLogger.debug("BrowserActivity", "openNetGuardPay");
        if (SafeServiceManager.getInstance().isServiceAvailable(this)) {
            SafeServiceManager.getInstance().enableProtection(this, true, false);
        }
        CrashLogger.debug("BrowserActivity", "openclearbackgroundProcess");
        BrowserUtils.killBackgroundApps(this);
    }

    private void setPushServiceState() {
        boolean isOpenService = AppGlobals.getSharedManager().isPushServiceEnabled();
        boolean currService = PushBrowserService.getPsStatus();
        FileLog.appendTypedLog(LogType.push,
                "BrowserActivity.setstartOrStopPushSevrice:isOpenService :" + isOpenService + "  currService:" + currService, null);
        // The push service is started only when it is enabled, by preference or by the global
        // flag, and its current status is also true. Either condition alone is not enough.
        if (isOpenService || AppGlobals.enabled) {
            if (currService) {
                FileLog.appendTypedLog(LogType.push,
                        "startPushSevrice on call!isOpenService :" + isOpenService + "  currService:" + currService, null);
                PushServiceLauncher.start();
            }
        }
        CrashLogger.debug("pushservice",
                "isOpenService--->" + isOpenService + "  currService--->" + currService);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        BrowserUtils.logElapsedTime("activity_create");
        AppGlobals.currentActivity = this;
        // True only when the activity is being recreated from a saved state bundle.
        hasSavedState = (icicle != null);
        initState();
        // Set last, so it stays false if initState throws.
        isCreated = true;
        BrowserUtils.logElapsedTime("activity_create end");
    }

    @Override
    protected boolean isStatusBarTintDisabled() {
        return true;
    }

    /**
     * Looks at the head of the queue without removing it. A positive delay posts a MessageSource
     * after that many milliseconds. A delay of zero or less runs the head at once. An empty queue
     * does nothing.
     */
    private void scheduleNextTaskInstance() {
        if (mPendingMessages.size() > 0) {
            DelayedAction task = mPendingMessages.get(0);
            if (DelayedAction.getDelay(task) > 0) {
                mainHandler.postDelayed(new MessageSource(this), DelayedAction.getDelay(task));
            } else {
                runNextTaskInstance();
            }
        }
    }

    /**
     * Removes and runs exactly one queued action per call. If more remain, a NextTaskRunnable is
     * posted 30 ms later rather than draining the whole queue in this pass. An empty queue is a
     * no-op.
     */
    private void runNextTaskInstance() {
        if (mPendingMessages.size() > 0) {
            mPendingMessages.removeFirst().execute();
            if (mPendingMessages.size() > 0) {
                mainHandler.postDelayed(new NextTaskRunnable(this), 30L);
            }
        }
    }

    private void initState() {
        activeSettings = AppGlobals.getSharedManager();
        isFirstLaunch = true;
        isAppReady = true;
        DeviceUtils.setupDecorView(getWindow().getDecorView());
        setSystemBarTintEnabled(true);
        pageState = 1;
        isBrightnessSaved = true;
        createTime = System.currentTimeMillis();

        AppVersionUpgrader.handleLaunchIntent(getIntent());
        isDestroyed = false;
        isActive = true;
        isPrivateMode = false;
        BookmarkManager2.enabled = false;
        // Must be read before initComponents, because initViews uses isFirstRun to choose between
        // the home pager and a blank frame.
        isFirstRun = AppGlobals.getSharedManager().getFirstRunFlag();

        // Views are built here, so every field set above is already in place when initViews runs.
        initComponents();
        // this flag value marks an intent that clears the pending URL list
        if (null != getIntent() && 13579 == getIntent().getFlags()) {
            AppGlobals.urlList = null;
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Every condition must hold, and mBottomBar must already exist. That means this is only
        // valid after initViews has run.
        return !isSearchViewShown() && !isHeaderAnimating && (bottomMenu != getBottomSliderContent())
                && mBottomBar.getUrlBarMode() == 0;
    }

    private void initComponents() {
        // Managers and config are set up before any view is built. The callback registration comes
        // last, once the views exist.
        initManagers();
        initViews();
        BrowserCallbackRegistry.getInstance().register(this);
    }

    private void startPushService() {
        Intent in = new Intent();
        in.setAction("com.qihoo.video.pushservice");
        startService(in);
    }

    @Override
    public void onNetworkChanged(int networkType) {
        if (FreeTrafficManager.isFreeFeatureSupported()) {
            SimCardManager.getInstance().checkSimCard(BrowserActivity.this, false);
        }
        CrashLogger.debug("BrowserActivity", "Sim card net work has changed , check the sim card state");
        if (addressBar != null) {
            addressBar.updateRefreshIcon(2);
        }
        switch (networkType) {
            // Falling back to -1 re-arms the branches below, so the next mobile or wifi connection
            // triggers a sync again.
            case -1:
                CrashLogger.debug("BrowserActivity", "TYPE_NONE");
                lastNetworkType = -1;
                break;
            case 0:
                CrashLogger.info("BrowserActivity", "TYPE_MOBILE");

                // Only a change from no network to mobile triggers this. Switching from wifi to
                // mobile does not. In the background the sync is deferred by setting isFirstLaunch
                // instead.
                if (lastNetworkType == -1) {
                    if (isInForeground()) {
                        initSyncCallback();
                    } else {
                        isFirstLaunch = true;
                    }
                    lastNetworkType = networkType;
                }

                break;
            case 1:
                CrashLogger.info("BrowserActivity", "TYPE_WIFI");

                // Same rule as mobile: only a change from no network counts. Moving from mobile to
                // wifi does nothing here.
                if (lastNetworkType == -1) {
                    if (isInForeground()) {
                        initSyncCallback();
                    } else {
                        isFirstLaunch = true;
                    }
                    lastNetworkType = networkType;
                }
                break;
            default:
                break;
        }
    }

    private void initManagers() {
        AdblockStore.getInstance().init((Context) this);
        AppConfig.init(getResources());
        EventCenter.getInstance().addListener(new ActivityEventListener(this));
    }

    @SuppressLint("NewApi")
    private void initViews() {
        if (mBottomBar == null) {
            mBottomBar = new ExpandableView(this);
        }
        // The pre-draw listener is attached before the bar becomes the content view, so it is in
        // place for the first draw.
        mBottomBar.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener2(this));
        setContentView(mBottomBar);

        tabManager = TabManager.getInstance();

        settings = BrowserSettings.getInstance();
        int homePage = settings.getHomePageIndex(-1);

        homePagerView = new SpeedDialContainer(this, homePage);
        homePagerView.setActionListener(this);
        // The queued first action depends on the saved home page. For index 0 the pager finishes
        // its setup in a post. For any other index the navigation items load now and the pager
        // jumps straight to that screen.
        if (homePage == 0) {
            homePagerView.post(new DeferredInitRunnable(this));
            mPendingMessages.add(new DelayedBrowserAction(this, 270));
        } else {
            mPendingMessages.add(new BrowserInitAction(this));
            loadNavigationItems();
            homePagerView.setToScreen(homePage);
        }

        View contentView;
        // Only a first run with no launch target shows the home pager directly. Every other start
        // shows an empty frame, black in night mode and white otherwise, with a footer showing one
        // tab.
        if (!LaunchIntentHandler.hasTarget(getIntent()) && isFirstRun) {
            contentView = homePagerView;
        } else {
            if (footerView == null) {
                footerView = new BottomMenuBar(this);
            }
            footerView.setTabCount(1, false);

            FrameLayout fl = new FrameLayout(this);
            fl.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            boolean isNightMode = settings.isNightModeEnabled();
            fl.setBackgroundColor(isNightMode ? Color.BLACK : Color.WHITE);
            contentView = fl;
        }
        mBottomBar.setContentWithAnimation(contentView, 0);

        if (addressBar == null) {
            addressBar = new UrlBarView(this);
        }
        mBottomBar.setHeaderView(addressBar);

        // The footer may already have been created in the branch above. It is created only once.
        if (footerView == null) {
            footerView = new BottomMenuBar(this);
        }
        mBottomBar.setFooterView(footerView);
        mBrowserView =
                ((TabStrip) getLayoutInflater().inflate(2130903343,
                        null)).initViews();
        createUiHandler();

        intentHandler = new LaunchIntentHandler(tabManager, this);

        homePagerView.setTag(Integer.valueOf(1));

        registerBookmarkObserver();

        LongPressButtonPanel button = new LongPressButtonPanel(this);
        button.setActionListener(this);
        mFullScreenExitButton = BrowserHelper.wrapWithContainer(button, FloatingContainer.getPageSwitcherDefaultParams(), "page_button", mBottomBar);
        mBottomBar.setActionListener(this);
        addressBar.setActionListener(this);
        footerView.setActionListener(this);
        mBrowserView.setActionListener(this);
        // Forwarded only after every listener above is attached, so any action the intent triggers
        // reaches a fully wired UI.
        forwardIntentToRouter(getIntent());
        TabActionDispatcher.getInstance().init((Context) this);
        TabActionDispatcher.getInstance().addListener((TabActionListener) this);
    }

    private void loadRecent() {
        if (homePagerView != null) {
            new WeatherLoadTask(this).execute(new Void[0]);
        }
    }

    /**
     * The page info is cached in static AppConfigState. It is built once per process and reused by
     * later activity instances.
     */
    private void applyPreloadPageInfo() {
        if (homePagerView != null) {
            if (AppConfigState.preloadPageInfo == null) {
                AppConfigState.preloadPageInfo = NavigationHelper.createExtraNavigationData(getApplicationContext());
            }
            homePagerView.setPreloadPageInfo(AppConfigState.preloadPageInfo);
        }
    }

    private void loadNavigationItems() {
        if (homePagerView != null) {
            // The list goes only to the pager. The field with the same name is not set here.
            ArrayList<UrlInfo> navigationItems = FrequentVisits.loadItems(mainHandler);
            homePagerView.setNavigationItems((List) navigationItems);
        }
    }

    private void applyNavigationPageInfo() {
        if (homePagerView != null) {
            if (AppConfigState.navigationPageInfo == null) {
                AppConfigState.navigationPageInfo = NavigationHelper.createNavigationData(getApplicationContext());
            }
            homePagerView.setNavigationPageInfo(AppConfigState.navigationPageInfo);
        }
    }

    /**
     * Runs after onCreate. Tabs, menus and toolbars are built here, and the slower items are
     * spread out with delays of 100, 500 and 1000 ms after this call.
     */
    private void initAfterStart(int savedPageIndex) {
        initHomePageList();
        initTabs();

        TrafficProxy.getInstance().start();
        mainHandler.postDelayed(new TrafficCleanupRunnable(this), 100L);

        initMenus();
        initToolbars();
        if (FreeTrafficManager.isFreeFeatureSupported()) {
            initFreeTraffic();
        }
        registerPushHandlers(this);

        try {
            // A failure to open the icon database is logged and does not stop the rest of the
            // startup.
            WebIconDatabase.getInstance().open(getDir("icons",
                    MODE_PRIVATE).getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        startupRunnable = new StartupRunnable(this);
        mBottomBar.postDelayed(startupRunnable, 500L);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        if (!BrowserSettings.getInstance().isFreeTrafficTipShown() && FreeTrafficManager.isFreeFeatureSupported()) {
            mBottomBar.postDelayed(new FreeTrafficTipRunnable(this), 1000L);
            // The flag is set when the tip is scheduled, not when it is shown. The tip is
            // therefore queued at most once, even if the activity goes away before the second
            // passes.
            BrowserSettings.getInstance().setFreeTrafficTipShown(true);
        }

        // The guide is posted on each start while the stored count is 0 to 6, and never once it
        // exceeds 6.
        if (FreeTrafficManager.isFreeFeatureSupported() && BrowserSettings.getInstance().getFreeTrafficGuideCount() <= 6) {
            mBottomBar.post(new FreeTrafficGuideRunnable(this));
        }
    }

    private void startServices() {
        // Skipped entirely when the activity is already finishing, so no receivers or services are
        // started for a closing screen.
        if (!isFinishing()) {
            setPushServiceState();
            // Only Errors are caught here. An exception from init would leave startServices.
            try {
                NativeServiceLoader.getInstance().init(getApplicationContext());
            } catch (Error e) {
                e.printStackTrace();
            }

            DottingCore.dot(BaseDkKeys.startupKey);
            startPushService();

            if (SafeServiceManager.getInstance().isServiceAvailable(this)
                    || (AppConfig.forceSafeService)) {
                SafeServiceManager.getInstance().startGuard(this, -1);
            }

            // Message 6 resumes the current tab's timers in handleMessage2.
            mainHandler.sendEmptyMessage(6);

            registerReceivers();

            DownloadManager.getInstance().init(getPackageName());

            Intent startService =
                    new Intent(BrowserActivity.this, DownloadService.class);

            startService(startService);
            // Message 7 triggers the deferred startup work in handleMessage2. Sending it 3.5 s
            // later keeps that work off the startup path.
            mainHandler.sendEmptyMessageDelayed(7, 3500L);

            // The shortcut is installed when it is missing, or again when the device needs a
            // reinstall. Otherwise only a log line is written.
            if (!ShortcutUtils.hasShortcut(this, getString(2131165184))) {
                ShortcutUtils.installShortcut(this);
            } else if (DeviceUtils.needsShortcutReinstall()) {
                ShortcutUtils.installShortcut(this);
            } else {
                CrashLogger.info("BrowserActivity", "The Sample browser has been created");
            }
            // CookieSyncManager.getInstance throws IllegalStateException until createInstance has
            // been called. The catch therefore creates the instance, and enables cookies, only on
            // the first pass in the process.
            try {
                CookieSyncManager.getInstance();
            } catch (IllegalStateException e) {
                CookieSyncManager.createInstance(BrowserActivity.this);
                CookieManager.getInstance().setAcceptCookie(true);
                CrashLogger.debug("BrowserActivity", "Created CookieSyncManager instance");
            }
            // Syncing starts only if the activity is already visible at this point.
            if (isActivityVisible) {
                CookieSyncManager.getInstance().startSync();
            }

            initExtraServices();

            if (!BrowserSettings.getInstance().isAdblockUpToDate()) {
                AdblockStore.getInstance().update();
            }

            ThemeNotifier.incrementStartCount(this);
            if (ThemeNotifier.shouldShowPromo(this)) {
                ThemeNotifier.showThemeNotification(this);
            }

            // A login refresh runs when there is no stored user info or the account is not logged
            // in.
            if (UserAccountManager.getInstance().getUserInfo(this) == null
                    || !UserAccountManager.getInstance().isLoggedIn()) {
                UserAccountManager.getInstance().refreshLogin((Context) this);
            }

            WeatherAlarm.schedule(this);
        }
    }

    /**
     * Each registration has its own try, so one failure does not block the others. The screen-on
     * receiver is registered last and without a catch, so an exception there leaves this method.
     */
    private void registerReceivers() {
        IntentFilter refreshHotwordIntentFilter = new IntentFilter("refresh_hotwords");
        try {
            registerReceiver(refreshHotwordsReceiver, refreshHotwordIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        IntentFilter playIntentFilter2 = new IntentFilter();
        playIntentFilter2.addAction("com.qihoo.video.playexit");
        downloadReceiver2 = new VideoExitReceiver(this);

        try {
            registerReceiver(downloadReceiver2, playIntentFilter2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter downloadIntentFilter =
                new IntentFilter("android.intent.action.qihoobrowser.DOWNLOAD_COMPLETED");
        downloadIntentFilter.addAction("android.intent.action.DOWNLOAD_UPDATE_COMPLETED");
        downloadIntentFilter.addAction("android.intent.action.ACTION_DOWNLOAD_SHARE_PHOTO");
        IntentFilter filter1 = new IntentFilter("browser_broadcast_existing_all_activities");
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI. Without this scheme the filter would match
        // none of them.
        packageFilter.addDataScheme("package");
        try {
            registerReceiver(eventHelper, packageFilter);
            registerReceiver(existingActivitiesReceiver, filter1);
            registerReceiver(downloadReceiver, downloadIntentFilter);
            SearchManager.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter bookmarkFilter = new IntentFilter("open_url_from_bookmark");
        try {
            registerReceiver(bookmarkReceiver, bookmarkFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ACTION_SCREEN_ON is delivered only to receivers registered at runtime, which is why it
        // is registered here.
        IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(mediaReceiver, mediaFilter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Each call is wrapped on its own so that every remaining receiver is still attempted.
     */
    private void unregisterReceivers() {
        try {
            unregisterReceiver(refreshHotwordsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(downloadReceiver2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(existingActivitiesReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(eventHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(bookmarkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterReceiver(mediaReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The receivers are released after unregistering. mediaReceiver and downloadReceiver2 keep
        // their references.
        eventHelper = null;
        refreshHotwordsReceiver = null;
        downloadReceiver = null;
        existingActivitiesReceiver = null;
        bookmarkReceiver = null;
    }

    private void registerPushHandlers(BrowserActivity activity) {
        NotificationCenter.getInstance().init(this);
        NotificationCenter.getInstance().addListener((ActionListener) activity);
        InterceptorRegistry.getInstance().register(new PageInterceptor());
        InterceptorRegistry.getInstance().register(new DownloadInterceptor());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // In full screen with a tab switcher, the orientation is locked and the method returns
        // early. That path skips the font scale reset, the layout update and the tab notification
        // below.
        int portrait = 1;
        super.onConfigurationChanged(configuration);
        if (isFullScreenMode()) {
            if (tabSwitcherWrapper != null) {
                // 8 is reverse landscape
                setRequestedOrientation(!tabSwitcherWrapper.isPortrait() ? 8 : portrait);
                return;
            }
        } else {
            BrowserSettings browserSettings = AppGlobals.getSharedManager();
            if (browserSettings != null) {
                int orientation = browserSettings.getScreenOrientation();
                // A stored orientation of 1 is kept, and any other stored value becomes 2. For
                // example, a stored 0 requests 2.
                setRequestedOrientation(orientation != 1 ? 2 : orientation);
            }
        }
        // The font scale is forced to 1.0 so the system font size setting does not rescale the
        // browser UI. updateConfiguration then applies the change to the resources.
        configuration.fontScale = 1.0F;
        Resources resources = getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        updateLayout();
        // Tabs are notified only after the layout has been updated for the new configuration.
        if (tabManager != null) {
            tabManager.notifyConfigurationChanged();
        }
    }
}
