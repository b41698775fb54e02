/*
 * Runs a subscription screen that switches between a spinning loading panel and a faded-in result
 * panel that shows an error message. onCreate finds the views, picks the first state from network
 * availability and applies the current theme. It then starts a traffic-info refresh, requests a
 * subscription if the device is online and not yet subscribed, and finally attaches listeners.
 * Helper classes receive the activity itself, and the public static accessors hand its model,
 * loading icon, spin animation and state switch to code outside the class. The static
 * bindPhoneActivity reference is shared between screens and is finished and cleared whenever this
 * screen closes.
 */
package com.qihoo.browser.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.freetraffic.models.FreeRestTrafficModel;

import unnamed.SubscribingCloseListener;
import unnamed.BaseActivity;
import unnamed.AppState;
import unnamed.BrowserSettings;
import unnamed.CrashLogger;
import unnamed.RefreshCTSubscribeListener;
import unnamed.FreeSubscribeManager;
import unnamed.FreeTrafficManager;
import unnamed.SubscribingBindPhoneListener;
import unnamed.SubscribingOpenListener;
import unnamed.SubscribingAnimationListener;
import unnamed.SubscribingAnimRunnable;
import unnamed.SubscribingState;
import unnamed.ActivityStateCallback;
import unnamed.ThemeManager;

public class FreeSubscribingActivity extends BaseActivity {

	// 绑定号码页面。用于关闭绑定号码界面
	public static FreeBindPhoneActivity bindPhoneActivity;
	private RelativeLayout rootLayout;
	// 关闭
	private TextView backButton;
	// 标题文字
	private TextView titleText;

	private RelativeLayout titleBar;

	// 免流量时间和流量信息
	private FreeRestTrafficModel restTrafficModel;

	// 加载中的布局
	private RelativeLayout loadingLayout;
	// 结果布局
	private LinearLayout resultLayout;

	// 加载中动画
	private RotateAnimation rotateAnimation;
	// 结果布局alpha动画
	private AlphaAnimation alphaAnimation;

	// 加载中 Icon
	private ImageView loadingIcon;
	private ImageView iconView;
	// description
	private TextView descriptionText;
	// benefit
	private TextView benefitText;
	// price
	private TextView priceText;
	// period text
	private TextView periodText;
	// status text
	private TextView statusText;
	private View divider;
	// link text
	private TextView linkText;

	private ImageView actionIcon;
	private TextView actionText;

	// error text
	private TextView errorText;
	// retry button
	private TextView retryButton;
	// button divider
	private View buttonDivider;
	// footer
	private RelativeLayout footerLayout;

	/**
	 * Static accessors take the activity as an argument and expose private state to collaborators
	 * that hold a reference to it.
	 */
	public static FreeRestTrafficModel getRestTrafficModel(FreeSubscribingActivity activity) {
		return activity.restTrafficModel;
	}

	public static void setRestTrafficModel(FreeSubscribingActivity activity, FreeRestTrafficModel model) {
		activity.restTrafficModel = model;
	}

	/**
	 * Routes an externally reported state to changeLayoutByState; errMsg is only used by the error
	 * and timeout branches.
	 */
	public static void updateState(FreeSubscribingActivity activity, SubscribingState state, String errMsg) {
		activity.changeLayoutByState(state, errMsg);
	}

	/**
	 * Runs the same cleanup as a back press (closes the bind screen, releases the subscribe
	 * manager) but leaves finishing to the caller.
	 */
	public static void beforeClose(FreeSubscribingActivity activity) {
		activity.closeBindActivity();
		FreeSubscribeManager.getInstance(activity).release();
	}

	public static ImageView getLoadingIcon(FreeSubscribingActivity activity) {
		return activity.loadingIcon;
	}

	public static Animation getSubscribeAnimation(FreeSubscribingActivity activity) {
		return activity.rotateAnimation;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.free_subscribing_activity);

		// initViews must run first: bindListeners attaches to backButton, retryButton, linkText
		// and rotateAnimation, all created there, and would throw NullPointerException otherwise.
		initViews();
		requestData();
		bindListeners();
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		// loading
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		// result
		resultLayout = (LinearLayout) findViewById(R.id.result_layout);
		// title bar
		titleBar = (RelativeLayout) findViewById(R.id.free_subscribe_title_bar);
		backButton = (TextView) titleBar.findViewById(R.id.title_back);
		titleText = (TextView) titleBar.findViewById(R.id.title_bar_text);
		// footer
		footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
		// imgeview
		loadingIcon = (ImageView) findViewById(R.id.loading_icon);
		iconView = (ImageView) findViewById(R.id.icon);
		// description
		descriptionText = (TextView) findViewById(R.id.description);
		// benefit price text
		benefitText = (TextView) findViewById(R.id.benefit_price);
		// price
		priceText = (TextView) findViewById(R.id.price);
		// period text
		periodText = (TextView) findViewById(R.id.period_text);
		// status text
		statusText = (TextView) findViewById(R.id.status_text);
		divider = findViewById(R.id.tip_divider);
		// link text
		linkText = (TextView) findViewById(R.id.link);
		// Wrapping the resource string in u tags and passing it through Html.fromHtml renders the
		// link text underlined.
		linkText.setText(Html.fromHtml("<u>" + getString(R.string.subscribe_link) + "</u>"));

		actionIcon = (ImageView) findViewById(R.id.action_btn_icon);
		actionText = (TextView) findViewById(R.id.action_btn_text);
		// retry button
		retryButton = (TextView) findViewById(R.id.retry_btn);
		// error textview
		errorText = (TextView) findViewById(R.id.error_text);
		// retry button divider
		buttonDivider = findViewById(R.id.button_divider);

		titleText.setText(getString(R.string.my_purchase));

		// Animations must exist before the first state change: the error branch calls
		// rotateAnimation.cancel() and the loading branch schedules the spin.
		initAnimations();
		// Offline, the screen opens straight in the error state with the saved error message, for
		// example showing the result panel at once with that text; online it starts spinning.
		changeLayoutByState(AppState.isNetworkAvailable() ? SubscribingState.loadingState : SubscribingState.resultErrorState,
				BrowserSettings.getInstance().getSubscribeErrorMessage());

		// Applies the current theme once at startup, which relies on every view above having been
		// found.
		onThemeModeChanged(ThemeManager.getInstance().isNightMode(),
				ThemeManager.getInstance().getSkinPackageId(), ThemeManager.getInstance().getSkinPackageName());
	}

	private void initAnimations() {
		// rotate animation
		rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		// alpha animation
		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
	}

	private void setLoading(boolean isLoading) {
		if(isLoading) {
			Handler handler = new Handler();
			// The spin is not started here: SubscribingAnimRunnable is posted 300 ms later on a
			// Handler bound to the calling thread's looper, while stopping cancels rotateAnimation
			// immediately.
			handler.postDelayed(new SubscribingAnimRunnable(this), 300);
		} else {
			rotateAnimation.cancel();
		}
	}

	private void showResultLayout() {
		// The fade is started before the visibility swap, so the panel appears already animating
		// from alpha 0.
		resultLayout.startAnimation(alphaAnimation);
		loadingLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Refreshes traffic info for the stored user id and phone number, reporting to a
	 * RefreshCTSubscribeListener built with this activity and null.
	 */
	private void requestData() {
		// request num and flow info
		FreeTrafficManager.getInstance().refreshRestTrafficInfo(
				BrowserSettings.getInstance().getUserId(),
				BrowserSettings.getInstance().getPhoneNumber(), new RefreshCTSubscribeListener(this, null));
		// A subscription is requested only when online and not already subscribed; otherwise only
		// the refresh above runs.
		if (AppState.isNetworkAvailable() && !FreeSubscribeManager.getInstance(this).isSubscribed()){
			FreeSubscribeManager.getInstance(this).subscribe();
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new SubscribingCloseListener(this));
		retryButton.setOnClickListener(new SubscribingOpenListener(this));

		// link text
		linkText.setOnClickListener(new SubscribingBindPhoneListener(this));

		// The callback is set on the shared manager instance returned by getInstance, the same one
		// released on close.
		FreeSubscribeManager.getInstance(this).setSubscribeStateListener(new ActivityStateCallback(this));

		// 加载动画监听
		rotateAnimation.setAnimationListener(new SubscribingAnimationListener(this));
	}

	/**
	 * Any exception while finishing the bind screen is logged with its message and swallowed, so
	 * closing this screen continues.
	 */
	private void closeBindActivity() {
		try {
			if (null != bindPhoneActivity) {
				bindPhoneActivity.clearRootLayout();
				bindPhoneActivity.finish();
				bindPhoneActivity = null;
				CrashLogger.info("FreeSubscribingActivity", "finish destroyFreeBindActivity");
			}
		} catch (Exception e) {
			CrashLogger.error("FreeSubscribingActivity", e.getMessage());
		}
	}

	/**
	 * Error and timeout are handled the same way, differing only in the message passed; a state
	 * matching no case leaves the layout unchanged.
	 */
	private void changeLayoutByState(SubscribingState state, String errMsg) {
		switch (state) {
			case loadingState:
				loadingLayout.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
				setLoading(true);
				CrashLogger.info("FreeSubscribingActivity", "Subscribe changeLayoutByState");
				break;
			case resultErrorState:
				setLoading(false);
				setErrorMessage(errMsg);
				showResultLayout();
				break;
			case resultTimeoutState:
				setLoading(false);
				setErrorMessage(errMsg);
				showResultLayout();
				break;
		}
	}

	private void setErrorMessage(String msg) {
		// A null or empty message hides the error text. A non-empty message sets the text and
		// shows it.
		if (TextUtils.isEmpty(msg)) {
			errorText.setVisibility(View.GONE);
		} else {
			errorText.setText(msg);
			errorText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public   boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first back event (repeat count 0) closes the screen and is consumed; repeats
		// from a held key fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			closeBindActivity();
			finish();
			FreeSubscribeManager.getInstance(this).release();
			return true;
		}else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Both branches style the same set of views with night or day resources, so a view added to
	 * one branch needs a match in the other; the title bar is set before the branch for both
	 * modes.
	 */
	@Override
	public void onThemeModeChanged(boolean isNightMode, int skinPackageId,
								   String packageName) {
		super.onThemeModeChanged(isNightMode, skinPackageId, packageName);

		Resources res = getResources();
		// title bar
		titleBar.setBackgroundResource(isNightMode ?
				R.color.title_background_night : R.color.title_background);
		if (isNightMode) {
			// root layout
			rootLayout.setBackgroundResource(R.drawable.free_bg_night);
			// title
			titleText.setTextColor(res.getColor(R.color.White));
			// loading icon
			loadingIcon.setImageResource(R.drawable.free_subscribe_loading_night_icon);
			// icon view
			iconView.setImageResource(R.drawable.free_subscribe_icon_night);
			// description
			descriptionText.setTextColor(res.getColor(R.color.description_text_night));
			// benefit price
			benefitText.setTextColor(res.getColor(R.color.description_text_night));
			// price text / period text
			priceText.setTextColor(res.getColor(R.color.period_text_night));
			periodText.setTextColor(res.getColor(R.color.period_text_night));
			statusText.setTextColor(res.getColor(R.color.period_text_night));

			// set compound drawable
			Drawable wrapDrawable = getResources().getDrawable(R.drawable.free_subscribe_error_night_icon);
			wrapDrawable.setBounds(0, 0, wrapDrawable.getMinimumWidth(), wrapDrawable.getMinimumHeight());
			priceText.setCompoundDrawables(wrapDrawable, null, null, null);
			periodText.setCompoundDrawables(wrapDrawable, null, null, null);
			statusText.setCompoundDrawables(wrapDrawable, null, null, null);
			errorText.setCompoundDrawables(wrapDrawable, null, null, null);

			// divider
			divider.setBackgroundColor(res.getColor(R.color.border_night));
			// link
			linkText.setTextColor(res.getColor(R.color.White));
			// action icon
			actionIcon.setImageResource(R.drawable.free_forum_night_icon);
			// action text
			actionText.setTextColor(res.getColor(R.color.action_btn_text_color_night));
			// button divider
			buttonDivider.setBackgroundColor(res.getColor(R.color.border_night));
			// retry button
			retryButton.setBackgroundResource(R.drawable.free_retry_btn_night);
			retryButton.setTextColor(res.getColor(R.color.retry_btn_text_night));
			// footer
			footerLayout.setBackgroundResource(R.drawable.free_action_btn_night);
			errorText.setTextColor(res.getColor(R.color.period_text_night));
		} else {
			// root layout
			rootLayout.setBackgroundResource(R.drawable.free_bg);
			// title
			titleText.setTextColor(res.getColor(R.color.title_text_color));
			// loading icon
			loadingIcon.setImageResource(R.drawable.free_subscribe_loading_icon);
			// icon view
			iconView.setImageResource(R.drawable.free_subscribe_icon);
			// description
			descriptionText.setTextColor(res.getColor(R.color.description_text_color));
			// benefit
			benefitText.setTextColor(res.getColor(R.color.description_text_color));
			// price text / period text
			priceText.setTextColor(res.getColor(R.color.period_text_color));
			periodText.setTextColor(res.getColor(R.color.period_text_color));
			statusText.setTextColor(res.getColor(R.color.period_text_color));

			// set compound drawable
			Drawable wrapDrawable = getResources().getDrawable(R.drawable.free_subscribe_error_icon);
			wrapDrawable.setBounds(0, 0, wrapDrawable.getMinimumWidth(), wrapDrawable.getMinimumHeight());
			priceText.setCompoundDrawables(wrapDrawable, null, null, null);
			periodText.setCompoundDrawables(wrapDrawable, null, null, null);
			statusText.setCompoundDrawables(wrapDrawable, null, null, null);
			errorText.setCompoundDrawables(wrapDrawable, null, null, null);

			// divider
			divider.setBackgroundColor(res.getColor(R.color.border));
			// link
			linkText.setTextColor(res.getColor(R.color.link_text_color));
			// action icon
			actionIcon.setImageResource(R.drawable.free_forum_icon);
			// action text
			actionText.setTextColor(res.getColor(R.color.action_btn_text_color));
			// button divider
			buttonDivider.setBackgroundColor(res.getColor(R.color.border));
			// retry button
			retryButton.setBackgroundResource(R.drawable.free_retry_btn);
			retryButton.setTextColor(res.getColor(R.color.color_primary));
			// footer
			footerLayout.setBackgroundResource(R.drawable.free_action_btn);
			errorText.setTextColor(res.getColor(R.color.period_text_color));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels both animations and drops the references; the null checks keep this from
		// throwing if the fields are already null.
		if (null != rotateAnimation) {
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
		if (null != alphaAnimation) {
			alphaAnimation.cancel();
			alphaAnimation = null;
		}
		if (null != loadingIcon) {
			loadingLayout.clearAnimation();
		}
	}
}
