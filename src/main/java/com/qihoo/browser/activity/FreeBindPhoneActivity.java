/*
 * Runs a screen where the user binds a phone number with an SMS verification code, checking the
 * SIM cards, their IMSIs and their operators along the way. onCreate inflates the layout, and
 * initViews wires the views to listener objects held in fields. initData then reads intent extras,
 * prefills the phone number and may open an operator-choice dialog. The separate listener, task
 * and callback classes reach private state only through the static accessor methods, so the
 * countdown value, SIM error counts and waiting dialog are shared with them. Verify-code and
 * bind-token requests go through FreeTrafficManager, and onDestroy cancels pending requests by
 * tag.
 */
package com.qihoo.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.HashMap;

import unnamed.BaseActivity;
import unnamed.AppConfigState;
import unnamed.CloudFreeConfigManager;
import unnamed.NightModeToggle;
import unnamed.BaseDialog;
import unnamed.WaitingDialog;
import unnamed.FreeTrafficManager;
import unnamed.FreeTrafficSettings;
import unnamed.AppState;
import unnamed.CaptchaManager;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.DisplayUtils;
import unnamed.FileLog;
import unnamed.LogType;
import unnamed.CallbackHolder;
import unnamed.ActionHandler;
import unnamed.SimCardInfo;
import unnamed.SystemInfo;
import unnamed.ToastManager;
import unnamed.UmengEventManager;
import unnamed.CrashLogger;
import unnamed.AppGlobals;
import unnamed.FreeBindPhoneRunnable;
import unnamed.CheckedTabClickListener;
import unnamed.OperatorSelectListener;
import unnamed.NoticeDismissListener;
import unnamed.SimConfirmDialogListener;
import unnamed.SimOneSwitchListener;
import unnamed.SimTwoSwitchListener;
import unnamed.OperatorLookupRunnable;
import unnamed.OperatorSaveRunnable;
import unnamed.EnableButtonOnDismissListener;
import unnamed.SimOperatorSaveRunnable;
import unnamed.VisibilityHandler;
import unnamed.PhoneInputWatcher;
import unnamed.CodeInputWatcher;
import unnamed.PhoneFocusListener;
import unnamed.CodeFocusListener;
import unnamed.PhoneClearClickListener;
import unnamed.CodeClearClickListener;
import unnamed.BindSubmitClickListener;
import unnamed.CaptchaRequestClickListener;
import unnamed.FinishOnDismissListener;
import unnamed.BrowserOpenClickListener;
import unnamed.HelpClickListener;
import unnamed.TermsClickListener;
import unnamed.ShowDialogClickListener;
import unnamed.ReloadEventCallback;
import unnamed.BindCaptchaEventCallback;
import unnamed.VerifyCodeRequestListener;
import unnamed.BindPhoneDismissClickListener;
import unnamed.ExitDialogClickListener;
import unnamed.EnableDialogClickListener;
import unnamed.BindTokenEventCallback;
import unnamed.BindTokenRequestListener;
import unnamed.FreeBindCountdownTask;

public class FreeBindPhoneActivity extends BaseActivity {
    /**
     * Remaining-attempt counters for each SIM slot, starting at 5. They change only through the
     * static setters and pre-decrement accessors, so one call to preDecrementSIM1ErrorCount on the
     * initial value yields 4.
     */
    private int mSIM1ErrorCount = 5;
    private int mSIM2ErrorCount = 5;
    /**
     * Countdown value for the send-code button. 100 is the resting value: resetCountdown restores
     * it, and onThemeModeChanged treats any other value as a running countdown and picks the
     * disabled button style.
     */
    private int mRequestSmsTimeDelay = 100;
    private String mFreeTrafficUrl;
    private String mExtraFreeMseParams;
    /**
     * If this is still false at onDestroy, the bound number is cleared and the bind flag is
     * written as "0". Only setNeedShowDialBoundState can turn it on.
     */
    private boolean needShowDialBoundState = false;
    /**
     * Agreement checkbox state. It starts checked, is flipped by toggleAgreementState and decides
     * the bind button's enabled or disabled style in onThemeModeChanged.
     */
    private boolean mIsCheckedAgreement = true;

    private final int RANDOM_BG_DIALOG_STYLE_VALUE = 1;
    private final String LOG_TAG = "FreeBindPhoneActivity";
    private final String SIM_INFO = "卡槽";
    private final String SIM_NET = "联网";

    private final String HELP_TAG = "FreeCommonHelp";
    private TextView mTitleTextView;
    private TextView mBindButton;
    private TextView mLinkTextView;
    private TextView mTipTextView;
    private EditText mCodeEditText;
    private TextView mhelpButton;
    private TextView mSimInfoTextView;
    private TextView mSendCodeButton;
    private ImageView mAgreementImageView;
    private EditText mPhoneEditText;
    private ImageButton mPhoneDelBtn;
    private ImageButton mCodeDelBtn;
    private Intent mIntent;
    private View mCloseRelativeLayout;
    private View mRootRelativeLiyout;
    private LinearLayout mRootLinearLayout;
    private TextView tFromMagicExchangeTextView;
    /**
     * Waiting dialog shown while a bind request runs. showLoadingDialog replaces it with a new
     * instance on each call, and resetBindButton and bindPhone dismiss it when it is showing.
     */
    private WaitingDialog mDialog;
    /**
     * Holds the number as the SIM reported it, prefix included. The edit text shows it with the
     * "+86" part removed, while sendVerifyCode, isBoundNumberValid and the number dialog read this
     * field as is.
     */
    private String mPhoneNum;
    private boolean mIsFromMCodeExchange;

    /**
     * Runnable that sendVerifyCode posts on countdownHandler. It is created only in the branch of
     * initData taken when the SIM is not reported usable.
     */
    private FreeBindCountdownTask countdownTask;
    private NightModeToggle mWeakHintDailog;
    private InputMethodManager mInputMethodManager;
    /**
     * Created at construction with a reference to this activity. onDestroy drops the reference
     * only after resetCountdown has removed pending callbacks from it.
     */
    private Handler countdownHandler = new VisibilityHandler(this);

    /**
     * Written and read only through setOnRequestingUpdate and getOnRequestingUpdate.
     */
    private int onRequestingUpdate = 0;

    /**
     * This and the listener and callback fields below are built during construction, before
     * onCreate runs, and each holds this activity so that it can call back through the static
     * accessors.
     */
    private TextWatcher mPhoneNumWatcher = new PhoneInputWatcher(this);

    private TextWatcher mCodeWatcher = new CodeInputWatcher(this);

    private View.OnFocusChangeListener mPhoneFocus = new PhoneFocusListener(this);

    private View.OnFocusChangeListener mCodeFocus = new CodeFocusListener(this);

    private View.OnClickListener mPhoneDelListener = new PhoneClearClickListener(this);

    private View.OnClickListener mCodeDelListener = new CodeClearClickListener(this);

    private View.OnClickListener bindClickListener = new BindSubmitClickListener(this);

    private View.OnClickListener sendSmsClickListener = new CaptchaRequestClickListener(this);

    private View.OnClickListener closeListener = new BrowserOpenClickListener(this);

    private View.OnClickListener helplistener = new HelpClickListener(this);

    private View.OnClickListener linksListener = new TermsClickListener(this);

    private View.OnClickListener bindFreeStateListener = new ShowDialogClickListener(this);

    /**
     * Registered with CallbackHolder by sendVerifyCode just before the verify-code request is
     * sent.
     */
    private ActionHandler mTaskListener = new ReloadEventCallback(this);

    private ActionHandler mDialogListener = new BindCaptchaEventCallback(this);

    /**
     * Passed to FreeTrafficManager as the receiver of the verify-code response.
     */
    private INetClientListener mNetClientListener = new VerifyCodeRequestListener(this);

    // Accessors used by the listener, task and callback classes.
    public static String getFreeTrafficUrl(FreeBindPhoneActivity activity) {
        // Non-null only when initData saw the redirect action together with a non-empty
        // FreeTrafficURL extra.
        return activity.mFreeTrafficUrl;
    }

    public static String getExtraFreeMseParams(FreeBindPhoneActivity activity) {
        // Set from the params extra in initData, and only when that extra is non-empty.
        return activity.mExtraFreeMseParams;
    }

    public static boolean isFromMCodeExchange(FreeBindPhoneActivity activity) {
        return activity.mIsFromMCodeExchange;
    }

    public static int postDecrementRequestSmsTimeDelay(FreeBindPhoneActivity activity) {
        // Returns the value before decrementing. With the field at 100 the caller gets 100 and the
        // field becomes 99, after which onThemeModeChanged uses the disabled send-button style.
        return activity.mRequestSmsTimeDelay--;
    }

    public static int getRequestSmsTimeDelay(FreeBindPhoneActivity activity) {
        return activity.mRequestSmsTimeDelay;
    }

    public static TextView getSendCodeButton(FreeBindPhoneActivity activity) {
        return activity.mSendCodeButton;
    }

    public static FreeBindCountdownTask getCountdownTask(FreeBindPhoneActivity activity) {
        return activity.countdownTask;
    }

    public static Handler getCountdownHandler(FreeBindPhoneActivity activity) {
        return activity.countdownHandler;
    }

    public static int setOnRequestingUpdate(FreeBindPhoneActivity activity, int value) {
        // Setters in this block return the value they store, so a caller can use the assignment
        // inside an expression.
        activity.onRequestingUpdate = value;
        return value;
    }

    public static void accessShowNoSimDialogInternal(FreeBindPhoneActivity activity) {
        // Static bridges like this one let the listener classes call private methods. Each one
        // forwards its arguments unchanged.
        activity.showNoSimDialogInternal();
    }

    public static void accessUpdateOperatorView(FreeBindPhoneActivity activity, View sim1View, View sim2View,
            View tagView, String operator) {
        activity.updateOperatorView(sim1View, sim2View, tagView, operator);
    }

    public static void accessCheckOperator(FreeBindPhoneActivity activity, CheckedTextView ctv1,
            CheckedTextView ctv2, CheckedTextView ctv3) {
        activity.checkOperator(ctv1, ctv2, ctv3);
    }

    public static void accessSelectOperatorTag(FreeBindPhoneActivity activity, CheckedTextView ctv1,
            CheckedTextView ctv2, CheckedTextView ctv3, String operator) {
        activity.selectOperatorTag(ctv1, ctv2, ctv3, operator);
    }

    public static void accessQueryOperatorByNumber(FreeBindPhoneActivity activity, String phoneNumber) {
        activity.queryOperatorByNumber(phoneNumber);
    }

    public static void accessBindPhone(FreeBindPhoneActivity activity, String phone, String code) {
        activity.bindPhone(phone, code);
    }

    public static void accessShowOperatorChoiceDialog(FreeBindPhoneActivity activity, boolean bShowBindSim) {
        activity.showOperatorChoiceDialog(bShowBindSim);
    }

    public static int setActivityType(FreeBindPhoneActivity activity, int value) {
        // Same effect as assignActivityType: both write the inherited activityType field.
        activity.activityType = value;
        return value;
    }

    public static TextView getBindButton(FreeBindPhoneActivity activity) {
        return activity.mBindButton;
    }

    public static void accessSaveCheckedOperator(FreeBindPhoneActivity activity, CheckedTextView yidong,
            CheckedTextView lian, CheckedTextView dianxin) {
        activity.saveCheckedOperator(yidong, lian, dianxin);
    }

    public static void accessReportLoginResultInternal(FreeBindPhoneActivity activity, boolean succ) {
        activity.reportLoginResultInternal(succ);
    }

    public static boolean accessIsSameOperator(FreeBindPhoneActivity activity, String phoneNumber) {
        return activity.isSameOperator(phoneNumber);
    }

    public static int assignActivityType(FreeBindPhoneActivity activity, int value) {
        activity.activityType = value;
        return value;
    }

    public static EditText getPhoneEditText(FreeBindPhoneActivity activity) {
        return activity.mPhoneEditText;
    }

    public static String setPhoneNum(FreeBindPhoneActivity activity, String phoneNum) {
        activity.mPhoneNum = phoneNum;
        // Replaces the number that sendVerifyCode, isBoundNumberValid and showNumberConfirmDialog
        // use. Those methods read mPhoneNum, not the edit text.
        return phoneNum;
    }

    public static void accessUncheckOperators(FreeBindPhoneActivity activity, CheckedTextView ctv1,
            CheckedTextView ctv2, CheckedTextView ctv3) {
        activity.uncheckOperators(ctv1, ctv2, ctv3);
    }

    public static boolean setNeedShowDialBoundState(FreeBindPhoneActivity activity, boolean value) {
        activity.needShowDialBoundState = value;
        return value;
    }

    public static int setSIM1ErrorCount(FreeBindPhoneActivity activity, int count) {
        activity.mSIM1ErrorCount = count;
        return count;
    }

    public static void accessSendVerifyCode(FreeBindPhoneActivity activity) {
        activity.sendVerifyCode();
    }

    public static boolean accessIsBoundNumberValid(FreeBindPhoneActivity activity, String number) {
        return activity.isBoundNumberValid(number);
    }

    public static int getOnRequestingUpdate(FreeBindPhoneActivity activity) {
        return activity.onRequestingUpdate;
    }

    public static int setSIM2ErrorCount(FreeBindPhoneActivity activity, int count) {
        activity.mSIM2ErrorCount = count;
        return count;
    }

    public static TextView getSimInfoTextView(FreeBindPhoneActivity activity) {
        return activity.mSimInfoTextView;
    }

    public static ImageButton getPhoneDelBtn(FreeBindPhoneActivity activity) {
        return activity.mPhoneDelBtn;
    }

    public static EditText getCodeEditText(FreeBindPhoneActivity activity) {
        return activity.mCodeEditText;
    }

    public static ImageButton getCodeDelBtn(FreeBindPhoneActivity activity) {
        return activity.mCodeDelBtn;
    }

    public static boolean isCheckedAgreement(FreeBindPhoneActivity activity) {
        return activity.mIsCheckedAgreement;
    }

    /**
     * Returns null when the activity has no intent or the intent has no "jsCallback" string extra.
     * hasJsCallback is true only for a non-null name.
     */
    public static String getJsCallbackName(FreeBindPhoneActivity activity) { return activity.getIntent() == null ? null : activity.getIntent().getStringExtra("jsCallback"); }
    public static boolean hasJsCallback(FreeBindPhoneActivity activity) { return getJsCallbackName(activity) != null; }

    public static String getPhoneNum(FreeBindPhoneActivity activity) {
        return activity.mPhoneNum;
    }

    public static void accessHideInputMethod(FreeBindPhoneActivity activity) {
        activity.hideInputMethod();
    }

    public static boolean accessNeedsSimBindingCheck(FreeBindPhoneActivity activity) {
        return activity.needsSimBindingCheck();
    }

    public static void accessShowSimChangeDialogInternal(FreeBindPhoneActivity activity) {
        activity.showSimChangeDialogInternal();
    }

    public static ActionHandler getDialogListener(FreeBindPhoneActivity activity) {
        return activity.mDialogListener;
    }

    public static void accessCloseActivity(FreeBindPhoneActivity activity) {
        activity.closeActivity();
    }

    public static void accessToggleAgreementState(FreeBindPhoneActivity activity) {
        activity.toggleAgreementState();
    }

    public static void accessRestorePhoneInput(FreeBindPhoneActivity activity) {
        activity.restorePhoneInput();
    }

    public static int preDecrementSIM1ErrorCount(FreeBindPhoneActivity activity) {
        // Decrements before returning, so from the initial 5 the first call returns 4. The SIM2
        // variant below works the same way.
        return --activity.mSIM1ErrorCount;
    }

    public static int getSIM1ErrorCount(FreeBindPhoneActivity activity) {
        return activity.mSIM1ErrorCount;
    }

    public static INetClientListener getNetClientListener(FreeBindPhoneActivity activity) {
        return activity.mNetClientListener;
    }

    public static void accessResetCountdown(FreeBindPhoneActivity activity) {
        activity.resetCountdown();
    }

    public static TextView getLinkText(FreeBindPhoneActivity activity) {
        return activity.mLinkTextView;
    }

    public static WaitingDialog getDialog(FreeBindPhoneActivity activity) {
        return activity.mDialog;
    }

    public static int preDecrementSIM2ErrorCount(FreeBindPhoneActivity activity) {
        return --activity.mSIM2ErrorCount;
    }

    public static int getSIM2ErrorCount(FreeBindPhoneActivity activity) {
        return activity.mSIM2ErrorCount;
    }

    public static void accessSaveSimBindStateInternal(FreeBindPhoneActivity activity) {
        activity.saveSimBindStateInternal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because initViews looks up every view by id and
        // dereferences it directly.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_forum_bind_phone);
        // initData uses views assigned by initViews, such as mhelpButton and both edit texts, so
        // the two calls must run in this order.
        initViews();
        initData();
    }

    private void initViews() {

        mCloseRelativeLayout = findViewById(R.id.activity_bg);
        // A tap on the background area around the dialog content goes to closeListener.
        mCloseRelativeLayout.setOnClickListener(closeListener);
        mRootRelativeLiyout = findViewById(R.id.root);
        mhelpButton = (TextView) findViewById(R.id.forumbind_phone_help_tv);
        mTitleTextView = (TextView) findViewById(R.id.title_txt);
        mTitleTextView.setText(R.string.free_use_title);
        mSendCodeButton = (TextView) findViewById(R.id.bind_phone_sendcode_text);
        mSendCodeButton.setOnClickListener(sendSmsClickListener);
        mBindButton = (TextView) findViewById(R.id.bind_left);
        mBindButton.setOnClickListener(bindClickListener);
        mSimInfoTextView = (TextView) findViewById(R.id.free_bind_phone_sim_info_tv);
        mTipTextView = (TextView) findViewById(R.id.free_phone_link_tv);
        mLinkTextView = (TextView) findViewById(R.id.free_phone_link_alink);
        // Wraps the layout's link text in underline markup. The text is joined as a plain string,
        // so any styling it had before is replaced by the underline.
        mLinkTextView.setText(Html.fromHtml("<u>" + mLinkTextView.getText() + "</u>"));
        mLinkTextView.setOnClickListener(linksListener);
        tFromMagicExchangeTextView = (TextView) findViewById(R.id.forumbind_phone_fromexchange_tv);
        mCodeEditText = (EditText) findViewById(R.id.bind_phone_code_edittext);
        mCodeEditText.addTextChangedListener(mCodeWatcher);
        mCodeEditText.setOnFocusChangeListener(mCodeFocus);

        mPhoneEditText = (EditText) findViewById(R.id.bind_phone_phone_edittext);
        mPhoneEditText.addTextChangedListener(mPhoneNumWatcher);
        mPhoneEditText.setOnFocusChangeListener(mPhoneFocus);

        mPhoneDelBtn = (ImageButton) findViewById(R.id.bind_phone_phone_del_btn);
        mCodeDelBtn = (ImageButton) findViewById(R.id.bind_phone_code_del_btn);
        mPhoneDelBtn.setOnClickListener(mPhoneDelListener);
        mCodeDelBtn.setOnClickListener(mCodeDelListener);
        mAgreementImageView = (ImageView) findViewById(R.id.bind_phone_agreement_checked);
        mAgreementImageView.setOnClickListener(bindFreeStateListener);

        mRootLinearLayout = (LinearLayout) findViewById(R.id.node);
        // Applies the current theme at once. This must come after every view above is assigned,
        // because onThemeModeChanged styles all of them without null checks.
        onThemeModeChanged(
                ThemeManager.getInstance().isNightMode(),
                ThemeManager.getInstance().getThemeId(),
                ThemeManager.getInstance().getThemeName());
    }

    private void initData() {
        // Reports the screen-shown event before any SIM check.
        UmengEventManager.getInstance().reportEvent(this, "mfms_login_show");
        // Creates the shared flag map on first use and marks this screen under LOG_TAG; onDestroy
        // removes the same key. If the map already exists, no key is added here.
        if (AppConfigState.domainFlags == null) {
            AppConfigState.domainFlags = new HashMap<>();
            AppConfigState.domainFlags.put(LOG_TAG, true);
        }
        // Refreshes SIM information before the usability, IMSI and dual-card queries that follow.
        SimCardInfo.getInstance().init(this, true);
        // 检查sim卡状态
        if (SimCardInfo.getInstance().isSimUsable()) {
            // When the SIM is reported usable, only this runnable is posted with a 100 ms delay.
            // The intent parsing, countdown task creation and phone prefill below do not run in
            // that case.
            new Handler().postDelayed(new FreeBindPhoneRunnable(this), 100);
        } else {
            mIntent = getIntent();
            if (mIntent != null) {
                String action = mIntent.getAction();
                String extraURL = mIntent.getStringExtra("FreeTrafficURL");
                String extraParams = mIntent.getStringExtra(
                        "com.qihoo.freebrowser.freemse.traffic.params");
                // Used below together with FreeTrafficManager.isFreeDisabled to switch the title
                // and show the exchange hint.
                mIsFromMCodeExchange = mIntent.getBooleanExtra("from_m_code_exchange", false);
                CrashLogger.info(LOG_TAG, "Push freemse action : "
                        + action + "--extraURL : " + extraURL);
                // The URL is kept only for this exact redirect action. Any other action leaves
                // mFreeTrafficUrl null even when a URL extra is present.
                if (!TextUtils.isEmpty(action)
                        && !TextUtils.isEmpty(extraURL)
                        && action.equals("com.qihoo.freebrowser.freemse.redirect")) {
                    mFreeTrafficUrl = extraURL;
                }
                if (!TextUtils.isEmpty(extraParams)) {
                    mExtraFreeMseParams = extraParams;
                }
            }
            mhelpButton.setBackgroundResource(ThemeManager.getInstance().isNightMode() ?
                    R.drawable.forum_dialog_forumhelp_night_bg :
                    R.drawable.forum_dialog_forumhelp_bg);
            mhelpButton.setVisibility(View.VISIBLE);

            // Sizes the help button to 24 dp square, converted to pixels for the device density.
            // If the button has no layout params yet, its size is left as laid out.
            ViewGroup.LayoutParams params = mhelpButton.getLayoutParams();
            if (null != params) {
                params.width = DisplayUtils.dpToPx(this, 24.0F);
                params.height = DisplayUtils.dpToPx(this, 24.0F);
            }
            mhelpButton.setTag("FreeCommonHelp");
            mhelpButton.setOnClickListener(helplistener);

            if (mIsFromMCodeExchange && FreeTrafficManager.isFreeDisabled()) {
                tFromMagicExchangeTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText(R.string.free_forum_login);
                Drawable drawable = getResources().getDrawable(R.drawable.forum_dialog_commonhelp_bg);
                // A compound drawable needs explicit bounds. 25 is scaled by density, so at
                // density 2.0 the icon is 50 by 50 pixels.
                drawable.setBounds(0, 0,
                        (int) (SystemInfo.density * 25), (int) (SystemInfo.density * 25));
                mhelpButton.setCompoundDrawables(null, null, drawable, null);
                mhelpButton.setVisibility(View.VISIBLE);

                mhelpButton.setOnClickListener(helplistener);
            }
            // Created here, so sendVerifyCode and resetCountdown have a task to post or remove
            // only after this branch has run.
            countdownTask = new FreeBindCountdownTask(this, null);
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The prefill comes from the SIM first. The saved phone is used only as a fallback
            // when the SIM gives nothing.
            mPhoneNum = SimCardInfo.getInstance().getPhoneNumber();
            String userEntifyString = null;
            if (!TextUtils.isEmpty(mPhoneNum)) {
                // Uses contains rather than startsWith, and substring always drops the first three
                // characters, so "+8612345" becomes "12345".
                if (mPhoneNum.contains("+86")) {
                    userEntifyString = mPhoneNum.substring("+86".length());
                } else {
                    userEntifyString = mPhoneNum;
                }
            } else {
                userEntifyString = "";
            }
            mPhoneEditText.setText(userEntifyString);
            if (!TextUtils.isEmpty(mPhoneNum)) {
                // This success event is reported only when the SIM gave a number.
                UmengEventManager.getInstance().reportEvent(this, "mfms_login_get_success");
            }
            // Falls back to the saved phone when the SIM number, after trimming, is empty.
            if (TextUtils.isEmpty(mPhoneEditText.getText().toString().trim())) {
                String strPhone = BrowserSettings.getInstance().getSavedPhone();
                mPhoneEditText.setText(strPhone);
            }
            // When a number is already present, focus moves to the code field and the phone clear
            // button is hidden.
            if (!TextUtils.isEmpty(mPhoneEditText.getText().toString().trim())) {
                mPhoneEditText.clearFocus();
                mCodeEditText.requestFocus();
                mPhoneDelBtn.setVisibility(View.GONE);
            }

            // needsSimBindingCheck can also make mSimInfoTextView visible as a side effect when a
            // dual-SIM device has both slots ready.
            if (needsSimBindingCheck()) {
                showOperatorChoiceDialog(false);
                UmengEventManager.getInstance().reportEvent(this,
                        "mfms_login_unablesim_total");
            }

            // Reported for every dual-SIM device, whatever the binding check returned.
            if (SimCardInfo.getInstance().isDualCard()) {
                UmengEventManager.getInstance().reportEvent(this,
                        "mfms_login_dualsim_total");
            }

            // Finishes a forum activity that is still open, if there is one.
            finishForumActivity();

            CrashLogger.debug(LOG_TAG,
                    "sim card id by telephonyManager : "
                            + SimCardInfo.getInstance().getSubscriberIdCompat());
        }
    }

    /**
     * Combines the single-SIM and dual-SIM checks. For a device not reported as dual card, only
     * the first check can be true, because the second returns false.
     */
    private boolean needsSimBindingCheck() {
        return isSingleCardConfirmNeeded() || isDualCardConfirmNeeded();
    }

    /**
     * True only on a single-SIM device whose SIM1 IMSI is absent from SimCardInfo's list, and only
     * while no phone is bound. The IMSI is logged when the result is true.
     */
    private boolean isSingleCardConfirmNeeded() {
        String temSIM1Imsi = SimCardInfo.getInstance()
                .getImsi1();
        boolean needsConfirm = !SimCardInfo.getInstance().isDualCard()
                && !SimCardInfo.getInstance().isImsiPresent(temSIM1Imsi)
                && !AppState.isPhoneBound();
        if (needsConfirm) {
            CrashLogger.info(LOG_TAG,
                    "isSingleCardShowConfirmDialog true -- imsi : "
                            + temSIM1Imsi);
        }
        return needsConfirm;
    }

    /**
     * Compares the operator derived from phoneNumber with the operator of the card in use and
     * returns false on a mismatch. Each mismatch path also calls resetBindButton, which refocuses
     * the phone field, re-enables the bind button, closes the waiting dialog and shows a toast.
     * Empty input returns false without those side effects.
     */
    private boolean isSameOperator(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Single SIM: the saved original operator is the reference. Only when it is empty is the
        // operator derived from SIM1's IMSI instead.
        if (!SimCardInfo.getInstance().isDualCard()) {
            FileLog.appendTypedLog(LogType.freetraffic,
                    "isBindCardSameOperator()->单卡手机", null);
            String mCurOperator = null;
            String originalNumberOperator = BrowserSettings.getInstance().getOriginalOperator();
            String mInputOprator = SimCardInfo.getInstance().getProviderFromNumber(phoneNumber);
            if (TextUtils.isEmpty(originalNumberOperator)) {
                FileLog.appendTypedLog(LogType.freetraffic,
                        "isBindCardSameOperator()->originalNumberOperator为空", null);
                mCurOperator = SimCardInfo.getInstance().getProviderFromImsi(
                        SimCardInfo.getInstance().getImsi1());
                if (!mInputOprator.equals(mCurOperator)) {
                    FileLog.appendTypedLog(
                            LogType.freetraffic,
                            "不是同一运营商"
                                    + "FreeBindPhoneActivity->isBindCardSameOperator():"
                                    + "检测SIM运营商为空情况，SIM1的IMSI为 "
                                    + SimCardInfo.getInstance().getImsi1()
                                    + "SIM卡运营商为"
                                    + mCurOperator
                                    + "输入的电话号码为" + mInputOprator + "输入电话号码运营商为"
                                    + mInputOprator, null);
                    resetBindButton();
                    return false;
                }
            } else {
                FileLog.appendTypedLog(LogType.freetraffic,
                        "isBindCardSameOperator()->originalNumberOperator不为空", null);
                mCurOperator = originalNumberOperator;
                if (!mInputOprator.equals(mCurOperator)) {
                    FileLog.appendTypedLog(
                            LogType.freetraffic,
                            "不是同一运营商，"
                                    + "FreeBindPhoneActivity->isBindCardSameOperator():"
                                    + "检测SIM运营商为空情况，SIM1的IMSI为 "
                                    + SimCardInfo.getInstance().getImsi1()
                                    + "SIM卡运营商为"
                                    + mCurOperator
                                    + "输入的电话号码为" + mInputOprator + "输入电话号码运营商为"
                                    + mInputOprator, null);
                    resetBindButton();
                    return false;
                }
            }
        }
        // Dual SIM: the reference card depends on which slots are ready and, when both are ready,
        // on which card has the network connection.
        if (SimCardInfo.getInstance().isDualCard()) {
            FileLog.appendTypedLog(LogType.freetraffic, "isBindCardSameOperator()->双卡手机", null);
            String mInputOprator = SimCardInfo.getInstance().getProviderFromNumber(phoneNumber);
            // Both slots ready: SIM1 is checked when it has network, and SIM2 only when SIM1 has
            // none. If neither has network, no comparison is made and the method returns true.
            if (SimCardInfo.getInstance().isSim1Ready() && SimCardInfo.getInstance().isSim2Ready()) {
                boolean mSIM1NetState = SimCardInfo.getInstance().isSim1Network();
                boolean mSIM2NetState = SimCardInfo.getInstance().isSim2Network();
                CrashLogger.debug(LOG_TAG, "Sim card mSIM1NetState : " + mSIM1NetState + " -- mSIM2NetState : "
                        + mSIM2NetState);
                if (mSIM1NetState) {
                    FileLog.appendTypedLog(LogType.freetraffic, "isBindCardSameOperator()->SIM卡1是联网卡", null);

                    // A saved per-slot operator takes precedence over the one derived from the
                    // slot's IMSI.
                    String originalNumberOperator = BrowserSettings.getInstance().getSim1Operator();
                    String mCurOperator;
                    if (TextUtils.isEmpty(originalNumberOperator)) {
                        FileLog.appendTypedLog(LogType.freetraffic,
                                "isBindCardSameOperator()->originalNumberOperator为空", null);
                        mCurOperator = SimCardInfo.getInstance().getProviderFromImsi(
                                SimCardInfo.getInstance().getImsi1());
                        CrashLogger.debug(
                                LOG_TAG,
                                "Sim card originalNumberOperator : "
                                        + mCurOperator + " -- mInputPhoneNumber : "
                                        + phoneNumber);
                        FileLog.appendTypedLog(
                                LogType.freetraffic,
                                "根据SIM1的IMSI获取Sim card originalNumberOperator : "
                                        + mCurOperator + " -- mInputPhoneNumber : " + phoneNumber,
                                null);
                    } else {
                        mCurOperator = originalNumberOperator;
                    }

                    if (!mInputOprator.equals(mCurOperator)) {
                        FileLog.appendTypedLog(
                                LogType.freetraffic,
                                "不是同一运营商"
                                        + "FreeBindPhoneActivity->isBindCardSameOperator():"
                                        + "检测SIM运营商为空情况，SIM1的IMSI为 "
                                        + SimCardInfo.getInstance().getImsi1()
                                        + "SIM卡运营商为"
                                        + mCurOperator
                                        + "输入的电话号码为" + mInputOprator + "输入电话号码运营商为"
                                        + mInputOprator, null);
                        resetBindButton();
                        return false;
                    }
                } else if (mSIM2NetState) {
                    FileLog.appendTypedLog(LogType.freetraffic, "isBindCardSameOperator()->SIM卡2是联网卡", null);

                    String originalNumberOperator = BrowserSettings.getInstance().getSim2Operator();
                    String mCurOperator;

                    if (TextUtils.isEmpty(originalNumberOperator)) {
                        FileLog.appendTypedLog(LogType.freetraffic,
                                "isBindCardSameOperator()->originalNumberOperator为空", null);
                        mCurOperator = SimCardInfo.getInstance().getProviderFromImsi(
                                SimCardInfo.getInstance().getImsi2());
                        CrashLogger.debug(
                                LOG_TAG,
                                "Sim card originalNumberOperator : "
                                        + mCurOperator + " -- mInputPhoneNumber : "
                                        + phoneNumber);
                        FileLog.appendTypedLog(
                                LogType.freetraffic,
                                "根据SIM2的IMSI获取Sim card originalNumberOperator : "
                                        + mCurOperator + " -- mInputPhoneNumber : " + phoneNumber,
                                null);
                    } else {
                        mCurOperator = originalNumberOperator;
                    }

                    if (!mInputOprator.equals(mCurOperator)) {
                        FileLog.appendTypedLog(
                                LogType.freetraffic,
                                "不是同一运营商"
                                        + "FreeBindPhoneActivity->isBindCardSameOperator():"
                                        + "检测SIM运营商为空情况，SIM1的IMSI为 "
                                        + SimCardInfo.getInstance().getImsi1()
                                        + "SIM卡运营商为"
                                        + mCurOperator
                                        + "输入的电话号码为" + mInputOprator + "输入电话号码运营商为"
                                        + mInputOprator, null);
                        resetBindButton();
                        return false;
                    }
                }
            } else if ((SimCardInfo.getInstance().isSim1Ready()) && (!SimCardInfo.getInstance().isSim2Ready())) {
                // Only one slot is ready, so that slot alone is the reference, with the same
                // saved-operator-first rule.
                FileLog.appendTypedLog(LogType.freetraffic, "isBindCardSameOperator()->卡1可用，卡2不可用", null);

                String originalNumberOperator = BrowserSettings.getInstance().getSim1Operator();
                String mCurOperator;
                if (TextUtils.isEmpty(originalNumberOperator)) {
                    FileLog.appendTypedLog(LogType.freetraffic, "isBindCardSameOperator()->卡1originalNumberOperator为空", null);
                    mCurOperator = SimCardInfo.getInstance().getProviderFromImsi(
                            SimCardInfo.getInstance().getImsi1());
                } else {
                    mCurOperator = originalNumberOperator;
                }
                if (!mInputOprator.equals(mCurOperator)) {
                    FileLog.appendTypedLog(
                            LogType.freetraffic,
                            "不是同一运营商"
                                    + "FreeBindPhoneActivity->isBindCardSameOperator():"
                                    + "检测SIM运营商为空情况，SIM1的IMSI为 "
                                    + SimCardInfo.getInstance().getImsi1()
                                    + "SIM卡运营商为"
                                    + mCurOperator
                                    + "输入的电话号码为" + mInputOprator + "输入电话号码运营商为"
                                    + mInputOprator, null);
                    resetBindButton();
                    return false;
                }

            } else if ((!SimCardInfo.getInstance().isSim1Ready()) && (SimCardInfo.getInstance().isSim2Ready())) {
                FileLog.appendTypedLog(LogType.freetraffic, "isBindCardSameOperator()->卡1不可用，卡2可用", null);

                String originalNumberOperator = BrowserSettings.getInstance().getSim2Operator();
                String mCurOperator;

                if (TextUtils.isEmpty(originalNumberOperator)) {
                    FileLog.appendTypedLog(LogType.freetraffic, "isBindCardSameOperator()->卡2originalNumberOperator为空", null);
                    mCurOperator = SimCardInfo.getInstance().getProviderFromImsi(
                            SimCardInfo.getInstance().getImsi2());
                } else {
                    mCurOperator = originalNumberOperator;
                }
                if (!mInputOprator.equals(mCurOperator)) {
                    FileLog.appendTypedLog(
                            LogType.freetraffic,
                            "不是同一运营商"
                                    + "FreeBindPhoneActivity->isBindCardSameOperator():"
                                    + "检测SIM运营商为空情况，SIM1的IMSI为 "
                                    + SimCardInfo.getInstance().getImsi1()
                                    + "SIM卡运营商为"
                                    + mCurOperator
                                    + "输入的电话号码为" + mInputOprator + "输入电话号码运营商为"
                                    + mInputOprator, null);
                    resetBindButton();
                    return false;
                }
            }
        }
        // Reached when no branch found a mismatch, including dual-SIM devices with neither slot
        // ready.
        return true;
    }

    /**
     * True when every ready slot's IMSI is missing from the list and no phone is bound. Example:
     * both slots ready, SIM1's IMSI listed and SIM2's not gives false. A device that is not dual
     * card, or has neither slot ready, gives false.
     */
    private boolean isDualCardConfirmNeeded() {
        String temSIM1Imsi = SimCardInfo.getInstance().getImsi1();
        String temSIM2Imsi = SimCardInfo.getInstance().getImsi2();
        boolean isSIM1Ready = SimCardInfo.getInstance().isSim1Ready();
        boolean isSIM2Ready = SimCardInfo.getInstance().isSim2Ready();
        boolean isSIM1ImsiInList = SimCardInfo.getInstance().isImsiPresent(temSIM1Imsi);
        boolean isSIM2ImsiInList = SimCardInfo.getInstance()
                .isImsiPresent(temSIM2Imsi);

        if (SimCardInfo.getInstance().isDualCard()) {
            if (isSIM1Ready && isSIM2Ready) {
                // Side effect of the query: with both slots ready, the SIM info line becomes
                // visible whatever the result.
                mSimInfoTextView.setVisibility(View.VISIBLE);
                return (!isSIM1ImsiInList) && (!isSIM2ImsiInList)
                        && !AppState.isPhoneBound();
            } else if ((isSIM1Ready) && (!isSIM2Ready)) {
                return (!isSIM1ImsiInList) && !AppState.isPhoneBound();
            } else if ((!isSIM1Ready) && (isSIM2Ready)) {
                return (!isSIM2ImsiInList) && !AppState.isPhoneBound();
            }
        }
        return false;
    }

    /**
     * The emptiness test uses the argument, while the operator test uses mPhoneNum. On failure it
     * shows the number confirm dialog, then runs CloudFreeConfigManager, before returning false.
     */
    private boolean isBoundNumberValid(String number) {
        if (!TextUtils.isEmpty(number) && FreeTrafficSettings.isOperatorAllowed(mPhoneNum)) {
            return true;
        } else {
            showNumberConfirmDialog();
            showBindProgress();
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before resetCountdown and before countdownHandler is cleared, because
        // resetCountdown needs both the handler and the send-code button.
        clearLoginCache();
        resetCountdown();
        if (countdownHandler != null)
            countdownHandler = null;
        if (countdownTask != null)
            countdownTask = null;

        // Unless setNeedShowDialBoundState(true) was called while this screen was open, the bound
        // number and bind flag are cleared on exit.
        if (!needShowDialBoundState) {
            AppState.setBoundNumber(null);
            BrowserSettings.getInstance().setBindFlag("0");
        }
        // Releases the holder only when a callback is registered, such as the one set by
        // sendVerifyCode or bindPhone.
        if (CallbackHolder.getInstance().getCallback() != null) {
            CallbackHolder.getInstance().release();
        }
        if (AppConfigState.domainFlags != null) {
            AppConfigState.domainFlags.remove(LOG_TAG);
        }
        // Cancels by the tags of the three requests this screen may have started. Any exception is
        // logged and teardown continues.
        try {
            NetClient.getInstance().cancelRequest("requestFreeVerifyCodeInfo");
            NetClient.getInstance().cancelRequest("requestFreeBindToken");
            NetClient.getInstance().cancelRequest("requestFreeRestTrafficInfo");
        } catch (Exception e) {
            CrashLogger.error(LOG_TAG, e.getMessage());
        }
        // Dismisses the hint dialog only if it is showing, then drops the reference in either
        // case.
        if (mWeakHintDailog != null && mWeakHintDailog.isShowing())
            mWeakHintDailog.dismiss();
        mWeakHintDailog = null;
    }

    /**
     * Uses the window token of whichever view inside the root layout has focus. Nothing happens
     * until the input manager and root layout have been assigned.
     */
    private void hideInputMethod() {
        if (mInputMethodManager != null && mRootLinearLayout != null) {
            View focus = mRootLinearLayout.findFocus();
            mInputMethodManager.hideSoftInputFromWindow(
                    focus.getWindowToken(), 0);
        }
    }

    private void clearLoginCache() {
        // Clears the saved operator, phone and code only when state was not saved and SimCardInfo
        // reports no IMSI.
        if (!AppState.isStateSaved() && SimCardInfo.getInstance().isNoImsi()) {
            AppState.setOperator("");
            BrowserSettings.getInstance().setSavedPhone("");
            BrowserSettings.getInstance().setSavedCode("");
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: when the browser activity is not active, it is started with no transition and
        // this screen finishes, with activityType set to 4 only while finish runs. Otherwise only
        // the first, non-repeated press closes the screen, and held-key repeats go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!BrowserActivity.isActive) {
                startActivity(new Intent(this, BrowserActivity.class));
                overridePendingTransition(0, 0);
                activityType = 4;
                finish();
                activityType = 0;
                return true;
            } else if (event.getRepeatCount() == 0) {
                closeActivity();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onThemeModeChanged(boolean nightModeOn, int oldTheme, String newTheme) {
        super.onThemeModeChanged(nightModeOn, oldTheme, newTheme);
        // Chooses colors and backgrounds from night mode, mIsCheckedAgreement and whether a
        // countdown is running. It must run again whenever any of those changes for the styles to
        // stay in step.
        final Resources res = getResources();
        mRootRelativeLiyout.setBackgroundResource(nightModeOn ? R.color.free_forum_gray1_bg_color
                : R.color.free_forum_window_white_bg_color);
        if (nightModeOn) {
            mTitleTextView.setTextColor(res.getColor(R.color.free_forum_bind_number_night_hint));
            tFromMagicExchangeTextView.setTextColor(res.getColor(R.color.free_forum_bind_number_night_hint));
            mSimInfoTextView.setTextColor(getResources().getColor(R.color.free_forum_bind_number_night_hint));
            mBindButton.setTextColor(getResources().getColor(R.color.free_forum_bind_button_text_night));
            mCodeEditText.setTextColor(res.getColor(R.color.free_forum_window_grey_bg));
            mCodeEditText.setHintTextColor(res.getColor(R.color.free_forum_bind_code_night_hint));
            mCodeEditText.setBackgroundResource(R.drawable.forum_input_bg_night);
            mPhoneEditText.setTextColor(res.getColor(R.color.free_forum_window_grey_bg));
            mPhoneEditText.setHintTextColor(res.getColor(R.color.free_forum_bind_code_night_hint));
            mPhoneEditText.setBackgroundResource(R.drawable.forum_input_bg_night);
            mRootLinearLayout.setBackgroundResource(R.drawable.forum_dialog_bg_night);

            if (mIsCheckedAgreement) {
                mAgreementImageView.setBackgroundResource(R.drawable.forum_cb_checked_night);
                mBindButton.setBackgroundResource(R.drawable.forum_button_bg_night);
            } else {
                mAgreementImageView.setBackgroundResource(R.drawable.forum_cb_normal_night);
                mBindButton.setBackgroundResource(R.drawable.forum_bind_button_bg_disabled);
            }

            // Any value other than the resting 100 means a countdown is in progress, so the
            // disabled send-button style is kept across a theme change.
            if (mRequestSmsTimeDelay != 100) {
                mSendCodeButton.setBackgroundResource(R.drawable.forum_button_bg_disabled_night);
                mSendCodeButton.setTextColor(getResources().getColor(
                        R.color.free_forum_window_grey_bg));
            } else {
                mSendCodeButton
                        .setTextColor(res.getColor(R.color.free_forum_bind_number_night_enable));
                mSendCodeButton.setBackgroundResource(R.drawable.forum_button_bg_enabled_night);
            }
            mTipTextView.setTextColor(res.getColor(R.color.free_forum_bind_number_night_hint));
            mLinkTextView.setTextColor(res.getColor(R.color.free_forum_bind_link_text_night));
        } else {
            mTitleTextView.setTextColor(res.getColor(R.color.free_forum_bind_title_day_hint));
            tFromMagicExchangeTextView
                    .setTextColor(res.getColor(R.color.free_forum_bind_fromexchange_day_hint));
            mSimInfoTextView.setTextColor(getResources().getColor(R.color.free_forum_bind_number_day_hint));
            mCodeEditText.setTextColor(res.getColor(R.color.free_forum_window_number));
            mCodeEditText.setHintTextColor(res.getColor(R.color.free_forum_bind_code_day_hint));
            mCodeEditText.setBackgroundResource(R.drawable.forum_input_bg_normal);
            mPhoneEditText.setTextColor(res.getColor(R.color.free_forum_window_number));
            mPhoneEditText.setHintTextColor(res.getColor(R.color.free_forum_bind_code_day_hint));
            mPhoneEditText.setBackgroundResource(R.drawable.forum_input_bg_normal);
            mRootLinearLayout.setBackgroundResource(R.drawable.forum_dialog_bg);
            if (mIsCheckedAgreement) {
                mBindButton.setTextColor(getResources().getColor(R.color.free_forum_bind_button_text_day));
                mBindButton.setBackgroundResource(R.drawable.forum_button_bg_day);
                mAgreementImageView.setBackgroundResource(R.drawable.forum_cb_checked_day);
            } else {
                mBindButton.setBackgroundResource(R.drawable.forum_bind_button_bg_disabled);
                mBindButton.setTextColor(getResources().getColor(R.color.free_forum_bind_button_text_disable));
                mAgreementImageView.setBackgroundResource(R.drawable.forum_cb_normal_day);
            }
            if (mRequestSmsTimeDelay != 100) {
                mSendCodeButton.setBackgroundResource(R.drawable.forum_button_bg_disabled_day);
                mSendCodeButton.setTextColor(getResources().getColor(
                        R.color.free_forum_bind_number_day_disable));
            } else {
                mSendCodeButton.setBackgroundResource(R.drawable.forum_button_bg_enabled);
                mSendCodeButton.setTextColor(res.getColor(R.color.free_forum_bind_number_day_enable));
            }
            mTipTextView.setTextColor(res.getColor(R.color.free_forum_bind_number_day_hint));
            mLinkTextView.setTextColor(res.getColor(R.color.free_forum_bind_link_text_day));

        }
        // Sets left padding to 10 dp and right padding to 24 dp, scaled by density; at 2.0 that is
        // 20 and 48 pixels.
        mCodeEditText.setPadding((int) (10 * SystemInfo.density), 0,
                (int) (24 * SystemInfo.density), 0);
        mPhoneEditText.setPadding((int) (10 * SystemInfo.density), 0,
                (int) (24 * SystemInfo.density), 0);
    }

    /**
     * Empties the dialog content and makes the root transparent. Does nothing when the root layout
     * has not been looked up yet.
     */
    public void clearRootLayout() {
        if (mRootLinearLayout != null) {
            mRootLinearLayout.removeAllViews();
            mRootLinearLayout
                    .setBackgroundResource(R.color.free_forum_window_transparent_bg_color);
        }
    }

    private void sendVerifyCode() {
        // When CaptchaManager reports that a captcha is needed, only a limit toast is shown: no
        // countdown starts and no request is sent.
        if (CaptchaManager.getInstance().needsCaptcha()) {
            ToastManager.getInstance().show(this, R.string.traffic_sms_limit_hint);
        } else {
            // Starts the countdown and disables the button before the request goes out, so further
            // taps do nothing while the countdown runs.
            countdownHandler.post(countdownTask);
            mSendCodeButton.setEnabled(false);

            mSendCodeButton.setBackgroundResource(ThemeManager.getInstance().isNightMode() ?
                    R.drawable.forum_button_bg_disabled_night :
                    R.drawable.forum_button_bg_disabled);
            mSendCodeButton.setTextColor(getResources().getColor(
                    ThemeManager.getInstance().isNightMode() ?
                            R.color.free_forum_window_grey_bg :
                            R.color.free_forum_bind_number_day_disable));

            CallbackHolder.getInstance().setCallback(mTaskListener);
            // Sends mPhoneNum, not the current edit-text contents. The response goes to
            // mNetClientListener.
            FreeTrafficManager.getInstance().requestVerifyCode(mPhoneNum, mNetClientListener);

        }
    }

    /**
     * Restores the resting value 100 that onThemeModeChanged checks and removes any pending
     * countdown step. It then resets the button text, enabled state and theme colors.
     */
    private void resetCountdown() {
        mRequestSmsTimeDelay = 100;
        countdownHandler.removeCallbacks(countdownTask);
        mSendCodeButton.setText(getResources().getString(R.string.bind_phone_sendcode_text));
        mSendCodeButton.setEnabled(true);

        mSendCodeButton.setBackgroundResource(ThemeManager.getInstance().isNightMode() ?
                R.drawable.forum_button_bg_enabled_night :
                R.drawable.forum_button_bg_enabled);
        mSendCodeButton
                .setTextColor(getResources().getColor(ThemeManager.getInstance().isNightMode() ?
                        R.color.free_forum_bind_number_night_enable :
                        R.color.free_forum_bind_number_day_enable));
    }

    private void showLoadingDialog() {
        // Creates a new dialog on each call and replaces mDialog. The dialog neither closes on its
        // own nor on an outside touch, so other code must dismiss it.
        mDialog = new WaitingDialog(this);
        mDialog.setAutoDismiss(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessageRes(R.string.sms_traffic_sending_hint);
        mDialog.setLoadingType(1);
        mDialog.setTheme(AppGlobals.getSharedManager().getDialogStyle());
        // The dismiss listener receives this activity, so it can act on the activity's views when
        // the dialog closes.
        mDialog.setOnDismissListener(new EnableButtonOnDismissListener(this));
        mDialog.show();
    }

    /**
     * Shows a dialog that an outside touch cannot close. Its dismiss listener is
     * FinishOnDismissListener, and the OK button uses BindPhoneDismissClickListener.
     */
    private void showNoSimDialogInternal() {
        FileLog.appendTypedLog(LogType.freetraffic,
                "SIM卡-->没有插入SIM卡", null);
        BaseDialog dialog = new BaseDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.free_tip_title_hint);
        dialog.setMessageRes(R.string.sms_traffic_no_sim_card_hint);

        dialog.setOnDismissListener(new FinishOnDismissListener(this));

        dialog.setPositiveButton(R.string.ok_label, new BindPhoneDismissClickListener(this));
        dialog.show();
    }

    /**
     * Offers two choices: the negative button is wired to ExitDialogClickListener and the positive
     * one to EnableDialogClickListener.
     */
    private void showSimChangeDialogInternal() {
        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitle(R.string.free_tip_title_hint);
        dialog.setMessageRes(R.string.sms_traffic_sim_changed_hint);

        dialog.setNegativeButton(R.string.sms_traffic_sim_changed_back_hint,
                new ExitDialogClickListener(this));
        dialog.setPositiveButton(R.string.sms_traffic_sim_changed_pass_hint,
                new EnableDialogClickListener(this));
        dialog.show();
    }

    /**
     * Builds a three-option operator radio group inside a dialog. bShowBindSim is handed only to
     * the positive-button listener. On dual-SIM devices the bottom view also shows SIM slot
     * switches, bound by bindOperatorOptions.
     */
    private void showOperatorChoiceDialog(boolean bShowBindSim) {

        BaseDialog dialog = new BaseDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.sms_traffic_operator_notice);
        dialog.setContentLayout(R.layout.sms_traffic_forum_operator_choice);

        // Night mode is read from BrowserSettings here, whereas the rest of the class asks
        // ThemeManager.
        boolean nightModeOn = BrowserSettings.getInstance().isNightModeOn();

        View mobileLine = dialog.findViewById(R.id.operator_yidong_line);
        View unicomLine = dialog.findViewById(R.id.operator_lian_line);
        View bottomView = dialog.findViewById(R.id.notice);
        View mobileLayout = dialog.findViewById(R.id.operator_yidong_layout);
        View unicomLayout = dialog.findViewById(R.id.operator_lian_layout);
        View telecomLayout = dialog.findViewById(R.id.operator_dianxin_layout);
        TextView simCardText = (TextView) dialog.findViewById(R.id.operator_simselect_info_txt);
        TextView yidongText = (TextView) dialog.findViewById(R.id.operator_yidong_txt);
        TextView lianText = (TextView) dialog.findViewById(R.id.operator_lian_txt);
        TextView dianxinText = (TextView) dialog.findViewById(R.id.operator_dianxin_txt);
        final CheckedTextView mobileBox = (CheckedTextView) dialog
                .findViewById(R.id.operator_yidong_choice);
        final CheckedTextView unicomBox = (CheckedTextView) dialog
                .findViewById(R.id.operator_lian_choice);
        final CheckedTextView telecomBox = (CheckedTextView) dialog
                .findViewById(R.id.operator_dianxin_choice);
        // These tags are the operator values that selectOperatorTag compares and
        // saveCheckedOperator stores.
        mobileBox.setTag("china_mobile");
        unicomBox.setTag("china_unicom");
        telecomBox.setTag("china_telecom");

        mobileBox.setCheckMarkDrawable(nightModeOn ? R.drawable.forum_radio_night
                : R.drawable.forum_radio);
        unicomBox.setCheckMarkDrawable(nightModeOn ? R.drawable.forum_radio_night
                : R.drawable.forum_radio);
        telecomBox.setCheckMarkDrawable(nightModeOn ? R.drawable.forum_radio_night
                : R.drawable.forum_radio);
        mobileLine.setBackgroundResource(nightModeOn ? R.color.free_forum_operator_line_night
                : R.color.free_forum_operator_line);
        unicomLine.setBackgroundResource(nightModeOn ? R.color.free_forum_operator_line_night
                : R.color.free_forum_operator_line);
        mobileLayout.setBackgroundResource(nightModeOn ? R.drawable.forum_operator_night_bg
                : R.drawable.forum_operator_bg);
        unicomLayout.setBackgroundResource(nightModeOn ? R.drawable.forum_operator_night_bg
                : R.drawable.forum_operator_bg);
        telecomLayout.setBackgroundResource(nightModeOn ? R.drawable.forum_operator_night_bg
                : R.drawable.forum_operator_bg);
        simCardText
                .setTextColor(getResources().getColor(
                        nightModeOn ? R.color.free_forum_bind_choice_operator_night
                                : R.color.free_forum_bind_choice_operator));
        yidongText.setTextColor(getResources().getColor(
                nightModeOn ? R.color.free_forum_bind_choice_operator_night
                        : R.color.free_forum_bind_choice_operator));
        lianText.setTextColor(getResources().getColor(
                nightModeOn ? R.color.free_forum_bind_choice_operator_night
                        : R.color.free_forum_bind_choice_operator));
        dianxinText.setTextColor(getResources().getColor(
                nightModeOn ? R.color.free_forum_bind_choice_operator_night
                        : R.color.free_forum_bind_choice_operator));

        // Rows and boxes get their own listener instances. In each case the clicked item's own box
        // is passed first and the other two after it.
        mobileLayout.setOnClickListener(new CheckedTabClickListener(this, mobileBox, unicomBox, telecomBox));
        unicomLayout.setOnClickListener(new CheckedTabClickListener(this, unicomBox, mobileBox, telecomBox));
        telecomLayout.setOnClickListener(new OperatorSelectListener(this, telecomBox, mobileBox, unicomBox));
        mobileBox.setOnClickListener(new CheckedTabClickListener(this, mobileBox, unicomBox, telecomBox));

        unicomBox.setOnClickListener(new CheckedTabClickListener(this, unicomBox, mobileBox, telecomBox));
        telecomBox.setOnClickListener(new OperatorSelectListener(this, telecomBox, unicomBox, mobileBox));

        dialog.setOnDismissListener(new NoticeDismissListener(this, bottomView));

        // The confirm listener receives all three boxes, the bottom view and the flag, so the
        // saved choice comes from the boxes' state when OK is pressed.
        dialog.setPositiveButton(R.string.ok_label, new SimConfirmDialogListener(this, mobileBox, unicomBox, telecomBox, bottomView, bShowBindSim));

        // Slot switches appear only on dual-SIM devices; otherwise the bottom view is hidden.
        if (SimCardInfo.getInstance().isDualCard()) {
            bottomView.setVisibility(View.VISIBLE);
            bindOperatorOptions(bottomView, nightModeOn,
                    mobileBox, unicomBox, telecomBox);

        } else {
            bottomView.setVisibility(View.GONE);
        }
        // The dialog was created earlier in this same call.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The message text comes from FreeTrafficSettings for the operator derived from mPhoneNum.
     * Only a cancel button is offered.
     */
    private void showNumberConfirmDialog() {
        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitle(R.string.sms_traffic_number_check_notice_title);
        dialog.setMessage(FreeTrafficSettings.getOperatorMessage(SimCardInfo.getInstance()
                .getProviderFromNumber(mPhoneNum)));
        dialog.setNegativeButton(R.string.cancel_label, new BindPhoneDismissClickListener(this));
        dialog.show();
    }

    /**
     * Gives the three boxes radio-group behavior: the first argument is checked and the other two
     * are cleared.
     */
    private void checkOperator(CheckedTextView ctv1, CheckedTextView ctv2,
                               CheckedTextView ctv3) {
        ctv1.setChecked(true);
        ctv2.setChecked(false);
        ctv3.setChecked(false);
    }

    private void uncheckOperators(CheckedTextView ctv1, CheckedTextView ctv2,
                                  CheckedTextView ctv3) {
        ctv1.setChecked(false);
        ctv2.setChecked(false);
        ctv3.setChecked(false);
    }

    /**
     * Finds the box whose tag equals operator and checks only that box, reordering the arguments
     * so checkOperator sees it first. If no tag matches, the check states stay as they were.
     */
    private void selectOperatorTag(CheckedTextView ctv1, CheckedTextView ctv2,
                                   CheckedTextView ctv3, String operator) {
        if (operator.equals(ctv1.getTag().toString())) {
            checkOperator(ctv1, ctv2, ctv3);
        } else if (operator.equals(ctv2.getTag().toString())) {
            checkOperator(ctv2, ctv1, ctv3);
        } else if (operator.equals(ctv3.getTag().toString())) {
            checkOperator(ctv3, ctv1, ctv2);
        }
    }

    /**
     * Stores the tag of the first checked box, tested in yidong, lian, dianxin order. With none
     * checked, the stored operator is not touched.
     */
    private void saveCheckedOperator(CheckedTextView yidong, CheckedTextView lian,
                                     CheckedTextView dianxin) {
        if (yidong.isChecked()) {
            AppState.setOperator(yidong.getTag().toString());
        } else if (lian.isChecked()) {
            AppState.setOperator(lian.getTag().toString());
        } else if (dianxin.isChecked()) {
            AppState.setOperator(dianxin.getTag().toString());
        }
    }

    /**
     * Shows the first view with the left checked background and hides the second view and the tag
     * view. Backgrounds follow argument positions, so a call with the views swapped gives the SIM2
     * view the left background.
     */
    private void showOperatorView(View sim1View, View sim2View, View tagView) {
        tagView.setVisibility(View.GONE);
        sim2View.setVisibility(View.GONE);
        sim1View.setVisibility(View.VISIBLE);
        sim1View.setBackgroundResource(R.drawable.sms_traffic_dual_left_checked_bg);
        sim2View.setBackgroundResource(R.drawable.sms_traffic_dual_right_normal_bg);
    }

    /**
     * Decides which SIM slot the operator choice applies to, based on slot readiness and whether
     * each IMSI is already in the list. With a non-empty operator it records the choice for that
     * slot through setDualCardOperator and sets the active operator. With an empty operator only
     * the views change.
     */
    private void updateOperatorView(View sim1View, View sim2View, View tagView,
                                    String operator) {
        String temSIM1Imsi = SimCardInfo.getInstance().getImsi1();
        String temSIM2Imsi = SimCardInfo.getInstance().getImsi2();
        boolean isSIM1Ready = SimCardInfo.getInstance().isSim1Ready();
        boolean isSIM2Ready = SimCardInfo.getInstance().isSim2Ready();
        boolean isSIM1ImsiInList = SimCardInfo.getInstance().isImsiPresent(temSIM1Imsi);
        boolean isSIM2ImsiInList = SimCardInfo.getInstance()
                .isImsiPresent(temSIM2Imsi);
        boolean mSIM1NetState = SimCardInfo.getInstance().isSim1Network();
        boolean mSIM2NetState = SimCardInfo.getInstance().isSim2Network();
        // Only SIM1 ready and its IMSI unknown: SIM1 is shown and the chosen operator goes to the
        // SIM1 slot.
        if ((isSIM1Ready) && (!isSIM2Ready) && (!isSIM1ImsiInList)) {
            if (sim1View != null && sim2View != null && tagView != null) {
                showOperatorView(sim1View, sim2View, tagView);
            }
            if (!TextUtils.isEmpty(operator)) {
                setDualCardOperator(operator, null);
                AppState.setOperator(operator);
            }
        } else if ((!isSIM1Ready) && (isSIM2Ready) && (!isSIM2ImsiInList)) {
            if (sim1View != null && sim2View != null && tagView != null) {
                showOperatorView(sim2View, sim1View, tagView);
            }
            if (!TextUtils.isEmpty(operator)) {
                setDualCardOperator((String) null, operator);
                AppState.setOperator(operator);
            }
        } else if ((isSIM1Ready) && (isSIM2Ready)) {
            // Both ready, only SIM1 unknown: the choice goes to SIM1 while SIM2 passes its IMSI.
            // The active operator follows the networked card: the choice for SIM1, or the
            // IMSI-derived operator for SIM2. If neither card has network, no active operator is
            // set.
            if ((!isSIM1ImsiInList) && (isSIM2ImsiInList)) {
                if (sim1View != null && sim2View != null && tagView != null) {
                    showOperatorView(sim1View, sim2View, tagView);
                }
                if (!TextUtils.isEmpty(operator)) {
                    setDualCardOperator(operator, temSIM2Imsi);
                    if (mSIM1NetState) {
                        AppState.setOperator(operator);
                    } else if (mSIM2NetState) {
                        AppState.setOperator(SimCardInfo
                                .getInstance().getProviderFromImsi(
                                        temSIM2Imsi));
                    }
                }
            } else if ((!isSIM2ImsiInList) && (isSIM1ImsiInList)) {
                // Mirror case: only SIM2 is unknown, so SIM2 is shown and receives the choice,
                // while SIM1 passes its IMSI.
                if (sim1View != null && sim2View != null && tagView != null) {
                    showOperatorView(sim2View, sim1View, tagView);
                }
                if (!TextUtils.isEmpty(operator)) {
                    setDualCardOperator(temSIM1Imsi, operator);
                    if (mSIM1NetState) {
                        AppState.setOperator(SimCardInfo
                                .getInstance().getProviderFromImsi(
                                        temSIM1Imsi));
                    } else if (mSIM2NetState) {
                        AppState.setOperator(operator);
                    }
                }
            } else if ((!isSIM1ImsiInList) && (!isSIM2ImsiInList)) {
                // Both unknown: only SIM1's background is marked, and the choice becomes the
                // active operator without a per-slot save.
                if (sim1View != null) {
                    sim1View.setBackgroundResource(R.drawable.sms_traffic_dual_left_checked_bg);
                }
                if (!TextUtils.isEmpty(operator)) {
                    AppState.setOperator(operator);
                }
            }
        }
    }

    private void bindOperatorOptions(final View notice, boolean nightModeOn,
                                     final CheckedTextView mobileBox, final CheckedTextView unicomBox,
                                     final CheckedTextView telecomBox) {
        // A null notice view skips everything, including the listener wiring.
        if (notice != null) {
            View sim1View = notice.findViewById(R.id.sim1_layout);
            View sim2View = notice.findViewById(R.id.sim2_layout);
            View tagView = notice.findViewById(R.id.sim2_view);
            // The empty operator means this first call only arranges the slot views.
            updateOperatorView(sim1View, sim2View, tagView, null);
            sim1View.setOnClickListener(new SimOneSwitchListener(this, sim1View, sim2View, mobileBox, unicomBox, telecomBox));
            sim2View.setOnClickListener(new SimTwoSwitchListener(this, sim1View, sim2View, mobileBox, unicomBox, telecomBox));
        }
    }

    /**
     * Saves which SIM is bound after verification. On dual-SIM devices it writes bind slot 0 for
     * SIM1 or 1 for SIM2, sets the bind IMSI, and starts background lookups for IMSIs already in
     * the list. Afterwards the IMSI of each ready slot is saved.
     */
    private void saveSimBindStateInternal() {
        if (SimCardInfo.getInstance().isDualCard()) {
            String temSIM1Imsi = SimCardInfo.getInstance().getImsi1();
            String temSIM2Imsi = SimCardInfo.getInstance().getImsi2();
            boolean SIM1IsReady = SimCardInfo.getInstance().isSim1Ready();
            boolean SIM2IsReady = SimCardInfo.getInstance().isSim2Ready();
            boolean isSIM1ImsiInList = SimCardInfo.getInstance().isImsiPresent(temSIM1Imsi);
            boolean isSIM2ImsiInList = SimCardInfo.getInstance()
                    .isImsiPresent(temSIM2Imsi);
            boolean mSIM1NetState = SimCardInfo.getInstance().isSim1Network();
            boolean mSIM2NetState = SimCardInfo.getInstance().isSim2Network();

            // Not yet bound, both ready: the first networked card with a listed IMSI is looked up
            // and marked, SIM1 before SIM2. Both IMSIs are then passed to setDualCardOperator in
            // any case.
            if (!AppState.isPhoneBound()) {
                if ((SIM1IsReady) && (SIM2IsReady)) {
                    if ((mSIM1NetState) && (isSIM1ImsiInList)) {
                        bindSimByImsi(temSIM1Imsi);
                        BrowserSettings.getInstance().setBindSim(0);
                    } else if ((mSIM2NetState) && (isSIM2ImsiInList)) {
                        bindSimByImsi(temSIM2Imsi);
                        BrowserSettings.getInstance().setBindSim(1);
                    }
                    setDualCardOperator(temSIM1Imsi, temSIM2Imsi);
                } else if ((SIM1IsReady) && (!SIM2IsReady)) {
                    if (isSIM1ImsiInList) {
                        bindSimByImsi(temSIM1Imsi);
                        BrowserSettings.getInstance().setBindSim(0);
                    }
                    setDualCardOperator(temSIM1Imsi, null);
                } else if ((!SIM1IsReady) && (SIM2IsReady)) {
                    if (isSIM2ImsiInList) {
                        bindSimByImsi(temSIM2Imsi);
                        BrowserSettings.getInstance().setBindSim(1);
                    }
                    setDualCardOperator((String) null, temSIM2Imsi);
                }

            } else {
                // Already bound: for a networked card whose IMSI is not listed, the IMSI is stored
                // directly and its saved per-slot operator made active, with no lookup.
                if ((SIM1IsReady) && (SIM2IsReady)) {
                    if ((mSIM1NetState) && (isSIM1ImsiInList)) {
                        bindSimByImsi(temSIM1Imsi);
                        BrowserSettings.getInstance().setBindSim(0);
                    } else if ((mSIM1NetState) && (!isSIM1ImsiInList)) {
                        BrowserSettings.getInstance().setBindImsi(temSIM1Imsi);
                        BrowserSettings.getInstance().setBindSim(0);
                        AppState.setOperator(BrowserSettings.getInstance().getSim1Operator());
                    } else if ((mSIM2NetState) && (isSIM2ImsiInList)) {
                        bindSimByImsi(temSIM2Imsi);
                        BrowserSettings.getInstance().setBindSim(1);
                    } else if ((mSIM2NetState) && (!isSIM2ImsiInList)) {
                        BrowserSettings.getInstance().setBindImsi(temSIM2Imsi);
                        BrowserSettings.getInstance().setBindSim(1);
                        AppState.setOperator(BrowserSettings.getInstance().getSim2Operator());
                    }
                } else if ((SIM1IsReady) && (!SIM2IsReady)) {
                    if (isSIM1ImsiInList) {
                        bindSimByImsi(temSIM1Imsi);
                    } else {
                        AppState.setOperator(BrowserSettings.getInstance().getSim1Operator());
                    }
                    BrowserSettings.getInstance().setBindImsi(temSIM1Imsi);
                    BrowserSettings.getInstance().setBindSim(0);
                } else if ((!SIM1IsReady) && (SIM2IsReady)) {
                    if (isSIM2ImsiInList) {
                        bindSimByImsi(temSIM2Imsi);
                    } else {
                        AppState.setOperator(BrowserSettings.getInstance().getSim2Operator());
                    }
                    BrowserSettings.getInstance().setBindImsi(temSIM2Imsi);
                    BrowserSettings.getInstance().setBindSim(1);
                }
            }

            // Records the IMSI of each ready slot, whichever branch ran above.
            if (SIM1IsReady)
                BrowserSettings.getInstance().setSim1Imsi(temSIM1Imsi);
            if (SIM2IsReady)
                BrowserSettings.getInstance().setSim2Imsi(temSIM2Imsi);

        } else if (!SimCardInfo.getInstance().isDualCard()) {
            // Single SIM: an unbound device looks up a listed IMSI, while a bound device only
            // records SIM1's IMSI as the bind IMSI.
            if (!AppState.isPhoneBound()) {
                String temSIM1Imsi = SimCardInfo.getInstance().getImsi1();
                boolean isSIM1ImsiInList = SimCardInfo.getInstance().isImsiPresent(temSIM1Imsi);
                if (isSIM1ImsiInList) {
                    bindSimByImsi(temSIM1Imsi);
                }
            } else {
                BrowserSettings.getInstance().setBindImsi(SimCardInfo.getInstance().getImsi1());
            }
        }
    }

    /**
     * Flips the agreement flag, sets the checkbox image for the current theme, and enables or
     * disables the bind button to match. The button is clickable only while the agreement is
     * checked.
     */
    private void toggleAgreementState() {
        if (ThemeManager.getInstance().isNightMode()) {
            if (!mIsCheckedAgreement) {
                mIsCheckedAgreement = true;
                mAgreementImageView
                        .setBackgroundResource(R.drawable.forum_cb_checked_night);
            } else {
                mIsCheckedAgreement = false;
                mAgreementImageView.setBackgroundResource(R.drawable.forum_cb_normal_night);
            }
        } else {
            if (!mIsCheckedAgreement) {
                mIsCheckedAgreement = true;
                mAgreementImageView
                        .setBackgroundResource(R.drawable.forum_cb_checked_day);
            } else {
                mIsCheckedAgreement = false;
                mAgreementImageView.setBackgroundResource(R.drawable.forum_cb_normal_day);
            }
        }

        if (!mIsCheckedAgreement) {
            mBindButton.setEnabled(false);
            mBindButton.setBackgroundResource(R.drawable.forum_bind_button_bg_disabled);
            if (ThemeManager.getInstance().isNightMode()) {
                mBindButton.setTextColor(getResources().getColor(
                        R.color.free_forum_bind_number_night_hint));
            } else {
                mBindButton.setTextColor(getResources().getColor(
                        R.color.free_forum_bind_button_text_disable));
            }
        } else {
            mBindButton.setEnabled(true);
            if (ThemeManager.getInstance().isNightMode()) {
                mBindButton.setTextColor(getResources().getColor(
                        R.color.free_forum_bind_number_night_hint));
                mBindButton.setBackgroundResource(R.drawable.forum_button_bg_night);
            } else {
                mBindButton.setTextColor(getResources().getColor(
                        R.color.free_forum_bind_button_text_day));
                mBindButton.setBackgroundResource(R.drawable.forum_button_bg_day);
            }
        }
    }

    /**
     * An empty IMSI does nothing. Otherwise each call starts a new thread for the lookup, so
     * repeated calls can run at the same time.
     */
    private void bindSimByImsi(String imsi) {
        if (!TextUtils.isEmpty(imsi)) {
            Thread mThread = new Thread(new OperatorLookupRunnable(this, imsi));
            mThread.start();
        }
    }

    /**
     * Logs both arguments, then starts a new thread on every call. Either argument may be null for
     * a slot that is not ready, and no empty check is made here.
     */
    private void setDualCardOperator(String imsi1, String imsi2) {
        CrashLogger.info(LOG_TAG, "setFreeDualCardPhoneOperator imsi1 : "
                + imsi1 + " -- imsi2 : "
                + imsi2);
        Thread mThread = new Thread(new OperatorSaveRunnable(this, imsi1, imsi2));
        mThread.start();

    }

    /**
     * Starts a lookup thread only for a non-empty number.
     */
    private void queryOperatorByNumber(String mInputPhoneNumber) {
        if (!TextUtils.isEmpty(mInputPhoneNumber)) {
            Thread mThread = new Thread(new SimOperatorSaveRunnable(this, mInputPhoneNumber));
            mThread.start();
        }
    }

    /**
     * Refills the code field, not the phone field, from the saved code, and moves the cursor to
     * the end when it holds non-blank text.
     */
    private void restorePhoneInput() {
        mCodeEditText.setText(BrowserSettings.getInstance().getSavedCode());
        if (!TextUtils.isEmpty(mCodeEditText.getText().toString().trim())) {
            mCodeEditText.setSelection(mCodeEditText.getText().length());
        }
    }

    /**
     * Returns the form to an editable state after a failed check: focus goes back to the phone
     * field, the bind button is re-enabled, the waiting dialog is closed and a failure toast is
     * shown.
     */
    private void resetBindButton() {
        mCodeEditText.clearFocus();
        mPhoneEditText.requestFocus();
        mBindButton.setEnabled(true);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        ToastManager.getInstance().show(this, R.string.free_bind_phone_validate_fail);
    }

    /**
     * Does nothing unless phone and code are both non-empty. Checks run in this order: captcha
     * limit, SIM binding confirmation, dual-card path, then single-card operator match. Only the
     * last path sends the bind-token request directly.
     */
    private void bindPhone(String phone, String code) {
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            if (CaptchaManager.getInstance().needsCaptcha()) {
                ToastManager.getInstance().show(this, R.string.traffic_sms_limit_hint);
            } else if (needsSimBindingCheck()) {
                // The button is left enabled and any waiting dialog closed while the SIM change
                // dialog is open.
                mBindButton.setEnabled(true);
                showSimChangeDialogInternal();
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
            } else if (SimCardInfo.getInstance().isDualCard()) {
                showLoadingDialog();
                mBindButton.setEnabled(false);
                // Dual SIM: registers a callback holding phone and code, then reinitializes
                // SimCardInfo. This method does not send the bind request on this path.
                CallbackHolder.getInstance().setCallback(new BindTokenEventCallback(this, phone, code));
                SimCardInfo.getInstance().init(this, true);
            } else if (isSameOperator(mPhoneNum)) {

                // Single SIM: reached only when isSameOperator accepts mPhoneNum. On a mismatch it
                // has already reset the button and shown a toast.
                showLoadingDialog();
                mBindButton.setEnabled(false);
                // The response listener receives phone as well as this activity.
                FreeTrafficManager.getInstance().requestBindToken(phone, code, new BindTokenRequestListener(this, phone));
            }
        }
    }

    /**
     * Reports success or failure only when the intent has the "intent_extra_from_original" extra
     * equal to "intent_extra_from_bind". Otherwise nothing is reported.
     */
    private void reportLoginResultInternal(boolean succ) {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("intent_extra_from_original")) {
                String value = intent.getExtras().getString("intent_extra_from_original");
                if (!TextUtils.isEmpty(value)
                        && value.equals("intent_extra_from_bind")) {
                    if (succ) {
                        UmengEventManager.getInstance().reportEvent(this, "mfms_main_login_success");
                    } else {
                        UmengEventManager.getInstance().reportEvent(this, "mfms_main_login_lose");
                    }
                }
            }
        }
    }

    /**
     * Registers the items, then runs CloudFreeConfigManager synchronously on the calling thread.
     */
    private void showBindProgress() {
        CloudFreeConfigManager task = new CloudFreeConfigManager(this);
        task.registerItems();
        task.run();
    }

    /**
     * Finishes the static forum activity instance if one is set, and clears the reference so it is
     * not finished twice. Exceptions are logged and ignored.
     */
    private void finishForumActivity() {
        try {
            if (null != FansForumActivity.instance) {
                FansForumActivity.instance.finish();
                FansForumActivity.instance = null;
                CrashLogger.info(LOG_TAG, "finish FansForumActivity.sFansForumAcitvity");
            }
        } catch (Exception e) {
            CrashLogger.error(LOG_TAG, e.getMessage());
        }
    }
}
