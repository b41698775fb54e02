/*
 * Browser address bar that shows the current URL, a lock icon that can spin, a scan/refresh/stop
 * button, a night-mode toggle, a load progress bar and a badge with a pop-up tip for the
 * free-traffic feature. The constructor inflates the layout, finds the children and builds the
 * pressed/normal icons. When the feature is supported, it also sets up the badge animations and
 * the starting tip type. As pages load, callers drive the bar through updateVerifyStatus,
 * updateRefreshIcon and updateForUrl; the last two feed freeTipType into updateFreeTip, which
 * shows or hides the badge and stores the type in the badge's tag so a repeat call does not replay
 * the bounce. showFreeTip adds the tip to the activity's main layout and animateTipIn grows it out
 * of the badge, saving the rectangle and scale that hideFreeTip later animates back to. Theme
 * changes arrive through ThemeModeListener and recolour the bar, the badge and any open tip.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.freetraffic.models.FreeRestTrafficModel;
import com.qihoo.browser.view.RotateProgress;
import com.qihoo.browser.view.UrlProgressBar;
import com.qihoo.volley.net.NetClient;

import java.util.HashMap;
import java.util.HashSet;
import com.qihoo.browser.R;

public class UrlBarView extends FrameLayout implements ThemeModeListener {
	/**
	 * Both defaults are in pixels and are computed once, from SystemInfo.density, when the class is
	 * first loaded.
	 */
	public static final int DEFAULT_UP_DISTANCE = (int) (46F * SystemInfo.density);
	/**
	 * At density 1.5, for example, this is 75 pixels and DEFAULT_UP_DISTANCE is 69.
	 */
	public static final int DEFAULT_HEIGHT = (int) (50F * SystemInfo.density);

	/**
	 * Static, so every instance shares it: onLayout writes it from whichever bar was laid out
	 * last, and it stays 0 until the first layout, when getUrlBarHeight falls back to
	 * DEFAULT_HEIGHT.
	 */
	private static int cachedUrlBarHeight;
	/**
	 * Container height minus progress bar height, set in onLayout; while still 0,
	 * getUrlBarUpDistance returns DEFAULT_UP_DISTANCE instead.
	 */
	private int upDistance;
	Context context;
	private Resources resources;

	private StateListDrawable dayIconDrawable;
	private StateListDrawable nightIconDrawable;
	private Drawable defaultIcon;

	private Drawable errorIcon;
	private Drawable errorBackground;

	private StateListDrawable typeTwoDayIcon;
	private StateListDrawable typeTwoNightIcon;

	private StateListDrawable typeThreeDayIcon;
	private StateListDrawable typeThreeNightIcon;

	/**
	 * Selects the badge colour (6 is blue, every other type orange), the tip text and the
	 * analytics events. It is written by initFreeState, setmFreeTipType and updateForUrl, and
	 * stays at Java's default 0 when the feature is unsupported.
	 */
	int freeTipType;
	FreeRestTrafficModel restTrafficModel;
	/**
	 * Root domains that have already bounced the badge for types 30 to 32; null unless
	 * initFreeState ran, which updateFreeTip checks.
	 */
	private HashSet<String> shownUrls;
	/**
	 * Seeded with false for ten types by initFreeTipTypes; afterwards this class reads only key 14
	 * and writes only types 14 and 30 to 32.
	 */
	HashMap<Integer, Boolean> shownTipTypes;
	/**
	 * Replaced on every showFreeTip call; being non-null does not mean the tip is on screen, which
	 * is why isFreeTipShown also checks isShown.
	 */
	View freeTipView;

	private BackgroundChangeListener backgroundListener;
	LinearLayout container;
	private LinearLayout backgroundContainer;
	private RotateProgress rotateProgress;
	private TextView urlText;
	private UrlProgressBar progressBar;
	ImageView freeTipBadge;

	/**
	 * Loaded fresh on every animateHideUrlBar call, so no earlier run's duration or listener
	 * carries over.
	 */
	Animation hideAnimation;

	private Drawable verifiedIcon;
	private Drawable unverifiedIcon;

	/**
	 * The tip's enter or exit AnimatorSet; it is cancelled before a new one starts and is paused
	 * and resumed with the screen on API 19 and later.
	 */
	Animator tipAnimator;
	/**
	 * Badge width divided by tip width, computed in animateTipIn; the exit animation shrinks the
	 * tip back to this scale.
	 */
	private float tipScale;
	Animation bounceInAnimation;
	Animation bounceOutAnimation;
	Animation pulseAnimation;

	ImageView refreshIcon;
	private ImageView nightModeIcon;

	ActionListener actionListener;
	/**
	 * Milliseconds used by both the tip's enter and exit animations.
	 */
	private final int animDuration;
	/**
	 * Global rectangle of the badge at the moment the tip animated in; hideFreeTip moves the tip
	 * back to its top-left corner.
	 */
	private Rect startRect;
	private Rect scratchRect;
	/**
	 * Set true by showLock and false by hideLock(false); hideLock(true) leaves it alone, so a
	 * later applyLockState(true) can bring the lock back.
	 */
	private boolean lockVisible;
	/**
	 * Last index passed with a non-empty URL to updateVerifyStatus; a positive value makes
	 * updateRefreshIcon attach trafficClickListener to the lock for types 2 and 3.
	 */
	private int verifyType;
	/**
	 * Last type given to updateRefreshIcon; an incoming 0 reuses it, and it starts at 1.
	 */
	private int refreshType;
	/**
	 * Alpha from 0 to 255, applied only to the day-mode URL background; 150 gives about 59%
	 * opacity (150 / 255).
	 */
	private int nightAlpha;

	/**
	 * Each listener is created once in the constructor and is handed this view.
	 */
	private View.OnClickListener verifyClickListener, refreshClickListener, nightClickListener,
			badgeClickListener, trafficClickListener, tipButtonClickListener;

	/**
	 * Fields and listeners are assigned before inflate and initViews because initViews calls
	 * applyLockState and bindClickListeners, which read lockVisible and the listener fields, and
	 * it needs resources to load drawables.
	 */
	public UrlBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		animDuration = 400;
		startRect = new Rect();
		scratchRect = new Rect();
		lockVisible = true;
		verifyType = 0;
		refreshType = 1;
		nightAlpha = 150;
		verifyClickListener = new SafeShieldClickListener(this);
		refreshClickListener = new RefreshClickListener(this);
		nightClickListener = new NightModeClickListener(this);
		badgeClickListener =new BadgeClickListener(this);
		trafficClickListener = new UrlBarClickListener(this);
		tipButtonClickListener = new FreeTipClickListener(this);
		this.context = context;
		resources = context.getResources();
		// Passing this as the root attaches the inflated layout as children of this frame, so the
		// findViewById calls in initViews can find them.
		inflate(context, R.layout.url_bar_anim, this);
		initViews();
		// Without the feature, shownUrls and shownTipTypes stay null and freeTipType stays 0.
		if (FreeTrafficManager.isFreeFeatureSupported()) {
			initFreeState();
		}
	}

	public UrlBarView(Context context) {
		this(context, null);
	}

	private void initViews() {
		container = (LinearLayout) findViewById(R.id.urlbar_center_layout);
		backgroundContainer = (LinearLayout) findViewById(R.id.url_bar_root);
		rotateProgress = (RotateProgress) findViewById(R.id.ximg_security_lock);
		urlText = (TextView) findViewById(R.id.address_url);
		refreshIcon = (ImageView) findViewById(R.id.btn_refresh_urlbar);
		nightModeIcon = (ImageView) findViewById(R.id.btn_night_mode);
		freeTipBadge = (ImageView) findViewById(R.id.btn_free_badge);
		verifiedIcon = resources.getDrawable(R.drawable.btn_urlbar_verified);
		unverifiedIcon = resources.getDrawable(R.drawable.btn_urlbar_unverified);
		dayIconDrawable = new StateListDrawable();
		nightIconDrawable = new StateListDrawable();
		// The pressed state must be added before the empty state set, because a StateListDrawable
		// uses the first entry that matches and an empty set matches every state.
		dayIconDrawable.addState(new int[] { android.R.attr.state_pressed },
				resources.getDrawable(R.drawable.btn_scan));
		dayIconDrawable.addState(new int[0], resources.getDrawable(R.drawable.btn_scan_off));
		nightIconDrawable.addState(new int[] { android.R.attr.state_pressed },
				resources.getDrawable(R.drawable.nt_btn_scan));
		nightIconDrawable.addState(new int[0], resources.getDrawable(R.drawable.nt_btn_scan_off));
		defaultIcon = resources.getDrawable(R.drawable.btn_url_bar_search_icon);
		errorIcon = resources.getDrawable(R.drawable.ximg_security_stop);
		errorBackground = resources.getDrawable(R.drawable.ximg_security_stop_bg);
		typeTwoDayIcon = new StateListDrawable();
		typeTwoNightIcon = new StateListDrawable();
		typeTwoDayIcon.addState(new int[] { android.R.attr.state_pressed },
				resources.getDrawable(R.drawable.btn_urlbar_refresh_on));
		typeTwoDayIcon
				.addState(new int[0], resources.getDrawable(R.drawable.btn_urlbar_refresh));
		typeTwoNightIcon.addState(new int[] { android.R.attr.state_pressed },
				resources.getDrawable(R.drawable.nt_btn_stop_on));
		typeTwoNightIcon.addState(new int[0], resources.getDrawable(R.drawable.nt_btn_stop_off));
		typeThreeDayIcon = new StateListDrawable();
		typeThreeNightIcon = new StateListDrawable();
		typeThreeDayIcon.addState(new int[] { android.R.attr.state_pressed },
				resources.getDrawable(R.drawable.btn_urlbar_stop_on));
		typeThreeDayIcon.addState(new int[0],
				resources.getDrawable(R.drawable.btn_urlbar_stop));
		typeThreeNightIcon.addState(new int[] { android.R.attr.state_pressed },
				resources.getDrawable(R.drawable.nt_btn_refresh_on));
		typeThreeNightIcon.addState(new int[0],
				resources.getDrawable(R.drawable.nt_btn_refresh_off));
		// The badge animations are used only by the free-traffic code, so they are created only
		// when that feature exists.
		if (FreeTrafficManager.isFreeFeatureSupported()) {
			initAnimations();
		}
		((RelativeLayout) findViewById(R.id.content_root))
				.setBackgroundColor(resources.getColor(android.R.color.transparent));
		progressBar = (UrlProgressBar) findViewById(R.id.url_progress);
		// The bar stays hidden until setProgress or setProgressImmediate shows it.
		setProgressBarVisibility(false);
		// lockVisible is still true here, so this shows the lock.
		applyLockState(true);
		bindClickListeners();
		ThemeManager themeManager = ThemeManager.getInstance();
		// After registering for later changes, the current mode is applied directly so the first
		// draw already matches it.
		themeManager.addListener(this, false);
		applyThemeMode(themeManager.isNightMode());
	}

	private void initAnimations() {
		// Pivot type 1 is Animation.RELATIVE_TO_SELF, so the 0.5 pivots scale the badge about its
		// own centre, growing it from 0 to full size over one second.
		bounceInAnimation = new ScaleAnimation(0F, 1F, 0F, 1F, 1, 0.5F, 1, 0.5F);
		bounceInAnimation.setDuration(1000L);
		bounceInAnimation.setInterpolator(AnimationUtils.loadInterpolator(context,
				android.R.anim.bounce_interpolator));
		bounceInAnimation.setAnimationListener(new UrlBarAnimationListener(this));
		bounceOutAnimation = new ScaleAnimation(1F, 0F, 1F, 0F, 1, 0.5F, 1, 0.5F);
		bounceOutAnimation.setDuration(1000L);
		bounceOutAnimation.setInterpolator(AnimationUtils.loadInterpolator(context,
				android.R.anim.bounce_interpolator));
		// REVERSE with one repeat plays 1 to 1.2 and then 1.2 back to 1, about 200 ms in all.
		pulseAnimation = new ScaleAnimation(1F, 1.2F, 1F, 1.2F, 1, 0.5F, 1, 0.5F);
		pulseAnimation.setDuration(100L);
		pulseAnimation.setInterpolator(context, android.R.anim.accelerate_interpolator);
		pulseAnimation.setRepeatMode(Animation.REVERSE);
		pulseAnimation.setRepeatCount(1);
	}

	/**
	 * Starts from type 6 and changes it to 0 when the feature is not available or to 5 when the
	 * SIM does not match; otherwise 6 stays. Type 0 later makes updateFreeTip hide the badge and
	 * showFreeTip return early.
	 */
	private void initFreeState() {
		CrashLogger.debug("NewUrlBar", "---init free state-----");
		shownUrls = new HashSet<String>();
		initFreeTipTypes();
		freeTipType = 6;
		CrashLogger.debug("NewUrlBar", "free rule is OK  ? "
				+ (FreeTrafficManager.isFreeEnabled() ? "yes" : "no"));
		// Only whether the values are present is logged, never the values themselves
		CrashLogger.debug("NewUrlBar", "BrowserSettings.getInstance().getFreeBindUserToken() : "
				+ (BrowserSettings.getInstance().getFreeBindUserToken() != null ? "<set>" : "<null>"));
		CrashLogger.debug("NewUrlBar", "BrowserSettings.getInstance().getFreePhoneIMSI() : "
				+ (BrowserSettings.getInstance().getFreePhoneIMSI() != null ? "<set>" : "<null>"));
		CrashLogger.debug("NewUrlBar", "isFreeUserPhoneBinded : "
				+ AppState.isFreeUserPhoneBinded());
		if (!FreeTrafficManager.isFreeAvailable()) {
			CrashLogger.debug("NewUrlBar", "mfree state is closed");
			freeTipType = 0;
		} else if (!AppState.isFreeSimMatched()) {
			CrashLogger.debug("NewUrlBar", "mfree state is no matching");
			freeTipType = 5;
		} else {
			CrashLogger.debug("NewUrlBar", "mFreeType:" + freeTipType);
		}
	}

	/**
	 * The raw HashMap is fine here because only Integer keys and Boolean values are put in.
	 */
	private void initFreeTipTypes() {
		shownTipTypes = new HashMap();
		shownTipTypes.put(30, false);
		shownTipTypes.put(32, false);
		shownTipTypes.put(31, false);
		shownTipTypes.put(8, false);
		shownTipTypes.put(9, false);
		shownTipTypes.put(7, false);
		shownTipTypes.put(4, false);
		shownTipTypes.put(5, false);
		shownTipTypes.put(13, false);
		shownTipTypes.put(14, false);
	}

	/**
	 * Only stores the type; the badge does not change until updateFreeTip next runs.
	 */
	public void setmFreeTipType(int type) {
		freeTipType = type;
		CrashLogger.debug("NewUrlBar", "free type is " + type);
	}

	public void updateForUrl(String url) {
		// The type comes from FreeSensorManager for this URL, then updateFreeTip shows or hides
		// the badge for it.
		freeTipType = FreeSensorManager.getInstance(context).getFreeTipType(url);
		updateFreeTip(url);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// progressBar and container are both found in initViews, so one null check covers both;
		// the cached height is refreshed on every layout pass.
		if (progressBar != null) {
			cachedUrlBarHeight = getHeight();
			upDistance = container.getHeight() - progressBar.getHeight();
		}
	}

	public static int getUrlBarHeight() {
		return cachedUrlBarHeight <= 0 ? DEFAULT_HEIGHT : cachedUrlBarHeight;
	}

	public int getUrlBarUpDistance() {
		return upDistance <= 0 ? DEFAULT_UP_DISTANCE : upDistance;
	}

	/**
	 * True restores whatever lockVisible says; false slides the lock away through hideLock(true),
	 * which does not clear lockVisible.
	 */
	private void applyLockState(boolean lock) {
		if (lock) {
			if (lockVisible)
				showLock();
			else
				hideLock(false);
		} else {
			hideLock(true);
		}
	}

	public void hideLock(boolean animate) {
		// Translation exists only from API 11. Both the lock and the URL text shift by the lock's
		// width plus 2 dp; for example, a lock 48 px wide at density 2 gives 52 px. Older versions
		// zero the lock's left margin instead.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			rotateProgress.setTranslationX((float) rotateProgress.getWidth()
					+ SystemInfo.density * 2.0F);
			urlText.setTranslationX((float) rotateProgress.getWidth()
					+ SystemInfo.density * 2.0F);
		} else {
			((android.widget.LinearLayout.LayoutParams) rotateProgress.getLayoutParams()).leftMargin = 0;
			rotateProgress.requestLayout();
		}
		// Only the non-animated path records the lock as hidden and refreshes the night-mode icon.
		if (!animate) {
			lockVisible = false;
			refreshThemeIcon();
		}
	}

	/**
	 * Undoes hideLock: it clears the translation on API 11 and later, or restores the lock_margin
	 * dimension as the left margin on older versions.
	 */
	public void showLock() {
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			rotateProgress.setTranslationX(0.0F);
			urlText.setTranslationX(0.0F);
		} else {
			((android.widget.LinearLayout.LayoutParams) rotateProgress.getLayoutParams()).leftMargin = (int) getResources()
					.getDimension(R.dimen.lock_margin);
			rotateProgress.requestLayout();
		}
		lockVisible = true;
		refreshThemeIcon();
	}

	/**
	 * Value is a horizontal drag offset. A lock 80 px wide gives these results: value 5 or -10
	 * (under 20) shows the lock, -70 (over 60) hides it, and -40 moves both views by 40 so they
	 * follow the finger.
	 */
	public void onLockDrag(float value) {
		if (value > 0F || (double) (-value) < (double) rotateProgress.getWidth() * 0.25D)
			showLock();
		else if (-value > (float) rotateProgress.getWidth() * 0.75F)
			hideLock(false);
		else
			setLockTranslation(-value);
	}

	private void setLockTranslation(float value) {
		// Below API 11 there is no translationX, so a partial drag does not move anything.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			rotateProgress.setTranslationX(value);
			urlText.setTranslationX(value);
		}
	}

	/**
	 * Picks the night-mode button image from ThemeManager's current mode; it does nothing before
	 * initViews has found the button.
	 */
	public void refreshThemeIcon() {
		if (nightModeIcon == null)
			return;
		if (AppGlobals.currentActivity != null && AppGlobals.currentActivity.hideKeyboard())
			;
		boolean isNightMode = ThemeManager.getInstance().isNightMode();
		nightModeIcon.setImageResource(isNightMode ? R.drawable.ximg_icon_finesse_onoff
				: R.drawable.ximg_icon_finesse);
	}

	/** Mode 1 (a search result page) hides the lock; mode 0 shows it again if lockVisible holds. */
	public void setMode(int mode) {
		applyLockState(mode == 0);
	}

	/**
	 * True removes the button from layout with GONE rather than just hiding it.
	 */
	public void setNightIconVisibility(boolean hidden) {
		if (nightModeIcon != null)
			nightModeIcon.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	/**
	 * The alpha is set on the drawable before it is attached; a null background clears it. The
	 * listener is told of the change with -1 as its second argument.
	 */
	public void setBackgroundWithAlpha(Drawable background, int alpha) {
		if (background != null)
			background.setAlpha(alpha);
		// setBackground exists only from API 16, so older versions use the deprecated
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= 16)
			setBackground(background);
		else
			setBackgroundDrawable(background);
		if (backgroundListener != null)
			backgroundListener.onBackgroundChanged(background, -1);
	}

	public BackgroundChangeListener getOnBackgroundChangedListener() {
		return backgroundListener;
	}

	/**
	 * Holds a single listener; a new call replaces the old one.
	 */
	public void setOnBackgroundChangedListener(BackgroundChangeListener listener) {
		backgroundListener = listener;
	}

	/**
	 * Empty URLs show as blank text, and longer ones are cut to their first 50 characters; an
	 * 80-character URL shows characters 0 to 49.
	 */
	public void setShowUrl(String value) {
		if (StringUtils.isEmptyUrl(value))
			value = "";
		String urlText = value.length() > 50 ? value.substring(0, 50) : value;
		this.urlText.setText(urlText);
	}

	/** Acts as a tap on the address text (the main screen's "edit address" action). */
	public void performTextClick() {
		urlText.performClick();
	}

	/** The free-tip animation stops while the main screen is paused. */
	public void pauseAnimation() {
		// Animator.pause and resume exist only from API 19; on older versions the tip animation
		// keeps running.
		if (android.os.Build.VERSION.SDK_INT >= 19 && tipAnimator != null && tipAnimator.isRunning()) {
			tipAnimator.pause();
		}
	}

	public void resumeAnimation() {
		// Resumes only an animator that is actually paused, so it does not restart a finished or
		// cancelled one.
		if (android.os.Build.VERSION.SDK_INT >= 19 && tipAnimator != null && tipAnimator.isPaused()) {
			tipAnimator.resume();
		}
	}

	private boolean isRotateRunning() {
		return rotateProgress.isRotating();
	}

	/**
	 * Rotation is stopped only when a background (the error ring) is set, then the background is
	 * cleared. With no network connection the unverified icon is shown whatever the index;
	 * otherwise a positive index shows the verified icon.
	 */
	public void updateSecurityIcon(int index) {
		if (rotateProgress.getBackground() != null)
			rotateProgress.stopRotation();
		rotateProgress.setBackgroundDrawable(null);
		if (!ApnUtils.isAnyNetworkConnected(getContext()))
			rotateProgress.setImageDrawable(unverifiedIcon);
		else if (index > 0)
			rotateProgress.setImageDrawable(verifiedIcon);
		else
			rotateProgress.setImageDrawable(unverifiedIcon);
	}

	public void updateVerifyStatus(int index, int flags, String url) {
		CrashLogger.debug("updateUrlVerifyStatus",
				"verifyType=" + index + ";url=" + url);
		boolean isNightMode = ThemeManager.getInstance().isNightMode();
		// An empty URL resets the lock to the search icon and the verify click listener, and
		// leaves verifyType unchanged.
		if (StringUtils.isEmptyUrl(url)) {
			if (rotateProgress.getBackground() != null)
				rotateProgress.stopRotation();
			rotateProgress.setBackgroundDrawable(null);
			if (defaultIcon != null)
				rotateProgress.setImageDrawable(defaultIcon);
			else
				rotateProgress.setImageResource(R.drawable.btn_url_bar_search_icon);
			rotateProgress.setOnClickListener(verifyClickListener);
		} else {
			verifyType = index;
			// -100 shows the error icon on its ring background and starts the rotation after 40
			// ms; if it is already spinning, it is stopped first so the spin restarts.
			if (index == -100) {
				if (errorIcon != null)
					rotateProgress.setImageDrawable(errorIcon);
				else
					rotateProgress.setImageResource(R.drawable.ximg_security_stop);
				if (errorBackground != null)
					rotateProgress.setBackgroundDrawable(errorBackground);
				else
					rotateProgress.setBackgroundResource(R.drawable.ximg_security_stop_bg);
				if (isRotateRunning()) {
					rotateProgress.stopRotation();
					rotateProgress.startRotationWithDelay(40L);
				} else {
					rotateProgress.startRotationWithDelay(40L);
				}
			} else {
				// Any other index behaves like updateSecurityIcon except that the network state is
				// not checked.
				if (rotateProgress.getBackground() != null)
					rotateProgress.stopRotation();
				rotateProgress.setBackgroundDrawable(null);
				if (index > 0)
					rotateProgress.setImageDrawable(verifiedIcon);
				else
					rotateProgress.setImageDrawable(unverifiedIcon);
			}
		}
	}

	public void updateRefreshIcon(int index) {
		OnClickListener onclicklistener = null;

		// Type 0 keeps the previous type, so callers can refresh the icons without knowing the
		// current one.
		if (index == 0) {
			index = refreshType;
			CrashLogger.debug("NewUrlBar",
					"updateBarCodeAndRefreshStatus type == TYPE_UNKNOWN ;mCurRefreshOrBarcodeType = "
							+ refreshType);
		}

		// The type is stored before the null check, and only types 1, 2 and 3 change the icons;
		// any other value only hides the lock.
		refreshType = index;
		if (refreshIcon == null)
			return;

		// The lock is restored only for type 1; types 2 and 3 slide it away through
		// applyLockState(false).
		applyLockState(index == 1);
		boolean isNightMode = ThemeManager.getInstance().isNightMode();

		// Type 1: the badge is hidden, the scan icon is chosen for the current theme and shown
		// only when the device has a camera, and the lock goes back to the search icon with the
		// verify listener.
		if (index == 1) {

			freeTipBadge.setVisibility(View.GONE);
			boolean isHasCamera = ShareUtil2.hasCamera(context);
			if (isNightMode)
				if (nightIconDrawable != null)
					refreshIcon.setImageDrawable(nightIconDrawable);
				else
					refreshIcon.setImageResource(R.drawable.ximg_icon_farsight);
			else
			if (dayIconDrawable != null)
				refreshIcon.setImageDrawable(dayIconDrawable);
			else
				refreshIcon.setImageResource(R.drawable.ximg_icon_farsight_bright);

			refreshIcon.setScaleType(ImageView.ScaleType.CENTER);
			refreshIcon.setTag(Integer.valueOf(1));
			refreshIcon.setVisibility(!isHasCamera ? View.GONE : View.VISIBLE);
			rotateProgress.setOnClickListener(verifyClickListener);
			if (rotateProgress != null && rotateProgress.getBackground() != null)
				rotateProgress.stopRotation();
			rotateProgress.setBackgroundDrawable(null);
			if (defaultIcon != null)
				rotateProgress.setImageDrawable(defaultIcon);
			else
				rotateProgress.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_url_bar_search_icon));
		} else if (index == 2) {

			// Without the feature, type 2 shows the refresh icon and tags it 2. With the feature,
			// the badge is updated for the current tab's URL instead; for a non-empty URL
			// updateFreeTip hides the refresh icon.
			if (!FreeTrafficManager.isFreeFeatureSupported()) {
				if (isNightMode)
					if (typeTwoNightIcon != null)
						refreshIcon.setImageDrawable(typeTwoNightIcon);
					else
						refreshIcon.setImageResource(R.drawable.nt_btn_reflush);
				else
				if (typeTwoDayIcon != null)
					refreshIcon.setImageDrawable(typeTwoDayIcon);
				else
					refreshIcon.setImageResource(R.drawable.btn_refresh);
				refreshIcon.setVisibility(View.VISIBLE);
				refreshIcon.setTag(Integer.valueOf(2));
			} else if (AppGlobals.currentActivity != null
					&& AppGlobals.currentActivity.getCurrentTab() != null)
				updateForUrl(AppGlobals.currentActivity.getCurrentTab().getCurrentUrl());

			// The lock becomes clickable only for pages whose last verify index was positive; null
			// removes any earlier click listener.
			if (verifyType > 0)
				onclicklistener = trafficClickListener;
			else
				onclicklistener = null;
			rotateProgress.setOnClickListener(onclicklistener);
		} else if (index == 3) {
			// Type 3 shows the stop icon without the feature. With it, the button is hidden and
			// any visible tip is closed.
			if (!FreeTrafficManager.isFreeFeatureSupported()) {
				if (isNightMode) {
					if (typeThreeNightIcon != null)
						refreshIcon.setImageDrawable(typeThreeNightIcon);
					else
						refreshIcon.setImageResource(R.drawable.nt_btn_stop);
				} else {
					if (typeThreeDayIcon != null)
						refreshIcon.setImageDrawable(typeThreeDayIcon);
					else
						refreshIcon.setImageResource(R.drawable.btn_stop);
				}
				refreshIcon.setVisibility(View.VISIBLE);
				refreshIcon.setTag(Integer.valueOf(3));
			} else {
				refreshIcon.setVisibility(View.GONE);
				if (freeTipView != null && freeTipView.isShown())
					hideFreeTip();
			}
			if (verifyType > 0)
				onclicklistener = trafficClickListener;
			else
				onclicklistener = null;
			rotateProgress.setOnClickListener(onclicklistener);
		}

	}

	/**
	 * The URL text gets a fresh SearchClickListener; the badge gets a listener only when the
	 * feature exists.
	 */
	private void bindClickListeners() {
		rotateProgress.setOnClickListener(verifyClickListener);
		urlText.setOnClickListener(new SearchClickListener(this));
		refreshIcon.setOnClickListener(refreshClickListener);
		nightModeIcon.setOnClickListener(nightClickListener);
		if (FreeTrafficManager.isFreeFeatureSupported())
			freeTipBadge.setOnClickListener(badgeClickListener);
	}

	public void setActionListener(ActionListener listener) {
		actionListener = listener;
	}

	public UrlProgressBar getProgressBar() {
		return progressBar;
	}

	public void slowProgress() {
		if (progressBar != null)
			progressBar.setSpeed(0.5F);
	}

	public void setProgressBarVisibility(boolean value) {
		if (progressBar != null)
			setProgressBarVisibility(value ? 0 : 8);
	}

	public void setProgressBarVisibility(int value) {
		if (progressBar != null)
			progressBar.setVisibility(value);
	}

	public void finishProgress() {
		if (progressBar != null)
			UrlProgressBar.finishFromHandler(progressBar);
	}

	public void setProgress(int progress) {
		if (progressBar != null) {
			// The bar is shown and brought to the front of this FrameLayout's children so it draws
			// over the other layers before the new value is applied.
			progressBar.setBackgroundColor(getResources().getColor(R.color.urlbar_bg_whitening));
			setProgressBarVisibility(true);
			bringChildToFront(progressBar);
			progressBar.setProgress(progress);
		}
	}

	/**
	 * Same as setProgress but leaves the background colour untouched and calls the bar's immediate
	 * setter.
	 */
	public void setProgressImmediate(int value) {
		if (progressBar != null) {
			setProgressBarVisibility(true);
			bringChildToFront(progressBar);
			progressBar.setProgressImmediate(value);
		}
	}

	public void startProgress() {
		if (progressBar != null)
			progressBar.resume();
	}

	public void stopProgress() {
		if (progressBar != null)
			progressBar.pause();
	}

	/**
	 * With no progress bar the bar counts as idle.
	 */
	public boolean isProgressIdle() {
		return progressBar != null ? progressBar.isComplete() : true;
	}

	/**
	 * The progress bar is made visible and aligned to the top while the container animates out;
	 * showUrlBarAnimated aligns it to the bottom instead.
	 */
	public void hideUrlBarAnimated(boolean animated) {
		if (progressBar != null) {
			setProgressBarVisibility(true);
			animateHideUrlBar(animated);
			progressBar.alignTop();
		}
	}

	public void showUrlBarAnimated(boolean animated) {
		if (progressBar != null) {
			setProgressBarVisibility(true);
			animateShowUrlBar(animated);
			progressBar.alignBottom();
		}
	}

	public void animateHideUrlBar(boolean animated) {
		CrashLogger.debug("NewUrlBar", "animHideUrlBar=========");
		hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_urlbar);
		// setFillAfter keeps the final frame after the animation ends; a duration of 0 jumps
		// straight to that frame when no animation is wanted.
		hideAnimation.setFillAfter(true);
		if (!animated)
			hideAnimation.setDuration(0L);
		hideAnimation
				.setAnimationListener(new UrlBarHideAnimationListener(this));
		container.startAnimation(hideAnimation);
	}

	public void animateShowUrlBar(boolean animated) {
		CrashLogger.debug("NewUrlBar", "animShowUrlBar=========");
		boolean fillAfter=true;
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_urlbar);
		animation.setFillAfter(fillAfter);
		if (!animated)
			animation.setDuration(0L);
		animation.setAnimationListener(new ShowAnimationListener(this));
		// Made VISIBLE before the animation starts, because a GONE view is not drawn and the
		// animation would not be seen.
		container.setVisibility(View.VISIBLE);
		container.startAnimation(animation);
	}

	public int getUrlBarVisibility() {
		// Reports GONE (8) when there is no container.
		return container != null ? container.getVisibility() : 8;
	}

	@Override
	public void onThemeModeChanged(boolean isNightMode, int themeId, String colorId) {
		// context must be a BrowserActivity; a failed cast or any other exception is only logged,
		// and then applyThemeMode is skipped as well.
		try {
			((BrowserActivity) context).applyTheme();
			applyThemeMode(isNightMode);
		} catch (Exception exception) {
			CrashLogger.error("NewUrlBar", exception.getMessage());
		}
	}

	/**
	 * Recolours the URL text, swaps the URL background (only the day one gets nightAlpha), updates
	 * the night-mode icon, recolours an open tip and sets the badge colour by type. Any exception
	 * is logged, and the remaining steps are skipped.
	 */
	private void applyThemeMode(boolean requestNightMode) {
		try {
			int color = urlText.getResources().getColor(
					requestNightMode ? R.color.night_mode_font_color
							: R.color.day_mode_font_color);
			urlText.setTextColor(color);
			Drawable currentUrlBackgroundDrawable = requestNightMode ? resources
					.getDrawable(R.drawable.ximg_bg_frame) : resources
					.getDrawable(R.drawable.ximg_input_bg);
			if (!requestNightMode)
				currentUrlBackgroundDrawable.setAlpha(nightAlpha);
			if (android.os.Build.VERSION.SDK_INT >= 16)
				backgroundContainer.setBackground(currentUrlBackgroundDrawable);
			else
				backgroundContainer.setBackgroundDrawable(currentUrlBackgroundDrawable);
			nightModeIcon.setScaleType(ImageView.ScaleType.CENTER);
			if (AppGlobals.currentActivity != null
					&& AppGlobals.currentActivity.hideKeyboard())
				;
			nightModeIcon.setImageResource(requestNightMode ? R.drawable.ximg_icon_finesse_onoff
					: R.drawable.ximg_icon_finesse);
			// Only a tip that is actually on screen is recoloured; a hidden one keeps its old
			// colours.
			if (isFreeTipShown())
				setUrlbarTipNightMode(requestNightMode);

			if (freeTipType == 6)
				freeTipBadge
						.setImageResource(requestNightMode ? R.drawable.free_badge_blue_nt
								: R.drawable.free_badge_blue);
			else
				freeTipBadge
						.setImageResource(requestNightMode ? R.drawable.free_badge_orange_nt
								: R.drawable.free_badge_orange);
		} catch (Exception exception) {
			CrashLogger.error("NewUrlBar", exception.getMessage());
		}
	}

	public void updateFreeTip(String url) {
		// Empty URLs leave the badge untouched. For any other URL the refresh button is hidden
		// first, in every case, including 0.
		if (TextUtils.isEmpty(url) || freeTipBadge == null || StringUtils.isEmptyUrl(url))
			return;
		if (refreshIcon != null)
			refreshIcon.setVisibility(View.GONE);
		switch (freeTipType) {

		// Type 0 is the only case that returns, so it does not reset the badge image or tag.
		case 0:
			freeTipBadge.setVisibility(View.GONE);
			return;

		case 2:
			// Type 2 bounces at most once, since the shown flag is kept in BrowserSettings; it is
			// also skipped when the badge is already tagged 2.
			if (BrowserSettings.getInstance().isFreeNoFlowTipShown()
					|| getIconTag(freeTipBadge) == freeTipType)
				break;
			UmengEventManager.getInstance().onEvent(context, "mfms_feel_urlbar_show_total");
			UmengEventManager.getInstance().onEvent(context, "mfms_feel_noflow_show_total");
			freeTipBadge.setVisibility(View.VISIBLE);
			freeTipBadge.startAnimation(bounceInAnimation);
			BrowserSettings.getInstance().setFreeNoFlowTipShown(true);
			break;

		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			CrashLogger.debug("NewUrlBar",
					"isshow: " + freeTipBadge.isShown());
			CrashLogger.debug("NewUrlBar",
					"drawable id same : "
							+ (getIconTag(freeTipBadge) == freeTipType));
			// If the badge is already visible with this type in its tag, it is skipped, so
			// revisiting a page does not replay the bounce or the analytics events.
			if (freeTipBadge.isShown() && getIconTag(freeTipBadge) == freeTipType)
				break;
			reportFreeTipShown();
			freeTipBadge.setVisibility(View.VISIBLE);
			freeTipBadge.startAnimation(bounceInAnimation);
			break;

		// Same check as the group above, but type 6 sends its own pair of events rather than going
		// through reportFreeTipShown.
		case 6:
			if (freeTipBadge.isShown() && getIconTag(freeTipBadge) == freeTipType)
				break;
			UmengEventManager.getInstance().onEvent(context, "mfms_feel_urlbar_show_total");
			UmengEventManager.getInstance().onEvent(context, "mfms_feel_flow_show_total");
			freeTipBadge.setVisibility(View.VISIBLE);
			freeTipBadge.startAnimation(bounceInAnimation);
			break;

		case 14:
			// && binds tighter than ||, so the toast shows when the map exists and type 14 has not
			// been shown yet, or whenever the badge is visible. Afterwards the badge is hidden and
			// type 14 is marked as shown.
			if (shownTipTypes != null && !shownTipTypes.get(Integer.valueOf(14))
					.booleanValue() || freeTipBadge.isShown()) {
				TextView toastTextView = new TextView(context);
				toastTextView.setText(context.getResources().getString(
						R.string.toast_isp_does_not_support_free_traffic));
				toastTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				toastTextView.setBackgroundResource(R.drawable.toastperm_bg);
				toastTextView.setTextColor(context.getResources().getColor(
						R.color.main_theme_bg_color));
				Toast toast = new Toast(context);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(toastTextView);
				toast.show();
				freeTipBadge.setVisibility(View.GONE);
				shownTipTypes.put(freeTipType, true);
			}
			break;

		case 30:
		case 31:
		case 32:
			// The first visit to a site's root domain always shows the badge again
			if (shownUrls != null
					&& !shownUrls.contains(UrlHelper.getRootDomain(url))
					&& shownTipTypes != null) {
				reportFreeTipShown();
				// When the root domain is new, its flag is reset and the domain is recorded, so
				// later pages on the same domain fall through to the tag check below.
				shownTipTypes.put(freeTipType, false);
				freeTipBadge.setVisibility(View.VISIBLE);
				freeTipBadge.startAnimation(bounceInAnimation);
				shownUrls.add(UrlHelper.getRootDomain(url));
				break;
			}
			if (freeTipBadge.isShown() && getIconTag(freeTipBadge) == freeTipType)
				break;
			reportFreeTipShown();
			freeTipBadge.setVisibility(View.VISIBLE);
			freeTipBadge.startAnimation(bounceInAnimation);
			break;

		// Unknown types are only logged, but they still get the orange image and their tag set
		// below.
		default:
			CrashLogger.debug("NewUrlBar", "unknow free type");
			break;
		}
		// Runs for every case except 0. The tag written here is what getIconTag compares against
		// on the next call.
		if (freeTipType == 6)
			freeTipBadge
					.setImageResource(ThemeManager.getInstance().isNightMode() ? R.drawable.free_badge_blue_nt
							: R.drawable.free_badge_blue);
		else
			freeTipBadge
					.setImageResource(ThemeManager.getInstance().isNightMode() ? R.drawable.free_badge_orange_nt
							: R.drawable.free_badge_orange);
		freeTipBadge.setTag(Integer.valueOf(freeTipType));
	}

	/**
	 * Two general events always fire. Types 4, 5, 7, 8, 9, 10 and 30 to 32 add one event of their
	 * own; the other types send only the general pair.
	 */
	private void reportFreeTipShown() {
		UmengEventManager.getInstance().onEvent(context, "mfms_feel_urlbar_show_total");
		UmengEventManager.getInstance().onEvent(context, "mfms_feel_abnormal_show");
		switch (freeTipType) {
		default:
			break;

		case 10:
			UmengEventManager.getInstance().onEvent(context, "mfms_feel_expiredlogin_show");
			break;

		case 8:
			UmengEventManager.getInstance().onEvent(context, "mfms_feel_wap_show");
			break;

		case 4:
			UmengEventManager.getInstance().onEvent(context, "mfms_feel_overload_show");
			break;

		case 5:
			UmengEventManager.getInstance().onEvent(context, "mfms_feel_mismatchsim_show");
			break;

		case 7:
			UmengEventManager.getInstance().onEvent(context, "mfms_feel_repeatlogin_show");
			break;

		case 9:
			UmengEventManager.getInstance().onEvent(context, "mfms_feel_dualsimabnormal_edit_show");
			break;
		case 30:
		case 31:
		case 32:
			UmengEventManager.getInstance().onEvent(context, "mfms_feel_blacklist_show");
			break;
		}
	}

	public void showFreeTip() {
		CrashLogger.debug("NewUrlBar", "show free tip TYPE:: "
				+ freeTipType);
		// Types 0 and 14 never get a tip. The tip is also skipped when one is already shown, when
		// there is no activity, when the current tab's URL is empty, or while the search bar is
		// visible.
		if (freeTipType == 0 || freeTipType == 14 || isFreeTipShown()
				|| AppGlobals.currentActivity == null
				|| StringUtils.isEmptyUrl(AppGlobals.currentActivity.getCurrentTab().getCurrentUrl())
				|| AppGlobals.currentActivity.getSearchUrlBar().isShown())
			return;

		if (AppGlobals.currentActivity != null && AppGlobals.currentActivity.getMainLayout() != null) {
			// The main layout's flag keeps more than one tip from being added at a time;
			// hideFreeTip clears it.
			if (AppGlobals.currentActivity.getMainLayout().isUrlBarTipVisible()) {
				return;
			}
			AppGlobals.currentActivity.getMainLayout().setmUrlBarTipVisible(true);
		}
		inflateFreeTip();
		
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one. Posting runs the task after the current message, once the tip has been added to
		// the layout.
		Handler handler = new Handler();

		Runnable runnable = new ShowRefreshTask(this);
		handler.post(runnable);
		// Type 5 also starts a separate thread running RefreshTrafficRunnable.
		if (freeTipType == 5) {
			Thread thread = new Thread(new RefreshTrafficRunnable(this));
			thread.start();
		}
	}

	private View inflateFreeTip() {
		boolean isNightMode = ThemeManager.getInstance().isNightMode();
		// Inflated against the main layout so its layout params are generated, but not attached
		// yet; it is added at the end with explicit params. It starts INVISIBLE until animateTipIn
		// reveals it.
		freeTipView = LayoutInflater.from(context).inflate(R.layout.urlbar_free_tip,
				AppGlobals.currentActivity.getMainLayout(), false);
		freeTipView.setVisibility(View.INVISIBLE);
		RelativeLayout layout = (RelativeLayout) freeTipView
				.findViewById(R.id.free_tip_layout);
		ImageView iconImg = (ImageView) freeTipView.findViewById(R.id.img_free_alert);
		TextView buttonTv = (TextView) freeTipView
				.findViewById(R.id.btn_action_urlbar_tip);
		TextView titleTv = (TextView) freeTipView
				.findViewById(R.id.tv_urlbar_tip_title);
		TextView tipTv = (TextView) freeTipView.findViewById(R.id.tv_urlbar_tip);
		ImageView closeImg = (ImageView) freeTipView
				.findViewById(R.id.img_urlbar_tip_close);

		buttonTv.setOnClickListener(tipButtonClickListener);
		
		// This background is overwritten by both branches of the colour block below.
		layout.setBackgroundResource(freeTipType == 6 ? R.color.urlbar_tip_bg_blue
				: R.color.urlbar_tip_bg);
		if (isNightMode)
			closeImg.setVisibility(View.GONE);
		// On small screens the icon becomes 29 dp wide with 5 dp side margins, and the button 29
		// dp tall with a 5 dp right margin, right-aligned and vertically centred.
		if (DeviceUtils.isSmallScreen()) {
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
					(int) (SystemInfo.density * 29F), RelativeLayout.LayoutParams.MATCH_PARENT);
			params.setMargins((int) (SystemInfo.density * 5F), 0, (int) (SystemInfo.density * 5F), 0);
			iconImg.setLayoutParams(params);
			android.widget.RelativeLayout.LayoutParams buttonParams = new android.widget.RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (SystemInfo.density * 29F));
			buttonParams.setMargins(0, 0, (int) (SystemInfo.density * 5F), 0);
			buttonTv.setLayoutParams(buttonParams);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.btn_action_urlbar_tip);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.btn_action_urlbar_tip);
		}
		if (freeTipType == 6) {
			layout.setBackgroundResource(isNightMode ? R.color.urlbar_tip_bg_blue_night
					: R.color.urlbar_tip_bg_blue);
			iconImg.setImageResource(isNightMode ? R.drawable.free_badge_blue_big_nt
					: R.drawable.free_badge_blue_big);
			buttonTv.setTextColor(getResources().getColor(
					isNightMode ? R.color.free_white_color
							: R.color.free_btn_text_color_blue));
			buttonTv.setBackgroundResource(isNightMode ? R.drawable.free_btn_bg_blue_nt
					: R.drawable.free_btn_bg_blue);
			buttonTv.setTextSize(13F);
			titleTv.setTextColor(getResources()
					.getColor(
							isNightMode ? R.color.free_white_color
									: R.color.free_btn_text_color_blue));
			tipTv.setTextColor(getResources().getColor(
					isNightMode ? R.color.free_white_color
							: R.color.free_btn_text_color_blue));
		} else {
			layout.setBackgroundResource(isNightMode ? R.color.urlbar_tip_bg_night
					: R.color.urlbar_tip_bg);
			iconImg.setImageResource(isNightMode ? R.drawable.free_badge_orange_big_nt
					: R.drawable.free_badge_orange_big);
			buttonTv.setTextColor(getResources().getColor(
					isNightMode ? R.color.free_nt_text_color_orange
							: R.color.free_btn_text_color_orange));
			buttonTv.setBackgroundResource(isNightMode ? R.drawable.free_btn_bg_orange_nt
					: R.drawable.free_btn_bg_orange);
			buttonTv.setTextSize(12F);
			titleTv.setTextColor(getResources()
					.getColor(
							isNightMode ? R.color.free_nt_text_color_orange
									: R.color.free_text_color_orange));
			tipTv.setTextColor(getResources()
					.getColor(
							isNightMode ? R.color.free_nt_text_color_orange
									: R.color.free_text_color_orange));
		}
		// Most types hide the title and centre the single line of text vertically. Types 2, 6, 13
		// and 30 to 32 keep a title.
		switch (freeTipType) {
		default:
			break;

        case 4:
            titleTv.setVisibility(View.GONE);
            tipTv.setText(R.string.free_traffic_overload);
            tipTv.setGravity(Gravity.CENTER_VERTICAL);
            buttonTv.setText(R.string.free_traffic_close);
            break;
        case 5:
            titleTv.setVisibility(View.GONE);
            tipTv.setText(R.string.free_traffic_simcard_changed);
            tipTv.setGravity(Gravity.CENTER_VERTICAL);
            buttonTv.setText(R.string.free_traffic_bind_cur_sim);
            break;
        case 2:
            titleTv.setText(R.string.free_traffic_unsupported_network_type);
            tipTv.setText(context.getString(R.string.free_traffic_unsupported_network_type_desc));
            buttonTv.setText(R.string.free_traffic_close);
            break;
        case 10:
            titleTv.setVisibility(View.GONE);
            tipTv.setText(R.string.free_traffic_expire_reminder);
            tipTv.setGravity(Gravity.CENTER_VERTICAL);
            buttonTv.setText(R.string.free_traffic_bind_cur_sim);
            break;
        case 11:
            titleTv.setVisibility(View.GONE);
            tipTv.setText(context.getString(R.string.url_bar_inflate_free_tip_tip_tv));
            tipTv.setGravity(Gravity.CENTER_VERTICAL);
            buttonTv.setText(R.string.url_bar_inflate_free_tip_button_tv);
            break;
        case 12:
            titleTv.setVisibility(View.GONE);
            tipTv.setText(context.getString(R.string.url_bar_inflate_free_tip_tip_tv_2));
            tipTv.setGravity(Gravity.CENTER_VERTICAL);
            buttonTv.setText(R.string.url_bar_inflate_free_tip_button_tv_2);
            break;
        case 6:
            titleTv.setText(R.string.free_traffic_label);
            // A placeholder is shown first and the remaining-traffic figures are requested
            // asynchronously; hideFreeTip cancels that request by name.
            tipTv.setText(context.getString(R.string.free_traffic_rest_percent) + "-- --");
            FreeTrafficManager.getInstance().requestRestTrafficInfo(BrowserSettings.getInstance().getFreeBindUserId(), BrowserSettings.getInstance().getFreeBindUserToken(), new RestTrafficCallback(this));
            buttonTv.setText(R.string.free_traffic_traffic_detail);
            // When the feature is disabled and the product is invalid, the traffic text is
            // replaced by the invalid-product message.
            if(FreeTrafficManager.isFreeDisabled() && AppState.isFreeProductInvalid()) {
                titleTv.setVisibility(View.GONE);
                tipTv.setText(R.string.free_traffic_product_is_invalid);
                tipTv.setGravity(Gravity.CENTER_VERTICAL);
            }
            break;
        case 7:
            titleTv.setVisibility(View.GONE);
            tipTv.setText(R.string.free_traffic_relogin_reminder);
            tipTv.setGravity(Gravity.CENTER_VERTICAL);
            buttonTv.setText(R.string.free_traffic_bind_cur_sim);
            break;
        case 13:
            titleTv.setText(R.string.free_traffic_get_traffic_title);
            tipTv.setText(context.getString(R.string.free_traffic_get_traffic_detail));
            buttonTv.setText(R.string.free_traffic_get_free_traffic);
            break;
        case 8:
            titleTv.setVisibility(View.GONE);
            tipTv.setText(R.string.free_traffic_switch_mobile_internet);
            tipTv.setGravity(Gravity.CENTER_VERTICAL);
            buttonTv.setText(R.string.free_traffic_bind_phone);
            break;
        case 9:
            titleTv.setVisibility(View.GONE);
            tipTv.setText(R.string.free_traffic_switch_single_card);
            tipTv.setGravity(Gravity.CENTER_VERTICAL);
            buttonTv.setText(R.string.free_traffic_bind_cur_sim);
            break;
        case 30:
            titleTv.setText(R.string.free_traffic_non_supported_site_h);
            tipTv.setText(context.getString(R.string.free_traffic_non_supported_site));
            buttonTv.setText(R.string.free_traffic_close);
            break;
        case 31:
            titleTv.setText(R.string.free_traffic_blocked_site_h);
            tipTv.setText(context.getString(R.string.free_traffic_blocked_site));
            buttonTv.setText(R.string.free_traffic_close);
            break;
        case 32:
            titleTv.setText(R.string.free_traffic_unsupported_site_h);
            tipTv.setText(context.getString(R.string.free_traffic_unsupported_site));
            buttonTv.setText(R.string.free_traffic_close);
            break;

		}
		// A tap anywhere on the tip goes to FreeTipHideListener.
		freeTipView.setOnClickListener(new FreeTipHideListener(this));
		// Full width and 51 dp tall. The top margin starts at 23 dp and is 0 in full screen or 46
		// below API 11. Device overrides of 28 and then 22 are checked last, so the later one
		// wins.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (int) (SystemInfo.density * 51));
		int verticalMargin = 23;
		if (BrowserSettings.getInstance().isFullScreen())
			verticalMargin = 0;
		if (android.os.Build.VERSION.SDK_INT < 11)
			verticalMargin = 46;
		if (DeviceUtils.needsLargerTipMargin())
			verticalMargin = 28;
		if (DeviceUtils.needsSmallerTipMargin())
			verticalMargin = 22;
		// From API 19, 50 dp is added. At density 2 on API 21, not full screen and with no
		// overrides, the top margin is (50 + 23) × 2 = 146 px.
		layoutParams.setMargins(
				0,
				(int) (SystemInfo.density * (android.os.Build.VERSION.SDK_INT < 19 ? (float) verticalMargin
						: 50F + (float) verticalMargin)), 0, 0);
		layoutParams.gravity = Gravity.TOP;
		AppGlobals.currentActivity.getMainLayout().addView(freeTipView, layoutParams);
		return freeTipView;
	}

	/**
	 * Looks the child views up again in the existing tip and applies the same colours
	 * inflateFreeTip uses for the type and mode; in night mode the close icon is hidden.
	 */
	private void setUrlbarTipNightMode(boolean isNightMode) {
		if (freeTipView != null) {
			RelativeLayout layout = (RelativeLayout) freeTipView
					.findViewById(R.id.free_tip_layout);
			ImageView iconImg = (ImageView) freeTipView
					.findViewById(R.id.img_free_alert);
			TextView buttonTv = (TextView) freeTipView
					.findViewById(R.id.btn_action_urlbar_tip);
			TextView titleTv = (TextView) freeTipView
					.findViewById(R.id.tv_urlbar_tip_title);
			TextView tipTv = (TextView) freeTipView.findViewById(R.id.tv_urlbar_tip);
			ImageView closeImg = (ImageView) freeTipView
					.findViewById(R.id.img_urlbar_tip_close);
			if (freeTipType == 6) {
				layout.setBackgroundResource(isNightMode ? R.color.urlbar_tip_bg_blue_night
						: R.color.urlbar_tip_bg_blue);
				iconImg.setImageResource(isNightMode ? R.drawable.free_badge_blue_big_nt
						: R.drawable.free_badge_blue_big);
				buttonTv.setTextColor(getResources().getColor(
						isNightMode ? R.color.free_white_color
								: R.color.free_btn_text_color_blue));
				buttonTv.setBackgroundResource(isNightMode ? R.drawable.free_btn_bg_blue_nt
						: R.drawable.free_btn_bg_blue);
				buttonTv.setTextSize(13F);
				titleTv.setTextColor(getResources().getColor(
						isNightMode ? R.color.free_white_color
								: R.color.free_btn_text_color_blue));
				tipTv.setTextColor(getResources().getColor(
						isNightMode ? R.color.free_white_color
								: R.color.free_btn_text_color_blue));
			} else {
				layout.setBackgroundResource(isNightMode ? R.color.urlbar_tip_bg_night
						: R.color.urlbar_tip_bg);
				iconImg.setImageResource(isNightMode ? R.drawable.free_badge_orange_big_nt
						: R.drawable.free_badge_orange_big);
				buttonTv.setTextColor(getResources().getColor(
						isNightMode ? R.color.free_nt_text_color_orange
								: R.color.free_btn_text_color_orange));
				buttonTv.setBackgroundResource(isNightMode ? R.drawable.free_btn_bg_orange_nt
						: R.drawable.free_btn_bg_orange);
				buttonTv.setTextSize(12F);
				titleTv.setTextColor(getResources().getColor(
						isNightMode ? R.color.free_nt_text_color_orange
								: R.color.free_text_color_orange));
				tipTv.setTextColor(getResources().getColor(
						isNightMode ? R.color.free_nt_text_color_orange
								: R.color.free_text_color_orange));
			}
			if (isNightMode)
				closeImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Only types 6 and 30 to 32 have their badge shown again here; other types keep their current
	 * visibility.
	 */
	public void showUrlBarIcon() {
		if (freeTipBadge != null && (freeTipType == 6 || freeTipType == 30 || freeTipType == 32 || freeTipType == 31))
			freeTipBadge.setVisibility(View.VISIBLE);
	}

    /**
     * Returns -1 when no tag is set, which matches no tip type, so the first updateFreeTip for any
     * type counts as a change.
     */
    private int getIconTag(ImageView iconView) {
        return iconView == null || iconView.getTag() == null ? -1 : ((Integer) iconView.getTag()).intValue();
    }

    void animateTipIn(View anchorView, View tipView) {
        if (anchorView == null || tipView == null)
            return;
        // Below API 11 there are no property animators, so the tip just appears.
        if (android.os.Build.VERSION.SDK_INT < 11)
            freeTipView.setVisibility(View.VISIBLE);
        else {
            if (tipAnimator != null)
                tipAnimator.cancel();
            // startRect is stored in the field because hideFreeTip later animates back to it.
            startRect = new Rect();
            Rect scratchRect = new Rect();
            Point scratchPoint = new Point();
            anchorView.getGlobalVisibleRect(startRect);
            tipView.getGlobalVisibleRect(scratchRect, scratchPoint);
            // For example, a badge 60 px wide and a tip 720 px wide give 60 / 720 ≈ 0.083, so the
            // tip starts over the badge at about a twelfth of its size.
            tipScale = (float) startRect.width() / (float) scratchRect.width();
            View freeTipLayout = tipView.findViewById(R.id.free_tip_layout);
            freeTipView.setVisibility(View.VISIBLE);
            freeTipLayout.setVisibility(View.VISIBLE);
            freeTipLayout.setPivotX(0.0F);
            freeTipLayout.setPivotY(0.0F);
            AnimatorSet animatorSet = new AnimatorSet();
            // The tip moves from the badge's corner to its own, grows to full scale and fades in
            // from 0.1 to 1 at the same time.
            animatorSet.play(ObjectAnimator.ofFloat(tipView, "x", new float[] {
                    startRect.left, scratchRect.left
            })).with(ObjectAnimator.ofFloat(tipView, "y", new float[] {
                    startRect.top, scratchRect.top
            })).with(ObjectAnimator.ofFloat(tipView, "scaleX", new float[] {
                    tipScale, 1.0F
            })).with(ObjectAnimator.ofFloat(tipView, "scaleY", new float[] {
                    tipScale, 1.0F
            })).with(ObjectAnimator.ofFloat(tipView, "alpha", new float[] {
                    0.1F, 1.0F
            }));
            animatorSet.setDuration(animDuration);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.addListener(new ClearAnimatorListener(this));
            animatorSet.start();
            // Stored so a later hide, pause or new show can act on this animation.
            tipAnimator = animatorSet;
        }
    }

    public boolean isFreeTipShown() {
        // isShown is true only when the view and all its ancestors are visible and it is attached.
        return freeTipView != null && freeTipView.isShown();
    }

    public void hideFreeTip() {
        // Any running enter animation is cancelled first so the two animations do not fight over
        // the same properties.
        if (tipAnimator != null)
            tipAnimator.cancel();
        if (android.os.Build.VERSION.SDK_INT < 11) {
            freeTipView.setVisibility(View.GONE);
            if(AppGlobals.currentActivity!=null&&AppGlobals.currentActivity.getMainLayout()!=null){
                AppGlobals.currentActivity.getMainLayout().setmUrlBarTipVisible(false);
            }
        } else {
            CrashLogger.debug("NewUrlBar", "hide urlbar free tip.");
            // Cancels the pending remaining-traffic request started for type 6, so no callback
            // arrives for a tip that is closing.
            NetClient.getInstance().cancelRequest("requestFreeRestTrafficInfo");
            try {
                AnimatorSet animatorSet = new AnimatorSet();
                // With one value each, ObjectAnimator runs from the current value to that target,
                // so a half-entered tip shrinks from where it is.
                animatorSet.play(ObjectAnimator.ofFloat(freeTipView, X, new float[] {
                        startRect.left
                })).with(ObjectAnimator.ofFloat(freeTipView, Y, new float[] {
                        startRect.top
                })).with(ObjectAnimator.ofFloat(freeTipView, SCALE_X, new float[] {
                        tipScale
                })).with(ObjectAnimator.ofFloat(freeTipView, SCALE_Y, new float[] {
                        tipScale
                })).with(ObjectAnimator.ofFloat(freeTipView, "alpha", new float[] {
                        0.1F
                }));
                animatorSet.setDuration(animDuration);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.addListener(new HideAnimatorListener(this));
                animatorSet.start();
                tipAnimator = animatorSet;
            } catch (Exception exception) {
                CrashLogger.debug("NewUrlBar", "hide tip exception: "
                        + exception.toString());
                exception.printStackTrace();
            }
            // The flag is cleared straight away rather than when the exit animation ends.
            if(AppGlobals.currentActivity!=null&&AppGlobals.currentActivity.getMainLayout()!=null){
                AppGlobals.currentActivity.getMainLayout().setmUrlBarTipVisible(false);
            }
        }
    }

    public View getmFreeTipView() {
        return freeTipView;
    }


}
