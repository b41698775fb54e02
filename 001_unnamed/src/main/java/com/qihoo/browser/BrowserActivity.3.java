package com.qihoo.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.qihoo.browser.component.update.models.HotwordModel;
import com.qihoo.browser.view.UrlEditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import unnamed.BaseAsyncTask;
import unnamed.BaseActivity;
import unnamed.ShortcutHelper;
import unnamed.TabActionListener;
import unnamed.TabCenterView;
import unnamed.PathConstants;
import unnamed.AppState;
import unnamed.NavigationCardHost;
import unnamed.FileNameHelper;
import unnamed.OrientationHelper;
import unnamed.SavedTabStore;
import unnamed.EventHelper;
import unnamed.SpeedDialContainer;
import unnamed.BrowserCallback;
import unnamed.UrlRecordStore;
import unnamed.SettingsManager;
import unnamed.ThemeManager;
import unnamed.ActionHandler;
import unnamed.TaskExecutor;
import unnamed.BitmapHelper;
import unnamed.BinaryFileUtils;
import unnamed.CallbackHolder;
import unnamed.ResultCallback;
import unnamed.ToastHelper;
import unnamed.UrlUtils;
import unnamed.BottomMenuBar;
import unnamed.ExpandableView;
import unnamed.ErrorPageView;
import unnamed.FloatingContainer;
import unnamed.UrlBarView;
import unnamed.BrightnessPopupView;
import unnamed.SearchEngineManager;
import unnamed.SearchWrapper;
import unnamed.ScrawlToolbar;
import unnamed.TabViewFlipper;
import unnamed.TabSwitcherViewWrapper;
import unnamed.WebViewController;
import unnamed.TabSnapshot;
import unnamed.Logger;
import unnamed.FeatureFlags;
import unnamed.StatusBarUtil;
import unnamed.HotwordLoadTask;
import unnamed.BrightnessCallback;
import unnamed.HideSearchAnimationListener;
import unnamed.ShowTabRunnable;
import unnamed.TabSwitcherAnimationListener;
import unnamed.ResetHeaderRunnable;

@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity implements
        TabActionListener, Handler.Callback, View.OnClickListener, BrowserCallback, ActionHandler,
        ResultCallback<Object> {
    public static long lastExitTime = 0;
    public static boolean isNightMode = false;
    public static boolean isPrivateMode = false;

    public static String homeDataFile = "home.data";

    public static boolean isDestroyed = false;

    public static boolean isActive = false;

    public static boolean isAppReady = false;

    public static boolean isBrightnessSaved = false;

    private NavigationCardHost tabManager;

    private TabCenterView mBrowserView;

    public long lastActiveTime = 0;

    private SearchWrapper settingsSearch;

    private final int layoutId;
    private View overlayView2;
    private UrlBarView addressBar;

    private ScrawlToolbar contextMenuView;
    private TabSwitcherViewWrapper mTitleBar;
    private ExpandableView mBottomBar;
    private BottomMenuBar footerView;
    private View bottomBarView;
    private SpeedDialContainer homePagerView;
    private BrightnessPopupView bottomSlider;

    private SettingsManager settings;
    private Handler uiHandler;

    private boolean isHeaderAnimating;
    private boolean hasPendingDialog = false;
    public MotionEvent lastTouchDown = null;
    public MotionEvent lastTouchUp = null;
    private boolean isCloseMenuPending = false;

    EventHelper eventHelper = new EventHelper();

    private BaseAsyncTask<Void, Void, Void> loadTask;

    /**
     * Tab id to controller. It is filled elsewhere and emptied in closeTab. The initial capacity
     * of 15 is not a limit.
     */
    private final SparseArray<WebViewController> tabsById = new SparseArray<WebViewController>(15);

    /**
     * Closes one tab and keeps the rest consistent. The steps run in a fixed order: stop the page,
     * detach its views, pick a neighbour, remove the tab from tabManager and tabsById, select the
     * neighbour or open a new tab, unlink parent and children, then persist and destroy. A null
     * controller does nothing.
     */
    public void closeTab(WebViewController parentController, boolean animation,
            boolean showWhenEmpty,
            boolean clickCloseButton) {
        if (parentController != null) {
            final int tabId = parentController.getTabId();
            // stop loading before unbinding the view
            parentController.stopAndClear(true);

            mBrowserView.removeTab(tabId, animation);
            mBottomBar.removeView(parentController.getContentView());

            // find the neighbor before removing, it needs the parent info
            final WebViewController neighborTab = findNeighborTab(parentController);
            // remove the tab
            tabManager.removeTab(parentController);
            // Keeps the id lookup used by the select-by-id action in b in step with tabManager. A
            // stale entry would let that action select a destroyed tab.
            tabsById.remove(tabId);

            // When a neighbour exists but showWhenEmpty is false, no tab is selected here. Only
            // the empty case always ends with a current tab, because it opens a fresh one.
            if (neighborTab != null) {
                if (showWhenEmpty) {
                    selectTab(neighborTab);
                    OrientationHelper.notifyTabSelected(this,
                            neighborTab.getUrl());
                }
            } else {
                // no more tabs, open a new one
                createTab(-1, false, true, true);
                mBottomBar.hideBottomSlider(false);
                OrientationHelper.notifyTabCreated(this);
            }

            // Children lose their parent link so that a later findNeighborTab on them does not
            // walk into this closed tab.
            ArrayList<WebViewController> children = parentController.getChildTabs();
            if (children != null) {
                // detach the children
                for (WebViewController webViewController : children) {
                    webViewController.setParentTab(null);
                }
            }
            // detach from the parent
            WebViewController parent = parentController.getParentTab();
            if (parent != null && parent.getChildTabs() != null) {
                parent.getChildTabs().remove(parentController);
            }

            // update windows count
            footerView.setTabCount(tabManager.getTabCount(), false);

            // clean up the tab's snapshot
            if (settings.shouldClearSnapshots() && !parentController.isLocalPage()) {
                showNotice(parentController.getSnapshot());
            }

            // Incognito tabs never go through SavedTabStore, so only regular tabs are removed from
            // it. The same rule applies in showTab.
            if (!parentController.isIncognito()) {
                SavedTabStore.removeTab(this, parentController.hashCode(),
                        tabManager.getCurrentTabIndex());
            }
            // The listener is cleared before onPause and destroy, so callbacks raised during
            // teardown no longer reach this activity.
            parentController.setTabListener(null);
            parentController.onPause();
            parentController.destroy();
        }
    }

    public void showNotice(TabSnapshot item) {
        if (item != null) {
            TaskExecutor.getInstance().execute(uiHandler, item, settings, PathConstants.maxCount);
        }
    }

    private final void refreshPreview() {
        if (tabManager != null) {
            WebViewController tc = tabManager.getCurrentTab();
            footerView.updateMenu(tc);
        }
    }

    public final void shareScreenshot() {
        Resources res = getResources();

        String message = res.getString(R.string.share_home_message);
        WebViewController mWebViewController = tabManager.getCurrentTab();
        String subject = res.getString(R.string.share_action);
        String shareUrl = res.getString(R.string.default_url);

        File image = getFileStreamPath("share_home_img.jpg");

        if (mWebViewController != null
                && !UrlUtils.isEmpty(mWebViewController.getUrl())) {
            message = res.getString(
                    R.string.share_screenshot_message,
                    mWebViewController.getTitle());
            View v = getWindow().getDecorView();
            Bitmap screenShotBit = BitmapHelper.captureVisibleView(
                    getCurrentTab().getPage(1),
                    v,
                    footerView);
            String screenshotName = createShareImageName();
            image = getFileStreamPath(screenshotName);
            // Each shared screenshot gets its own uniquely named file, which is created empty
            // before the bitmap is written into it.
            if (image != null && !image.exists()) {
                try {
                    image.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BinaryFileUtils.saveBitmap(getApplicationContext(), null, screenshotName,
                    screenShotBit);

            String mCurrentUrl = mWebViewController.getUrl();
            // For this one exact URL the share subject comes from the page's extra share text. It
            // falls back to the URL when that text is empty. For every other page the subject is
            // the URL itself.
            if (mCurrentUrl.equals("http://m.jokes.example/joke?m#!viewpic")) {
                subject = mWebViewController.getExtraInfo().getShareText();
                if (TextUtils.isEmpty(subject)) {
                    subject = mCurrentUrl;
                }
            } else {
                subject = mCurrentUrl;
            }

            // Here shareUrl carries the page title and subject carries the URL, and both are
            // passed to shareFile in that form.
            shareUrl = mWebViewController.getTitle();
        } else {
            // With no page to capture, the bundled image is decoded and stored only when the file
            // is missing. Later shares reuse the stored file.
            if (image == null || !image.exists()) {
                Bitmap screenShotBit = BitmapFactory.decodeResource(getResources(),
                        R.drawable.share_home_img);
                BinaryFileUtils.storeBitmap(getApplicationContext(), null, "share_home_img.jpg",
                        screenShotBit);
            }
        }

        if (image != null) {
            FeatureFlags.shareFile(this, shareUrl, message, subject, image.getAbsolutePath(),
                    8);
        }
    }

    private String createShareImageName() {
        // A random UUID (36 characters) followed by the epoch millis (13 digits), so two shares in
        // the same millisecond still differ. An example is "<uuid>1700000000000.jpg".
        return UUID.randomUUID().toString() + System.currentTimeMillis()
                + ".jpg";
    }

    public void selectTab(WebViewController webViewController) {
        showTab(webViewController, true);
    }

    // 切换标签页
    public void showTab(WebViewController wvc, boolean animation) {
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
        // A tab with no original URL shows the home pager when animating. Any other case shows the
        // tab content.
        if (UrlUtils.isEmpty(wvc.getOriginalUrl()) && animation) {
            // show animation
            showPageView(homePagerView, wvc, 0, settings.isFullScreen());
        } else {
            showTabContent(wvc, 0, settings.isFullScreen(), true);
        }

        // Any exception while reaching the error page view, such as a missing page or view, is
        // only logged, so switching still completes.
        try {
            View v = getCurrentTab().getPage(1).getView().findViewById(R.id.content);
            if (v instanceof ErrorPageView) {
                ((ErrorPageView) v).onConfigurationChanged(getResources().getConfiguration());
            }
        } catch (Exception e) {
            Logger.error(BrowserActivity.class.getSimpleName(), e.getMessage());
        }

        if (!wvc.isIncognito()) {
            SavedTabStore.saveCurrentTabIndex(this, tabManager.getCurrentTabIndex());
        }

        int progress = wvc.getProgress();
        mBottomBar.setProgressImmediate(progress);
        // The tab strip is updated only while mBrowserView is attached to a parent.
        if (((View) mBrowserView).getParent() != null) {
            mBrowserView.setActiveTab(wvc.getTabId());
        }
        refreshPreview();
    }

    private void updateTabUi(WebViewController webViewController, String url) {
        if (addressBar != null) {
            addressBar.setNightIconVisibility(UrlUtils.isEmpty(url));
        }

        if (UrlUtils.isEmpty(url)) {
            if (mBottomBar != null) {
                mBottomBar.setProgress(0);
            }
            if (addressBar != null) {
                addressBar.setShowUrl("about:blank");
                addressBar.updateRefreshIcon(1);
            }
            setPageSwitcherVisible(false);
        } else {
            if (homePagerView != null && homePagerView.getParent() == null) {
                setPageSwitcherVisible(SettingsManager.getInstance().isPageSwitcherEnabled());
            }

            String loadUrl = null;
            // The address bar shows the title for special pages and the URL once loading has
            // finished. While loading, it shows PathConstants.defaultUrl.
            if (WebViewController.isSpecialUrl(webViewController.getPage(-1))) {
                loadUrl = webViewController.getTitle();
            } else if (webViewController != null && !webViewController.isLoading()) {
                loadUrl = webViewController.getUrl();
            } else {
                loadUrl = PathConstants.defaultUrl;
            }
            if (addressBar != null) {
                addressBar.setShowUrl(loadUrl);
            }
        }
        // A verify status is shown only when safe checking is on, the page is not local and the
        // URL is non-empty. Otherwise -103 is passed for both level and type, and only when the
        // tab has no verify result yet.
        if (settings.isSafeCheckEnabled() && !webViewController.isLocalPage() && !UrlUtils.isEmpty(url)) {
            if (addressBar != null) {
                addressBar.updateVerifyStatus(webViewController.getSafeLevel(),
                        webViewController.getSafeType(),
                        TextUtils.isEmpty(url) ? getCurrentUrl() : url);
            }
            updateHomeHeader(UrlUtils.isEmpty(url) ? false : webViewController.getSafeLevel() > 0);
        } else if (!webViewController.hasVerifyResult()) {
            if (addressBar != null) {
                addressBar.updateVerifyStatus(-103,
                        -103,
                        TextUtils.isEmpty(url) ? getCurrentUrl() : url);
            }
            updateHomeHeader(false);
        }
        refreshPreview();

        updateUrlBar(false, webViewController);

        if (homePagerView != null && homePagerView.getParent() == null) {
            setPageSwitcherVisible(SettingsManager.getInstance().isPageSwitcherEnabled());
        }
    }

    private void updateUrlBar(boolean useAnime, WebViewController webViewController) {
        if (mBottomBar != null) {

            // In full-screen mode the footer stays when the home pager is attached. When it is
            // not, the footer and slider are hidden only in URL-bar mode 0.
            boolean isMode1 = settings.isFullScreen();
            boolean isHomeViewShown = homePagerView != null && homePagerView.getParent() != null;

            if (isMode1) {
                if (isHomeViewShown) {
                    mBottomBar.showFooter(useAnime, false);
                    FileNameHelper.setFullScreen(true, this);
                } else if (mBottomBar.getUrlBarMode() == 0) {
                    ensureFullScreenExitButton();
                    mBottomBar.hideFooter(useAnime);
                    mBottomBar.hideBottomSlider(useAnime);
                    FileNameHelper.setFullScreen(true, this);
                }
            } else {
                mBottomBar.showFooter(useAnime, false);
                FileNameHelper.setFullScreen(false, this);
            }

            if (mBottomBar.getUrlBarMode() == 0) {
                boolean pageLoading = webViewController.isLoading();
                // The stop-loading overlay is added only in URL-bar mode 0 and full screen, while
                // the page loads, with a home pager that is not attached and no overlay already
                // attached. Otherwise an attached overlay is removed once loading ends or the home
                // pager is shown.
                if ((overlayView2 != null && overlayView2.getParent() != null)
                        || !settings.isFullScreen()
                        || !pageLoading || homePagerView == null || homePagerView.getParent() != null) {
                    if ((!pageLoading && overlayView2 != null && overlayView2.getParent() != null)
                            || (homePagerView != null && homePagerView.getParent() != null)) {
                        mBottomBar.setOverlayView(null, true);
                    }
                } else {
                    // show the stop loading button while the page loads in full screen
                    overlayView2 = createStopLoadingButton();
                    if (overlayView2.getParent() == null) {
                        mBottomBar.setOverlayView(overlayView2, true);
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh button each call, with this activity as its click listener through
     * R.id.stop_loading.
     */
    public final View createStopLoadingButton() {
        final ImageView stopLoading = new ImageView(this);
        stopLoading.setId(R.id.stop_loading);
        stopLoading.setImageResource(R.drawable.urlbar_stop);
        stopLoading.setOnClickListener(this);
        return ShortcutHelper.wrapWithContainer(stopLoading,
                FloatingContainer.getFullScreenStopLoadingBtnDefaultParams(),
                "full_screen_stop_loading", mBottomBar);
    }

    /*
     * find the next tab
     */
    private WebViewController findNeighborTab(WebViewController controller) {
        WebViewController neighborController = null;
        if (controller == null) {
            return null;
        }

        neighborController = controller.getParentTab();
        if (neighborController != null) {
            ArrayList<WebViewController> children = neighborController.getChildTabs();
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
            // Without a parent, the choice is based on tabManager's current index, not on the
            // closed tab's own position. With 4 tabs, current index 3 gives tab 2 and index 1
            // gives tab 2. One tab or fewer returns null, which makes closeTab open a new tab.
            if (tabManager.getTabCount() <= 1) {
                return null;
            }
            int index = tabManager.getCurrentTabIndex();
            if (index + 1 > tabManager.getTabCount() - 1) {
                neighborController = tabManager.getTabAt(index - 1);
            } else {
                neighborController = tabManager.getTabAt(index + 1);
            }
        }
        return neighborController;
    }

    /**
     * Handles the tab actions. args[0] and args[1] are cast per case. When a cast fails, a
     * fallback value is used: tab id -1, false, or true for the restore case. This can turn the
     * action into a no-op or into its default branch.
     */
    private final Object b(int what, Object... args) {

        switch (what) {
            case 66060289: {
                int tabId;
                try {
                    tabId = (Integer) args[0];
                } catch (Exception ex) {
                    ex.printStackTrace();
                    tabId = -1;
                }
                WebViewController webViewController2;
                if (tabId != -1 && tabManager != null) {
                    webViewController2 = tabManager.getTabById(tabId);
                } else {
                    webViewController2 = null;
                }
                if (webViewController2 != null) {
                    // The last remaining tab is closed without animation. Its replacement is
                    // created right away inside closeTab.
                    if (tabManager != null && tabManager.getTabCount() <= 1) {
                        closeTab(webViewController2, false, ((Boolean) args[1]).booleanValue(), true);
                    } else {
                        closeTab(webViewController2, true, ((Boolean) args[1]).booleanValue(), true);
                    }

                    // After any tab change, the refresh icon is set to state 1 when the current
                    // page is blank and 2 otherwise. Case 66060293 also uses 3 while the tab is
                    // loading. Blank pages return early and skip the header.
                    if (UrlUtils.isEmpty(getCurrentUrl())) {
                        showHitTestMenuPlaceholder(false, true);
                        if (addressBar != null) {
                            addressBar.updateRefreshIcon(1);
                        }
                        break;
                    }
                    if (addressBar != null) {
                        addressBar.updateRefreshIcon(2);
                    }
                    if (!settings.isFullScreen() && mBottomBar != null) {
                        mBottomBar.showHeader(false, false);
                        mBottomBar.updateContentMargin(false, false);
                    }
                }
                break;
            }

            case 66060292: {
                int requestCode = -1;
                boolean removeIncognito;
                try {
                    requestCode = (Integer) args[0];
                    // If this cast fails, removeIncognito falls back to false and the normal
                    // new-tab path runs. requestCode keeps whatever args[0] already gave it.
                    removeIncognito = (Boolean) args[1];
                } catch (Exception ex) {
                    ex.printStackTrace();
                    removeIncognito = false;
                }
                if (removeIncognito) {
                    // The tab is made current and put into full-screen state directly instead of
                    // through showTab, so no tab animation runs. It starts on about:blank.
                    WebViewController childController =
                            createTab(requestCode, false,
                                    false, false);
                    if (childController != null) {
                        tabManager.setCurrentTab(childController);
                        childController.setFullScreenMode(true);
                        childController.loadUrl2("about:blank", 0);
                    }
                    break;
                }
                mBottomBar.hideBottomSlider(false);
                mBottomBar.reset();
                if (createTab(-1, true, true, true) != null) {
                    OrientationHelper.notifyTabCreated(this);
                }

                if (UrlUtils.isEmpty(getCurrentUrl())) {
                    showHitTestMenuPlaceholder(false, true);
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
                WebViewController tabController;
                try {
                    // The lookup goes through tabsById, not tabManager. An id missing from the
                    // map, or a non-Integer argument, selects nothing, but the slider and icon are
                    // still updated.
                    tabController = this.tabsById.get(((Integer) args[0]).intValue());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    tabController = null;
                }
                if (null != tabController) {
                    selectTab(tabController);
                    OrientationHelper.notifyTabSelected(
                            this,
                            tabController.getUrl());
                }
                if (mBottomBar != null) {
                    mBottomBar.hideBottomSlider(false);
                }

                if (UrlUtils.isEmpty(getCurrentTitle())) {
                    showHitTestMenuPlaceholder(false, true);
                    if (addressBar != null) {
                        addressBar.updateRefreshIcon(1);
                    }
                    break;
                }
                if (addressBar != null) {
                    if (tabController != null && tabController.isLoading()) {
                        addressBar
                                .updateRefreshIcon(3);
                    } else {
                        addressBar
                                .updateRefreshIcon(2);
                    }
                }
                if (!settings.isFullScreen()) {
                    mBottomBar.showHeader(false, false);
                }
                break;
            }

            case 66060295: {
                boolean isIncognito;
                try {
                    isIncognito = (Boolean) args[0];
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isIncognito = false;
                }
                closeOtherTabs(tabManager.getCurrentTab(), isIncognito);
                mBottomBar.hideBottomSlider(false);
                break;
            }

            case 66060296: {
                boolean onlyShowIncLastView;
                try {
                    onlyShowIncLastView = (Boolean) args[0];
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A missing or non-Boolean argument restores the layout with header and footer
                    // reset.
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

    private final Object c(int what, Object... args) {
        switch (what) {
            case 66191361:
                // Loads args[0] with true as the third argument. f does the same with false.
                loadUrl((String) args[0], 0, true);
                break;

            default:
                break;
        }
        return null;
    }

    public void startHotwordLoad(Bundle initSettings) {
        // Only the first call starts the task. Later calls do nothing while loadTask is set.
        if (loadTask == null) {
            loadTask = new HotwordLoadTask(this);
            loadTask.execute();
        }
    }

    private final Object d(int what, Object... args) {
        switch (what) {
            case 66256903:
                handleAction(65601547, new Object[0]);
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
     * Runs only while the auto-brightness flag is set and no slider exists. The flag is cleared at
     * the end, so the slider is shown once.
     */
    private void initBrightnessAndSearch(boolean isFirstLaunch) {
        CallbackHolder.getInstance().setCallback(
                new BrightnessCallback(this));
        if (SettingsManager.getInstance().isBrightnessAuto()
                && bottomSlider == null) {
            try {
                // The current system brightness is saved before the slider can change it. If the
                // setting is not found, nothing is saved, but the slider is still shown.
                int mBrightness = Settings.System.getInt(
                        getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
                SettingsManager.getInstance().saveBrightness(mBrightness);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            bottomSlider = new BrightnessPopupView(this,
                    isFirstLaunch);
            bottomSlider.show(footerView, UrlUtils.isEmpty(getCurrentUrl()));
            SettingsManager.getInstance().setBrightnessAuto(false);
        }
    }

    public void showRecommendView(boolean useanim) {
        // Does nothing until both models are loaded. Any exception, for example a "reci" entry
        // that is not a HotwordModel, is only logged.
        if (AppState.primaryModel != null && AppState.primaryModel.secondaryModel != null) {
            // The wrapper is created lazily and reused until hideRecommendView drops it.
            if (settingsSearch == null) {
                settingsSearch = new SearchWrapper(this);
                settingsSearch.setExpanded(false);
                settingsSearch.setSearchCallback(this);
                settingsSearch.setSearchSource(0);
            }
            try {
                HotwordModel hotWordModel = (HotwordModel) AppState.primaryModel.secondaryModel
                        .get("reci");
                SearchEngineManager.getInstance().setHotword(hotWordModel);
                settingsSearch
                        .setSearchSource(SearchEngineManager.getInstance()
                                .getHotword());
                View view = settingsSearch.getView();
                if (view != null && mBottomBar != null) {
                    // Android throws when a view that already has a parent is added again, so it
                    // is removed first. The same applies to the tab switcher root.
                    if (view.getParent() != null) {
                        mBottomBar.removeSearchView(view);
                    }
                    mBottomBar.setSearchView(view);
                    if (useanim) {
                        // A 400 ms fade from 0.1 to full opacity. fillAfter keeps the final alpha.
                        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(400);
                        view.startAnimation(animation);
                    }

                    settingsSearch.showKeyboard();
                    settingsSearch.toggleTab();
                }
            } catch (Exception e) {
                Logger.error(BrowserActivity.class.getSimpleName(), e.getMessage());
            }
        }
    }

    private void clearUrlAndHide(View view) {
        UrlEditText view2 = (UrlEditText) view.findViewById(R.id.search_url);
        if (view2 != null) {
            if (view2.getText().length() > 0) {
                view2.getText().clear();
            }
        }
        mBottomBar.removeSearchView(view);
    }

    public void hideRecommendView(boolean useanim) {
        if (settingsSearch != null) {
            settingsSearch.hideKeyboard();
            View view = settingsSearch.getView();
            if (view != null && mBottomBar != null) {
                // With animation, removal is left to the listener when the fade ends. Without it,
                // the view is removed right away.
                if (useanim) {
                    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
                    animation.setFillAfter(true);
                    animation.setDuration(400);
                    animation.setAnimationListener(new HideSearchAnimationListener(this, view));
                    view.startAnimation(animation);
                } else {
                    clearUrlAndHide(view);
                }

                if (settingsSearch != null) {
                    // The wrapper is dropped only when a view was handled, so the next show builds
                    // a new one.
                    settingsSearch = null; // recycle search instance
                }
            }
        }
    }

    public void toggleTabSwitcher() {
        // Does nothing while the switcher is already shown.
        if (isTabSwitcherShown()) {
            return;
        }

        // The switcher is rebuilt when the device orientation differs from the one it was built
        // for.
        boolean orientationChanged = mTitleBar != null
                && mTitleBar.isPortrait() != (getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT);
        if (orientationChanged) {
            releaseTabSwitcher();
        }

        if (mTitleBar == null) {
            mTitleBar = new TabSwitcherViewWrapper(this, tabManager,
                    mBottomBar, homePagerView);
            mTitleBar.setListener(BrowserActivity.this);
        } else {
            mTitleBar.refresh();
        }

        setPageSwitcherVisible(false);

        final View tabsViewBase = mTitleBar.getRootView();
        if (tabsViewBase != null && mBottomBar != null) {
            if (tabsViewBase.getParent() != null) {
                mBottomBar.removeTabSwitcher(tabsViewBase);
            }

            mBottomBar.setTabSwitcherView(tabsViewBase);
            mBottomBar.pendingRefresh = false;

            final boolean isHomePage = isHomePageMode();
            final boolean isNeedShift = isContentAtTop(); // content is at top

            WebViewController controller = getCurrentTab();
            if (controller != null) {
                // Input on the current tab is disabled only when its content sits at the top. A
                // tab with a page is paused and hidden, and restoreLayout resumes it.
                controller.setEnabled(!isNeedShift);
                try {
                    if (!UrlUtils.isEmpty(controller.getOriginalUrl())) {
                        controller.onPause();
                        controller.onHide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final float contentScaleX = mTitleBar.getContentScaleX();
            final float contentScaleY = mTitleBar.getContentScaleY();
            final float pivotX = mTitleBar.getPivotX(!isHomePage && !isNeedShift);
            float pivotY = mTitleBar.getPivotY(!isHomePage);
            if (settings == null) {
                settings = SettingsManager.getInstance();
            }
            // In full screen, non-home content scales around the switcher's bottom offset instead
            // of its usual pivot.
            if (settings.isFullScreen() && !isHomePage) {
                pivotY = mTitleBar.getBottomOffset();
            }
            ScaleAnimation anime = new ScaleAnimation(1.0f, contentScaleX, 1.0f, contentScaleY,
                    Animation.RELATIVE_TO_SELF, pivotX,
                    Animation.RELATIVE_TO_SELF, pivotY);
            anime.setDuration(300);
            anime.setInterpolator(new AccelerateDecelerateInterpolator());

            View animateView = null;
            if (isHomePageMode()) {
                animateView = homePagerView;
            } else {
                animateView = mBottomBar.getContent();
                if (animateView instanceof TabViewFlipper) {
                    try {
                        // drop the software layer before animating
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            View currentView = ((TabViewFlipper) animateView).getCurrentView();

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

            // The runnable runs on a later pass of uiHandler's queue. So, when this runs on that
            // handler's thread, the listener set on the next line is in place before the animation
            // starts.
            uiHandler.post(new ShowTabRunnable(this, animateView, anime));
            anime.setAnimationListener(new TabSwitcherAnimationListener(this));
            // hide the header
            final View header = mBottomBar.getHeaderView();
            final int mode = mTitleBar.getHeaderFooterMode();
            // Header modes: 0 slides up, 1 fades out and disables it, 2 does both, each over 300
            // ms. The header is left alone when content is at the top and the header is already
            // hidden.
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
            final View footer = mBottomBar.getFooterView();
            if (footer != null) {
                if (mode == 0) {
                    ViewCompat.animate(footer).translationY(footer.getHeight()).setDuration(300);
                } else if (mode == 1) {
                    // In mode 1 the footer only dims to 0.3, while the header goes fully
                    // transparent.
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
     * must instead equal mBottomBar.getTopY(). The layout params are cast to FrameLayout params.
     */
    public boolean isContentAtTop() {
        boolean isTop = false;
        if (mBottomBar != null) {
            View contentView = mBottomBar.getContent();
            if (contentView != null && contentView instanceof TabViewFlipper) {
                int topMargin = ((FrameLayout.LayoutParams) contentView.getLayoutParams())
                        .topMargin;
                if (StatusBarUtil.isTranslucent(this)) {
                    isTop = topMargin == mBottomBar.getTopY();
                } else {
                    isTop = topMargin == 0;
                }
            }
        }
        return isTop;
    }

    private boolean isHeaderHidden() {
        boolean bHiden = false;
        if (mBottomBar != null) {
            // Any non-zero translationY counts as hidden, including a partial slide.
            bHiden = mBottomBar.getmHeader().getTranslationY() != 0.0f;
        }
        return bHiden;
    }

    /**
     * With anime true, the work is handed to mTitleBar.closeCurrentTab and nothing else runs here.
     * Otherwise the switcher is detached directly. With reset, header and footer snap back with
     * zero duration, mirroring the modes in toggleTabSwitcher.
     */
    public void restoreLayout(boolean anime, boolean reset) {
        if (mBottomBar != null) {
            mBottomBar.setEnabled(true);
        }
        if (mTitleBar != null) {
            if (anime) {
                mTitleBar.closeCurrentTab();
            } else {
                if (mBottomBar != null) {
                    mBottomBar.setTabSwitcherActive(false);
                }
                if (mTitleBar.getRootView() != null) {
                    if (mBottomBar != null) {
                        mBottomBar.removeTabSwitcher(null);
                        mBottomBar.setBackgroundResource(ThemeManager.getInstance().isNightMode()
                                ? R.drawable.main_activity_bottom_bg_night
                                : R.drawable.main_activity_bottom_bg);
                        mBottomBar.pendingRefresh = true;
                    }
                }

                if (reset) {
                    final int mode = mTitleBar.getHeaderFooterMode();
                    if (mBottomBar != null) {
                        final View header = mBottomBar.getHeaderView();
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

                        final View footer = mBottomBar.getFooterView();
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
                    settings = SettingsManager.getInstance();
                }
                final boolean isMode1 = settings.isFullScreen();
                if (isMode1 && mBottomBar != null && !isHomePageMode()) {
                    mBottomBar.bringFullScreenExitToFront();
                }

                if (homePagerView != null && homePagerView.getParent() == null && !isHomePageMode()) {
                    setPageSwitcherVisible(SettingsManager.getInstance().isPageSwitcherEnabled());
                }

                updateUrlBar(true, getCurrentTab());

                mTitleBar.recycleTabs();

                // The header is reset again after 1000 ms.
                uiHandler.postDelayed(new ResetHeaderRunnable(this), 1000);

                if (tabManager != null) {
                    // Every tab is resumed and shown, not only the one paused when the switcher
                    // opened. Each call is guarded so one failure does not skip the rest.
                    for (WebViewController controller : tabManager.getTabs()) {
                        try {
                            controller.onResume();
                            controller.onShow();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    WebViewController controller = tabManager.getCurrentTab();
                    if (controller != null) {
                        if (mBottomBar != null && !UrlUtils.isEmpty(controller.getOriginalUrl())) {
                            mBottomBar.showHeader(false, false);
                        } else if (addressBar != null && UrlUtils
                                .isEmpty(controller.getOriginalUrl())) {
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

    private void releaseTabSwitcher() {
        if (mTitleBar != null) {
            mTitleBar.release();
        }
        // Cleared even when null, so the next toggle builds a new switcher.
        mTitleBar = null;
    }

    private boolean isTabSwitcherShown() {
        // Shown means the switcher root is attached and the bottom bar holds a switcher view.
        boolean isShowing = mTitleBar != null && mTitleBar.getRootView().getParent() != null
                && mBottomBar.getTabSwitcherView() != null;
        return isShowing;
    }

    private boolean isRedirectUrl(String url) {
        boolean isRedirect = false;
        // A null or empty URL is never treated as a redirect.
        if (!TextUtils.isEmpty(url)) {
            isRedirect = url.startsWith("http://mbs.portal.example/?c=redirect");
        }
        return isRedirect;
    }

    private boolean isSearchViewShown() {
        // This also counts as shown when the bottom bar reports no search view, even if the
        // wrapper's view is detached.
        boolean isShown = settingsSearch != null
                && (settingsSearch.getView().getParent() != null || mBottomBar
                        .getQihooSearchView() == null);
        return isShown;
    }

    private final Object e(int what, Object... args) {
        switch (what) {
            case 66715649:
                Context context = (Context) args[0];
                ToastHelper.getInstance().show(context, R.string.setting_menu_open_private);
                break;

            default:
                break;
        }

        return null;
    }

    private final Object f(int what, Object... args) {

        switch (what) {
            case 66322433:
                loadUrl((String) args[0], 0, false);
                break;

            case 66322434:
                if (getCurrentTab() != null) {
                    getCurrentTab().stopLoading();
                }
                break;

            case 66322435:
                // Only this case returns a value. Every other case returns null.
                return getCurrentUrl();

            case 66322436:
                // The key is read from args[1]. args[0] is not used here.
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
}
