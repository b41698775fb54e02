/*
 * Runs the browser's main screen. It builds the home pager, URL bar, footer and tab strip inside
 * one ExpandableView, and keeps the open tabs in the shared TabManager and the tabsById map. Every
 * button, menu, key and web view event becomes an int-coded action that onAction routes to a
 * handler. Start-up happens in stages: onCreate builds the views and queues DelayedAction items in
 * mPendingMessages, and scheduleNextTaskInstance and runNextTaskInstance run them one at a time.
 * initAfterStart (reached through switchToTab) then restores saved tabs, opens any launch link
 * held in pendingLoad, and creates a blank tab if none exist. startServices registers the
 * receivers and posts mainHandler message 7, which runs the slower background work 3.5 s later;
 * onPause and onResume suspend and resume the current tab, and onDestroy saves the session,
 * destroys every tab and releases views, receivers and shared helpers.
 */
package com.qihoo.browser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import unnamed.NavigationDataManager;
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
import unnamed.DottingRecorder;
import unnamed.BaseDkKeys;
import unnamed.DownloadReceiver;
import unnamed.DownloadManager;
import unnamed.FreeTrafficManager;
import unnamed.BrowserWebView;
import unnamed.BrowserWebView2;
import unnamed.PcBindingTask;
import unnamed.VideoCrackResultReceiver;
import unnamed.NavigationHelper;
import unnamed.SpeedDialContainer;
import unnamed.UpdateCheckTask;
import unnamed.UrlInfo;
import unnamed.TabActionDispatcher;
import unnamed.BrowserCallback;
import unnamed.AccountBookmarkManager;
import unnamed.PushServiceLauncher;
import unnamed.MainBrowserManager;
import unnamed.SchemeDispatcher;
import unnamed.AlipayUrlHandler;
import unnamed.BrowserSettings;
import unnamed.AppVersionUpgrader;
import unnamed.ActionListener;
import unnamed.AdblockStore;
import unnamed.OpenTypeReceiver;
import unnamed.ThemeNotifier;
import unnamed.FileLog;
import unnamed.LogType;
import unnamed.NetworkStateUtils;
import unnamed.ResultCallback;
import unnamed.CustomPrefs;
import unnamed.SimCardInfo;
import unnamed.SystemInfo;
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
import unnamed.NextTaskRunnable;
import unnamed.ActivityEventListener;
import unnamed.BrowserPreDrawListener;
import unnamed.DeferredInitRunnable;
import unnamed.DelayedBrowserAction;
import unnamed.BrowserInitAction;
import unnamed.WeatherLoadTask;
import unnamed.TrafficCleanupRunnable;
import unnamed.BrowserHandler;
import unnamed.DelayedAction;
import unnamed.AppGlobals;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import com.qihoo.browser.activity.PersonCenterActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.download.ui.DownloadParam;
import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;
import com.qihoo.browser.model.weather.WeatherBean;
import com.qihoo.browser.model.weather.WeatherUtils;
import com.qihoo.browser.navigation.card.NavigationCardManager;
import com.qihoo360.accounts.QihooAccount;
import java.io.File;
import java.net.URLEncoder;
import unnamed.LifecycleDispatcher;
import unnamed.PeriodicTaskManager;
import unnamed.DownloadDialogController;
import unnamed.AppState;
import unnamed.FreeTrafficRuleManager;
import unnamed.CrashHandler;
import unnamed.OrientationHelper;
import unnamed.SavedTabStore;
import unnamed.FrequentVisitTwoContract;
import unnamed.DialogBuilder;
import unnamed.ItemPopupWindow;
import unnamed.ErrorReporter;
import unnamed.EssentialKeys;
import unnamed.KeyType;
import unnamed.NotificationHelper;
import unnamed.VisibilityState;
import unnamed.LifecycleManager;
import unnamed.FreeProxyUtils;
import unnamed.FrequentVisitObserver;
import unnamed.InjectionScripts;
import unnamed.VideoPlayRegManager;
import unnamed.FrequentVisitItem;
import unnamed.CaptchaManager;
import unnamed.ScreenStateMonitor;
import unnamed.StatsReporter;
import unnamed.BrowserSettings;
import unnamed.DefaultBrowserHelper;
import unnamed.CallbackHolder;
import unnamed.SimCardInfo;
import unnamed.SystemInfo;
import unnamed.ToastManager;
import unnamed.StringUtils;
import unnamed.WeatherManager;
import unnamed.Logger;
import unnamed.AccountInfo;
import unnamed.ResumeDelayedTask;
import unnamed.InitSyncCallback;
import unnamed.BrowserMessageHandler;
import unnamed.AppGlobals;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import com.qihoo.browser.component.update.models.HotwordModel;
import com.qihoo.browser.view.UrlEditText;
import java.io.IOException;
import java.util.UUID;
import unnamed.BrowserUtils;
import unnamed.UrlRecordStore;
import unnamed.ThemeManager;
import unnamed.BitmapHelper;
import unnamed.BinaryFileUtils;
import unnamed.ConnectivityView;
import unnamed.TouchInterceptFlipper;
import unnamed.StatusBarUtil;
import unnamed.HotwordLoadTask;
import unnamed.BrightnessCallback;
import unnamed.HideSearchAnimationListener;
import unnamed.ShowTabRunnable;
import unnamed.TabSwitcherAnimationListener;
import unnamed.ResetHeaderRunnable;
import android.view.inputmethod.InputMethodManager;
import com.qihoo.browser.activity.FansForumActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.activity.FreeMCodeEnableActivity;
import com.qihoo.browser.activity.FreeSubscribingActivity;
import com.qihoo.browser.activity.MainSettingActivity;
import com.qihoo.browser.activity.SafeCenterActivity;
import com.qihoo.browser.activity.SaveTrafficSettingActivity;
import com.qihoo.browser.download.ui.DownloadActivity;
import com.qihoo.browser.download.video.ShowOfflineVideoActivity;
import unnamed.ApkInstaller;
import unnamed.ExtKeys;
import unnamed.SyncConfig;
import unnamed.QihooAccountManager;
import unnamed.ToastManager;
import unnamed.UmengEventManager;
import unnamed.StringUtils;
import unnamed.FontSizeDialog;
import unnamed.FontSizeListener;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import com.qihoo.browser.activity.BarcodeScanActivity;
import com.qihoo.browser.activity.CardSettingActivity;
import com.qihoo.browser.activity.CloudCenterActivity;
import com.qihoo.browser.activity.CloudTabAndVisitActivity;
import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.activity.InfoFromPcBindingActivity;
import com.qihoo.browser.activity.SpeechActivity;
import com.qihoo.browser.component.update.models.ActivitySkinModel;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.PCMsg;
import unnamed.TipAnimations;
import unnamed.BrowserConfig;
import unnamed.PcMsgStore;
import unnamed.SearchHistoryStore;
import unnamed.TabState;
import unnamed.CloudLabelKind;
import unnamed.NovelUrlHelper;
import unnamed.StartPluginHelper;
import unnamed.NovelReaderHelper;
import unnamed.OpenType;
import unnamed.QihooAccountManager;
import unnamed.BrowserUtil;
import unnamed.ApnUtils;
import unnamed.NetworkTypeUtils;
import unnamed.TipHideListener;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import java.net.URISyntaxException;
import unnamed.AdblockListener;
import unnamed.PlayerLauncher;
import unnamed.TabHistory;
import unnamed.ShareUtil2;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.preference.PreferenceManager;
import unnamed.WebContextMenuHelper;
import unnamed.OrientationManager;
import unnamed.ConfigSnapshot;
import unnamed.CardContextMenu;
import unnamed.HitTestResult;
import unnamed.Logger;
import unnamed.PopupTip;
import unnamed.PaySiteDatabase;
import unnamed.ViewAttachRunnable;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import com.qihoo.browser.activity.AddFavoritesActivity;
import com.qihoo.browser.activity.FavoritesActivity;
import com.qihoo.browser.activity.HistoryActivity;
import com.qihoo.browser.activity.NetGuardPaySettingsActivity;
import unnamed.BaseDialog;
import unnamed.Bookmark;
import unnamed.AuthCancelListener;
import unnamed.AuthCancelClickListener;
import unnamed.AuthLoginClickListener;
import unnamed.FirstLoginClickListener;
import unnamed.FreeHelpClickListener;
import unnamed.FreeBindClickListener;
import unnamed.SecondGuideKnowListener;
import unnamed.SecondGuideOnListener;
import unnamed.DismissClickListener;
import unnamed.BubbleClickListener;
/**
 * Implements the tab, handler, click, browser, action and result callback interfaces, so the tab
 * manager, handlers, views and dialogs all call back into this one object. onAction is the entry
 * point for the int-coded actions those parts send.
 */
@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity implements TabActionListener, Handler.Callback,
        View.OnClickListener, BrowserCallback, ActionListener, ResultCallback<Object> {
    public static long startTime;
    /**
     * Process-wide ready flag. initState and resumeBrowsing set it to true; suspendBrowsing and
     * onStop set it to false.
     */
    public static boolean isAppReady;
    public static boolean isNightMode = false;
    public static boolean isPrivateMode = false;
    public static String homeDataFile = "home.data";
    /**
     * Read by handleMessage, onSaveInstanceState and onDestroy. While it is true, handleMessage
     * drops data messages, and onDestroy also closes the process-wide services. initState and
     * resumeBrowsing set it back to false.
     */
    public static boolean isDestroyed = false;
    /**
     * True from initState until the first step of onDestroy.
     */
    public static boolean isActive = false;
    /**
     * Set to true in initState; initSyncCallback passes it to WeatherManager.requestWeather.
     */
    public static boolean isBrightnessSaved = false;
    /**
     * Set to true at creation, and again when the network returns while the screen is hidden.
     * Cleared when weather message 9 or 10 reaches dispatchMessage.
     */
    public static boolean isFirstLaunch = false;
    public static boolean isFirstUseREMOUSE = false;
    public static boolean alarmReceived = false;

    static final FrameLayout.LayoutParams FULL_SCREEN_LAYOUT_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);

    /**
     * Tab strip inflated in initViews; toggleTabCenter shows it inside the bottom slider. Most
     * updates to it run only while it is attached to a parent.
     */
    private TabCenterView tabCenterView;
    private TabManager tabManager;
    /**
     * Receiver for the video play-exit action, created in registerReceivers. handleWebViewAction
     * broadcasts that same action when the player cannot be started.
     */
    private BroadcastReceiver playExitReceiver;
    private boolean isInBackground;
    /**
     * Posted on mainLayout 500 ms into initAfterStart; onDestroy removes it from mainLayout if it
     * has not run yet.
     */
    private Runnable startupRunnable;
    private ContentObserver bookmarkObserver;
    /**
     * Content observer on the frequent-visit URI. registerBookmarkObserver registers it and
     * onDestroy unregisters it, both through the application content resolver.
     */
    private ContentObserver frequentVisitObserver;
    private View maskView;
    private View popupAnchorView;
    private View overlayView;
    /**
     * BrowserMessageHandler built by createUiHandler. The codes posted to it (1, 2, 5, 6) are the
     * ones dispatchMessage switches on, and 10000 and 10001 are codes that handleMessage applies.
     */
    private Handler uiHandler;
    /**
     * Created in initViews after tabManager exists; forwardIntentToRouter and handleNewIntent both
     * depend on it.
     */
    private LaunchIntentHandler intentHandler;
    /**
     * Floating exit button for full screen. ensureFullScreenExitButton creates it once, and
     * refreshFloatingButtons gives it fresh layout params.
     */
    private View mFullScreenExitButton;
    private View tipView;
    private View guideView;
    /**
     * Bottom menu created lazily by ensureBottomMenu. Comparing it with the slider's visible
     * content tells whether the menu is open.
     */
    private BottomMenu bottomMenu;
    /**
     * The BrowserSettings singleton, taken in initViews. onDestroy sets it to null, so several
     * methods fetch the singleton again when they find it null.
     */
    private BrowserSettings settings;
    /**
     * Callback of the custom view shown by showCustomView; hideCustomView tells it the view is
     * gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private int customViewOrientation;
    public long lastActiveTime;
    private SearchWrapper searchWrapper;
    private ExpandableView mainLayout;
    private UrlBarView addressBar;
    private BottomMenuBar footerView;
    private SpeedDialContainer homePagerView;
    /**
     * First-launch tip popup built by showTipPopup. Back, opening the menu, account actions and a
     * stored login token dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Read only by action 65601546: when true, the search URL bar fades in once and the flag is
     * cleared.
     */
    private boolean hasPendingDialog = false;
    /**
     * True between resumeBrowsing and onPause. onNetworkChanged and startServices use it to decide
     * whether to act at once.
     */
    private boolean isActivityVisible = false;
    /**
     * True when the shared settings' first-run flag reads 0. If there is also no launch target,
     * initViews shows the home pager as the first content.
     */
    private boolean isFirstRun = true;
    /**
     * Shared settings object from AppGlobals.getSharedManager, assigned in initState.
     */
    private BrowserSettings activeSettings = null;
    /**
     * True from the end of initState until onDestroy. onPause, onResume, onNewIntent and theme
     * changes do their work only while it is set.
     */
    private boolean isCreated = false;
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
    private boolean hasSavedState = false;
    /**
     * Set to true at the end of a full teardown in onDestroy, and cleared when a navigation config
     * (message 10004) arrives. While it is true, handleMessage drops card lists (10013).
     */
    private boolean isBackgroundRequest = false;
    /**
     * Creation time in ms. onNewIntent ignores intents that arrive less than one second after it.
     */
    private long createTime = 0L;
    public MotionEvent lastTouchDown = null;
    public MotionEvent lastTouchUp = null;
    /**
     * Set after a voice-search result is loaded. The next resumeBrowsing clears it and returns
     * right after reactivating the page, so for that one resume the URL bar reset and every later
     * resume step are skipped.
     */
    private boolean isRestoreRequested = false;
    /**
     * True while the page-error tip from showTipView is shown; meanwhile the home bottom-bar
     * action only applies its style.
     */
    private boolean isExiting = false;
    /**
     * Last network type seen, -1 for none. onNetworkChanged acts only on the first change from -1
     * to mobile (0) or Wi-Fi (1).
     */
    private int lastNetworkType = -1;
    /**
     * Start-up actions, run one by one. Only the head's delay is honoured; each later item follows
     * 30 ms after the one before it.
     */
    private LinkedList<DelayedAction> mPendingMessages = new LinkedList<DelayedAction>();
    /**
     * Handler on the main looper. The codes it receives (3, 4, 6, 7, 12, 13, 14) are the ones
     * handleMainHandlerMessage switches on.
     */
    private Handler mainHandler = new BrowserHandler(Looper.getMainLooper(), this);
    private BroadcastReceiver refreshHotwordsReceiver = new HotwordsRefreshReceiver(this);
    private BroadcastReceiver existingActivitiesReceiver = new ExitAllReceiver(this);
    BroadcastReceiver eventHelper = new PackageReceiver();
    private BroadcastReceiver bookmarkReceiver = new BookmarkUrlReceiver(this);
    private BroadcastReceiver mediaReceiver = new ScreenOnReceiver(this);
    private boolean isTabSwitching = false;
    private boolean isUrlBarVisible = true;
    private AlertDialog alertDialog = null;
    private HttpAuthHandler httpAuthHandler = null;
    private String currentPhotoPath = null;
    private boolean isUploading = false;
    private Dialog currentDialog = null;
    /**
     * Registered in registerBookmarkObserver and unregistered in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);
    /**
     * Frequent-visit list from a 10001 message that arrived after destruction; a live 10001
     * message clears it.
     */
    private ArrayList<UrlInfo> navigationItems = null;
    private BroadcastReceiver networkReceiver = null;
    /**
     * Time of the first press in double-back exit; 0 means no first press is pending.
     */
    private long firstBackPressTime = 0L;
    private final int layoutId;
    /**
     * True while the scrawl toolbar from captureScreenshot is shown. isSwipeBackEnabled returns
     * false meanwhile, and removeScrawlToolbar clears the flag.
     */
    private boolean isHeaderAnimating;

    /**
     * activityType is an inherited field; initState sets it to 1 again.
     */
    public BrowserActivity() {
        layoutId = 10000;
        isHeaderAnimating = false;
        activityType = 1;
    }

    /**
     * The static methods from here to callRemoveTipView let helper classes (runnables, listeners,
     * tasks) reach private fields and methods. Each setter returns the value it stored.
     */
    public static BackgroundTask setStartupTask(BrowserActivity activity, BackgroundTask startupTask) {
        activity.loadTask = startupTask;
        return startupTask;
    }

    public static AlertDialog setAuthDialog(BrowserActivity activity, AlertDialog alertDialog) {
        activity.alertDialog = alertDialog;
        return alertDialog;
    }

    public static HttpAuthHandler setAuthHandler(BrowserActivity activity, HttpAuthHandler httpAuthHandler) {
        activity.httpAuthHandler = httpAuthHandler;
        return httpAuthHandler;
    }

    public static BrowserWebView setAuthWebView(BrowserActivity activity, BrowserWebView httpAuthView) {
        activity.currentWebView = httpAuthView;
        return httpAuthView;
    }

    public static BrightnessPopupView setBrightnessPopup(BrowserActivity activity, BrightnessPopupView brightnessPopup) {
        activity.brightnessPopup = brightnessPopup;
        return brightnessPopup;
    }

    /**
     * Runs the head of mPendingMessages; see runNextTaskInstance.
     */
    public static void runNextTask(BrowserActivity activity) {
        activity.runNextTaskInstance();
    }

    /**
     * Runs initAfterStart, the post-start stage that restores or creates tabs.
     */
    public static void switchToTab(BrowserActivity activity, int savedPageIndex) {
        activity.initAfterStart(savedPageIndex);
    }

    public static void handleMainMessage(BrowserActivity activity, Message msg) {
        activity.handleMainHandlerMessage(msg);
    }

    /**
     * Clears the overlay whatever view is passed.
     */
    public static void callRemoveOverlay(BrowserActivity activity, View view) {
        activity.mainLayout.setOverlayView(null, true);
    }

    /**
     * Writes isInBackground; nothing else in this class sets it.
     */
    public static boolean setRestoring(BrowserActivity activity, boolean inBackground) {
        activity.isInBackground = inBackground;
        return inBackground;
    }

    /**
     * Starts draining mPendingMessages through scheduleNextTaskInstance.
     */
    public static void afterFirstDraw(BrowserActivity activity) {
        activity.scheduleNextTaskInstance();
    }

    public static void handleCallbackMessage(BrowserActivity activity, Message msg) {
        activity.dispatchMessage(msg);
    }

    public static void callShowOverlay(BrowserActivity activity, View view) {
        activity.mainLayout.setOverlayView(view, true);
    }

    public static View setPopupAnchorView(BrowserActivity activity, View popupAnchorView) {
        activity.popupAnchorView = popupAnchorView;
        return popupAnchorView;
    }

    public static ExpandableView getMainLayout(BrowserActivity activity) {
        return activity.mainLayout;
    }

    public static BrowserSettings getSettings(BrowserActivity activity) {
        return activity.settings;
    }

    public static SpeedDialContainer getHomePage(BrowserActivity activity) {
        return activity.homePagerView;
    }

    public static Handler getMainHandler(BrowserActivity activity) {
        return activity.mainHandler;
    }

    /**
     * Starts the weather load through loadRecent.
     */
    public static void initDeferredServices(BrowserActivity activity) {
        activity.loadRecent();
    }

    /**
     * Hands the extra navigation data to the home pager.
     */
    public static void initDeferredViews(BrowserActivity activity) {
        activity.applyPreloadPageInfo();
    }

    /**
     * Hands the main navigation data to the home pager.
     */
    public static void initDeferredData(BrowserActivity activity) {
        activity.applyNavigationPageInfo();
    }

    /**
     * Loads frequent visits into the home pager.
     */
    public static void runDelayedAction(BrowserActivity activity) {
        activity.loadNavigationItems();
    }

    public static TabManager getTabController(BrowserActivity activity) {
        return activity.tabManager;
    }

    public static void callPerformPendingAction(BrowserActivity activity) {
        activity.runPendingLoad();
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
        activity.finishOrSaveSession();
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
        return activity.tabSwitcher;
    }

    public static BrowserSettings getActiveSettings(BrowserActivity activity) {
        return activity.activeSettings;
    }

    public static BottomMenuBar getPanelView(BrowserActivity activity) {
        return activity.footerView;
    }

    public static View getPopupAnchorView(BrowserActivity activity) {
        return activity.popupAnchorView;
    }

    public static BottomMenu getBottomMenu(BrowserActivity activity) {
        return activity.bottomMenu;
    }

    public static PopupWindow getFirstLoginPopup(BrowserActivity activity) {
        return activity.popupWindow;
    }

    public static void callShowTipPopup(BrowserActivity activity) {
        // Shows the first-launch tip, anchored on mainLayout.
        activity.showTipPopup(activity.mainLayout);
    }

    public static void callShowSecondGuide(BrowserActivity activity) {
        activity.showSecondGuideIfNeeded();
    }

    public static void callClearUrlAndHide(BrowserActivity activity, View view) {
        activity.clearUrlAndHide(view);
    }

    /** Removes the page-error tip once it has slid out; closing it also opens a new tab. */
    public static void callRemoveTipView(BrowserActivity activity, boolean isNeedNewTab) {
        // Removing the floating tip and clearing currentView lets showTipView build a new tip
        // later, because it only builds one while currentView is null.
        if (activity.currentView != null) {
            BrowserHelper.removeFloatingView(activity, activity.currentView);
            activity.currentView = null;
        }
        if (isNeedNewTab) {
            // createTab already shows the new tab without a blank load (isPrivate true, isAppOpen
            // false). At the 12-tab limit it returns null, and showTab is skipped.
            WebViewTab tab = activity.createTab(-1, true, true, false);
            if (tab != null) {
                activity.showTab(tab, false);
            }
        }
    }

    /**
     * Handles mainHandler messages. 3 rebuilds the navigation grid, 4 refreshes the bars, 6
     * resumes the current tab's web view timers, 7 runs the deferred start-up work, 12 sets the
     * recommend ad, 13 marks the recent card and 14 slides the header up. Other codes are ignored.
     */
    private void handleMainHandlerMessage(Message msg) {
        switch (msg.what) {
            case 3:
                refreshUi();
                break;
            case 4:
                updateUi();
                break;
            case 6:
                try {
                    // A null current tab throws here, and the exception is only printed.
                    getCurrentTab().resumeWebViewTimers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                // deferred startup work
                try {
                    // Checks isFinishing, since the activity may have begun finishing during the
                    // 3.5 s delay. Both exceptions and Errors are caught around the whole block,
                    // so a failing step ends this message, skips the steps after it and is only
                    // printed.
                    if (!isFinishing()) {
                        startDeferredTasks();

                        // Ad-block rules are bound and loaded on first need. When they are already
                        // loaded, only the version from SystemInfo is recorded.
                        if (!BrowserSettings.getInstance().isAdblockLoaded()) {
                            AdblockStore.getInstance().bind(this);
                            AdblockStore.getInstance().loadRules(new AdblockLoadCallback(), this, false);
                        } else {
                            BrowserSettings.getInstance().setAdblockVersion(SystemInfo.adblockVersion);
                        }

                        // Starts navigation data updates, passing mainHandler for their messages,
                        // then refreshes the current data.
                        NavigationDataManager.getInstance().startUpdates(this, mainHandler);
                        NavigationDataManager.getInstance().refresh(this);
                        // the timed update check (the cloud configs are fetched by startUpdates at each start)
                        PeriodicTaskManager.post(UpdateCheckTask.getTask(this));

                        // PcBindingTask runs while the setting says the PC binding check has not
                        // been done.
                        if (!BrowserSettings.getInstance().isPcBindingChecked()) {
                            CrashLogger.debug("BrowserActivity", "detect pc binding.");
                            new PcBindingTask().execute();
                        }

                        PluginUpdateConfig.getInstance().pullUpdateInfo();

                        // With the free-traffic feature disabled, the m-code state manager is
                        // started with mode 1.
                        if (FreeTrafficManager.isFreeDisabled()) {
                            FreeMCodeStateManager.getInstance().start(this, 1);
                        }

                        // A failing start-up report is swallowed so the steps after it still run.
                        try {
                            StartupReporter.getInstance().report(this);
                        } catch (Exception e) {

                        }

                        // The DNS servers are read here and cached in AppConfigState.
                        AppConfigState.dnsServers = NetworkStateUtils.getDnsServers();
                        // setupVerifications runs only while the protected flag is off, and the
                        // flag is stored right after, so it runs once.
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
                // msg.obj is cast to RecommendAdModel; a message without obj passes null to
                // setRecommendAd.
                RecommendAdModel recommendCopy = (RecommendAdModel) ((msg != null && msg.obj != null) ? msg.obj
                        : null);
                if (homePagerView != null) {
                    homePagerView.setRecommendAd(recommendCopy);
                }
            }
                break;
            case 13: {
                CrashLogger.debug("BrowserActivity", "set red point");
                // Each link of this chain can be null, so all of them are checked before the red
                // point is set.
                if (homePagerView != null && homePagerView.getNavigationPageView() != null && homePagerView.getNavigationPageView().getRecentCard() != null) {
                    homePagerView.getNavigationPageView().getRecentCard().setRedPoint();
                }
            }
                break;

            // Posted 500 ms after a finished page by handleUrlLoadDelay. The header slides up only
            // when all of these hold: isActivityVisible is false, API 11 or later, mainLayout is
            // idle, the URL bar is not in editing mode 1, and the URL bar still shows.
            case 14:
                if (!isActivityVisible
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (mainLayout != null && !mainLayout.isBusy()
                            && mainLayout.getUrlBarMode() != 1
                            && mainLayout.isUrlBarVisible()
                            ) {
                        mainLayout.slideHeaderUp();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Loads history, bookmark and card data. Each loader runs only while its AppState cache is
     * null, so later activities in the same process reuse the first load.
     */
    private void startDeferredTasks() {
        loadHistoryIfNeeded();
        loadBookmarksIfNeeded();
        loadCardsIfNeeded();
    }

    /**
     * The field is cleared before the runnable runs, so a nested call during the load cannot run
     * it a second time. Callers are initAfterStart, action 66387969 and the page-shown event
     * 65732613.
     */
    private void runPendingLoad() {
        if (pendingLoad != null) {
            Runnable load = pendingLoad;
            pendingLoad = null;
            load.run();
        }
    }

    /**
     * Only some of the logged steps take effect: URL verification is switched on, the safe-service
     * feature is ensured when that service is ready, and background apps are killed.
     */
    private void setupVerifications() {
        CrashLogger.debug("BrowserActivity", "openPayVerify");
        CrashLogger.debug("BrowserActivity", "openDownloadVerify");
        CrashLogger.debug("BrowserActivity", "openUrlVerify");
        BrowserSettings.getInstance().setUrlVerifyEnabled(true);
        CrashLogger.debug("BrowserActivity", "openCheatPay");
        CrashLogger.debug("BrowserActivity", "openNetGuardPay");
        if (SafeServiceManager.getInstance().isServiceReady(this)) {
            SafeServiceManager.getInstance().ensureFeature(this, true, false);
        }
        CrashLogger.debug("BrowserActivity", "openclearbackgroundProcess");
        BrowserUtils.killBackgroundApps(this);
    }

    /**
     * The push service starts only when it is enabled in the shared settings (or
     * AppGlobals.enabled is set) and PushBrowserService also reports its status as on. Both values
     * are logged either way.
     */
    private void setPushServiceState() {
        boolean isOpenService = AppGlobals.getSharedManager().isPushServiceEnabled();
        boolean currService = PushBrowserService.getPsStatus();
        FileLog.appendTypedLog(LogType.push,
                "BrowserActivity.setstartOrStopPushSevrice:isOpenService :" + isOpenService + "  currService:" + currService, null);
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
        // AppGlobals.currentActivity points at the newest instance; onDestroy clears it only if it
        // still points here.
        AppGlobals.currentActivity = this;
        // Records whether the system passed a saved-state bundle.
        hasSavedState = (icicle != null);
        initState();
        isCreated = true;
        BrowserUtils.logElapsedTime("activity_create end");
    }

    @Override
    protected boolean isStatusBarTintDisabled() {
        return true;
    }

    /**
     * Starts the queue, and the head's delay decides the timing. DelayedBrowserAction(this, 270),
     * queued when the home page index is 0, posts a MessageSource 270 ms later. An item with no
     * delay runs at once; an empty queue does nothing.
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
     * Removes and runs the head, then posts NextTaskRunnable 30 ms later while items remain. With
     * two queued items the second runs about 30 ms after the first.
     */
    private void runNextTaskInstance() {
        if (mPendingMessages.size() > 0) {
            mPendingMessages.removeFirst().execute();
            if (mPendingMessages.size() > 0) {
                mainHandler.postDelayed(new NextTaskRunnable(this), 30L);
            }
        }
    }

    /**
     * Sets the process-wide flags, then builds managers and views through initComponents. The
     * launch intent's flags are checked only after the views exist.
     */
    private void initState() {
        activeSettings = AppGlobals.getSharedManager();
        isFirstLaunch = true;
        isAppReady = true;
        DeviceUtils.setupDecorView(getWindow().getDecorView());
        // setListening is an inherited call. The Wi-Fi portal detector is attached to this
        // activity and given its settings.
        setListening(true);
        unnamed.WifiPortalDetector.getInstance().attach(this);
        unnamed.WifiPortalDetector.getInstance().setSettings(this);
        activityType = 1;
        isBrightnessSaved = true;
        createTime = System.currentTimeMillis();

        AppVersionUpgrader.handleIntentLaunch(getIntent());
        isDestroyed = false;
        isActive = true;
        isPrivateMode = false;
        AccountBookmarkManager.enabled = false;
        // First run means the shared first-run flag reads 0; any other value counts as a later
        // run.
        isFirstRun = AppGlobals.getSharedManager().getFirstRunFlag() == 0;

        initComponents();
        // this flag value marks an intent that clears the pending URL list
        if (null != getIntent() && 13579 == getIntent().getFlags()) {
            AppGlobals.urlList = null;
        }
    }

    public boolean isSwipeBackEnabled() {
        // Every condition must hold, and mainLayout must already exist. That means this is only
        // valid after initViews has run.
        return !isSearchViewShown() && !isHeaderAnimating && (bottomMenu != getBottomSliderContent())
                && mainLayout.getUrlBarMode() == 0;
    }

    /**
     * Managers (ad-block store, SystemInfo, the event listener) are set up before initViews builds
     * the views; the captcha listener is added last.
     */
    private void initComponents() {
        initManagers();
        initViews();
        CaptchaManager.getInstance().addListener(this);
    }

    /**
     * setPackage keeps this implicit action within the app's own package.
     */
    private void startPushService() {
        Intent intent = new Intent();
        intent.setAction("com.qihoo.video.pushservice");
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * Called on network changes. The SIM state is read again when free traffic is supported, and
     * the refresh icon is set to 2. On the first connection after none (lastNetworkType -1),
     * weather is requested if the screen is visible; otherwise isFirstLaunch is set. Example: -1
     * then Wi-Fi (1) while visible requests weather and stores 1; a later mobile (0) event does
     * nothing until -1 comes again.
     */
    @Override
    public void onNetworkChanged(int networkType) {
        if (FreeTrafficManager.isFreeFeatureSupported()) {
            SimCardInfo.getInstance().init(BrowserActivity.this, false);
        }
        CrashLogger.debug("BrowserActivity", "Sim card net work has changed , check the sim card state");
        if (addressBar != null) {
            addressBar.updateRefreshIcon(2);
        }
        switch (networkType) {
            case -1:
                CrashLogger.debug("BrowserActivity", "TYPE_NONE");
                lastNetworkType = -1;
                break;
            case 0:
                CrashLogger.info("BrowserActivity", "TYPE_MOBILE");

                if (lastNetworkType == -1) {
                    if (isActivityVisible) {
                        initSyncCallback();
                    } else {
                        isFirstLaunch = true;
                    }
                    lastNetworkType = networkType;
                }

                break;
            case 1:
                CrashLogger.info("BrowserActivity", "TYPE_WIFI");

                if (lastNetworkType == -1) {
                    if (isActivityVisible) {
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

    /**
     * The ad-block store and SystemInfo are initialised, and an ActivityEventListener is added to
     * the event center.
     */
    private void initManagers() {
        AdblockStore.getInstance().init((Context) this);
        SystemInfo.init(getResources());
        EventCenter.getInstance().addListener(new ActivityEventListener(this));
    }

    /**
     * Builds the view tree in a fixed order: layout, home pager and its start-up actions, first
     * content, URL bar, footer, tab strip, uiHandler, intent handler, observers, page switcher,
     * listeners, and last the launch intent.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        // An existing mainLayout is reused. The pre-draw listener is added before the layout
        // becomes the content view.
        if (mainLayout == null) {
            mainLayout = new ExpandableView(this);
        }
        mainLayout.getViewTreeObserver().addOnPreDrawListener(new BrowserPreDrawListener(this));
        setContentView(mainLayout);

        tabManager = TabManager.getInstance();

        settings = BrowserSettings.getInstance();
        settings.setNavigationCardHost(tabManager);
        // The stored home page index defaults to -1 when none is saved.
        int homePage = settings.getHomePageIndex(-1);

        homePagerView = new SpeedDialContainer(this, homePage);
        homePagerView.setActionListener(this);
        // For page 0, its setup is posted on the pager and a DelayedBrowserAction with delay 270
        // is queued. For any other page, including the -1 default, BrowserInitAction is queued,
        // frequent visits load now, and the pager moves to that page.
        if (homePage == 0) {
            homePagerView.post(new DeferredInitRunnable(this));
            mPendingMessages.add(new DelayedBrowserAction(this, 270));
        } else {
            mPendingMessages.add(new BrowserInitAction(this));
            loadNavigationItems();
            homePagerView.setToScreen(homePage);
        }

        View contentView;
        // On a first run with no link to open, the home pager itself is the first content.
        // Otherwise a plain frame fills the content area (black in night mode, white by day), and
        // the footer is created early so it starts with a tab count of 1.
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
        mainLayout.setContentWithAnimation(contentView, 0);

        // The URL bar and footer are created only if they do not exist yet.
        if (addressBar == null) {
            addressBar = new UrlBarView(this);
        }
        mainLayout.setHeaderView(addressBar);

        if (footerView == null) {
            footerView = new BottomMenuBar(this);
        }
        mainLayout.setFooterView(footerView);
        // TabStrip.initViews returns the view used as the tab center.
        tabCenterView =
                ((TabStrip) getLayoutInflater().inflate(R.layout.tab_strip,
                        null)).initViews();
        // uiHandler is created here, before anything that posts to it, such as requestHomeData.
        createUiHandler();

        // intentHandler must exist before forwardIntentToRouter runs at the end of this method.
        intentHandler = new LaunchIntentHandler(tabManager, this);

        // The home pager is tagged with Integer 1.
        homePagerView.setTag(Integer.valueOf(1));

        // Registers the frequent-visit observer and the settings listener.
        registerBookmarkObserver();

        // The page switcher is a long-press button panel wrapped in a floating container;
        // setPageSwitcherVisible attaches or detaches it.
        LongPressButtonPanel button = new LongPressButtonPanel(this);
        button.setActionListener(this);
        pageSwitcherView = BrowserHelper.wrapWithContainer(button, FloatingContainer.getPageSwitcherDefaultParams(), "page_button", mainLayout);
        mainLayout.setActionListener(this);
        addressBar.setActionListener(this);
        footerView.setActionListener(this);
        tabCenterView.setActionListener(this);
        // A link in the launch intent is not opened here: forwardIntentToRouter keeps it in
        // pendingLoad until tabs exist.
        forwardIntentToRouter(getIntent());
        TabActionDispatcher.getInstance().init((Context) this);
        TabActionDispatcher.getInstance().addListener((TabActionListener) this);
    }

    /**
     * Starts WeatherLoadTask only while the home pager exists.
     */
    private void loadRecent() {
        if (homePagerView != null) {
            new WeatherLoadTask(this).execute(new Void[0]);
        }
    }

    /**
     * The extra navigation data is built once per process into AppConfigState.secondaryModel, and
     * later activities reuse it.
     */
    private void applyPreloadPageInfo() {
        if (homePagerView != null) {
            if (AppConfigState.secondaryModel == null) {
                AppConfigState.secondaryModel = NavigationHelper.createExtraNavigationData(getApplicationContext());
            }
            homePagerView.setPreloadPageInfo(AppConfigState.secondaryModel);
        }
    }

    /**
     * Reads frequent visits with mainHandler passed along and hands the list to the home pager.
     * The local list hides the field of the same name.
     */
    private void loadNavigationItems() {
        if (homePagerView != null) {
            ArrayList<UrlInfo> navigationItems = FrequentVisits.getFrequentVisits(mainHandler);
            homePagerView.setUrlInfos((List) navigationItems);
        }
    }

    /**
     * Same pattern for AppConfigState.primaryModel, which a navigation config message (10004)
     * later replaces.
     */
    private void applyNavigationPageInfo() {
        if (homePagerView != null) {
            if (AppConfigState.primaryModel == null) {
                AppConfigState.primaryModel = NavigationHelper.createNavigationData(getApplicationContext());
            }
            homePagerView.setNavigationPageInfo(AppConfigState.primaryModel);
        }
    }

    /**
     * Post-start stage, and the order matters. Home data is requested first, then saved tabs are
     * restored, then the launch link in pendingLoad runs with those tabs in place, and only then
     * is a blank tab created if none exist. registerTabListeners clears the saved tabs, so it must
     * follow the restore.
     */
    private void initAfterStart(int savedPageIndex) {
        requestHomeData();
        isInActionMode();
        runPendingLoad();
        // Nothing restored and no link to open: the start screen is a new tab on the home page.
        if (tabsById.size() == 0) {
            createTab(-1, false, true, true);
        }

        // The traffic proxy starts at once; TrafficCleanupRunnable follows 100 ms later.
        TrafficProxy.getInstance().start();
        mainHandler.postDelayed(new TrafficCleanupRunnable(this), 100L);

        ensureBottomMenu();
        registerTabListeners();
        if (FreeTrafficManager.isFreeFeatureSupported()) {
            loadFreeTrafficIfNeeded();
        }
        // Sets the main browser manager's callback and adds a URL handler to SchemeDispatcher,
        // which handleUrlScheme consults first.
        registerPushHandlers(this);

        // The favicon database lives in the private "icons" directory; a failure to open it is
        // only printed.
        try {
            WebIconDatabase.getInstance().open(getDir("icons",
                    MODE_PRIVATE).getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // StartupRunnable runs 500 ms later; onDestroy removes it if it is still pending.
        startupRunnable = new StartupRunnable(this);
        mainLayout.postDelayed(startupRunnable, 500L);
        // The window background is set to black.
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        // The free-traffic tip is scheduled at most once, because its shown flag is stored when it
        // is posted rather than when it appears.
        if (!BrowserSettings.getInstance().isFreeTrafficTipShown() && FreeTrafficManager.isFreeFeatureSupported()) {
            mainLayout.postDelayed(new FreeTrafficTipRunnable(this), 1000L);
            BrowserSettings.getInstance().setFreeTrafficTipShown(true);
        }

        // The free-traffic guide is posted while the stored guide count is 6 or less.
        if (FreeTrafficManager.isFreeFeatureSupported() && BrowserSettings.getInstance().getFreeTrafficGuideCount() <= 6) {
            mainLayout.post(new FreeTrafficGuideRunnable(this));
        }
    }

    /**
     * All service start-up is skipped while the activity is finishing.
     */
    private void startServices() {
        if (!isFinishing()) {
            setPushServiceState();
            // Native loader Errors are caught, so the remaining steps still run.
            try {
                NativeServiceLoader.getInstance().init(getApplicationContext());
            } catch (Error e) {
                e.printStackTrace();
            }

            DottingRecorder.dot(BaseDkKeys.startupKey);
            startPushService();

            // The safe service is bound when it reports ready or when SystemInfo forces it.
            if (SafeServiceManager.getInstance().isServiceReady(this)
                    || (SystemInfo.forceSafeService)) {
                SafeServiceManager.getInstance().bindSafeService(this, -1);
            }

            // Message 6 resumes the current tab's timers in handleMainHandlerMessage.
            mainHandler.sendEmptyMessage(6);

            // Receivers are registered only here, so if this method is skipped, onDestroy's
            // unregisterReceivers meets receivers that were never registered.
            registerReceivers();

            // The download manager gets the package name, and the download service is started.
            DownloadManager.getInstance().init(getPackageName());

            Intent startService =
                    new Intent(BrowserActivity.this, DownloadService.class);

            startService(startService);
            // Message 7 triggers the deferred startup work in handleMainHandlerMessage. Sending it 3.5 s
            // later keeps that work off the startup path.
            mainHandler.sendEmptyMessageDelayed(7, 3500L);

            // A shortcut is installed when none exists, or again when the device needs a
            // reinstall; otherwise only a log line is written.
            if (!ShortcutUtils.hasShortcut(this, getString(R.string.start_services_browser))) {
                ShortcutUtils.installShortcut(this);
            } else if (DeviceUtils.needsShortcutReinstall()) {
                ShortcutUtils.installShortcut(this);
            } else {
                CrashLogger.info("BrowserActivity", "The Sample browser has been created");
            }
            // CookieSyncManager.getInstance throws IllegalStateException until createInstance has
            // been called, so the first call here creates the instance and turns cookies on.
            try {
                CookieSyncManager.getInstance();
            } catch (IllegalStateException e) {
                CookieSyncManager.createInstance(BrowserActivity.this);
                CookieManager.getInstance().setAcceptCookie(true);
                CrashLogger.debug("BrowserActivity", "Created CookieSyncManager instance");
            }
            // Syncing starts only while the screen is visible; when isCookieSyncing is set,
            // resumeBrowsing starts it again later.
            if (isActivityVisible) {
                CookieSyncManager.getInstance().startSync();
            }

            checkPcConnectPrompt();

            // Ad-block data is updated when the stored rules are not current.
            if (!BrowserSettings.getInstance().isAdblockUpToDate()) {
                AdblockStore.getInstance().update();
            }

            // The start count is raised before the promo check reads it.
            ThemeNotifier.incrementStartCount(this);
            if (ThemeNotifier.shouldShowPromo(this)) {
                ThemeNotifier.showThemeNotification(this);
            }

            // The account client is set up when there is no current user or no login.
            if (SyncConfig.getInstance().getCurrentUser() == null
                    || !QihooAccountManager.getInstance().isLoggedIn()) {
                QihooAccountManager.getInstance().initClient((Context) this);
            }

            WeatherAlarm.schedule(this);
        }
    }

    /**
     * Each registration sits in its own try, so one failure does not stop the others. The
     * screen-on receiver is registered last, outside any try.
     */
    private void registerReceivers() {
        IntentFilter refreshHotwordIntentFilter = new IntentFilter("refresh_hotwords");
        try {
            registerReceiver(refreshHotwordsReceiver, refreshHotwordIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        IntentFilter playExitFilter = new IntentFilter();
        playExitFilter.addAction("com.qihoo.video.playexit");
        playExitReceiver = new VideoCrackResultReceiver(this);

        try {
            registerReceiver(playExitReceiver, playExitFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter downloadIntentFilter =
                new IntentFilter("android.intent.action.qihoobrowser.DOWNLOAD_COMPLETED");
        downloadIntentFilter.addAction("android.intent.action.DOWNLOAD_UPDATE_COMPLETED");
        downloadIntentFilter.addAction("android.intent.action.ACTION_DOWNLOAD_SHARE_PHOTO");
        IntentFilter existingActivitiesFilter = new IntentFilter("browser_broadcast_existing_all_activities");
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and a filter without that scheme would not
        // match them.
        packageFilter.addDataScheme("package");
        try {
            registerReceiver(eventHelper, packageFilter);
            registerReceiver(existingActivitiesReceiver, existingActivitiesFilter);
            registerReceiver(downloadReceiver, downloadIntentFilter);
            SearchManager.getInstance().registerReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter bookmarkFilter = new IntentFilter("open_url_from_bookmark");
        try {
            registerReceiver(bookmarkReceiver, bookmarkFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(mediaReceiver, mediaFilter);
    }

    /**
     * Each receiver is unregistered in its own try. Unregistering a receiver that was never
     * registered throws IllegalArgumentException, which happens when startServices was skipped.
     */
    private void unregisterReceivers() {
        try {
            unregisterReceiver(refreshHotwordsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(playExitReceiver);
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

        // The receivers are released after unregistering. mediaReceiver and playExitReceiver keep
        // their references.
        eventHelper = null;
        refreshHotwordsReceiver = null;
        downloadReceiver = null;
        existingActivitiesReceiver = null;
        bookmarkReceiver = null;
    }

    /**
     * The activity argument becomes the manager's action callback.
     */
    private void registerPushHandlers(BrowserActivity activity) {
        MainBrowserManager.getInstance().init(this);
        MainBrowserManager.getInstance().setCallback((ActionListener) activity);
        SchemeDispatcher.getInstance().addHandler(new AlipayUrlHandler());
    }

    /**
     * In full screen with a tab switcher, the orientation is locked to match the switcher
     * (portrait 1, or reverse landscape), and the method returns before the font and layout
     * updates. Outside full screen, a stored orientation of 1 requests portrait; any other value
     * requests 2, the platform's user orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        int portrait = 1;
        super.onConfigurationChanged(configuration);
        if (settings.isFullScreen()) {
            if (tabSwitcher != null) {
                // 8 is reverse landscape
                setRequestedOrientation(!tabSwitcher.isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : portrait);
                return;
            }
        } else {
            BrowserSettings browserSettings = AppGlobals.getSharedManager();
            if (browserSettings != null) {
                int orientation = browserSettings.getScreenOrientation();
                setRequestedOrientation(orientation != 1 ? 2 : orientation);
            }
        }
        // fontScale is forced to 1.0, so the system font size setting does not scale this screen's
        // resources.
        configuration.fontScale = 1.0F;
        Resources resources = getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Floating buttons get their default layout params again, and the tab manager is told of
        // the change.
        refreshFloatingButtons();
        if (tabManager != null) {
            tabManager.notifyConfigurationChanged();
        }
    }

    /**
     * Time of the last onStop.
     */
    public static long lastExitTime;
    public static boolean isAdBlockEnabled = false;
    /**
     * SearchUrlBar used while editing the URL, created lazily by getSearchUrlBar.
     */
    private SearchUrlBar headerView;
    /**
     * Pending file-chooser callback, only one at a time. onActivityResult answers it for request
     * 2, and onDestroy gives it null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ScrawlToolbar scrawlToolbar;
    private View contentContainer;
    private View bottomBarView;
    /**
     * Custom view from showCustomView; non-null means one is on screen. Back and pause hide it
     * first.
     */
    private View fullScreenView;
    /**
     * Id of the footer child that message 5 uses to cache the slider's anchor rectangle again; set
     * by showToolbarMenu and toggleTabCenter.
     */
    private int messageViewId;
    /**
     * The AsyncTask to load tabs in the background
     */
    private BackgroundTask<Void, Void, Void> loadTask;
    private TabSwitcherViewWrapper tabSwitcher;
    /**
     * The brightness seek bar.
     */
    private BrightnessPopupView brightnessPopup;
    /**
     * When true, isInActionMode restores saved tabs before looking at a pending crash restore.
     */
    private boolean forceHistoryRestore = false;
    /**
     * Set by the stop actions 65536003 and 65536011. The next handleUrlLoadDelay that passes its
     * checks consumes it and schedules nothing.
     */
    private boolean isCloseMenuPending = false;
    /**
     * Tabs by hash id. createTab fills it; closeTab, closeOtherTabs and onDestroy empty it; the
     * tab switcher selects tabs through it.
     */
    private final SparseArray<WebViewTab> tabsById = new SparseArray<>(15);
    /**
     * Set by enableCookieSync. When set, suspendBrowsing stops cookie sync and resumeBrowsing
     * restarts it.
     */
    private boolean isCookieSyncing = false;
    /**
     * Set by setFirstRun; onDestroy uses it to decide whether tab snapshots go to recent history.
     */
    private boolean isFirstRun2 = true;

    /**
     * Any key first stops a running header animation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mainLayout != null) {
            mainLayout.cancelHeaderAnimation();
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed at once when a home folder closes or the grid leaves edit mode.
                if (hideNavigationBar() || hideBottomBars()) {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_MENU:
                // Menu is swallowed while the scrawl toolbar or the tab switcher is shown.
                if ((scrawlToolbar != null && scrawlToolbar.isShown())
                        || isTabSwitcherShown()) {
                    return true;
                }
                break;
            default:
                break;
        }
        // Back that handleKeyDown leaves untracked stays so: the parent would start tracking it.
        return handleKeyDown(keyCode, event)
                || (keyCode != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A tracked, uncanceled menu release first tries the same closings as back, and also stops
        // on an open tab switcher.
        if (KeyEvent.KEYCODE_MENU == keyCode && event.isTracking() && !event.isCanceled()) {
            if (hideNavigationBar() || hideBottomBars() || isTabSwitcherShown()) {
                return true;
            }
        }
        return handleKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /**
     * Every new intent except a download-complete one dismisses the prompt dialog.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null
                || !"android.intent.action.qihoobrowser.DOWNLOAD_COMPLETED".equals(intent
                .getAction()))
            DialogUtil.dismissPrompt();
        // The intent becomes the current one before the handling below.
        setIntent(intent);
        if (isCreated) {
            // during is the activity's age in ms. An intent 400 ms after creation is only stored;
            // one 1500 ms after, or one with a non-positive age after a clock change, is handled.
            long during = System.currentTimeMillis() - createTime;
            // ignore intents arriving within a second of creation
            if (intent != null && intent.getAction() != null && (during <= 0L || during >= 1000L)) {
                Bundle extras = intent.getExtras();
                // The intent is marked to open a new tab unless it already carries that extra.
                if (extras == null || !extras.containsKey("create_new_tab")) {
                    intent.putExtra("create_new_tab", true);
                }
                // After handling, the recommend view is hidden and the tab switcher is closed
                // without animation.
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
        // Suspension starts with the periodic tasks and the ready flag.
        PeriodicTaskManager.pause();
        isAppReady = false;
        if (tabManager != null) {
            tabManager.pauseCurrentTab();
            tabManager.resumeCurrentTab();
        }

        if (scrawlToolbar != null) {
            scrawlToolbar.dismissTypePopup();
        }
        if (isCookieSyncing) {
            CookieSyncManager.getInstance().stopSync();
        }

        if (getCurrentTab() != null) {
            saveCurrentTabIndex();
            // On these devices the pause is deferred by 3000 ms through message 6, which pauses
            // whatever tab is current when it fires. saveCurrentTabIndex has already run at this point.
            if (DeviceUtils.isDelayPauseNeeded()) {
                Message message = Message.obtain(null, 6);
                uiHandler.sendMessageDelayed(message, 3000L);
            } else {
                getCurrentTab().deactivatePage();
            }
        }
        // A shown custom view is hidden, and item popups and prompts are dismissed.
        if (fullScreenView != null)
            hideCustomView();
        ItemPopupWindow.dismissFor(this);
        DialogUtil.dismissPrompt();

        hideBottomBars();
        if (mainLayout != null)
            mainLayout.cancelHeaderAnimation();

        // An open tab switcher is removed without animation and the bars are reset.
        if (tabSwitcher != null && isTabSwitcherShown())
            restoreLayout(false, true);
    }

    @Override
    public void onPause() {
        // isActivityVisible is cleared first, before the superclass pause and the tab suspension.
        isActivityVisible = false;
        super.onPause();
        if (addressBar != null)
            addressBar.pauseAnimation();
        // Nothing is suspended before initState has finished.
        if (isCreated)
            suspendBrowsing();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A negative thread priority favours the main thread slightly while the activity is
        // started; onStop returns it to the default.
        android.os.Process.setThreadPriority(-1);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

            // The stop steps share one try, so a failure skips only the steps after it.
            lastExitTime = System.currentTimeMillis();
            isAppReady = false;
            if (mainLayout != null)
                mainLayout.cancelPendingHide();
            ScreenStateMonitor.stop();
            if (LifecycleDispatcher.getInstance().getListener() != null)
                LifecycleDispatcher.getInstance().getListener().onStop();
            PeriodicTaskManager.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the web activities for this activity.
     */
    private void resumeBrowsing() {
        // Resume order: the visibility flag first, then queued uiHandler message 6 is removed so a
        // delayed pause from suspendBrowsing cannot fire after this resume, then the tab and page
        // are reactivated.
        isActivityVisible = true;
        uiHandler.removeMessages(6);
        if (tabManager != null) {
            tabManager.stopCurrentTab();
            tabManager.restoreCurrentTab();
        }
        if (getCurrentTab() != null)
            getCurrentTab().activatePage();
        // The URL bar state is reset only in mode 0, the non-editing mode.
        if (mainLayout != null && mainLayout.getUrlBarMode() == 0) {
            if (isRestoreRequested) {
                isRestoreRequested = false;
                return;
            }
            // A search-results title puts the address bar in mode 1; other pages use mode 0.
            if (StringUtils.isSearchResult(getCurrentTitle())) {
                addressBar.setMode(1);
                updateToolbarState(true, true);
            } else {
                addressBar.setMode(0);
                updateToolbarState(true, false);
            }
            WebViewTab tab = getCurrentTab();
            if (tab != null) {
                int process = tab.getProgress();
                // Only a finished page (100) sets its progress immediately.
                if (process == 100) {
                    addressBar.setProgressImmediate(process);
                }
            }
            if (scrawlToolbar != null && scrawlToolbar.isShown())
                scrawlToolbar.postInvalidate();
        }
        isDestroyed = false;
        isAppReady = true;
        TrafficProxy.getInstance().startMonitor();
        PeriodicTaskManager.resume(this);
        lastActiveTime = System.currentTimeMillis();
        if (isCookieSyncing)
            CookieSyncManager.getInstance().startSync();
        // A bar mode changed elsewhere in settings is applied once, and the change flag is
        // cleared.
        if (BrowserSettings.getInstance().isBarModeChanged()) {
            mainLayout.setUrlBarMode(BrowserSettings.getInstance().getBarMode());
            BrowserSettings.getInstance().setBarModeChanged(false);
        }
        CustomPrefs.getInstance().refresh();
        ErrorReporter.report(EssentialKeys.essentialKey1.addChild("020", KeyType.Once),
                AppGlobals.getSharedManager().getChannel());
        OrientationHelper.applyNamedStyle(this, getCurrentUrl());

        ScreenStateMonitor.start(this);
        if (LifecycleDispatcher.getInstance().getListener() != null)
            LifecycleDispatcher.getInstance().getListener().onResume();
        // SystemInfo.safeState becomes 1 when the safe service is enabled, else 0.
        SystemInfo.safeState = SafeServiceManager.getInstance().isEnabledSafely(this) ? 1 : 0;
        if (getCurrentTab() != null) updateUrlBar(false, getCurrentTab());
        // ResumeDelayedTask runs 3.5 s after each resume.
        mainHandler.postDelayed(new ResumeDelayedTask(this), 3500L);

        // The free-traffic tip is hidden on resume when free traffic is on and the tip is showing.
        if (BrowserSettings.getInstance().isFreeTrafficEnabled() && addressBar != null
                && addressBar.getmFreeTipView() != null
                && addressBar.getmFreeTipView().isShown())
            addressBar.hideFreeTip();

        // A stored login token makes the first-login popup unnecessary.
        if (!TextUtils.isEmpty(BrowserSettings.getInstance().getLoginToken()) && popupWindow != null
                && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Requests weather with an InitSyncCallback. Called on the first connection after none and
     * through callInitSyncCallback.
     */
    private void initSyncCallback() {
        WeatherManager.getInstance().requestWeather(this, new InitSyncCallback(this), isBrightnessSaved);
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
        // isContentEmpty is true whenever the home pager is attached, so "loading" here means the
        // home page is shown. Example: the home page on screen 0 with weather drawable id 2 gives
        // false; moving to screen 1 gives true.
        boolean loading = isContentEmpty();

        boolean hasW;
        if (WeatherUtils.sUrlBarWeatherDrawableId != 1) {
            hasW = true;
        } else {
            hasW = false;
        }

        return (!loading) || show || !hasW;
    }

    /** A download dialog closed: its keyboard goes with it. */
    public void onDialogDismissed(View view, boolean hideInput) {
        if (hideInput && view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The main screen shows a finished download's bar. */
    @Override
    public boolean canShowDownloadBar() {
        return true;
    }

    @Override
    public void onResume() {
        // The URL bar animation resumes before the browsing state, and afterResume runs after it.
        super.onResume();
        if (addressBar != null)
            addressBar.resumeAnimation();
        if (isCreated)
            resumeBrowsing();
        afterResume();

        // With free traffic on, this activity listens for SIM changes and the SIM state is read
        // again.
        if (BrowserSettings.getInstance().isFreeTrafficEnabled()) {
            SimCardInfo.getInstance().setListener(this);
            SimCardInfo.getInstance().init(this, false);
        }
        isNightMode = true;
    }

    @Override
    public void applyThemeFromPrefs() {
        super.applyThemeFromPrefs();
        // Applies the shared settings' bar mode to mainLayout when it exists.
        applyStartupState(activeSettings.getBarMode());
    }

    /**
     * Called at the end of onResume; does nothing by default.
     */
    public void afterResume() {
    }

    @Override
    public void onDestroy() {
        // Teardown order: shared helpers are released, the session is saved, receivers are
        // removed, tabs are destroyed, views are emptied, fields are cleared, and with isDestroyed
        // set, the shared services close last.
        isActive = false;

        InjectionScripts.getInstance().release();
        DownloadDialogController.getInstance().release();
        FreeTrafficRuleManager.getInstance(this).clearCache();
        VideoPlayRegManager.getInstance().release();
        TabActionDispatcher.getInstance().removeListener((TabActionListener) this);
        // The dialog cache entry is keyed by this class's name.
        DialogUtil.dialogCache.remove(getClass().getName());

        PeriodicTaskManager.destroy();

        CaptchaManager.getInstance().release();
        NavigationCardManager.getInstance().releaseResource();

        try {
            // The session is saved while the tabs still exist. A null lifecycle listener throws
            // after that, and the exception is only printed.
            finishOrSaveSession();
            LifecycleDispatcher.getInstance().getListener().onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterReceivers();
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
            if (CallbackHolder.getInstance().getCallback() != null)
                CallbackHolder.getInstance().release();
            unregisterBackgroundLinkReceiver();
            if (frequentVisitObserver != null) {
                getContentResolver().unregisterContentObserver(
                        frequentVisitObserver);
                frequentVisitObserver = null;
            }
            // saveToHome is false when restore-on-start, isFirstRun2 and tab recovery are all on;
            // otherwise it equals the tab-recovery setting. With the isFirstRun2 check in the
            // loop, snapshots go to recent history only when recovery is on, isFirstRun2 is true
            // and restore-on-start is off.
            boolean saveToHome = !settings.isRestoreOnStart() || !isFirstRun2 || !settings.isRecoverTabsEnabled()
                    ? settings.isRecoverTabsEnabled() : false;
            ArrayList<WebViewTab> tabs = tabManager.getTabs();
            if (tabs != null)
                for (WebViewTab tab : tabs) {
                    if (saveToHome && isFirstRun2) {
                        TabHistory snapshot = tab.buildSnapshot();
                        if (snapshot != null) {
                            BrowserHelper.saveRecentHistory(this, snapshot, settings,
                                    BrowserConfig.maxCount);
                        }
                    }
                    // The listener is removed first, so events fired while the tab is torn down no
                    // longer reach this activity.
                    tab.setListener(null);
                    tab.deactivatePage();
                    tab.clearCallbacks();
                    tab.destroy();
                }
            // The destroyed tabs leave the process-wide tab list, so a later start in this process
            // begins with its own tabs.
            tabManager.release();
            // A pending file chooser gets null, so the page's request completes.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            // The settings listener registered in registerBookmarkObserver is removed.
            BrowserSettings.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
            if (startupRunnable != null) {
                // The pending runnable is removed from mainLayout before that view is released.
                mainLayout.removeCallbacks(startupRunnable);
            }
            if (scrawlToolbar != null) {
                scrawlToolbar.release();
                scrawlToolbar = null;
            }
            // mainLayout is emptied and released before tabsById is cleared.
            mainLayout.removeAllViews();
            mainLayout.release();
            tabsById.clear();

            /* 释放工具栏资源 */
            footerView.removeAllViews();
            getAddressBar().removeAllViews();

            /* 清空异步任务队列 */
            uiHandler.removeCallbacksAndMessages(null);

            if (homePagerView != null) {
                homePagerView.removeAllViews();
                homePagerView.destroy();
                homePagerView.setActionListener(null);
                homePagerView = null;
            }
            SpeedDialContainer.clearEditListeners();
            if (mainLayout != null) {
                mainLayout.setActionListener(null);
                mainLayout = null;
            }
            if (footerView != null) {
                footerView.setActionListener(null);
            }
            if (tabCenterView != null) {
                tabCenterView.setActionListener(null);
                tabCenterView = null;
            }
            if (BrowserSettings.getInstance().isFreeTrafficEnabled()) {
                SimCardInfo.getInstance().setListener((ActionListener) null);
            }

            if (FreeTrafficManager.isFreeDisabled()) {
                FreeMCodeStateManager.getInstance().cancelRetry();
            }
            mainLayout = null;
            tabCenterView = null;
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
            brightnessPopup = null;
            NotificationHelper.state = VisibilityState.invisible;
            isCreated = false;
            navigationItems = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        FreeProxyUtils.callback = null;
        tabManager = null;
        // The safe service and the search receiver are released whatever happened above.
        SafeServiceManager.getInstance().unbindSafeService(this);
        SearchManager.getInstance().unregisterReceiver(this);
        super.onDestroy();
        // Only with isDestroyed set are the shared services closed: downloads are failed,
        // lifecycle objects released, and the icon database, event center and screen monitor
        // closed.
        if (isDestroyed) {
            releaseTabSwitcher();
            try {
                DownloadManager.failAllDownloads(this);
                LifecycleManager.getInstance().releaseAll();
                WebIconDatabase.getInstance().close();
                EventCenter.getInstance().release();
                ScreenStateMonitor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The global current-activity pointer is cleared only if it still refers to this
            // instance, so a newer instance keeps it.
            if (AppGlobals.currentActivity == this) {
                AppGlobals.currentActivity = null;
            }
            CallbackHolder.getInstance().setCallback(null);
            BrowserSettings.getInstance().setNavigationCardHost(null);
            isBackgroundRequest = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Starts the hot-word load unless the activity is marked destroyed; nothing is written to
        // the bundle.
        if (!isDestroyed) {
            startHotwordLoad(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug("browserActivity_onActivityResult", "requestCode=" + requestCode + "@resultCode=" + resultCode);
        // Request codes: 1 is the download path selector, 2 the file chooser, 10 the cloud center,
        // 11 speech input and 10009 the account selector.
        switch (requestCode) {
            case 1:
                if (intent != null) {
                    // The chosen path returns as a DownloadParam, and the download dialog reopens
                    // with it.
                    DownloadParam downloadParam = intent.getParcelableExtra("downloadParam");
                    if (downloadParam != null) {
                        DownloadDialogController.getInstance().showDownloadDialog(this, downloadParam);
                    }
                }
                break;
            case 2:
                // Chose a file from the file picker.
                if (uploadMessage != null) {
                    // result stays null on cancel, and null still answers the page.
                    Uri result = null;
                    if (intent != null && resultCode == RESULT_OK) {
                        result = intent.getData();
                    }
                    // A camera capture returns no intent, so the photo is read from
                    // currentPhotoPath (set by createImageCaptureIntent) and the media scanner is
                    // told about it. Example: RESULT_OK, a null intent and an existing photo file
                    // give that file's URI.
                    if (currentPhotoPath != null && result == null && intent == null && resultCode == RESULT_OK) {
                        File photoFile = new File(currentPhotoPath);
                        if (photoFile.exists()) {
                            result = Uri.fromFile(photoFile);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                        }
                    }

                    // The callback is answered and cleared so the next chooser can open.
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                    currentPhotoPath = null;
                }
                break;
            case 10:
                // An OK result from the cloud center reloads the frequent visits.
                if (resultCode == RESULT_OK && homePagerView != null) {
                    loadNavigationItems();
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    // The spoken text is URL-encoded, turned into a search URL and loaded.
                    // isRestoreRequested keeps the coming resume from resetting the URL bar.
                    String query = intent.getStringExtra("results_recognition");
                    query = StringUtils.buildSearchUrl(this, URLEncoder.encode(query), 1, 6);
                    loadUrl(query, 0, false);
                    isRestoreRequested = true;
                }
                break;

            case 10009:
                if (intent != null) {
                    QihooAccount selectedAccount = intent.getParcelableExtra("qihoo360_accounts_select_key_selected_account");

                    if (selectedAccount != null) {
                        // Fields of the selected account are copied into an AccountInfo, which is
                        // saved before the person center opens.
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.account = selectedAccount.a;
                        accountInfo.q = selectedAccount.c;
                        accountInfo.token = selectedAccount.d;
                        accountInfo.qid = selectedAccount.b;

                        QihooAccountManager.getInstance().saveAccount(this, accountInfo);

                        Intent personCenterIntent = new Intent(this, PersonCenterActivity.class);
                        startActivity(personCenterIntent);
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
        // The prompt shows only when the launch intent came from a PC connection and the prompt
        // has not been shown before.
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
            // Click ids map onto action codes handled elsewhere: layout_more to bottom-bar
            // 65536011, back to menu 66125841, the full-screen exit button to 66125828.
            case R.id.layout_more:
                handleBottomBarAction(65536011, new Object[0]);
                break;

            case R.id.back:
                handleBottomMenuAction(66125841, new Object[0]);
                break;
            case R.id.chooseCloud:
                // The path selector starts from the path in the TextView kept in the clicked
                // view's tag; its result arrives as request 1.
                Intent intent = new Intent(this, DownloadPathSelectorActivity.class);
                intent.setData(null);
                intent.putExtra("path", ((TextView) v.getTag()).getText()
                        .toString());
                startActivityForResult(intent, 1);
                break;
            // "Later" only hides the tip; close hides it and opens a new tab once it has slid out.
            case R.id.alert_later:
                hideTipView(false);
                break;

            case R.id.alert_close:
                hideTipView(true);
                break;
            case R.id.tv_refresh_reload:
                // The page tip's refresh: the tip goes and the page loads again.
                hideTipView(false);
                onAction(65601542);
                break;
            case R.id.tip_tv_checkurl:
                // The page tip's check-URL: the tip goes and the URL bar opens on the address.
                hideTipView(false);
                onAction(65601546, true);
                break;
            case R.id.exit_fullscreen_button:
                handleBottomMenuAction(66125828, new Object[0]);
                break;
            // Closing the download dialog also closes the current tab; ignoring only removes the
            // dialog view. Both report the choice using the clicked view's tag.
            case R.id.dialog_download_button_close:
                tabManager.getCurrentTab().setCustomView((View) null);
                closeTab(tabManager.getCurrentTab(), false, true, true);
                StatsReporter.report(this, (String) v.getTag(), 2, "用户关闭");
                break;
            case R.id.dialog_download_button_ignor:
                tabManager.getCurrentTab().setCustomView((View) null);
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
        // Priority order: a forced history restore, then a pending crash restore from saved URLs,
        // then the restore-on-start setting. Any exception counts as not restored.
        boolean restored = false;
        try {
            if (forceHistoryRestore) {
                restored = restoreTabsFromHistory();
            } else if (CrashHandler.getInstance().isCrashRestorePending()) {
                restored = restoreTabsFromUrls();
            } else if (BrowserSettings.getInstance().isRestoreOnStart()) {
                restored = restoreTabsFromHistory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return restored;
    }

    private void registerTabListeners() {
        AdblockStore.getInstance().bind(this);
        // Runs right after isInActionMode has restored (or passed over) the tabs saved at the last
        // exit, so the saved slots are cleared and the count starts again at one tab.
        BrowserHelper.clearAnomalyExitTabs(this);
        BrowserHelper.saveTabCount(this, 1);
    }

    @Override
    public void onThemeModeChanged(boolean isDarkTheme, int newTheme, String path) {
        super.onThemeModeChanged(isDarkTheme, newTheme, path);
        // Theme work is skipped before initState completes.
        if (isCreated) {
            applyTheme();
        }
    }

    /**
     * 夜间模式切换.
     */
    public void applyTheme() {
        // The new theme is read from the shared settings and passed to the search wrapper and the
        // footer.
        boolean isDarkTheme = AppGlobals.getSharedManager().isNightMode();
        int newTheme = AppGlobals.getSharedManager().getThemeId();
        String path = AppGlobals.getSharedManager().getThemePath();
        if (searchWrapper != null) {
            searchWrapper.applyTheme(isDarkTheme, newTheme, path);
        }

        if (footerView != null) {
            footerView.onThemeModeChanged(isDarkTheme, newTheme, path);
        }
    }

    /**
     * Handles uiHandler codes. 1 closes the current tab, 2 finishes leaving URL editing (action
     * 65601548), 4 shows a toast, 5 caches the slider's anchor rectangle again, 6 deactivates the
     * current page, 7 removes the view in obj, and 9 and 10 set weather. Exceptions are printed.
     */
    private void dispatchMessage(Message message) {
        try {
            switch (message.what) {
                case 1:
                    // Sent 200 ms after the task moved to the back, by moveToBackground and by
                    // back on a single-use tab.
                    closeTab(getCurrentTab(), false, true, true);
                    break;
                case 2:
                    onAction(65601548, new Object[0]);
                    break;
                case 4:
                    ToastManager.getInstance().showText(this, "已为您打开之前未读的网页");
                    break;
                case 5:
                    // messageViewId names the footer child the slider was opened from.
                    mainLayout.cacheVisibleRect(footerView.findViewById(messageViewId));
                    break;
                case 6:
                    try {
                        // The delayed pause from suspendBrowsing lands here; a null tab is
                        // ignored.
                        getCurrentTab().deactivatePage();
                    } catch (Exception e) {
                        // ignored
                    }
                    break;
                case 7:
                    if (mainLayout != null) {
                        mainLayout.removeView((View) message.obj);
                    }
                    break;
                case 9:
                    // Message 9 carries the weather in obj and the day count in arg1; a null
                    // weather is replaced by an empty WeatherBean. Both weather messages clear
                    // isFirstLaunch.
                    WeatherBean currentWeather = (WeatherBean) message.obj;
                    int weatherDays = message.arg1;
                    if (homePagerView != null) {
                        if (currentWeather == null) {
                            homePagerView.setWeatherInfo(new WeatherBean(), weatherDays, false);
                        } else {
                            homePagerView.setWeatherInfo(currentWeather, weatherDays, false);
                        }
                    }
                    isFirstLaunch = false;
                    break;
                case 10:
                    if (homePagerView != null) {
                        homePagerView.setWeatherInfo(new WeatherBean(), 1, true);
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
        // Builds the handler whose messages dispatchMessage and handleMessage handle.
        uiHandler = new BrowserMessageHandler(this, this, null);
    }

    public void requestHomeData() {
        // Asks for up to 6 frequent visits, delivered through uiHandler.
        AdblockStore.getInstance().loadFrequentVisits(6, uiHandler);
    }

    public void loadNavigationData() {
        AdblockStore.getInstance().loadNavigation(uiHandler);
    }

    public void updateTabList(List<FrequentVisitItem> images) {
        AdblockStore.getInstance().updateFrequentVisits(images);
    }

    /**
     * notifyForDescendants is false, so only changes reported on the frequent-visit URI itself
     * reach the observer.
     */
    private final void registerBookmarkObserver() {
        frequentVisitObserver = new FrequentVisitObserver(this);
        getContentResolver().registerContentObserver(FrequentVisitTwoContract.frequentVisitTwoUri, false, frequentVisitObserver);
        BrowserSettings.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void refreshNavigationData() {
        AdblockStore.getInstance().refreshNavigation(uiHandler);
    }

    public void cancelNavigationTasks() {
        // Removes pending frequent-visit and navigation messages (10000, 10001) from uiHandler.
        uiHandler.removeMessages(10000);
        uiHandler.removeMessages(10001);
        isPrivateMode = true;
    }

    public void loadHistoryIfNeeded() {
        if (AppState.historyData == null) {
            AdblockStore.getInstance().loadChangeDu(this);
        }
    }

    public void loadBookmarksIfNeeded() {
        if (AppState.bookmarkData == null) {
            AdblockStore.getInstance().loadWebTrafficProxy(this);
        }
    }

    public void loadCardsIfNeeded() {
        if (AppState.cardData == null) {
            AdblockStore.getInstance().loadEventValidate(this);
        }
    }

    public void loadFreeTrafficIfNeeded() {
        if (BrowserSettings.getInstance().isFreeTrafficEnabled() && AppState.freeTrafficData == null) {
            AdblockStore.getInstance().loadFreeBlackListConfig(this);
        }
    }

    public void loadRecommendations() {
        // The cached recommend ad (ads.json) goes to the home pager through message 12.
        mainHandler.obtainMessage(12, NavigationHelper.loadRecommendAd(this, "ads.json")).sendToTarget();
    }

    public void loadSearchQuery(String query) {
        // Removes the history entry for the given text, keeping the list within
        // BrowserConfig.maxCount.
        BrowserHelper.removeHistoryEntry(query, BrowserConfig.maxCount);
    }

    public UrlBarView getAddressBar() {
        return addressBar;
    }

    /**
     * Returns null with a toast at 12 tabs, so callers must check. hashCode goes to the tab
     * manager and the tab strip, and position to the strip. isPrivate shows the tab (animated when
     * isAppOpen), and isAppOpen loads about:blank. Example: createTab(-1, false, true, true)
     * creates, shows and blanks a tab.
     */
    public WebViewTab createTab(int hashCode, boolean position, boolean isPrivate,
                                       boolean isAppOpen) {
        if (tabManager != null && tabManager.getTabCount() == 12) {
            ToastManager.getInstance().show(this, R.string.too_many_webpages);
            return null;
        }

        if (tabManager == null)
            tabManager = TabManager.getInstance();

        WebViewTab webView = tabManager.createTab(hashCode, this);
        webView.setListener(this);
        // Registered by hash id so tab switcher actions can find it.
        tabsById.put(webView.getHashId(), webView);

        if (tabCenterView != null) {
            tabCenterView.addTab(webView.getHashId().intValue(), hashCode, position);
        }

        if (isPrivate) {
            showTab(webView, isAppOpen);
        }

        if (isAppOpen) {
            webView.loadUrl("about:blank", 0);
        }

        // The footer count shows its badge only with more than one tab.
        boolean visi = tabManager.getTabCount() > 1;
        footerView.setTabCount(tabManager.getTabCount(), visi);
        return webView;
    }

    /**
     * Steps the current tab one page forward (the forward button).
     */
    public void stopCurrentTab() {
        WebViewTab current = tabManager.getCurrentTab();
        if (current != null)
            current.padNumberUnused(1);
    }

    /**
     * Arguments are passed on in a different order: isAppOpen becomes createTab's show flag,
     * isPrivate its blank-load flag, hashCode the load state, and position applyTabConfig's last
     * flag. Example: the background open in dispatchNavigationEvent, (url, false, true, true, 20),
     * makes an unshown tab, loads about:blank, then loads the URL with state 20.
     */
    @Override
    public void loadUrlInNewTab(String url, boolean isAppOpen,
                                boolean position, boolean isPrivate, int hashCode) {
        DialogUtil.dismissPrompt();
        WebViewTab sub = createTab(-1, true, isAppOpen, isPrivate);
        if (sub == null) {
            return;
        }
        applyTabConfig(sub, url, hashCode, position);

        // The strip entry is updated only while the strip is attached.
        if (((View) tabCenterView).getParent() != null) {
            tabCenterView.setTabUrl(sub.getHashId(), url);
        }
    }

    @Override
    public String getCurrentUrl() {
        // Returns an empty string when there is no tab.
        String current = "";
        WebViewTab mTab = null;
        if (tabManager != null)
            mTab = tabManager.getCurrentTab();
        if (mTab != null) {
            current = mTab.getCurrentUrl();
        }

        return current;
    }

    public String getCurrentTitle() {
        String current = "";
        WebViewTab mTab = null;
        if (tabManager != null)
            mTab = tabManager.getCurrentTab();
        if (mTab != null) {
            current = mTab.getCurrentTitle();
        }
        return current;
    }

    public WebViewTab getCurrentTab() {
        WebViewTab mTab = null;
        if (tabManager != null)
            mTab = tabManager.getCurrentTab();
        return mTab;
    }

    /**
     * Closes every tab except mTab, one neighbour per pass. Example, mTab without a parent among
     * four tabs at position 1: the tab at 2 closes, then the new tab at 2, then the one at 0,
     * leaving mTab alone. mTab's history is cleared on each pass and, unless isPrivate, it loads
     * about:blank.
     */
    public synchronized void closeOtherTabs(WebViewTab mTab,
                                            boolean isPrivate) {
        if (mTab == null || tabManager == null) {
            return;
        }
        int size = tabManager.getTabs().size();
        if (size > 1) {
            for (int i = 0; i < size - 1; i++) {
                WebViewTab controller = findNeighborTab(mTab);
                if (controller != null) {
                    int id = controller.getHashId();
                    // Each closed tab is removed from the strip, the layout, the manager and
                    // tabsById, and unlinked from its children and parent.
                    controller.setClosing(true);
                    tabCenterView.removeTab(id, false);
                    mainLayout.removeView(controller.getContainerView());
                    tabManager.removeTab(controller);
                    tabsById.remove(id);

                    ArrayList<WebViewTab> subtabsList = controller.getChildTabs();
                    if (subtabsList != null) {
                        for (WebViewTab subtab : subtabsList) {
                            subtab.setParentTab((WebViewTab) null);
                        }
                    }
                    WebViewTab parentTab = controller.getParentTab();
                    if (parentTab != null && parentTab.getChildTabs() != null) {
                        parentTab.getChildTabs().remove(controller);
                    }
                    footerView.setTabCount(tabManager.getTabCount(), false);
                    // With recovery on and no-trace off, the closed tab's snapshot is kept for
                    // abnormal-exit restore.
                    if (settings.isRecoverTabsEnabled() && !settings.isNoTraceMode())
                        saveAnomalyExitTab(controller.buildSnapshot());
                    // Blank tabs are not dropped from the saved tabs here.
                    if (!controller.isCurrentUrlBlank())
                        SavedTabStore.removeTab(this, controller.hashCode(),
                                tabManager.getCurrentTabIndex());
                    // The listener is cleared before the tab is deactivated and destroyed.
                    controller.setListener(null);
                    controller.deactivatePage();
                    controller.destroy();
                }
                mTab.clearHistory();
                if (!isPrivate)
                    mTab.loadUrl("about:blank", 0);
            }
        } else if (size == 1) {
            mTab.clearHistory();
            if (!isPrivate)
                mTab.loadUrl("about:blank", 0);
        }
    }

    private SearchWrapper recommendSearch;
    private View stopLoadingButton;

    /**
     * Closes one tab. animation applies to the strip removal; with showWhenEmpty false the
     * neighbour is not selected. With no neighbour a blank tab is created and shown.
     */
    public void closeTab(WebViewTab parentController, boolean animation,
            boolean showWhenEmpty,
            boolean clickCloseButton) {
        if (parentController != null) {
            final int tabId = parentController.getHashId();
            // stop loading before unbinding the view
            parentController.stopCurrentPage(false);

            tabCenterView.removeTab(tabId, animation);
            mainLayout.removeView(parentController.getContainerView());

            // find the neighbor before removing, it needs the parent info
            final WebViewTab neighborTab = findNeighborTab(parentController);
            // remove the tab
            tabManager.removeTab(parentController);
            tabsById.remove(tabId);

            // The neighbour is selected, and its URL's orientation style applied, only when
            // showWhenEmpty is true.
            if (neighborTab != null) {
                if (showWhenEmpty) {
                    selectTab(neighborTab);
                    OrientationHelper.applyNamedStyle(this,
                            neighborTab.getCurrentUrl());
                }
            } else {
                // no more tabs, open a new one
                createTab(-1, false, true, true);
                mainLayout.hideBottomSlider(false);
                OrientationHelper.applyDefaultStyle(this);
            }

            ArrayList<WebViewTab> children = parentController.getChildTabs();
            if (children != null) {
                // detach the children
                for (WebViewTab webViewController : children) {
                    webViewController.setParentTab(null);
                }
            }
            // detach from the parent
            WebViewTab parent = parentController.getParentTab();
            if (parent != null && parent.getChildTabs() != null) {
                parent.getChildTabs().remove(parentController);
            }

            // update windows count
            footerView.setTabCount(tabManager.getTabCount(), false);

            // clean up the tab's snapshot
            if (settings.shouldClearSnapshots() && !parentController.isCurrentUrlBlank()) {
                // showNotice keeps the snapshot in recent history, capped at
                // BrowserConfig.maxCount; blank tabs are not kept.
                showNotice(parentController.buildSnapshot());
            }

            // No-trace mode leaves the saved-tab store untouched.
            if (!settings.isNoTraceMode()) {
                SavedTabStore.removeTab(this, parentController.hashCode(),
                        tabManager.getCurrentTabIndex());
            }
            parentController.setListener(null);
            parentController.deactivatePage();
            parentController.destroy();
        }
    }

    public void showNotice(TabHistory item) {
        if (item != null) {
            BrowserHelper.saveRecentHistory(this, item, settings, BrowserConfig.maxCount);
        }
    }

    /**
     * The footer binds the current tab's state, which is null when there is no tab.
     */
    private final void refreshPreview() {
        if (tabManager != null) {
            WebViewTab tc = tabManager.getCurrentTab();
            footerView.bindPageState(tc);
        }
    }

    /**
     * Shares a screenshot of the current page, or on the home page a stored home image.
     */
    public final void shareScreenshot() {
        Resources res = getResources();

        String message = res.getString(R.string.share_home_message);
        WebViewTab mWebViewController = tabManager.getCurrentTab();
        String subject = res.getString(R.string.share_action);
        String shareUrl = res.getString(R.string.default_url);

        // Default file for the home share image in app storage.
        File image = getFileStreamPath("share_home_img.jpg");

        if (mWebViewController != null
                && !StringUtils.isEmptyUrl(mWebViewController.getCurrentUrl())) {
            message = res.getString(
                    R.string.share_screenshot_message,
                    mWebViewController.getCurrentTitle());
            View v = getWindow().getDecorView();
            // The page is captured together with the footer and saved under a fresh unique name,
            // so earlier shares are not overwritten.
            Bitmap screenShotBit = BitmapHelper.captureVisibleView(
                    getCurrentTab().getCurrentPage(),
                    v,
                    footerView);
            String screenshotName = createShareImageName();
            image = getFileStreamPath(screenshotName);
            // The file is created empty before the bitmap is saved into it.
            if (image != null && !image.exists()) {
                try {
                    image.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BinaryFileUtils.saveBitmap(getApplicationContext(), null, screenshotName,
                    screenShotBit);

            String mCurrentUrl = mWebViewController.getCurrentUrl();
            // For this one exact URL the share subject is the page's title. It
            // falls back to the URL when that text is empty. For every other page the subject is
            // the URL itself.
            if (mCurrentUrl.equals("http://m.jokes.example/joke?m#!viewpic")) {
                subject = mWebViewController.getCurrentTitle();
                if (TextUtils.isEmpty(subject)) {
                    subject = mCurrentUrl;
                }
            } else {
                subject = mCurrentUrl;
            }

            // From here the argument named shareUrl carries the page title.
            shareUrl = mWebViewController.getCurrentTitle();
        } else {
            // The bundled home image is decoded and stored only when its file does not exist yet.
            if (image == null || !image.exists()) {
                Bitmap screenShotBit = BitmapFactory.decodeResource(getResources(),
                        R.drawable.share_home_img);
                BinaryFileUtils.storeBitmap(getApplicationContext(), null, "share_home_img.jpg",
                        screenShotBit);
            }
        }

        if (image != null) {
            // The share goes out with the image path and type 8.
            ShareUtil2.shareFile(this, shareUrl, message, subject, image.getAbsolutePath(),
                    8);
        }
    }

    /**
     * A random UUID followed by the current time in ms, e.g. <uuid>1234567890123.jpg, so two
     * captures get different names.
     */
    private String createShareImageName() {
        return UUID.randomUUID().toString() + System.currentTimeMillis()
                + ".jpg";
    }

    /**
     * Shows a tab with animation.
     */
    public void selectTab(WebViewTab webViewController) {
        showTab(webViewController, true);
    }

    // 切换标签页
    public void showTab(WebViewTab wvc, boolean animation) {
        if (wvc == null) {
            return;
        }
        // hide FullScreen mode
        if (tabManager.getCurrentTab() != null) {
            tabManager.getCurrentTab().setFullScreenMode(false);
        }

        // set current
        tabManager.setCurrentTab(wvc);
        wvc.setFullScreenMode(true);
        // An empty URL with animation shows the home pager for the tab; otherwise the tab's own
        // view is shown.
        if (StringUtils.isEmptyUrl(wvc.getCurrentUrl()) && animation) {
            // show animation
            showPageView(homePagerView, wvc, 0, settings.isFullScreen());
        } else {
            showTabContent(wvc, 0, settings.isFullScreen(), true);
        }

        try {
            // A connectivity view inside the page gets the current configuration; any failure is
            // logged.
            View v = getCurrentTab().getCurrentPage().getView().findViewById(R.id.content);
            if (v instanceof ConnectivityView) {
                ((ConnectivityView) v).onConfigurationChanged(getResources().getConfiguration());
            }
        } catch (Exception e) {
            Logger.error(BrowserActivity.class.getSimpleName(), e.getMessage());
        }

        // The current index is saved unless no-trace mode is on.
        if (!settings.isNoTraceMode()) {
            SavedTabStore.saveCurrentTabIndex(this, tabManager.getCurrentTabIndex());
        }

        // The main layout progress jumps to the tab's progress.
        int progress = wvc.getProgress();
        mainLayout.setProgressImmediate(progress);
        // The tab strip is updated only while tabCenterView is attached to a parent.
        if (((View) tabCenterView).getParent() != null) {
            tabCenterView.setActiveTab(wvc.getHashId());
        }
        refreshPreview();
    }

    /**
     * An empty URL gives the home state: progress 0, about:blank shown, refresh icon 1, page
     * switcher hidden. Any other URL shows the page switcher as its setting says when the home
     * pager is detached.
     */
    private void updateTabUi(WebViewTab webViewController, String url) {
        if (addressBar != null) {
            addressBar.setNightIconVisibility(StringUtils.isEmptyUrl(url));
        }

        if (StringUtils.isEmptyUrl(url)) {
            if (mainLayout != null) {
                mainLayout.setProgress(0);
            }
            if (addressBar != null) {
                addressBar.setShowUrl("about:blank");
                addressBar.updateRefreshIcon(1);
            }
            setPageSwitcherVisible(false);
        } else {
            if (homePagerView != null && homePagerView.getParent() == null) {
                setPageSwitcherVisible(BrowserSettings.getInstance().isPageSwitcherEnabled());
            }

            String loadUrl = null;
            // The address bar shows the title for special pages and the URL once loading has
            // finished. While loading, it shows BrowserConfig.titleText.
            if (StringUtils.isSpecialUrl(WebViewTab.getPageUrl(webViewController.getCurrentPage()))) {
                loadUrl = webViewController.getCurrentTitle();
            } else if (webViewController != null && !webViewController.isCurrentPageReady()) {
                loadUrl = webViewController.getCurrentUrl();
            } else {
                loadUrl = BrowserConfig.titleText;
            }
            if (addressBar != null) {
                addressBar.setShowUrl(loadUrl);
            }
        }
        // With safe check on and a real URL, the tab's verify status and type go to the URL bar,
        // and the home header shows for a positive status. A status of -1 shows -103 and hides the
        // header.
        if (settings.isSafeCheckEnabled() && !webViewController.isCurrentUrlBlank() && !StringUtils.isEmptyUrl(url)) {
            if (addressBar != null) {
                addressBar.updateVerifyStatus(webViewController.getCurrentVerifyStatus(),
                        webViewController.getCurrentVerifyType(),
                        TextUtils.isEmpty(url) ? getCurrentUrl() : url);
            }
            updateHomeHeader(StringUtils.isEmptyUrl(url) ? false : webViewController.getCurrentVerifyStatus() > 0);
        } else if (webViewController.getCurrentVerifyStatus() == -1) {
            if (addressBar != null) {
                addressBar.updateVerifyStatus(-103,
                        -103,
                        TextUtils.isEmpty(url) ? getCurrentUrl() : url);
            }
            updateHomeHeader(false);
        }
        refreshPreview();

        // The URL bar is updated without animation, and the page switcher is checked again at the
        // end.
        updateUrlBar(false, webViewController);

        if (homePagerView != null && homePagerView.getParent() == null) {
            setPageSwitcherVisible(BrowserSettings.getInstance().isPageSwitcherEnabled());
        }
    }

    /**
     * Applies full screen to the bars and the stop-loading overlay. In full screen, the home pager
     * keeps the footer, while a page in mode 0 gets the exit button and loses the footer and
     * slider. Outside full screen, the footer shows.
     */
    private void updateUrlBar(boolean useAnime, WebViewTab webViewController) {
        if (mainLayout != null) {

            boolean fullScreen = settings.isFullScreen();
            boolean isHomeViewShown = homePagerView != null && homePagerView.getParent() != null;

            if (fullScreen) {
                if (isHomeViewShown) {
                    mainLayout.showFooter(useAnime, false);
                    BrowserUtils.setFullScreen(true, this);
                } else if (mainLayout.getUrlBarMode() == 0) {
                    ensureFullScreenExitButton();
                    mainLayout.hideFooter(useAnime);
                    mainLayout.hideBottomSlider(useAnime);
                    BrowserUtils.setFullScreen(true, this);
                }
            } else {
                mainLayout.showFooter(useAnime, false);
                BrowserUtils.setFullScreen(false, this);
            }

            // pageLoading holds isCurrentPageReady. The overlay is removed when the page leaves
            // that state or the home pager is attached. A new stop button is added only in full
            // screen, in that state, with the pager detached and no button already attached.
            if (mainLayout.getUrlBarMode() == 0) {
                boolean pageLoading = webViewController.isCurrentPageReady();
                if ((stopLoadingButton != null && stopLoadingButton.getParent() != null)
                        || !settings.isFullScreen()
                        || !pageLoading || homePagerView == null || homePagerView.getParent() != null) {
                    if ((!pageLoading && stopLoadingButton != null && stopLoadingButton.getParent() != null)
                            || (homePagerView != null && homePagerView.getParent() != null)) {
                        mainLayout.setOverlayView(null, true);
                    }
                } else {
                    // show the stop loading button while the page loads in full screen
                    stopLoadingButton = createStopLoadingButton();
                    if (stopLoadingButton.getParent() == null) {
                        mainLayout.setOverlayView(stopLoadingButton, true);
                    }
                }
            }
        }
    }

    /**
     * The stop button clicks into onClick and is wrapped in a floating container tagged
     * "full_screen_stop_loading"; refreshFloatingButtons later applies its default params again.
     */
    public final View createStopLoadingButton() {
        final ImageView stopLoading = new ImageView(this);
        stopLoading.setId(R.id.stop_loading);
        stopLoading.setImageResource(R.drawable.urlbar_stop);
        stopLoading.setOnClickListener(this);
        return BrowserHelper.wrapWithContainer(stopLoading,
                FloatingContainer.getFullScreenStopLoadingBtnDefaultParams(),
                "full_screen_stop_loading", mainLayout);
    }

    /*
     * find the next tab
     */
    private WebViewTab findNeighborTab(WebViewTab controller) {
        WebViewTab neighborController = null;
        if (controller == null) {
            return null;
        }

        // A child tab moves to a sibling: the next one, or the previous when it is last. Example:
        // with children [A, B, C], closing C gives B and closing A gives B; a parent with only
        // this child is returned itself.
        neighborController = controller.getParentTab();
        if (neighborController != null) {
            ArrayList<WebViewTab> children = neighborController.getChildTabs();
            int count = children.size();
            if (count > 1) {
                int index = children.indexOf(controller);
                if (index + 1 == count) {
                    neighborController = children.get(index - 1);
                } else {
                    neighborController = children.get(index + 1);
                }
            }
        } else {
            // Without a parent, the choice is based on the closed tab's own position in
            // tabManager. With 4 tabs, position 3 gives tab 2 and position 1 gives tab 2.
            // One tab or fewer returns null, which makes closeTab open a new tab.
            if (tabManager.getTabCount() <= 1) {
                return null;
            }
            int index = tabManager.getTabs().indexOf(controller);
            if (index + 1 > tabManager.getTabCount() - 1) {
                neighborController = tabManager.getTabAt(index - 1);
            } else {
                neighborController = tabManager.getTabAt(index + 1);
            }
        }
        return neighborController;
    }

    /**
     * Tab switcher actions: 66060289 closes a tab by id, 66060292 opens a new tab, 66060293
     * selects by id, 66060295 closes the others and 66060296 closes the switcher. Unreadable
     * arguments fall back to defaults rather than failing.
     */
    private final Object handleTabSwitcherAction(int what, Object... args) {

        switch (what) {
            case 66060289: {
                int tabId;
                try {
                    // args[0] is the tab id; -1 closes nothing.
                    tabId = (Integer) args[0];
                } catch (Exception ex) {
                    ex.printStackTrace();
                    tabId = -1;
                }
                WebViewTab closingTab;
                if (tabId != -1 && tabManager != null) {
                    closingTab = tabManager.findTabById(tabId);
                } else {
                    closingTab = null;
                }
                if (closingTab != null) {
                    // The strip animates the removal only when other tabs remain; args[1] is
                    // passed as showWhenEmpty.
                    if (tabManager != null && tabManager.getTabCount() <= 1) {
                        closeTab(closingTab, false, ((Boolean) args[1]).booleanValue(), true);
                    } else {
                        closeTab(closingTab, true, ((Boolean) args[1]).booleanValue(), true);
                    }

                    // The URL bar then follows the new current page: the home state for an empty
                    // URL; otherwise refresh icon 2 and, outside full screen, the header and
                    // content margin.
                    if (StringUtils.isEmptyUrl(getCurrentUrl())) {
                        updateToolbarState(false, true);
                        if (addressBar != null) {
                            addressBar.updateRefreshIcon(1);
                        }
                        break;
                    }
                    if (addressBar != null) {
                        addressBar.updateRefreshIcon(2);
                    }
                    if (!settings.isFullScreen() && mainLayout != null) {
                        mainLayout.showHeader(false, false);
                        mainLayout.updateContentMargin(false, false);
                    }
                }
                break;
            }

            case 66060292: {
                int requestCode = -1;
                boolean removeIncognito;
                try {
                    // args[0] becomes the new tab's hash code, and args[1] picks the path.
                    requestCode = (Integer) args[0];
                    removeIncognito = (Boolean) args[1];
                } catch (Exception ex) {
                    ex.printStackTrace();
                    removeIncognito = false;
                }
                // With args[1] true, the tab is made without being shown, then set current, marked
                // on screen and blanked directly. Otherwise the slider closes, the layout resets
                // and a shown blank tab is made.
                if (removeIncognito) {
                    WebViewTab childController =
                            createTab(requestCode, false,
                                    false, false);
                    if (childController != null) {
                        tabManager.setCurrentTab(childController);
                        childController.setFullScreenMode(true);
                        childController.loadUrl("about:blank", 0);
                    }
                    break;
                }
                mainLayout.hideBottomSlider(false);
                mainLayout.reset();
                if (createTab(-1, true, true, true) != null) {
                    OrientationHelper.applyDefaultStyle(this);
                }

                if (StringUtils.isEmptyUrl(getCurrentUrl())) {
                    updateToolbarState(false, true);
                    if (addressBar != null) {
                        addressBar.updateRefreshIcon(1);
                    }
                    break;
                }
                if (addressBar != null) {
                    addressBar.updateRefreshIcon(2);
                }
                break;
            }

            case 66060293: {
                WebViewTab tabController;
                try {
                    // Looks the tab up in tabsById by args[0].
                    tabController = this.tabsById.get(((Integer) args[0]).intValue());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    tabController = null;
                }
                if (null != tabController) {
                    selectTab(tabController);
                    OrientationHelper.applyNamedStyle(
                            this,
                            tabController.getCurrentUrl());
                }
                if (mainLayout != null) {
                    mainLayout.hideBottomSlider(false);
                }

                if (StringUtils.isEmptyUrl(getCurrentTitle())) {
                    updateToolbarState(false, true);
                    if (addressBar != null) {
                        addressBar.updateRefreshIcon(1);
                    }
                    break;
                }
                if (addressBar != null) {
                    // Refresh icon 3 when the page reports ready, else 2.
                    if (tabController != null && tabController.isCurrentPageReady()) {
                        addressBar
                                .updateRefreshIcon(3);
                    } else {
                        addressBar
                                .updateRefreshIcon(2);
                    }
                }
                if (!settings.isFullScreen()) {
                    mainLayout.showHeader(false, false);
                }
                break;
            }

            case 66060295: {
                boolean isIncognito;
                try {
                    // args[0] is passed to closeOtherTabs as isPrivate; an unreadable value counts
                    // as false.
                    isIncognito = (Boolean) args[0];
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isIncognito = false;
                }
                closeOtherTabs(tabManager.getCurrentTab(), isIncognito);
                mainLayout.hideBottomSlider(false);
                break;
            }

            case 66060296: {
                boolean onlyShowIncLastView;
                try {
                    // args[0] decides the reset; an unreadable value counts as true.
                    onlyShowIncLastView = (Boolean) args[0];
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onlyShowIncLastView = true;
                }
                restoreLayout(false, onlyShowIncLastView);
                break;
            }

            default:
                break;
        }
        return null;
    }

    private final Object handleLoadUrlAction(int what, Object... args) {
        switch (what) {
            case 66191361:
                // Loads args[0] with true as the third argument. handlePageLoadAction does the same with false.
                loadUrl((String) args[0], 0, true);
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * Starts one HotwordLoadTask while loadTask is null; finishOrSaveSession cancels it. The
     * bundle is not used.
     */
    public void startHotwordLoad(Bundle initSettings) {
        if (loadTask == null) {
            loadTask = new HotwordLoadTask(this);
            loadTask.execute();
        }
    }

    private final Object handleHotwordAction(int what, Object... args) {
        switch (what) {
            // 66256903 leaves URL editing through 65601547, 66256904 puts hot words on the home
            // pager, and 66256905 and 66256906 show and hide the recommend view.
            case 66256903:
                onAction(65601547, new Object[0]);
                break;

            case 66256904:
                HotwordModel model = ((HotwordModel) args[0]);
                if (homePagerView != null) {
                    homePagerView.setHotWords(model);
                }
                break;

            case 66256905:
                showRecommendView(false);
                break;

            case 66256906:
                hideRecommendView(false);
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * isFirstLaunch here is the parameter, not the static field. The brightness callback is set on
     * every call, but the popup part runs once: with automatic brightness on and no popup yet, the
     * system brightness is saved, a popup shows over the footer, and the automatic flag is turned
     * off.
     */
    private void initBrightnessAndSearch(boolean isFirstLaunch) {
        CallbackHolder.getInstance().setCallback(
                new BrightnessCallback(this));
        if (BrowserSettings.getInstance().isBrightnessAuto()
                && brightnessPopup == null) {
            try {
                int mBrightness = Settings.System.getInt(
                        getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
                BrowserSettings.getInstance().saveBrightness(mBrightness);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            brightnessPopup = new BrightnessPopupView(this,
                    isFirstLaunch);
            brightnessPopup.show(footerView, StringUtils.isEmptyUrl(getCurrentUrl()));
            BrowserSettings.getInstance().setBrightnessAuto(false);
        }
    }

    /**
     * Needs the primary navigation model. The search wrapper is built once (collapsed, source 0)
     * and reused until hideRecommendView drops it.
     */
    public void showRecommendView(boolean useanim) {
        if (AppConfigState.primaryModel != null && AppConfigState.primaryModel.models != null) {
            if (recommendSearch == null) {
                recommendSearch = new SearchWrapper(this);
                recommendSearch.setExpanded(false);
                recommendSearch.setSearchCallback(this);
                recommendSearch.setSearchSource(0);
            }
            try {
                // The hot words come from the model entry "reci" through SearchManager; a value of
                // the wrong type throws and is logged.
                HotwordModel hotWordModel = (HotwordModel) AppConfigState.primaryModel.models
                        .get("reci");
                SearchManager.getInstance().setHotword(hotWordModel);
                recommendSearch
                        .setHotwords(SearchManager.getInstance()
                                .getHotword());
                View view = recommendSearch.getView();
                if (view != null && mainLayout != null) {
                    // An attached view is removed first, so setSearchView always gets a detached
                    // view.
                    if (view.getParent() != null) {
                        mainLayout.removeSearchView(view);
                    }
                    mainLayout.setSearchView(view);
                    // With animation, the view fades in from 0.1 to full alpha over 400 ms.
                    if (useanim) {
                        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(400);
                        view.startAnimation(animation);
                    }

                    recommendSearch.showKeyboard();
                    recommendSearch.toggleTab();
                }
            } catch (Exception e) {
                Logger.error(BrowserActivity.class.getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Any typed text is cleared before the search view is removed.
     */
    private void clearUrlAndHide(View view) {
        UrlEditText urlEditText = (UrlEditText) view.findViewById(R.id.search_url);
        if (urlEditText != null) {
            if (urlEditText.getText().length() > 0) {
                urlEditText.getText().clear();
            }
        }
        mainLayout.removeSearchView(view);
    }

    /**
     * Hides the keyboard, then removes the view at once or after a 400 ms fade whose listener
     * removes it. recommendSearch is dropped only when both the view and the layout existed, so
     * the next show builds a new wrapper.
     */
    public void hideRecommendView(boolean useanim) {
        if (recommendSearch != null) {
            recommendSearch.hideKeyboard();
            View view = recommendSearch.getView();
            if (view != null && mainLayout != null) {
                if (useanim) {
                    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
                    animation.setFillAfter(true);
                    animation.setDuration(400);
                    animation.setAnimationListener(new HideSearchAnimationListener(this, view));
                    view.startAnimation(animation);
                } else {
                    clearUrlAndHide(view);
                }

                if (recommendSearch != null) {
                    recommendSearch = null; // recycle search instance
                }
            }
        }
    }

    /**
     * Opens the grid tab switcher with a shrinking animation; does nothing if it is already shown.
     */
    public void toggleTabSwitcher() {
        if (isTabSwitcherShown()) {
            return;
        }

        // A switcher built for the other orientation is released and rebuilt; one with the same
        // orientation is refreshed.
        boolean orientationChanged = tabSwitcher != null
                && tabSwitcher.isPortrait() != (getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT);
        if (orientationChanged) {
            releaseTabSwitcher();
        }

        if (tabSwitcher == null) {
            tabSwitcher = new TabSwitcherViewWrapper(this, tabManager,
                    mainLayout, homePagerView);
            tabSwitcher.setListener(BrowserActivity.this);
        } else {
            tabSwitcher.refresh();
        }

        setPageSwitcherVisible(false);

        final View tabsViewBase = tabSwitcher.getRootView();
        if (tabsViewBase != null && mainLayout != null) {
            if (tabsViewBase.getParent() != null) {
                mainLayout.removeTabSwitcher(tabsViewBase);
            }

            mainLayout.setTabSwitcherView(tabsViewBase);
            // pendingRefresh is false while the switcher is shown; restoreLayout sets it back to
            // true.
            mainLayout.pendingRefresh = false;

            // isHomePage and isNeedShift choose the animation pivots.
            final boolean isHomePage = isContentEmpty();
            final boolean isNeedShift = isContentAtTop(); // content is at top

            WebViewTab controller = getCurrentTab();
            if (controller != null) {
                // The current tab is disabled when its content sits at the top. A page with a URL
                // is also deactivated and hidden, and restoreLayout later activates every tab
                // again.
                controller.setEnabled(!isNeedShift);
                try {
                    if (!StringUtils.isEmptyUrl(controller.getCurrentUrl())) {
                        controller.deactivatePage();
                        controller.setHidden(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The scale runs from full size to the switcher's content scale over 300 ms; in full
            // screen on a page, the vertical pivot is the switcher's bottom offset.
            final float contentScaleX = tabSwitcher.getContentScaleX();
            final float contentScaleY = tabSwitcher.getContentScaleY();
            final float pivotX = tabSwitcher.getPivotX(!isHomePage && !isNeedShift);
            float pivotY = tabSwitcher.getPivotY(!isHomePage);
            if (settings == null) {
                settings = BrowserSettings.getInstance();
            }
            if (settings.isFullScreen() && !isHomePage) {
                pivotY = tabSwitcher.getBottomOffset();
            }
            ScaleAnimation anime = new ScaleAnimation(1.0f, contentScaleX, 1.0f, contentScaleY,
                    Animation.RELATIVE_TO_SELF, pivotX,
                    Animation.RELATIVE_TO_SELF, pivotY);
            anime.setDuration(300);
            anime.setInterpolator(new AccelerateDecelerateInterpolator());

            View animateView = null;
            // The home pager is animated when content is empty; otherwise the layout's content is.
            if (isContentEmpty()) {
                animateView = homePagerView;
            } else {
                animateView = mainLayout.getContent();
                if (animateView instanceof TouchInterceptFlipper) {
                    try {
                        // drop the software layer before animating
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            View currentView = ((TouchInterceptFlipper) animateView).getCurrentView();

                            if (currentView != null && currentView.getLayerType() == View
                                    .LAYER_TYPE_SOFTWARE) {
                                currentView.setLayerType(View.LAYER_TYPE_NONE, null);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // ShowTabRunnable is only posted, so it runs after this method returns, by which time
            // the listener below is set on anime.
            uiHandler.post(new ShowTabRunnable(this, animateView, anime));
            anime.setAnimationListener(new TabSwitcherAnimationListener(this));
            // hide the header
            final View header = mainLayout.getHeaderView();
            // Header and footer leave according to the switcher's mode, all over 300 ms. Mode 0
            // slides them out; mode 1 fades the header to 0 (disabling it) and the footer to 0.3;
            // mode 2 slides and fades both. The header is left alone when the content is at the
            // top and the header is already hidden.
            final int mode = tabSwitcher.getHeaderFooterMode();
            if (header != null && (!isNeedShift || !isHeaderHidden())) {

                if (mode == 0) {
                    ViewCompat.animate(header).translationY(-header.getHeight()).setDuration(300);
                } else if (mode == 1) {
                    ViewCompat.animate(header).alpha(0.0f).setDuration(300);
                    header.setEnabled(false);
                } else if (mode == 2) {
                    ViewCompat.animate(header).translationY(-header.getHeight()).alpha(0.0f)
                            .setDuration(300);
                }
            }
            final View footer = mainLayout.getFooterView();
            if (footer != null) {
                if (mode == 0) {
                    ViewCompat.animate(footer).translationY(footer.getHeight()).setDuration(300);
                } else if (mode == 1) {
                    ViewCompat.animate(footer).alpha(0.3f).setDuration(300);
                } else if (mode == 2) {
                    ViewCompat.animate(footer).translationY(footer.getHeight()).alpha(0.0f)
                            .setDuration(300);
                }
            }
        }
    }

    /**
     * Content counts as at the top when its top margin is 0. With a translucent status bar, it
     * must instead equal mainLayout.getTopY(). The layout params are cast to FrameLayout params.
     */
    public boolean isContentAtTop() {
        boolean isTop = false;
        if (mainLayout != null) {
            View contentView = mainLayout.getContent();
            if (contentView != null && contentView instanceof TouchInterceptFlipper) {
                int topMargin = ((FrameLayout.LayoutParams) contentView.getLayoutParams())
                        .topMargin;
                if (StatusBarUtil.isTranslucent(this)) {
                    isTop = topMargin == mainLayout.getTopY();
                } else {
                    isTop = topMargin == 0;
                }
            }
        }
        return isTop;
    }

    /**
     * Any non-zero translation counts as hidden.
     */
    private boolean isHeaderHidden() {
        boolean bHiden = false;
        if (mainLayout != null) {
            bHiden = mainLayout.getmHeader().getTranslationY() != 0.0f;
        }
        return bHiden;
    }

    /**
     * With anime true, the work is handed to tabSwitcher.closeCurrentTab and nothing else runs here.
     * Otherwise the switcher is detached directly. With reset, header and footer snap back with
     * zero duration, mirroring the modes in toggleTabSwitcher.
     */
    public void restoreLayout(boolean anime, boolean reset) {
        if (mainLayout != null) {
            mainLayout.setEnabled(true);
        }
        if (tabSwitcher != null) {
            if (anime) {
                tabSwitcher.closeCurrentTab();
            } else {
                if (tabSwitcher.getRootView() != null) {
                    if (mainLayout != null) {
                        mainLayout.removeTabSwitcher(null);
                        // The layout background follows night mode.
                        mainLayout.setBackgroundResource(ThemeManager.getInstance().isNightMode()
                                ? R.drawable.main_activity_bottom_bg_night
                                : R.drawable.main_activity_bottom_bg);
                        // pendingRefresh is set again once the switcher is removed.
                        mainLayout.pendingRefresh = true;
                    }
                }

                if (reset) {
                    final int mode = tabSwitcher.getHeaderFooterMode();
                    if (mainLayout != null) {
                        final View header = mainLayout.getHeaderView();
                        if (header != null) {
                            if (mode == 0) {
                                ViewCompat.animate(header).translationY(0).setDuration(0);
                            } else if (mode == 1) {
                                ViewCompat.animate(header).alpha(1.0f).setDuration(0);
                            } else if (mode == 2) {
                                ViewCompat.animate(header).translationY(0).alpha(1.0f)
                                        .setDuration(0);
                            }

                        }

                        final View footer = mainLayout.getFooterView();
                        if (footer != null) {
                            if (mode == 0) {
                                ViewCompat.animate(footer).translationY(0).setDuration(0);
                            } else if (mode == 1) {
                                ViewCompat.animate(footer).alpha(1.0f).setDuration(0);
                            } else if (mode == 2) {
                                ViewCompat.animate(footer).translationY(0).alpha(1.0f)
                                        .setDuration(0);
                            }
                        }
                    }
                }

                if (settings == null) {
                    settings = BrowserSettings.getInstance();
                }
                // In full screen on a page, the exit button is brought to the front.
                final boolean fullScreen = settings.isFullScreen();
                if (fullScreen && mainLayout != null && !isContentEmpty()) {
                    mainLayout.bringFullScreenExitToFront();
                }

                if (homePagerView != null && homePagerView.getParent() == null && !isContentEmpty()) {
                    setPageSwitcherVisible(BrowserSettings.getInstance().isPageSwitcherEnabled());
                }

                updateUrlBar(true, getCurrentTab());

                // The switcher's tab views are recycled, and ResetHeaderRunnable runs 1 s later.
                tabSwitcher.recycleTabs();

                uiHandler.postDelayed(new ResetHeaderRunnable(this), 1000);

                // Every tab is activated and unhidden, undoing what toggleTabSwitcher did.
                if (tabManager != null) {
                    for (WebViewTab controller : tabManager.getTabs()) {
                        try {
                            controller.activatePage();
                            controller.setHidden(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    WebViewTab controller = tabManager.getCurrentTab();
                    if (controller != null) {
                        // A page shows the header; an empty URL instead refreshes the address
                        // bar's theme.
                        if (mainLayout != null && !StringUtils.isEmptyUrl(controller.getCurrentUrl())) {
                            mainLayout.showHeader(false, false);
                        } else if (addressBar != null && StringUtils
                                .isEmpty(controller.getCurrentUrl())) {
                            addressBar.onThemeModeChanged(ThemeManager.getInstance()
                                    .isNightMode(),
                                    0,
                                    "");
                        }
                    }
                }
            }
        }
    }

    /**
     * The next toggleTabSwitcher builds a new switcher.
     */
    private void releaseTabSwitcher() {
        if (tabSwitcher != null) {
            tabSwitcher.release();
        }
        tabSwitcher = null;
    }

    /**
     * Shown means the switcher's root has a parent and mainLayout holds a switcher view.
     */
    private boolean isTabSwitcherShown() {
        boolean isShowing = tabSwitcher != null && tabSwitcher.getRootView().getParent() != null
                && mainLayout.getTabSwitcherView() != null;
        return isShowing;
    }

    /**
     * A redirect is a URL that starts with one fixed prefix. Callers then add flag 0x200, which
     * turns 20 into 532.
     */
    private boolean isRedirectUrl(String url) {
        boolean isRedirect = false;
        if (!TextUtils.isEmpty(url)) {
            isRedirect = url.startsWith("http://mbs.portal.example/?c=redirect");
        }
        return isRedirect;
    }

    /**
     * True when the recommend search view is attached, or when a wrapper exists while mainLayout
     * holds no search view.
     */
    private boolean isSearchViewShown() {
        boolean isShown = recommendSearch != null
                && (recommendSearch.getView().getParent() != null || mainLayout
                        .getQihooSearchView() == null);
        return isShown;
    }

    private final Object handlePrivateModeAction(int what, Object... args) {
        switch (what) {
            case 66715649:
                // args[0] is the context used for the toast.
                Context context = (Context) args[0];
                ToastManager.getInstance().show(context, R.string.setting_menu_open_private);
                break;

            default:
                break;
        }

        return null;
    }

    private final Object handlePageLoadAction(int what, Object... args) {

        // 66322433 loads args[0] as not temporary, 66322434 stops the current page, 66322435
        // returns the current URL, and 66322436 removes args[1] from the URL record store. Only
        // 66322435 returns a value.
        switch (what) {
            case 66322433:
                loadUrl((String) args[0], 0, false);
                break;

            case 66322434:
                if (getCurrentTab() != null) {
                    getCurrentTab().stopCurrentPage(false);
                }
                break;

            case 66322435:
                return getCurrentUrl();

            case 66322436:
                String requestType = (String) args[1];
                if (UrlRecordStore.getInstance().contains(requestType)) {
                    UrlRecordStore.getInstance().remove(requestType);
                }
                break;

            default:
                break;
        }
        return null;
    }
    private boolean mStateFlag;

    /**
     * Loads into the current tab, first creating a shown blank tab when there is none. The
     * installer state is reset and the URL normalised before loading; nothing happens when
     * tabManager is null.
     */
    public void loadUrl(String url, int inputState, boolean isTemporary) {
        if (tabManager != null) {
            ApkInstaller.getInstance().reset();
            String result = StringUtils.normalizeUrl(url, true);
            WebViewTab tab = tabManager.getCurrentTab();

            if (tab == null) {
                tab = createTab(-1, false, true, true);
            }

            applyTabConfig(tab, result, inputState, isTemporary);
            if (((View) tabCenterView).getParent() != null) {
                tabCenterView.setTabUrl(tab.getHashId(), result);
            }
        }
    }

    /**
     * state is a bit set. A local URL adds bit 1, and bit 0x10 makes the URL its own referrer;
     * otherwise the referrer is cleared. Example: 16 on a web URL keeps a referrer, 32 clears it,
     * and 0 on a local file becomes 1.
     */
    private void applyTabConfig(WebViewTab tab, String url, int state, boolean isTemporary){
        if (StringUtils.isLocalUrl(url)) {
            state |= 1;
        }

        if ((state & 0x10) == 0x10) {
            tab.setReferrer(url);
        } else {
            tab.setReferrer((String) null);
        }

        tab.loadUrl(url, state);
        tab.setNightMode(AppGlobals.getSharedManager().isNightMode());
        if (BrowserHelper.isTextFile(url)) {
            BrowserHelper.applyFileEncoding(tab.getCurrentPage().getSettingsQ(), url);
        }
    }

    public final void ensureFullScreenExitButton() {
        if (mFullScreenExitButton == null) {
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.browser_icon);
            view.setId(R.id.exit_fullscreen_button);
            view.setOnClickListener(this);
            View wrapped = BrowserHelper.wrapWithContainer(view, FloatingContainer.getFullScreenBtnDefaultParams(), "full_screen", mainLayout);
            mainLayout.setFullScreenExitButtonView(wrapped);
            mFullScreenExitButton = wrapped;
        }
    } 

    public void refreshFloatingAd() {
        if (brightnessPopup != null && FreeTrafficManager.isFreeFeatureSupported()) {
            brightnessPopup.dismiss();
        }
    }
    
    private final Object handleBottomMenuAction(int itemId, Object... data) {
        boolean hasConsumed = true;
        BrowserSettings settings = this.settings;

        switch (itemId) {
            case 66125831:
                shareScreenshot();
                break;
            case 66125830:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Set");
                DottingRecorder.record(ExtKeys.extKey4.get("010"));
                startActivity(new Intent(this, MainSettingActivity.class));
                break;
            case 66125839:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Night");
                DottingRecorder.record(ExtKeys.extKey4.get("014"));
                boolean quietModeEnabled = !settings.isNightMode();
                footerView.setToggleMenuEnabled(false);
                footerView.setTabCountMenuEnabled(false);
                if (quietModeEnabled) {
                    BrowserHelper.applyNightMode(this, getWindow().getDecorView(), true);
                    initBrightnessAndSearch(true);
                } else {
                    BrowserHelper.clearNightMode(this, getWindow().getDecorView(), true);
                }
            	// The new night state is read from settings but written to activeSettings.
            	// activeSettings starts null and must be assigned before this menu item is used.
            	// applyTheme runs only when the stored state reads back as on.
            	activeSettings.setNightMode(quietModeEnabled);
                if (activeSettings.isNightMode()) {
                    applyTheme();
                }

                mainHandler.postDelayed(new NightModeRunnable(this), 1000L);
                break;
            case 66125829:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Reload");
                DottingRecorder.record(ExtKeys.extKey4.get("004"));
                getCurrentTab().reloadCurrentPage();
                break;
            case 66125825:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Exit");
                DottingRecorder.record(ExtKeys.extKey4.get("009"));
                exitWithConfirm(false);
                break;
            case 66125828:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_FullScreen");
                DottingRecorder.record(ExtKeys.extKey4.get("011"));
                boolean newFullScreenState = !settings.isFullScreen();
                settings.setFullScreen(newFullScreenState);
                // Leaving full screen shows the footer; entering resets the content layout, then
                // hides the footer below.
                if (!newFullScreenState) {
                	mainLayout.showFooter(false, false);
                    ToastManager.getInstance().showToast(this, "已退出全屏模式");
                } else {
                    ToastManager.getInstance().showToast(this, "已开启全屏模式");
                    resetContentLayout();
                }

                if (newFullScreenState) mainLayout.hideFooter(true);
                BrowserUtils.setFullScreen(newFullScreenState, this);
                if (FreeTrafficManager.isFreeFeatureSupported()
                        && addressBar != null
                        && addressBar.isFreeTipShown()) {
                    addressBar.hideFreeTip();
                }
                break;
            case 66125827:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Addbookmark");
                DottingRecorder.record(ExtKeys.extKey4.get("001"));
                openAddFavorite();
                break;
            case 66125832:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_bookmark");
                DottingRecorder.record(ExtKeys.extKey4.get("002"));
                openFavorites();
                break;
            case 66125849:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_history");
                DottingRecorder.record(ExtKeys.extKey4.get("003"));
                openHistory();
                break;
            case 66125826:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Download");
                DottingRecorder.record(ExtKeys.extKey4.get("008"));
                startActivity(new Intent(this, DownloadActivity.class));
                break;
            case 66125841:
                mainLayout.showFooter(true, true);
                hasConsumed = false;
                break;
            case 66125836:
                if (SyncConfig.getInstance().getLoginType() != 0) {
                    UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_User");
                    DottingRecorder.record(ExtKeys.extKey4.get("006"));
                    startActivity(new Intent(this, PersonCenterActivity.class));
                } else {
                    UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Login");
                    DottingRecorder.record(ExtKeys.extKey4.get("005"));
                    Bundle loginData = new Bundle();
                    loginData.putInt("login_destination", 0);
                    loginData.putInt("launch_mode", 0);
                    QihooAccountManager.getInstance().login(this, loginData);
                }
                refreshAccountState();
                break;
            case 66125850:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Safe");
                DottingRecorder.record(ExtKeys.extKey4.get("007"));
                startActivity(new Intent(this, SafeCenterActivity.class));
                break;
            case 66125852:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_About");
                DottingRecorder.record(ExtKeys.extKey4.get("013"));
                StringBuffer sb = new StringBuffer();
                String page = BrowserUtils.buildFeedbackQuery(this);
                sb.append("http://feedback.example/user_fensi/fankui_v660.html");
                sb.append(page);
                CrashLogger.info("BrowserActivity", "ABOUT_AND_FEED_BACK url : " + sb.toString());
                Intent forumIntent = new Intent(this, FansForumActivity.class);
                forumIntent.putExtra("extra_url", sb.toString());
                forumIntent.putExtra("extra_title", getResources().getString(R.string.handle_bottom_menu_action_browser));
                startActivity(forumIntent);
                CustomPrefs.getInstance().setFansBbsNew(false);
                break;
            case 66125840:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_SmartNoPic");
                DottingRecorder.record(ExtKeys.extKey4.get("012"));
                if (this.settings.isSmartNoPic()) {
                    DialogUtil.showFullscreenDialog(this);
                } else {
                    this.settings.initSmartNoPic(this);
                    this.settings.setSmartNoPicEnabled(true);
                    this.settings.setSmartNoPicActive(true);
                    String msg = getResources().getString(R.string.browser_msg);
                    ToastManager.getInstance().showToast(this, msg);
                }
                break;
            case 66125860:
                UmengEventManager.getInstance().onEvent(this, "mfms_menu_freeon_onclick");

                if (FreeTrafficManager.isFreeEnabled()) {
                    // Without a bound phone, the target is FreeCenterActivity if a free
                    // subscription exists, and FreeBindPhoneActivity otherwise; bindPhoneIntent is built
                    // either way.
                    if (AppState.isPhoneBound()) {
                        startActivity(new Intent(this, FreeSubscribingActivity.class));
                    } else {
                        Intent bindPhoneIntent = new Intent(this, FreeBindPhoneActivity.class);
                        Intent targetIntent;
                        if (AppState.hasFreeSubscription()) {
                            targetIntent = new Intent(this, FreeCenterActivity.class);
                        } else {
                            targetIntent = bindPhoneIntent;
                        }
                        startActivity(targetIntent);
                    }
                    // These three steps run after either launch; the brightness popup exists only
                    // once it has been opened.
                    activeSettings.setFreeTipPending(false);
                    dismissFreeEntry();
                    if (brightnessPopup != null) brightnessPopup.refresh();
                } else {
                    ToastManager.getInstance().showToast(
                            getApplicationContext(),
                            AppState.getFreeText(BrowserSettings.getInstance()
                                    .getPushText()));
                }
                break;
            case 66125862:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Offline_Video");
                startActivity(new Intent(this, ShowOfflineVideoActivity.class));
                break;
            case 66125834:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_NoTrace");
                DottingRecorder.record(ExtKeys.extKey4.get("016"));
                boolean mode = !settings.isNoTraceMode();
                settings.setNoTraceMode(mode);
                BrowserSettings.getInstance().applyNoTraceMode(mode);
                BrowserSettings.getInstance().setNoTraceCookies(mode);
                footerView.setBackgroundDrawable(ThemeManager.getInstance().getBackgroundDrawable());
                if (!settings.isPrivacyTipPending() || mode) {
                    String text = mode ? "\u5df2\u542f\u52a8\u65e0\u75d5\u6d4f\u89c8" : "\u5df2\u9000\u51fa\u65e0\u75d5\u6d4f\u89c8";
                    ToastManager.getInstance().showToast(this, text);
                } else {
                    DialogUtil.showAdDialog(this);
                    settings.setNoTraceTipShown(false);
                }
                mainLayout.hideBottomSlider(false);
                break;
            case 66125861:
                UmengEventManager.getInstance().onEvent(this, "mfms_menu_Mcodeexchange_onclick");
                if (FreeTrafficManager.isFreeDisabled()) {
                    if (AppState.hasFreeSubscription()) {
                        startActivity(new Intent(this, FreeMCodeEnableActivity.class));
                    } else {
                        Intent intent = new Intent(this, FreeBindPhoneActivity.class);
                        intent.putExtra("from_m_code_exchange", true);
                        startActivity(intent);
                    }
                }
                break;
            case 66125837:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Screenshot");
                mainLayout.hideBottomSlider(false);
                captureScreenshot();
                hasConsumed = false;
                break;
            case 66125859:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Set_Font");
                DottingRecorder.record(ExtKeys.extKey6.get("001"));
                FontSizeDialog subtitleDialog = new FontSizeDialog(this);
                subtitleDialog.setListener(new FontSizeListener(this));
                subtitleDialog.show();
                break;
            case 66125857:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_sljs");
                startActivity(new Intent(this, SaveTrafficSettingActivity.class));
                break;
            default:
                break;
        }

        if (hasConsumed) {
        	if (!isContentEmpty() && settings.isFullScreen()) {
                ensureFullScreenExitButton();
                mainLayout.hideFooter(false);
            }
            mainLayout.hideBottomSlider(false);
        }
        return null;
    }
    
    private final Object handleBottomBarAction(int itemId, Object... data) {
        switch (itemId) {
            case 65536009:
                // goes back only when allowed, otherwise nothing happens
                if (!settings.isGestureEnabled()
                        || ((tabManager.getCurrentTab() != null) && !tabManager.getCurrentTab()
                        .canGoBack())) {
                    break;
                }
            case 65536001:
                if (footerView != null && footerView.isHomeVisible()) {
                    moveToBackground();
                    return null;
                } else {
                    UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_back");
                    DottingRecorder.record(EssentialKeys.essentialKey2.get("001"));
                    tryClosePage();
                    if (StringUtils.isHomeUrl(getCurrentUrl())) {
                        updateToolbarState(false, isContentEmpty());
                        if (addressBar != null) {
                            addressBar.updateRefreshIcon(1);
                        }
                    } else {
                        if (addressBar != null) {
                            addressBar.updateRefreshIcon(2);
                            addressBar.showUrlBarIcon();
                        }

                        if (FreeTrafficManager.isFreeFeatureSupported()
                                && addressBar != null
                                && addressBar.isFreeTipShown()) {
                            addressBar.hideFreeTip();
                        }
                        if (settings.isFullScreen()) {
                            ensureFullScreenExitButton();
                            mainLayout.hideFooter(false);
                        }

                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                    try {
                        imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                }
                break;
            case 65536010:
                // goes forward only when allowed, otherwise nothing happens
                if (!settings.isGestureEnabled()
                        || ((tabManager.getCurrentTab() != null) && !tabManager.getCurrentTab()
                        .canGoForward())) {
                    break;
                }
            case 65536002:
                mainLayout.resetUrlBarState(true, false);
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_forward");
                DottingRecorder.record(EssentialKeys.essentialKey2.get("002"));
                stopCurrentTab();
                if (StringUtils.isHomeUrl(getCurrentUrl()) && StringUtils.isHomeUrl(getCurrentTitle())) {
                    updateToolbarState(false, isContentEmpty());
                    if (addressBar != null) {
                        addressBar.updateRefreshIcon(1);
                    }
                } else {
                    if (addressBar != null) {
                        addressBar.updateRefreshIcon(2);
                        addressBar.showUrlBarIcon();
                    }
                    if (FreeTrafficManager.isFreeFeatureSupported()
                            && addressBar != null
                            && addressBar.isFreeTipShown()) {
                        addressBar.hideFreeTip();
                    }
                    if (settings.isFullScreen()) {
                        ensureFullScreenExitButton();
                        mainLayout.hideFooter(false);
                    }
                }
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                    imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65536006:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu");
                DottingRecorder.record(EssentialKeys.essentialKey2.get("003"));
                showToolbarMenu(false);
                break;
            case 65536005:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_switc");
                DottingRecorder.record(EssentialKeys.essentialKey2.get("004"));
                if (getCurrentTab() != null) {
                    toggleTabCenterMenu();
                }
                break;
            case 65536004:
                UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_home");
                DottingRecorder.record(EssentialKeys.essentialKey2.get("005"));
                if (!isExiting) {
                    updateToolbarState(false, true);
                    WebViewTab tab = getCurrentTab();
                    if (tab != null) {
	                    if (StringUtils.isHomeUrl(tab.getBaseUrl())
	                            && homePagerView != null) {
	                        homePagerView.nextPage();
	                        if (addressBar != null) {
	                            addressBar.updateRefreshIcon(1);
	                        }
	                    } else if (!getCurrentTab().isAnimating()) {
	                            if (addressBar != null) {
	                                addressBar.updateRefreshIcon(0);
	                            }
	                        loadUrl("about:blank", 0, false);
	                        if (mainLayout != null) {
	                            mainLayout.finishHeaderProgress();
	                        }
	                    }
                    }
                }
                OrientationHelper.applyFullscreenStyle(this);
                break;
            case 65536003:
            case 65536011:
            	if (getCurrentTab() != null) {
            		getCurrentTab().stopCurrentPage(false);
            	}
                OrientationHelper.applyNamedStyle(this, getCurrentUrl());
                this.isCloseMenuPending = true;
                break;
            case 65536012:
                toggleTabCenter();
                if (AppGlobals.getSharedManager().shouldShowFooter() && !isContentEmpty()) {
                    handleBottomMenuAction(66125841);
                }
                releaseTabSwitcher();
                break;
            case 65536008:
                moveToBackground();
                break;
            default:
                break;
        }

        if (mainLayout != null) {
            mainLayout.cancelHeaderAnimation();
        }
        return null;
    }

    private void moveToBackground() {
        moveTaskToBack(true);
        uiHandler.sendEmptyMessageDelayed(1, 200L);
    }

    public void updateToolbarState(boolean hideControlBar, boolean showProgress) {
        // The layout reset runs even when mainLayout is null; only the header, margin and URL bar
        // updates depend on it.
        resetContentLayout();
        if (mainLayout != null) {
            mainLayout.showHeader(false, showProgress);
            mainLayout.updateContentMargin(false, showProgress);
            mainLayout.resetUrlBarState(false, hideControlBar);
        }
    }

	private View currentView;

	// Handles URL bar and page state events; most of them end with a full-screen URL bar refresh.
	private final Object dispatchUiEvent(int type, Object... args) {
		int result;
		switch (type) {
			case 65601539:
				{
					String url = (String) args[0];
					String keyword = (String) args[1];
					String tag = (String) args[2];
					if (!TextUtils.isEmpty(keyword)) {
						if (keyword.trim().length() == 0) {
							result = 1;
							break;
						}
						if (settings != null) {
							if (tabManager == null) {
								result = 1;
								break;
							}
							hideRecommendView(false);
							if (settings.shouldSaveSearchHistory()) {
								SearchHistoryStore.insertSearch(this, keyword);
							}
							// Always ORs 0x20 and adds 4 in night mode: 36 in night mode, otherwise
							// 32. On the start page no tab is open yet; loadUrl opens one.
							loadUrl(url, (ThemeManager.getInstance().isNightMode() ? 4 : 0) | 0x20, false);
							if ("search_picture_mark".equals(tag) && !BrowserSettings.getInstance().isPictureSearchEnabled()) {
								ToastManager.getInstance().showShort(this, R.string.search_now_enabled);
								result = 1;
								break;
							}
						}
					}
					result = 1;
					break;
				}
			case 65601540:
				{
					String url = (String) args[0];
					boolean show;
					if (args.length > 1) {
						show = (Boolean) args[1];
					} else {
						show = true;
					}
					if (args.length > 2 && args[2] != null && "novel_free".equals((String) args[2])) {
						hideRecommendView(false);
						NovelReaderHelper.getInstance().openNovelReader(this, OpenType.ZDUrl, null, url);
						return null;
					}
					if (!TextUtils.isEmpty(url)) {
						if (url.trim().length() == 0) {
							result = 1;
							break;
						}
						hideRecommendView(false);
						if ("mse:360".equalsIgnoreCase(url)) {
							DialogUtil.showOkDialog(this, R.string.browser_dispatch_ui_event_ok_dialog, R.string.browser_dispatch_ui_event_ok_dialog_2);
							result = 1;
							break;
						}
						loadUrl(url, show ? 16 : 32, show);
						result = 1;
						break;
					}
					result = 1;
					break;
				}
			case 65601542:
				if (getCurrentTab() != null) {
					getCurrentTab().reloadCurrentPage();
					result = 1;
					break;
				}
				result = 1;
				break;
			case 65601544:
				{
					String url = (String) args[0];
					if (!TextUtils.isEmpty(url)) {
						if (url.trim().length() == 0) {
							result = 1;
							break;
						}
						hideRecommendView(false);
						loadUrl(url, 36, false);
						result = 1;
						break;
					}
					result = 1;
					break;
				}
			case 65601545:
				if (this.homePagerView != null) {
					int weatherHeaderToTop = this.homePagerView.getWeatherHeaderBottom();
					if (mainLayout != null && mainLayout.getHeaderView() != null) {
						if (weatherHeaderToTop <= 50.0F * SystemInfo.density) {
							mainLayout.getHeaderView().setBackgroundDrawable(getResources().getDrawable(R.drawable.browser_bg));
						} else {
							int visibleTextBgResourceId = WeatherUtils.getWeatherBgDrawableId();
							mainLayout.getHeaderView().setBackgroundResource(visibleTextBgResourceId);
						}
					}
					result = 1;
					break;
				}
				result = 1;
				break;
			case 65601546:
				{
					boolean editing = (Boolean) args[0];
					if (editing && mainLayout.getUrlBarMode() == 1) {
						result = 1;
						break;
					}
					UmengEventManager.getInstance().onEvent(this, "SearchUrlbar_char_OnClick");
					OrientationHelper.applyDefaultStyle(this);
					mainLayout.setUrlBarMode(editing ? 1 : 0);
					String url;
					String title;
					if (tabManager.getCurrentTab() != null) {
						url = tabManager.getCurrentTab().getCurrentUrl();
						title = tabManager.getCurrentTab().getCurrentTitle();
					} else {
						title = null;
						url = null;
					}
					try {
						if (Build.MODEL.contains("Lenovo A269")) {
							headerView = new SearchUrlBar(this);
							headerView.setActionListener(this);
						}
					} catch (Exception e) {
						CrashLogger.error("BrowserActivity", e.getMessage());
					}
					if (StringUtils.isLocalUrl(url)) {
						getSearchUrlBar().setUrlAndMode(true, StringUtils.isBlankUrl(url) ? "" : url, title);
					} else {
						getSearchUrlBar().setUrlAndMode(!((Boolean) args[0]).booleanValue(), StringUtils.isBlankUrl(url) ? "" : url, title);
					}
					mainLayout.setHeaderView(getSearchUrlBar());
					getSearchUrlBar().applyTheme(ThemeManager.getInstance().isNightTheme());
					if (hasPendingDialog) {
						AlphaAnimation animation = new AlphaAnimation(0.2F, 1.0F);
						animation.setFillAfter(true);
						animation.setDuration(400L);
						getSearchUrlBar().startAnimation(animation);
						hasPendingDialog = false;
					}
					if (settings.isFullScreen()) {
						mainLayout.showHeader(true, true);
						result = 0;
					} else {
						result = 1;
					}
					mainLayout.pageTransitioning = false;
					mainLayout.setTransitionEnabled(false);
					mainLayout.refreshLayoutListener();
					break;
				}
			case 65601547:
				{
					OrientationHelper.applyNamedStyle(this, getCurrentUrl());
					if (headerView != null) {
						getSearchUrlBar().hideSoftInput(true);
					}
					if (mainLayout != null) {
						mainLayout.pageTransitioning = true;
					}
					Message progressMsg = Message.obtain(null, 2, 0, 0);
					uiHandler.sendMessageDelayed(progressMsg, 0L);
					result = 1;
					break;
				}
			case 65601548:
				{
					getSearchUrlBar().setUrlAndMode(false, "", "");
					mainLayout.setHeaderView(addressBar);
					mainLayout.setUrlBarMode(0);
					WebViewTab curTab = getCurrentTab();
					if (curTab != null) {
						int lastProgress = curTab.getProgress();
						if (lastProgress == 100) {
							mainLayout.setProgressImmediate(lastProgress);
						}
					}
					if (settings.isFullScreen() && !isContentEmpty()) {
						mainLayout.setUrlBarVisible(false);
					}
					onAction(65601561, new Object[0]);
					result = 1;
					break;
				}
			case 65601551:
				result = 1;
				break;
			case 65601552:
				startActivity(new Intent(this, BarcodeScanActivity.class));
				result = 1;
				break;
			case 65601561:
				updateUrlBar(false, getCurrentTab());
				if (isContentEmpty() && AppGlobals.getSharedManager().isFullScreenMode() && this.homePagerView != null) {
					this.homePagerView.getNavigationPageView().updateUrlBarBackground();
				}
				getWindow().getDecorView().setBackgroundColor(Color.BLACK);
				mainLayout.pageTransitioning = false;
				result = 1;
				break;
			case 65601562:
				getSearchUrlBar().hideSoftInput(true);
				mainLayout.setHeaderView(addressBar);
				mainLayout.setUrlBarMode(0);
				mainLayout.setProgressVisibility(0);
				getWindow().getDecorView().setBackgroundColor(Color.BLACK);
				mainLayout.pageTransitioning = false;
				result = 1;
				break;
			case 65601570:
				if (!StringUtils.isBlankUrl(getCurrentUrl()) && ApnUtils.isAnyNetworkConnected(this)) {
					showTipView();
					result = 1;
					break;
				}
				result = 1;
				break;
			case 65601571:
				startActivityForResult(new Intent(this, SpeechActivity.class), 11);
				result = 1;
				break;
			case 65601573:
				if (addressBar != null) {
					addressBar.performTextClick();
					result = 1;
					break;
				}
				result = 1;
				break;
			case 65601574:
				if (addressBar != null) {
					addressBar.setShowUrl("about:blank");
					addressBar.updateRefreshIcon(1);
					addressBar.setNightIconVisibility(true);
					addressBar.refreshThemeIcon();
					if (isOnSecondScreen()) {
						Drawable drawable = getResources().getDrawable(R.drawable.browser_bg);
						addressBar.setBackgroundWithAlpha(drawable, 255);
						result = 1;
						break;
					}
					onAction(65601545, new Object[0]);
					result = 1;
					break;
				}
				result = 1;
				break;
			case 65601575:
				{
					WebViewTab tab = getCurrentTab();
					if (tab != null && !tab.isCurrentPageReady() && !StringUtils.isBlankUrl(tab.getCurrentUrl())) {
						// Native pages show their title, special pages show
						// BrowserConfig.subtitleText, and all others show the current URL.
						String showUrl = StringUtils.isSpecialUrl(WebViewTab.getPageUrl(tab.getCurrentPage())) ? tab.getCurrentTitle()
								: tab.isSpecialNavigation() ? BrowserConfig.subtitleText : tab.getCurrentUrl();
						if (addressBar != null) {
							addressBar.setShowUrl(showUrl);
							addressBar.setNightIconVisibility(false);
							if (settings.isUrlBarDetailEnabled() && !tab.isErrorState()) {
								addressBar.updateForUrl(
										TextUtils.isEmpty(tab.getCurrentUrl()) ? getCurrentUrl() : tab.getCurrentUrl());
							}
							if (tab.isSpecialNavigation()) {
								addressBar.updateRefreshIcon(3);
							} else {
								addressBar.updateRefreshIcon(2);
							}
							int drawableId = ThemeManager.getInstance().isNightTheme() ? R.drawable.browser_drawable_night : R.drawable.browser_bg;
							Drawable drawable = getResources().getDrawable(drawableId);
							addressBar.setBackgroundWithAlpha(drawable, 255);
						}
					}
					result = 1;
					break;
				}
			default:
				result = 1;
				break;
		}
		if (result == 1 && mainLayout != null && !isContentEmpty() && settings.isFullScreen()) {
			ensureFullScreenExitButton();
			mainLayout.hideFooter(false);
		}
		return null;
	}

	private void setBottomSliderEnabled(boolean enable) {
		try {
			if (mainLayout != null) {
				View visibleContent = mainLayout.getBottomSliderVisibleContent();
				if (visibleContent != null) {
					if (visibleContent instanceof BottomMenu) {
						((BottomMenu) visibleContent).setRefreshEnabled(enable);
						((BottomMenu) visibleContent).setAddBookmarkEnabled(enable);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resetContentLayout() {
		if (addressBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			addressBar.setTranslationY(0f);
			if (mainLayout.getContent() != null) {
				FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)
						mainLayout.getContent().getLayoutParams();
				flp.topMargin = 0;
				flp.gravity = (Gravity.LEFT | Gravity.TOP);
				mainLayout.getContent().setLayoutParams(flp);
			}
			mainLayout.setUrlbarUnvisibelHeight(0);
		}
	}

	private boolean handleUrlLoadDelay(String url, boolean shouldRestoreWebView) {
		boolean delay = false;
		boolean isEmptyWhiteList = SearchManager.getInstance().isWhitelisted(getCurrentUrl());
		try {
			if (!NetworkTypeUtils.getNetworkType().equals("NO_NETWORK") && !settings.isFullScreen() &&
					(StringUtils.isNavigationUrl(getCurrentUrl()) || isEmptyWhiteList)) {
				if (isCloseMenuPending) {
					isCloseMenuPending = false;
				} else {
					if (getCurrentTab() != null && url != null
							&& url.equals(getCurrentTab().getCurrentUrl())
							&& (shouldRestoreWebView)) {
						mainHandler.sendEmptyMessageDelayed(14, 500L);
						delay = true;
					}
				}
			}
		} catch (Exception e) {
		}
		return delay;
	}

	private void showTipView() {
		TabState tipData = (TabState) tabManager.
				getCurrentTab().getCurrentPage().getView().
				getTag(R.id.ProgressBar01);
		if (currentView == null && tipData.errorCode != -100) {
			currentView = createTipView(tipData);
			if (currentView != null) {
				currentView.findViewById(R.id.tip_tv_checkurl).setOnClickListener(this);
				currentView.findViewById(R.id.tv_refresh_reload).setOnClickListener(this);
				View container = currentView.findViewById(R.id.rl_tip_container);
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) currentView.findViewById(R.id.ll_tip_relative)
						.getLayoutParams();
				currentView.findViewById(R.id.ll_tip_relative).setLayoutParams(rl);
				rl.setMargins(0, SystemInfo.density > 1.0 ? (int) (SystemInfo.density * 7.0F) : 12, 0, 0);
				currentView.findViewById(R.id.padding).setPadding(0, ExpandableView.urlBarHeight -
						(SystemInfo.density > 1.0 ? (int) (SystemInfo.density * 7.0F) : 12), 0, 0);

				View tipTitle = currentView.findViewById(R.id.ll_tip_relative);
				BrowserHelper.addFloatingView(this, currentView, -1, 0);
				AnimationSet animationSetDown = TipAnimations.slideDownIn(true);
				AlphaAnimation alpha = TipAnimations.fadeIn();
				container.startAnimation(animationSetDown);
				tipTitle.startAnimation(alpha);
				isExiting = true;
			}
		}
	}

	private View createTipView(TabState tipData) {
		int tipIcon = R.drawable.ic_tip_hostname;
		View view;
		if (tipData == null) {
			view = null;
		} else {
			boolean isNightMode = AppGlobals.getSharedManager().isNightMode();
			int drawableId = isNightMode ? R.drawable.ic_bg_url_22_night : R.drawable.ic_bg_url_22;
			String title = getResources().getString(R.string.browser_title);
			if (tipData.errorCode == 0) {
				title = getResources().getString(R.string.browser_title);
			} else if (tipData.errorCode == -1) {
				title = getResources().getString(R.string.unable2access_network_title);
				tipIcon = R.drawable.ic_tip_net;
			} else if (tipData.errorCode > 0) {
				title = getResources().getString(R.string.unable2access_server_title);
				tipIcon = R.drawable.ic_tip_server;
			}

			view = LayoutInflater.from(this).inflate(R.layout.tab_tip_layout, null);
			view.findViewById(R.id.rl_tip_container).setBackgroundResource(drawableId);
			((TextView) view.findViewById(R.id.tv_tip)).setText(title);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				view.findViewById(R.id.alpha).setAlpha(
						isNightMode ? 0.3f : 1.0f);
			}
			((ImageView) view.findViewById(R.id.alpha)).setImageResource(tipIcon);
		}
		return view;
	}

	private void hideTipView(boolean isNeedNewTab) {
		isExiting = false;
		if (currentView != null) {
			Animation animationSetDown = TipAnimations.slideUpOut(true);
			AlphaAnimation alpha = TipAnimations.fadeOut();
			animationSetDown.setAnimationListener(new TipHideListener(this, isNeedNewTab));
			View tipContainer = currentView
					.findViewById(R.id.rl_tip_container);
			View tipTitle = currentView.findViewById(R.id.ll_tip_relative);
			if (tipContainer != null && tipTitle != null) {
				tipContainer.startAnimation(animationSetDown);
				tipTitle.clearAnimation();
				tipTitle.startAnimation(alpha);
			}
		}
	}

	@Override
	public void onResult(int resultCode, Object result) {
		ToastManager.getInstance().show(this, resultCode);
	}

	@Override
	public void onSuccess(Object result) {
		ToastManager.getInstance().showShort(this, R.string.addbookmark_success);
	}

	// Handles home page and navigation events.
	@SuppressWarnings("unchecked")
	private final Object dispatchNavigationEvent(int type, Object... args) {
		switch (type) {
			case 65667073:
				loadUrl((String) args[0], 0, true);
				break;
			case 65667074:
				{
					String url = (String) args[0];
					if (!(Boolean) args[1]) {
						FrequentVisits.removeByUrl(getContentResolver(), url);
					}
					break;
				}
			case 65667075:
				{
					int position = (Integer) args[0];
					settings.setHomePageIndex(position);
					homePagerView.setCurrentPage(position);
					break;
				}
			case 65667076:
				loadUrl((String) args[0], 0, true);
				break;
			case 65667079:
				try {
					String url = (String) args[0];
					int loadFlags = 20;
					if (isRedirectUrl(url)) {
						loadFlags = 532;
					}
					loadUrlInNewTab(url, false, true, true,
							args.length > 1 && args[1] != null ? loadFlags | Integer.valueOf(args[1].toString()).intValue() : loadFlags);
					break;
				} catch (Exception e) {
					CrashLogger.error("BrowserActivity", e.getMessage());
					break;
				}
			case 65667080:
				try {
					String url = (String) args[0];
					int loadFlags = 20;
					if (isRedirectUrl(url)) {
						loadFlags = 532;
					}
					loadUrlInNewTab(url, true, true, true,
							args.length > 1 && args[1] != null ? loadFlags | Integer.valueOf(args[1].toString()).intValue() : loadFlags);
					break;
				} catch (Exception e) {
					CrashLogger.error("BrowserActivity", e.getMessage());
					break;
				}
			case 65667083:
				loadUrl((String) args[0], 0, true);
				break;
			case 65667084:
				{
					int position = (Integer) args[0];
					settings.setHomePageIndex(position);
					homePagerView.goToPage(position);
					break;
				}
			case 65667086:
				{
					String url = (String) args[0];
					if (url.contains("##plugin##")) {
						String[] data = url.split("##plugin##");
						url = data[0];
						if (NovelUrlHelper.getNovelUrlType(AppGlobals.appContext, data[1]) != -1) {
							NovelUrlHelper.probeNovelUrl(this, data[1]);
							hideRecommendView(false);
							break;
						}
					} else if (Uri.decode(url).contains("##plugin##")) {
						String[] data = Uri.decode(url).split("##plugin##");
						url = data[0];
						if (NovelUrlHelper.getNovelUrlType(AppGlobals.appContext, data[1]) != -1) {
							NovelUrlHelper.probeNovelUrl(this, data[1]);
							hideRecommendView(false);
							break;
						}
					}

					int loadFlags;
					try {
						if (args.length > 1) {
							loadFlags = ((Integer) args[1]).intValue() | 0;
						} else {
							loadFlags = 16;
						}
					} catch (Exception e) {
						e.printStackTrace();
						loadFlags = 16;
					}
					if (isRedirectUrl(url)) {
						loadFlags |= 0x200;
					}
					if (!TextUtils.isEmpty(url)) {
						loadUrl(url, loadFlags, true);
					}
					hideRecommendView(false);
					break;
				}
			case 65667087:
				{
					String url = (String) args[0];
					if (!TextUtils.isEmpty(url)) {
						loadUrl(url, 32, true);
					}
					hideRecommendView(false);
					break;
				}
			case 65667088:
				exitWithConfirm(false);
				break;
			case 65667091:
				updateTabList((List) args[0]);
				break;
			case 65667092:
				{
					if (homePagerView != null && homePagerView.getParent() == null) {
						setPageSwitcherVisible(BrowserSettings.getInstance().isPageSwitcherEnabled());
					}
					if (homePagerView != null) {
						homePagerView.getNavigationPageView().updateUrlBarBackground();
					}
					if (addressBar != null && getCurrentTab() != null) {
						addressBar.updateRefreshIcon(getCurrentTab().isSpecialNavigation() ? 3 : 2);
					}
					onAction(65601547, new Object[0]);
					break;
				}
			case 65667093:
				if (args[0] != null && ((String) args[0]).equals(CloudLabelKind.CLOUDLABEL.toString())) {
					UmengEventManager.getInstance().onEvent(this, "home_pc");
					ArrayList<PCMsg> pcmsgList = PcMsgStore.queryVisible(getContentResolver());
					if (TextUtils.isEmpty(AppGlobals.getSharedManager().getBoundPcId())
							&& (pcmsgList == null || pcmsgList.size() == 0)) {
						startActivity(new Intent(this, InfoFromPcBindingActivity.class));
					} else {
						startActivity(new Intent(this, InfoFromPcActivity.class));
					}
				} else if (AppGlobals.getSharedManager().isCloudCenterEnabled()) {
					startActivityForResult(new Intent(this, CloudCenterActivity.class), 10);
				} else if (SyncConfig.getInstance().getLoginType() != 0) {
					if (args[0] != null && ((String) args[0]).equals(CloudLabelKind.CLOUDLABEL.toString())) {
						Intent cvintent = new Intent(this, CloudTabAndVisitActivity.class);
						cvintent.putExtra("type", 0);
						startActivity(cvintent);
					} else {
						Intent pcIntent = new Intent(this, PersonCenterActivity.class);
						pcIntent.putExtra("launch_mode", 1);
						startActivity(pcIntent);
					}
				} else {
					Bundle bundle = new Bundle();
					if (args[0] != null && ((String) args[0]).equals(CloudLabelKind.CLOUDLABEL.toString())) {
						bundle.putInt("login_destination", 2);
					} else {
						bundle.putInt("login_destination", 0);
					}
					bundle.putInt("launch_mode", 1);
					QihooAccountManager.getInstance().login(this, bundle);
				}
				refreshAccountState();
				break;
			case 65667094:
				try {
					homePagerView.getHorizontalScroller().setScrollable(false);
					break;
				} catch (Exception e) {
					CrashLogger.error("BrowserActivity", e.getMessage());
					break;
				}
			case 65667095:
				try {
					homePagerView.getHorizontalScroller().setScrollable(true);
					break;
				} catch (Exception e) {
					CrashLogger.error("BrowserActivity", e.getMessage());
					break;
				}
			case 65667096:
				{
					CrashLogger.debug("BrowserActivity", "open the phone assistance application");
					BrowserUtil.getInstance().openAppStore(this);
					break;
				}
			case 65667097:
				UmengEventManager.getInstance().onEvent(this, "Homepage_CardManage_Onclick");
				startActivity(new Intent(this, CardSettingActivity.class));
				break;
			case 65667098:
				if (homePagerView != null && homePagerView.getNavigationPageView() != null
						&& (!BrowserSettings.getInstance().isFullScreen() || isContentEmpty())) {
					homePagerView.getNavigationPageView().updateUrlBarBackground();
				}
				break;
			case 65667099:
				{
					CrashLogger.debug("BrowserActivity", "onclick free wifi from grid");
					StartPluginHelper.startFreeWiFi(this, true);
					break;
				}
			case 65667100:
				if (homePagerView != null && args[0] != null && args[1] != null) {
					homePagerView.setModelData((BaseModel) args[0], args[1].toString());
				}
				break;
			case 65667101:
				if (mainLayout != null) {
					homePagerView.reloadNavigation();
				}
				break;
			case 65667102:
				BrowserUtil.getInstance().openCleaner(this);
				break;
			case 65667103:
				if (mainLayout != null) {
					mainLayout.showHeader(false, isContentEmpty());
				}
				break;
			case 65667104:
				if (mainLayout != null) {
					mainLayout.updateContentMargin(false, isContentEmpty());
				}
				if (homePagerView != null) {
					homePagerView.getNavigationPageView().updateUrlBarBackground();
				}
				break;
			case 65667105:
				{
					String checkUrl = (String) args[0];
					NovelReaderHelper.getInstance().openNovelReader(this, OpenType.Shelf_or_Main, null,
							"http://m.novel-shelf.example/ebook/hotlist/?src=llq");
					break;
				}
			case 65667106:
				{
					String urlapi = (String) args[0];
					NovelReaderHelper.getInstance().openNovelReader(this, OpenType.HTTP, null, urlapi);
					hideRecommendView(false);
					break;
				}
			case 65667107:
				if (homePagerView != null && args[0] != null && args[0] instanceof ActivitySkinModel) {
					homePagerView.setSkinModel((ActivitySkinModel) args[0]);
				}
				break;
			case 65667108:
				BrowserUtil.getInstance().openPermMgr(this);
				break;
			default:
				break;
		}

		return null;
	}
	private Runnable pendingLoad;
	private boolean isBottomBarVisible = false;
	private Dialog geolocationDialog = null;
	
	/** Handles web view events for a tab that is not the active one. */
	private final Object handleActionFallback(int eventCode,
			Object... args) {
		WebViewTab webViewTab = args[0] instanceof WebViewTab ? (WebViewTab) args[0]
				: null;

		switch (eventCode) {
		case 65732609: {
			final String url = (String) args[1];

			if (webViewTab != null && !settings.isNoTraceMode()) {
				WebViewTab currentTab = getCurrentTab();
				if (currentTab != null && tabManager != null) {
					SavedTabStore.saveTab(this, webViewTab.hashCode(),
							url, tabManager.getCurrentTabIndex());
				}
			}

			break;
		}
		case 65732610: {
			webViewTab.onPageStarted();
			final BrowserWebView webView = (BrowserWebView) args[1];
			break;
		}
		case 65732612:
			return handleUrlScheme(args) ? Boolean.TRUE : Boolean.FALSE;
		case 65798145:
			CrashLogger.debug("progress", "ON_PROGRESS_CHANGED BrowserActivity 4733");
			if (tabCenterView != null && ((View) tabCenterView).getParent() != null) {
				tabCenterView.setTabStatus(webViewTab.getHashId(), (int) (Integer) args[1]);
			}

			break;
		case 65732616:
			if (tabCenterView != null && ((View) tabCenterView).getParent() != null && args[1] != null
					&& args[1] instanceof Bitmap) {
				tabCenterView.setTabFavIcon(webViewTab.getHashId(), (Bitmap) args[1]);
			}
			break;
		case 65798146: {
			if (tabCenterView == null || ((View) tabCenterView).getParent() == null) {
				break;
			}
			String title = (String) args[1];
			if (TextUtils.isEmpty(title)) {
				title = webViewTab.getCurrentUrl();
			}
			tabCenterView.setTabTitle(webViewTab.getHashId(), title);
			tabCenterView.setTabUrl(webViewTab.getHashId(), webViewTab.getCurrentUrl());
			break;
		}
		case 65798147:
			return Boolean.FALSE;
		case 65798148:
			if (args[0] != null) {
				((ValueCallback) args[0]).onReceiveValue(null);
			}
			break;
		default:
			break;

		}
		return null;
	}
	
	private final Object handleWebViewAction(int actionId,
			Object... params) {
		WebViewTab webViewTab;
		OrientationHelper.applyOrientationSetting(this);
		if (params.length > 0 && params[0] instanceof WebViewTab) {
			webViewTab = (WebViewTab) params[0];

			if (!webViewTab.isFullScreenMode()) {
				return handleActionFallback(actionId, params);
			}
		} else {
			webViewTab = null;
		}

		switch (actionId) {
		case 65732609:
			try {
				if (mainLayout != null) {
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (headerView != null) {
						headerView.hideSuggestions();
					}
				}
				final String url = (String) params[1];
				if (addressBar != null && !StringUtils.isHomeUrl(url)) {
					addressBar.updateSecurityIcon(webViewTab.getCurrentVerifyStatus());
				}
				updateTabUi(webViewTab, url);
				if (webViewTab != null && !settings.isNoTraceMode()) {
					if (getCurrentTab() != null) {
						SavedTabStore.saveTab(this, getCurrentTab().hashCode(),
								url,
								tabManager.getCurrentTabIndex());
					}
				}
				if (StringUtils.isHomeUrl(url)) {
					addressBar.setShowUrl("");
					addressBar.updateRefreshIcon(1);
				} else {
					if (isContentEmpty()) {
						mainLayout.setContentOnly(webViewTab.getContainerView());
					}

					addressBar.setShowUrl(BrowserConfig.hintText);
					addressBar.updateRefreshIcon(3);
				}
				if (StringUtils.isHomeUrl(url)) {
					footerView.bindPageState(webViewTab);
				} else {
					if (!handleUrlLoadDelay(url, false)) {
						footerView.bindPageState(webViewTab);
					}
				}
				setBottomSliderEnabled(false);
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65732610:
			try {
				if (webViewTab != null && webViewTab != getCurrentTab()) {
					return true;
				}
				onAction(65601547, new Object[0]);
				refreshPreview();
				final BrowserWebView webView = (BrowserWebView) params[1];
				addressBar.setShowUrl(webViewTab.getCurrentTitle());
				addressBar.updateVerifyStatus(webViewTab.getCurrentVerifyStatus(),
						webViewTab.getCurrentVerifyType(),
						webViewTab.getCurrentUrl());
				updateHomeHeader(webViewTab.getCurrentVerifyStatus() > 0);
				updateUrlBar(!webViewTab.isCurrentUrlBlank(), webViewTab);

				if (!StringUtils.isHomeUrl(
						getCurrentUrl())) {
					OrientationHelper.applyDefaultStyle(this);
				}

				if (!StringUtils.isHomeUrl(
						getCurrentUrl())) {
					if(addressBar!=null){
						addressBar.updateSecurityIcon(webViewTab.getCurrentVerifyStatus());
						addressBar.updateRefreshIcon(2);
						if (mainLayout != null && !handleUrlLoadDelay(
								getCurrentUrl(), true)) {
							footerView.bindPageState(webViewTab);
						}
					}
				}else{
					if(addressBar!=null){
						addressBar.updateRefreshIcon(1);
					}
					if(mainLayout!=null){
						footerView.bindPageState(webViewTab);
					}
				}
				setBottomSliderEnabled(true);
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;

		case 65732611:
			try {
				AdblockStore.getInstance().confirmRule(
						(Context) params[0], (String) params[1],
						(String) params[2], (String) params[3], (Boolean) params[4], uiHandler);
				return true;
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65732612:
			try {
				return handleUrlScheme(params) ? Boolean.TRUE : Boolean.FALSE;
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65732613:
			try {

				runPendingLoad();
				final String url = (String) params[1];
				if (webViewTab != null && webViewTab != tabManager.getCurrentTab()) {
					return true;
				}
				if (StringUtils.isHomeUrl(url)) {
					showPageView(homePagerView, webViewTab, 0,
							settings.getAnimationMode() != 0);
					if (addressBar != null) {
						addressBar.updateRefreshIcon(1);
					}

				} else {
					showTabContent(webViewTab, 0,
							settings.getAnimationMode() != 0, false);

				}
				return true;
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65732614:

			try {
				String url = (String) params[1];

				final int index = (Integer) params[2];
				if (StringUtils.isHomeUrl(url)) {
					showPageView(homePagerView, webViewTab, index,
							settings.getAnimationMode() != 0);
					if (addressBar != null) {
						addressBar.updateRefreshIcon(1);
					}
				} else {
					showTabContent(webViewTab, index,
							settings.getAnimationMode() != 0, false);
					if (addressBar != null) {
						addressBar.updateRefreshIcon(2);
					}
				}
				return true;
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65732615:
			try {
				refreshPreview();
				return true;
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65732616:
			try {
				if (tabCenterView != null && ((View) tabCenterView).getParent() != null && params[1] != null
						&& params[1] instanceof Bitmap) {
					tabCenterView.setTabFavIcon(webViewTab.getHashId(), (Bitmap) params[1]);
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65732617:
			try {
				if (tabCenterView != null) {
					tabCenterView.setTabStatus(webViewTab.getHashId(), 100);
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65732618:
			if (params == null) {
				break;
			}
			try {
				showHttpAuthDialog((HttpAuthHandler) params[0],
						(String) params[1], (String) params[2],
						(String) params[3], (String) params[4],
						(String) params[5], (Integer) params[6],
						(BrowserWebView) params[7]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 65732619:
			try {
				final BrowserWebView webView = (BrowserWebView) params[1];
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			return null;
		case 65732623:
			return null;
		case 65732624:
			try {
				AdblockStore.getInstance().saveRule(
						(ContentResolver) params[0], (String) params[1],
						(String) params[2], (String) params[3], (Boolean) params[4],
						(AdblockListener) params[5], uiHandler);
				return true;
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;

		case 65732625:
			try {
				if (params != null) {
	                    CrashLogger.debug("debugjsPrompt", "DO_PLAYVIDEOFROMHTML5 =360browserplayurl=" + (String) params[1]);
	                    String url = (String) params[1];
	                    if (!TextUtils.isEmpty(url)) {
	                        try {
	                            PlayerLauncher.getInstance().play(url, this);
	                        } catch (Exception e) {
	                            Intent playerIntent = new Intent("com.qihoo.video.playexit");
	                            playerIntent.putExtra("play_url", url);
	                            playerIntent.putExtra("play_state", 2);
	                            this.sendBroadcast(playerIntent);
	                            VideoPlayRegManager.setShouldIgnoreReg(true);
	                        }
	                    }
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}

			break;
		case 65798145:
			CrashLogger.debug("progress", "ON_PROGRESS_CHANGED BrowserActivity 4974");
			try {
				if (webViewTab != null && webViewTab != getCurrentTab()) {
					return true;
				}
				int newProgress;
				if (params[1] != null) {
					newProgress = (Integer) params[1];
				} else {
					newProgress = 1;
				}

				if (tabCenterView != null && ((View) tabCenterView).getParent() != null && webViewTab != null) {
					tabCenterView.setTabStatus(webViewTab.getHashId(), newProgress);
				}
				mainLayout.setProgress(newProgress);

	            if (newProgress == 100) {
	                if (!StringUtils.isHomeUrl(getCurrentUrl())) {
	                    if (addressBar != null) {
	                        addressBar.updateSecurityIcon(webViewTab.getCurrentVerifyStatus());
	                        addressBar.updateRefreshIcon(2);
	                    }
	                } else if (addressBar != null) {
	                    addressBar.updateRefreshIcon(1);
	                }

	                refreshPreview();
	            }

			} catch (Exception e) {
				CrashLogger.error("BrowserActivity",
						"handleWebViewAction Actions.WebChromeClient.ON_PROGRESS_CHANGED have error", e);
			}
			break;
		case 65798146:
			try {
				if (webViewTab != null && webViewTab != getCurrentTab()) {
					return true;
				}
				if (tabCenterView != null && ((View) tabCenterView).getParent() != null) {
					String title = (String) params[1];
					if (TextUtils.isEmpty(title)) {
						title = webViewTab.getCurrentUrl();
					}
					tabCenterView.setTabTitle(webViewTab.getHashId(), title);
					tabCenterView.setTabUrl(webViewTab.getHashId(), webViewTab.getCurrentUrl());
				}
				if (mainLayout != null)
					footerView.bindPageState(webViewTab);
				addressBar.setShowUrl((String) params[1]);
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65798147: {
			WebViewTab child;
			try {
				WebViewTab tab = getCurrentTab();
				child = createTab(-1, true, true, false);
				if (child == null) {
					return Boolean.FALSE;
				}
				BrowserWebView webView = child.ensureCurrentPage(1);
				if (webView == null || !(webView instanceof WebView)) {
					return Boolean.FALSE;
				}
				tab.addChildTab(child);
				final Message msg = (Message) params[3];
				if (msg == null || msg.obj == null
						|| tabManager == null) {
					return Boolean.FALSE;
				}
				WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) msg.obj;
				webViewTransport.setWebView((WebView) webView);
				msg.sendToTarget();
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
				return null;
			}
			// the new window is already handed to the page, so it counts as created even if adding the tab fails
			try {
				// createTab has listed the child already; it is added only if missing.
				if (!tabManager.getTabs().contains(child)) tabManager.getTabs().add(child);
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			return Boolean.TRUE;
		}
		case 65798148:
			try {
				if (params[0] != null) {

					openFileChooser((ValueCallback<Uri>) params[0],
							(String) params[1]);

				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65798149:
			try {
				showCustomView((View) params[0], (Integer) params[1],
						(WebChromeClient.CustomViewCallback) params[2]);
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65798150:
			try {
				hideCustomView();
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65798151:
			try {
				if (geolocationDialog == null) {
					geolocationDialog = DialogUtil.showGeolocationDialog(this, (String) params[0],
							(GeolocationPermissions.Callback) params[1]);
					geolocationDialog.show();
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65798152:
			try {
				if (geolocationDialog != null) {
					geolocationDialog.dismiss();
					geolocationDialog = null;
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65798153:
			try {
				if (mainLayout != null && webViewTab != null && webViewTab.isFullScreenMode()) {
					mainLayout.setProgressImmediate(1);
					footerView.bindPageState(webViewTab);
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65798154:
			try {
				if (tabManager != null && tabManager.getTabCount() == 12)
					return Boolean.FALSE;
				return Boolean.TRUE;
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		default:
			break;

		}
		return null;
	}

	void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		if (uploadMessage != null)
			return;
		uploadMessage = uploadMsg;
		Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentIntent.setType("*/*");

		final Intent chooserIntent;
		if (ShareUtil2.isPackageInstalled(this, "com.android.soundrecorder")) {
			chooserIntent = createChooserIntent(createImageCaptureIntent(),
					createVideoCaptureIntent());
		} else {
			chooserIntent = createChooserIntent(createImageCaptureIntent(),
					createVideoCaptureIntent(), createSoundRecordIntent());
		}

		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
        startActivityForResult(chooserIntent, 2);
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.upload_image));
		return chooser;
	}

	private Intent createImageCaptureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File file = new File(dcimDir.getAbsolutePath() + File.separator + "browser-photos");
		file.mkdirs();
		currentPhotoPath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
		File photoFile = new File(currentPhotoPath);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		return takePictureIntent;
	}

	private Intent createVideoCaptureIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}

	private Intent createSoundRecordIntent() {
		return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	}

	private boolean handleUrlScheme(Object... params) {
		final String url = (String) params[1];
		if (url.startsWith("wtai://wp/")) {
			if (url.startsWith("wtai://wp/mc;")) {
				String number = url.substring("wtai://wp/mc;".length());
				final Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("tel:" + number));
				startActivity(intent);
				return true;
		    } else if (url.startsWith("wtai://wp/sd;")) {
		    	return false;
		    } else if (url.startsWith("wtai://wp/ap;")) {
		    	return false;
		    }
		}
		boolean handled = false;
		if (SchemeDispatcher.getInstance().canHandle(url)) {
			SchemeDispatcher.getInstance().handleUrl(url);
			return true;

		} else if (!url.startsWith("about:")
				&& !url.startsWith("http:")
				&& !url.startsWith("https://")
				&& !url.startsWith("file")) {
			if (!url.startsWith("intent:")
					&& !url.startsWith("content:")) {
				Intent intent = null;
				try {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				} catch (URISyntaxException e) {
					CrashLogger.warn("Browser", "Bad URI " + url + ": " + e.getMessage());
					return false;
				}
				if(getPackageManager().resolveActivity(intent, 0) == null) {
					handled = true;
				} else {
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					Intent selector = intent.getSelector();
					if (selector != null) {
						selector.addCategory(Intent.CATEGORY_BROWSABLE);
						selector.setComponent(null);
					}
					handled = true;
					try {
						handled = startActivityIfNeeded(intent, -1);
					} catch (ActivityNotFoundException ex) {
					}
				}
			} else {
				handled = true;
			}
		}
		return handled;
	
	}

	/** Handles tab related actions. */
	private final Object handleTabAction(int actionId,
			Object... params) {

		switch (actionId) {
		case 65863681:
			final WebViewTab malformedTab = (WebViewTab) params[0];
			if (settings != null && settings.isUrlCheckEnabled()) {
				malformedTab.verifyCurrentPage(this, (String) params[1]);
				if (malformedTab.isFullScreenMode()) {
					if(addressBar != null)
						addressBar.updateVerifyStatus(-100, -100,
								getCurrentUrl());
				}
			} else {
				if (malformedTab.isFullScreenMode()) {
					if (addressBar != null)
						addressBar.updateVerifyStatus(-103, -103,
								getCurrentUrl());
				}
			}
			updateHomeHeader(false);
			break;
		case 65863682:
			final WebViewTab webViewTab = (WebViewTab) params[0];
			final boolean isSSL = (Integer) params[1] > 0;

			WebViewTab curtab = getCurrentTab();
			if (curtab != null && StringUtils.isHomeUrl(curtab.getCurrentUrl())) {

                try {

                    addressBar.updateVerifyStatus(-103, -103,
                            getCurrentUrl());
                    if (addressBar != null)
                        addressBar.updateRefreshIcon(0);
                }catch (Exception e){
                    CrashLogger.error("BrowserActivity",e.getMessage());
                }
			} else {
				if (webViewTab != null && webViewTab.isFullScreenMode()) {
					try {

						addressBar.updateVerifyStatus(
								(Integer) params[1], (Integer) params[3],
								getCurrentUrl());
						updateHomeHeader(isSSL);
					}catch (Exception e){
                        CrashLogger.error("BrowserActivity",e.getMessage());
                    }

				}
			}
			break;
		case 67305473:
			showContextMenuAtTouch();
			break;
		case 67305474:
			showHitTestMenu();
			break;
		case 67305475:
			saveCurrentTabIndex();
			break;
		case 67829761:
		case 67960833:
		case 68157441:
			try {
				if (getCurrentTab() != null && (String)params[0] != null) {
					getCurrentTab().loadUrl((String)params[0], 0);
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "jsenject error:" + e.getMessage());
			}
			break;
		case 65994753:

			return getCurrentTab().changePage(false);

		case 65994754:
			return getCurrentTab().changePage(true);

		case 65994755:
			try {
				if (getCurrentTab() != null && !getCurrentTab().isCurrentUrlBlank()) {
					setPageSwitcherVisible(true);
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", e.getMessage());
			}
			break;
		case 65994756:
			setPageSwitcherVisible(false);
			break;
		case 66387969:
			runPendingLoad();
			break;
		case 66387970:
			WebViewTab currentTab = getCurrentTab();
			if (currentTab != null) {
				return currentTab.getCurrentPage().getView();

			}
			break;

		case 66387972:
			final boolean enabled = (Boolean) params[0];
			if (settings == null) {
				settings = BrowserSettings.getInstance();
			}
			if (settings != null && settings.isFullScreenEnabled() != enabled) {
				currentTab = getCurrentTab();
				if (currentTab != null) {
					currentTab.setFullScreenMode(enabled);
					settings.setFullScreenEnabled(enabled);
				}

			}

			break;
		default:
			break;
		}
		return null;
	}

	/** Handles misc actions. */
	private final Object handleMiscAction(int action,
			Object... params) {
		switch (action) {
		case 66912263:
			removeScrawlToolbar();
			break;
		case 66912264:
			OrientationHelper.applyStyle(this,
					AppGlobals.getSharedManager().getScreenOrientation());
			break;
		default:
			break;
		}
		return null;
	}
	
	private void removeScrawlToolbar() {
		isHeaderAnimating = false;
		if (scrawlToolbar != null) {
			BrowserHelper.removeFloatingView(this, scrawlToolbar);
			scrawlToolbar.removeAllViews();
			scrawlToolbar = null;
		}
	}

	/** Routes an action to its handler by the category in the high bits of its id. */
	@Override
	public Object onAction(int actionId, Object... params) {
		Object result = null;
		switch (actionId & ~0xffff) {
		case 65536000:
			result = handleBottomBarAction(actionId, params);
			break;

		case 65601536:
			result = dispatchUiEvent(actionId, params);
			break;

		case 65667072:
			result = dispatchNavigationEvent(actionId, params);
			break;

		case 65732608:
		case 65798144:
			result = handleWebViewAction(actionId, params);
			break;

		case 66060288:
			result = handleTabSwitcherAction(actionId, params);
			break;

		case 66125824:
			result = handleBottomMenuAction(actionId, params);
			break;

		case 66191360:
			result = handleLoadUrlAction(actionId, params);
			break;

		case 66256896:
			result = handleHotwordAction(actionId, params);
			break;

		case 66322432:
			result = handlePageLoadAction(actionId, params);
			break;

		case 66715648:
			result = handlePrivateModeAction(actionId, params);
			break;

		case 66912256:
			result = handleMiscAction(actionId, params);
			break;

		case 67043328:
			result = handleDialogEvent(actionId, params);
			break;

		case 67764224:
			result = handleBrowserEvent(actionId, params);
			break;

		case 67895296:
			result = handleTabsAction(actionId, params);
			break;

		default:
			result = handleTabAction(actionId, params);
			break;

		}

		return result;
	}

	private Object handleTabsAction(int actionId, Object[] params) {
		switch (actionId) {
		case 67895297: {
			// params[0] indexes the array returned by loadRecentHistory; an index outside it (an
			// empty list) reopens nothing.
			int index = (Integer) params[0];
			TabHistory[] recent = BrowserHelper.loadRecentHistory(this, settings, BrowserConfig.maxCount, true);
			if (index < 0 || index >= recent.length) {
				break;
			}
			WebViewTab webViewTab = null;
			if (tabManager.getTabCount() < 12) {
				webViewTab = createTab(-1, true, true, false);
			} else {
				closeTab(getCurrentTab(), false, false, true);
				webViewTab = createTab(-1, false, true, true);
			}
			TabHistory tabHistory = recent[index];
			webViewTab.restoreSnapshot(tabHistory);
			loadSearchQuery(tabHistory.title);
			break;
		}
		default:
			break;
		}
		return null;
	}
    private BroadcastReceiver secondaryReceiver;
    private View bottomOverlayView;
    private View pageSwitcherView;
    private boolean allowSaveTabs = true;
    private BrowserWebView currentWebView = null;

    /**
     * Handles dialog related events.
     */
    private Object handleDialogEvent(int action, Object[] args) {
        switch (action) {
            case 67043335:
                DialogUtil.showLoading((String) args[0], (String) args[1]);
                break;
            case 67043336:
                DialogUtil.dismissLoading();
                break;
            case 67043337:
                FreeTrafficManager.getInstance().checkSimChange(this);
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Handles browser related events.
     */
    private Object handleBrowserEvent(int action, Object[] args) {
        switch (action) {
            case 67764225:
                if (!SafeServiceManager.getInstance().isEnabledSafely(this)) {
                    SafeServiceManager.getInstance().ensureFeature(this, true, false);
                }
                BrowserSettings.getInstance().setSafeGuardEnabled(true);
                break;
            case 67764227:
                if (SystemInfo.safePayEnabled && CustomPrefs.getInstance().isSafeCenterShowTip()) {
                    if (!StringUtils.isHomeUrl(getCurrentUrl())) {
                        String prefixUrl = (String) args[0];
                        if (SafeServiceManager.shouldShowPayTip(this,
                                PaySiteDatabase.getInstance(this).findRecord(prefixUrl), SystemInfo.safePayEnabled)) {
                            showStatusToast(this, 4);
                        }
                    }
                }
                break;
            default:
                break;
        }

        return null;
    }

    private void showStatusToast(Context ctx, int msgType) {
        PopupTip popupTip = new PopupTip(ctx, msgType);
        popupTip.setDuration(1500L);
        if (addressBar != null)
            popupTip.showAt(addressBar);
    }

    // 尝试关闭子网页
    public final boolean tryClosePage() {
        boolean isClosed = true;
        WebViewTab tab = tabManager.getCurrentTab();

        if (tab != null && tab.canGoBack()) {
            mainLayout.setProgressImmediate(0);
            tab.padNumberUnused(-1);
        } else {
            isClosed = false;
        }

        return isClosed;
    }

    /**
     * 检测用户的操作行为，回退，退出还是切换Tab
     */
    private void handleBackPress() {
        WebViewTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            if (tab.isCurrentPageReady()) {
                if (tab.getCurrentUrl() != null
                        && !(StringUtils.isHomeUrl(tab.getCurrentUrl()) && StringUtils.isHomeUrl(tab.getCurrentUrl()))) {
                    tab.stopCurrentPage(false);
                }
            } else {
                if (tab.isInCustomView()) {
                    tab.setCustomView(null);
                } else if (!tryClosePage()) {
                    if (tab.isSingleUse()) {
                        moveTaskToBack(true);
                        Message message = Message.obtain(null, 1);
                        uiHandler.sendMessageDelayed(message, 200L);
                    } else if (tab.getParentTab() != null) {
                        selectTab(findNeighborTab(tab));
                        closeTab(tab, true, true, true);
                    } else {
                        boolean isHome = StringUtils.isHomeUrl(tab.getCurrentUrl());
                        if (isHome) {
                            exitWithConfirm(true);
                        } else {
                            closeTab(tab, true, true, true);
                        }
                    }
                }
            }
        }
    }


    // 是否要弹出退出确认框
    public void exitWithConfirm(boolean isConfirmExit) {
        if (isConfirmExit) {
            if (settings.isDoubleBackExitEnabled()) {
                long pressTime = System.currentTimeMillis();
                Logger.debug("BrowserActivity", firstBackPressTime + ", " + pressTime);
                if (firstBackPressTime == 0L) {
                    // exit button first press
                    firstBackPressTime = pressTime;
                    ToastManager.getInstance().show(this, R.string.browser_exit_with_confirm_show);
                } else {
                    // exit button second press
                    if (pressTime - firstBackPressTime < 1000L * 10) {
                        firstBackPressTime = 0;
                        BrowserHelper.handleExit(this);
                    } else {
                        firstBackPressTime = pressTime;
                        ToastManager.getInstance().show(this, R.string.browser_exit_with_confirm_show);
                    }
                }
            } else {
                // show confirm dialog
                Dialog tempDialog = DialogUtil.buildPrivacyDialog(this, (DialogInterface.OnDismissListener) null);
                if (tempDialog != null) {
                    try {
                        tempDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            BrowserHelper.handleExit(this);
        }
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean isHandleKeyDown = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_SEARCH:
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                try {
                    return settings != null ? settings.isVolumeKeyPagingEnabled()
                            : BrowserSettings.getInstance().isVolumeKeyPagingEnabled();
                } catch (Exception e) {
                    CrashLogger.error("BrowserActivity", e.getMessage());
                    break;
                }

            case KeyEvent.KEYCODE_MENU:
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    return isHandleKeyDown;
                }
                return false;

            default:
                return false;
        }

        // back, search, or a failed volume key lookup: close the topmost overlay first
        if (fullScreenView != null) {
            hideCustomView();
            return isHandleKeyDown;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
            return isHandleKeyDown;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return isHandleKeyDown;
        }
        if (scrawlToolbar != null && scrawlToolbar.getParent() != null) {
            scrawlToolbar.handleBack();
            return isHandleKeyDown;
        }
        if (bottomOverlayView != null) {
            BrowserHelper.removeFloatingView(this, bottomOverlayView);
            bottomOverlayView = null;
            if (currentView != null) {
                BrowserHelper.removeFloatingView(this, currentView);
                currentView = null;
            }
            return isHandleKeyDown;
        }
        if (currentView != null && currentView.getParent() != null) {
            BrowserHelper.removeFloatingView(this, currentView);
            currentView = null;
            return isHandleKeyDown;
        }
        if (event.getRepeatCount() == 0 && mainLayout != null && !mainLayout.isBusy()) {
            event.startTracking();
            return isHandleKeyDown;
        }
        return false;
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        boolean successfullyHandled = false;
        if (mainLayout == null || settings == null) {
            return successfullyHandled;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.isTracking() && !event.isCanceled()) {
                    if (mainLayout.getUrlBarMode() == 1) {
                        onAction(65601547, new Object[0]);
                    } else if (isSearchViewShown()) {
                        hideRecommendView(false);
                    } else if (isTabSwitcherShown()) {
                        restoreLayout(true, true);
                    } else if (!mainLayout.dismissBottomSliderIfShown()) {
                        handleBackPress();
                        if (addressBar != null) {
                            if (addressBar.getmFreeTipView() != null && addressBar.getmFreeTipView().isShown()) {
                                addressBar.hideFreeTip();
                            }
                        }
                        if (StringUtils.isHomeUrl(getCurrentUrl())) {
                            boolean isLoadingPage = isContentEmpty();
                            updateToolbarState(false, isLoadingPage);
                            if (addressBar != null) {
                                addressBar.updateRefreshIcon(1);
                            }
                        } else {
                            if (addressBar != null) {
                                addressBar.updateRefreshIcon(2);
                            }
                        }
                    }
                    successfullyHandled = true;
                }
                break;

            case KeyEvent.KEYCODE_MENU:
                if (event.isTracking() && !event.isCanceled() && mainLayout.getUrlBarMode() == 0
                        && !mainLayout.isBusy()) {
                    if (!isSearchViewShown()) {
                        try {
                            InputMethodManager imm = (InputMethodManager) this
                                    .getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            showToolbarMenu(true);
                        } catch (Exception e) {
                        }
                    }
                }
                successfullyHandled = true;
                break;

            case KeyEvent.KEYCODE_VOLUME_UP: {
                WebViewTab tab = getCurrentTab();
                if (tab != null && settings.isVolumeKeyPagingEnabled()) {
                    String mBaseUrl = tab.getCurrentUrl();
                    if (!StringUtils.isHomeUrl(mBaseUrl)) {
                        tab.changePage(true);
                        successfullyHandled = true;
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                WebViewTab tab = getCurrentTab();
                if (tab != null && settings.isVolumeKeyPagingEnabled()) {
                    String mBaseUrl = tab.getCurrentUrl();
                    if (!StringUtils.isHomeUrl(mBaseUrl)) {
                        tab.changePage(false);
                        successfullyHandled = true;
                    }
                }
                break;
            }
            default:
                break;
        }
        return successfullyHandled;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isHandle = false;
        if (isDestroyed || msg == null) {
            if (msg != null && msg.what == 10001) {
                navigationItems = (ArrayList<UrlInfo>) msg.obj;
            }
            isHandle = true;
            return isHandle;
        }

        switch (msg.what) {
            case 10000:
                if (homePagerView == null)
                    return true;

                homePagerView.setUrlInfos((List) (ArrayList) msg.obj);
                break;

            case 10001:
                if (homePagerView == null) {
                    return true;
                }
                homePagerView.setUrlInfos((List) (ArrayList) msg.obj);
                navigationItems = null;
                break;

            case 10002:
                if ((homePagerView != null) && (msg.obj != null)) {
                }
                break;

            case 10004:
                if (homePagerView == null) {
                    return true;
                }
                AppConfigState.primaryModel = (ConfigSnapshot) msg.obj;
                homePagerView.setNavigationPageInfo(AppConfigState.primaryModel);

                WeatherUtils.checkIfDownloadSearchNavLogo(this);
                isBackgroundRequest = false;
                CrashLogger.debug("BrowserActivity", "Navigation config loaded");
                break;

            case 10013:
                ArrayList cardList = (ArrayList) msg.obj;
                if (homePagerView == null) {
                    return true;
                }
                if (isBackgroundRequest) {
                    return true;
                }
                homePagerView.setCardList(cardList);
                break;

            default:
                break;
        }

        return isHandle;
    }

    // 根据手指touch位置显示context menu
    public void showContextMenuAtTouch() {
        View wv = getCurrentTab().getCurrentPage().getView();
        if (!((BrowserWebView2) wv).isSelectingText()) {
            Point touchPosition = tabManager.getCurrentTab().getTouchPoint();
            int height = wv.getHeight();
            if (touchPosition.y >= height / 2)
                onAction(65994753, new Object[0]);
            else
                onAction(65994754, new Object[0]);
        }
    }

    /**
     * 显示webview的长按菜单
     */
    public void showHitTestMenu() {
        BrowserWebView webview = (BrowserWebView) getCurrentTab().getCurrentPage().getView();
        if (((BrowserWebView2) webview).isSelectingText()) return;
        HitTestResult httr = webview.getHitTestResultQ();
        if (httr == null ||
                httr.getType() == 9 ||
                (httr.getType() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN))
            return;
        Point pos = tabManager.getCurrentTab().getTouchPoint();
        if (pos == null) return;
        new WebContextMenuHelper(webview, this).showContextMenu(pos.x, pos.y);
    }

    public void handleNewIntent(Intent intent) {
        boolean shouldRemove = true;

        if (intent != null) {
            shouldRemove = intent.getBooleanExtra("download_completed_not_clear_window", true);
        }

        if (shouldRemove) {
            resetMainViews();
        }

        if (handleWifiIntent(this, intent) && intent != null) {
            intent.putExtra("extra_handled", true);
        }

        if (AppGlobals.currentActivity == null) {
            AppGlobals.currentActivity = this;
        }

        this.intentHandler.handleIntent(intent);
    }


    // 打开free wifi
    private boolean handleWifiIntent(Activity activity, Intent intent) {
        boolean isProcess = true;
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if (intent.getAction().equals("com.qihoo.freewifi.browser.mainactivity")) {
                StartPluginHelper.startFreeWiFi(this, true);
                UmengEventManager.getInstance().onEvent(activity, "mfms_wifi_settings_click");
            } else {
                isProcess = false;
            }
        } else {
            isProcess = false;
        }
        return isProcess;
    }

    public void forwardIntentToRouter(Intent intent) {
        // A link the browser was started with opens, in a tab of its own, once start-up has built
        // the tabs (initAfterStart).
        if (!this.intentHandler.handleAdIntent(intent) && LaunchIntentHandler.hasTarget(intent)) {
            intent.putExtra("create_new_tab", true);
            pendingLoad = () -> handleNewIntent(intent);
        }
    }

    private void resetMainViews() {
        if (getBottomSliderContent() != null) {
            boolean shouldShowNavPage = homePagerView.getParent() == null && settings.isFullScreenMode();
            if (shouldShowNavPage) {
                ensureFullScreenExitButton();
                mainLayout.setHeaderVisibility(false);
            }
            mainLayout.hideBottomSlider(false);
        }

        removeScrawlToolbar();

        if (null != mainLayout && mainLayout.getUrlBarMode() != 0) {
            onAction(65601562, new Object[0]);
        }
    }

    public void releaseResources() {
        try {
            if (!StringUtils.isHomeUrl(getCurrentUrl())) {
                CardContextMenu.dismiss(this);
            }
        } catch (Exception e) {
        }
        try {
            if (alertDialog != null) {
                String title = ((TextView) alertDialog.findViewById(
                        BrowserUtils.getReflectedIntField("com.android.internal.R", "id",
                                "alertTitle"))).getText().toString();
                String host = ((TextView) alertDialog
                        .findViewById(R.id.host))
                        .getText().toString();
                String channel = ((TextView) alertDialog
                        .findViewById(R.id.channel))
                        .getText().toString();
                int focusIndex = alertDialog.getCurrentFocus().getId();
                alertDialog.dismiss();
                showHttpAuthDialog(httpAuthHandler, null, null, title, host, channel,
                        focusIndex, currentWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bottomMenu != null) {
            bottomMenu.onOrientationChanged(this);
        }
        OrientationManager.getInstance().notifyOrientationChange();
        if (homePagerView != null) {
            homePagerView.onOrientationChanged();
        }
        refreshFloatingButtons();
        if (this.searchWrapper != null) {
            this.searchWrapper.updateLayout();
        }
        if (getBottomSliderContent() != null) {
            Message message = Message.obtain(null, 5);
            uiHandler.sendMessageDelayed(message, 500L);
        }
    }

    public void finishOrSaveSession() {

        if (loadTask != null)
            loadTask.cancel(true);

        // Tabs are saved only when restore is enabled, saving is allowed and no-trace mode is off.
        // Otherwise the earlier saved tabs are cleared.
        if (settings != null && settings.isRestoreTabsEnabled() && allowSaveTabs && !settings.isNoTraceMode()) {
            saveAllTabsHistory();
        } else {
            BrowserHelper.clearAnomalyExitTabs(this);
        }
    }

    public boolean hideBottomBars() {
        if (headerView != null) {
            headerView.hideSuggestions();
        }
        return homePagerView != null ? homePagerView.setEditMode(false, true) : false;
    }

    public boolean hideNavigationBar() {
        if (homePagerView != null) {
            return !homePagerView.isAnimating() ? homePagerView.closeFolder(false, false) : false;
        } else {
            return false;
        }
    }

    private View getBottomSliderContent() {
        return mainLayout == null ? null : mainLayout
                .getBottomSliderVisibleContent();
    }

    private synchronized void ensureBottomMenu() {
        if (bottomMenu == null) {
            BottomMenu tempBottomMenu = new BottomMenu(this);
            tempBottomMenu.setActionListener(this);
            bottomMenu = tempBottomMenu;
        }
    }

    // 显示Toolbar菜单
    private final void showToolbarMenu(boolean needAnimation) {
        if (getCurrentTab() == null) {
            return;
        }

        mainHandler.removeMessages(14);
        if (mainLayout.getUrlBarMode() == 1) {
            headerView.hideSoftInput(true);
        }
        ensureBottomMenu();

        // download icon background change
        if (ApkInstaller.getInstance().hasNewDownloads(this)) {
            bottomMenu.setDownloadDrawable(ThemeManager.getInstance().isNightTheme() ? R.drawable.browser_show_toolbar_menu_download_drawable_night_2 : R.drawable.browser_show_toolbar_menu_download_drawable_2);
        } else {
            bottomMenu.setDownloadDrawable(ThemeManager.getInstance().isNightTheme() ? R.drawable.browser_show_toolbar_menu_download_drawable_night : R.drawable.browser_show_toolbar_menu_download_drawable);
        }

        boolean isHomePageShown = homePagerView.getParent() == null && settings.isFullScreenMode();
        boolean isBottomMenuShown = bottomMenu == getBottomSliderContent();
        if (!isBottomMenuShown) {
            if (mainLayout.getmHeader() instanceof SearchUrlBar) {
                return;
            }
            boolean isHomeTab = StringUtils.isHomeUrl(getCurrentUrl()) ||
                    getCurrentUrl() != null && getCurrentUrl().startsWith("file:///");
            boolean isCurrentWebViewLoading = getCurrentTab() != null && !getCurrentTab().isContextNull() && getCurrentTab().isCurrentPageReady();
            boolean isFullScreenMedia = getCurrentTab().isCurrentUrlBlank();
            boolean enableBackButton = isFullScreenMedia ? false : (getCurrentTab().canGoBack());

            BrowserHelper.applyPageSettings(bottomMenu, settings, isHomeTab, isCurrentWebViewLoading, getCurrentTab().getCurrentTitle(), enableBackButton);

            if (isHomePageShown) {
                mainLayout.setHeaderVisibility(false);
            }

            messageViewId = R.id.menu_more;
            if (needAnimation) {
                mainLayout.hideBottomSlider(false);
                mainLayout.postDelayed(new ViewAttachRunnable(this), 70L);
            } else {
                mainLayout.showBottomSlider(bottomMenu, footerView.findViewById(R.id.menu_more));
            }
            footerView.setToggleSelected(true);
        } else {
            if (isHomePageShown && needAnimation) {
                mainLayout.setHeaderVisibility(true);
            }
            mainLayout.hideBottomSlider(true);
        }
        if ("GT-N7000".equalsIgnoreCase(Build.DEVICE))
            updateToolbarState(false, isContentEmpty());

        if (mainLayout != null) {
            mainLayout.showFooter(false, isContentEmpty());
            mainLayout.showHeader(false, isContentEmpty());
        }

        if (!BrowserSettings.getInstance().isMenuGuideShown()) {
            BrowserSettings.getInstance().setMenuGuideShown(true);
            AppGlobals.currentActivity.onFirstMenuShown();
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private final void toggleTabCenterMenu() {
        if (getResources().getString(R.string.ux_ua_control_list_single_select).equals(BrowserSettings.getInstance().getTabSwitcherMode())) {
            toggleTabCenter();
        } else if (isCreated) {
            if (AppGlobals.currentActivity != null && homePagerView != null) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                toggleTabSwitcher();
            } else {
                ToastManager.getInstance().show(this, R.string.browser_toggle_tab_center_menu_show);
            }
        }
    }

    // Tab center键的响应
    private void toggleTabCenter() {
        if (tabCenterView != null && tabCenterView == getBottomSliderContent()) {
            if (mainLayout.hideBottomSlider(true)) {
                CrashLogger.debug("info", "---tab center hide set menu visibility false");
            }
        } else if (!(mainLayout.getmHeader() instanceof SearchUrlBar)) {
            refreshTabCenter();
            messageViewId = R.id.menu_refresh;
            if (mainLayout.showBottomSlider((View) tabCenterView, footerView
                    .findViewById(R.id.menu_refresh))) {
                CrashLogger.debug("info", "---tab center hide set menu visibility true");
                ((TabStrip) tabCenterView).scrollToActiveTab();
                footerView.setTabCountSelected(true);
            }
        }
    }

    /**
     * 更新切换窗口的网址和标题
     */
    private void refreshTabCenter() {
        for (WebViewTab tab : tabManager.getTabs()) {
            if (StringUtils.isHomeUrl(tab.getCurrentUrl())) {
                tabCenterView.setTabTitle(tab.getHashId().intValue(), BrowserConfig.titleText);
                tabCenterView.setTabUrl(tab.getHashId(), "about:blank");
            } else {
                String title = tab.getCurrentTitle();
                if (TextUtils.isEmpty(title))
                    title = tab.getCurrentUrl();

                tabCenterView.setTabTitle(tab.getHashId().intValue(), title);
                tabCenterView.setTabUrl(tab.getHashId(), tab.getCurrentUrl());
            }

            Bitmap favicon = tab.getFavicon();
            tabCenterView.setTabFavIcon(tab.getHashId().intValue(), favicon);
            if (!tab.isCurrentPageReady())
                tabCenterView.setTabStatus(tab.getHashId().intValue(), 100);
            else
                tabCenterView.setTabStatus(tab.getHashId().intValue(), -1);
        }
        tabCenterView.setNoTraceState(settings.isNoTraceMode());
        tabCenterView.setActiveTab(tabManager.getCurrentTab().getHashId());
    }

    public void updateHomeHeader(boolean show) {
        if (tabManager == null || tabManager.getCurrentTab() == null) {
            return;
        }
        if (show) {
            String url = tabManager.getCurrentTab().getCurrentUrl();
            inflateHomeHeader(url);
            ((TextView) contentContainer.findViewById(R.id.update_home_header_text))
                    .setText(null == url ? tabManager.getCurrentTab().getCurrentTitle() : url);
        }

        tabManager.getCurrentTab().setCustomView(show ? contentContainer : null);
    }

    private void inflateHomeHeader(String url) {
        if (contentContainer != null) {
            return;
        }
        contentContainer = LayoutInflater.from(this).inflate(R.layout.browser_content_container, null);
        View v = contentContainer.findViewById(R.id.inflate_home_header_v);
        v.setTag(url);
        v.setOnClickListener(this);
        v = contentContainer.findViewById(R.id.inflate_home_header_v_2);
        v.setTag(url);
        v.setOnClickListener(this);

    }

    /**
     *
     * @param isVisibility 是否可不可见，true为可见
     */
    /** The home grid entered or left edit mode: its done and edit buttons cover the bars, so the page switcher hides meanwhile. */
    public void setGridEditMode(boolean editMode) {
        setPageSwitcherVisible(!editMode && BrowserSettings.getInstance().isPageSwitcherEnabled());
    }

    public void setPageSwitcherVisible(boolean isVisibility) {
        boolean visibleChanged = pageSwitcherView == null || pageSwitcherView.getParent() != null;
        try {
            if (visibleChanged != isVisibility) {
                if (isVisibility) {
                    mainLayout.setPageSwitcher(pageSwitcherView);
                    pageSwitcherView.requestFocus();
                    pageSwitcherView.bringToFront();
                } else {
                    mainLayout.setPageSwitcher(null);
                }
            }
        } catch (Exception e) {
        }
    }

    public void saveAllTabsHistory() {
        try {
            if (this != null && tabManager != null) {
                BrowserHelper.clearAnomalyExitTabs(this);

                // iterate through all tabs and save their info
                int size = tabManager.getTabCount();
                int curIndex = tabManager.getCurrentTabIndex();
                int nTab = 0;

                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(this);
                SharedPreferences.Editor ed = prefs.edit();

                curIndex = (curIndex < 0 || curIndex >= size) ? 0 : curIndex;
                ed.putInt("CURRENT_INDEX", curIndex);
                CustomPrefs.apply(ed);

                for (int i = 0; i < size; i++) {
                    WebViewTab tab = tabManager.getTabAt(i);
                    if (!tab.isSingleUse()) {
                        TabHistory th = tab.buildSnapshot();
                        if (th != null && th.index < th.urls.size()
                                && !StringUtils.isHomeUrl(th.urls.get(th.index))) {
                            ++nTab;
                            BrowserHelper.saveAnomalyExitTab(this, th, i);
                        }
                    }
                }

                if (nTab > 0) {
                    BrowserHelper.saveTabCount(this, nTab);
                }
            }
        } catch (Exception ex) {
            CrashLogger.debug("saveAllTabHistiryForNextStart", "save failure");
            if (this != null) {
                try {
                    BrowserHelper.clearAnomalyExitTabs(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean restoreTabsFromHistory() {
        BrowserHelper.saveTabCount(this, 1);
        TabHistory[] tabs = BrowserHelper.loadAnomalyExitTabs(this, 12);
        int size = tabs.length;
        if (size == 0) {
            return false;
        } else {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            int curIndex = prefs
                    .getInt("CURRENT_INDEX", 0);
            curIndex = (curIndex >= size) ? (size - 1) : curIndex;

            SharedPreferences.Editor ed = prefs.edit();
            ed.remove("CURRENT_INDEX");
            CustomPrefs.apply(ed);

            for (int i = 0; i < size; i++) {
                WebViewTab tab = createTab(-1, true, false, false);
                if (curIndex == i)
                    selectTab(tab);
                tab.restoreSnapshot(tabs[i]);
            }
            BrowserHelper.clearAnomalyExitTabs(this);

            return true;
        }
    }

    public boolean restoreTabsFromUrls() {
        String[] sessionTabs = SavedTabStore.getAllTabs(this);
        if (sessionTabs == null)
            return false;
        WebViewTab tab = null;
        int tabSize = sessionTabs.length;

        int curIndex = SavedTabStore.getCurrentTabIndex(this);

        curIndex = (curIndex >= tabSize) ? (tabSize - 1) : curIndex;

        for (int i = 0; i < tabSize; i++) {
            tab = createTab(-1, true, false, false);
            if (tab == null)
                continue;
            if (curIndex == i)
                selectTab(tab);
            if (sessionTabs[i].startsWith("file:///")
                    && sessionTabs[i].endsWith(".dzq"))
                applyTabConfig(tab, sessionTabs[i], 6, false);
            else
                applyTabConfig(tab, sessionTabs[i], 5, false);
        }
        return true;
    }

    public void saveCurrentTabIndex() {
        WebViewTab tab = getCurrentTab();
        if (tab != null && !tab.isSingleUse()) {
            SavedTabStore.saveCurrentTabIndex(this, tabManager
                    .getCurrentTabIndex());
        }
    }

    private final void showPageView(View view, WebViewTab tab, int slideDirection,
                                    boolean needAnimation) {
        if (view != null && view.getParent() == null
                || (mainLayout != null && mainLayout.getContent() != view)) {
            slideDirection = BrowserHelper.convertOrientation(slideDirection);
            if (needAnimation) {
                if (slideDirection != 0) {
                    mainLayout.setHeaderVisibility(false);
                    mainLayout.setContentWithAnimation(view, slideDirection);
                } else {
                    mainLayout.setContentWithAnimation(view, 0);
                }
            } else {
                mainLayout.setContentWithAnimation(view, slideDirection);
            }
            mainLayout.showFooter(false, true);
        }

        if (mainLayout != null) {
            mainLayout.setDownloadButtonBitmap((Bitmap) null, false);
            mainLayout.setProgressImmediate(0);
            CrashLogger.debug("AAA", "showHomePage # resetProgress");
        }

        updateTabUi(tab, null);
    }

    /**
     * @param tab tab
     * @param slideDirection 滑动方向
     * @param needAnimation 是否需要动画效果
     */
    private final void showTabContent(WebViewTab tab, int slideDirection,
                                      boolean needAnimation, boolean recycle) {
        try {

            View view = tab.getContainerView();

            if (DeviceUtils.shouldRequestFocus()) {
                view.requestFocus();
            }

            if (mainLayout != null) {
                if (view.getParent() == null || mainLayout.getContent() != view) {
                    slideDirection = BrowserHelper.convertOrientation(slideDirection);
                    if (needAnimation) {
                        if (slideDirection != 0) {
                            mainLayout.setHeaderVisibility(false);
                            mainLayout.setContentWithAnimation(view, slideDirection);
                        } else {
                            mainLayout.setContentWithAnimation(view, 0);
                        }
                    } else {
                        mainLayout.setContentWithAnimation(view, slideDirection);
                    }
                    if (slideDirection == 0) {
                        hideBottomBars();
                        hideNavigationBar();
                    }
                }
            }

            mainLayout.showFooter(false, false);
            mainLayout.showHeader(false, false);

            updateTabUi(tab, getCurrentTab().getCurrentUrl());

            if (ApnUtils.isMobileActive(this)) {
                BrowserSettings settings = AppGlobals.getSharedManager();
                if (settings.isFreeTrafficAvailable()) {
                    setupTrafficProxy(settings);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshTrafficState() {
        if (addressBar != null) {
            addressBar.updateFreeTip(getCurrentUrl());
        }
    }

    /** Called by the save-traffic settings when saving is switched or its counters reset. */
    public void startListening() {
        TrafficProxy.getInstance().startMonitor();
    }

    /** Main-handler message 3: the home page's navigation grid is built again. */
    private void refreshUi() {
        if (homePagerView != null) {
            homePagerView.reloadNavigation();
        }
    }

    /** Main-handler message 4: the bars follow the current page again. */
    private void updateUi() {
        updateToolbarState(false, isContentEmpty());
    }

    private boolean canProceed() {
        return isCreated && !isFinishing();
    }

    /** After the account or cloud entry opened its screen, the first-login guide goes away. */
    private void refreshAccountState() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** After the free-traffic entry was used, its tip in the url bar goes away. */
    private void dismissFreeEntry() {
        if (addressBar != null && addressBar.isFreeTipShown()) {
            addressBar.hideFreeTip();
        }
    }

    /** The menu was opened for the first time; its guide flag is already stored. */
    public void onFirstMenuShown() {
    }

    private void applyStartupState(int barMode) {
        if (mainLayout != null) {
            mainLayout.setUrlBarMode(barMode);
        }
    }

    /** Keeps a closed tab's snapshot for recovery after an abnormal exit, at its tab position. */
    private void saveAnomalyExitTab(TabHistory snapshot) {
        if (snapshot != null && tabManager != null) {
            BrowserHelper.saveAnomalyExitTab(this, snapshot, tabManager.getCurrentTabIndex());
        }
    }

    private void setupTrafficProxy(BrowserSettings settings) {
        if (!settings.isFreeTrafficEnabled()) {
            settings.setFreeTrafficEnabled(true);
            TrafficProxy.getInstance().start();
            if (!AppState.isSilentMode()) {
                ToastManager.getInstance().show(this, R.string.browser_setup_traffic_proxy_show);
            }
            refreshTrafficState();
        }
    }
    public static boolean debugEnabled = false;
    public static boolean privacyModeEnabled = false;
    
    public static boolean mIsCrashRecovering = false;
    
    private VideoView videoView;
    private OpenTypeReceiver openTypeReceiver;
    private Runnable pendingTask;
    private boolean mHasWeatherHeader;
    
    public void enableCookieSync(){
        isCookieSyncing = true;
    }
    
    public void setFirstRun(boolean firstRun){
        isFirstRun2 = firstRun;
    }
    
    // check whether the bottom(content) zone is empty, including newtab page and settings/history  etc content.
    public final boolean isContentEmpty() {
        return (mainLayout != null && mainLayout.getContent() == null) || (homePagerView != null && homePagerView.getParent() != null);
    }

    // check whether we are on the second tab of homepage
    public final boolean isOnSecondScreen() {
        boolean secondScreen = homePagerView != null && homePagerView.getCurrentScreen() != 0;
        return (isContentEmpty() && secondScreen);
    }
    
    /**
     * Registration happens at most once while openTypeReceiver is non-null, so repeated openAddFavorite,
     * openFavorites or openHistory calls do not stack receivers. A failed registration is
     * swallowed, but openTypeReceiver stays set.
     */
    private void registerBackgroundLinkReceiver() {
        if (openTypeReceiver == null) {
            openTypeReceiver = new OpenTypeReceiver(this);
            try {
                registerReceiver(openTypeReceiver, new IntentFilter("broadcast_person_cneter_data_click"));
            } catch(Exception e) {
            }
            CrashLogger.debug("BackgroundLinkReceiver", "registerReceiverBackgroundLinkReceiver");
        }
    }

    private void unregisterBackgroundLinkReceiver() {
        if(openTypeReceiver != null) {
            try {
                unregisterReceiver(openTypeReceiver);
                // openTypeReceiver is cleared only when unregistering succeeds, so a failed attempt
                // leaves it to be tried again.
                openTypeReceiver = null;
                CrashLogger.debug("BackgroundLinkReceiver", "unRegisterReceiverBackgroundLinkReceiver");
            } catch(Exception e) {
            }
        }
    }

    public SearchUrlBar getSearchUrlBar() {
        if (headerView == null) {
            headerView = new SearchUrlBar(this);
            headerView.setActionListener(this);
        }
        return headerView;
    }
    
    public void openAddFavorite() {
        WebViewTab tab = this.getCurrentTab();
        String title = tab.getCurrentPageDisplayTitle();
        String url = tab.getCurrentDisplayUrl();
        
        Intent intent = new Intent(this, AddFavoritesActivity.class);
        intent.putExtra("record", new Bookmark(title, url));
        startActivity(intent);
        
        registerBackgroundLinkReceiver();
    }
    
    public void openFavorites() {
        Intent intent = new Intent(this, FavoritesActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
        
        registerBackgroundLinkReceiver();
    }
    
    public void openHistory() {
        Intent intent = new Intent(this, HistoryActivity.class);
        startActivity(intent);
        
        registerBackgroundLinkReceiver();
    }

    /**
     * Shows a full screen custom view (e.g. a video) on top of the content area.
     */
    private void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        OrientationHelper.applyTransparentStyle(this);
        // if a view already exists then immediately terminate the new one
        if (fullScreenView != null) {
            if(callback != null) {
                callback.onCustomViewHidden();
            }
            return;
        }

        if (view instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) view;
            frame.setBackgroundColor(getResources().getColor(R.color.full_screen_bg));
            frame.setClickable(true);
            if (frame.getFocusedChild() instanceof VideoView) {
                videoView = (VideoView) frame.getFocusedChild();
            }
        } else if(view == null) {
            return;
        }

        fullScreenView = view;
        customViewCallback = callback;
        mainLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!settings.isFullScreenEnabled()) {
            BrowserUtils.setFullScreen(true, this);
        }
    }

    private void hideCustomView() {
        OrientationHelper.applyDefaultStyle(this);
        if (fullScreenView != null) {
            if (videoView != null) {
                try {
                    videoView.stopPlayback();
                } catch (Exception e) {
                }
            }
            try{
            	mainLayout.removeView(fullScreenView);
            }catch(Throwable e){
            	
            }
            fullScreenView = null;
            videoView = null;
            if (!settings.isFullScreenEnabled()) {
                BrowserUtils.setFullScreen(false, this);
            }
        }
        if (customViewCallback != null) {
            try {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            } catch (Exception e) {
            }
        }
    }

    void showHttpAuthDialog(HttpAuthHandler handler, final String host, final String realm, String title,
            String username, String password, int resId, BrowserWebView webView) {
        LayoutInflater factory = LayoutInflater.from(BrowserActivity.this);
        final View v = factory.inflate(R.layout.auth_dialog, null);

        // Set up the username edit text
        if (username != null) {
            EditText et = (EditText) v.findViewById(R.id.username_edit);
            et.setText(username);
        }

        // Set up the password edit text
        if (password != null) {
            EditText et = (EditText) v.findViewById(R.id.password_edit);
            et.setText(password);
        }

        // Update the dialog title
        if (title == null) {
            String template = getResources().getString(R.string.http_auth_dialog_title);
            title = template.replace("%s1", host).replace("%s2", realm);
        }

        httpAuthHandler = handler;
        currentWebView = webView;
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setIcon(android.R.drawable.ic_dialog_alert)
                .setView(v).setPositiveButton(R.string.auth_login, new AuthLoginClickListener(this, v, currentWebView, host, realm, handler))
                .setNegativeButton(R.string.cancel, new AuthCancelClickListener(this, handler)).setOnCancelListener(new AuthCancelListener(this, handler))
                .create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        if (resId != 0) {
            dialog.findViewById(resId).requestFocus();
        } else {
            v.findViewById(R.id.username_edit).requestFocus();
        }
        alertDialog = dialog;
    }

    public void resumeCurrentTab() {
        WebViewTab currentTab = getCurrentTab();

        // resume current tab
        if (currentTab != null && !currentTab.isContextNull()) {
            currentTab.getCurrentPage().reload();
        }
    }

	private void captureScreenshot() {
		Bitmap bitmap = null;
		Bitmap cropBitmap = null;
		boolean isHang = false;

		if (scrawlToolbar == null) {
			scrawlToolbar = new ScrawlToolbar(this);
			scrawlToolbar.setActionListener(this);
		}
		
		if(scrawlToolbar != null && scrawlToolbar.getParent() != null) {
			BrowserHelper.removeFloatingView(this, scrawlToolbar);
		}
		this.isHeaderAnimating = true;
		BrowserHelper.showFloatingView(this, scrawlToolbar);

		View view = (View) getContentFrame().getParent();
		try {
			view.setDrawingCacheEnabled(true);
			bitmap = view.getDrawingCache();
			/* debug */
			CrashLogger.debug("debugstatebar", "drawingCache.getHeight()="
					+ bitmap.getHeight() + "&&drawingCache.getwidth="
					+ bitmap.getWidth());
			if (bitmap != null) {
				/* 去掉状态栏 */
				if (!DeviceUtils.isTabletDevice() || settings.isFullScreenEnabled())
					isHang = false;
				else {
					isHang = true;
				}
				if (isHang) {
					cropBitmap = Bitmap.createBitmap(view.getDrawingCache(), 0,
							SystemInfo.statusBarHeight, bitmap.getWidth(),
							bitmap.getHeight() - SystemInfo.statusBarHeight);
				}
				cropBitmap = Bitmap
						.createBitmap(isHang ? cropBitmap : view.getDrawingCache());
			}
			view.setDrawingCacheEnabled(false);

			scrawlToolbar.showPreview(cropBitmap, true);
			cropBitmap = null;
		} catch (OutOfMemoryError e) {
			if (SystemInfo.debugMode)
				e.printStackTrace();
		} catch (Exception e) {
			if (SystemInfo.debugMode)
				e.printStackTrace();
		} finally {
			if (cropBitmap != null) {
				try {
					cropBitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				try {
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
    
	public void refreshFloatingButtons() {
		if (bottomBarView != null) {
			bottomBarView.setLayoutParams(FloatingContainer
					.getPageSwitcherDefaultParams());
		}

		if (stopLoadingButton != null) {
			stopLoadingButton.setLayoutParams(FloatingContainer
					.getFullScreenStopLoadingBtnDefaultParams());
		}

		if (mFullScreenExitButton != null) {
			mFullScreenExitButton.setLayoutParams(FloatingContainer
					.getFullScreenBtnDefaultParams());
		}
	}
    
    public void openNetGuardSettings() {
        Intent intent = new Intent(this, NetGuardPaySettingsActivity.class);
        intent.putExtra("from_mobile_assistant", true);
        startActivity(intent);
    }

    public void setBottomMarginsForMode(boolean isNightMode) {
        if (homePagerView == null || homePagerView.getParent() == null || mainLayout == null) {
            return;
        }

        if (isNightMode) {
            mainLayout.bringContentToFront();
        } else {
            mainLayout.bringAllToFront();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) homePagerView.getLayoutParams();
        if (params != null) {
            params.bottomMargin = isNightMode ? 0 : ExpandableView.bottomBarHeight;
            homePagerView.setLayoutParams(params);
        }
    }
    
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isPrivacyModeEnabled() {
        return privacyModeEnabled;
    }
    
    public void applyDownloadBitmap(Bitmap icon, boolean isSameOrigin) {
        mainLayout.setDownloadButtonBitmap(icon, isSameOrigin);
    }

    @Override
    public ContentResolver getContentResolver() {
    	return getApplicationContext().getContentResolver();
    }

    public ExpandableView getMainLayout() {	
    	return mainLayout;
    }

    public void updateUrlBarBackground() {
        int weatherHeaderBottom;
        int src = WeatherUtils.getWeatherBgDrawableId();
        UrlBarView urlBarView = addressBar;
        boolean isContentEmpty = isContentEmpty();
        Resources resource = getResources();
        boolean isSecondScreen = isOnSecondScreen();
        if (ThemeManager.getInstance().isNightMode()) {
            urlBarView.setBackgroundWithAlpha(resource.getDrawable(R.drawable.urlbar_bg_night), 255);
        } else if (isContentEmpty && !isSecondScreen) {
            weatherHeaderBottom = homePagerView.getWeatherHeaderBottom();
            if (mHasWeatherHeader ? weatherHeaderBottom > UrlBarView.getUrlBarHeight() : true) {
                urlBarView.setBackgroundWithAlpha(resource.getDrawable(src), 255);
            } else {
                urlBarView.setBackgroundWithAlpha(resource.getDrawable(R.drawable.urlbar_bg), 255);
            }
        } else {
            urlBarView.setBackgroundWithAlpha(resource.getDrawable(R.drawable.urlbar_bg), 255);
        }
    }

    public void refreshDownloadState() {
        try {
            boolean isInstalled = ApkInstaller.getInstance().checkInstalled(this);
            if (footerView != null) {
                footerView.setToggleIcon(isInstalled, AppGlobals.getSharedManager().isSafeBrowsingEnabled());
            }
        } catch (Exception e) {
        }
    }

    public boolean handleSchemeIntent(Intent intent) {
        boolean result = false;
        if (intent == null || intent.getData() == null) {
            CrashLogger.debug("BrowserActivity", "intent or data is null");
        } else {
            Uri uri = intent.getData();
            CrashLogger.debug("BrowserActivity", "uri = " + uri);
            if (uri != null) {
                String schema = uri.getScheme();
                CrashLogger.debug("BrowserActivity", "schema = " + schema);
                if ("qihoobrowser".equals(schema)) {
                    String url = uri.getQueryParameter("u");
                    CrashLogger.debug("BrowserActivity", "url = " + url);
                    if (!TextUtils.isEmpty(url)) {
                        String type = uri.getQueryParameter("t");
                        CrashLogger.debug("BrowserActivity", "type = " + type);
                        if ("1".equals(type)) {
                            Uri urlToUri = Uri.parse(url);
                            CrashLogger.debug("BrowserActivity", "uriOfUrl = " + urlToUri);
                            if (urlToUri != null) {
                                String urlSchema = urlToUri.getScheme();
                                CrashLogger.debug("BrowserActivity", "urlSchema = " + urlSchema);
                                if (!TextUtils.isEmpty(urlSchema)
                                        && ("http".equals(urlSchema) || "https".equals(urlSchema))) {
                                    loadUrlInNewTab(TextUtils.isEmpty(urlSchema) ? "http://" + url : url, true, false, false, 0);
                                    result = true;
                                } else {
                                    CrashLogger.debug("BrowserActivity", "invalid url");
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
    
    public void postRefreshMessage() {
   	 this.mainHandler.sendEmptyMessage(13);
    }
    
    private void showTipPopup(View parent) {
    	if(parent == null){
    		return;
    	}
    	
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        
        View mPopupWindow = LayoutInflater.from(this).inflate(R.layout.settings_first_launch_popup, null);
        
        ImageView backgroundImg = (ImageView) mPopupWindow.findViewById(R.id.first_launch_img);
        
        ImageView closeImgView = (ImageView) mPopupWindow.findViewById(R.id.first_launch_close_imgview);
        ImageView tipImg = (ImageView) mPopupWindow.findViewById(R.id.first_launch_tip_img);
        RelativeLayout mPopupLay = (RelativeLayout) mPopupWindow.findViewById(R.id.first_launch_popup);
        TextView mTipText = (TextView) mPopupWindow.findViewById(R.id.first_launch_tip_text);
        ImageView mTipImgView = (ImageView) mPopupWindow.findViewById(R.id.first_launch_close_details_img);

        mTipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView bottomTextView = (TextView) mPopupWindow.findViewById(R.id.free_combo_bottom_text);
        mPopupLay.setBackgroundResource(isNightMode ? R.drawable.first_launch_popup_bg : R.drawable.first_launch_popup_bg_day);
        tipImg.setImageResource(isNightMode ? R.drawable.global_dialog_screenshot_2 : R.drawable.global_dialog_screenshot_2_day);
        mTipImgView.setImageResource(isNightMode ? R.drawable.first_launch_tip_img : R.drawable.first_launch_tip_img_day);
        bottomTextView.setTextColor(this.getResources().getColor(isNightMode ? R.color.free_pop_bottom_textcolor : R.color.free_pop_bottom_textcolor_day));
        bottomTextView.setBackgroundResource(isNightMode ? R.drawable.free_bottom_btn_bg : R.drawable.free_bottom_btn_bg_day);
        closeImgView.setImageResource(isNightMode ? R.drawable.free_popup_close : R.drawable.free_popup_close_day);
        if(isNightMode){
            mTipText.setTextColor(getResources().getColor(R.color.first_launch_text_color_night));
        }
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, 150*SystemInfo.density);
        translateAnimation.setDuration(1000);
        Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(AnimationUtils.loadInterpolator(
                BrowserActivity.this, android.R.anim.accelerate_interpolator));
        animationSet.setDuration(400);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            backgroundImg.setAlpha((float)(isNightMode ? 0.5 : 0.6));
        }else{
            setViewAlpha(backgroundImg, isNightMode ? 0.5f : 0.6f);
        }
        if(DeviceUtils.isLandscapeLayout(BrowserActivity.this)){
            FrameLayout.LayoutParams mTipParms = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int)(180*SystemInfo.density));
            mTipParms.gravity = Gravity.BOTTOM;
            mPopupLay.setLayoutParams(mTipParms);
            android.widget.RelativeLayout.LayoutParams imgParams = new android.widget.RelativeLayout.LayoutParams(
                    (int)(45*SystemInfo.density),(int)(45*SystemInfo.density));
            imgParams.setMargins(0, (int)(0*SystemInfo.density), (int)(0*SystemInfo.density), 0);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeImgView.setLayoutParams(imgParams);
            tipImg.setPadding((int)(10*SystemInfo.density), 0, (int)(10*SystemInfo.density), 0);
            android.widget.RelativeLayout.LayoutParams textViewParams = new android.widget.RelativeLayout.LayoutParams(
                    (int)(80*SystemInfo.density),(int)(33*SystemInfo.density));
            textViewParams.addRule(RelativeLayout.BELOW,R.id.first_launch_close_details_img);
            bottomTextView.setLayoutParams(textViewParams);
            bottomTextView.setGravity(Gravity.CENTER);
        }
        popupWindow = new PopupWindow(mPopupWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);

        final PopupWindow tempPopupWindow = popupWindow;

        closeImgView.setOnClickListener(new FirstLoginClickListener(this, backgroundImg, closeImgView, mPopupLay, animationSet));
        mTipText.setOnClickListener(new FreeHelpClickListener(this));
        bottomTextView.setOnClickListener(new FreeBindClickListener(this, tempPopupWindow));
        int pos[] = new int[2];
        parent.getLocationOnScreen(pos);
        // 优先显示在中央
        int marginTop = DeviceUtils.hasNotch() ? 73 : 78;
        int middleWindowHeight = (int) (settings.isFullScreenEnabled() ? 0
        		: marginTop * SystemInfo.density);
        tempPopupWindow.showAtLocation(parent, Gravity.CENTER, pos[0], pos[1] - middleWindowHeight);
        popupWindow.update();
    }
    
    private void showSecondGuideIfNeeded() {
        int openTime = BrowserSettings.getInstance().getOpenCount();
        CrashLogger.debug("BrowserActivity", "openTime: " + openTime);
        CrashLogger.debug("BrowserActivity","getmCurrNetworkType: " + CaptchaManager.getInstance().getNetworkType());
        if(openTime < 6) {
            BrowserSettings.getInstance().setOpenCount(openTime + 1);
            return;
        }

        if(CaptchaManager.getInstance().isAvailable() 
                && TextUtils.isEmpty(BrowserSettings.getInstance().getAccountId()) 
                && FreeTrafficManager.isFreeEnabled()) {
            UmengEventManager.getInstance().reportEvent(this, "mfms_secendguide_show");
            BaseDialog dialog = new BaseDialog(this);
            dialog.setTitle(R.string.pref_free_streaming_title_second_guide);
            dialog.setMessageRes(R.string.pref_free_streaming_title_second_guide_tips);
            dialog.setNegativeButton(R.string.free_streaming_small_on_btn_text_know, new SecondGuideKnowListener(this));
            dialog.setPositiveButton(R.string.pref_free_streaming_title_second_guide_ok, new SecondGuideOnListener(this));
            dialog.reorderButtons();
            dialog.show();
            BrowserSettings.getInstance().setOpenCount(7);
        }
    }
    
    private void setViewAlpha(View btn, float alp) {
        AlphaAnimation animation = new AlphaAnimation(alp, alp);
        animation.setDuration(0);
        animation.setFillAfter(true);
        btn.startAnimation(animation);
    }
    
    public void showFreeRunOffDialog(){        
        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitle(R.string.above_browser_free_exit_title);
        dialog.setMessageRes(R.string.above_browser_free_exit_message);
        dialog.setNegativeButton(R.string.free_streaming_small_on_btn_text_know, new DismissClickListener());
        dialog.show();
        if(addressBar != null){
            addressBar.updateRefreshIcon(2);
        }
        CrashLogger.debug("BrowserActivity","show free run off dialog");
    }
    
    public void showFreeBubble(String text,String url, String hostUrl,int style){
        View parent = mainLayout;
        ThemeManager.getInstance().isNightMode();

        View mBubbleView = LayoutInflater.from(this).inflate(R.layout.pcenter_bar_tip_custom_view, null);
        TextView tipTv = (TextView)mBubbleView.findViewById(R.id.pcter_tiptv);
        if(!TextUtils.isEmpty(text)){
            tipTv.setText(text);
        }
        PopupWindow mPopupWindow = new PopupWindow(mBubbleView,LayoutParams.WRAP_CONTENT,(int) (60*SystemInfo.density));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setAnimationStyle(R.style.PCTERBAR_TIP_PUP_AniStyle);
        final PopupWindow tempPopupWindow = mPopupWindow;
        tipTv.setOnClickListener(new BubbleClickListener(this, tempPopupWindow, style, url, hostUrl));
        int pos[] = new int[2];
        parent.getLocationOnScreen(pos);
        DeviceUtils.hasNotch();
        tempPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                pos[0],
                pos[1] + (int) (10 * SystemInfo.density));
        tempPopupWindow.setFocusable(true);
        tempPopupWindow.update();
        Handler handler = new Handler();
        handler.postDelayed(new PopupDismissRunnable(this, tempPopupWindow),
                3000);
    }

    /**
     * Follows the browser settings while the main screen lives: the page switcher comes or goes
     * as soon as its setting changes, as it does when the home page is left.
     */
    static class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        final BrowserActivity activity;

        PreferenceChangeListener(BrowserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if ("page_switcher_enabled".equals(key) && activity.homePagerView != null
                    && activity.homePagerView.getParent() == null) {
                activity.setPageSwitcherVisible(BrowserSettings.getInstance().isPageSwitcherEnabled());
            }
        }
    }

    /** Posted a second after night mode was switched: the footer's menus work again. */
    static class NightModeRunnable implements Runnable {
        final BrowserActivity activity;

        NightModeRunnable(BrowserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.footerView != null) {
                activity.footerView.setToggleMenuEnabled(true);
                activity.footerView.setTabCountMenuEnabled(true);
            }
        }
    }

    /** Closes the free-traffic bubble when it is still up after its time. */
    static class PopupDismissRunnable implements Runnable {
        final BrowserActivity activity;
        final PopupWindow popup;

        PopupDismissRunnable(BrowserActivity activity, PopupWindow popup) {
            this.activity = activity;
            this.popup = popup;
        }

        @Override
        public void run() {
            if (popup.isShowing() && !activity.isFinishing()) {
                popup.dismiss();
            }
        }
    }
}
