/*
 * Abstract login and registration screen built from stacked panels and a two-page registration
 * pager. onCreate calls the subclass restoreState, reads intent options (SMS mode, add type,
 * initial user, client auth), calls saveState, gets the account client, creates the UI session,
 * binds views and applies night mode. Embedded views reach the activity through LoginContainer,
 * which forwards page changes to showPage. The back key and back button step backward through the
 * visible panels. A successful login or registration sets resultReceived and passes the info to
 * abstract handlers. Subclasses can store the account through addAccount or addAccountNamed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.core.v.LoginView;
import com.qihoo360.accounts.core.v.RegisterDownSmsCaptchaView;
import com.qihoo360.accounts.core.v.RegisterDownSmsView;
import com.qihoo360.accounts.core.v.RegisterEmailView;
import com.qihoo360.accounts.core.v.RegisterUpSmsView;
import com.qihoo360.accounts.ui.pagedsv.PagedScrollView;
import com.qihoo.browser.R;

/**
 * 登录界面类
 */
public abstract class LoginActivityBase extends BaseActivity implements View.OnClickListener, ViewCallback {

	private LoginResultHolder accountState;

	/**
	 * Set from initClient in onCreate; both add methods skip silently while it is null.
	 */
	private AccountAdder accountManager;

	/**
	 * 外部应用请求标识
	 */
	protected long requestSn;

	/**
	 * 调用方包名
	 */
	private String innerPackageName;

	/**
	 * 登录或注册成功标志
	 */
	protected boolean resultReceived;

	/**
	 * Bound in bindViews; showPage switches their visibility, and the back handlers read that
	 * visibility to work out the current page.
	 */
	private View loginPanel;
	private View registerPanel;
	private View upSmsPanel;
	private View downSmsPanel;
	private View captchaPanel;
	/**
	 * Tab indicator under the register tabs, sized to half the screen width and moved by slideTo.
	 */
	private View slideView;

	// 弹层切换视图
	private PagedScrollView pagedScrollView;
	/**
	 * Refreshed by updateSlideWidth; slideTo uses it to compute indicator offsets.
	 */
	int screenWidth;

	// 是否使用下发短信方式,默认为false
	private boolean useDownSmsMode = false;
	/**
	 * Copied once when the object is constructed, so it stays false even after parseIntent changes
	 * useDownSmsMode.
	 */
	private final boolean enabled = useDownSmsMode;

	// 注册邮箱视图
	private RegisterEmailView emailView;

	// 注册上发短信视图
	private RegisterUpSmsView upSmsView;

	// 注册下发短信视图
	RegisterDownSmsView downSmsView;

	RegisterDownSmsCaptchaView downSmsCaptchaView;

	// 登录视图
	LoginView loginView;

	// 初始用户名
	String initUser;

	/**
	 * Bit field read in bindViews: a non-zero low byte selects login, a non-zero high byte selects
	 * register.
	 */
	private int addType;

	/**
	 * 滚动开始时置为true，滚动结束时据此跳过一次滑块动画
	 */
	boolean suppressSlide;

	/**
	 * Built in parseIntent and read through LoginContainer.getClientAuth.
	 */
	ClientAuth clientAuth;

	/**
	 * Given to every embedded view through setContainer. It reads this activity's fields on each
	 * call, so values assigned later in onCreate are still seen.
	 */
	PageContainer container = new LoginContainer(this);


	private final PagedScrollListener pageListener = new LoginPageScrollListener(this);

	/**
	 * Created in onCreate before bindViews, so views given the container can already reach it.
	 */
	UiSession session;

	/**
	 * A null intent returns early and leaves the defaults: SMS mode off, addType 0 (neither page
	 * is chosen in bindViews) and clientAuth null.
	 */
	private final void parseIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		// init runs before the mode is queried, so the query reads an initialised state.
		LoginModeUtil.init(this);
		useDownSmsMode = LoginModeUtil.isDownSmsMode(this);

		addType = intent.getIntExtra("add_type", 65280);
		initUser = intent.getStringExtra("init_user");

		// 获取 clientAuth
		String from = intent.getStringExtra("client_auth_from");
		String signKey = intent.getStringExtra("client_auth_sign_key");
		String cryptKey = intent.getStringExtra("client_auth_crypt_key");
		// Each missing extra is replaced by a placeholder string, so ClientAuth is never built
		// with a null part.
		if (from == null) {
			from = "YOUR_CLIENT_AUTH_FROM";
		}
		if (signKey == null) {
			signKey = "YOUR_CLIENT_AUTH_SIGN_KEY";
		}
		if (cryptKey == null) {
			cryptKey = "YOUR_CLIENT_AUTH_CRYPT_KEY";
		}
		clientAuth = new ClientAuth(from, signKey, cryptKey);
	}

	/**
	 * Needs parseIntent to have run first, because it reads addType and useDownSmsMode.
	 */
	private final void bindViews() {
		loginPanel = findViewById(R.id.login_panel);
		registerPanel = findViewById(R.id.register_panel);
		captchaPanel = registerPanel.findViewById(R.id.register_captcha_panel);
		upSmsPanel = registerPanel.findViewById(R.id.register_up_sms_panel);
		downSmsPanel = registerPanel.findViewById(R.id.register_down_sms_panel);

		//登录
		loginView = (LoginView) loginPanel.findViewById(R.id.login_panel_inner);
		loginView.setContainer(container);

		//下发短信
		downSmsView = (RegisterDownSmsView) upSmsPanel.findViewById(R.id.register_up_sms_panel_inner);
		downSmsView.setContainer(container);

		//下发短信验证码
		downSmsCaptchaView = (RegisterDownSmsCaptchaView) downSmsPanel.findViewById(R.id.register_down_sms_panel_inner);
		downSmsCaptchaView.setContainer(container);

		loginView.findViewById(R.id.login_close_btn).setOnClickListener(new HideKeyboardClickListener(this));
		// 注册页分页视图
		setupPager();

		//设置显示注册页面还是登陆页面 (register or login)
		if ((addType & 0xff) != 0) {//添加账号
			container.showPage(0);
		} else if ((addType & 0xff00) != 0) {//注册账号
			container.showPage(1);
		}

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.to_register).setOnClickListener(this);
		findViewById(R.id.to_login).setOnClickListener(this);

		updateSlideWidth();
	}

	/**
	 * Pager page 0 is SMS registration (the down-SMS or up-SMS layout, chosen by mode) and page 1
	 * is email; only one of upSmsView and the pager's downSmsView is created here.
	 */
	private final void setupPager() {
		pagedScrollView = (PagedScrollView) findViewById(R.id.scroll_pager);

		LayoutInflater inflater = getLayoutInflater();

		if (useDownSmsMode) {
			// 注册下发短信视图
			View upSmsViewPanel = inflater.inflate(R.layout.register_down_sms_panel, null);
			downSmsView = (RegisterDownSmsView) upSmsViewPanel.findViewById(R.id.register_up_sms_panel_inner);
			downSmsView.setContainer(container);
			pagedScrollView.addView(upSmsViewPanel);
		} else {
			// 注册上发短信视图
			View upSmsViewPanel = inflater.inflate(R.layout.register_up_sms_panel, null);
			upSmsView = (RegisterUpSmsView) upSmsViewPanel.findViewById(R.id.register_up_sms_view);
			upSmsView.setContainer(container);
			pagedScrollView.addView(upSmsViewPanel);
		}

		final View emailViewPanel = inflater.inflate(R.layout.register_email_panel, null);

		// 注册邮箱视图
		emailView = (RegisterEmailView) emailViewPanel.findViewById(R.id.register_email_panel_inner);
		emailView.setContainer(container);
		pagedScrollView.addView(emailViewPanel);

		// 默认显示第一页（短信注册），邮箱在第二页
		pagedScrollView.setCurrentScreen(0);
		pagedScrollView.a(pageListener);
	}

	/**
	 * Sets the indicator to half the screen width, for example 540 px on a 1080 px screen, and
	 * builds 2 dp high params when the view has none.
	 */
	private final void updateSlideWidth() {
		slideView = findViewById(R.id.register_slide_line);
		RelativeLayout.LayoutParams slideLp = (RelativeLayout.LayoutParams) slideView.getLayoutParams();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		if (slideLp == null) {
			slideLp = new RelativeLayout.LayoutParams(screenWidth / 2, (int) (2 * dm.density));
		}
		slideLp.width = screenWidth / 2;
		slideView.setLayoutParams(slideLp);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 配置变化时，更新分页滑块的宽度
		updateSlideWidth();
		// The indicator's translation was kept at the old half-width, so on page 1 it is re-run
		// from 0 to 1 to land at the new offset.
		if (pagedScrollView.getCurrentScreen() == 1) {
			slideTo(0, 1);
		}
	}

	/**
	 * The offset is half the width times the page index, with the division done first; for a width
	 * of 1080, going from 0 to 1 moves from 0 to 540 px over 300 ms, and fill-after keeps it at
	 * the end.
	 */
	final void slideTo(int oldId, int newId) {
		int newLeft = screenWidth / 2 * newId;
		int oldLeft = screenWidth / 2 * oldId;
		Animation anim = new TranslateAnimation(oldLeft, newLeft, 0, 0);
		anim.setFillAfter(true);
		anim.setDuration(300);
		slideView.startAnimation(anim);
	}

	/**
	 * Hides all five panels and the keyboard, then shows one set: 0 is the login panel, 1 is
	 * register plus captcha, 3 is register plus up-SMS, and 4 is register plus down-SMS. Any other
	 * value, including 2, leaves everything hidden.
	 */
	void showPage(int page) {
		loginPanel.setVisibility(View.GONE);
		registerPanel.setVisibility(View.GONE);
		upSmsPanel.setVisibility(View.GONE);
		downSmsPanel.setVisibility(View.GONE);
		captchaPanel.setVisibility(View.GONE);
		if (loginView != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(loginView.getWindowToken(), 0);
		}
		switch (page) {
			case 0:
				loginPanel.setVisibility(View.VISIBLE);
				break;
			case 1:
				registerPanel.setVisibility(View.VISIBLE);
				captchaPanel.setVisibility(View.VISIBLE);
				break;
			case 3:
				registerPanel.setVisibility(View.VISIBLE);
				upSmsPanel.setVisibility(View.VISIBLE);
				break;
			case 4:
				registerPanel.setVisibility(View.VISIBLE);
				downSmsPanel.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		// The null checks are needed because setupPager creates upSmsView only outside down-SMS
		// mode.
		if (loginView != null) {
			loginView.a();
		}
		if (downSmsView != null) {
			downSmsView.a();
		}
		if (upSmsView != null) {
			upSmsView.a();
		}

		if (emailView != null) {
			emailView.a();
		}

		if (downSmsCaptchaView != null) {
			downSmsCaptchaView.a();
		}

		KeyboardUtil.release(accountState);
		super.onDestroy();
	}

	/**
	 * In down-SMS mode, back skips the up-SMS panel; otherwise it steps through it.
	 */
	private void handleBack() {
		if (useDownSmsMode) {
			handleBackUpSmsFlow();
		} else {
			handleBackDownSmsFlow();
		}
	}

	/**
	 * Goes from page 4 to 1, from 1 to 0, and from the login panel to finishLogin. Sub-panels are
	 * checked instead of registerPanel because registerPanel stays visible on every register page.
	 * If none matches, for example on page 3, back does nothing.
	 */
	private void handleBackUpSmsFlow() {

		if (downSmsPanel.getVisibility() == View.VISIBLE) {
			showPage(1);
		} else if (captchaPanel.getVisibility() == View.VISIBLE) {
			showPage(0);
		} else if (loginPanel.getVisibility() == View.VISIBLE) {
			// 如果显示的是登录界面,则直接退出
			finishLogin();
		}
	}

	/**
	 * Goes from page 4 to 3, 3 to 1, 1 to 0, and from the login panel to finishLogin.
	 */
	private void handleBackDownSmsFlow() {

		if (downSmsPanel.getVisibility() == View.VISIBLE) {
			showPage(3);
		} else if (upSmsPanel.getVisibility() == View.VISIBLE) {
			showPage(1);
		} else if (captchaPanel.getVisibility() == View.VISIBLE) {
			showPage(0);
		} else if (loginPanel.getVisibility() == View.VISIBLE) {
			// 如果显示的是登录界面,则直接退出
			finishLogin();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is skipped for the back key, so navigation is left entirely to handleBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.to_register) {
			pagedScrollView.setCurrentScreen(1);
		} else if (id == R.id.to_login) {
			pagedScrollView.setCurrentScreen(0);
		} else if (id == R.id.back) {
			// The on-screen back button and the hardware back key share the same panel walk.
			handleBack();
		}
	}

	/**
	 * Overridable exit hook, reached when back is pressed on the login panel.
	 */
	protected void finishLogin() {
		finish();
	}

	@Override
	public final void onLoginSuccess(AccountInfo info) {
		// Set before the subclass handler runs, so the handler already sees it.
		resultReceived = true;
		handleLoginResult(info);
	}

	@Override
	public final void onLoginFailed(int fromType, int errType, String errMsg) {
	}

	@Override
	public void onRegisterSuccess(AccountInfo info) {
		resultReceived = true;
		handleRegisterResult(info);
	}

	@Override
	public void onRegisterFailed(int fromType, int errType, String msg) {
	}

	public abstract void handleLoginResult(AccountInfo info);

	public abstract void handleRegisterResult(AccountInfo info);

	/**
	 * 读取调用方发来的请求标识
	 */
	protected final void readRequestExtras(Intent intent) {
		// A null intent keeps the previous values; a missing request_sn becomes 0.
		if (intent != null) {
			requestSn = intent.getLongExtra("request_sn", 0);
			innerPackageName = intent.getStringExtra("inner_package_name");
		}
	}

	/**
	 * Acts only when the manager reports a logged-in state and info is non-null. The bundle holds
	 * only the optional fields that are non-null. An exception from add is logged and swallowed.
	 */
	protected final void addAccount(AccountInfo accountInfo) {
		QihooAccountManager am = QihooAccountManager.getInstance();
		if (am.isLoggedIn() && accountInfo != null) {
			Bundle b = null;
			b = new Bundle();
			if (accountInfo.e != null) {
				b.putString("key_username", accountInfo.e);
			}
			if (accountInfo.f != null) {
				b.putString("key_loginemail", accountInfo.f);
			}
			if (accountInfo.k != null) {
				b.putString("key_secmobile", accountInfo.k);
			}
			QihooAccount account = new QihooAccount(accountInfo.account, accountInfo.qid, accountInfo.q, accountInfo.token,
					false, b);
			try {
				if (accountManager != null) {
					accountManager.add(account);
				}
			} catch (Exception e) {
				// 记录异常
				Log.w("LoginActivityBase", "add account failed", e);
			}
		}
	}

	/**
	 * Same as addAccount, but also passes a package name; a null or empty argument falls back to
	 * innerPackageName from readRequestExtras, for example "" gives that stored name.
	 */
	protected final void addAccountNamed(AccountInfo accountInfo, String packageName) {
		QihooAccountManager am = QihooAccountManager.getInstance();
		if (am.isLoggedIn() && accountInfo != null) {
			Bundle b = null;
			b = new Bundle();
			if (accountInfo.e != null) {
				b.putString("key_username", accountInfo.e);
			}
			if (accountInfo.f != null) {
				b.putString("key_loginemail", accountInfo.f);
			}
			if (accountInfo.k != null) {
				b.putString("key_secmobile", accountInfo.k);
			}
			QihooAccount account = new QihooAccount(accountInfo.account, accountInfo.qid, accountInfo.q, accountInfo.token,
					false, b);
			try {
				if (accountManager != null) {
					accountManager.add(account, TextUtils.isEmpty(packageName) ? innerPackageName : packageName);
				}
			} catch (Exception e) {
				// 记录异常
				Log.w("LoginActivityBase", "add named account failed", e);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subclass's saveState receives the same incoming bundle, which is null on a first
		// launch.
		restoreState(savedInstanceState);
		parseIntent(getIntent());
		saveState(savedInstanceState);
		accountManager = QihooAccountManager.getInstance().initClient(this);
		session = new UiSession();
		session.setName("qihoo360_accounts_ui");
		bindViews();

		// This local shadows the field of the same name; night mode is applied after bindViews
		// because it styles the bound views.
		boolean enabled = ThemeManager.getInstance().isNightMode();
		applyLoginNightMode(enabled);
	}

	/**
	 * Embedded views are null-checked, but the header, title, tab and panel ids are expected in
	 * the layout, since their findViewById results are used directly.
	 */
	private void applyLoginNightMode(boolean enabled) {
		if (loginView != null) {
			loginView.setNightMode(enabled);
		}
		if (upSmsView != null) {
			upSmsView.setNightMode(enabled);
		}
		if (downSmsView != null) {
			downSmsView.setNightMode(enabled);
		}
		if (emailView != null) {
			emailView.setNightMode(enabled);
		}
		findViewById(R.id.to_login_header)
				.setBackgroundResource(enabled ? R.drawable.to_login_header_night : R.drawable.to_login_header);
		findViewById(R.id.main_title).setBackgroundResource(
				enabled ? R.color.common_titlebar_night_background : R.color.common_titlebar_background);
		((TextView) findViewById(R.id.login)).setTextColor(enabled ? getResources().getColor(
				R.color.common_titlebar_text_night_color) : getResources().getColor(R.color.common_titlebar_text_color));
		((TextView) findViewById(R.id.register)).setTextColor(enabled ? getResources().getColor(
				R.color.common_titlebar_text_night_color) : getResources().getColor(R.color.common_titlebar_text_color));
		findViewById(R.id.title_bottom_line).setBackgroundResource(
				enabled ? R.color.accounts_register_slide_color_night : R.color.accounts_register_slide_color);
		findViewById(R.id.register_tab_layout).setBackgroundResource(
				enabled ? R.color.accounts_white_background_night : R.color.accounts_white_background);
		findViewById(R.id.register_down_sms_panel).setBackgroundResource(
				enabled ? R.color.accounts_white_background_night : R.color.accounts_white_background);
		findViewById(R.id.register_up_sms_panel).setBackgroundResource(
				enabled ? R.color.accounts_white_background_night : R.color.accounts_white_background);
		findViewById(R.id.to_register_panel).setBackgroundResource(
				enabled ? R.color.accounts_register_slide_color_night : R.color.accounts_register_slide_color);
		findViewById(R.id.register_slide_line).setBackgroundResource(
				enabled ? R.color.accounts_register_slide_line_color_night
						: R.color.accounts_register_slide_line_color);
		// The captcha view's texts and submit button take separate day and night colours.
		if (downSmsCaptchaView != null) {
			downSmsCaptchaView.setBackgroundResource(enabled ? R.color.accounts_white_background_night
					: R.color.accounts_white_background);
			downSmsCaptchaView.findViewById(R.id.main_header).setBackgroundResource(
					enabled ? R.drawable.accounts_login_icon_qh360_night : R.drawable.accounts_login_icon_qh360);
			int textcolor = getResources().getColor(
					enabled ? R.color.accounts_login_username_password_color_night
							: R.color.accounts_login_username_password_color);
			int buttontextcolor = getResources().getColor(
					enabled ? R.color.accounts_regist_captcha_submit_color_night : R.color.fb_enable_color);
			((TextView) downSmsCaptchaView.findViewById(R.id.captcha_username)).setTextColor(textcolor);
			((TextView) downSmsCaptchaView.findViewById(R.id.captcha_password)).setTextColor(textcolor);
			((TextView) downSmsCaptchaView.findViewById(R.id.captcha_repeat_password_et)).setTextColor(textcolor);
			((TextView) downSmsCaptchaView.findViewById(R.id.captcha_submit_btn)).setTextColor(buttontextcolor);
			downSmsCaptchaView.findViewById(R.id.captcha_submit_btn).setBackgroundResource(
					enabled ? R.drawable.captcha_submit_button_night : R.drawable.captcha_submit_button);
		}
	}

	public abstract void restoreState(Bundle savedInstanceState);

	public abstract void saveState(Bundle outState);

	protected void hideKeyboard() {
		if (loginView != null) {
			loginView.b();
		}
		if (downSmsView != null) {
			downSmsView.b();
		}

		if (upSmsView != null) {
			upSmsView.b();
		}

		if (emailView != null) {
			emailView.b();
		}

		if (downSmsCaptchaView != null) {
			downSmsCaptchaView.b();
		}

		// Runs after every created sub-view has had its b call.
		KeyboardUtil.release(this, accountState);
	}

}
