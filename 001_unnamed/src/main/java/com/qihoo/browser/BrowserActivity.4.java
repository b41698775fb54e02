package com.qihoo.browser;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.qihoo.browser.activity.FansForumActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.activity.FreeMCodeEnableActivity;
import com.qihoo.browser.activity.FreeSubscribingActivity;
import com.qihoo.browser.activity.MainSettingActivity;
import com.qihoo.browser.activity.PersonCenterActivity;
import com.qihoo.browser.activity.SafeCenterActivity;
import com.qihoo.browser.activity.SaveTrafficSettingActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.download.ui.DownloadActivity;
import com.qihoo.browser.download.video.ShowOfflineVideoActivity;
import java.util.LinkedList;
import unnamed.BaseActivity;
import unnamed.BrowserHelper;
import unnamed.ApkInstaller;
import unnamed.TabActionListener;
import unnamed.TabCenterView;
import unnamed.TabManager;
import unnamed.BrowserUtils;
import unnamed.OrientationHelper;
import unnamed.DottingCore;
import unnamed.EssentialKeys;
import unnamed.ExtKeys;
import unnamed.FreeTrafficManager;
import unnamed.AppState;
import unnamed.SpeedDialContainer;
import unnamed.BrowserCallback;
import unnamed.AccountManager;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.LoginManager;
import unnamed.ActionListener;
import unnamed.ResultCallback;
import unnamed.CustomPrefs;
import unnamed.ToastManager;
import unnamed.StatisticsManager;
import unnamed.StringUtils;
import unnamed.BottomMenuBar;
import unnamed.ExpandableView;
import unnamed.FloatingContainer;
import unnamed.BottomMenu;
import unnamed.UrlBarView;
import unnamed.BrightnessPopupView;
import unnamed.SearchWrapper;
import unnamed.FontSizeDialog;
import unnamed.TabSwitcherViewWrapper;
import unnamed.WebViewTab;
import unnamed.CrashLogger;
import unnamed.BrowserReceiver;
import unnamed.NightModeRunnable;
import unnamed.FontSizeListener;
import unnamed.BrowserHandler;
import unnamed.DelayedAction;
import unnamed.AppGlobals;

@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity implements TabActionListener,
		Handler.Callback,
		View.OnClickListener, BrowserCallback, ActionListener,
		ResultCallback<Object> {

    private TabSwitcherViewWrapper mTitleBar;

	private SearchWrapper mWebViewManager;

    public static boolean isNightMode = false;
    public static boolean isPrivateMode = false;
    public static String homeDataFile = "home.data";
    public static boolean isDestroyed = false;
    public static boolean isActive = false;
    public static boolean isBrightnessSaved = false;

    private TabCenterView mBrowserView;
    private TabManager tabManager;
    private boolean mStateFlag;
    private Handler uiHandler;

    private LinkedList<DelayedAction> mPendingMessages = new LinkedList<>();

    private SpeedDialContainer homePagerView;

    private BrightnessPopupView bottomSlider;
    private ExpandableView mBottomBar;
    private UrlBarView addressBar;
    private BottomMenuBar footerView;
    private PopupWindow popupWindow;

    private boolean hasPendingDialog = false;
    private BottomMenu bottomMenu;
    private BrowserSettings activeSettings = null;
    private BrowserSettings settings;
    public long lastActiveTime;
    public MotionEvent lastTouchUp = null;
    private View mFullScreenExitButton;
    private boolean isCloseMenuPending = false;
    
    private Handler mainHandler = new BrowserHandler(Looper.getMainLooper(), this);
    private BroadcastReceiver bookmarkReceiver = new BrowserReceiver(this);
    private boolean isExiting = false;

    /**
     * Does nothing when there is no tab manager. If there is no current tab a new one is created,
     * so the config step always receives a tab.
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
            // The tab center view is told about the URL only while it is attached to a parent.
            if (((View) mBrowserView).getParent() != null) {
                mBrowserView.showTabUrl(tab.getTabId(), result);
            }
        }
    }

    private void applyTabConfig(WebViewTab tab, String string, int state, boolean isTemporary){
        if (StringUtils.isLocalUrl(string)) {
            // Local URLs always get bit 0x1 added. For example, a state of 0x10 for a local URL is
            // passed on as 0x11.
            state |= 1;
        }

        // The tab keeps the URL as its source only when bit 0x10 is set; otherwise any earlier
        // source is cleared to null.
        if ((state & 0x10) == 0x10) {
            tab.setSource(string);
        } else {
            tab.setSource((String) null);
        }

        tab.loadUrl2(string, state);
        tab.setNightMode(AppGlobals.getSharedManager().isNightMode());
        // For text files the encoding is applied to the settings of a page opened with index -1,
        // after the load has already started.
        if (BrowserHelper.isTextFile(string)) {
            BrowserHelper.applyFileEncoding(tab.openNewPage(-1).getSettingsQ(), string);
        }
    }

    public final void ensureFullScreenExitButton() {
        // The button is built once and later calls do nothing. The field holds the wrapping
        // container, not the ImageView, and clicks reach this activity's onClick with the exit
        // button id.
        if (mFullScreenExitButton == null) {
            ImageView view = new ImageView(this);
            view.setImageResource(2130838554);
            view.setId(R.id.exit_fullscreen_button);
            view.setOnClickListener(this);
            View wrapped = BrowserHelper.wrapWithContainer(view, FloatingContainer.getFullScreenBtnDefaultParams(), "full_screen", mBottomBar);
            mBottomBar.setFullScreenExitButtonView(wrapped);
            mFullScreenExitButton = wrapped;
        }
    } 

    public void refreshFloatingAd() {
        // This only hides the slider; nothing here shows it again.
        if (bottomSlider != null && FreeTrafficManager.isFreeFeatureSupported()) {
            bottomSlider.hide();
        }
    }
    
    private final Object handleBottomMenuAction(int itemId, Object... data) {
        boolean hasConsumed = true;
        // A local copy of the settings field; the cases below read it and this.settings
        // interchangeably.
        BrowserSettings settings = this.settings;

        switch (itemId) {
            case 66125831:
                onShortcutMenuClick();
                break;
            case 66125830:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Set");
                DottingCore.record(ExtKeys.extKey4.get("010"));
                startActivity(new Intent(this, MainSettingActivity.class));
                break;
            case 66125839:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Night");
                DottingCore.record(ExtKeys.extKey4.get("014"));
                boolean quietModeEnabled = !settings.isNightMode();
                // Both footer menus are disabled before the switch. The runnable posted below on
                // the main looper runs one second after it.
                footerView.setToggleMenuEnabled(false);
                footerView.setTabCountMenuEnabled(false);
                if (quietModeEnabled) {
                    BrowserHelper.applyNightMode(this, getWindow().getDecorView(), true);
                    initBrightnessAndSearch(true);
                } else {
                    // Only the leaving branch clears addressBar; the entering branch calls
                    // initBrightnessAndSearch(true) instead.
                    addressBar = null;
                    BrowserHelper.clearNightMode(this, getWindow().getDecorView(), true);
                }
            	// The new night state is read from settings but written to activeSettings.
            	// activeSettings starts null and must be assigned before this menu item is used.
            	// refreshNightMode runs only when the stored state reads back as on.
            	activeSettings.setNightMode(quietModeEnabled);
                if (activeSettings.isNightMode()) {
                    refreshNightMode();
                }

                mainHandler.postDelayed(new NightModeRunnable(this), 1000L);
                break;
            case 66125829:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Reload");
                DottingCore.record(ExtKeys.extKey4.get("004"));
                getCurrentTab().onRetryClick();
                break;
            case 66125825:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Exit");
                DottingCore.record(ExtKeys.extKey4.get("009"));
                exitWithConfirm(false);
                break;
            case 66125828:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_FullScreen");
                DottingCore.record(ExtKeys.extKey4.get("011"));
                boolean newFullScreenState = !settings.isFullScreen();
                settings.setFullScreen(newFullScreenState);
                // Leaving full screen shows the footer before hideFooter(false) runs below.
                // Entering full screen resets the content layout first.
                if (!newFullScreenState) {
                	mBottomBar.showFooter(false, false);
                    ToastManager.getInstance().showToast(this, "已退出全屏模式");
                } else {
                    ToastManager.getInstance().showToast(this, "已开启全屏模式");
                    resetContentLayout();
                }

                mBottomBar.hideFooter(newFullScreenState);
                BrowserUtils.setFullScreen(newFullScreenState, this);
                if (FreeTrafficManager.isFreeFeatureSupported()
                        && bottomMenu != null
                        && bottomMenu.isFreeTipShown()) {
                    bottomMenu.hideFreeTip();
                }
                break;
            case 66125827:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Addbookmark");
                DottingCore.record(ExtKeys.extKey4.get("001"));
                addBookmark();
                break;
            case 66125832:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_bookmark");
                DottingCore.record(ExtKeys.extKey4.get("002"));
                openBookmarks();
                break;
            case 66125849:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_history");
                DottingCore.record(ExtKeys.extKey4.get("003"));
                openHistory();
                break;
            case 66125826:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Download");
                DottingCore.record(ExtKeys.extKey4.get("008"));
                startActivity(new Intent(this, DownloadActivity.class));
                break;
            case 66125841:
                mBottomBar.showFooter(true, true);
                // Left unconsumed so the shared tail below does not run right after the footer is
                // shown.
                hasConsumed = false;
                break;
            case 66125836:
                // A login type other than 0 opens the person center. A type of 0 starts login with
                // destination and launch mode both 0. refreshAccountState runs after either
                // branch.
                if (AccountManager.getInstance().getLoginType() != 0) {
                    StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_User");
                    DottingCore.record(ExtKeys.extKey4.get("006"));
                    startActivity(new Intent(this, PersonCenterActivity.class));
                } else {
                    StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Login");
                    DottingCore.record(ExtKeys.extKey4.get("005"));
                    Bundle loginData = new Bundle();
                    loginData.putInt("login_destination", 0);
                    loginData.putInt("launch_mode", 0);
                    LoginManager.getInstance().login(this, loginData);
                }
                refreshAccountState();
                break;
            case 66125850:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Safe");
                DottingCore.record(ExtKeys.extKey4.get("007"));
                startActivity(new Intent(this, SafeCenterActivity.class));
                break;
            case 66125852:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_About");
                DottingCore.record(ExtKeys.extKey4.get("013"));
                StringBuffer sb = new StringBuffer();
                String page = BrowserUtils.buildFeedbackQuery(this);
                // The feedback URL is the fixed page followed by the query built for this context.
                // It is logged and then passed to the forum activity along with the title.
                sb.append("http://feedback.example/user_fensi/fankui_v660.html");
                sb.append(page);
                CrashLogger.info("BrowserActivity", "ABOUT_AND_FEED_BACK url : " + sb.toString());
                Intent forumIntent = new Intent(this, FansForumActivity.class);
                forumIntent.putExtra("extra_url", sb.toString());
                forumIntent.putExtra("extra_title", getResources().getString(2131165684));
                startActivity(forumIntent);
                CustomPrefs.getInstance().setFansBbsNew(false);
                break;
            case 66125840:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_SmartNoPic");
                DottingCore.record(ExtKeys.extKey4.get("012"));
                if (this.settings.isSmartNoPic()) {
                    DialogUtil.showFullscreenDialog(this);
                } else {
                    this.settings.initSmartNoPic(this);
                    this.settings.setSmartNoPicEnabled(true);
                    this.settings.setSmartNoPicActive(true);
                    String msg = getResources().getString(2131165757);
                    ToastManager.getInstance().showToast(this, msg);
                }
                break;
            case 66125860:
                StatisticsManager.getInstance().onEvent(this, "mfms_menu_freeon_onclick");

                if (FreeTrafficManager.isFreeEnabled()) {
                    // Without a bound phone, the target is FreeCenterActivity if a free
                    // subscription exists, and FreeBindPhoneActivity otherwise; intent0 is built
                    // either way.
                    if (AppState.isPhoneBound()) {
                        startActivity(new Intent(this, FreeSubscribingActivity.class));
                    } else {
                        Intent intent0 = new Intent(this, FreeBindPhoneActivity.class);
                        Intent intent1;
                        if (AppState.hasFreeSubscription()) {
                            intent1 = new Intent(this, FreeCenterActivity.class);
                        } else {
                            intent1 = intent0;
                        }
                        startActivity(intent1);
                    }
                    // These three steps run after either launch, and bottomSlider must be non-null
                    // here.
                    activeSettings.setFreeTipPending(false);
                    dismissFreeEntry();
                    bottomSlider.refresh();
                } else {
                    ToastManager.getInstance().showToast(
                            getApplicationContext(),
                            AppState.getFreeText(BrowserSettings.getInstance()
                                    .getPushText()));
                }
                break;
            case 66125862:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Offline_Video");
                startActivity(new Intent(this, ShowOfflineVideoActivity.class));
                break;
            case 66125834:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_NoTrace");
                DottingCore.record(ExtKeys.extKey4.get("016"));
                boolean mode = !settings.isNoTraceMode();
                settings.setNoTraceMode(mode);
                BrowserSettings.getInstance().applyNoTraceMode(mode);
                BrowserSettings.getInstance().setNoTraceCookies(mode);
                footerView.setBackgroundDrawable(ThemeManager.getInstance().getBackgroundDrawable());
                // The toast appears when the mode was just turned on or no privacy tip is pending.
                // Turning the mode off while a tip is pending shows the dialog instead and resets
                // the tip flag.
                if (!settings.isPrivacyTipPending() || mode) {
                    String text = mode ? "\u5df2\u9000\u51fa\u65e0\u75d5\u6d4f\u89c8" : "\u5df2\u542f\u52a8\u65e0\u75d5\u6d4f\u89c8";
                    ToastManager.getInstance().showToast(this, text);
                } else {
                    DialogUtil.showAdDialog(this);
                    settings.setNoTraceTipShown(false);
                }
                mBottomBar.hideBottomSlider(false);
                break;
            case 66125861:
                StatisticsManager.getInstance().onEvent(this, "mfms_menu_Mcodeexchange_onclick");
                // Acts only when free traffic is disabled; otherwise only the statistics event is
                // sent.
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
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Screenshot");
                mBottomBar.hideBottomSlider(false);
                captureScreenshot();
                // Left unconsumed, so the tail does not run; the slider is already hidden above,
                // before the capture.
                hasConsumed = false;
                break;
            case 66125859:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Set_Font");
                DottingCore.record(ExtKeys.extKey6.get("001"));
                FontSizeDialog subtitleDialog = new FontSizeDialog(this);
                subtitleDialog.setOnSelectListener(new FontSizeListener(this));
                subtitleDialog.show();
                break;
            case 66125857:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu_sljs");
                startActivity(new Intent(this, SaveTrafficSettingActivity.class));
                break;
            default:
                break;
        }

        // Only actions that leave hasConsumed true run this tail. The footer-show and screenshot
        // actions skip it, so neither the exit button setup nor the slider hiding happens for
        // them.
        if (hasConsumed) {
        	if (!isPageLoading() && settings.isFullScreen()) {
                ensureFullScreenExitButton();
                mBottomBar.updateFooter(false);
            }
            mBottomBar.hideBottomSlider(false);
        }
        // Always returns null; callers get no result from it.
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
            // Reached directly and by fall-through from the gesture-back case. With no current tab
            // the gesture case also falls through, because only a non-null tab that cannot go back
            // stops it.
            case 65536001:
                if (footerView != null && footerView.isHomeVisible()) {
                    moveToBackground();
                    // Returns before the header animation is cancelled at the end of the method,
                    // so that step is skipped whenever the home view is visible.
                    return null;
                } else {
                    StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_back");
                    DottingCore.record(EssentialKeys.essentialKey2.get("001"));
                    tryClosePage();
                    if (StringUtils.isHomeUrl(getCurrentUrl())) {
                        updateToolbarState(false, isPageLoading());
                        if (bottomMenu != null) {
                            bottomMenu.updateRefreshIcon(1);
                        }
                    } else {
                        if (bottomMenu != null) {
                            bottomMenu.updateRefreshIcon(2);
                            bottomMenu.showUrlBarIcon();
                        }

                        if (FreeTrafficManager.isFreeFeatureSupported()
                                && bottomMenu != null
                                && bottomMenu.isFreeTipShown()) {
                            bottomMenu.hideFreeTip();
                        }
                        if (settings.isFullScreen()) {
                            ensureFullScreenExitButton();
                            mBottomBar.updateFooter(false);
                        }

                    }
                    // Any exception while hiding the soft keyboard is ignored here, while the
                    // forward case prints it instead.
                    InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                    try {
                        imm.hideSoftInputFromWindow(mBottomBar.getWindowToken(), 0);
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
            // Reached directly and by fall-through from the gesture-forward case. With no current
            // tab that case still falls through, because only a non-null tab that cannot go
            // forward stops it.
            case 65536002:
                mBottomBar.resetUrlBarState(true, false);
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_forward");
                DottingCore.record(EssentialKeys.essentialKey2.get("002"));
                stopCurrentTab();
                // Counts as home only when both the current URL and the title are home values.
                if (StringUtils.isHomeUrl(getCurrentUrl()) && StringUtils.isHomeUrl(getCurrentTitle())) {
                    updateToolbarState(false, isPageLoading());
                    if (bottomMenu != null) {
                        bottomMenu.updateRefreshIcon(1);
                    }
                } else {
                    if (bottomMenu != null) {
                        bottomMenu.updateRefreshIcon(2);
                        bottomMenu.showUrlBarIcon();
                    }
                    if (FreeTrafficManager.isFreeFeatureSupported()
                            && bottomMenu != null
                            && bottomMenu.isFreeTipShown()) {
                        bottomMenu.hideFreeTip();
                    }
                    if (settings.isFullScreen()) {
                        ensureFullScreenExitButton();
                        mBottomBar.updateFooter(false);
                    }
                }
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                    imm.hideSoftInputFromWindow(mBottomBar.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 65536006:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_menu");
                DottingCore.record(EssentialKeys.essentialKey2.get("003"));
                showToolbarMenu(false);
                break;
            case 65536005:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_switc");
                DottingCore.record(EssentialKeys.essentialKey2.get("004"));
                if (getCurrentTab() != null) {
                    handleMenuPressed();
                }
                break;
            case 65536004:
                StatisticsManager.getInstance().onEvent(this, "Bottombar_bottom_home");
                DottingCore.record(EssentialKeys.essentialKey2.get("005"));
                // While exiting, the home action skips everything except the fullscreen style call
                // below, which always runs.
                if (!isExiting) {
                    updateToolbarState(false, true);
                    WebViewTab tab = getCurrentTab();
                    if (tab != null) {
	                    // If the tab is already on the home URL and the pager exists, the pager
	                    // advances. Otherwise about:blank is loaded, but only when the tab is not
	                    // animating.
	                    if (StringUtils.isHomeUrl(tab.getBaseUrl())
	                            && homePagerView != null) {
	                        homePagerView.nextPage();
	                        if (bottomMenu != null) {
	                            bottomMenu.updateRefreshIcon(1);
	                        }
	                    } else if (!getCurrentTab().isAnimating()) {
	                            if (bottomMenu != null) {
	                                bottomMenu.updateRefreshIcon(0);
	                            }
	                        loadUrl("about:blank", 0, false);
	                        if (mBottomBar != null) {
	                            mBottomBar.finishHeaderProgress();
	                        }
	                    }
                    }
                }
                OrientationHelper.applyFullscreenStyle(this);
                break;
            case 65536003:
            case 65536011:
            	// Both ids stop and clear the current tab if there is one, then set
            	// isCloseMenuPending.
            	if (getCurrentTab() != null) {
            		getCurrentTab().stopAndClear(false);
            	}
                OrientationHelper.applyNamedStyle(this, getCurrentUrl());
                this.isCloseMenuPending = true;
                break;
            case 65536012:
                toggleTabCenter();
                if (AppGlobals.getSharedManager().shouldShowFooter() && !isPageLoading()) {
                    // Reuses the bottom menu handler with the footer-show id. That id leaves
                    // hasConsumed false, so only showFooter(true, true) runs there and the shared
                    // tail does not.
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

        if (mBottomBar != null) {
            mBottomBar.cancelHeaderAnimation();
        }
        return null;
    }

    /**
     * Message 1 is sent to uiHandler 200 ms after the task moves back; uiHandler must already be
     * set.
     */
    private void moveToBackground() {
        moveTaskToBack(true);
        uiHandler.sendEmptyMessageDelayed(1, 200L);
    }

    public void updateToolbarState(boolean hideControlBar, boolean showProgress) {
        // The layout reset runs even when mBottomBar is null; only the header, margin and URL bar
        // updates depend on it.
        resetContentLayout();
        if (mBottomBar != null) {
            mBottomBar.showHeader(false, showProgress);
            mBottomBar.updateContentMargin(false, showProgress);
            mBottomBar.resetUrlBarState(false, hideControlBar);
        }
    }

}
