package com.qihoo.browser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.qihoo.browser.dialog.DialogUtil;

import java.io.File;
import java.net.URISyntaxException;
import unnamed.BaseActivity;
import unnamed.BrowserCallback;
import unnamed.BrowserConfig;
import unnamed.BrowserHelper;
import unnamed.BrowserSettings;
import unnamed.BrowserWebView;
import unnamed.ActionListener;
import unnamed.AdblockListener;
import unnamed.AdblockStore;
import unnamed.AppGlobals;
import unnamed.CrashLogger;
import unnamed.EventHelper;
import unnamed.ExpandableView;
import unnamed.OrientationHelper;
import unnamed.PlayerLauncher;
import unnamed.ResultCallback;
import unnamed.SavedTabStore;
import unnamed.ScrawlToolbar;
import unnamed.SearchUrlBar;
import unnamed.SearchWrapper;
import unnamed.SpeedDialContainer;
import unnamed.StringUtils;
import unnamed.TabActionListener;
import unnamed.TabCenterView;
import unnamed.TabHistory;
import unnamed.TabManager;
import unnamed.TabUrlTracker;
import unnamed.UrlBarView;
import unnamed.UrlSchemeHandler;
import unnamed.WebViewTab;
import unnamed.ShareUtil2;

@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity implements TabActionListener,
		Handler.Callback, View.OnClickListener, BrowserCallback,
		 ActionListener, ResultCallback<Object> {

	private final int layoutId;
	private Runnable pendingLoad;
	private boolean isBackgroundRequest = false;
	
	public MotionEvent lastTouchUp = null;

	private boolean isHeaderAnimating;

	public MotionEvent lastTouchDown = null;
	private TabManager tabManager;
	private UrlBarView addressBar;

	private ExpandableView mBottomBar;
	private SearchUrlBar headerView;
	private SearchWrapper mWebViewManager;
	private BrowserSettings settings;
	private TabCenterView mBrowserView;
	private SpeedDialContainer homePagerView;
	private Handler uiHandler;
	private ValueCallback<Uri> uploadMessage;
	private ScrawlToolbar contextMenuView;
	private boolean hasPendingDialog = false;
	private boolean isBottomBarVisible = false;
	public long lastActiveTime;
	EventHelper eventHelper = new EventHelper();
	private Dialog geolocationDialog = null;

	public static long lastExitTime;
	public static boolean isNightMode;
	public static boolean isFirstLaunch = false;
	public static boolean isPrivateMode = false;
	public static String homeDataFile = "home.data";
	public static boolean isDestroyed = false;
	public static boolean isActive = false;
	public static boolean isAdBlockEnabled = false;
	public static boolean isBrightnessSaved = false;
	/**
	 * (-1, -1, 17) means MATCH_PARENT for both sizes with Gravity.CENTER, since 17 = 16
	 * (CENTER_VERTICAL) | 1 (CENTER_HORIZONTAL).
	 */
	static final FrameLayout.LayoutParams CENTERED_FILL_PARAMS = new FrameLayout.LayoutParams(-1, -1, 17);
	
	/** Handles web view events for a tab that is not the active one. */
	private final Object handleActionFallback(int eventCode,
			Object... args) {
		WebViewTab webViewTab = args[0] instanceof WebViewTab ? (WebViewTab) args[0]
				: null;

		switch (eventCode) {
		case 65732609: {
			final String url = (String) args[1];

			// Incognito tabs are never written to SavedTabStore.
			if (webViewTab != null && !webViewTab.isIncognito()) {
				WebViewTab currentTab = getCurrentTab();
				if (currentTab != null && tabManager != null) {
					SavedTabStore.saveTab(this, currentTab.hashCode(),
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
			// Tab progress is drawn only while the tab view is attached to a parent.
			if (mBrowserView != null && ((View) mBrowserView).getParent() != null) {
				mBrowserView.setTabProgress(webViewTab.getTabId(), (int) (Integer) args[1]);
			}

			break;
		case 65732616:
			if (mBrowserView != null && ((View) mBrowserView).getParent() != null && args[1] != null
					&& args[1] instanceof Bitmap) {
				mBrowserView.setTabIcon(webViewTab.getTabId(), (Bitmap) args[1]);
			}
			break;
		case 65798146: {
			// Title changes are ignored while the tab view is not attached to a parent.
			if (mBrowserView == null || ((View) mBrowserView).getParent() == null) {
				break;
			}
			String title = (String) args[1];
			// An empty or null title falls back to the tab's current URL.
			if (TextUtils.isEmpty(title)) {
				title = webViewTab.getCurrentUrl();
			}
			mBrowserView.setTabTitle(webViewTab.getTabId(), title);
			mBrowserView.setTabUrl(webViewTab.getTabId(), webViewTab.getCurrentUrl());
			break;
		}
		case 65798147:
			// Tabs outside full-screen mode never get a new window.
			return Boolean.FALSE;
		case 65798148:
			// Tabs outside full-screen mode get their file-chooser request answered with null
			// right away, so the page is not left waiting for a result.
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

			// Tabs that are not in full-screen mode take the reduced handling in
			// handleActionFallback and never reach the switch below. Every action first reapplies
			// the orientation setting, even when it then does nothing.
			if (!webViewTab.isFullScreenMode()) {
				return handleActionFallback(actionId, params);
			}
		} else {
			webViewTab = null;
		}

		switch (actionId) {
		case 65732609:
			try {
				if (mBottomBar != null) {
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mBottomBar.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (headerView != null) {
						headerView.hideSuggestions();
					}
				}
				final String url = (String) params[1];
				if (addressBar != null && !StringUtils.isHomeUrl(url)) {
					addressBar.updateRevision(webViewTab.getCurrentRevision());
				}
				updateTabUi(webViewTab, url);
				// Incognito tabs are never written to SavedTabStore. Only the current tab's hash
				// and index are saved, together with this URL.
				if (webViewTab != null && !webViewTab.isIncognito()) {
					if (getCurrentTab() != null) {
						SavedTabStore.saveTab(this, getCurrentTab().hashCode(),
								url,
								tabManager.getCurrentTabIndex());
					}
				}
				// Home URLs show an empty address with display state 1. Any other URL shows the
				// hint text with state 3.
				if (StringUtils.isHomeUrl(url)) {
					addressBar.setShowUrl("");
					addressBar.setDisplayState(1);
				} else {
					if (isBottomBarShown()) {
						mBottomBar.attachContainer(webViewTab.getContainer());
					}

					addressBar.setShowUrl(BrowserConfig.hintText);
					addressBar.setDisplayState(3);
				}
				if (StringUtils.isHomeUrl(url)) {
					mBottomBar.updateLoadingState(true, isBottomBarShown());
					mBottomBar.updateNavigationState(true, isBottomBarShown());
				} else {
					// The loading and navigation state is updated here only when
					// handleUrlLoadDelay returns false for this URL.
					if (!handleUrlLoadDelay(url, false)) {
						mBottomBar.updateLoadingState(false, isBottomBarShown());
						mBottomBar.updateNavigationState(true, isBottomBarShown());
					}
				}
				setBottomSliderEnabled(false);
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65732610:
			try {
				// Events from a tab other than the current one are consumed without touching the
				// shared address bar or bottom bar.
				if (webViewTab != null && webViewTab != getCurrentTab()) {
					return true;
				}
				dispatchAction(65601547, new Object[0]);
				refreshPreview();
				final BrowserWebView webView = (BrowserWebView) params[1];
				addressBar.setShowUrl(webViewTab.getCurrentTitle());
				addressBar.updateVerifyStatus(webViewTab.getCurrentRevision(),
						webViewTab.getCurrentScore(),
						webViewTab.getCurrentUrl());
				updateHomeHeader(webViewTab.getCurrentRevision() > 0);
				updateUrlBar(!webViewTab.isCurrentUrlEmpty(), webViewTab);

				if (!StringUtils.isHomeUrl(
						getCurrentUrl())) {
					OrientationHelper.applyDefaultStyle(this);
				}

				if (!StringUtils.isHomeUrl(
						getCurrentUrl())) {
					if(addressBar!=null){
						addressBar.updateRevision(webViewTab.getCurrentRevision());
						addressBar.setDisplayState(2);
						if (mBottomBar != null && !handleUrlLoadDelay(
								getCurrentUrl(), true)) {
							mBottomBar.updateLoadingState(false, false);
						}
					}
				}else{
					if(addressBar!=null){
						addressBar.setDisplayState(1);
					}
					if(mBottomBar!=null){
						mBottomBar.updateLoadingState(false, true);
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

				// The pending load runs before the current-tab check, so it also runs when the
				// event comes from a background tab.
				runPendingLoad();
				final String url = (String) params[1];
				// Events from a tab other than the current one are consumed without touching the
				// shared address bar or bottom bar.
				if (webViewTab != null && webViewTab != tabManager.getCurrentTab()) {
					return true;
				}
				if (StringUtils.isHomeUrl(url)) {
					showPageView(homePagerView, webViewTab, 0,
							settings.getAnimationMode());
					if (addressBar != null) {
						addressBar.setDisplayState(1);
					}

				} else {
					showTabContent(webViewTab, 0,
							settings.getAnimationMode(), false);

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
							settings.getAnimationMode());
					if (addressBar != null) {
						addressBar.setDisplayState(1);
					}
				} else {
					showTabContent(webViewTab, index,
							settings.getAnimationMode(), false);
					if (addressBar != null) {
						addressBar.setDisplayState(2);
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
				if (mBrowserView != null && ((View) mBrowserView).getParent() != null && params[1] != null
						&& params[1] instanceof Bitmap) {
					mBrowserView.setTabIcon(webViewTab.getTabId(), (Bitmap) params[1]);
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65732617:
			try {
				if (mBrowserView != null) {
					mBrowserView.setTabProgress(webViewTab.getTabId(), 100);
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65732618:
			// params[0..7] must match the types below in this order: handler, four strings, one
			// more string, an Integer and the web view.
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
	                    // params[1] is the media URL. An empty URL starts nothing.
	                    CrashLogger.debug("debugjsPrompt", "DO_PLAYVIDEOFROMHTML5 =360browserplayurl=" + (String) params[1]);
	                    String url = (String) params[1];
	                    if (!TextUtils.isEmpty(url)) {
	                        try {
	                            PlayerLauncher.getInstance().play(url, this);
	                        } catch (Exception e) {
	                            // If starting the player fails, this broadcast reports the play as
	                            // exited with state 2. The tracker is also marked as exited.
	                            Intent playerIntent = new Intent("com.qihoo.video.playexit");
	                            playerIntent.putExtra("play_url", url);
	                            playerIntent.putExtra("play_state", 2);
	                            this.sendBroadcast(playerIntent);
	                            TabUrlTracker.setPlaybackExited(true);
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
				// A missing progress value is treated as 1, the same value 65798153 uses to show
				// that loading has started.
				if (params[1] != null) {
					newProgress = (Integer) params[1];
				} else {
					newProgress = 1;
				}

				if (mBrowserView != null && ((View) mBrowserView).getParent() != null && webViewTab != null) {
					mBrowserView.setTabProgress(webViewTab.getTabId(), newProgress);
				}
				mBottomBar.setProgress(newProgress);

	            // The address bar state and the tab preview are refreshed only once the page
	            // reaches 100.
	            if (newProgress == 100) {
	                if (!StringUtils.isHomeUrl(getCurrentUrl())) {
	                    if (addressBar != null) {
	                        addressBar.updateRevision(webViewTab.getCurrentRevision());
	                        addressBar.setDisplayState(2);
	                    }
	                } else if (addressBar != null) {
	                    addressBar.setDisplayState(1);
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
				if (mBrowserView != null && ((View) mBrowserView).getParent() != null) {
					String title = (String) params[1];
					if (TextUtils.isEmpty(title)) {
						title = webViewTab.getCurrentUrl();
					}
					mBrowserView.setTabTitle(webViewTab.getTabId(), title);
					mBrowserView.setTabUrl(webViewTab.getTabId(), webViewTab.getCurrentUrl());
				}
				if (mBottomBar != null)
					mBottomBar.refresh();
				addressBar.setShowUrl((String) params[1]);
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65798147: {
			WebViewTab child;
			try {
				WebViewTab tab = getCurrentTab();
				// The child tab and its web view must exist before the message is sent, because
				// the transport hands that web view to the page. Any FALSE returned before
				// msg.sendToTarget() leaves the page without a new window.
				child = createTab(-1, true, true, false);
				if (child == null) {
					return Boolean.FALSE;
				}
				BrowserWebView webView = child.openNewPage(1);
				if (webView == null || !(webView instanceof WebView)) {
					return Boolean.FALSE;
				}
				tab.addChildTab(child);
				final Message msg = (Message) params[3];
				if (msg == null || msg.obj == null
						|| tabManager == null) {
					return Boolean.FALSE;
				}
				// The message carries a WebView.WebViewTransport in obj. Setting the view and then
				// sending the message completes the page's request for a new window.
				WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) msg.obj;
				webViewTransport.setWebView((WebView) webView);
				msg.sendToTarget();
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
				return null;
			}
			// the new window is already handed to the page, so it counts as created even if adding the tab fails
			try {
				tabManager.addTab(child);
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
				// Only one geolocation prompt is shown at a time. A request that arrives while one
				// is open is dropped.
				if (geolocationDialog == null) {
					geolocationDialog = DialogUtil.createGeolocationDialog(this, (String) params[0],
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
					// Clearing the field lets the next geolocation request show a new dialog.
					geolocationDialog = null;
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65798153:
			try {
				if (mBottomBar != null && webViewTab != null && webViewTab.isFullScreenMode()) {
					// Progress 1 together with the loading state marks the start of a load in the
					// bottom bar. This happens only for full-screen tabs.
					mBottomBar.setProgressImmediate(1);
					mBottomBar.updateLoadingState(true, false);
				}
			} catch (Exception e) {
				CrashLogger.error("BrowserActivity", "BrowserActivity.handleWebViewAction have error", e);
			}
			break;
		case 65798154:
			try {
				// A count of exactly 12 tabs refuses the request. Any other count, including a
				// missing tabManager, allows it.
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
		// Only one upload can be pending at a time. A second request is ignored until
		// uploadMessage is cleared, and that callback is not answered.
		if (uploadMessage != null)
			return;
		uploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");

		final Intent chooserIntent;
		if (ShareUtil2.isPackageInstalled(this, "com.android.soundrecorder")) {
			chooserIntent = createChooserIntent(createImageCaptureIntent(),
					createVideoCaptureIntent());
		} else {
			chooserIntent = createChooserIntent(createImageCaptureIntent(),
					createVideoCaptureIntent(), createSoundRecordIntent());
		}

		// EXTRA_INTENT holds the plain content picker. The capture intents are offered next to it
		// as initial intents. Request code 2 identifies this result when it comes back to the
		// activity.
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        startActivityForResult(chooserIntent, 2);
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.upload_image));
		return chooser;
	}

	private String currentPhotoPath = null;

	private Intent createImageCaptureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File file = new File(f.getAbsolutePath() + File.separator + "browser-photos");
		file.mkdirs();
		// The file name is the current time in milliseconds plus ".jpg", so each call gives a new
		// path. Each call also replaces currentPhotoPath, so only the latest capture target is
		// remembered.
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
		    	// Returning false lets the web view go on loading the URL itself.
		    	return false;
		    } else if (url.startsWith("wtai://wp/ap;")) {
		    	return false;
		    }
		}
		boolean handled = false;
		if (UrlSchemeHandler.getInstance().canHandle(url)) {
			UrlSchemeHandler.getInstance().handle(url);
			return true;

		} else if (url.startsWith("about:") == false
				&& url.startsWith("http:") == false
				&& url.startsWith("https://") == false
				&& url.startsWith("file") == false) {
			if (url.startsWith("intent:") == false
					&& url.startsWith("content:") == false) {
				Intent intent = null;
				try {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				} catch (URISyntaxException e) {
					CrashLogger.warn("Browser", "Bad URI " + url + ": " + e.getMessage());
					return false;
				}
				// If no activity can resolve the intent, the URL is still reported as handled, so
				// the web view does not try to load an unknown scheme.
				if(getPackageManager().resolveActivity(intent, 0) == null) {
					handled = true;
				} else {
					// Adding BROWSABLE and clearing the component keeps a page from naming an
					// exact component. Only activities that accept browsable intents can be
					// chosen, and the selector gets the same rule.
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					Intent selector = intent.getSelector();
					if (selector != null) {
						selector.addCategory(Intent.CATEGORY_BROWSABLE);
						selector.setComponent(null);
					}
					handled = true;
					try {
						// startActivityIfNeeded returns false when this activity would itself be
						// the best match, so the web view then keeps the URL.
						// ActivityNotFoundException leaves handled true.
						handled = startActivityIfNeeded(intent, -1);
					} catch (ActivityNotFoundException ex) {
					}
				}
			} else {
				// intent: and content: URLs are reported handled without anything being started.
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
			// Display state -100 is used when URL checking is enabled and -103 when it is off.
			// Either way only a full-screen tab updates the address bar.
			if (settings != null && settings.isUrlCheckEnabled()) {
				malformedTab.handleMalformedUrl(this, (String) params[1]);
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
			// Any positive value in params[1] counts as SSL for the home header.
			final boolean isSSL = (Integer) params[1] > 0;

			WebViewTab curtab = getCurrentTab();
			// A home page in the current tab always shows verify status -103 and display state 0,
			// whatever this event reported.
			if (curtab != null && StringUtils.isHomeUrl(curtab.getCurrentUrl())) {

                try {

                    addressBar.updateVerifyStatus(-103, -103,
                            getCurrentUrl());
                    if (addressBar != null)
                        addressBar.setDisplayState(0);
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
				// Ids 67829761, 67960833 and 68157441 all inject the script in params[0] into the
				// current tab. Nothing happens without a tab or a script.
				if (getCurrentTab() != null && (String)params[0] != null) {
					getCurrentTab().injectJavascript((String)params[0], 0);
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
				if (getCurrentTab() != null && !getCurrentTab().isCurrentUrlEmpty()) {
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
				return currentTab.openNewPage(1).getContentView();

			}
			break;

		case 66387972:
			// params[0] must be a non-null Boolean, or unboxing throws.
			final boolean val = (Boolean) params[0];
			if (settings == null) {
				settings = BrowserSettings.getInstance();
			}
			// The setting is written only when the value changes and a current tab exists, so the
			// tab and the stored setting change together.
			if (settings != null && settings.isFullScreenEnabled() != val) {
				currentTab = getCurrentTab();
				if (currentTab != null) {
					currentTab.setFullScreen(val);
					settings.setFullScreenEnabled(val);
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
			clearVideoView();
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
	
	/**
	 * Removes the floating view and drops the reference, so a second call does nothing. The header
	 * animation flag is always reset.
	 */
	private void clearVideoView() {
		isHeaderAnimating = false;
		if (contextMenuView != null) {
			BrowserHelper.removeFloatingView(this, contextMenuView);
			contextMenuView.removeAllViews();
			contextMenuView = null;
		}
	}

	/** Routes an action to its handler by the category in the high bits of its id. */
	@Override
	public Object dispatchAction(int actionId, Object... params) {
		Object result = null;
		// Only the upper 16 bits pick the handler; the low 16 bits are left for the handler's own
		// switch. For example, 65732609 & ~0xffff = 65732608 (1003 * 65536), so it reaches
		// handleWebViewAction. Any category not listed here falls through to handleTabAction.
		switch (actionId & ~0xffff) {
		case 65536000:
			result = handleLoadUrlEvent(actionId, params);
			break;

		case 65601536:
			result = dispatchNavigationEvent(actionId, params);
			break;

		case 65667072:
			result = handleTabEvent(actionId, params);
			break;

		case 65732608:
		case 65798144:
			result = handleWebViewAction(actionId, params);
			break;

		case 66060288:
			result = handleBottomBarAction(actionId, params);
			break;

		case 66125824:
			result = handleBottomMenuAction(actionId, params);
			break;

		case 66191360:
			result = handleHotwordEvent(actionId, params);
			break;

		case 66256896:
			result = handleToastEvent(actionId, params);
			break;

		case 66322432:
			result = handleMenuEvent(actionId, params);
			break;

		case 66715648:
			result = dispatchUiEvent(actionId, params);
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
			WebViewTab webViewTab = null;
			// At the cap of 12 the current tab is closed before the new one is created, so the
			// count never goes above 12.
			if (tabManager.getTabCount() < 12) {
				webViewTab = createTab(-1, true, true, false);
			} else {
				closeTab(getCurrentTab(), false, false, true);
				webViewTab = createTab(-1, false, true, true);
			}
			// params[0] indexes the array returned by loadRecentHistory. An index outside it
			// throws here, before the snapshot is restored.
			int index = (Integer) params[0];
			TabHistory tabHistory = BrowserHelper.loadRecentHistory(this,
                    settings, BrowserConfig.maxCount, true)[index];
			webViewTab.restoreSnapshot(tabHistory);
			loadSearchQuery(tabHistory.title);
			break;
		}
		default:
			break;
		}
		return null;
	}

}
