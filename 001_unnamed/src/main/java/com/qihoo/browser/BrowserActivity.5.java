package com.qihoo.browser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo.browser.activity.BarcodeScanActivity;
import com.qihoo.browser.activity.CardSettingActivity;
import com.qihoo.browser.activity.CloudCenterActivity;
import com.qihoo.browser.activity.CloudTabAndVisitActivity;
import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.activity.InfoFromPcBindingActivity;
import com.qihoo.browser.activity.PersonCenterActivity;
import com.qihoo.browser.activity.SpeechActivity;
import com.qihoo.browser.component.update.models.ActivitySkinModel;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.model.weather.WeatherUtils;
import java.util.ArrayList;
import java.util.List;

import unnamed.TipAnimations;
import unnamed.BaseActivity;
import unnamed.BrowserHelper;
import unnamed.TabActionListener;
import unnamed.BrowserConfig;
import unnamed.TabManager;
import unnamed.OrientationHelper;
import unnamed.FrequentVisits;
import unnamed.PcMsgStore;
import unnamed.SearchHistoryStore;
import unnamed.EventHelper;
import unnamed.TabState;
import unnamed.CloudLabelKind;
import unnamed.SpeedDialContainer;
import unnamed.BrowserCallback;
import unnamed.AccountManager;
import unnamed.NovelUrlHelper;
import unnamed.StartPluginHelper;
import unnamed.NovelReaderHelper;
import unnamed.OpenType;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.QihooAccountManager;
import unnamed.ActionListener;
import unnamed.BrowserUtil;
import unnamed.ApnUtils;
import unnamed.ResultCallback;
import unnamed.AppConfig;
import unnamed.ToastManager;
import unnamed.StatisticsManager;
import unnamed.StringUtils;
import unnamed.ExpandableView;
import unnamed.UrlBarView;
import unnamed.BrightnessPopupView;
import unnamed.BottomMenu;
import unnamed.SearchManager;
import unnamed.SearchWrapper;
import unnamed.CrashLogger;
import unnamed.NetworkTypeUtils;
import unnamed.TipHideListener;
import unnamed.BrowserHandler;
import unnamed.AppGlobals;
import unnamed.SearchUrlBar;
import unnamed.WebViewTab;

/**
 * Activity that routes integer-coded UI and navigation events through the dispatch methods. The
 * static flags are shared by every instance.
 */
@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity implements TabActionListener, Handler.Callback, View.OnClickListener,
		BrowserCallback, ActionListener, ResultCallback<Object> {
	public static boolean isNightMode;

	public static boolean isPrivateMode = false;
	public static boolean isFirstLaunch = false;

	public static boolean isAppReady = false;
	public static boolean isAdBlockEnabled = false;
	private boolean hasPendingDialog = false;
	public MotionEvent lastTouchDown = null;
	public MotionEvent lastTouchUp = null;

	private SpeedDialContainer homePagerView;

	private TabManager tabManager;

	private boolean isCloseMenuPending = false;

	private BrowserSettings settings;

	private View currentView;

	private ExpandableView mBottomBar;

	private UrlBarView addressBar;

	private SearchUrlBar headerView;

	private Handler uiHandler;

	private BrightnessPopupView bottomSlider;

	private SearchWrapper mWebViewManager;

	EventHelper eventHelper = new EventHelper();

	public static boolean isDestroyed = false;

	private boolean isRestoreRequested = false;

	private int lastNetworkType = -1;

	private Handler mainHandler = new BrowserHandler(Looper.getMainLooper(), this);

	private boolean isExiting = false;

	// Handles URL bar and page state events; most of them end with a full-screen URL bar refresh.
	private final Object dispatchUiEvent(int type, Object... args) {
		int result;
		switch (type) {
			case 65601539:
				{
					String url = (String) args[0];
					String keyword = (String) args[1];
					String tag = (String) args[2];
					// Whitespace-only keywords are ignored.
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
							if (tabManager.getCurrentTab() != null) {
								// Always ORs 0x20 and adds 4 for a night-mode tab: 36 in night
								// mode, otherwise 32.
								loadUrl(url, (tabManager.getCurrentTab().isNightMode() ? 4 : 0) | 0x20, false);
							}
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
					// args[1] is optional and defaults to true, which selects flags 16. false
					// selects 32.
					if (args.length > 1) {
						show = (Boolean) args[1];
					} else {
						show = true;
					}
					// A "novel_free" tag opens the novel reader and returns at once, skipping the
					// trailing full-screen refresh.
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
						// "mse:360" shows a dialog instead of loading.
						if ("mse:360".equalsIgnoreCase(url)) {
							DialogUtil.showMessageDialog(this, 2131166693, 2131166694);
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
					getCurrentTab().onRetryClick();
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
					if (mBottomBar != null && mBottomBar.getHeaderView() != null) {
						// Threshold is 50 dp in pixels. At density 3.0, a header bottom of 150 px
						// or less gets the fixed drawable; otherwise the weather background is
						// used.
						if (weatherHeaderToTop <= 50.0F * AppConfig.density) {
							mBottomBar.getHeaderView().setBackgroundDrawable(getResources().getDrawable(2130838990));
						} else {
							int visibleTextBgResourceId = WeatherUtils.getWeatherBgDrawableId();
							mBottomBar.getHeaderView().setBackgroundResource(visibleTextBgResourceId);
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
					// Switching into editing while already in search mode is a no-op.
					if (editing && mBottomBar.isSearchMode()) {
						result = 1;
						break;
					}
					StatisticsManager.getInstance().onEvent(this, "SearchUrlbar_char_OnClick");
					OrientationHelper.restoreDefault(this);
					mBottomBar.setUrlBarMode(editing ? 1 : 0);
					String url;
					String title;
					if (tabManager.getCurrentTab() != null) {
						url = tabManager.getCurrentTab().getCurrentUrl();
						title = tabManager.getCurrentTab().getTitle();
					} else {
						title = null;
						url = null;
					}
					try {
						// On this device model the header view is rebuilt on every call. A failure
						// is only logged.
						if (Build.MODEL.contains("Lenovo A269")) {
							headerView = new SearchUrlBar(this);
							headerView.setActionListener(this);
						}
					} catch (Exception e) {
						CrashLogger.error("BrowserActivity", e.getMessage());
					}
					// Local URLs always bind with true, whatever args[0] says. Blank URLs are
					// shown as an empty string.
					if (StringUtils.isLocalUrl(url)) {
						getHeaderView().bindUrl(true, StringUtils.isBlankUrl(url) ? "" : url, title);
					} else {
						getHeaderView().bindUrl(!((Boolean) args[0]).booleanValue(), StringUtils.isBlankUrl(url) ? "" : url, title);
					}
					mBottomBar.setHeaderView(getHeaderView());
					getHeaderView().applyTheme(ThemeManager.getInstance().isNightTheme());
					// One-shot fade from 0.2 to 1.0 alpha over 400 ms, after which the flag is
					// cleared.
					if (hasPendingDialog) {
						AlphaAnimation animation = new AlphaAnimation(0.2F, 1.0F);
						animation.setFillAfter(true);
						animation.setDuration(400L);
						getHeaderView().startAnimation(animation);
						hasPendingDialog = false;
					}
					if (settings.isFullScreen()) {
						mBottomBar.showUrlBar(true, true);
						// Result 0 is the only value that skips the trailing full-screen refresh,
						// because the URL bar was just shown here.
						result = 0;
					} else {
						result = 1;
					}
					mBottomBar.pageTransitioning = false;
					mBottomBar.setTransitionEnabled(false);
					mBottomBar.refreshLayout();
					break;
				}
			case 65601547:
				{
					OrientationHelper.applyNamedStyle(this, getCurrentUrl());
					if (headerView != null) {
						getHeaderView().reset(true);
					}
					if (mBottomBar != null) {
						mBottomBar.pageTransitioning = true;
					}
					// Message 2 is queued with zero delay rather than handled inline.
					Message progressMsg = Message.obtain(null, 2, 0, 0);
					uiHandler.sendMessageDelayed(progressMsg, 0L);
					result = 1;
					break;
				}
			case 65601548:
				{
					getHeaderView().bindUrl(false, "", "");
					mBottomBar.setHeaderView(addressBar);
					mBottomBar.setUrlBarMode(0);
					WebViewTab curTab = getCurrentTab();
					if (curTab != null) {
						int lastProgress = curTab.getProgress();
						// Progress is pushed immediately only when it has reached 100.
						if (lastProgress == 100) {
							mBottomBar.setProgressImmediate(lastProgress);
						}
					}
					if (settings.isFullScreen() && !isHomePage()) {
						mBottomBar.hideUrlBar();
					}
					// Re-raises event 65601561 to refresh the URL bar for the current tab.
					dispatchEvent(65601561, new Object[0]);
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
				if (isHomePage() && AppGlobals.getSharedManager().isFullScreenMode() && this.homePagerView != null) {
					this.homePagerView.getNavigationPageView().refresh();
				}
				// -16777216 is 0xFF000000, opaque black in ARGB.
				getWindow().getDecorView().setBackgroundColor(-16777216);
				mBottomBar.pageTransitioning = false;
				result = 1;
				break;
			case 65601562:
				getHeaderView().reset(true);
				mBottomBar.setHeaderView(addressBar);
				mBottomBar.setUrlBarMode(0);
				mBottomBar.setProgressVisibility(0);
				getWindow().getDecorView().setBackgroundColor(-16777216);
				mBottomBar.pageTransitioning = false;
				result = 1;
				break;
			case 65601570:
				if (!StringUtils.isBlankUrl(getCurrentUrl()) && ApnUtils.isNetworkAvailable(this)) {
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
					addressBar.setButtonMode(1);
					addressBar.setBlank(true);
					addressBar.refresh();
					// If the default background is not used, event 65601545 picks the weather
					// background instead.
					if (shouldUseDefaultHeaderBg()) {
						Drawable drawable = getResources().getDrawable(2130838990);
						addressBar.setHeaderBackground(drawable, 255);
						result = 1;
						break;
					}
					dispatchEvent(65601545, new Object[0]);
					result = 1;
					break;
				}
				result = 1;
				break;
			case 65601575:
				{
					WebViewTab tab = getCurrentTab();
					// Acts only when the tab has finished loading and has a non-blank original
					// URL.
					if (tab != null && !tab.isLoading() && !StringUtils.isBlankUrl(tab.getOriginalUrl())) {
						// Native pages show their title, special pages show
						// BrowserConfig.specialPageUrl, and all others show the current URL.
						String showUrl = WebViewTab.isNativePage(tab.getPage(-1)) ? tab.getTitle()
								: tab.isSpecialPage() ? BrowserConfig.specialPageUrl : tab.getCurrentUrl();
						if (addressBar != null) {
							addressBar.setShowUrl(showUrl);
							addressBar.setBlank(false);
							if (settings.isUrlBarDetailEnabled() && !tab.isErrorState()) {
								// When the tab's original URL is empty, the activity's current URL
								// is passed instead.
								addressBar.showBadge(tab.getBadgeCount(), tab.getBadgeType(),
										TextUtils.isEmpty(tab.getOriginalUrl()) ? getCurrentUrl() : tab.getOriginalUrl());
								setBadgeVisible(tab.getBadgeCount() > 0);
							}
							// Button mode 3 is used for special pages and 2 otherwise, the same
							// rule as in event 65667092.
							if (tab.isSpecialPage()) {
								addressBar.setButtonMode(3);
							} else {
								addressBar.setButtonMode(2);
							}
							int drawableId = ThemeManager.getInstance().isNightTheme() ? 2130838957 : 2130838990;
							Drawable drawable = getResources().getDrawable(drawableId);
							addressBar.setHeaderBackground(drawable, 255);
						}
					}
					result = 1;
					break;
				}
			default:
				result = 1;
				break;
		}
		// Cases that set result to 1 get this full-screen refresh, but only when the bottom bar
		// exists, the page is not the home page and full screen is on. settings must be non-null
		// by this point. The method always returns null.
		if (result == 1 && mBottomBar != null && !isHomePage() && settings.isFullScreen()) {
			refreshFullScreenState();
			mBottomBar.setFullScreenButtonVisible(false);
		}
		return null;
	}

	/**
	 * Only a BottomMenu content view is toggled. Any exception is printed and swallowed.
	 */
	private void setBottomSliderEnabled(boolean enable) {
		try {
			if (mBottomBar != null) {
				View visibleContent = mBottomBar.getBottomSliderVisibleContent();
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
		// setTranslationY exists only from API 11. This resets the URL bar offset, the content top
		// margin to 0 with top-left gravity, and the hidden URL bar height to 0.
		if (addressBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			addressBar.setTranslationY(0f);
			if (mBottomBar.getContent() != null) {
				FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)
						mBottomBar.getContent().getLayoutParams();
				flp.topMargin = 0;
				flp.gravity = (Gravity.LEFT | Gravity.TOP);
				mBottomBar.getContent().setLayoutParams(flp);
			}
			mBottomBar.setUrlbarUnvisibelHeight(0);
		}
	}

	/**
	 * Returns true only when message 14 was posted for 500 ms later. That requires a network, no
	 * full screen, a navigation or whitelisted current URL, url equal to the current tab's URL,
	 * and shouldRestoreWebView. Any exception inside the try yields false. The whitelist lookup is
	 * outside the try.
	 */
	private boolean handleUrlLoadDelay(String url, boolean shouldRestoreWebView) {
		boolean delay = false;
		boolean isEmptyWhiteList = SearchManager.getInstance().isWhitelisted(getCurrentUrl());
		try {
			if (!NetworkTypeUtils.getNetworkType().equals("NO_NETWORK") && !settings.isFullScreen() &&
					(StringUtils.isNavigationUrl(getCurrentUrl()) || isEmptyWhiteList)) {
				// A pending close-menu request is consumed once: the flag is cleared and no delay
				// is scheduled.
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
				getCurrentTab().getPage(-1).getView().
				getTag(R.id.tag_webview_error);
		// Only one tip view exists at a time, and errorCode -100 never shows one.
		if (currentView == null && tipData.errorCode != -100) {
			currentView = createTipView(tipData);
			if (currentView != null) {
				currentView.findViewById(R.id.tip_tv_checkurl).setOnClickListener(this);
				currentView.findViewById(R.id.tv_refresh_reload).setOnClickListener(this);
				View container = currentView.findViewById(R.id.rl_tip_container);
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) currentView.findViewById(R.id.ll_tip_relative)
						.getLayoutParams();
				currentView.findViewById(R.id.ll_tip_relative).setLayoutParams(rl);
				// Top margin is 7 dp on screens denser than 1.0 and 12 px otherwise. For example,
				// density 2.0 gives 14 px. The same amount is taken off urlBarHeight for the
				// padding below.
				rl.setMargins(0, AppConfig.density > 1.0 ? (int) (AppConfig.density * 7.0F) : 12, 0, 0);
				currentView.findViewById(2131428681).setPadding(0, ExpandableView.urlBarHeight -
						(AppConfig.density > 1.0 ? (int) (AppConfig.density * 7.0F) : 12), 0, 0);

				View tipTitle = currentView.findViewById(R.id.ll_tip_relative);
				BrowserHelper.addFloatingView(this, currentView, -1, 0);
				AnimationSet animationSetDown = TipAnimations.slideDownIn(true);
				AlphaAnimation alpha = TipAnimations.fadeIn();
				container.startAnimation(animationSetDown);
				tipTitle.startAnimation(alpha);
				// Set while the tip is shown; hideTipView clears it.
				isExiting = true;
			}
		}
	}

	private View createTipView(TabState tipData) {
		int tipIcon = R.drawable.ic_tip_hostname;
		View view;
		// A null tipData yields a null view, so the caller adds nothing.
		if (tipData == null) {
			view = null;
		} else {
			boolean isNightMode = AppGlobals.getSharedManager().isNightMode();
			int drawableId = isNightMode ? R.drawable.ic_bg_url_22_night : R.drawable.ic_bg_url_22;
			String title = getResources().getString(2131165468);
			// errorCode 0 and negative codes other than -1 keep the default title and hostname
			// icon. -1 uses the network variant and any positive code uses the server variant.
			if (tipData.errorCode == 0) {
				title = getResources().getString(2131165468);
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
			// setAlpha exists only from API 11. The icon is dimmed to 0.3 in night mode.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				view.findViewById(2131427550).setAlpha(
						isNightMode ? 0.3f : 1.0f);
			}
			((ImageView) view.findViewById(2131427550)).setImageResource(tipIcon);
		}
		return view;
	}

	private void hideTipView(boolean isNeedNewTab) {
		// Cleared even when no tip view exists.
		isExiting = false;
		if (currentView != null) {
			Animation animationSetDown = TipAnimations.slideUpOut(true);
			AlphaAnimation alpha = TipAnimations.fadeOut();
			// The listener gets isNeedNewTab and runs when the slide-out ends.
			animationSetDown.setAnimationListener(new TipHideListener(this, isNeedNewTab));
			View tipContainer = currentView
					.findViewById(R.id.rl_tip_container);
			View tipTitle = currentView.findViewById(R.id.ll_tip_relative);
			if (tipContainer != null && tipTitle != null) {
				tipContainer.startAnimation(animationSetDown);
				// The running fade-in is cleared so the fade-out starts from the current state.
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
					// The visit is deleted only when args[1] is false.
					if (!(Boolean) args[1]) {
						FrequentVisits.deleteVisit(getContentResolver(), url);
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
					// Redirect URLs get 532, which is 20 | 0x200. Extra flags in args[1] are
					// parsed from toString(), so an Integer or a numeric String both work. A parse
					// failure is logged and nothing loads.
					loadUrlInTab(url, false, true, true,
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
					// Same as the case above, but with true as the second argument to
					// loadUrlInTab.
					loadUrlInTab(url, true, true, true,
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
					// The "##plugin##" marker splits the argument into a URL and a plugin part. If
					// the plugin part is a recognised novel URL, it is probed and nothing loads.
					// Otherwise the part before the marker is loaded. The raw string is checked
					// first, then its URI-decoded form.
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
					// A non-Integer args[1] throws here and falls back to 16, the same value used
					// when args[1] is absent.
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
					// The redirect bit 0x200 is ORed on top of any caller flags. For example, 16
					// becomes 528.
					if (isRedirectUrl(url)) {
						loadFlags |= 0x200;
					}
					// An empty URL skips the load, but the recommend view is still hidden.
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
				exitBrowser();
				break;
			case 65667091:
				updateTabList((List) args[0]);
				break;
			case 65667092:
				{
					// The page switcher is re-applied only when the home pager is detached from
					// any parent.
					if (homePagerView != null && homePagerView.getParent() == null) {
						setPageSwitcherVisible(BrowserSettings.getInstance().isPageSwitcherEnabled());
					}
					if (homePagerView != null) {
						homePagerView.getNavigationPageView().refresh();
					}
					if (addressBar != null && getCurrentTab() != null) {
						addressBar.setButtonMode(getCurrentTab().isSpecialPage() ? 3 : 2);
					}
					dispatchEvent(65601547, new Object[0]);
					break;
				}
			case 65667093:
				// args[0] equal to CLOUDLABEL goes to the PC message screens. The binding screen
				// opens only when no PC is bound and there are no visible messages.
				if (args[0] != null && ((String) args[0]).equals(CloudLabelKind.CLOUDLABEL.toString())) {
					StatisticsManager.getInstance().onEvent(this, "home_pc");
					ArrayList<PCMsg> pcmsgList = PcMsgStore.queryVisible(getContentResolver());
					if (TextUtils.isEmpty(AppGlobals.getSharedManager().getBoundPcId())
							&& (pcmsgList == null || pcmsgList.size() == 0)) {
						startActivity(new Intent(this, InfoFromPcBindingActivity.class));
					} else {
						startActivity(new Intent(this, InfoFromPcActivity.class));
					}
				} else if (AppGlobals.getSharedManager().isCloudCenterEnabled()) {
					// Result code 10 identifies the cloud center on return.
					startActivityForResult(new Intent(this, CloudCenterActivity.class), 10);
				} else if (AccountManager.getInstance().getLoginType() != 0) {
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
				// Called on every path of this case.
				onPcCardHandled();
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
				StatisticsManager.getInstance().onEvent(this, "Homepage_CardManage_Onclick");
				startActivity(new Intent(this, CardSettingActivity.class));
				break;
			case 65667098:
				// The home page grid is refreshed unless full screen is on and another page is
				// showing.
				if (homePagerView != null && homePagerView.getNavigationPageView() != null
						&& (!BrowserSettings.getInstance().isFullScreen() || isHomePage())) {
					homePagerView.getNavigationPageView().refresh();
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
				if (mBottomBar != null) {
					homePagerView.reload();
				}
				break;
			case 65667102:
				BrowserUtil.getInstance().openCleaner(this);
				break;
			case 65667103:
				if (mBottomBar != null) {
					mBottomBar.showHeader(false, isHomePage());
				}
				break;
			case 65667104:
				if (mBottomBar != null) {
					mBottomBar.updateContentMargin(false, isHomePage());
				}
				if (homePagerView != null) {
					homePagerView.getNavigationPageView().refresh();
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
}
