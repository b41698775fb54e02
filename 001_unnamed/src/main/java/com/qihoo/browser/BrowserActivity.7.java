package com.qihoo.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.model.weather.WeatherUtils;
import com.qihoo.browser.traffic.TrafficProxy;
import com.qihoo.browser.view.TabStrip;
import java.util.ArrayList;
import java.util.List;
import unnamed.DeviceUtils;
import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.BrowserHelper;
import unnamed.WebContextMenuHelper;
import unnamed.ApkInstaller;
import unnamed.TabActionListener;
import unnamed.TabCenterView;
import unnamed.LaunchIntentHandler;
import unnamed.OrientationManager;
import unnamed.BrowserConfig;
import unnamed.AppConfigState;
import unnamed.TabManager;
import unnamed.ConfigSnapshot;
import unnamed.BrowserUtils;
import unnamed.SavedTabStore;
import unnamed.CardContextMenu;
import unnamed.DownloadReceiver;
import unnamed.FreeTrafficManager;
import unnamed.AppState;
import unnamed.HitTestResult;
import unnamed.BrowserWebView;
import unnamed.SpeedDialContainer;
import unnamed.UrlInfo;
import unnamed.BrowserCallback;
import unnamed.StartPluginHelper;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.ActionListener;
import unnamed.ApnUtils;
import unnamed.ResultCallback;
import unnamed.CustomPrefs;
import unnamed.AppConfig;
import unnamed.ToastManager;
import unnamed.StatisticsManager;
import unnamed.StringUtils;
import unnamed.AppLogger;
import unnamed.BottomMenuBar;
import unnamed.ExpandableView;
import unnamed.UrlBarView;
import unnamed.BrightnessPopupView;
import unnamed.BottomMenu;
import unnamed.SearchWrapper;
import unnamed.ScrawlToolbar;
import unnamed.PopupTip;
import unnamed.SearchUrlBar;
import unnamed.WebViewTab;
import unnamed.TabHistory;
import unnamed.CrashLogger;
import unnamed.SafeServiceManager;
import unnamed.PaySiteDatabase;
import unnamed.ViewAttachRunnable;
import unnamed.BrowserHandler;
import unnamed.AppGlobals;

@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity implements
        TabActionListener, Handler.Callback, View.OnClickListener,
        BrowserCallback, ActionListener, ResultCallback<Object> {

    public static long lastExitTime;
    public static boolean isNightMode = false;
    public static boolean isPrivateMode = false;
    public static String homeDataFile = "home.data";
    /**
     * While true, handleMessage drops all messages.
     */
    public static boolean isDestroyed = false;
    public static boolean isAppReady = false;

    private TabCenterView mBrowserView;
    private TabManager tabManager;
    private BroadcastReceiver secondaryReceiver;
    private SearchUrlBar headerView;
    private ScrawlToolbar contextMenuView;
    private View contentContainer;
    private View currentView;
    private View bottomOverlayView;
    private Handler uiHandler;
    private LaunchIntentHandler intentHandler;
    private View pageSwitcherView;
    private BottomMenu bottomMenu;
    private BrowserSettings settings;
    private View fullScreenView;
    private int messageViewId;
    private BackgroundTask<Void, Void, Void> loadTask;
    public long lastActiveTime;
    private SearchWrapper mWebViewManager;
    private ExpandableView mBottomBar;
    private UrlBarView addressBar;
    private BottomMenuBar footerView;
    private SpeedDialContainer homePagerView;
    private BrightnessPopupView bottomSlider;
    private PopupWindow popupWindow;
    private boolean hasPendingDialog = false;
    private boolean isActivityVisible = false;
    private boolean isFirstRun = true;
    private BrowserSettings activeSettings = null;
    private boolean isCreated = false;
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
    private boolean hasSavedState = false;
    private boolean isBackgroundRequest = false;
    public MotionEvent lastTouchDown = null;
    public MotionEvent lastTouchUp = null;
    private boolean isCloseMenuPending = false;
    private Handler mainHandler = new BrowserHandler(Looper.getMainLooper(), this);
    private boolean allowSaveTabs = true;
    private AlertDialog alertDialog = null;
    private HttpAuthHandler httpAuthHandler = null;
    private BrowserWebView currentWebView = null;
    private Dialog currentDialog = null;
    /**
     * Holds a 10001 navigation list that arrived after isDestroyed was set. It is cleared once a
     * 10001 list is delivered to the home pager.
     */
    private ArrayList<UrlInfo> navigationItems = null;
    // time of the first back press when double-press-to-exit is enabled
    private long firstBackPressTime = 0L;

    /**
     * Handles dialog related events.
     */
    private Object handleDialogEvent(int action, Object[] args) {
        // Unknown action codes are ignored and the result is always null. The loading case expects
        // two String arguments.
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
                // The safe service is enabled only if it is not already on, but the guard setting
                // is switched on either way.
                if (!SafeServiceManager.getInstance().isEnabledSafely(this)) {
                    SafeServiceManager.getInstance().ensureFeature(this, true, false);
                }
                BrowserSettings.getInstance().setSafeGuardEnabled(true);
                break;
            case 67764227:
                // The pay tip requires the feature flag and the tip preference, and is never shown
                // on the home page. args[0] is the URL prefix looked up in the pay-site records.
                if (AppConfig.safePayEnabled && CustomPrefs.getInstance().isSafeCenterShowTip()) {
                    if (!StringUtils.isHomeUrl(getCurrentUrl())) {
                        String prefixUrl = (String) args[0];
                        if (SafeServiceManager.shouldShowPayTip(this,
                                PaySiteDatabase.getInstance(this).findRecord(prefixUrl), AppConfig.safePayEnabled)) {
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
        // The tip is shown for 1.5 s under the address bar. Nothing is shown before the address
        // bar exists.
        if (addressBar != null)
            popupTip.showAt(addressBar);
    }

    // 尝试关闭子网页
    public final boolean tryClosePage() {
        // This returns true only when the active tab had history to step back through. The
        // progress bar is reset before jumpOver(-1) so the old page's progress is not shown.
        boolean isClosed = true;
        WebViewTab tab = tabManager.getActiveTab();

        if (tab != null && tab.canJumpBack()) {
            mBottomBar.resetProgress();
            tab.jumpOver(-1);
        } else {
            isClosed = false;
        }

        return isClosed;
    }

    /**
     * 检测用户的操作行为，回退，退出还是切换Tab
     */
    private void handleBackPress() {
        WebViewTab tab = tabManager.getActiveTab();
        if (tab != null) {
            // While loading, back only stops the load. When both the current and the original URL
            // are the home URL, back does nothing.
            if (tab.isLoading()) {
                if (tab.getUrl() != null
                        && !(StringUtils.isHomeUrl(tab.getUrl()) && StringUtils.isHomeUrl(tab.getOriginalUrl()))) {
                    tab.stopLoading(false);
                }
            } else {
                if (tab.isInCustomView()) {
                    tab.hideCustomView();
                } else if (!tryClosePage()) {
                    // For a tab opened by another app, back sends the task to the background
                    // instead of closing the tab, then posts message 1 200 ms later.
                    if (tab.isExternalLaunch()) {
                        moveTaskToBack(true);
                        Message message = Message.obtain(null, 1);
                        uiHandler.sendMessageDelayed(message, 200L);
                    } else if (tab.getParentTab() != null) {
                        // The neighbour is selected before the close, so the closed tab is never
                        // the active one.
                        selectTab(findNeighborTab(tab));
                        closeTab(tab, true, true, true);
                    } else {
                        // A root tab on the home page asks about exiting. A root tab on any other
                        // page is simply closed.
                        boolean isHome = StringUtils.isHomeUrl(tab.getUrl());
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
                // Double-press exit works only while the activity stays alive. The first press
                // only records the time and shows a hint, and the second press decides.
                long pressTime = System.currentTimeMillis();
                AppLogger.debug("BrowserActivity", firstBackPressTime + ", " + pressTime);
                if (firstBackPressTime == 0L) {
                    // exit button first press
                    firstBackPressTime = pressTime;
                    ToastManager.getInstance().show(this, 2131165452);
                } else {
                    // exit button second press
                    if (pressTime - firstBackPressTime < 1000L * 10) {
                        // A second press less than 10 000 ms (1000L * 10) after the first exits.
                        // For example, a first press at 0 and a second at 4 000 exits, while a
                        // second press at 12 000 only starts a new window. The stamp is reset to 0
                        // before exiting so that a later call begins fresh.
                        firstBackPressTime = 0;
                        BrowserHelper.handleExit(this);
                    } else {
                        // A press after the window has lapsed counts as a new first press, so the
                        // toast is shown again and the timer restarts from this press.
                        firstBackPressTime = pressTime;
                        ToastManager.getInstance().show(this, 2131165452);
                    }
                }
            } else {
                // show confirm dialog
                Dialog tempDialog = DialogUtil.buildPrivacyDialog(this, (DialogInterface.OnDismissListener) null);
                // A null dialog means no prompt. show() is guarded so a failure to show it is only
                // logged.
                if (tempDialog != null) {
                    try {
                        tempDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Without confirmation, the app exits at once.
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
                    // Returning true swallows the volume key, so the system volume only stays
                    // unchanged when paging is enabled.
                    return settings != null ? settings.isVolumeKeyPagingEnabled()
                            : BrowserSettings.getInstance().isVolumeKeyPagingEnabled();
                } catch (Exception e) {
                    CrashLogger.error("BrowserActivity", e.getMessage());
                    // Leaving the switch here sends a volume key whose setting lookup failed into
                    // the overlay-closing chain below, as if it were back.
                    break;
                }

            case KeyEvent.KEYCODE_MENU:
                if (event.getRepeatCount() == 0) {
                    // Tracking the first menu press is what lets handleKeyUp pass its isTracking
                    // check. Repeats are left unconsumed.
                    event.startTracking();
                    return isHandleKeyDown;
                }
                return false;

            default:
                return false;
        }

        // back, search, or a failed volume key lookup: close the topmost overlay first
        if (fullScreenView != null) {
            exitFullScreenView();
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
        if (contextMenuView != null && contextMenuView.getParent() != null) {
            contextMenuView.handleBack();
            return isHandleKeyDown;
        }
        // Closing the bottom overlay also removes currentView in the same press, so both go away
        // together.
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
        // Back starts tracking only on its first down event and never while the bottom bar
        // animates. Without tracking, handleKeyUp ignores the release.
        if (event.getRepeatCount() == 0 && mBottomBar != null && !mBottomBar.isAnimating()) {
            event.startTracking();
            return isHandleKeyDown;
        }
        return false;
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        boolean successfullyHandled = false;
        if (mBottomBar == null || settings == null) {
            return successfullyHandled;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only presses tracked by handleKeyDown and not cancelled act. The order is URL
                // bar mode 1, then the search view, then the tab switcher, then the bar's own back
                // handling, and page navigation comes last.
                if (event.isTracking() && !event.isCanceled()) {
                    if (mBottomBar.getUrlBarMode() == 1) {
                        dispatchAction(65601547, new Object[0]);
                    } else if (isSearchViewShown()) {
                        hideSearchView(false);
                    } else if (isTabSwitcherShown()) {
                        hideTabSwitcher(true, true);
                    } else if (!mBottomBar.consumeBackPress()) {
                        handleBackPress();
                        if (addressBar != null) {
                            if (addressBar.getmFreeTipView() != null && addressBar.getmFreeTipView().isShown()) {
                                addressBar.hideFreeTip();
                            }
                        }
                        if (StringUtils.isHomeUrl(getCurrentUrl())) {
                            boolean isLoadingPage = isLoadingPage();
                            updateNavigationState(false, isLoadingPage);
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
                if (event.isTracking() && !event.isCanceled() && mBottomBar.getUrlBarMode() == 0
                        && !mBottomBar.isAnimating()) {
                    if (!isSearchViewShown()) {
                        try {
                            InputMethodManager imm = (InputMethodManager) this
                                    .getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mBottomBar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            showToolbarMenu(true);
                        } catch (Exception e) {
                        }
                    }
                }
                // Menu key-up is always reported as handled, even when the menu was not opened.
                successfullyHandled = true;
                break;

            case KeyEvent.KEYCODE_VOLUME_UP: {
                WebViewTab tab = getCurrentTab();
                if (tab != null && settings.isVolumeKeyPagingEnabled()) {
                    String mBaseUrl = tab.getUrl();
                    if (!StringUtils.isHomeUrl(mBaseUrl)) {
                        tab.changePage(true);
                        // The key counts as handled only when a page change happened, so on a home
                        // URL the volume key keeps its usual effect.
                        successfullyHandled = true;
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                WebViewTab tab = getCurrentTab();
                if (tab != null && settings.isVolumeKeyPagingEnabled()) {
                    String mBaseUrl = tab.getUrl();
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
        // After destroy, or for a null message, everything is reported handled and dropped. The
        // 10001 payload is still kept in navigationItems.
        if (isDestroyed || msg == null) {
            if (msg != null && msg.what == 10001) {
                navigationItems = (ArrayList<UrlInfo>) msg.obj;
            }
            isHandle = true;
            return isHandle;
        }

        switch (msg.what) {
            case 10000:
                // The cases return true when the home pager is missing and false after a
                // successful update.
                if (homePagerView == null)
                    return true;

                homePagerView.setUrlInfos((List) (ArrayList) msg.obj);
                break;

            case 10001:
                if (homePagerView == null) {
                    return true;
                }
                homePagerView.setUrlInfos((List) (ArrayList) msg.obj);
                // Once 10001 reaches the home pager, the buffered navigation list is dropped.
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
                // The snapshot is stored globally before the pager gets it. Clearing
                // isBackgroundRequest lets later 10013 card lists through.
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
                // Card lists that arrive while isBackgroundRequest is set are discarded, not
                // queued.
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
        // The action depends on which half of the view was touched. For example, with a height of
        // 800, y = 400 counts as the lower half. Nothing happens in selection mode.
        View wv = getCurrentTab().getPage(-1).getView();
        if (!((BrowserWebView) wv).isInSelectionMode()) {
            Point touchPosition = tabManager.getActiveTab().getTouchPoint();
            int height = wv.getHeight();
            if (touchPosition.y >= height / 2)
                dispatchAction(65994753, new Object[0]);
            else
                dispatchAction(65994754, new Object[0]);
        }
    }

    /**
     * 显示webview的长按菜单
     */
    public void showHitTestMenu() {
        BrowserWebView webview = (BrowserWebView) getCurrentTab().getPage(-1).getView();
        if (webview.isInSelectionMode()) return;
        HitTestResult httr = webview.getHitTestResultQ();
        // No menu appears for a null result, for type 9, or for type 0 on Jelly Bean and later. A
        // missing touch point also ends the call.
        if (httr == null ||
                httr.getType() == 9 ||
                (httr.getType() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN))
            return;
        Point pos = tabManager.getActiveTab().getTouchPoint();
        if (pos == null) return;
        new WebContextMenuHelper(webview, this).showContextMenu(pos.x, pos.y);
    }

    public void handleNewIntent(Intent intent) {
        boolean shouldRemove = true;

        if (intent != null) {
            // Views are reset unless the intent sets "download_completed_not_clear_window" to
            // false.
            shouldRemove = intent.getBooleanExtra("download_completed_not_clear_window", true);
        }

        if (shouldRemove) {
            resetMainViews();
        }

        // The intent is marked handled before it reaches intentHandler.
        if (handleWifiIntent(this, intent) && intent != null) {
            intent.putExtra("extra_handled", true);
        }

        // This activity becomes the current one only when none is registered.
        if (AppGlobals.currentActivity == null) {
            AppGlobals.currentActivity = this;
        }

        this.intentHandler.handleIntent(intent);
    }


    // 打开free wifi
    private boolean handleWifiIntent(Activity activity, Intent intent) {
        boolean isProcess = true;
        // This returns true only for the free Wi-Fi action, which starts the plugin and logs an
        // event.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if (intent.getAction().equals("com.qihoo.freewifi.browser.mainactivity")) {
                StartPluginHelper.startFreeWiFi(this, true);
                StatisticsManager.getInstance().onEvent(activity, "mfms_wifi_settings_click");
            } else {
                isProcess = false;
            }
        } else {
            isProcess = false;
        }
        return isProcess;
    }

    public void forwardIntentToRouter(Intent intent) {
        this.intentHandler.handleAdIntent(intent);
    }

    private void resetMainViews() {
        if (getBottomSliderContent() != null) {
            // In full-screen mode with the home pager detached, the exit button is shown and the
            // title bar hidden before the slider closes.
            boolean shouldShowNavPage = homePagerView.getParent() == null && settings.isFullScreenMode();
            if (shouldShowNavPage) {
                ensureFullScreenExitButton();
                mBottomBar.setTitleBarShown(false);
            }
            mBottomBar.hideBottomSlider(false);
        }

        clearVideoView();

        // A URL bar in any mode other than 0 is returned to its normal state.
        if (null != mBottomBar && mBottomBar.getUrlBarMode() != 0) {
            dispatchAction(65601562, new Object[0]);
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
                // An open HTTP auth dialog is rebuilt: its title, the two field texts and the
                // focused view id are read, then it is dismissed and reopened. A missing view or
                // no focused view ends up in the catch, possibly after the dismiss.
                String title = ((TextView) alertDialog.findViewById(
                        BrowserUtils.getResourceId("com.android.internal.R", "id",
                                "alertTitle"))).getText().toString();
                String host = ((TextView) alertDialog
                        .findViewById(2131428071))
                        .getText().toString();
                String channel = ((TextView) alertDialog
                        .findViewById(2131428073))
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
        OrientationManager.getInstance().reset();
        if (homePagerView != null) {
            homePagerView.onOrientationChanged();
        }
        updateOrientationLayout();
        if (this.mWebViewManager != null) {
            this.mWebViewManager.onOrientationChanged();
        }
        // If the bottom slider is open, message 5 is posted 500 ms later.
        if (getBottomSliderContent() != null) {
            Message m = Message.obtain(null, 5);
            uiHandler.sendMessageDelayed(m, 500L);
        }
    }

    public void finishOrSaveSession() {

        // The pending load task is cancelled before any tab state is saved.
        if (loadTask != null)
            loadTask.cancel(true);

        // Tabs are saved only when restore is enabled, saving is allowed and getNoTraceState() is
        // true. Otherwise the earlier saved tabs are cleared.
        if (settings != null && settings.isRestoreTabsEnabled() && allowSaveTabs && settings.getNoTraceState()) {
            saveAllTabsHistory();
        } else {
            BrowserHelper.clearAnomalyExitTabs(this);
        }
    }

    public boolean hideBottomBars() {
        if (headerView != null) {
            headerView.hideSuggestions();
        }
        // This returns whether the home pager collapsed, or false when there is no pager.
        return homePagerView != null ? homePagerView.collapse(false) : false;
    }

    public boolean hideNavigationBar() {
        if (homePagerView != null) {
            // The navigation page is not hidden while the pager animates.
            return !homePagerView.isAnimating() ? homePagerView.hideNavigationPage(false, false) : false;
        } else {
            return false;
        }
    }

    private View getBottomSliderContent() {
        return mBottomBar == null ? null : mBottomBar
                .getBottomSliderVisibleContent();
    }

    /**
     * The listener is set before the menu is stored in the field, so a stored menu always has it.
     */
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

        // Pending message 14 is removed so it cannot act after the menu opens.
        mainHandler.removeMessages(14);
        if (mBottomBar.isInputActive()) {
            mBottomBar.clearInputFocus();
        }
        ensureBottomMenu();

        // download icon background change
        if (ApkInstaller.getInstance().hasNewDownloads(this)) {
            bottomMenu.setDownloadDrawable(ThemeManager.getInstance().isNightTheme() ? 2130838214 : 2130838213);
        } else {
            bottomMenu.setDownloadDrawable(ThemeManager.getInstance().isNightTheme() ? 2130838212 : 2130838211);
        }

        // The full-screen home state is computed before the slider changes, because showing the
        // slider changes what it reflects.
        boolean isHomePageShown = homePagerView.getParent() == null && settings.isFullScreenMode();
        boolean isBottomMenuShown = bottomMenu == getBottomSliderContent();
        // This call toggles the menu: if the menu is not in the slider it is shown, otherwise it
        // is hidden.
        if (!isBottomMenuShown) {
            // The menu is never shown while the search URL bar is the header.
            if (mBottomBar.getmHeader() instanceof SearchUrlBar) {
                return;
            }
            boolean isHomeTab = StringUtils.isHomeUrl(getCurrentUrl()) ||
                    getCurrentUrl() != null && getCurrentUrl().startsWith("file:///");
            boolean isCurrentWebViewLoading = getCurrentTab() != null && !getCurrentTab().isClosed() && WebViewTab
                    .isPageLoading(getCurrentTab().getPage(-1));
            boolean isFullScreenMedia = getCurrentTab().isBlankTab();
            // Back is enabled only for a non-blank tab that has a back stack.
            boolean enableBackButton = isFullScreenMedia ? false : (getCurrentTab().getBackStackSize() > 0);

            BrowserHelper.applyPageSettings(bottomMenu, settings, isHomeTab, isCurrentWebViewLoading, getCurrentTab().getTitle(), enableBackButton);

            if (isHomePageShown) {
                mBottomBar.setTopBarVisible(false, true);
            }

            messageViewId = 2131428208;
            // With animation, the slider is hidden first and the menu is attached by a runnable 70
            // ms later. Without animation, it is shown at once, anchored to the footer button.
            if (needAnimation) {
                mBottomBar.hideBottomSlider(false);
                mBottomBar.postDelayed(new ViewAttachRunnable(this), 70L);
            } else {
                mBottomBar.showBottomSlider(bottomMenu, footerView.findViewById(2131428208));
            }
            footerView.setMenuSelected(true);
        } else {
            if (isHomePageShown && needAnimation) {
                mBottomBar.setTitleBarShown(true);
            }
            mBottomBar.hideBottomSlider(true);
        }
        // This extra navigation refresh runs for a single device model only.
        if ("GT-N7000".equalsIgnoreCase(Build.DEVICE))
            updateNavigationState(false, isLoadingPage());

        if (mBottomBar != null) {
            mBottomBar.refreshBottomBar(false, isLoadingPage());
            mBottomBar.refreshTopBar(false, isLoadingPage());
        }

        // The guide flag is set before the callback so the first-menu hook runs only once.
        if (!BrowserSettings.getInstance().isMenuGuideShown()) {
            BrowserSettings.getInstance().setMenuGuideShown(true);
            AppGlobals.currentActivity.onFirstMenuShown();
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private final void toggleTabCenterMenu() {
        // When the switcher mode setting equals the resource string, the tab center slider is
        // used. Otherwise the tab switcher opens only after creation, with a current activity and
        // a home pager, and a toast is shown instead when either is missing.
        if (getResources().getString(2131165527).equals(BrowserSettings.getInstance().getTabSwitcherMode())) {
            toggleTabCenter();
        } else if (isCreated) {
            if (AppGlobals.currentActivity != null && homePagerView != null) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                toggleTabSwitcher();
            } else {
                ToastManager.getInstance().show(this, 2131165405);
            }
        }
    }

    // Tab center键的响应
    private void toggleTabCenter() {
        // This toggles the tab center: if it is already the slider content it is hidden, otherwise
        // it is refreshed and shown unless the search bar is the header.
        if (mBrowserView != null && mBrowserView == getBottomSliderContent()) {
            if (mBottomBar.hideBottomSlider(true)) {
                CrashLogger.debug("info", "---tab center hide set menu visibility false");
            }
        } else if (!(mBottomBar.getmHeader() instanceof SearchUrlBar)) {
            refreshTabCenter();
            messageViewId = 2131428209;
            if (mBottomBar.toggleBottomSlider((View) mBrowserView, footerView
                    .findViewById(2131428209))) {
                CrashLogger.debug("info", "---tab center hide set menu visibility true");
                ((TabStrip) mBrowserView).scrollToActiveTab();
                footerView.setTabsSelected(true);
            }
        }
    }

    /**
     * 更新切换窗口的网址和标题
     */
    private void refreshTabCenter() {
        for (WebViewTab tab : tabManager.getTabs()) {
            // Home tabs are listed with the default home title and "about:blank". Other tabs fall
            // back to their URL when the title is empty.
            if (StringUtils.isHomeUrl(tab.getUrl())) {
                mBrowserView.setTabTitle(tab.getId().intValue(), BrowserConfig.defaultHomeTitle);
                mBrowserView.setTabUrl(tab.getId(), "about:blank");
            } else {
                String title = tab.getTitle();
                if (TextUtils.isEmpty(title))
                    title = tab.getUrl();

                mBrowserView.setTabTitle(tab.getId().intValue(), title);
                mBrowserView.setTabUrl(tab.getId(), tab.getUrl());
            }

            Bitmap favicon = tab.getFavicon();
            mBrowserView.setTabIcon(tab.getId().intValue(), favicon);
            if (!tab.isLoading())
                mBrowserView.setTabProgress(tab.getId().intValue(), 100);
            mBrowserView.setTabProgress(tab.getId().intValue(), -1);
        }
        mBrowserView.setNoTraceState(settings.getNoTraceState());
        // This expects an active tab; it is read without a null check.
        mBrowserView.setActiveTab(tabManager.getActiveTab().getId());
    }

    public void updateHomeHeader(boolean show) {
        if (tabManager == null || tabManager.getActiveTab() == null) {
            return;
        }
        // The header text is the active tab's URL, or its title when the URL is null.
        if (show) {
            String url = tabManager.getActiveTab().getUrl();
            inflateHomeHeader(url);
            ((TextView) contentContainer.findViewById(2131427589))
                    .setText(null == url ? tabManager.getActiveTab().getTitle() : url);
        }

        // Passing false detaches the header from the active tab without inflating it.
        tabManager.getActiveTab().setHeaderView(show ? contentContainer : null);
    }

    private void inflateHomeHeader(String url) {
        // The header is inflated once and reused. Its two buttons keep the URL tag from the first
        // call only.
        if (contentContainer != null) {
            return;
        }
        contentContainer = LayoutInflater.from(this).inflate(2130903361, null);
        View v = contentContainer.findViewById(2131428954);
        v.setTag(url);
        v.setOnClickListener(this);
        v = contentContainer.findViewById(2131428955);
        v.setTag(url);
        v.setOnClickListener(this);

    }

    /**
     *
     * @param isVisibility 是否可不可见，true为可见
     */
    public void setPageSwitcherVisible(boolean isVisibility) {
        // The flag is true when the switcher is null or attached. setPageSwitcher is called only
        // when the requested state differs from it, and failures are ignored.
        boolean visibleChanged = pageSwitcherView == null || pageSwitcherView.getParent() != null;
        try {
            if (visibleChanged != isVisibility) {
                if (isVisibility) {
                    mBottomBar.setPageSwitcher(pageSwitcherView);
                    pageSwitcherView.requestFocus();
                    pageSwitcherView.bringToFront();
                } else {
                    mBottomBar.setPageSwitcher(null);
                }
            }
        } catch (Exception e) {
        }
    }

    public void saveAllTabsHistory() {
        try {
            if (this != null && tabManager != null) {
                // Old saved tabs are cleared first so this save fully replaces the last one.
                BrowserHelper.clearAnomalyExitTabs(this);

                // iterate through all tabs and save their info
                int size = tabManager.getTabCount();
                int curIndex = tabManager.getCurrentIndex();
                int nTab = 0;

                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(this);
                SharedPreferences.Editor ed = prefs.edit();

                // An out-of-range current index is stored as 0. For example, with 3 tabs an index
                // of 5 saves 0.
                curIndex = (curIndex < 0 || curIndex >= size) ? 0 : curIndex;
                ed.putInt("CURRENT_INDEX", curIndex);
                CustomPrefs.apply(ed);

                for (int i = 0; i < size; i++) {
                    WebViewTab tab = tabManager.getTabAt(i);
                    // Tabs launched by other apps and tabs whose current entry is the home URL are
                    // skipped. Saved tabs keep their original position i.
                    if (!tab.isExternalLaunch()) {
                        TabHistory th = tab.getHistory();
                        if (th != null && th.currentIndex <= th.urls.size()
                                && !StringUtils.isHomeUrl(th.urls.get(th.currentIndex))) {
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
            // On any failure, whatever was partly written is cleared so a half-saved session is
            // never restored.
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
        // The tab count is written as 1 before loading.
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
            // A stored index past the end is clamped to the last tab. For example, with 3 tabs and
            // a stored 5, the index becomes 2. The index is then removed so it is not reused.
            curIndex = (curIndex >= size) ? (size - 1) : curIndex;

            SharedPreferences.Editor ed = prefs.edit();
            ed.remove("CURRENT_INDEX");
            CustomPrefs.apply(ed);

            for (int i = 0; i < size; i++) {
                WebViewTab tab = openNewTab(-1, true, false, false);
                if (i == 0 && tab != null) {
                    // Only the first restored tab is marked as the first tab. The saved tabs are
                    // cleared after the restore.
                    tab.markAsFirstTab();
                }
                if (curIndex == i)
                    selectTab(tab);
                tab.restoreHistory(tabs[i]);
            }
            BrowserHelper.clearAnomalyExitTabs(this);

            return true;
        }
    }

    public boolean restoreTabsFromUrls() {
        String[] sessionTabs = SavedTabStore.getAllTabs(this);
        // A null list means nothing was restored. An empty list still returns true without opening
        // any tab.
        if (sessionTabs == null)
            return false;
        WebViewTab tab = null;
        int tabSize = sessionTabs.length;

        int curIndex = SavedTabStore.getCurrentTabIndex(this);

        // An index past the end is clamped to tabSize - 1. A negative index selects no tab.
        curIndex = (curIndex >= tabSize) ? (tabSize - 1) : curIndex;

        for (int i = 0; i < tabSize; i++) {
            tab = openNewTab(-1, true, false, false);
            if (tab == null)
                continue;
            if (curIndex == i)
                selectTab(tab);
            // File URLs ending in ".dzq" are opened with mode 6 and all others with mode 5.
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
        if (tab != null && !tab.isExternalLaunch()) {
            // Tabs launched by other apps are never recorded. The entry is keyed by the tab's
            // hashCode.
            SavedTabStore.saveCurrentTab(this, tab.hashCode(), tabManager
                    .getCurrentIndex());
        }
    }

    private final void showPageView(View view, WebViewTab tab, int slideDirection,
                                    boolean needAnimation) {
        if (view != null && view.getParent() == null
                || (mBottomBar != null && mBottomBar.getContent() != view)) {
            // Content is switched only when the view is detached or not already shown. An animated
            // slide in a nonzero direction hides the top bar first.
            slideDirection = BrowserHelper.convertOrientation(slideDirection);
            if (needAnimation) {
                if (slideDirection != 0) {
                    mBottomBar.setTopBarVisible(false, false);
                    mBottomBar.switchContent(view, slideDirection);
                } else {
                    mBottomBar.switchContent(view, 0);
                }
            } else {
                mBottomBar.switchContent(view, slideDirection);
            }
            mBottomBar.refreshBottomBar(false, true);
        }

        if (mBottomBar != null) {
            // The favicon and progress are cleared on every call, even when the content was not
            // switched.
            mBottomBar.setFavicon((Bitmap) null, false);
            mBottomBar.resetProgress();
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

            View view = tab.getContentView();

            if (DeviceUtils.shouldRequestFocus()) {
                view.requestFocus();
            }

            if (mBottomBar != null) {
                if (view.getParent() == null || mBottomBar.getContent() != view) {
                    slideDirection = BrowserHelper.convertOrientation(slideDirection);
                    if (needAnimation) {
                        if (slideDirection != 0) {
                            mBottomBar.setTitleBarShown(false);
                            mBottomBar.switchContent(view, slideDirection);
                        } else {
                            mBottomBar.switchContent(view, 0);
                        }
                    } else {
                        mBottomBar.switchContent(view, slideDirection);
                    }
                    // The bottom bars and the navigation page are collapsed only for a switch
                    // without a slide direction.
                    if (slideDirection == 0) {
                        hideBottomBars();
                        hideNavigationBar();
                    }
                }
            }

            mBottomBar.refreshBottomBar(false, false);
            mBottomBar.refreshTopBar(false, false);

            updateTabUi(tab, getCurrentTab().getOriginalUrl());

            if (ApnUtils.isMobileNetwork(this)) {
                // This local variable hides the settings field and reads the global settings
                // instead.
                BrowserSettings settings = AppGlobals.getSettings();
                if (settings.isFreeTrafficAvailable()) {
                    setupTrafficProxy(settings);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTrafficProxy(BrowserSettings settings) {
        // Enabling happens only once: the proxy starts, a toast appears unless in silent mode, and
        // the traffic state refreshes.
        if (!settings.isFreeTrafficEnabled()) {
            settings.setFreeTrafficEnabled(true);
            TrafficProxy.getInstance().start();
            if (!AppState.isSilentMode()) {
                ToastManager.getInstance().show(this, 2131165788);
            }
            refreshTrafficState();
        }
    }
}
