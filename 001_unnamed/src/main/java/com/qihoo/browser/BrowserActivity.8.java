package com.qihoo.browser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.qihoo.browser.activity.AddFavoritesActivity;
import com.qihoo.browser.activity.FavoritesActivity;
import com.qihoo.browser.activity.HistoryActivity;
import com.qihoo.browser.activity.NetGuardPaySettingsActivity;
import com.qihoo.browser.model.weather.WeatherUtils;
import java.util.LinkedList;
import unnamed.DeviceUtils;
import unnamed.BaseActivity;
import unnamed.BrowserHelper;
import unnamed.ApkInstaller;
import unnamed.TabActionListener;
import unnamed.BrowserUtils;
import unnamed.OrientationHelper;
import unnamed.BaseDialog;
import unnamed.FreeTrafficManager;
import unnamed.BrowserWebView;
import unnamed.Bookmark;
import unnamed.SpeedDialContainer;
import unnamed.BrowserCallback;
import unnamed.CaptchaManager;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.ActionListener;
import unnamed.OpenTypeReceiver;
import unnamed.ResultCallback;
import unnamed.AppConfig;
import unnamed.StatisticsManager;
import unnamed.BottomMenuBar;
import unnamed.ExpandableView;
import unnamed.FloatingContainer;
import unnamed.UrlBarView;
import unnamed.SearchWrapper;
import unnamed.ScrawlToolbar;
import unnamed.SearchUrlBar;
import unnamed.WebViewTab;
import unnamed.CrashLogger;
import unnamed.RefreshHotwordsReceiver;
import unnamed.ExistingActivitiesReceiver;
import unnamed.BookmarkReceiver;
import unnamed.MediaReceiver;
import unnamed.AuthCancelListener;
import unnamed.AuthCancelClickListener;
import unnamed.AuthLoginClickListener;
import unnamed.FirstLoginClickListener;
import unnamed.FreeHelpClickListener;
import unnamed.FreeBindClickListener;
import unnamed.SecondGuideKnowListener;
import unnamed.SecondGuideOnListener;
import unnamed.DismissClickListener2;
import unnamed.BubbleClickListener;
import unnamed.PopupDismissRunnable;
import unnamed.BrowserHandler;
import unnamed.DelayedAction;
import unnamed.AppGlobals;

@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity implements TabActionListener, Handler.Callback, View.OnClickListener, BrowserCallback, ActionListener, ResultCallback<Object>{
    public static long startTime;
    public static boolean debugEnabled = false;
    public static boolean privacyModeEnabled = false;
    
    public static String HOME_DATA_FILE = "home.data";
    
    private long createTime = 0;
    
    public MotionEvent lastTouchDown = null;
    public MotionEvent lastTouchUp = null;
    
    private boolean isCloseMenuPending = false;
    private boolean isRestoreRequested = false;
    
    private int lastNetworkType = -1;
    
    public static boolean mIsFirstLaunch = false;
    
    public static boolean mIsCrashRecovering = false;
    
    private SearchWrapper mWebViewManager;
    
    private ExpandableView mBottomBar;
    private View contentContainer;
    private View bottomBarView;
    private View fullScreenView;
    private View overlayView2;
    private View mFullScreenExitButton;
    
    private VideoView videoView;
    
    private WebChromeClient.CustomViewCallback customViewCallback;
    
    private LinkedList<DelayedAction> mPendingMessages = new LinkedList<DelayedAction>();
    private Handler mainHandler = new BrowserHandler(Looper.getMainLooper(), this);
    private BroadcastReceiver refreshHotwordsReceiver = new RefreshHotwordsReceiver(this);
    private BroadcastReceiver existingActivitiesReceiver = new ExistingActivitiesReceiver(this);
    private BroadcastReceiver bookmarkReceiver = new BookmarkReceiver(this);
    private BroadcastReceiver mediaReceiver = new MediaReceiver(this);
    
    /**
     * Tabs are kept by integer id. The initial capacity is 15, and the array grows past that if
     * needed.
     */
    private final SparseArray<WebViewTab> tabsById = new SparseArray<WebViewTab>(15);
    
    private SearchUrlBar headerView;
    private UrlBarView addressBar;
    private SpeedDialContainer homePagerView;
    private BottomMenuBar footerView;
    private ScrawlToolbar contextMenuView;
    private View currentView;
    
    private BrowserSettings settings;
    private ContentObserver bookmarkObserver;
    private ContentObserver bookmarkObserver2;
    private OpenTypeReceiver statusBar;
    private PopupWindow popupWindow;
    private Runnable pendingTask;
    private boolean isCookieSyncing = false;
    private boolean isFirstRun2 = true;
    private AlertDialog alertDialog = null;
    private HttpAuthHandler httpAuthHandler = null;
    private BrowserWebView currentWebView = null;
    private boolean mHasWeatherHeader;
    private boolean isHeaderAnimating;
    
    public void enableCookieSync(){
        isCookieSyncing = true;
    }
    
    public void setFirstRun(boolean b){
        isFirstRun2 = b;
    }
    
    // check whether the bottom(content) zone is empty, including newtab page and settings/history  etc content.
    public final boolean isContentEmpty() {
        // The content area counts as empty when the bottom bar holds no content or when the speed
        // dial page is attached.
        return (mBottomBar != null && mBottomBar.getContent() == null) || (homePagerView != null && homePagerView.getParent() != null);
    }

    // check whether we are on the second tab of homepage
    public final boolean isOnSecondScreen() {
        // Any screen index other than 0 counts as the second screen.
        boolean secondScreen = (homePagerView != null && homePagerView.getCurrentScreen() != 0) ? true : false;
        return (isContentEmpty() && secondScreen);
    }
    
    /**
     * Registration happens at most once while statusBar is non-null, so repeated openAddFavorite,
     * openFavorites or openHistory calls do not stack receivers. A failed registration is
     * swallowed, but statusBar stays set.
     */
    private void registerBackgroundLinkReceiver() {
        if (statusBar == null) {
            statusBar = new OpenTypeReceiver(this);
            try {
                registerReceiver(statusBar, new IntentFilter("broadcast_person_cneter_data_click"));
            } catch(Exception e) {
            }
            CrashLogger.debug("BackgroundLinkReceiver", "registerReceiverBackgroundLinkReceiver");
        }
    }

    private void unregisterBackgroundLinkReceiver() {
        if(statusBar != null) {
            try {
                unregisterReceiver(statusBar);
                // statusBar is cleared only when unregistering succeeds, so a failed attempt
                // leaves it to be tried again.
                statusBar = null;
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
        String title = tab.getDisplayTitle();
        String url = tab.getCurrentDisplayName();
        
        Intent intent = new Intent(this, AddFavoritesActivity.class);
        intent.putExtra("record", new Bookmark(url, title));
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
        // The view is added to the bottom bar at MATCH_PARENT (-1) in both directions, so it
        // covers the whole content area. hideCustomView removes it from the same container.
        mBottomBar.addView(view, new FrameLayout.LayoutParams(-1, -1));
        // System full screen is switched only when the user setting has not already turned it on.
        // hideCustomView checks the same setting, so the two calls stay paired.
        if (!settings.isFullScreenEnabled()) {
            BrowserUtils.setFullScreen(true, this);
        }
    }

    /**
     * Playback is stopped before the view is removed. The callback below runs even when no view is
     * shown, so calling this twice is harmless.
     */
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
            	mBottomBar.removeView(fullScreenView);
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
                // The callback is cleared only after it returns normally. If it throws, it is kept
                // and called again on the next hide.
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
            // The template uses the literal tokens "%s1" and "%s2", not format specifiers. For
            // example, "Sign in to %s1 (%s2)" with host "a.com" and realm "admin" becomes "Sign in
            // to a.com (admin)".
            title = template.replace("%s1", host).replace("%s2", realm);
        }

        httpAuthHandler = handler;
        currentWebView = webView;
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setIcon(android.R.drawable.ic_dialog_alert)
                .setView(v).setPositiveButton(R.string.auth_login, new AuthLoginClickListener(this, v, currentWebView, host, realm, handler))
                .setNegativeButton(R.string.cancel, new AuthCancelClickListener(this, handler)).setOnCancelListener(new AuthCancelListener(this, handler))
                .create();
        // The keyboard is asked to open together with the dialog, so the credential fields can be
        // typed into at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        // Focus is requested after show() so the views exist. A nonzero resId is looked up on the
        // dialog itself, and 0 means the username field gets focus.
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
        if (currentTab != null && !currentTab.isDetached()) {
            // The tab is resumed by reloading the page that openNewPage(1) returns. Detached or
            // missing tabs are left alone.
            currentTab.openNewPage(1).reload();
        }
    }

	private void captureScreenshot() {
		Bitmap bitmap = null;
		Bitmap cropBitmap = null;
		boolean isHang = false;

		if (contextMenuView == null) {
			contextMenuView = new ScrawlToolbar(this);
			contextMenuView.setActionListener(this);
		}
		
		// The toolbar is removed before it is shown again, so it is never added to the floating
		// layer twice.
		if(contextMenuView != null && contextMenuView.getParent() != null) {
			BrowserHelper.removeFloatingView(this, contextMenuView);
		}
		this.isHeaderAnimating = true;
		BrowserHelper.showFloatingView(this, contextMenuView);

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
					// Example: with an 800 px high cache and statusBarHeight 50, the crop starts
					// at y = 50 and is 750 px high at full width.
					cropBitmap = Bitmap.createBitmap(view.getDrawingCache(), 0,
							AppConfig.statusBarHeight, bitmap.getWidth(),
							bitmap.getHeight() - AppConfig.statusBarHeight);
				}
				// A copy is made because the drawing cache belongs to the view. It becomes invalid
				// once the cache is turned off below.
				cropBitmap = Bitmap
						.createBitmap(isHang ? cropBitmap : view.getDrawingCache());
			}
			view.setDrawingCacheEnabled(false);

			contextMenuView.showPreview(cropBitmap, true);
		} catch (OutOfMemoryError e) {
			if (AppConfig.debugEnabled)
				e.printStackTrace();
		} catch (Exception e) {
			if (AppConfig.debugEnabled)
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

		if (overlayView2 != null) {
			overlayView2.setLayoutParams(FloatingContainer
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
        if (homePagerView == null || homePagerView.getParent() == null || mBottomBar == null) {
            return;
        }

        if (isNightMode) {
            mBottomBar.bringContentToFront();
        } else {
            mBottomBar.bringAllToFront();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) homePagerView.getLayoutParams();
        if (params != null) {
            // In night mode the home pager reaches the bottom edge. Otherwise it keeps a margin of
            // ExpandableView.bottomBarHeight for the bottom bar.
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
        mBottomBar.setDownloadButtonBitmap(icon, isSameOrigin);
    }

    @Override
    public ContentResolver getContentResolver() {
    	// Resolver calls go through the application context rather than this activity.
    	return getApplicationContext().getContentResolver();
    }

    public ExpandableView getBottomBar() {	
    	return mBottomBar;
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
            // With a weather header, the weather background is used only while the header bottom
            // lies below the URL bar height. Without a header, it is always used on the first home
            // screen.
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
        // Any failure while checking the install state is ignored, and the toggle icon keeps its
        // previous state.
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
                                    // urlSchema is non-empty on this path, so url is passed on
                                    // unchanged.
                                    openUrl(TextUtils.isEmpty(urlSchema) ? "http://" + url : url, true, false, false, 0);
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
   	 // The message goes through the main-looper handler, so it is handled on the UI thread
   	 // whatever thread posts it.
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
        // Over that time the popup moves down 150 dp, shrinks to nothing around its centre and
        // fades out.
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, 150*AppConfig.density);
        translateAnimation.setDuration(1000);
        Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        // The set shares one accelerate interpolator across its children. Setting the set's
        // duration to 400 ms overrides each child's 1000 ms.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(AnimationUtils.loadInterpolator(
                BrowserActivity.this, android.R.anim.accelerate_interpolator));
        animationSet.setDuration(400);

        // View.setAlpha exists only from HONEYCOMB on. Older versions fall back to setViewAlpha.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            backgroundImg.setAlpha((float)(isNightMode ? 0.5 : 0.6));
        }else{
            setViewAlpha(backgroundImg, isNightMode ? 0.5f : 0.6f);
        }
        // In landscape the panel is a 180 dp strip pinned to the bottom, with a 45 dp close button
        // at its top right.
        if(DeviceUtils.isLandscapeLayout(BrowserActivity.this)){
            FrameLayout.LayoutParams mTipParms = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int)(180*AppConfig.density));
            mTipParms.gravity = Gravity.BOTTOM;
            mPopupLay.setLayoutParams(mTipParms);
            android.widget.RelativeLayout.LayoutParams imgParams = new android.widget.RelativeLayout.LayoutParams(
                    (int)(45*AppConfig.density),(int)(45*AppConfig.density));
            imgParams.setMargins(0, (int)(0*AppConfig.density), (int)(0*AppConfig.density), 0);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeImgView.setLayoutParams(imgParams);
            tipImg.setPadding((int)(10*AppConfig.density), 0, (int)(10*AppConfig.density), 0);
            android.widget.RelativeLayout.LayoutParams textViewParams = new android.widget.RelativeLayout.LayoutParams(
                    (int)(80*AppConfig.density),(int)(33*AppConfig.density));
            textViewParams.addRule(RelativeLayout.BELOW,R.id.first_launch_close_details_img);
            bottomTextView.setLayoutParams(textViewParams);
            bottomTextView.setGravity(Gravity.CENTER);
        }
        popupWindow = new PopupWindow(mPopupWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The popup takes no focus, so key events stay with the activity, but it still receives
        // touches, including those outside it.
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
        		: marginTop * AppConfig.density);
        tempPopupWindow.showAtLocation(parent, Gravity.CENTER, pos[0], pos[1] - middleWindowHeight);
        popupWindow.update();
    }
    
    private void showSecondGuideIfNeeded() {
        int openTime = BrowserSettings.getInstance().getOpenCount();
        CrashLogger.debug("BrowserActivity", "openTime: " + openTime);
        CrashLogger.debug("BrowserActivity","getmCurrNetworkType: " + CaptchaManager.getInstance().getNetworkType());
        // The first six calls only count up. Starting from 0, the seventh call is the first that
        // can show the guide. After showing it, the count is set to 7, which still satisfies this
        // check.
        if(openTime < 6) {
            BrowserSettings.getInstance().setOpenCount(openTime + 1);
            return;
        }

        if(CaptchaManager.getInstance().isAvailable() 
                && TextUtils.isEmpty(BrowserSettings.getInstance().getAccountId()) 
                && FreeTrafficManager.isFreeEnabled()) {
            StatisticsManager.getInstance().reportEvent(this, "mfms_secendguide_show");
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
        // A zero-length animation with fillAfter holds the given alpha on the view after it ends.
        // This is used where setAlpha is not available.
        AlphaAnimation animation = new AlphaAnimation(alp, alp);
        animation.setDuration(0);
        animation.setFillAfter(true);
        btn.startAnimation(animation);
    }
    
    public void showFreeRunOffDialog(){        
        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitle(R.string.above_browser_free_exit_title);
        dialog.setMessageRes(R.string.above_browser_free_exit_message);
        dialog.setNegativeButton(R.string.free_streaming_small_on_btn_text_know, new DismissClickListener2(this));
        dialog.show();
        if(addressBar != null){
            addressBar.updateRefreshIcon(2);
        }
        CrashLogger.debug("BrowserActivity","show free run off dialog");
    }
    
    public void showTipWindow(String text,String url, String hostUrl,int style){
        View parent = mBottomBar;
        ThemeManager.getInstance().isNightMode();

        View mBubbleView = LayoutInflater.from(this).inflate(R.layout.pcenter_bar_tip_custom_view, null);
        TextView tipTv = (TextView)mBubbleView.findViewById(R.id.pcter_tiptv);
        if(!TextUtils.isEmpty(text)){
            tipTv.setText(text);
        }
        // The bubble is 60 dp high and as wide as its text.
        PopupWindow mPopupWindow = new PopupWindow(mBubbleView,LayoutParams.WRAP_CONTENT,(int) (60*AppConfig.density));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // A non-null background lets the popup close on outside touches and on the back key across
        // platform versions.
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
                pos[1] + (int) (10 * AppConfig.density));
        tempPopupWindow.setFocusable(true);
        tempPopupWindow.update();
        // This Handler binds to the calling thread's looper. The bubble closes by itself after
        // 3000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new PopupDismissRunnable(this, tempPopupWindow),
                3000);
    }

}
