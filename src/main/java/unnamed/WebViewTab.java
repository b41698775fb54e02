/*
 * Runs one browser tab as a set of WebView pages shown one at a time in a flipper container,
 * alongside a history list of TabState records. Each page view carries its TabState under the
 * ProgressBar01 tag, and that record's index is the page's position in history; a page with no tag
 * counts as free, with index -1. Loading a url pauses the current page, drops history ahead of the
 * visible page, reuses or creates a page (evicting the oldest at the cap), attaches a new TabState
 * and loads through loadPageInfo, which adds headers, user agent and query parameters. Back and
 * forward first move inside a page's own WebView list, then across pages, rebuilding evicted pages
 * from their TabState. Main-thread work goes through the handler, and progress, url and
 * verification events reach the owner through tabListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qihoo.browser.component.update.models.ChangeDuModel;
import com.qihoo.browser.download.ui.DownloadParam;
import com.qihoo.browser.lib.cloudsafe.db.NetShieldResultProvider;
import com.qihoo.browser.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import com.qihoo.browser.R;

/**
 * Registered on each page by createPage as that view's context menu listener and the page's
 * download listener.
 */
public class WebViewTab implements View.OnCreateContextMenuListener,
		DownloadListener {
	/**
	 * Cast to Activity when launching the player, starting downloads, inflating the context menu
	 * and sending url notices, so those paths need an Activity here; destroy sets it to null.
	 */
	Context context = null;

	/** Maximum number of cached pages of this tab. */
	private int mMaxPages = 10;
	/**
	 * Only the displayed child is visible; getVisiblePage maps that child back to its
	 * BrowserWebView through the ProgressBarForPagePlay tag.
	 */
	TouchInterceptFlipper pageContainer = null;

	/** List of cached pages */
	private ArrayList<BrowserWebView> cachedPages = null;

	/**
	 * False until showCurrentPage first displays a page, and reset by clearAllPages, so the first
	 * show runs even when the page's view is already the displayed child.
	 */
	private boolean pageShown = false;

	/**
	 * The page the tab treats as active. It can differ from the displayed child, for example while
	 * a new page loads behind the current one before its show timer fires; syncCurrentPage
	 * reconciles the two.
	 */
	BrowserWebView currentPage = null;

	/** List of page information */
	private ArrayList<TabState> history = new ArrayList<TabState>();

	public boolean pluginsEnabled;

	public boolean imagesEnabled;

	private boolean singleUse = false;
	boolean pendingClose;

	private BrowserChromeClient webChromeClient;
	/**
	 * Receives progress, url, verification and menu events as numeric invoke codes; set by
	 * setListener and cleared by destroy.
	 */
	ActionListener tabListener;

	boolean hidden;
	private boolean enabled = true;
	/**
	 * True while a custom view covers the current page; getCurrentPageTitle then falls back to the
	 * url, and cleanupPageState and restorePage clear it.
	 */
	boolean customViewShown = false;

	long lastActiveTime;
	/**
	 * Copied into every new TabState by loadUrlInPage and never cleared there, so one setReferrer
	 * call applies to all later loads until it is changed.
	 */
	private String referrer = null;
	long tabId = 0;
	/**
	 * -1 means unset; isSpecialNavigation only tests for 8.
	 */
	private int navigationType = -1;

	/**
	 * Bound to the main looper; carries the delayed show message 3, the runnables from postLoad,
	 * postRefresh and the post helpers, and the focus-node reply 102.
	 */
	Handler handler = null;

	/**
	 * Last runnable queued by postLoad; destroy clears the reference after removing all handler
	 * callbacks.
	 */
	private Runnable pendingRunnable = null;

	/**
	 * Last value passed to updateProgress; loads start at 1 or 10 and finishing paths set 100.
	 */
	int progress = 0;
	int navigationCount = 0;
	/**
	 * Synchronized list holding one callback per verifyCurrentPage call; clearCallbacks empties
	 * it.
	 */
	List<TabUrlCheckCallback> verifyCallbacks = Collections
			.synchronizedList(new LinkedList<TabUrlCheckCallback>());

	/**
	 * Shared by every tab; the first constructor sets it to 80 dp in pixels (160 at density 2),
	 * and detectSwipeDirection reads it.
	 */
	private static int swipeThresholdX = 0;
	private static int swipeThresholdY = 0;

	boolean loadImages = true;

	static final String TAG = WebViewTab.class.getSimpleName();

	/**
	 * Released and cleared in destroy.
	 */
	Releasable cacheManager = null;
	/**
	 * Gates shouldIntercept; cleared whenever showCurrentPage shows a page, the tab is hidden, or
	 * a cross-page back or forward finishes.
	 */
	boolean pendingReload = false;

	int pendingPosition = 0;

	/** Spare page kept loaded with about:blank for reuse. */
	BrowserWebView blankPage = null;

	/**
	 * Passed to the page factory for every page createPage makes.
	 */
	private String webViewName = null;
	private WebViewTab parentTab;
	private ArrayList<WebViewTab> childTabs;

	TabExtension tabExtension = null;

	// 防止跳转过多
	UrlFilter urlFilter = UrlFilter.getInstance();
	/**
	 * Identity hash taken once in the constructor and returned boxed by getHashId.
	 */
	private final Integer hashId;
	boolean hasError = false;
	/** Set when a page starts loading in this tab. */
	boolean blocked = false;
	/** The page being loaded is timed (its url is on the dotting white list) from lastUpdateTime. */
	boolean pendingFlag = false;
	long lastUpdateTime = 0;
	/**
	 * Cleared by requestFocusNode when it asks a page for the focused link.
	 */
	boolean longPressPending = false;
	/**
	 * Attached to the flipper's out animation after a cross-page move; when no out animation is
	 * set, removeStalePages runs at once instead.
	 */
	private Animation.AnimationListener outAnimationListener = new OutAnimationListener(
			this);

	/**
	 * Installed on every page by createPage.
	 */
	private View.OnTouchListener touchInterceptor = new TouchListener(this);

	/**
	 * One client shared by every page of this tab; destroyPage detaches it.
	 */
	private final WebViewClientListener webViewClient = new TabWebViewClient(
			this);

	/**
	 * Only type-1 pages get this listener, both in createPage and in destroyPage.
	 */
	private StartDrawingListener startDrawingListener = new StartDrawingHandler(
			this);

	int lastSwipeState = 0;

	/**
	 * Built on the application context rather than the tab's context.
	 */
	GestureDetector gestureDetector = new GestureDetector(AppGlobals.appContext,
			new GestureHandler(AppGlobals.appContext));

	
	/**
	 * Sets the shared swipe thresholds on first use, builds the container with the theme's
	 * background, sizes the page cache, creates the main-looper handler and only then preloads the
	 * spare blank page, so createPage already finds context and the listener fields set.
	 */
	public WebViewTab(Context context) {
		this.context = context;
		// A non-positive value marks the static as unset. The density product can truncate to 0
		// (density below 0.0125 gives 80 × density < 1), so the raw 80 is the fallback.
		if (swipeThresholdX <= 0) {
			swipeThresholdX = (int) (80 * SystemInfo.density);
			if (swipeThresholdX <= 0) {
				swipeThresholdX = 80;
			}
		}
		if (swipeThresholdY <= 0) {
			swipeThresholdY = (int) (50 * SystemInfo.density);
			if (swipeThresholdY <= 0) {
				swipeThresholdY = 50;
			}
		}
		pageContainer = new TouchInterceptFlipper(context);


		imagesEnabled = BrowserSettings.getInstance().isImagesEnabled();
		pluginsEnabled = BrowserSettings.getInstance().isPluginsEnabled();
		if (ThemeManager.getInstance().isNightMode()) {
			pageContainer.setBackgroundColor(AppGlobals.appContext.getResources()
					.getColor(R.color.night_default_bg));
		} else {
			pageContainer.setBackgroundColor(AppGlobals.appContext.getResources()
					.getColor(R.color.day_default_bg));
		}
		pageContainer.setTag(Integer.valueOf(2));

		pageContainer.setOnTouchInterceptor(new InterceptorListener(this));

		cachedPages = new ArrayList<BrowserWebView>(mMaxPages);

		hashId = this.hashCode();

		handler = new PageHandler(this, Looper.getMainLooper());

		initBlankPage();

	}

	/**
	 * Get the index of a page.
	 *
	 * @param page
	 */
	public static int getPageIndex(BrowserWebView page) {
		// A page with no TabState tag, such as the spare page or one fresh from createPage,
		// returns -1; loadUrlInPage treats those as free for reuse and removePage leaves them
		// alone.
		return page != null && page.getView().getTag(R.id.ProgressBar01) != null ? ((TabState) page
				.getView().getTag(R.id.ProgressBar01)).index : -1;
	}


	/**
	 * Get the Url from a page when it's attached with a TabState.
	 *
	 * @param page
	 */
	public static String getPageUrl(BrowserWebView page) {
		// Returns the TabState url, which loadPageInfo may have extended with query parameters,
		// not the WebView's live url; empty string for a null or untagged page.
		return page != null && page.getView().getTag(R.id.ProgressBar01) != null ? ((TabState) page
				.getView().getTag(R.id.ProgressBar01)).url : "";
	}

	/**
	 * 判断页面是否被隐藏
	 *
	 * @param page
	 */
	public static boolean isPageHidden(BrowserWebView page) {
		return page != null && page.getView().getTag(R.id.ProgressBar01) != null ? ((TabState) page
				.getView().getTag(R.id.ProgressBar01)).hidden : false;
	}

	/**
	 * Check whether the page is marked.
	 *
	 * @param page
	 */
	public static boolean isPageMarked(BrowserWebView page) {
		return page != null && page.getView().getTag(R.id.ProgressBar01) != null ? ((TabState) page
				.getView().getTag(R.id.ProgressBar01)).marked : false;
	}


	/**
	 * 判断页面是否需要重新加载
	 *
	 * @param page
	 */
	public static boolean isPageDirty(BrowserWebView page) {
		return page != null && page.getView().getTag(R.id.ProgressBar01) != null ? ((TabState) page
				.getView().getTag(R.id.ProgressBar01)).dirty : false;
	}

	/**
	 * Get the TabState attached with a page.
	 *
	 * @param page
	 */
	public static TabState getPageInfo(BrowserWebView page) {
		// Unlike the other tag helpers, returns null both for a null page and for an untagged
		// page.
		return page != null ? (TabState) page.getView().getTag(
				R.id.ProgressBar01) : null;
	}

	/**
	 * Keeps one type-1 page loading about:blank so acquirePage can hand out a page that has
	 * already started; createPage may return null, leaving blankPage null until acquirePage
	 * retries.
	 */
	private void initBlankPage() {
		blankPage = createPage(context, 1);
		if (blankPage != null) {
			blankPage.loadUrl("about:blank");
		}
	}

	/**
	 * A null result from checkUrl means allowed. When the first flag is false the url is refused;
	 * the limit toast shows only while the second flag is false, and the method then sets that
	 * flag in the returned array.
	 */
	final boolean checkUrlAllowed() {
		String url = getVisiblePage().getUrl();
		boolean[] urlInfo = urlFilter.checkUrl(url);
		if (urlInfo != null && !urlInfo[0]) {
			if (!urlInfo[1]) {
				ToastManager.getInstance().showShort(context, R.string.limit_alert);
				urlInfo[1] = true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Obtain an available page for request.
	 *
	 * @param context
	 */
	private BrowserWebView acquirePage(Context context, int pageType) {
		// Swaps with the spare: a fresh type-1 page starts loading about:blank and becomes the new
		// spare, and the old spare is returned. Example: pageType 1, spare A: creates B, returns
		// A, spare is now B. Other types return the fresh page, and a missing spare is rebuilt for
		// the next call.
		BrowserWebView newPage = null;
		newPage = createPage(context, pageType);

		// A new system page takes the place of the blank page, which is handed out.
		if (newPage != null && newPage.getType() == 1 && blankPage != null) {
			BrowserWebView oldPage = blankPage;
			newPage.loadUrl("about:blank");
			blankPage = newPage;
			return oldPage;
		} else if (blankPage == null) {
			initBlankPage();
		}

		return newPage;
	}


	/**
	 * Create a new WebView for TabPage page;
	 *
	 * @param context
	 *            The application context.
	 */

	private BrowserWebView createPage(Context context, int pageType) {
		// A negative pageType uses the factory call without a type; any other value is passed
		// through. Each page gets this tab's shared touch listener, clients and download listener,
		// has itself stored on its view under ProgressBarForPagePlay for getPageFromView, and
		// carries no TabState yet, so its index is -1.
		BrowserWebView page = null;

		if (pageType < 0) {
			page = ToastCache.makeToast(context, webViewName);
		} else {
			page = ToastCache.makeToast(context, webViewName, pageType);
		}

		if (page != null) {
			page.setOnWebViewTouchListener(touchInterceptor);

			// Created on the first page only, so one chrome client serves every page of the tab.
			initWebChromeClient();
			page.setWebViewClient(webViewClient);
			page.setWebChromeClient(webChromeClient);

			page.setDownloadListener(this);
			configurePage(page);

			View view = page.getView();
			view.setTag(R.id.ProgressBarForPagePlay, page);
			// 长按
			view.setOnCreateContextMenuListener(this);


			if (page.getType() == 1) {
				page.setStartDrawingListener(startDrawingListener);
			}

		}
		return page;
	}

	/**
	 * Zoom is saved under the TabState url when the page cannot step back in place (it is on its
	 * first entry or an excluded page), else under the WebView url. The TabState keeps it as a
	 * percentage: scale 1.5 becomes 150. The final setTag also stores the state in the view's
	 * untyped tag slot.
	 */
	private void saveScaleToTag(BrowserWebView p) {
		String url = p.getUrl();
		if (url != null) {
			float scale = p.getScale();
			TabState wpi = (TabState) p.getView().getTag(R.id.ProgressBar01);
			boolean hasTabState = wpi != null;

			if (hasTabState && !canGoBackPage(p)) {
				ZoomStore.saveScale(context, wpi.url, scale, p.getType() == 0);
			} else {
				ZoomStore.saveScale(context, url, scale, p.getType() == 0);
			}
			if (hasTabState) {
				wpi.scale = (int) (100 * scale);
				p.getView().setTag(wpi);
				Logger.debug("info", "----save to tag:" + wpi.scale);
			}
		}


	}

	/**
	 * Get current URL. If no current page, return an empty string.
	 *
	 * @return current URL.
	 */
	public String getCurrentUrl() {
		if (null == currentPage) {
			return "";
		}
		String url = currentPage.getUrl();
		if (url == null) {
			url = "";
		}
		return url;
	}

	/**
	 * The tab's URL as the page records it; empty while the tab shows the home page (a WebView
	 * left on an old page by an about:blank load still reports that page's URL).
	 */
	public String getBaseUrl() {
		String url = getCurrentDisplayUrl();
		return StringUtils.isHomeUrl(url) ? "" : url;
	}

	/**
	 * Get the current page title.
	 *
	 * @return current page title.
	 */
	public String getCurrentTitle() {
		// Despite the name, returns the TabState realUrl when set and otherwise the current url;
		// the page title is never read here.
		if (currentPage == null) {
			return "";
		}
		TabState wpi = (TabState) currentPage.getView().getTag(
				R.id.ProgressBar01);
		String title;
		if (wpi != null && !TextUtils.isEmpty(wpi.realUrl)) {
			title = wpi.realUrl;
		} else {
			title = getCurrentUrl();
		}
		return title;
	}

	/**
	 * Get the current page URL displayed.
	 *
	 * @return current page display url.
	 */
	public String getCurrentDisplayUrl() {
		// Prefers the TabState url, which may carry appended tk, wid, rand or sign parameters,
		// over the WebView's live url.
		if (currentPage == null) {
			return "";
		} else {
			TabState wpi = (TabState) currentPage.getView().getTag(
					R.id.ProgressBar01);
			if (wpi != null && !TextUtils.isEmpty(wpi.url)) {
				return wpi.url;
			} else {
				return getCurrentUrl();
			}
		}
	}

	public boolean isCurrentPageDirty() {
		return isPageDirty(currentPage);
	}

	/**
	 * Get the root view of the TabPage page.
	 *
	 * @return The root view of this tab.
	 */
	public View getContainerView() {
		return pageContainer;
	}

	/**
	 * Make sure the current page is valid. If there is no current page, it
	 * catches a new one.
	 */
	public BrowserWebView ensureCurrentPage(int pageType) {
		// If the current context is destroyed, try to catch a new one in
		// AppGlobals.
		if (context == null) {
			context = AppGlobals.appContext;
		}


		// If no current page available, catch a new one.
		if (currentPage == null) {
			// A page made here has no TabState, so its index stays -1 until addHistoryEntry or a
			// load tags it.
			currentPage = createPage(context, pageType);
			addPageView(currentPage);
		}
		return currentPage;
	}

	public BrowserWebView getCurrentPage() {
		return currentPage;
	}


	/**
	 * Return whether the context is null.
	 *
	 * @return The current context is null.
	 */
	public boolean isContextNull() {
		return context == null;
	}

	/**
	 * Get the hash code of this tab.
	 *
	 * @return Hash code of this object.
	 */
	public Integer getHashId() {
		return hashId;
	}

	/**
	 * Stop the loading of current page.
	 */
	public void stopCurrentPage(boolean keepLoading) {
		// When currentPage already matches the visible page, it is stopped, progress forced to 100
		// and the loading overlay removed; errors there are dropped so the modified flag still
		// resets. When they differed, syncCurrentPage has already adopted the visible page and
		// reported 100, so a reload of its url is posted instead. keepLoading false also fires the
		// error hook and the url-change notice.
		if (!syncCurrentPage()) {
			try {
				currentPage.stopLoading();
				updateProgress(100);
				removeLoadingView(currentPage);
			} catch (Exception e) {
				// ignored
			}
			setPageDirty(currentPage, false);
		} else {
			postLoad(getPageUrl(currentPage), 0);
		}
		if (!keepLoading) {
			onErrorHook(getCurrentUrl());
			notifyUrlChanged(getCurrentUrl(), getPageInfo(currentPage));
		}
	}

	/**
	 * Add a new page to the page container.
	 *
	 * @param page
	 *            The new page added.
	 */
	private void addPageView(BrowserWebView page) {
		// Inserting at child 0 shifts every existing child up one, so the displayed index is
		// bumped to keep the same view showing; the new page stays hidden until showPageView
		// selects it. Example: showing child 2, the insert makes it child 3 and
		// setDisplayedChild(3) keeps it on screen.
		if (pageContainer != null && cachedPages != null && page != null) {
			final int index = pageContainer.getDisplayedChild();
			pageContainer.addView(page.getView(), 0);
			pageContainer.setDisplayedChild(index + 1);
			page.getView().setVisibility(View.VISIBLE);
			cachedPages.add(page);
		}
	}

	/**
	 * Pause the current page. This method should be called while changing the
	 * page.
	 */
	private void pauseCurrentPage() {
		// The pending url notice goes out before the page stops; loading is stopped only when
		// ClipboardUtil.isKeepLoading is false. Errors are logged so a failing page does not abort
		// the navigation that called this.
		if (null == currentPage) {
			return;
		}

		try {
			currentPage.onPause();
			notifyUrlChanged(getCurrentUrl(), getPageInfo(currentPage));
			if (!ClipboardUtil.isKeepLoading()) {
				currentPage.stopLoading();
			}
			setPageDirty(currentPage, false);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * Set the dirty state of a page.
	 *
	 * @param page
	 * @param modified
	 */
	private void setPageDirty(BrowserWebView page, boolean modified) {
		// Despite the name, writes TabState.modified; isPageDirty reads the separate dirty field.
		if (null != page && page.getView().getTag(R.id.ProgressBar01) != null) {
			((TabState) page.getView().getTag(R.id.ProgressBar01)).modified = modified;
		}
	}

	public void loadUrl(String url, int flags) {
		loadUrlInPage(url, null, flags);
	}

	/**
	 * @param url
	 */
	void loadUrlInPage(String url, BrowserWebView fromPage, int flags) {
		String urlReal = url;
		try {

			if (SystemInfo.debugMode) {
				String tab = null;
				if (fromPage != null) {
					tab = fromPage.getView() + "";
				}
				FileLog.appendTypedLog(LogType.openerror, "" + tab
						+ " loadUrl on call-->url = " + urlReal + "&flag ="
						+ flags, null);
			}
			if (TextUtils.isEmpty(urlReal)) {
				return;
			}
			if (handleJavascriptUrl(urlReal)) {
				return;
			}

			if (urlReal.startsWith("intent:"))
			{
				return;
			}

			if (urlReal.startsWith("content:"))
			{
				return;
			}

			if (urlReal.startsWith("smdm://"))
			{
				return;
			}
			// Only urls on hosts recognized by VideoPlayRegManager whose query has mso_isPlay=1
			// and a non-empty pc_u go to the player, and only while that url's crack status is
			// below 2. A successful launch returns without loading; a failure broadcasts a
			// play-exit intent with state 2 and continues to a normal load.
			if (VideoPlayRegManager.isSoHost(urlReal)
					&& !VideoPlayRegManager.getInstance().isShouldIgnoreReg()) {
				Uri uri = Uri.parse(urlReal);
				// isHierarchical guards getQueryParameter, which throws for opaque uris such as
				// mailto:.
				if (uri.isHierarchical() && !TextUtils.isEmpty(uri.getQuery()))
				{
					String isPlay = uri.getQueryParameter("mso_isPlay");
					if (isPlay != null && isPlay.equals("1")) {
						String videoUrl = uri.getQueryParameter("pc_u");
						if (!TextUtils.isEmpty(videoUrl)) {
							videoUrl = WebPromptHandler.encodeUrl(videoUrl);

							String playurl = videoUrl;
							if (VideoPlayRegManager.getInstance()
									.getCrackStatus(playurl) < 2) {
								try {
									VideoPlayRegManager.getInstance()
											.addCrackUrl(playurl);
									PlayerLauncher.getInstance()
											.play(playurl,
													(Activity) context);

									VideoPlayRegManager.sendLog(urlReal);
									return;
								} catch (Exception e) {
									// 给所有的浏览器播放失败告知视频播放器
									Intent exitIntent = new Intent(
											"com.qihoo.video.playexit");
									exitIntent.putExtra("play_url", playurl);
									exitIntent.putExtra("play_state", 2);
									context.sendBroadcast(exitIntent);
								}

							}
						}
					}
				}
			}


			// 暂停当前页面

			pauseCurrentPage();


			// 跳转到新页面时，截掉原来后面的页面及内存中相应引用
			pruneForwardHistory();

			// Urls that StringUtils.isSpecialUrl accepts skip the initial progress of 1, and so
			// does a tab with no listener.
			if (!StringUtils.isSpecialUrl(urlReal) && tabListener != null) {
				updateProgress(1);
			}


			// Free type 6 with no source page turns the shared loading-image flag on; every other
			// load turns it off, so the flag reflects only the latest load.
			boolean isFree = FreeSensorManager.getInstance(context)
					.getFreeTipType(urlReal) == 6;

			if (fromPage == null && isFree) {
				SystemInfo.showLoadingImage = true;
			} else {
				SystemInfo.showLoadingImage = false;
			}
			FileLog.appendTypedLog(LogType.tablog,
					"WebViewTab LoadUl ----> sIsShowLoadingImage:"
							+ SystemInfo.showLoadingImage + " ;url:" + urlReal
							+ " isFree : " + isFree + " frompage=null ? "
							+ (fromPage == null) + "freeType: "
							+ FreeSensorManager.getInstance(context).getFreeTipType(urlReal), null);




			// 判断当前页是否可用
			BrowserWebView visiblePage = getVisiblePage();
			int index;
			// Asking for about:blank while the visible page's TabState is already on it cancels
			// the show timer, adopts that page and posts a reload instead of building a new page.
			if (visiblePage != null && "about:blank".equals(getPageUrl(visiblePage))
					&& "about:blank".equals(urlReal)) {
				handler.removeMessages(3);
				currentPage = visiblePage;
				postLoad(urlReal, 0);
			} else {
			    // Normalization only happens on this branch, after the about:blank test above.
			    urlReal = StringUtils.normalizeUrl(urlReal);

				if (SystemInfo.debugMode) {
					Logger.debug(TAG, "loadUrl -->url = " + urlReal);
				}


				// Flag 8 loads into the visible page itself: no new TabState, no history entry,
				// and the show timer is cancelled rather than rescheduled.
				if ((flags & 8) != 0
						&& visiblePage != null) {

					handler.removeMessages(3);
					visiblePage.loadUrl(urlReal);
					currentPage = visiblePage;
				} else {

					// WebDirect
					int pageType = getLoadTarget(urlReal, flags);

					// 寻找可复用page
					BrowserWebView newPage = null;
					// One pass finds both a reuse candidate (an untagged page of the wanted type,
					// or any type when pageType is negative; the last match wins) and an eviction
					// candidate (the lowest-indexed tagged page other than the visible one, below
					// the visible index). Example: visible index 4, cached 0, 2, 4 and one
					// untagged page: reuse the untagged one, oldest is the page at 0.
					index = getPageIndex(visiblePage);
					BrowserWebView oldestPage = null;
					for (BrowserWebView p : cachedPages) {
						int pageIndex = getPageIndex(p);
						if (pageIndex < 0) {

							if (pageType < 0 || p.getType() == pageType) {

								newPage = p;
							}
							continue;
						}
						if (p != visiblePage && pageIndex < index) {
							index = pageIndex;
							oldestPage = p;
						}
					}
					if (newPage == null) {
						// Evicts only at the cap and only when an older page was found; when none
						// was, the new page is still added.
						if (cachedPages.size() >= mMaxPages && oldestPage != null) {
							removePage(oldestPage, true);
						}
						// A new page will be catched.
						newPage = acquirePage(context, pageType);
						addPageView(newPage);
						if (SystemInfo.debugMode) {
							String tab = null;
							if (fromPage != null) {
								tab = fromPage.getView() + "";
							}
							FileLog.appendTypedLog(LogType.openerror, "" + tab
									+ " loadUrl add chosenPage  mCachedPages size = "
									+ cachedPages.size(), null);
						}
					}

					// Construct a new TabState, then send/attach it to the
					// page.
					TabState wpi = new TabState(getPageIndex(visiblePage) + 1, urlReal);
					wpi.pageType = pageType;
					// fromUrl is the source page's live url; loadPageInfo later sends it as
					// Referer, and empty means no source page.
					wpi.fromUrl = fromPage != null ? fromPage.getUrl() : "";// referrer
					wpi.requestUrl = urlReal;
					// Zoom is looked up per url, with a flag for type-0 pages, matching how
					// saveScaleToTag stores it.
					wpi.scale = ZoomStore.getScale(context, urlReal,
							newPage.getType() == 0);
					wpi.referrer = referrer;
					wpi.flags = flags;
					history.add(wpi);
					newPage.getView().setTag(R.id.ProgressBar01, wpi);


					// A reused page whose only entry is about:blank, asked for about:blank again,
					// needs no load and is marked unmodified; any non-blank url is marked modified
					// and loaded through loadPageInfo. A blank request on a page with more entries
					// falls through both and leaves modified as it was.
					BackForwardList backForwardList = newPage.getBackForwardList();
					if (backForwardList != null
							&& backForwardList.getSize() == 1
							&& "about:blank".equals(urlReal)
							&& "about:blank"
									.equals(backForwardList.getItemAtIndex(0)
											.getUrl())) {
						wpi.modified = false;
					} else if (!"about:blank".equals(urlReal)) {
						wpi.modified = true;
						loadPageInfo(newPage, wpi);
						if (SystemInfo.debugMode) {
							String tab = null;
							if (fromPage != null) {
								tab = fromPage.getView() + "";
							}
							FileLog.appendTypedLog(LogType.openerror, "" + tab
									+ " loadUrl()   loadUrl(chosenPage, wpi) url="
									+ wpi.url, null);
							Logger.debug(TAG, "loadUrl()   loadUrl(chosenPage, wpi) url="
									+ wpi.url);
						}
					}

					// Flag 4 or about:blank shows the page now. Otherwise the new page loads
					// behind the current view and scheduleProgressCheck posts message 3, after 3 s
					// on Wi-Fi or 8 s otherwise; showCurrentPage cancels that message when it runs
					// first.
					currentPage = newPage;
					if ((flags & 4) == 0
							&& !"about:blank".equals(urlReal)) {
						scheduleProgressCheck();
					} else {
						showCurrentPage();
					}
					if (!StringUtils.isSpecialUrl(urlReal)) {
						DottingRecorder.recordKey(BaseDkKeys.pageViewKey);
					}
				}
			}
		} catch (Exception e) {
			Logger.debug(TAG, "loadurl", e);
		}
	}

	/**
	 * Performs the WebView load for a TabState and may rewrite wpi.url first, so stored urls can
	 * carry added parameters. The scheme guards repeat those in loadUrlInPage because restorePage,
	 * handleRedirect and the reload paths call this directly.
	 */
	private void loadPageInfo(BrowserWebView v, TabState wpi) {

		String url = wpi.url;
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (handleJavascriptUrl(url)) {
			return;
		}

		if (url.startsWith("intent:"))
		{
			return;
		}

		if (url.startsWith("content:"))
		{
			return;
		}

		if (url.startsWith("smdm://"))
		{
			return;
		}
		
		if (wpi.url.startsWith("file://")) {
			Logger.debug(TAG, "JavaScript disabled for: " + wpi.url);
			v.getSettingsQ().setJavaScriptEnabled(false);
		}

		// The stored percentage is applied as initial scale except for urls that
		// SpecialUrlChecker.isQqInfoUrl flags.
		if (!SpecialUrlChecker.isQqInfoUrl(wpi.url)) {
			v.setInitialScale(wpi.scale);
		}
		//NetShield
		if(AppConfigState.eventValidate != null && AppConfigState.domainSet != null) {
			// For hosts in the configured domain set: rand is the current time in milliseconds and
			// sign is the URL-encoded hex of SHA-1(verifyId + hex SHA-1(rand + key) + rand), key
			// coming from buildEventKey. A wid cookie holding verifyId is saved for the base url
			// when the cookie map lacks one.
			String host = UrlHelper.stripToHost(wpi.url);
			Logger.debug(TAG, "suburl:" + host);
			if(!TextUtils.isEmpty(host) && AppConfigState.domainSet.contains(host)) {
				String key = buildEventKey(AppConfigState.eventValidate.getKey());
				String verifyCode = SystemInfo.verifyId;
				String randStr = String.valueOf(System.currentTimeMillis());
				byte[] bytes = sha1Bytes(verifyCode + sha1Hex(randStr + key) + randStr);
				String randomKey = PluginGuard.bytesToHex(bytes);
				String sign = URLEncoder.encode(randomKey);				
				String cookieUrl = UrlHelper.getBaseUrl(wpi.url);
				if(!TextUtils.isEmpty(cookieUrl)) {
					ParamMap cookieMap = NetworkUtils.getCookieMap(AppGlobals.appContext, cookieUrl);
					if (cookieMap == null || cookieMap.isEmpty() || !cookieMap.containsKey("wid")) {
						//加wid到cookie中
						NetworkUtils.saveCookie(AppGlobals.appContext, cookieUrl, "wid=" + verifyCode + ";");
					}
				}				
				
				// rand and sign are appended only when the url contains neither word anywhere, so
				// a url that already mentions either is left as is. Example: a url with no query
				// gets ?rand=…&sign=…, one with a query gets &rand=…&sign=….
				if(!wpi.url.contains("rand") && !wpi.url.contains("sign")) {
					String params = String.format("rand=%s&sign=%s", randStr, sign);
					if(wpi.url.contains("?")) {
						wpi.url = wpi.url + "&" + params;
					}else {
						wpi.url = wpi.url + "?" + params;
					}
				}
				Logger.debug(TAG, "event validate url:" + wpi.url);
			}
		}
		// Under the first two host prefixes the bare root is excluded; under the third any url
		// qualifies. tk and wid are appended only when the url already has a query, and each is
		// skipped when the url already holds that &name= pair.
		if (wpi.url.startsWith("http://m.search-a.example") && !wpi.url.equals("http://m.search-a.example") || wpi.url.startsWith("http://m.search-b.example") && !wpi.url.equals("http://m.search-b.example") || wpi.url.startsWith("http://m.appstore.example")) {
			if (wpi.url.contains("?")) {
				if (!wpi.url.contains("&tk=")) {
					wpi.url = wpi.url + "&tk=" + Md5Utility.md5("1" + SystemInfo.verifyId + "=" + "novel_web");
				}
				if (!wpi.url.contains("&wid=")) {
					wpi.url = wpi.url + "&wid=" + SystemInfo.verifyId;
				}
			}
		}
		if (TextUtils.isEmpty(wpi.fromUrl) || ClipboardUtil.isAdFilterEnabled()) {
			BrowserSettings.applyDefaultMode(v.getSettingsQ());
			ChangeDuModel d = AppConfigState.changeDuModel;
			boolean useBaiduDu = wpi.url.contains("baidu.com") && d != null && wpi.url.contains("from=" + d.getData_from());
			BrowserSettings.applyUserAgent(v.getSettingsQ(), d == null ? "" : d.getData_ua(), useBaiduDu);
			if((wpi.flags & 0x200) == 512) {
				// URI.create throws on a url that is not a valid URI; the exception propagates to
				// the caller.
				URI uri = URI.create(wpi.url);
				HashMap<String, String> additionalHttpHeaders = new HashMap<String, String>(1);
				additionalHttpHeaders.put("Extra-Referer", "http://" + uri.getAuthority());
				v.loadUrl(wpi.url, additionalHttpHeaders);
			} else {
				v.loadUrl(wpi.url);
			}
		} else {
			boolean forceQhOpt = (wpi.fromUrl.contains(".search-b.example") && wpi.url.contains(".baidu.com"));
			boolean forceLeidian = (wpi.url.contains("wap.shouji.com.cn"));
			if (forceQhOpt || forceLeidian) {
				BrowserSettings.applyAlternateMode(v.getSettingsQ());
				v.loadUrl(wpi.url);
			} else {
				BrowserSettings.applyDefaultMode(v.getSettingsQ());
				ChangeDuModel d = AppConfigState.changeDuModel;
				boolean useBaiduDu = wpi.url.contains("baidu.com") && d != null && wpi.url.contains("from=" + d.getData_from());
				BrowserSettings.applyUserAgent(v.getSettingsQ(), d == null ? "" : d.getData_ua(), useBaiduDu);
				HashMap<String, String> hMap = new HashMap<String, String>(1);
				hMap.put("Referer", wpi.fromUrl);
				v.loadUrl(wpi.url, hMap);
			}
		}
	}

	/**
	 * Returns 1 for about:blank, https urls, flag 1 or urls on the WebDirect list; otherwise 0
	 * when flag 2 is set and -1, the untyped factory call, when not. Example: listed-free http url
	 * with flags 2 gives 0, with flags 0 gives -1; https with any flags gives 1.
	 */
	private int getLoadTarget(String url, int flags) {
		int pageType = 1;// System webview.
		if (!"about:blank".equals(url) && !url.startsWith("https")
				&& (flags & 1) == 0) {
			if (WebDirectConfig.matchesRule(url)) {
				if (SystemInfo.debugMode) {
					Logger.debug("webdirect", "Url matches local web direct list: "
							+ url);
				}
			} else {
				pageType = (flags & 2) != 0 ? 0 : -1;
			}
		}
		return pageType;
	}

	/**
	 * Handle the url which starts with javascript:
	 *
	 * @param url
	 */
	private boolean handleJavascriptUrl(String url) {
		// Returns true for any javascript: url even with no current page to run it in, so callers
		// stop either way.
		if (!TextUtils.isEmpty(url) && url.startsWith("javascript:")) {
			if (currentPage != null) {
				currentPage.loadUrl(url);
			}
			return true;
		}
		return false;
	}

	/**
	 * Parses an intent: uri. When no activity resolves but the intent names a package, a market
	 * search for it is opened if canHandleIntent accepts that intent. When one resolves, it is
	 * started only if the url does not match TextUtil.SCHEME_PATTERN and canHandleIntent agrees.
	 * Returns true only when an activity was started.
	 */
	private boolean startExternalActivity(String url) {
		Intent intent;
		try {
			intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(TAG, "webviewtab.startActivityForUrl has error", e);
			return false;
		}

		// Try to start the action
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			String packagename = intent.getPackage();
			if (packagename != null) {
				Intent packageIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pname:" + packagename));
				packageIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				if (canHandleIntent(packageIntent)) {
					context.startActivity(packageIntent);
					return true;
				}
			}
			return false;
		} else {
			if (!TextUtil.SCHEME_PATTERN.matcher(url).matches()) {
				if (canHandleIntent(intent)) {
					context.startActivity(intent);
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Determine if an intent can be handled. Check if there are any filters
	 * that can handle the intent.
	 *
	 * @param intent
	 *            The intent to test.
	 * @return True if can be handled; otherwise false.
	 */
	private boolean canHandleIntent(Intent intent) {
		// A handler counts only if its resolved filter declares data authorities or data paths, so
		// matches on action or scheme alone still give false.
		List<ResolveInfo> receiversList = context.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.GET_RESOLVED_FILTER);
		if ((receiversList == null) || (receiversList.size() == 0)) {
			// Intent couldn't launched! No filters available
			return false;
		} else {
			for (ResolveInfo info : receiversList) {
				IntentFilter filter = info.filter;
				if (filter != null) {
					if ((filter.countDataAuthorities() != 0)
							|| (filter.countDataPaths() != 0)) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Delete all the page info after the visible page from the history list,
	 * and remove the cached pages bound to them.
	 *
	 * @return Number of removed pages.
	 */
	private int pruneForwardHistory() {
		// Drops history entries after the visible page's index and destroys cached pages with a
		// higher index; the visible page itself is told the network is available. Example: visible
		// index 2, history size 5: the loop runs 5 − 3 = 2 times, removing positions 4 then 3.
		// With no visible page the index is -1 and every entry goes.
		BrowserWebView newPage = getVisiblePage();
		int index;
		index = getPageIndex(newPage);
		int size = history.size();
		// Mark all those forward pages for removal.
		for (int i = 0; i < size - (index + 1); i++) {
			history.remove(size - 1 - i);
		}
		// Find the exact pages to be removed
		ArrayList<BrowserWebView> toRemove = new ArrayList<BrowserWebView>();
		int pageIndex;
		for (BrowserWebView page : cachedPages) {
			pageIndex = getPageIndex(page);

			if (pageIndex > index) {
				toRemove.add(page);
			} else if (pageIndex == index) {
				page.setNetworkAvailable(true);
			}
		}
		for (BrowserWebView page : toRemove) {
			removePage(page, false);
		}
		// getVisiblePage returns an about:blank currentPage even when the container shows nothing,
		// so that page's view is attached here.
		if (pageContainer.getCurrentView() == null && "about:blank".equals(getPageUrl(newPage))) {
			pageContainer.addView(newPage.getView());
		}

		return toRemove.size();
	}

	public WebViewTab getParentTab() {
		return parentTab;
	}

	public ArrayList<WebViewTab> getChildTabs() {
		return childTabs;
	}

	public void setParentTab(WebViewTab parent) {
		parentTab = parent;

	}

	public void addChildTab(WebViewTab child) {
		if (childTabs == null) {
			childTabs = new ArrayList<WebViewTab>();
		}
		childTabs.add(child);
		child.setParentTab(this);
	}

	public void setNoImageMode(boolean noImage) {
		// Applies only to the spare blank page, and only when it is a BrowserWebView2; cached
		// pages are not touched.
		if (blankPage instanceof BrowserWebView2) {
			Logger.debug(TAG, "set webview tab no image mode");
			blankPage.getSettingsQ().setBlockNetworkImage(noImage);
		}
	}

	public void activatePage() {
		if (currentPage != null) {
			WebSettingsHelper.applyActive(currentPage);
		}
	}

	public void deactivatePage() {
		if (currentPage != null) {
			WebSettingsHelper.applyInactive(currentPage);
		}
	}

	/**
	 * Set the referer url.
	 *
	 * @param url
	 */
	public void setReferrer(String url) {
		referrer = url;
	}

	final void resetNavigationCount() {
		navigationCount = 0;
	}

	/**
	 * Update the loading progress. A value of 0 - 99 represents loading of
	 * page. A value of 100 represents that page is loaded.
	 *
	 * @param newProgress
	 *            # Progress of loading
	 */
	public void updateProgress(int newProgress) {
		// Negative values are ignored. Others, 100 and above included, are stored and reported to
		// the listener with this tab and the value; listener exceptions are logged and dropped.
		if (newProgress >= 0) {
			try {
				progress = newProgress;
				if (tabListener != null) {
					tabListener.invoke(65798145, this, newProgress);
				}
			} catch (Exception e) {
				Logger.debug(TAG, "webviewtab.updateProgress have error ", e);
			}
		}
	}

	private void initWebChromeClient() {
		try {
			if (webChromeClient == null) {
				webChromeClient = new TabWebChromeClient(this, this.context);
			}
		} catch (Exception e) {
			Logger.debug(TAG, "webviewtab>initWebChromeClient have error:", e);
		}
	}

	void saveFavicon(Bitmap icon, String url, String title) {
		if (icon != null) {
			// Null icons are skipped; saving runs as an AsyncTask with no arguments.
			new FaviconSaveTask(this, icon, url, title).execute(new Void[0]);
		}
	}

	public boolean isCurrentUrlBlank() {
		return StringUtils.isSpecialUrl(getCurrentUrl());
	}

	/**
	 * Set the listener of this tab.
	 *
	 * @param listener
	 *            Listener object.
	 */
	public void setListener(ActionListener listener) {
		tabListener = listener;
	}
	
	public boolean isCurrentPageModified() {
		if (currentPage != null) {
			TabState wpi = (TabState) currentPage.getView().getTag(R.id.ProgressBar01);
			if (wpi != null) {
				return wpi.modified;
			}
		}
		return false;
	}
	
	/**
	 * -1 means no current page or no TabState; verifyCurrentPage sets both type and status to -100
	 * while its check is pending.
	 */
	public int getCurrentVerifyType() {
		TabState wpi = null;
		if (currentPage != null) {
			wpi = (TabState) currentPage.getView().getTag(R.id.ProgressBar01);
		}
		return wpi == null ? -1 : wpi.verifyType;
	}
	
	public int getCurrentVerifyStatus() {
		TabState wpi = null;
		if (currentPage != null) {
			wpi = (TabState) currentPage.getView().getTag(R.id.ProgressBar01);
		}
		return wpi == null ? -1 : wpi.verifyStatus;
	}
    
	/**
	 * Marks the TabState pending with -100 and sends a verification request with an outlink param
	 * from flag 0x100, wid, version and channel, plus a gref header holding buildVerifyParams'
	 * Base64 payload when there is one. The callback, tied to this TabState, is kept in
	 * verifyCallbacks. Without a TabState the request still goes out, with no outlink param and no
	 * header.
	 */
	public void verifyCurrentPage(Context context, String verifyUrl) {
		if (currentPage != null) {
			TabState wpi = (TabState) currentPage.getView().getTag(R.id.ProgressBar01);
			List<Pair<String, String>> params = new ArrayList<Pair<String,String>>();
			if (wpi != null) {
				wpi.verifyType = -100;
				wpi.verifyStatus = -100;
				params.add(new Pair<String, String>("outlink", (wpi.flags & 0x100) == 256 ? "1" : "0"));
				Logger.debug(TAG, "outlink : " + ((wpi.flags & 0x100) == 256));
			}
			params.add(new Pair<String, String>("wid", SystemInfo.verifyId));
			params.add(new Pair<String, String>("verc", SystemInfo.versionCode + ""));
			params.add(new Pair<String, String>("chl", SystemInfo.channelId));
            String referer = buildVerifyParams(wpi);
            List<Pair<String, String>> headers = new ArrayList<Pair<String,String>>();
            if (referer != null) {
            	headers.add(new Pair<String, String>("gref", referer));
            }
            Logger.debug(TAG, "webviewtab verify>" + verifyUrl);
            TabUrlCheckCallback callback = new TabUrlCheckCallback(this);
            callback.setTab(wpi);
            callback.setFailOnError(false);
            verifyCallbacks.add(callback);
            HttpRequestHelper2.sendVerify(context, verifyUrl, params, headers, NetShieldResultProvider.CONTENT_URI, null, callback);
		}
	}

	/**
	 * Strips one trailing slash only: "a/b//" becomes "a/b/"; null passes through.
	 */
	String trimTrailingSlash(String url) {
		if (url == null || !url.endsWith("/")) {
			return url;
		}

		return url.substring(0, url.length() - 1);
	}

	/**
	 * Normalizes requestUrl when all three urls are set, or latestUrl when requestUrl is empty.
	 * For a non-blank source and request it packs v=3, cv, tt, ru and the urls and Base64-encodes
	 * them without line wraps. After trimming one trailing slash, differing urls go as cu and du,
	 * equal ones as cu only. The TabState's urls are changed in place.
	 */
	private String buildVerifyParams(TabState wpi) {
		// build with VerifyInfo
        if (wpi != null && !TextUtils.isEmpty(wpi.fromUrl) 
        		&& !TextUtils.isEmpty(wpi.requestUrl) 
        		&& !TextUtils.isEmpty(wpi.latestUrl)) {
        	wpi.requestUrl = UrlNormalizer.normalize(wpi.requestUrl);
        }
        if (wpi != null && !TextUtils.isEmpty(wpi.fromUrl) 
        		&& !TextUtils.isEmpty(wpi.latestUrl) 
        		&& TextUtils.isEmpty(wpi.requestUrl)) {
        	wpi.latestUrl = UrlNormalizer.normalize(wpi.latestUrl);
        }
        if (wpi != null && !TextUtils.isEmpty(wpi.fromUrl) 
        		&& !"about:blank".equals(wpi.fromUrl)
        		&& wpi.requestUrl != null 
        		&& !"about:blank".equals(wpi.requestUrl)) {
			ParamBuilder paramBuilder = new ParamBuilder();
			paramBuilder.put("v", 3);
			paramBuilder.put("cv", SystemInfo.versionCode);
			paramBuilder.put("tt", wpi.title == null ? "" : wpi.title);
			paramBuilder.put("ru", wpi.fromUrl == null ? "" : wpi.fromUrl);
			wpi.requestUrl = trimTrailingSlash(wpi.requestUrl);
			wpi.latestUrl = trimTrailingSlash(wpi.latestUrl);
			if (wpi.requestUrl != null && !wpi.requestUrl.equals(wpi.latestUrl)) {
				paramBuilder.put("cu", wpi.requestUrl == null ? "" : wpi.requestUrl);
				paramBuilder.put("du", wpi.latestUrl == null ? "" : wpi.latestUrl);
				Logger.info(TAG, "redirect = " + wpi.requestUrl);
			} else {
				paramBuilder.put("cu", wpi.latestUrl == null ? "" : wpi.latestUrl);
			}
			Logger.info(TAG, "latestUrl = " + wpi.latestUrl);
			return Base64.encodeToString(paramBuilder.toBytes(), Base64.NO_WRAP);
        }
        return null;
	}

	/**
	 * Stores the result on the given TabState; the listener hears it only while that state is not
	 * dirty.
	 */
	final void handleNetShieldResult(String url, TabState pageinfo, int verifyType, int verifyStatus) {
		Logger.debug("updateUrlVerifyStatus", "handleNetShieldResult type=" + verifyType + "; url=" + url);
		if (pageinfo != null) {
			pageinfo.verifyType = verifyType;
			pageinfo.verifyStatus = verifyStatus;
			if(tabListener != null && !pageinfo.dirty) {
				tabListener.invoke(65863682, this, verifyType, url, verifyStatus);
			}
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, final String mimetype, long contentLength) {
		// onPageLoaded closes the page whose TabState url matches the download url, loading
		// about:blank if no current page is left, before the download dialog starts.
		onPageLoaded((String) null, url,
				(String) null);
		DownloadDialogController.getInstance().startDownload((Activity) context,
				tabListener, url, userAgent, contentDisposition,
				mimetype, false, contentLength);
	}

	/**
	 * Check whether if the current tab is a single use tab.
	 *
	 * @return Whether if the current tab is a single use tab.
	 */
	public boolean isSingleUse() {
		return singleUse;
	}

	public void setNavigationType(int navigationType) {
		this.navigationType = navigationType;
	}

	/**
	 * Check if current navigation is of the special type.
	 *
	 * @return True: special navigation; otherwise false.
	 */
	public boolean isSpecialNavigation() {
		return navigationType == 8;
	}

	/**
	 * Set a tab to be hidden or not.
	 *
	 * @param hidden
	 *            True: hidden; false: not hidden.
	 */
	public void setHidden(boolean hidden) {
		// Hiding always deactivates the page and cancels pendingReload; showing reactivates it
		// only while TabState.modified is false.
		this.hidden = hidden;
		if(hidden){
			deactivatePage();
			pendingReload=false;
		} else if(!hidden&&!isCurrentPageModified()){
			activatePage();
		}
	}

	public boolean isHidden() {
		// Whether current tab is hidden
		return hidden;
	}

	/** Whether the tab takes input and shows the address header (off while its content is shifted to the top). */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns isLoading(), so a page that finished loading reports false.
	 */
	public boolean isCurrentPageReady() {
		// Whether current page has started loading
		return currentPage != null ? currentPage.isLoading()
				: false;
	}

	/**
	 * Requires a current page.
	 */
	public void clearCurrentPageState() {
		currentPage.resetScale();
	}

	/**
	 * Update the night mode of this tab.
	 *
	 * @param night
	 */
	public void setNightMode(boolean night) {
		// Recolors each cached page, the spare and the container. Pages are cast to WebView, so
		// every page implementation must extend WebView for this to work.
		if (cachedPages != null) {
			BrowserWebView page;

			for (int i = 0, count = cachedPages.size(); i < count; i++) {
				page = getPageFromView(cachedPages.get(i).getView());
				((WebView) page).setBackgroundColor(AppGlobals.appContext.getResources()
						.getColor(night ? R.color.night_default_bg : R.color.day_default_bg));
				page.setNightMode(night);
			}
		}

		if (blankPage != null) {
			((WebView) blankPage).setBackgroundColor(AppGlobals.appContext.getResources()
					.getColor(night ? R.color.night_default_bg : R.color.day_default_bg));
			blankPage.setNightMode(night);
		}

		if (pageContainer != null) {
			pageContainer.setBackgroundColor(AppGlobals.appContext.getResources()
					.getColor(night ? R.color.night_default_bg : R.color.day_default_bg));

		}
	}

	/**
	 * Requires a visible page; returns the page's own result for the scroll.
	 */
	public boolean changePage(boolean isup) {

		Logger.debug("changePage", "changePage: isup =" + isup);

		if ((isup)) {
			return getVisiblePage().pageUp(false);
		} else {
			return getVisiblePage().pageDown(false);
		}
	}


	/**
	 * Reload the current page.
	 */
	public void reloadCurrentPage() {

		// Offline, only a toast shows. Online, the error overlay is cleared, the page reloaded,
		// shown at once and counted as a page view.
		if (!NetworkStateUtils.isNetworkAvailable(context)) {
			ToastManager.getInstance().showShort(context, "亲，网络不给力呀！");
		} else {
			removeErrorPageAndRefresh(currentPage);
			showCurrentPage();
			DottingRecorder.recordKey(BaseDkKeys.pageViewKey);
		}
	}

	/**
	 * Clears the error view and dirty flag, then reloads one of three ways. A TabState with
	 * realUrl is redirected there through handleRedirect. A page with a usable WebView url
	 * (non-blank, past its first entry, or on a blank TabState url), or with no TabState, reloads
	 * in place after its zoom is reapplied. Otherwise the page loads fresh from its TabState. The
	 * feedback success page skips the redirect flag, listener event and progress 10.
	 */
	void removeErrorPageAndRefresh(BrowserWebView page) {
		cleanupPageState(page);
		TabState wpi = (TabState) page.getView()
				.getTag(R.id.ProgressBar01);

		if (wpi != null && !TextUtils.isEmpty(wpi.realUrl)) {
			updatePageUrl(page, wpi.realUrl);
		} else { // 不重新加载意见反馈成功页
			boolean isSubmitSuccessfulPage = false;
			if (wpi != null
					&& wpi.url
							.startsWith("http://service.browser.example/feedback")
					&& wpi.title.equals("提交成功")) {
				isSubmitSuccessfulPage = true;
			}

			if (!isSubmitSuccessfulPage) {
				SystemInfo.redirecting = true;
				tabListener
						.invoke(65798153, this);
				updateProgress(10);
			}

			String url = page.getUrl();
			Logger.debug("removeErrorPageAndRefresh", "url :urlisEmpty=="
					+ TextUtils.isEmpty("urlisEmpty"));
			if (!TextUtils.isEmpty(url)
					&& (!"about:blank".equals(url)
							|| getBackForwardIndex(page) != 0
							|| "about:blank".equals(getPageUrl(page)))
					|| wpi == null) {

				if (wpi != null && !SpecialUrlChecker.isQqInfoUrl(wpi.url)) {
					page.setInitialScale(ZoomStore.getScale(context,
							wpi.url, page.getType() == 0));
				}

				Logger.debug("removeErrorPageAndRefresh", "reload loadUrl :"
						+ url);
				if (page != null) {
					try {
						page.reload();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Logger.debug("removeErrorPageAndRefresh", "loadUrl :" + wpi.url);
				loadPageInfo(page, wpi);
			}
		}

	}

	/**
	 * Any url starting with download: is consumed and returns true, even with an unknown
	 * subcommand. data:, changedir: and offline: stop the page and start a download from the
	 * parameters after their prefix; cancel only stops the page.
	 */
	boolean handleDownloadCommand(BrowserWebView page, String url,
			Activity activity) {
		if (url.startsWith("download:")) {
			if (url.startsWith("download:data:")) {
				// Stop loading the intended url.
				page.stopLoading();
				DownloadParam p = DownloadParamParser.parse(url
						.substring("download:data:".length()));
				DownloadDialogController.getInstance()
						.startDownload(AppGlobals.appContext, p, null,
								BrowserSettings.getInstance()
										.getDefaultDownloadDir(), true);
			} else if (url.startsWith("download:cancel")) {
				page.stopLoading();
			} else if (url.startsWith("download:changedir:")) {
				page.stopLoading();
				DownloadParam p = DownloadParamParser.parse(url
						.substring("download:changedir:".length()));
				DownloadDialogController.getInstance().startDownload(p, false,
						activity);
			} else if (url.startsWith("download:offline:")) {
				page.stopLoading();
				DownloadParam p = DownloadParamParser.parse(url
						.substring("download:offline:".length()));
				DownloadDialogController.getInstance().startDownload(p, activity);
			}
			return true;
		}
		return false;
	}

	/**
	 * Configure specific settings for a WebView.
	 *
	 * @param v
	 *            The WebView to be configured.
	 */
	private final void configurePage(BrowserWebView v) {
		// Scrollbars fade, zoom is supported, cookies and DOM storage start off, and
		// BrowserSettings.attachSettings runs after these defaults; a BrowserWebView2 view also
		// releases its hardware layer.
		v.getView().setScrollbarFadingEnabled(true);
		v.getView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		v.setMapTrackballToArrowKeys(false);
		v.getSettingsQ().setSupportZoom(true);
		v.getWebViewConfig().cookiesEnabled = false;
		v.getSettingsQ().setDomStorageEnabled(false);
		BrowserSettings.getInstance().attachSettings(v.getSettingsQ());
		View view = v.getView();
		if (view != null && view instanceof BrowserWebView2) {
			((BrowserWebView2) v.getView()).releaseHardwareLayer();
		}
	}

	/**
	 * Get the current progress.
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * Get the title of current page.
	 *
	 * @return The page title of current page.
	 */
	public String getCurrentPageTitle() {
		// Falls back to the url when the title is empty or a custom view covers the page, then
		// shortens the result with TextUtil.shortenTitle.
		if (currentPage == null) {
			return "";
		}
		String title = currentPage.getTitle();
		if (TextUtils.isEmpty(title) || customViewShown) {
			title = getCurrentUrl();
		}
		title = TextUtil.shortenTitle(this.context, title);
		return title;
	}

	public String getCurrentPageDisplayTitle() {
		if (currentPage == null) {
			return "";
		}

		TabState info = (TabState) currentPage.getView().getTag(
				R.id.ProgressBar01);

		// A stored displayTitle wins over the page's live title.
		String title = info != null ? info.displayTitle : null;
		if (TextUtils.isEmpty(title)) {
			title = getCurrentPageTitle();
		}
		return title;
	}

	/**
	 * Go the page by url index.
	 *
	 * @param index
	 *            relative page's index to the current page index, 1 for next
	 *            page, -1 for the previous page.
	 */
	public void padNumberUnused(int index) {
		// Only steps of 1 and -1 are supported; other values are logged and ignored.
		if (index == 1) {
			goForward();
		} else if (index == -1) {
			goBack();
		} else {
			Logger.debug(TAG,
					"Jumping over is not supported for now!");
		}
	}

	/**
	 * Check if current page can goBack.
	 *
	 * @return The current page can goBack or not.
	 */
	public boolean canGoBack() {
		// True when an earlier tab page exists (index above 0) or the page can step back inside
		// its own WebView.
		return getPageIndex(currentPage) > 0
				|| canGoBackPage(currentPage);
	}

	/**
	 * Check if current page can goForward.
	 *
	 * @return The current page can goForward or not.
	 */
	public boolean canGoForward() {
		// Any exception, such as history being null after destroy, gives false.
		try {
			return getPageIndex(currentPage) < history.size() - 1
					|| canGoForwardPage(currentPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Pause current WebView timer
	 */
	public void pauseWebViewTimers() {

		try {
			if (currentPage != null) {
				currentPage.pauseTimers();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resumeWebViewTimers() {
		try {
			if (currentPage != null) {
				currentPage.resumeTimers();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Destroys the spare and every cached page before the references are dropped; clearAllPages
	 * needs history and the container still set, so it runs first. Removing all handler messages
	 * stops a delayed show or posted load from reaching the torn-down tab. Methods that read
	 * history, cachedPages or pageContainer fail after this.
	 */
	public void destroy() {
		if (blankPage != null) {
			destroyPage(blankPage, false);
			blankPage = null;
		}
		clearAllPages();
		context = null;
		pageContainer = null;
		cachedPages = null;
		currentPage = null;
		history = null;
		tabListener = null;
		parentTab = null;
		if (childTabs != null) {
			childTabs.clear();
			childTabs = null;
		}
		if (cacheManager != null) {
			cacheManager.release();
			cacheManager = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		pendingRunnable = null;
	}

	public void setSingleUse(boolean disposable) {
		singleUse = disposable;
	}

	/**
	 * Load a pervious page.
	 */
	private void goBack() {
		// Steps back inside the current WebView when it can, first clearing its error view and
		// dirty flag; only otherwise does it switch to the previous tab page.
		if (canGoBack()) {

			if (canGoBackPage(currentPage)) {
				cleanupPageState(currentPage);
				// Go to the page inside current WebView
				currentPage.goBack();
			} else {// Go to the pervious WebView
				goBackPage(false);
			}
		}
	}

	/**
	 * A page has reached url (load started, visited, or failed). The page's state follows it, and
	 * a url new to the page goes into the browsing history unless no-trace mode is on.
	 */
	final void recordPage(BrowserWebView page, final String url) {
		TabState state = getPageInfo(page);
		// isNew compares with the last url this page reported, so repeats of the same url are not
		// recorded twice. The title is read now on the calling thread, and only the history write
		// runs on the background pool.
		boolean isNew = state == null || !TextUtils.equals(url, state.latestUrl);
		if (state != null) {
			state.latestUrl = url;
		}
		if (!isNew || TextUtils.isEmpty(url) || "about:blank".equals(url)
				|| !BrowserSettings.getInstance().isTraceEnabled()) {
			return;
		}
		final String title = page.getTitle();
		final String originalUrl = state != null ? state.requestUrl : url;
		final Context appContext = context.getApplicationContext();
		ThreadPoolManager.getInstance().executeOnBkgPool(new Runnable() {
			@Override
			public void run() {
				BookmarkManager.recordVisit(appContext, url, title, originalUrl, null);
			}
		});
	}

	/**
	 * Runs the update immediately on the main thread, otherwise posts it to the main-looper
	 * handler.
	 */
	final void postToMainThread(final BrowserWebView page) {
		Runnable r = new PageUpdateRunnable(this, page);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	/**
	 * Load a pervious page.
	 *
	 * @param refresh
	 *            Whether the page should be refreshed after loading.
	 */
	private void goBackPage(boolean refresh) {
		// Moves one tab page back. If currentPage already matched the visible page it is paused;
		// if they differed and the adopted page is already the target, its url is reposted and the
		// method ends. A cached page at the target index is reused, with its url from
		// getNavigationUrl, a load posted with mode 0 when refreshing or 2 otherwise, and slide
		// animations; otherwise restorePage rebuilds it.
		boolean fromSystem = false;
		int index;
		index = getPageIndex(currentPage) - 1;
		TabState wpi;
		String url;

		if (index >= 0) {
			// 同步各个数据结构(ArrayList、pageInfo和Webview的WebBackForwardList)
			// 判断是否需要暂停
			if (!syncCurrentPage()) {
				// 暂停当前页面
				pauseCurrentPage();
			} else {
				if (index == getPageIndex(currentPage)) {
					postLoad(getPageUrl(currentPage), 0);
					return;
				}
			}



			wpi = history.get(index);

			// findPreviousPage returns the page at index − 1, or at the cap another page to
			// recycle; a recycled page fails the index test and restorePage destroys it.
			BrowserWebView newPage = findPreviousPage();
			if (newPage != null && getPageIndex(newPage) == index) {
				fromSystem = false;
				url = getNavigationUrl(newPage, wpi);
				postLoad(url, refresh ? 0 : 2);

				// Add animation.
				if (!refresh && !"about:blank".equals(url) && !"about:blank".equals(getPageUrl(currentPage))) {
					pageContainer.setInAnimation(context,
							R.anim.slide_left_in);
					pageContainer.setOutAnimation(context,
							R.anim.slide_right_out);
				}
			} else {
				fromSystem = true;

				newPage = restorePage(newPage, wpi);
				url = wpi.url;
			}

			// Nothing more happens for about:blank. A rebuilt page waits for message 3. A reused
			// page not yet displayed is refreshed when dirty or showing the error view, unless
			// verification set a positive type, then shown; the old views go now, or when the out
			// animation ends.
			if (!"about:blank".equals(url)) {
				if (fromSystem) {
					scheduleProgressCheck();
				} else if (newPage != getVisiblePage()) {

					if (wpi.dirty || hasErrorView(newPage)) {
						// 重新刷新
						if (wpi.verifyType <= 0) {
							removeErrorPageAndRefresh(newPage);
						}
					}
					showPageView(newPage);
					Animation outAnimation = pageContainer
							.getOutAnimation();
					if (outAnimation != null) {
						outAnimation.setAnimationListener(outAnimationListener);
					} else {
						removeStalePages();
					}
					newPage.onResume();
					clearAnimations();
				}
			}

			// The notice and currentPage update happen for about:blank too; pendingReload is
			// cleared so shouldIntercept stays quiet for this move.
			UrlNotifier.notifyUrl((Activity) context, url);
			// Set as the current page.
			currentPage = newPage;
			pendingReload = false;
		}
	}

	/**
	 * Same order as goBack: in-page forward first, cross-page only when the WebView cannot go
	 * forward.
	 */
	private void goForward() {
		if (canGoForward()) {
			if (canGoForwardPage(currentPage)) {
				cleanupPageState(currentPage);
				currentPage.goForward();
			} else {
				goForwardPage();
			}
		}
	}

	/**
	 * Load a forward page.
	 */
	private void goForwardPage() {
		// Mirrors goBackPage one index ahead, always posting mode 1 and refreshing only when the
		// current page's url is not special. history.get(index) has no bounds check, so callers
		// must confirm a forward page with canGoForward first.
		boolean fromSystem = true;
		String url;
		BrowserWebView newPage;
		int index;

		index = getPageIndex(currentPage) + 1;
		TabState wpi;

		if (!syncCurrentPage()) {
			// 暂停当前页面
			pauseCurrentPage();
		} else {
			if (index == getPageIndex(currentPage)) {
				postLoad(getPageUrl(currentPage), 0);
				return;
			}
		}



		wpi = history.get(index);
		newPage = findNextPage();
		if (newPage != null && getPageIndex(newPage) == index) {
			fromSystem = false;
			url = getNavigationUrl(newPage, wpi);
			postLoad(url, 1);
			// Add animation.
			if (!"about:blank".equals(url) && !"about:blank"
					.equals(getPageUrl(currentPage))) {
				pageContainer.setInAnimation(context,
						R.anim.slide_right_in);
				pageContainer.setOutAnimation(context,
						R.anim.slide_left_out);
			}
		} else {
			fromSystem = true;
			newPage = restorePage(newPage, wpi);
			url = wpi.url;
		}

		if (!"about:blank".equals(url)) {
			if (fromSystem) {
				scheduleProgressCheck();
			} else if (newPage != getVisiblePage()) {
				// 重新刷新
				if ((wpi.dirty || hasErrorView(newPage)) && wpi.verifyType <= 0
						&& !StringUtils.isSpecialUrl(getPageUrl(currentPage))) {
					removeErrorPageAndRefresh(newPage);
				}
				showPageView(newPage);
				// Reset animation for next page switch.
				Animation outAnimation = pageContainer.getOutAnimation();
				if (outAnimation != null) {
					outAnimation.setAnimationListener(outAnimationListener);
				} else {
					removeStalePages();
				}
				newPage.onResume();
				clearAnimations();
			}
		}
		UrlNotifier.notifyUrl((Activity) context, url);
		// Set it as current page.
		currentPage = newPage;
		pendingReload = false;
	}

	/**
	 * When a reused page sits on its about:blank first entry but the TabState wants a real url,
	 * the page steps forward if a later entry exists, or else reloads from the TabState, fires a
	 * listener event and sets progress 10. Otherwise the WebView url is used, or the TabState url
	 * while that is empty.
	 */
	private String getNavigationUrl(BrowserWebView page, TabState wpi) {

		String url;
		BackForwardList list = page.getBackForwardList();
		if (list != null && list.getCurrentIndex() == 0
				&& "about:blank".equals(list.getItemAtIndex(0).getUrl())
				&& !"about:blank".equals(wpi.url)) {
			url = wpi.url;
			if (list.getSize() > 1) {
				page.goForward();
			} else {
				loadPageInfo(page, wpi);
				tabListener
						.invoke(65798153);

				updateProgress(10);
			}
		} else {
			url = page.getUrl();
			if (TextUtils.isEmpty(url)) {
				// Stop loading condition.
				url = wpi.url;
			}
		}
		return url;
	}

	/**
	 * 同步currentPage、pageContainer和history。
	 */
	private boolean syncCurrentPage() {
		// When currentPage has drifted from the visible page, the drifted page is destroyed, the
		// visible one adopted and progress set to 100; true then tells callers to skip pausing.
		// removePage leaves untagged pages in place.
		BrowserWebView visiblePage;
		boolean pauseRequired = false;
		visiblePage = getVisiblePage();
		if (currentPage != visiblePage) {
			// 刷新currentPage
			removePage(currentPage, false);
			currentPage = visiblePage;
			updateProgress(100);
			pauseRequired = true;
		}
		return pauseRequired;
	}

	/**
	 * 根据PageInfo，页面跳转的时候还原页面
	 *
	 * @param page
	 * @param info
	 */
	private BrowserWebView restorePage(BrowserWebView page, TabState info) {
		// Any recycled page is destroyed first, saving its WebView state into its own TabState.
		// Saved state gets a fresh page from createPage, otherwise acquirePage is used. A type-1
		// page restores the saved back/forward list and drops the bundle; every other case clears
		// marked and hidden and reloads from the TabState. The view is added behind the current
		// one.
		if (page != null) {
			removePage(page, true);
		}

		BrowserWebView newPage;
		if (info.savedState != null) {
			newPage = createPage(context, info.pageType);
		} else {
			newPage = acquirePage(context, info.pageType);
		}

		info.dirty = false;
		customViewShown = false;
		// 加载页面信息
		if (info.savedState != null && newPage.getType() == 1) {

			newPage.restoreBackForwardList(info.savedState);

			info.savedState = null;
		} else {
			info.marked = false;
			info.hidden = false;
			loadPageInfo(newPage, info);
		}

		newPage.getView().setTag(R.id.ProgressBar01, info);
		addPageView(newPage);
		return newPage;
	}


	/**
	 * Whether the page can go forward inside its WebView; the weather and joke
	 * pages are excluded.
	 */
	private boolean canGoForwardPage(BrowserWebView v) {
		// The weather and joke service pages never go forward in place. Otherwise forward is
		// possible while the current index is before the last entry: size 3, index 1 gives true,
		// index 2 false.
		boolean notInternalPage;
		notInternalPage = false;
		if (v != null) {
			String url = getPageUrl(v);
			if (!TextUtils.isEmpty(url)
					&& (url.startsWith("http://service.browser.example/weather/") || url
					.startsWith("http://service.browser.example/joke/joke.html"))) {
				notInternalPage = false;
			} else {
				BackForwardList list = v.getBackForwardList();
				notInternalPage = list != null && list.getCurrentIndex() >= 0
						&& list.getCurrentIndex() < list.getSize() - 1;
			}
		}
		return notInternalPage;
	}

	/**
	 * Get the current back/forward index of a WebView.
	 *
	 * @param view
	 *            The webview to be inspected.
	 * @return The index
	 */
	private int getBackForwardIndex(BrowserWebView view) {
		// -1 when the page has no back/forward list.
		BackForwardList list = view.getBackForwardList();
		return list != null ? list.getCurrentIndex() : -1;
	}

	/**
	 * 判断当前页面是否可后退。
	 *
	 * @param page
	 *            The current page.
	 * @return The current page can go back or not.
	 */
	private boolean canGoBackPage(BrowserWebView page) {
		// False for three service pages and when the live url ends with a fixed suffix. Otherwise
		// true at index 2 or above, and at index 1 only if entry 0 is not about:blank, which every
		// page from the spare starts with. Example: [about:blank, A] at index 1 gives false, [B,
		// A] gives true.
		boolean goBack = false;
		if (page != null) {
			String url = getPageUrl(page);
			if (!(!TextUtils.isEmpty(url) && (url
					.startsWith("http://service.browser.example/weather/")
					|| url.startsWith("http://service.browser.example/joke/joke.html") || url
					.startsWith("http://service.browser.example/feedback/index")))) {
				if (TextUtils.isEmpty(getCurrentUrl())
						|| !getCurrentUrl().endsWith("m.ac.qq.com/#bookCity")) {
					BackForwardList list = page.getBackForwardList();

					if (list != null && list.getCurrentIndex() > 0) {
						if (list.getCurrentIndex() <= 1) {
							String firstUrl = list.getItemAtIndex(0).getUrl();
							goBack = !"about:blank".equals(firstUrl);
						} else {
							goBack = true;
						}
					}
				}
			}
		}
		return goBack;
	}

	/**
	 * Only tagged pages save; the bundle goes into TabState.savedState, which restorePage reads.
	 */
	private void saveViewState(BrowserWebView view) {
		TabState wpi = (TabState) view.getView().getTag(R.id.ProgressBar01);
		if (wpi != null) {
			Bundle bundle = new Bundle();
			view.saveBackForwardList(bundle);
			wpi.savedState = bundle;
		}

	}

	/**
	 * Always posts, even on the main thread, so the load runs after the current navigation step
	 * returns. Callers pass 0, or 1 from goForwardPage and 2 from goBackPage. After destroy the
	 * handler is null and the resulting exception is only logged.
	 */
	private void postLoad(String url, int caseV) {
		try {
			pendingRunnable = new TabCallbackRunnable(this, url, caseV);
			handler.post(pendingRunnable);
		} catch (Exception ex) {
			Logger.debug(TAG, ex.getMessage(),ex);
		}
	}

	private void postRefresh() {
		Runnable r = new PostRefreshRunnable(this);
		handler.post(r);
	}

	/**
	 * Find the nearest next page.<br>
	 * Used for goForward.
	 */
	private BrowserWebView findNextPage() {
		// Returns the page at exactly index + 1. Otherwise tracks the lowest-indexed other page,
		// untagged ones (-1) included, and returns it only when the cache is full so it can be
		// recycled; below the cap it returns null and the caller rebuilds.
		int candidate = Integer.MAX_VALUE;
		BrowserWebView newPage = null;
		int index;
		index = getPageIndex(currentPage);
		int pageIndex;
		for (BrowserWebView page : cachedPages) {
			pageIndex = getPageIndex(page);

			if (pageIndex == index + 1) {
				return page;
			} else if (page != currentPage && pageIndex < candidate) {
				candidate = pageIndex;
				newPage = page;
			}
		}

		// If maximum number of pages are cached, use the nearest forward page.
		if (cachedPages.size() != mMaxPages) {
			newPage = null;
		}
		return newPage;
	}

	/**
	 * Find the nearest previous page.<br>
	 * Used for goBack.
	 */
	private BrowserWebView findPreviousPage() {
		// Returns the page at exactly index − 1. Otherwise tracks the highest-indexed other page
		// and returns it only at the cap, for recycling; below the cap it returns null.
		int candidate = Integer.MIN_VALUE;
		BrowserWebView newPage = null;
		int index;
		index = getPageIndex(currentPage);
		int pageIndex;
		for (BrowserWebView p : cachedPages) {
			pageIndex = getPageIndex(p);
			if (pageIndex == index - 1) {
				return p;
			} else if (p != currentPage && pageIndex > candidate) {
				candidate = pageIndex;
				newPage = p;
			}
		}

		// If max pages cached, reuse the nearest previous page.
		if (cachedPages.size() != mMaxPages) {
			newPage = null;
		}
		return newPage;
	}

	/**
	 * Check a url whether should redirect to its original url.
	 *
	 * @param p
	 *            Bounded page of the url.
	 * @param url
	 *            Url to be checked.
	 * @return True if the url will be redirect; otherwise false.
	 */
	boolean shouldIntercept(BrowserWebView p, String url) {
		// Only the visible page, hidden and marked in its TabState, with a reload pending and a
		// url not excluded, qualifies. pendingReload is then consumed. If the page can go forward
		// in place but canGoBackOrForward(52360) is false, forward history is pruned, the page
		// adopted and false returned; otherwise true asks the caller to intercept.
		if (isPageHidden(p)
				&& isPageMarked(p)
				&& (p == getVisiblePage())
				&& pendingReload) {
			if (!isExcludedUrl(url)) {
				pendingReload = false;
				if (canGoForwardPage(p)
						&& !p.canGoBackOrForward(52360)) {
					pruneForwardHistory();
					currentPage = p;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Exact about:blank or one of a fixed set of prefixes; url must not be null.
	 */
	boolean isExcludedUrl(String url) {
		return "about:blank".equals(url)
				|| url.startsWith("http://m.weibo.cn/")
				|| url.startsWith("https://mobile.28365365.com")
				|| url.startsWith("http://html5.mail.10086.cn")
				|| url.startsWith("com.qihoo360.mobilesafe://")
				|| url.startsWith("http://m.ctrip.com/")
				|| url.startsWith("http://m.3600.com/jump")
				|| url.startsWith("http://portal.browser.example/?c=redirect");
	}

	/**
	 * Close a page by the input url.<br>
	 *
	 * @param url
	 *            Input url.<br>
	 */
	private void closeTabForUrl(String url) {
		// Scans cached pages from the last added for a TabState whose url matches, or whose
		// latestUrl matches on a page not hidden. index stays -1 when nothing matched, which is
		// what the guard below tests. The match's history entry is removed, with later indexes
		// shifted down.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		BrowserWebView newPage = null;
		int index = -1;
		int size = cachedPages.size();
		TabState wpi;

		// 根据url找到
		for (int i = size - 1; i >= 0; i--) {
			newPage = cachedPages.get(i);
			wpi = (TabState) newPage.getView()
					.getTag(R.id.ProgressBar01);
			if (wpi != null
					&& (urlMatches(url, wpi.url) || (urlMatches(url, wpi.latestUrl) && !wpi.hidden))) {

				index = wpi.index;
				break;
			}
		}

		// For the current page the tab syncs and goes back one page, reposts a reload, or is left
		// with no current page at index 0, which onPageLoaded then fills; another page only
		// triggers a refresh. The page is destroyed last.
		if (newPage != null && index >= 0) {
			removeHistoryEntry(index);
			if (newPage == currentPage) {
				// Close current page.
				updateProgress(100);
				if (!syncCurrentPage()) {
					if (getPageIndex(currentPage) > 0) {
						goBackPage(true);
					} else {
						currentPage = null;
					}
				} else {
					postLoad(getPageUrl(currentPage),0);
				}
			} else {
				postRefresh();
			}
			removePage(newPage, false);
		}
	}

	/**
	 * Equal strings match. Otherwise the text after url1's last slash, raw or URL-decoded, must
	 * appear in url2: a key of file%20a.apk also matches a url2 containing "file a.apk". A url1
	 * ending in a slash has an empty key and matches only exactly.
	 */
	private boolean urlMatches(String url1, String url2) {
		boolean matches = false;
		if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(url2)) {
			if (url1.equals(url2)) {
				matches = true;
			} else {
				String key = url1.substring(url1.lastIndexOf('/') + 1);
				try {
					if (!TextUtils.isEmpty(key) && (url2.contains(key)
							|| url2.contains(URLDecoder.decode(key, "utf-8")))) {
						matches = true;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		}
		return matches;
	}


	/**
	 * 处理重定向后的URL
	 *
	 * @param page
	 * @param url
	 */
	private void handleRedirect(BrowserWebView page, String url, int phoneUrlType) {

		// Moves a page's role onto a fresh type-1 page loading url. A page with no TabState wipes
		// the whole tab and starts new history at index 0; otherwise its TabState takes the new
		// url with marked, hidden and saved state cleared, and the old page is destroyed. If the
		// old page was current, the new one becomes current, shown now if the old one was visible,
		// else after the timer. phoneUrlType is only logged.
		try {
			if (SystemInfo.debugMode) {
				Logger.debug(TAG, "handleRedirect on call url =" + url + "&directType="
						+ phoneUrlType);
				String tab = null;
				if (page != null) {
					tab = page.getView() + "";

				}
				FileLog.appendTypedLog(LogType.openerror, "" + tab
						+ " handleRedirect()  -->  url=" + url + "--->directType="
						+ phoneUrlType, null);
			}
			TabState wpi = (TabState) page.getView().getTag(R.id.ProgressBar01);

			if (wpi == null) {
				if (SystemInfo.debugMode) {
					Logger.debug(TAG, "handleRedirect on call wpi ==" + " null");
					String tab = null;
					if (page != null) {
						tab = page.getView() + "";
					}
					FileLog.appendTypedLog(LogType.openerror,
							tab + " handleRedirect on call wpi == null", null);
				}
				clearAllPages();
				wpi = new TabState(0, url);
				history.add(wpi);
			} else {
				wpi.url = url;
				wpi.marked = false;
				wpi.hidden = false;

				wpi.savedState = null;
				removePage(page, false);
			}

			wpi.pageType = 1;// 跳转URL到系统内核

			wpi.scale = ZoomStore.getScale(context, wpi.url, false);
			BrowserWebView newPage = acquirePage(context, 1);

			loadPageInfo(newPage, wpi);
			newPage.getView().setTag(R.id.ProgressBar01, wpi);

			addPageView(newPage);
			Logger.debug(TAG, "handleRedirect on call wpi addpage  +after catchpagesize ="
					+ cachedPages.size());

			if (page == currentPage) {
				if (page == getVisiblePage()) {
					currentPage = newPage;
					showCurrentPage();
				} else {
					currentPage = newPage;
					scheduleProgressCheck();
				}
			}
		} catch (Exception e) {
			Logger.debug(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Update the url of a page.
	 *
	 * @param p
	 * @param url
	 */
	private void updatePageUrl(BrowserWebView p, String url) {
		// Passes -1 as the type, which handleRedirect only logs.
		handleRedirect(p, url, -1);
	}

	/**
	 * Remove a history entry by its index.
	 *
	 * @param index
	 *            Index of the entry to be removed.
	 */
	private void removeHistoryEntry(int index) {
		// Later entries' stored indexes are decremented before the removal, keeping each TabState
		// index equal to its list position. Example: size 4, remove 1: entries 2 and 3 become 1
		// and 2. An index at or past the end is ignored.
		int size = history.size();
		if (index < size) {
			// Update position of the following pages.

			for (int i = index + 1; i < size; i++) {
				history.get(i).index--;
			}
			history.remove(index);
		}
	}

	/**
	 * The remove page operations.
	 *
	 * @param view
	 *            the target page to be removed.
	 * @param saveState
	 *            whether to save state
	 */
	private void removePage(BrowserWebView view, boolean saveState) {
		// Null and untagged pages (index -1), including the spare, are left alone; a tagged page
		// leaves the container and cache, then is destroyed, saving its state first when asked.
		if (getPageIndex(view) >= 0) {
			pageContainer.removeView(view.getView());
			cachedPages.remove(view);
			destroyPage(view, saveState);
		}
	}

	public HitTestResult getHitTestResult() {

		return currentPage.getHitTestResultQ();
	}

	/**
	 * Close all pages except for the input page.
	 *
	 * @param p
	 *            Page to be remained.
	 */
	private void closeOtherPages(BrowserWebView p) {
		// History is cleared without new entries; addHistoryEntry, the caller here, then adds the
		// kept page's entry at index 0. p is shown if it is not visible, and every other cached
		// page goes through removePage.
		if (history != null) {
			history.clear();
		}

		// Prepare current page for displaying.
		if (p != getVisiblePage()) {
			currentPage = p;
			showCurrentPage();
		}
		BrowserWebView pageToRemove;
		ArrayList<BrowserWebView> pagesToRemove = new ArrayList<BrowserWebView>();
		for (BrowserWebView page : cachedPages) {
			if (page != p) {
				pagesToRemove.add(page);
			}
		}
		for (BrowserWebView page : pagesToRemove) {
			pageToRemove = page;
			removePage(pageToRemove, false);
		}
	}

	/**
	 * Replaces any pending message 3 so only the latest timer is live; 3000 ms on Wi-Fi, 8000 ms
	 * otherwise.
	 */
	private void scheduleProgressCheck() {
		handler.removeMessages(3);
		Message msg = Message.obtain(handler, 3);
		handler.sendMessageDelayed(msg,
				NetworkStateUtils.isWifi(context) ? 3000L : 8000L);
	}

	/**
	 * Cancels the timer, then, unless the current page is already displayed and a show has
	 * happened before, displays it, removes the other views, updates the UI and clears
	 * pendingReload. Exceptions, such as a null currentPage, are logged.
	 */
	final void showCurrentPage() {
		try {

			handler.removeMessages(3);

			if ((currentPage.getView() != pageContainer.getCurrentView())
					|| (!pageShown)) {
				pageShown = true;
				showPageView(currentPage);
				removeStalePages();
				postUiUpdate();
				pendingReload = false;
			}
		} catch (Exception e) {
			Logger.error(TAG, Logger.getStackTrace(e));
		}
	}

	/**
	 * Show a specified page view in TabFlipper.
	 *
	 * @param data
	 */
	private void showPageView(BrowserWebView data) {
		// Selects the view when it is already a child; otherwise appends it and selects the old
		// child count, which is its new position.
		final View desiredView = data.getView();
		final TouchInterceptFlipper flipper = pageContainer;
		final int index = flipper.getChildCount();
		for (int i = 0; i < index; i++) {
			if (flipper.getChildAt(i) == desiredView) {
				flipper.setDisplayedChild(i);
				return;
			}
		}

		flipper.addView(desiredView);
		flipper.setDisplayedChild(index);
	}

	/**
	 * Keeps only the displayed view. Other views of cached pages are detached but stay cached;
	 * views of pages not in the cache go through removePage.
	 */
	final void removeStalePages() {
		final TouchInterceptFlipper flipper = pageContainer;
		final int childCount = flipper.getChildCount();
		if (childCount > 1) {
			final View currentView = flipper.getCurrentView();
			final ArrayList<View> pagesToRemove = new ArrayList<View>(
					childCount - 1);
			for (int i = 0; i < childCount; i++) {
				View v = flipper.getChildAt(i);
				if (v != currentView) {
					pagesToRemove.add(v);
				}
			}

			for (View v : pagesToRemove) {
				BrowserWebView p = getPageFromView(v);
				if (v == null || cachedPages.contains(p)) {
					flipper.removeView(v);

				} else {
					removePage(p, false);
				}
			}
		}
	}

	/**
	 * Runs the update immediately on the main thread, otherwise posts it to the main-looper
	 * handler.
	 */
	public void postUiUpdate() {
		Runnable r = new UiUpdateRunnable(this);

		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	private void clearAnimations() {
		pageContainer.setInAnimation(null);
		pageContainer.setOutAnimation(null);
	}

	/**
	 * Clean up a page, which consists of following steps:<br>
	 * 1. Remove the error view. <br>
	 * 2. Save its current state if requested. <br>
	 * 3. Release associated objects. <br>
	 * 4. Call WebView's destroy method.
	 *
	 * @param v
	 *            The page to be destroyed.
	 */
	private void destroyPage(BrowserWebView v, boolean saveState) {
		// State is saved before the tags are cleared, since saveViewState reads the TabState tag.
		// Clients, listeners and tags are removed and the view hidden before the WebView is
		// destroyed, so late callbacks find no tab references.
		cleanupPageState(v);
		if (saveState) {
			saveViewState(v);
		}

		// Release objects and detach from the webview
		v.setWebViewClient(null);
		v.setWebChromeClient(null);
		v.setDownloadListener(null);
		if (v.getType() == 1) {
			v.setStartDrawingListener(null);
		}
		BrowserSettings.getInstance().detachSettings(v.getSettingsQ());
		View view = v.getView();
		view.setOnCreateContextMenuListener(null);
		view.setVisibility(View.GONE);

		view.setTag(R.id.ProgressBar01, null);
		view.setTag(R.id.ProgressBarForPagePlay, null);
		view.setTag(R.id.IconGouwu, null);
		view.setTag(R.id.IconFanhui, null);
		view.setTag(R.id.IconQianjin, null);
		v.destroy();
	}

	/**
	 * Add an entry to the history for a page that has no TabState yet.
	 *
	 * @param p
	 *            Parent page.
	 * @param url
	 *            Url to be added as history entry.
	 */
	private void addHistoryEntry(BrowserWebView p, String url) {
		// Tags a page that reached a url without going through loadUrlInPage; the spare page is
		// skipped. A software-rendered page that is not the lone current page first clears history
		// and the other pages, so its entry at index 0 stands alone.
		if (history != null) {
			TabState wpi = (TabState) p.getView().getTag(R.id.ProgressBar01);
			if (wpi == null) {
				if (p == blankPage) {
					return;
				}

				if (!p.isHardwareAccelerated()
						&& (history.size() != 0 || p != currentPage)) {
					closeOtherPages(p);
				}
				wpi = new TabState(0, url);
				wpi.pageType = p.getType();
				history.add(wpi);
				p.getView().setTag(R.id.ProgressBar01, wpi);
			}
		}
	}

	/**
	 * Destroys cached pages without saving state and empties the container, cache and history; the
	 * spare page survives. pageShown resets so the next showCurrentPage always displays.
	 */
	private void clearAllPages() {
		if (cachedPages != null) {
			for (BrowserWebView page : cachedPages) {
				destroyPage(page, false);
			}
			pageContainer.removeAllViews();
			cachedPages.clear();
			history.clear();
			pageShown = false;
		}
	}

	/**
	 * Build a snapshot of current tab.
	 */
	public TabHistory buildSnapshot() {
		// Null without a tagged current page or with empty history. A leading about:blank entry is
		// added when history does not start with one, shifting the index by one. Example: history
		// [A, B] with B current gives urls [about:blank, A, B], index 2, count 3. Each url is
		// realUrl when set; types go into indexes, with 0 for urls ending .dzq. The id is the time
		// in ms followed by the identity hash.
		TabHistory sp = null;
		if (currentPage == null) {
			return null;
		}
		TabState wpi = (TabState) currentPage.getView().getTag(R.id.ProgressBar01);
		if (wpi == null) {
			return null;
		}
		View view = currentPage.getView();

		if (view != null && view.getTag(R.id.ProgressBar01) != null) {
			TabState current = (TabState) view.getTag(R.id.ProgressBar01);
			ArrayList<TabState> histor = new ArrayList<TabState>(history);
			int size = histor.size();
			if (size <= 0) {
				return null;
			}
			int offset = 0;

			if (!"about:blank".equals(histor.get(0).url)) {
				histor.add(0, new TabState(0, "about:blank"));
				size++;
				offset = 1;
			}
			sp = new TabHistory();
			sp.index = current.index + offset;
			sp.url = current.url;

			TabState entry = null;
			if (!TextUtils.isEmpty(wpi.displayTitle)) {
				sp.title = wpi.displayTitle;
			} else {
				sp.title = TextUtils.isEmpty(wpi.title) ? wpi.url
						: wpi.title;
			}

			sp.count = size;
			ArrayList<String> urls = new ArrayList<String>(size);
			ArrayList<Integer> tableIds = new ArrayList<Integer>(size);
			for (int i = 0; i < size; i++) {
				entry = histor.get(i);
				String url = null;
				if (TextUtils.isEmpty(entry.realUrl)) {
					url = entry.url;
				} else {
					url = entry.realUrl;
				}
				urls.add(url);

				if (entry.url.endsWith(".dzq")) {
					tableIds.add(0);
				} else {
					tableIds.add(entry.pageType);
				}

			}
			sp.urls = urls;
			sp.indexes = tableIds;
			sp.id = Long.toString(System.currentTimeMillis()) + Integer.toString(hashCode());
		}
		return sp;
	}

	public boolean restoreSnapshot(TabHistory sp) {
		// Needs a positive count equal to urls.size(), else returns false and changes nothing.
		// Clears the tab, rebuilds history with one TabState per url, taking types from indexes
		// where present, clamps the index into 0 to count − 1 (count 3, index 7 gives 2), and
		// loads only that entry; the others are rebuilt by restorePage when navigated to.
		if (sp != null && sp.count > 0 && sp.urls != null
				&& sp.urls.size() == sp.count) {
			clearAllPages();
			ArrayList<String> urls = sp.urls;
			int itemCount = sp.count;
			ArrayList<Integer> tableIds = sp.indexes;
			int count = tableIds != null ? tableIds.size() : 0;
			int currentIndex = sp.index;

			currentIndex = Math.max(currentIndex, 0);
			currentIndex = Math.min(currentIndex, itemCount - 1);

			TabState info;
			for (int i = 0; i < itemCount; i++) {

				info = new TabState(i, urls.get(i));
				if (i < count) {
					info.pageType = tableIds.get(i);
				}

				history.add(info);
			}

			info = history.get(currentIndex);

			BrowserWebView page = acquirePage(context, info.pageType);
			info.scale = ZoomStore.getScale(context, info.url,
					page.getType() == 0);
			if (!SpecialUrlChecker.isQqInfoUrl(info.url)) {
				page.setInitialScale(info.scale);
			}
			page.loadUrl(info.url);
			DottingRecorder.recordKey(BaseDkKeys.pageViewKey);
			page.getView().setTag(R.id.ProgressBar01, info);
			addPageView(page);
			currentPage = page;

			scheduleProgressCheck();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get the website's favicon.
	 *
	 * @return Favicon of current page.
	 */
	public Bitmap getFavicon() {
		// Falls back to the app icon with no current page or on any exception, using the
		// application's resources in the catch since context may be null.
		Bitmap favicon;
		try {
			if (currentPage != null) {
				favicon = currentPage.getFavicon();
			} else {
				favicon = BitmapFactory.decodeResource(context
						.getResources(), R.drawable.icon);
			}
		} catch (Exception e) {
			favicon = BitmapFactory.decodeResource(AppGlobals.appContext
					.getResources(), R.drawable.icon);
		}
		return favicon;
	}

	public void onPageLoaded(String title, String url, String favicon) {
		// onDownloadStart calls this with the download url. The matching page is closed, and if
		// that leaves no current page, about:blank is loaded and a load of it posted.
		closeTabForUrl(url);
		if (currentPage == null) {
			loadUrlInPage("about:blank", null, 0);
			postLoad(getPageUrl(currentPage), 0);
		}
	}

	final void onAttachedHook() {
	}

	void onErrorHook(String url) {
	}

	/**
	 * Sends at most one notice per TabState: needsNotify is cleared before invoking, and
	 * about:blank and untagged pages never notify.
	 */
	void notifyUrlChanged(String url, TabState pageInfo) {
		if (tabListener != null) {
			if (!"about:blank".equals(url) && pageInfo != null && pageInfo.needsNotify) {
				pageInfo.needsNotify = false;
				tabListener.invoke(65863681,
						this, url);
			}
		}
	}

	/**
	 * Adds at most one loading overlay, found by id, and shows the current page in every case.
	 */
	public void addLoadingView(BrowserWebView page) {
		View view = page.getView();
		if (page != null && view instanceof ViewGroup) {
			if (((ViewGroup) view).findViewById(R.id.loadingview) != null) {
				return;
			}

			ViewGroup pageContainer = (ViewGroup) view;
			LoadingView mLoadingView = new LoadingView(context);
			mLoadingView.setId(R.id.loadingview);
			mLoadingView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			pageContainer.addView(mLoadingView);
		}
		showCurrentPage();
	}

	/**
	 * Hides the overlay now and removes it 400 ms later through a new Handler on the calling
	 * thread's looper; the page view must be a ViewGroup.
	 */
	public void removeLoadingView(BrowserWebView page) {
		View view = page.getView();
		final View parentView = view;
		LoadingView loadingView = ((LoadingView) (((ViewGroup) view)
				.findViewById(R.id.loadingview)));
		if (loadingView != null) {
			loadingView.hide();
			Handler handler = new Handler();
			handler.postDelayed(new LoadingViewRemover(this, parentView,
					loadingView), 400L);
		}
	}

	/**
	 * A non-null view is attached once, taken from any previous parent first because a view may
	 * have only one parent, and made to fill the page; null removes an attached one. Both paths
	 * update customViewShown.
	 */
	public void setCustomView(View view) {
		if (currentPage == null) {
			return;
		}

		View pageView = currentPage.getView();
		if (view != null && pageView instanceof ViewGroup) {
			if (((ViewGroup) pageView).findViewById(R.id.customview) == null) {
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				view.setId(R.id.customview);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				((ViewGroup) pageView).addView(view);
				customViewShown = true;
			}

		} else {
			View customView = ((ViewGroup) pageView)
					.findViewById(R.id.customview);
			if (customView != null) {
				((ViewGroup) pageView).removeView(customView);
				customViewShown = false;
			}
		}
	}

	/**
	 * Blanks the document by script and clears the view, then adds one connectivity overlay. With
	 * a custom view attached it goes just below the last child so the custom view stays on top;
	 * its scheduleRefresh is then called.
	 */
	public void showErrorPage(BrowserWebView page) {
		page.loadUrl("javascript:document.body.innerHTML=null");
		page.clearView();

		View pageView = page.getView();

		if (pageView instanceof ViewGroup) {

			ViewGroup pageContainer = (ViewGroup) pageView;
			if (pageContainer.findViewById(R.id.connectivityview) == null) {
				ConnectivityView errorView = new ConnectivityView(context);
				errorView.setId(R.id.connectivityview);
				errorView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

				errorView.setOnClickListener(new ErrorClickListener(this));
				// 将错误页面插入到倒数第二个
				if (hasCustomViewAttached(page)) {
					pageContainer.addView(errorView,
							pageContainer.getChildCount() - 1);
				} else {
					pageContainer.addView(errorView);
				}

				errorView.scheduleRefresh();
			}
		}
	}

	/**
	 * Removes the connectivity overlay; dirty and customViewShown are reset only for tagged pages.
	 */
	private void cleanupPageState(BrowserWebView page) {
		if (hasErrorView(page)) {
			View pageView = page.getView();
			View connectView = ((ViewGroup) pageView)
					.findViewById(R.id.connectivityview);
			if (connectView != null) {
				((ViewGroup) pageView).removeView(connectView);
			}
		}
		TabState wpi = (TabState) page.getView()
				.getTag(R.id.ProgressBar01);
		if (wpi != null) {
			wpi.dirty = false;
			customViewShown = false;
		}
	}

	final boolean hasErrorView(BrowserWebView page) {
		View view = page.getView();
		return view != null && view instanceof ViewGroup
				&& ((ViewGroup) view).findViewById(R.id.connectivityview) != null;
	}

	final boolean hasCustomViewAttached(BrowserWebView page) {
		View view = page.getView();
		return view != null && view instanceof ViewGroup
				&& ((ViewGroup) view).findViewById(R.id.customview) != null;
	}

	/**
	 * Reads the page createPage stored on its view; null for views made elsewhere.
	 */
	private BrowserWebView getPageFromView(View view) {
		return (BrowserWebView) view.getTag(R.id.ProgressBarForPagePlay);
	}

	/**
	 * A current page whose TabState url is about:blank counts as visible even when not displayed;
	 * otherwise the displayed child's page, or null when the container is gone or empty.
	 */
	final BrowserWebView getVisiblePage() {
		return "about:blank".equals(getPageUrl(currentPage)) ? currentPage
				: (pageContainer == null || pageContainer.getCurrentView() == null ? null
						: getPageFromView(pageContainer.getCurrentView()));
	}

	/**
	 * Asks the page for the focused link's href; the reply arrives as message 102 with direction
	 * in arg1 and a map holding the page, and message 6 follows 100 ms later.
	 */
	private void requestFocusNode(BrowserWebView webview, int direction) {
		longPressPending = false;

		HashMap<String, BrowserWebView> hrefMap = new HashMap<String, BrowserWebView>();
		hrefMap.put("webview", webview);
		webview.requestFocusNodeHref(handler.obtainMessage(
				102, direction, 0, hrefMap));
		handler.sendEmptyMessageDelayed(6,
				100);
	}

	/**
	 * Horizontal needs x travel beyond its threshold, y travel under two thirds of it, and
	 * velocity agreeing in sign: 2 rightward, 1 leftward. Otherwise vertical beyond its threshold:
	 * 3 downward, 4 upward; else 0. Example at density 2 (160 and 100): dx 200, dy 90, velocityX
	 * 500 gives 2; dx 200, dy 150 fails horizontal (150 ≥ 133) and, with velocityY positive, gives
	 * 3.
	 */
	public static int detectSwipeDirection(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		float absX = Math.abs(dx);
		float absY = Math.abs(e2.getY() - e1.getY());
		if (absX > swipeThresholdX && (absY < absX * 2 / 3)) {
			if (velocityX > 0 && dx > 0) {
				return 2;
			} else if (velocityX < 0 && dx < 0) {
				return 1;
			}
		}
		if (absY > swipeThresholdY) {
			if (velocityY > 0 && dy > 0) {
				return 3;
			} else if (velocityY < 0 && dy < 0) {
				return 4;
			}
		}
		return 0;
	}

	/**
	 * Get the last valid touch point of current page.
	 */
	public Point getTouchPoint() {
		return pageContainer != null ? pageContainer.getTouchPoint() : null;
	}

	/**
	 * Treats a page falling back to its about:blank first entry, with later entries present, as
	 * leaving backwards. When the page is first in the tab, every index shifts up one and a blank
	 * TabState is inserted at 0, so goBackPage has an entry to move to. Returns true when it
	 * navigated.
	 */
	final boolean handleBlankNavigation(BrowserWebView p, String url) {
		if ("about:blank".equals(url)) {
			BackForwardList list = p.getBackForwardList();
			if (list.getSize() > 1 && list.getCurrentIndex() == 0
					&& "about:blank".equals(list.getItemAtIndex(0)
							.getUrl())) {
				int index = getPageIndex(p);
				if (index <= 0) {
					for (TabState tabState : history) {
						tabState.index++;
					}
					TabState wpi = new TabState(0, "about:blank");
					history.add(0, wpi);
				}
				goBackPage(false);
				return true;
			}
		}
		return false;
	}

	public void setPluginsEnabled(boolean state) {
		// With no cached pages it returns before storing the new state, so pluginsEnabled keeps
		// its old value.
		if (cachedPages == null || cachedPages.size() == 0) {
			return;
		}

		if (state) {
			for (BrowserWebView wv : cachedPages) {
				wv.getSettingsQ().setPluginState(WebSettings.PluginState.ON);
			}
		} else {
			for (BrowserWebView wv : cachedPages) {
				wv.getSettingsQ().setPluginState(WebSettings.PluginState.OFF);
			}
		}
		pluginsEnabled = state;
	}

	public boolean isAnimating() {
		return pageContainer != null
				&& pageContainer.getCurrentView() != null
				&& pageContainer.getCurrentView().getAnimation() != null;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Acts only when the long-pressed view is itself a BrowserWebView and the hit type is not
		// 9, with type 0 allowed only before API 16. The menu is inflated, a MenuRunnable posted
		// to run after this call, and the listener event sent when the API is above 8 or the type
		// is not 0.
		if (v instanceof BrowserWebView) {
			BrowserWebView w = (BrowserWebView) v;
			HitTestResult result = w.getHitTestResultQ();
			if (result != null && result.getType() != 9
					&& (result.getType() != 0 || Build.VERSION.SDK_INT < 16)) {
				Activity activity = (Activity) context;
				activity.getMenuInflater().inflate(R.menu.webcontext, menu);
				v.post(new MenuRunnable(this, menu));
				if ((Build.VERSION.SDK_INT > 8 || result.getType() != 0)
						&& tabListener != null) {
					tabListener.invoke(67305474);
				}
			}
		}
	}

	public void closeAllPages() {
		clearAllPages();
	}

	/**
	 * Lowercase two-digit hex of SHA-1 over the default-charset bytes, 40 characters; null if the
	 * algorithm is unavailable.
	 */
	private static String sha1Hex(String text) {
		String result;
		try {
			MessageDigest alg = MessageDigest.getInstance("SHA1");
			byte[] code = alg.digest(text.getBytes());
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < code.length; i++) {
				hexString.append(String.format("%02x", code[i]));
			}
			result = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			result = null;

		}
		return result;
	}

	/**
	 * Raw 20-byte SHA-1 digest of the default-charset bytes; null if the algorithm is unavailable.
	 */
	private static byte[] sha1Bytes(String text) {
		byte[] code = null;
		try {
			MessageDigest alg = MessageDigest.getInstance("SHA1");
			code = alg.digest(text.getBytes());
			StringBuffer hexString = new StringBuffer();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return code;
	}

	public String buildEventKey(String source)
	{
		// The decoded source is cut into 8-character blocks, the last possibly shorter, and each
		// is XORed with a per-block mask: the block number padded to 8 digits, XORed with
		// characters 24 to 31 of MD5Encode over a fixed label, the stored eventvalidate int (0
		// when unset) and a fixed salt. Example: 20 characters give blocks of 8, 8 and 4, the
		// first masked with 00000001. Result characters may be non-printable.
		String kInfo = URLDecoder.decode(source);
		int kLen = kInfo.length();
		int blockCount = (kLen % 8 == 0 ? (kLen / 8) : (kLen / 8 + 1));
		StringBuilder kBuilder = new StringBuilder();
		String mKey = "PLACEHOLDER_EVENT_SALT";
		String encrytString = TextUtils.join("", new String[] {"eventvalidate",
				"" + CustomPrefs.getInstance().getInt("eventvalidate", 0), mKey});
		String encrytSecretkey = StringUtil.MD5Encode(encrytString).substring(24,	32);
		for (int i = 0; i < blockCount; i++)
		{
			String sub = kInfo.substring(i * 8, (i + 1) * 8 >= kLen ? kLen : (i + 1) * 8);
			String prefix = padNumber(i + 1);
			String result = xorStrings(prefix, encrytSecretkey);
			sub = xorStrings(sub, result);
			kBuilder.append(sub);
		}
		return kBuilder.toString();
	}

	/**
	 * Left-pads the decimal digits with zeros to 8 characters: 1 gives 00000001, 12 gives
	 * 00000012. Numbers with 8 or more digits get no padding.
	 */
	private String padNumber(int num)
	{
		int len = 1;
		int tmp = num;
		while ((tmp = tmp / 10 ) > 0)
		{
			if(tmp == 0)
			{
				break;
			}
			len ++;
		}
		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < 8 - len; i++)
		{
			strBuilder.append("0");
		}
		strBuilder.append(String.valueOf(num));
		return strBuilder.toString();
	}

	/**
	 * XORs characters pairwise over the length of a; b must be at least as long or charAt throws.
	 * buildEventKey always passes an 8-character b and an a of at most 8.
	 */
	private String xorStrings(String a, String b)
	{
		int[] cache = new int[a.length()];
		String result = "";
		int length = a.length();
		for (int i = 0; i < length; i++)
		{
			cache[i] = a.charAt(i) ^ b.charAt(i);
		}
		for (int i = 0; i < length; i++)
		{
			result+=(char)cache[i];
		}
		return result;
	}


	public boolean isLoadImages() {
		return loadImages;
	}

	public void setLoadImages(boolean loadImages) {
		this.loadImages = loadImages;
	}

	/** Marks the tab as being closed (the main screen sets this before it removes the tab). */
	public void setClosing(boolean closing) {
		pendingClose = closing;
	}

	public boolean isErrorState() {
		return hasError;
	}

	public boolean isInCustomView() {
		return customViewShown;
	}

	/** Called by the main screen when a page starts loading in this tab. */
	public void onPageStarted() {
		blocked = true;
	}

	/** Clears the current page's back/forward list; the page itself stays. */
	public void clearHistory() {
		if (currentPage != null) {
			currentPage.clearHistory();
		}
	}

	/** Drops the pending url-check callbacks, so none reaches a torn-down tab. */
	public void clearCallbacks() {
		verifyCallbacks.clear();
	}

	private boolean fullScreenMode = false;

	public void setFullScreenMode(boolean fullScreen) {
		fullScreenMode = fullScreen;
	}

	public boolean isFullScreenMode() {
		return fullScreenMode;
	}
	
}
