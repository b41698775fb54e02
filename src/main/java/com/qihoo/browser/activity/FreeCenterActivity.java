/*
 * Runs the free-traffic center screen. It shows the bound phone number, this month's used,
 * remaining and not-free traffic, the expiry date and the current network state, plus a list of
 * events and tips built from a parsed event model. onCreate calls initData, which loads the cached
 * rest-traffic model and the bound phone. It then calls initViews, which builds the event list
 * and, when free traffic is available, calls handlePushIntent to render that model and request
 * fresh rest-traffic info. Replies arrive through handleRestTrafficJson, which stores the JSON,
 * re-renders through updateRestTraffic, and sets the app-wide free-traffic flag or opens a dialog
 * depending on the result code. Static accessors let separate listener and runnable classes reach
 * this activity's views and private actions, and not-free counters are kept in BrowserSettings per
 * calendar month.
 */
package com.qihoo.browser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.FreeTrafficEventModel;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.freetraffic.models.FreeRestTrafficModel;
import com.qihoo.browser.freetraffic.view.FreeWaterLevelView;
import com.qihoo.browser.view.RunningTextView;
import com.qihoo.volley.net.NetClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AccountHelper;
import unnamed.BaseActivity;
import unnamed.CloudFreeConfigManager;
import unnamed.FreeMCodeStateManager;
import unnamed.BaseDialog;
import unnamed.GetFreeTrafficDialog;
import unnamed.FreeConsumeParser;
import unnamed.FreeTrafficManager;
import unnamed.AppState;
import unnamed.FreeTrafficSettings;
import unnamed.BrowserCallback;
import unnamed.CaptchaManager;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.AdblockStore;
import unnamed.BrowserUtil;
import unnamed.DisplayUtils;
import unnamed.FileLog;
import unnamed.LogType;
import unnamed.CallbackHolder;
import unnamed.ActionHandler;
import unnamed.ApnUtils;
import unnamed.NetworkType;
import unnamed.SimCardInfo;
import unnamed.SystemInfo;
import unnamed.ToastManager;
import unnamed.UmengEventManager;
import unnamed.CrashLogger;
import unnamed.FreeCenterBrowserClickListener;
import unnamed.CancelDialogClickListener;
import unnamed.RestTrafficRequestTask;
import unnamed.UnbindConfirmClickListener;
import unnamed.UnbindSuccessClickListener;
import unnamed.CancelDialogClickListener;
import unnamed.FinishFreeCenterListener;
import unnamed.ApnSettingsClickListener;
import unnamed.FreeDetailClickListener;
import unnamed.PopupMenuClickListener;
import unnamed.FreeServiceEventListener;
import unnamed.UsedTrafficUpdater;
import unnamed.ThisMonthFreeUpdater;
import unnamed.RestTrafficUpdater;
import unnamed.FreeCenterRefresher;
import unnamed.ThisMonthRestUpdater;
import unnamed.NotFreeTrafficUpdater;
import unnamed.NotFreeLabelUpdater;
import unnamed.FreeCenterItemView;
import unnamed.HintView;
import unnamed.RestTrafficListener;
import unnamed.OperationCallbackImpl;
import unnamed.WhyNotFreeDialog;

/**
 * Receives view clicks through onClick and network changes through onNetworkChanged;
 * CaptchaManager registers it as a listener in initData.
 */
public class FreeCenterActivity extends BaseActivity implements View.OnClickListener, BrowserCallback {
    /**
     * Ordinal words indexed 0 to 8; other classes read them through getNumberWords.
     */
    private final String[] numberWords = new String[]{"zero", "first", "second", "third", "forth", "fifth", "sixth", "seventh", "eighth"};
    private int resultState = 0;
    private String phoneNumber;
    private FreeRestTrafficModel restTrafficModel;
    private TextView phoneText;
    private TextView restBalanceUnit;
    private TextView usedTrafficUnit;
    private TextView freeTrafficUnit;
    private TextView balanceLabel;
    private TextView freeTrafficLabel;
    private TextView freeTrafficTitle;
    private TextView expireText;
    private TextView expireLabel;
    private TextView tipText;
    private TextView statusText;
    private TextView theoryTitle;
    private TextView roamingSettingsText;
    private RunningTextView restBalanceText;
    private RunningTextView freeTrafficText;
    private RunningTextView usedTrafficText;
    /**
     * The three ThreadLocal fields carry the latest model to runnables that are posted to views.
     * View.postDelayed runs those runnables on the main thread, so each one sees a value only if
     * updateRestTraffic set it on that same thread. All three stay null when initData takes the
     * SIM-changed path.
     */
    private ThreadLocal<FreeRestTrafficModel> balanceThreadLocal;
    private ThreadLocal<FreeRestTrafficModel> noFreeThreadLocal;
    private ThreadLocal<FreeRestTrafficModel> monthFreeThreadLocal;
    /**
     * Sum of the online or stored not-free traffic and the locally added not-free traffic,
     * computed in updateRestTraffic. It is read back by the not-free updater runnables through
     * getTotalFreeTraffic.
     */
    private long totalFreeTraffic;
    private FreeWaterLevelView waterLevelView;
    private RelativeLayout bindLayout;
    private RelativeLayout balanceLayout;
    private RelativeLayout usedTrafficLayout;
    private LinearLayout wapApLayout;
    private RelativeLayout vipLayout;
    private ImageView rightIcon;
    private ImageView carrierLogo;
    private ImageView settingsIcon;
    private LinearLayout eventContainer;
    private LinearLayout theoryLayout;
    private TextView unbindText;
    private View backButton;
    private ImageView leftIcon;
    private TextView titleText;
    private View headerBackground;
    private ImageView arrowIcon;
    /**
     * Static so that the back key and finishBindPhoneActivity can close the bind screen even
     * though it is a separate activity; it is cleared to null after that screen is finished.
     */
    public static FreeBindPhoneActivity bindPhoneActivity;
    private FreeTrafficEventModel eventModel;
    /**
     * The pending push popup. showPushPopup dismisses and replaces it, so at most one popup
     * created here is shown at a time.
     */
    private GetFreeTrafficDialog popupDialog;
    private ImageView redDotIcon;
    private HashMap<Integer, String> eventTitles;
    private Animation arrowAnimation;
    private ScrollView scrollView;
    /**
     * Intent whose extras handlePushIntent parses. It defaults to the launch intent and is
     * replaced by the intent passed in from onNewIntent.
     */
    private Intent pushServiceIntent;
    /**
     * When true, onResume does not reload the cached model, so values just delivered by a push are
     * not overwritten.
     */
    private boolean isFromPush = false;
    /**
     * Maps remote image addresses to bundled drawables, so other classes can show a local icon
     * through getImageIconIds instead of loading the image.
     */
    private static final HashMap<String, Integer> IMAGE_ICON_IDS = new HashMap();
    /**
     * Compared with resultCode, not requestCode, in onActivityResult; a result of 18 triggers a
     * fresh rest-traffic request.
     */
    private final int defaultRequestCode = 18;

    static {
        IMAGE_ICON_IDS.put("http://p7.qhimg.com/t0150b3286ad41723df.png", R.drawable.free_center_2);
        IMAGE_ICON_IDS.put("http://p9.qhimg.com/t01bdfbb55ccb7fd739.png", R.drawable.free_center_3);
        IMAGE_ICON_IDS.put("http://p7.qhimg.com/t01e7186c8a3c761d5a.png", R.drawable.free_center_item_icon_view_icon);
        IMAGE_ICON_IDS.put("http://p0.qhimg.com/t01bfe19dfae885f6f3.png", R.drawable.free_center);
        IMAGE_ICON_IDS.put("http://p0.qhimg.com/t017a3be7fd21dba512.png", R.drawable.free_center_4);
    }

    /**
     * Lets onResume skip the reload on the first resume after onCreate, because initViews has just
     * rendered the same model.
     */
    private boolean isFirstResume = true;

    public FreeCenterActivity() {
    }

    // Accessors used by the listener and runnable classes of this screen.
    public static int setActivityType(FreeCenterActivity activity, int type) {
        activity.activityType = type;
        return type;
    }

    public static Animation setArrowAnimation(FreeCenterActivity activity, Animation animation) {
        activity.arrowAnimation = animation;
        return animation;
    }

    public static void runFinishBindPhoneActivity(FreeCenterActivity activity) {
        activity.finishBindPhoneActivity();
    }

    public static void runShineEventView(FreeCenterActivity activity, int eventId, String title, boolean animating) {
        activity.shineEventView(eventId, title, animating);
    }

    /**
     * Does the same as setActivityType.
     */
    public static int updateActivityType(FreeCenterActivity activity, int type) {
        activity.activityType = type;
        return type;
    }

    public static ThreadLocal getMonthFreeThreadLocal(FreeCenterActivity activity) {
        return activity.monthFreeThreadLocal;
    }

    public static RunningTextView getUsedTrafficText(FreeCenterActivity activity) {
        return activity.usedTrafficText;
    }

    public static HashMap<String, Integer> getImageIconIds() {
        return IMAGE_ICON_IDS;
    }

    public static ThreadLocal getBalanceThreadLocal(FreeCenterActivity activity) {
        return activity.balanceThreadLocal;
    }

    public static TextView getUsedTrafficUnit(FreeCenterActivity activity) {
        return activity.usedTrafficUnit;
    }

    public static RunningTextView getRestBalanceText(FreeCenterActivity activity) {
        return activity.restBalanceText;
    }

    public static TextView getRestBalanceUnit(FreeCenterActivity activity) {
        return activity.restBalanceUnit;
    }

    public static FreeWaterLevelView getWaterLevelView(FreeCenterActivity activity) {
        return activity.waterLevelView;
    }

    public static long getTotalFreeTraffic(FreeCenterActivity activity) {
        return activity.totalFreeTraffic;
    }

    public static RunningTextView getFreeTrafficText(FreeCenterActivity activity) {
        return activity.freeTrafficText;
    }

    public static TextView getFreeTrafficUnit(FreeCenterActivity activity) {
        return activity.freeTrafficUnit;
    }

    public static void runRequestRestTraffic(FreeCenterActivity activity) {
        activity.requestRestTraffic();
    }

    public static RelativeLayout getBalanceLayout(FreeCenterActivity activity) {
        return activity.balanceLayout;
    }

    public static void runShowHelpPage(FreeCenterActivity activity) {
        activity.showHelpPage();
    }

    public static void runShowAboutPage(FreeCenterActivity activity) {
        activity.showAboutPage();
    }

    public static void runShowUnbindDialog(FreeCenterActivity activity) {
        activity.showUnbindDialog();
    }

    /**
     * Clears the stored free-traffic data through FreeTrafficManager; the activity argument is not
     * used.
     */
    public static void onUnbindSuccess(FreeCenterActivity activity) {
        FreeTrafficManager.getInstance().clearFreeData();
    }

    public static Animation getArrowAnimation(FreeCenterActivity activity) {
        return activity.arrowAnimation;
    }

    public static FreeTrafficEventModel getEventModel(FreeCenterActivity activity) {
        return activity.eventModel;
    }

    public static HashMap<Integer, String> getEventTitles(FreeCenterActivity activity) {
        return activity.eventTitles;
    }

    public static String[] getNumberWords(FreeCenterActivity activity) {
        return activity.numberWords;
    }

    public static void runUpdateNetworkStatus(FreeCenterActivity activity) {
        activity.updateNetworkStatus();
    }

    public static void runShowCarrierDialog(FreeCenterActivity activity) {
        activity.showCarrierDialog();
    }

    /**
     * initData must run before initViews: it loads restTrafficModel and phoneNumber, which
     * initViews uses through handlePushIntent and updateRestTraffic.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_free_center);
        this.initData();
        this.initViews();
    }

    public void onResume() {
        super.onResume();
        // Refreshes only on a later resume that was not caused by a push, and only while free
        // traffic is available; on those resumes the model is reread from FreeTrafficManager's
        // cache.
        if (!this.isFromPush && !this.isFirstResume && AppState.isFreeTrafficAvailable()) {
            this.restTrafficModel = FreeTrafficManager.getInstance().getRestTraffic();
            this.updateTrafficViews(this.restTrafficModel);
        }

        this.isFirstResume = false;
        // Runs on every resume, because the network may have changed while the screen was in the
        // background.
        this.updateNetworkStatus();
        CrashLogger.info("FreeCenterActivity", "Do onResume action !");
    }

    /**
     * Lightweight refresh used by onResume. Each formatted value is written at once, with no
     * delayed runnables and no water-level update. The one-element unit array goes to the
     * formatter, and its first entry is then shown as the unit label; it is reset to "M" before
     * each reuse.
     */
    private void updateTrafficViews(FreeRestTrafficModel model) {
        String[] unit = new String[]{"M"};
        // The used value is formatted only when it is non-empty. Long.valueOf throws
        // NumberFormatException on non-numeric text, and nothing here catches it.
        if (this.usedTrafficText != null && model != null && !TextUtils.isEmpty(model.getUsedTraffic())) {
            this.usedTrafficText.setText(FreeTrafficManager.formatTrafficWithUnit(Long.valueOf(model.getUsedTraffic()).longValue(), false, unit));
        }

        if (this.usedTrafficUnit != null) {
            this.usedTrafficUnit.setText(unit[0]);
        }

        unit[0] = "M";
        // getBalance is not checked for emptiness here, unlike getUsedTraffic above.
        if (this.restBalanceText != null && model != null) {
            this.restBalanceText.setText(FreeTrafficManager.formatTrafficWithUnit(Long.valueOf(model.getBalance()).longValue(), false, unit));
        }

        if (this.restBalanceUnit != null) {
            this.restBalanceUnit.setText(unit[0]);
        }

        unit[0] = "M";
        if (this.restBalanceText != null && model != null) {
            this.restBalanceText.setText(FreeTrafficManager.formatTrafficWithUnit(Long.valueOf(model.getBalance()).longValue(), false, unit));
        }

        if (this.restBalanceUnit != null) {
            this.restBalanceUnit.setText(unit[0]);
        }

    }

    /**
     * Runs when the activity already exists and receives a new intent. The push flag is updated
     * first so the following onResume sees it.
     */
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag is read from the new intent, not from getIntent, which still holds the launch
        // intent.
        this.isFromPush = intent.getBooleanExtra("isFromPush", false);
        if (AppState.isFreeTrafficAvailable()) {
            this.handlePushIntent(intent);
        }

        CrashLogger.info("FreeCenterActivity", "Do onNewIntent action ! intent = " + intent);
    }

    private void initData() {
        // After a SIM change no data is loaded: the ThreadLocals, the model and the phone number
        // stay null, and only the sync dialog is shown. initViews still runs afterwards.
        if (AppState.isSimChanged()) {
            this.showSyncDialog();
        } else {
            this.balanceThreadLocal = new ThreadLocal();
            this.monthFreeThreadLocal = new ThreadLocal();
            this.noFreeThreadLocal = new ThreadLocal();
            FileLog.appendTypedLogDetailed(LogType.freetraffic, false, "FreeCenterActivity:initData() -->" + BrowserSettings.getInstance().getFreeTrafficState(), null);
            this.restTrafficModel = FreeTrafficManager.getInstance().getRestTraffic();
            this.phoneNumber = BrowserSettings.getInstance().getBoundPhone();
            // Registers this activity as a CaptchaManager listener; CaptchaManager's portal state
            // also drives updateNetworkStatus.
            CaptchaManager.getInstance().addListener(this);
            SimCardInfo.getInstance().init(this, true);
            this.isFromPush = this.getIntent().getBooleanExtra("isFromPush", false);
            // Ad-block rules are loaded here only when the main browser activity is not active,
            // that is, when this screen was opened on its own.
            if (!BrowserActivity.isActive) {
                AdblockStore.getInstance().init(this);
                AdblockStore.getInstance().loadRules(this);
            }

            UmengEventManager.getInstance().onEvent(this, "mfms_main_index");
        }

    }

    /**
     * Looks up every view that later methods use without null checks. onThemeModeChanged, called
     * at the end, needs all of them to be found.
     */
    private void initViews() {
        this.backButton = this.findViewById(R.id.title_left_layout);
        this.backButton.setOnClickListener(new FreeCenterBrowserClickListener(this));
        this.headerBackground = this.findViewById(R.id.header_layout);
        this.titleText = (TextView) this.findViewById(R.id.title_title_textview);
        this.titleText.setText(this.getResources().getString(R.string.free_center_title_text));
        this.leftIcon = (ImageView) this.findViewById(R.id.left_right_icon);
        this.leftIcon.setVisibility(View.VISIBLE);
        // settingsClickListener and bindClickListener are field initializers at the end of the
        // class. Java runs instance initializers during construction, before onCreate, so both are
        // non-null here.
        this.leftIcon.setOnClickListener(this.settingsClickListener);
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        // Sets the icon for the current theme at once. onThemeModeChanged does not update
        // leftIcon, so it is not changed when the theme changes later.
        this.leftIcon.setImageResource(isNightMode ? R.drawable.free_center_left_icon_icon_night : R.drawable.free_center_left_icon_icon);
        this.unbindText = (TextView) this.findViewById(R.id.free_unbind_textview);
        this.unbindText.setOnClickListener(this.bindClickListener);
        this.unbindText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.wapApLayout = (LinearLayout) this.findViewById(R.id.menu_free_wap_litui);
        this.balanceLayout = (RelativeLayout) this.findViewById(R.id.free_rest_traffic_layout);
        this.scrollView = (ScrollView) this.findViewById(R.id.free_center_scrollview);
        this.tipText = (TextView) this.findViewById(R.id.menu_free_settings_litui);
        this.restBalanceUnit = (TextView) this.findViewById(R.id.free_traffic_text_unit);
        this.freeTrafficTitle = (TextView) this.findViewById(R.id.free_not_free_traffic_title);
        this.usedTrafficUnit = (TextView) this.findViewById(R.id.free_used_traffic_text_unit);
        this.freeTrafficUnit = (TextView) this.findViewById(R.id.free_not_free_traffic_unit);
        this.expireText = (TextView) this.findViewById(R.id.free_expire_time);
        this.phoneText = (TextView) this.findViewById(R.id.menu_free_phonenum_litui);
        this.balanceLabel = (TextView) this.findViewById(R.id.free_rest_traffic_label);
        this.freeTrafficLabel = (TextView) this.findViewById(R.id.free_this_month_not_free_label);
        this.expireLabel = (TextView) this.findViewById(R.id.free_expire_time_label);
        this.theoryTitle = (TextView) this.findViewById(R.id.free_theory_title);
        this.statusText = (TextView) this.findViewById(R.id.menu_free_state);
        this.freeTrafficText = (RunningTextView) this.findViewById(R.id.free_this_month_not_free_traffic);
        this.restBalanceText = (RunningTextView) this.findViewById(R.id.free_rest_traffic_text);
        this.usedTrafficText = (RunningTextView) this.findViewById(R.id.free_cousume_traffic);
        this.usedTrafficLayout = (RelativeLayout) this.findViewById(R.id.free_used_traffic_layout);
        this.usedTrafficLayout.setOnClickListener(this);
        this.roamingSettingsText = (TextView) this.findViewById(R.id.menu_data_roaming);
        this.roamingSettingsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.roamingSettingsText.setOnClickListener(this);
        this.settingsIcon = (ImageView) this.findViewById(R.id.menu_free_operator);
        this.arrowIcon = (ImageView) this.findViewById(R.id.theory_enter);
        this.vipLayout = (RelativeLayout) this.findViewById(R.id.free_why_not_free);
        this.vipLayout.setOnClickListener(this);
        this.redDotIcon = (ImageView) this.findViewById(R.id.free_vip_redpoint);
        this.redDotIcon.setOnClickListener(this);
        this.rightIcon = (ImageView) this.findViewById(R.id.free_traffic_icon);
        this.carrierLogo = (ImageView) this.findViewById(R.id.left_traffic_icon);
        this.eventContainer = (LinearLayout) this.findViewById(R.id.theory_event_items_container);
        this.bindLayout = (RelativeLayout) this.findViewById(R.id.unbunding_phone);
        this.bindLayout.setOnClickListener(this.bindClickListener);
        this.waterLevelView = (FreeWaterLevelView) this.findViewById(R.id.wave_view);
        // eventModel is still null at this point because initEvents runs below; the dialog is
        // built without it.
        this.popupDialog = new GetFreeTrafficDialog(this, this.eventModel, -1);
        this.theoryLayout = (LinearLayout) this.findViewById(R.id.free_theory_enter_layout);
        this.theoryLayout.setOnClickListener(this);
        // initEvents fills eventModel, and initTheory reads it, so this order is required.
        this.initEvents();
        this.initTheory();
        if (AppState.isFreeTrafficAvailable()) {
            // With a null argument, handlePushIntent falls back to the launch intent from
            // getIntent.
            this.handlePushIntent((Intent) null);
        }

        // The red dot shows only while its flag is set and the stored not-free total (last plus
        // added) is more than 10 MB. For example, 10241 KB divided by 1024 is just over 10, so the
        // dot shows.
        if (BrowserSettings.getInstance().isShowVipRedPoint() && this.isTrafficOverLimit(BrowserSettings.getInstance().getLastNoFreeTraffic() + BrowserSettings.getInstance().getAddedNoFreeTraffic())) {
            this.redDotIcon.setVisibility(View.VISIBLE);
        } else {
            this.redDotIcon.setVisibility(View.GONE);
        }

        this.onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeColorIndex(), ThemeManager.getInstance().getThemeVersion());
    }

    /**
     * Picks exactly one status text, in priority order: captive portal, then portal login, then
     * WAP access point, then non-free network, then free network. The APN layout is hidden first
     * and shown again only in the WAP branch.
     */
    private void updateNetworkStatus() {
        this.wapApLayout.setVisibility(View.GONE);
        if (CaptchaManager.getInstance().isCaptivePortal()) {
            this.statusText.setText(R.string.free_center_update_network_status_status_text_2);
        } else if (CaptchaManager.getInstance().isPortalLogin()) {
            this.statusText.setText(R.string.free_center_update_network_status_status_text_4);
        } else if (NetworkType.WAP_AP == ApnUtils.getActiveNetType(this)) {
            this.wapApLayout.setVisibility(View.VISIBLE);
            // A new ApnSettingsClickListener is attached each time this branch runs.
            this.wapApLayout.setOnClickListener(new ApnSettingsClickListener(this));
            this.statusText.setText(R.string.free_center_update_network_status_status_text_5);
            this.tipText.setText(R.string.free_center_tip_text);
        } else if (!AppState.isFreeNetwork()) {
            this.statusText.setText(R.string.free_center_update_network_status_status_text_3);
        } else {
            this.statusText.setText(R.string.free_center_update_network_status_status_text);
        }

        // The data-roaming link is visible only in the captive-portal state, the same state that
        // selects the first status text above.
        this.roamingSettingsText.setVisibility(!CaptchaManager.getInstance().isCaptivePortal() ? View.GONE : View.VISIBLE);
    }

    /**
     * Renders the cached model with delayed animation (usePush true), then handles one of two
     * kinds of push extras, requests fresh traffic info and, if needed, checks cloud config or
     * starts the state manager. When the intent is non-null it replaces the stored one; otherwise
     * the launch intent is used.
     */
    private void handlePushIntent(Intent intent) {
        this.pushServiceIntent = this.getIntent();
        // This render uses restTrafficModel as it stands, before any push extras are read.
        this.updateRestTraffic(this.restTrafficModel, true);
        if (intent != null) {
            this.pushServiceIntent = intent;
            CrashLogger.info("FreeCenterActivity", "intent : " + intent.toString());
        } else if (this.pushServiceIntent != null) {
            CrashLogger.info("FreeCenterActivity", "mPushServiceIntent : " + this.pushServiceIntent.toString());
        } else {
            CrashLogger.info("FreeCenterActivity", "mPushServiceIntent and intent are all null");
        }

        String params;
        // The string extra takes precedence. The parcelable extra is read only when the string
        // extra is absent.
        if (this.pushServiceIntent != null && this.pushServiceIntent.hasExtra("com.qihoo.freebrowser.freemse.traffic.params")) {
            params = this.pushServiceIntent.getStringExtra("com.qihoo.freebrowser.freemse.traffic.params");
            CrashLogger.info("FreeCenterActivity", "Push freemse extra params : " + params);
            if (!TextUtils.isEmpty(params)) {
                // Malformed push parameters, such as non-numeric times, must not crash the screen,
                // so any exception from parsing or from the popup is only printed.
                try {
                    this.handlePushParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (this.pushServiceIntent != null && this.pushServiceIntent.hasExtra("com.qihoo.browser.HomeRestTraffic")) {
            // The parcel's acquired traffic is expected to be numeric text; it is converted to
            // megabytes for the first-time popup.
            params = ((FreeRestTrafficModel) this.pushServiceIntent.getParcelableExtra("com.qihoo.browser.HomeRestTraffic")).getAcquireTraffic();
            this.showFirstPopup(FreeTrafficManager.formatTrafficMb(Long.valueOf(params).longValue()));
        }

        this.loadFreeEvents();
        // The && is evaluated before the ||. Cloud config is checked when free mode is not
        // enabled, or when free traffic is available but the cloud config is not ready.
        if (!FreeTrafficManager.isFreeEnabled() || AppState.isFreeTrafficAvailable() && !AppState.isCloudConfigReady()) {
            this.checkCloudConfig();
        }

        if (FreeTrafficManager.isFreeDisabled()) {
            // The listener is assigned before start so that it is in place when the state manager
            // reports back.
            FreeMCodeStateManager.getInstance().listener = new OperationCallbackImpl(this);
            FreeMCodeStateManager.getInstance().start(this, 2);
        }

        // Runs on every call, after the checks above that read isFreeEnabled.
        FreeTrafficManager.getInstance().setEnabled(false);
    }

    @SuppressLint({"SimpleDateFormat"})
    public void updateRestTraffic(FreeRestTrafficModel model, boolean usePush) {
        if (model != null) {
            try {
                long onlineTraffic;
                long addedNoFreeTraffic;
                // The label lets the branch below skip the fallback total once the online value
                // has been chosen.
                computeTotal:
                {
                    // The phone number is replaced only when the model carries a value that
                    // FreeTrafficManager accepts as a telephone number; otherwise the stored bound
                    // number is kept.
                    if (!TextUtils.isEmpty(model.getPhone()) && FreeTrafficManager.getInstance().isTelephoneNumber(model.getPhone())) {
                        this.phoneNumber = model.getPhone();
                    }

                    StringBuffer numberSpan = new StringBuffer();
                    // Masks the middle four digits, for example 12345678901 becomes 123****8901.
                    // The number must have at least seven characters, otherwise substring throws
                    // and the catch below ends the whole update.
                    numberSpan.append(this.phoneNumber.substring(0, 3)).append("****").append(this.phoneNumber.substring(7));
                    this.phoneText.setText(numberSpan.toString());
                    String[] unit;
                    if (!TextUtils.isEmpty(model.getUsedTraffic())) {
                        unit = new String[]{"M"};
                        if (this.usedTrafficText != null) {
                            this.usedTrafficText.setFormat("0.00");
                        }

                        if (this.usedTrafficUnit != null) {
                            this.usedTrafficUnit.setText(unit[0]);
                        }

                        // remove then set stores the model for the current thread, where the
                        // posted runnables read it back through getMonthFreeThreadLocal.
                        if (this.monthFreeThreadLocal != null) {
                            this.monthFreeThreadLocal.remove();
                            this.monthFreeThreadLocal.set(model);
                        }

                        if (usePush && this.usedTrafficText != null) {
                            this.usedTrafficText.postDelayed(new UsedTrafficUpdater(this, unit), 200L);
                        } else {
                            CrashLogger.debug("devtest", "本月已免tvThisMonthFree执行了");
                            if (this.usedTrafficText != null && this.monthFreeThreadLocal != null) {
                                this.usedTrafficText.setText(FreeTrafficManager.formatTrafficWithUnit(Long.valueOf(this.monthFreeThreadLocal.get().getUsedTraffic()).longValue(), false, unit));
                                CrashLogger.debug("devtest", "本月已免流量" + FreeTrafficManager.formatTrafficWithUnit(Long.valueOf(this.monthFreeThreadLocal.get().getUsedTraffic()).longValue(), false, unit));
                            }

                            if (this.usedTrafficUnit != null) {
                                this.usedTrafficUnit.setText(unit[0]);
                            }

                            // This line reads monthFreeThreadLocal without a null check, so when
                            // the ThreadLocal is null the catch block below ends the update here.
                            String formatTraffic = FreeTrafficManager.formatTrafficWithUnit(Long.valueOf(this.monthFreeThreadLocal.get().getUsedTraffic()).longValue(), false, unit);
                            this.usedTrafficText.postDelayed(new ThisMonthFreeUpdater(this, formatTraffic, unit), 1500L);
                        }
                    }

                    if (!TextUtils.isEmpty(model.getBalance())) {
                        unit = new String[]{"M"};
                        if (this.restBalanceText != null) {
                            this.restBalanceText.setFormat("0.00");
                        }

                        if (this.restBalanceUnit != null) {
                            this.restBalanceUnit.setText(unit[0]);
                        }

                        if (this.balanceThreadLocal != null) {
                            this.balanceThreadLocal.remove();
                            this.balanceThreadLocal.set(model);
                        }

                        // Water level: a balance of 0 selects state 1; a balance equal to the
                        // acquired traffic selects state 2; anything else selects state 3 with the
                        // ratio as the level, for example 256 of 1024 gives 0.25.
                        if (Long.valueOf(this.balanceThreadLocal.get().getBalance()).longValue() == 0L && this.waterLevelView != null) {
                            CrashLogger.info("FreeCenterActivity", "FreeWaterLevelView.STATE_WATER_EMPTY");
                            this.waterLevelView.setWaterLevelState(1);
                        } else if (Long.parseLong(model.getBalance()) == Long.parseLong(model.getAcquireTraffic()) && this.waterLevelView != null) {
                            CrashLogger.info("FreeCenterActivity", "FreeWaterLevelView.STATE_WATER_FULL");
                            this.waterLevelView.setWaterLevelState(2);
                        } else if (this.waterLevelView != null) {
                            this.waterLevelView.setWaterLevelState(3);
                            this.waterLevelView.setWaterLevelPercent(Float.valueOf(model.getBalance()).floatValue() / Float.valueOf(model.getAcquireTraffic()).floatValue());
                        }

                        if (usePush && this.restBalanceText != null) {
                            this.restBalanceText.postDelayed(new RestTrafficUpdater(this, unit), 200L);
                            if (this.waterLevelView != null) {
                                // After the 200 ms value update, a refresh runnable is posted on
                                // the wave view for 1500 ms.
                                this.waterLevelView.postDelayed(new FreeCenterRefresher(this), 1500L);
                            }
                        } else {
                            if (this.restBalanceText != null && this.balanceThreadLocal != null) {
                                this.restBalanceText.setText(FreeTrafficManager.formatTrafficWithUnit(Long.valueOf(this.balanceThreadLocal.get().getBalance()).longValue(), false, unit));
                                CrashLogger.debug("devtest", "本月剩余流量" + FreeTrafficManager.formatTrafficWithUnit(Long.valueOf(this.balanceThreadLocal.get().getBalance()).longValue(), false, unit));
                            }

                            if (this.restBalanceUnit != null) {
                                this.restBalanceUnit.setText(unit[0]);
                            }

                            CrashLogger.debug("devtest", "本月剩余tvThisMonthRest执行了 ");
                            String restTraffic = FreeTrafficManager.formatTrafficWithUnit(Long.valueOf(this.balanceThreadLocal.get().getBalance()).longValue(), false, unit);
                            this.restBalanceText.postDelayed(new ThisMonthRestUpdater(this, restTraffic, unit), 1500L);
                        }
                    }

                    Calendar calendar = Calendar.getInstance();
                    // Builds a month key of the year digits followed by the unpadded month number;
                    // Calendar months are zero-based, hence the +1.
                    String month = "" + calendar.get(1) + (calendar.get(2) + 1);
                    String savedMonth = BrowserSettings.getInstance().getTrafficMonth();
                    if (TextUtils.isEmpty(savedMonth)) {
                        BrowserSettings.getInstance().setTrafficMonth(month);
                    } else if (!month.equals(savedMonth)) {
                        BrowserSettings.getInstance().setTrafficMonth(month);
                        BrowserSettings.getInstance().setAddedNoFreeTraffic(0L);
                        BrowserSettings.getInstance().setLastNoFreeTraffic(0L);
                    }

                    // The stored not-free value only grows, and only on a mobile connection and
                    // outside push renders.
                    if (ApnUtils.isMobileActive(this) && !usePush && model.getNotfree() > BrowserSettings.getInstance().getLastNoFreeTraffic()) {
                        BrowserSettings.getInstance().setLastNoFreeTraffic(model.getNotfree());
                    }

                    CrashLogger.debug("FreeCenterActivity", "not free model : " + model);
                    addedNoFreeTraffic = BrowserSettings.getInstance().getAddedNoFreeTraffic();
                    onlineTraffic = model.getNotfree();
                    long lastNoFreeTraffic = BrowserSettings.getInstance().getLastNoFreeTraffic();
                    // Worked case: online 5000, stored last 3000, added 200 gives 5000 + 200 =
                    // 5200. If online is 0 or not larger than the stored value, the fallback gives
                    // last + added, for example 3000 + 200 = 3200.
                    if (onlineTraffic != 0L && onlineTraffic > lastNoFreeTraffic) {
                        this.totalFreeTraffic = onlineTraffic + addedNoFreeTraffic;
                        break computeTotal;
                    }

                    this.totalFreeTraffic = lastNoFreeTraffic + addedNoFreeTraffic;
                }

                CrashLogger.debug("FreeCenterActivity", "onlineTraffic : " + onlineTraffic + " ; addednoFreeTraffic:" + addedNoFreeTraffic);
                String[] unit = new String[]{"M"};
                // Not-free traffic is shown only when the total is non-zero and more than 10 MB.
                // Otherwise 0 is formatted and shown.
                if (0L != this.totalFreeTraffic && this.isTrafficOverLimit(this.totalFreeTraffic)) {
                    if (this.freeTrafficText != null) {
                        this.freeTrafficText.setFormat("0.00");
                    }

                    if (this.freeTrafficUnit != null) {
                        this.freeTrafficUnit.setText(unit[0]);
                    }

                    if (this.noFreeThreadLocal != null) {
                        this.noFreeThreadLocal.remove();
                        this.noFreeThreadLocal.set(model);
                    }

                    if (usePush && this.freeTrafficText != null) {
                        this.freeTrafficText.postDelayed(new NotFreeTrafficUpdater(this, unit), 200L);
                    } else {
                        // This branch shows totalFreeTraffic, not the model's own not-free field.
                        if (this.freeTrafficText != null && this.noFreeThreadLocal != null) {
                            this.freeTrafficText.setText(FreeTrafficManager.formatTrafficWithUnit(this.totalFreeTraffic, false, unit));
                        }

                        if (this.freeTrafficUnit != null) {
                            this.freeTrafficUnit.setText(unit[0]);
                        }

                        this.freeTrafficText.postDelayed(new NotFreeLabelUpdater(this, unit), 1500L);
                    }
                } else if (this.freeTrafficText != null) {
                    this.freeTrafficText.setText(FreeTrafficManager.formatTrafficWithUnit(0L, false, unit));
                }

                // The expiry is stored in seconds and multiplied by 1000 to get the milliseconds
                // that Date expects, then shown as month and day.
                if (!TextUtils.isEmpty(String.valueOf(model.getBalance_exprire()))) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("M月dd日");
                    this.expireText.setText(dateFormat.format(new Date(model.getBalance_exprire() * 1000L)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The dialog is shown only when the stored first-popup tag equals "1". The argument is the
     * formatted traffic amount shown in the dialog's success layout.
     */
    private void showFirstPopup(String day) {
        String firstTag = BrowserSettings.getInstance().getFirstPopupTag();
        if (!TextUtils.isEmpty(firstTag) && firstTag.equals("1")) {
            GetFreeTrafficDialog popDialog = new GetFreeTrafficDialog(this, this.eventModel, -1);
            popDialog.show();
            popDialog.showSuccessLayout(day, true);
            UmengEventManager.getInstance().onEvent(this, "mfms_first_popup_show");
        }

    }

    @SuppressLint({"SimpleDateFormat"})
    private void showPushPopup(HashMap<String, String> params) {
        if (params != null) {
            // An open popup is dismissed and dropped before a new one is built, so two are never
            // stacked.
            if (this.popupDialog != null && this.popupDialog.isShowing()) {
                this.popupDialog.dismiss();
                this.popupDialog = null;
            }

            String size = params.get("size");
            String type = params.get("type");
            String validTime = params.get("valid_time");
            String rechargeTime = params.get("recharge_time");
            if (!TextUtils.isEmpty(size) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(validTime) && !TextUtils.isEmpty(rechargeTime)) {
                // The known types first, month, prize and present are matched without regard to
                // case and replaced by localized strings; any other type text is shown as it
                // arrives.
                if (type.toLowerCase().equals("first")) {
                    type = this.getResources().getString(R.string.free_center_show_push_popup_type);
                } else if (type.toLowerCase().equals("month")) {
                    type = this.getResources().getString(R.string.free_center_show_push_popup_type_2);
                } else if (type.toLowerCase().equals("prize")) {
                    type = this.getResources().getString(R.string.free_center_show_push_popup_type_3);
                } else if (type.toLowerCase().equals("present")) {
                    type = this.getResources().getString(R.string.free_center_show_push_popup_type_4);
                }

                SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
                // valid_time and recharge_time are epoch seconds; non-numeric values throw, and
                // handlePushIntent catches the exception.
                String validTimeStr = dateFormat.format(new Date(Long.valueOf(validTime).longValue() * 1000L));
                String rechargeTimeStr = dateFormat.format(new Date(Long.valueOf(rechargeTime).longValue() * 1000L));
                this.popupDialog = new GetFreeTrafficDialog(this, this.eventModel, -1);
                this.popupDialog.show();
                this.popupDialog.showSuccessLayout(FreeTrafficManager.formatTrafficMb(Long.valueOf(size).longValue()), false);
                this.popupDialog.showPushLayout(type, validTimeStr, rechargeTimeStr);
            } else {
                CrashLogger.info("FreeCenterActivity", "Size or type or valid_time or recharge_time is null, please check the params!");
            }
        }

    }

    public void onStop() {
        super.onStop();
        // Removes this screen's entry from the shared dialog cache, whose key is the class name.
        DialogUtil.dialogCache.remove(this.getClass().getName());
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.waterLevelView != null) {
            // Stops the wave so it does not keep running after the screen is gone.
            this.waterLevelView.stopWave();
        }

        try {
            // Cancels the in-flight request by its tag; a failure is only logged.
            NetClient.getInstance().cancelRequest("requestFreeRestTrafficInfo");
        } catch (Exception e) {
            CrashLogger.error("FreeCenterActivity", e.getMessage());
        }

    }

    /**
     * Network-change callback; it only refreshes the status area.
     */
    public void onNetworkChanged(int state) {
        this.updateNetworkStatus();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CrashLogger.debug("FreeCenterActivity", "keyback");
            CrashLogger.debug("FreeCenterActivity", "BrowserActivity.isDestoryed()=" + BrowserActivity.isDestroyed);
            // When the main browser is not running, back opens it with no transition animation
            // instead of returning to an empty task. activityType is set to 4 only around finish()
            // and is then reset to 0.
            if (!BrowserActivity.isActive) {
                this.startActivity(new Intent(this, BrowserActivity.class));
                this.overridePendingTransition(0, 0);
                this.activityType = 4;
                this.finish();
                this.activityType = 0;
                return true;
            }

            // Only the first back event is handled here, so repeat events from a held key fall
            // through to the default handling. The bind-phone screen is closed along with this
            // one.
            if (event.getRepeatCount() == 0) {
                CrashLogger.debug("FreeCenterActivity", "event.getRepeatCount() = 0");
                this.finishBindPhoneActivity();
                this.finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request code 22 is used for both the consume-detail and bind-phone screens. The result-code
     * branches below 18, 19 and 20 match whatever the request code was. Only the final branch
     * checks both codes, 23 and 24, plus a true task_award extra.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22 && resultCode == 21) {
            // A returned model is shown as a first-time popup and rendered with delayed animation,
            // the same as a push.
            FreeRestTrafficModel restTrafficModel = (FreeRestTrafficModel) data.getParcelableExtra("com.qihoo.browser.HomeRestTraffic");
            if (restTrafficModel != null) {
                String acquireTraffic = restTrafficModel.getAcquireTraffic();
                this.showFirstPopup(FreeTrafficManager.formatTrafficMb(Long.valueOf(acquireTraffic).longValue()));
                this.updateRestTraffic(restTrafficModel, true);
                CrashLogger.info("FreeCenterActivity", "onActivityResult code:" + restTrafficModel.getCode() + " --message:" + restTrafficModel.getMessage());
            }
        } else if (resultCode == this.defaultRequestCode) {
            this.requestRestTraffic();
        } else if (resultCode == 19) {
            // Result 19 also reopens the bind-phone screen with no preset number.
            this.requestRestTraffic();
            this.showBindPhoneActivity(null);
        } else if (resultCode == 20) {
            this.requestRestTraffic();
        } else if (requestCode == 23 && resultCode == 24 && data.getExtras().getBoolean("task_award")) {
            CrashLogger.debug("FreeCenterActivity", "award to request new data");
            this.loadFreeEvents();
        }

    }

    /**
     * Recolors every text and background for night or day mode. The views are used without null
     * checks, so this must run after initViews has found them. The carrier logo is chosen by
     * getCarrierLogoRes.
     */
    public void onThemeModeChanged(boolean isNightMode, int primaryColorIndex, String version) {
        super.onThemeModeChanged(isNightMode, primaryColorIndex, version);
        Resources res = this.getResources();
        if (isNightMode) {
            this.restBalanceUnit.setTextColor(res.getColor(R.color.rest_balance_unit_text_color));
            this.restBalanceText.setTextColor(res.getColor(R.color.rest_balance_unit_text_color));
            this.balanceLabel.setTextColor(res.getColor(R.color.rest_balance_unit_text_color));
            this.usedTrafficText.setTextColor(res.getColor(R.color.used_traffic_text_text_color));
            this.freeTrafficText.setTextColor(res.getColor(R.color.used_traffic_text_text_color));
            this.freeTrafficTitle.setTextColor(res.getColor(R.color.used_traffic_text_text_color));
            this.usedTrafficUnit.setTextColor(res.getColor(R.color.used_traffic_text_text_color));
            this.freeTrafficUnit.setTextColor(res.getColor(R.color.used_traffic_text_text_color));
            this.freeTrafficLabel.setTextColor(res.getColor(R.color.used_traffic_text_text_color));
            this.phoneText.setTextColor(res.getColor(R.color.on_theme_mode_changed_phone_text_text_color_2));
            this.expireText.setTextColor(res.getColor(R.color.rest_balance_unit_text_color));
            this.statusText.setTextColor(res.getColor(R.color.used_traffic_text_text_color));
            this.tipText.setTextColor(res.getColor(R.color.used_traffic_text_text_color));
            this.expireLabel.setTextColor(res.getColor(R.color.rest_balance_unit_text_color));
            this.theoryTitle.setTextColor(res.getColor(R.color.on_theme_mode_changed_theory_title_text_color_2));
            this.arrowIcon.setImageResource(R.drawable.free_center_on_theme_mode_changed_arrow_icon_icon_2);
            this.titleText.setTextColor(res.getColor(R.color.show_loading_hint_text_color_2));
            this.headerBackground.setBackgroundResource(R.drawable.free_center_on_theme_mode_changed_header_background_bg_2);
            this.wapApLayout.setBackgroundResource(R.drawable.free_center_on_theme_mode_changed_wap_ap_layout_bg_2);
            this.unbindText.setTextColor(res.getColor(R.color.used_traffic_text_text_color));
            this.eventContainer.setBackgroundResource(R.drawable.free_center_on_theme_mode_changed_event_container_bg_2);
        } else {
            this.titleText.setTextColor(res.getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
            this.wapApLayout.setBackgroundResource(R.drawable.free_center_on_theme_mode_changed_wap_ap_layout_bg);
            this.headerBackground.setBackgroundResource(R.drawable.free_center_on_theme_mode_changed_header_background_bg);
            this.unbindText.setTextColor(res.getColor(R.color.unbind_text_text_color));
            this.eventContainer.setBackgroundResource(R.drawable.free_center_on_theme_mode_changed_event_container_bg);
            this.arrowIcon.setImageResource(R.drawable.free_center_on_theme_mode_changed_arrow_icon_icon);
            this.restBalanceUnit.setTextColor(res.getColor(R.color.title_text_color_night));
            this.restBalanceText.setTextColor(res.getColor(R.color.title_text_color_night));
            this.balanceLabel.setTextColor(res.getColor(R.color.title_text_color_night));
            this.phoneText.setTextColor(res.getColor(R.color.on_theme_mode_changed_phone_text_text_color));
            this.usedTrafficText.setTextColor(res.getColor(R.color.unbind_text_text_color));
            this.freeTrafficText.setTextColor(res.getColor(R.color.unbind_text_text_color));
            this.freeTrafficTitle.setTextColor(res.getColor(R.color.unbind_text_text_color));
            this.usedTrafficUnit.setTextColor(res.getColor(R.color.unbind_text_text_color));
            this.freeTrafficUnit.setTextColor(res.getColor(R.color.unbind_text_text_color));
            this.freeTrafficLabel.setTextColor(res.getColor(R.color.unbind_text_text_color));
            this.expireText.setTextColor(res.getColor(R.color.title_text_color_night));
            this.expireLabel.setTextColor(res.getColor(R.color.title_text_color_night));
            this.tipText.setTextColor(res.getColor(R.color.unbind_text_text_color));
            // Calls getResources again, which gives the same Resources as res.
            this.statusText.setTextColor(this.getResources().getColor(R.color.unbind_text_text_color));
            this.theoryTitle.setTextColor(res.getColor(R.color.on_theme_mode_changed_theory_title_text_color));
        }

        this.settingsIcon.setImageResource(this.getCarrierLogoRes(isNightMode));
        this.balanceLayout.setBackgroundResource(isNightMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        this.scrollView.setBackgroundColor(res.getColor(isNightMode ? R.color.frame_background_bg_color_night : R.color.title_text_color_night));
        this.rightIcon.setImageResource(isNightMode ? R.drawable.free_center_right_icon_icon_night : R.drawable.free_center_right_icon_icon);
        this.carrierLogo.setImageResource(isNightMode ? R.drawable.free_center_carrier_logo_icon_night : R.drawable.free_center_carrier_logo_icon);
    }

    /**
     * Closes the bind-phone screen if one is registered and drops the static reference. Any
     * exception is logged so the caller can still finish.
     */
    private void finishBindPhoneActivity() {
        try {
            if (bindPhoneActivity != null) {
                bindPhoneActivity.clearRootLayout();
                bindPhoneActivity.finish();
                bindPhoneActivity = null;
            }
        } catch (Exception e) {
            CrashLogger.error("FreeCenterActivity", e.getMessage());
        }

    }

    /**
     * Maps the stored carrier key to a day or night logo for three known keys. An empty or unknown
     * key gets the default drawable for both themes.
     */
    private int getCarrierLogoRes(boolean nightMode) {
        int resId = R.drawable.free_center_res;
        String currentOperatorStr = BrowserSettings.getInstance().getCarrier();
        if (!TextUtils.isEmpty(currentOperatorStr)) {
            if (currentOperatorStr.equals("china_telecom")) {
                return nightMode ? R.drawable.free_center_get_carrier_logo_res_night_2 : R.drawable.get_carrier_logo_res_free_center_2;
            }

            if (currentOperatorStr.equals("china_mobile")) {
                return nightMode ? R.drawable.free_center_get_carrier_logo_res_night : R.drawable.get_carrier_logo_res_free_center;
            }

            if (currentOperatorStr.equals("china_unicom")) {
                return nightMode ? R.drawable.free_center_get_carrier_logo_res_night_3 : R.drawable.get_carrier_logo_res_free_center_3;
            }
        }

        return resId;
    }

    /**
     * Adds an 8 dp spacer and then one inflated row per tip, each with a top margin of 4 dp
     * converted by screen density. With a null model nothing is added; with no tips only the
     * spacer is added.
     */
    private void addTipViews() {
        if (this.eventModel != null) {
            List<String> tips = this.eventModel.getTips();
            TextView emptyTextView = new TextView(this);
            emptyTextView.setHeight(DisplayUtils.dipToPx(this, 8.0F));
            this.eventContainer.addView(emptyTextView);
            if (tips != null && !tips.isEmpty()) {
                for (String tip : tips) {
                    View tipView = View.inflate(this, R.layout.free_center_tip_view, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, (int) (4.0F * SystemInfo.density), 0, 0);
                    tipView.setLayoutParams(layoutParams);
                    HintView hintView = new HintView(tipView, tip);
                    hintView.setVisible(0);
                    this.eventContainer.addView(hintView.itemView);
                }
            }
        }

    }

    /**
     * Sends the phone number and the stored user key; the reply goes to a RestTrafficListener.
     */
    private void loadFreeEvents() {
        // Nothing is requested without a bound phone number. The user key is sent with it.
        if (!TextUtils.isEmpty(this.phoneNumber)) {
            String userKey = BrowserSettings.getInstance().getFreeUserKey();
            FreeTrafficManager.getInstance().requestRestTrafficInfo(this.phoneNumber, userKey, new RestTrafficListener(this, null));
        }

    }

    /**
     * Parses the event model, stores its share title, and adds one view per event in sorted order.
     * Collections.sort uses the items' natural order, so the event items must be Comparable.
     */
    private void initEvents() {
        this.eventModel = FreeConsumeParser.parseEventModel(this);
        this.eventTitles = FreeConsumeParser.getEventTitles(this.eventModel);
        if (this.eventModel != null) {
            BrowserSettings.getInstance().setShareTitle(this.eventModel.getShare_title());
        }

        if (this.eventModel != null && this.eventModel.getEvents() != null && this.eventModel.getEvents().size() != 0) {
            List events = this.eventModel.getEvents();
            Collections.sort(events);
            Iterator iterator = events.iterator();

            while (iterator.hasNext()) {
                FreeTrafficEventModel.FreeTrafficEventModelItem event = (FreeTrafficEventModel.FreeTrafficEventModelItem) iterator.next();
                // Type 4 events are only shown when free traffic is disabled.
                if (!FreeTrafficManager.isFreeDisabled() && event.getType() == 4) {
                    continue;
                }

                // Each event view gets the event id as its view id; shineEventView later finds it
                // among the container's children by that id. A 12 dp spacer is added before each
                // event.
                View view = View.inflate(this, R.layout.free_center_view, null);
                FreeCenterItemView item = new FreeCenterItemView(this, view, event.getType());
                view.setId(event.getId());
                FreeCenterItemView.bindItem(item, event);
                TextView emptyTextView = new TextView(this);
                emptyTextView.setHeight(DisplayUtils.dipToPx(this, 12.0F));
                this.eventContainer.addView(emptyTextView);
                this.eventContainer.addView(item.itemView);
            }
        }

        // Tips are added after all events, also when there are no events.
        this.addTipViews();
    }

    /**
     * Only the first theory item is used, for the title here and for the link in onClick; the
     * entry is hidden when there is none.
     */
    private void initTheory() {
        if (this.eventModel != null && this.eventModel.getTheoryItems() != null && !this.eventModel.getTheoryItems().isEmpty()) {
            this.theoryLayout.setVisibility(View.VISIBLE);
            FreeTrafficEventModel.TheoryItem item = this.eventModel.getTheoryItems().get(0);
            this.theoryTitle.setText(item.getTitle());
        } else {
            this.theoryLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Scans only the container's direct children. Every view whose id equals eventId is wrapped in
     * a new item view and given the animation state and title. Exceptions are only printed.
     */
    private void shineEventView(int eventId, String title, boolean animating) {
        try {
            CrashLogger.debug("FreeCenterActivity", "shine event id : " + eventId);

            for (int i = 0; i < this.eventContainer.getChildCount(); ++i) {
                View view = this.eventContainer.getChildAt(i);
                CrashLogger.debug("FreeCenterActivity", "setshine: id:" + view.getId());
                if (view.getId() == eventId) {
                    FreeCenterItemView item = new FreeCenterItemView(this, view);
                    item.setAnimating(animating, title);
                    view.invalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a string such as size=1024&type=month into a map with keys lowercased and trimmed. At
     * least two pairs are needed. A part without exactly one '=', such as a value that itself
     * contains '=', stops the whole parse, and no popup is shown.
     */
    private void handlePushParams(String extraParams) {
        CrashLogger.info("FreeCenterActivity", "handleFreePushParams extraParams : " + extraParams);
        if (!TextUtils.isEmpty(extraParams)) {
            String[] params = extraParams.split("&");
            if (params != null && params.length > 1) {
                HashMap<String, String> paramsMap = new HashMap();

                for (int i = 0; i < params.length; ++i) {
                    String[] items = params[i].split("=");
                    if (items == null || items.length != 2) {
                        return;
                    }

                    paramsMap.put(items[0].toLowerCase().trim(), items[1].trim());
                }

                this.showPushPopup(paramsMap);
            }
        }

    }

    /**
     * Stores the raw JSON and rebuilds restTrafficModel from it, then acts on the result code.
     * Code 0 re-renders without delay and sets availability from the balance. Code -16 marks
     * traffic unavailable. Codes -18 and -26 request again and show a dialog. Any other code shows
     * the server message as a toast.
     */
    public void handleRestTrafficJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            BrowserSettings.getInstance().setRestTrafficJson(json);
            FileLog.appendTypedLogDetailed(LogType.freetraffic, false, "FreeCenterActivity:handleFreeRestTrafficModel() -->" + json, null);
            this.restTrafficModel = new FreeRestTrafficModel();
            this.restTrafficModel.fromJSON(json);
            if (this.restTrafficModel != null && this.restTrafficModel.getCode() == 0) {
                CrashLogger.debug("devtest", "剩余流量接口请求成功");
                this.updateRestTraffic(this.restTrafficModel, false);
                // A positive balance makes free traffic available and clears both balance-empty
                // flags, so the empty notice can be shown again later. A zero or negative balance
                // makes it unavailable.
                if (this.restTrafficModel.getBalance() != null && Long.valueOf(this.restTrafficModel.getBalance()).longValue() > 0L) {
                    AppState.setFreeTrafficAvailable(true);
                    BrowserSettings.getInstance().setBalanceEmptyShown(false);
                    BrowserSettings.getInstance().setBalanceEmptyNotified(false);
                } else if (this.restTrafficModel.getBalance() != null && Long.valueOf(this.restTrafficModel.getBalance()).longValue() <= 0L) {
                    AppState.setFreeTrafficAvailable(false);
                }
            } else if (this.restTrafficModel.getCode() == -16) {
                AppState.setFreeTrafficAvailable(false);
            } else if (this.restTrafficModel.getCode() == -18) {
                this.requestRestTraffic();
                this.showLoginRequiredDialog();
            } else if (this.restTrafficModel.getCode() == -26) {
                this.requestRestTraffic();
                this.showTrafficErrorDialog();
            } else {
                ToastManager.getInstance().show(this, this.restTrafficModel.getMessage());
            }
        }

    }

    public void onClick(View v) {
        // Every click is ignored while BrowserUtil reports a rapid repeat click.
        if (!BrowserUtil.getInstance().isRapidClick()) {
            switch (v.getId()) {
                case R.id.free_used_traffic_layout:
                    String usedTraffic = this.restTrafficModel.getUsedTraffic();
                    long usedTrafficLong = 0L;

                    try {
                        // Non-numeric used traffic leaves the value at 0, which the check below
                        // treats like no usage, so the detail screen does not open.
                        usedTrafficLong = Long.parseLong(usedTraffic);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (usedTrafficLong != 0L) {
                        Intent intent = new Intent();
                        intent.setAction("this");
                        intent.putExtra("consume", "consume");
                        intent.putExtra("used", usedTraffic);
                        intent.setClass(this, FreeConsumeDetailActivity.class);
                        this.startActivityForResult(intent, 22);
                    }
                    break;
                case R.id.free_why_not_free:
                    (new WhyNotFreeDialog(this, this)).show();
                    // Both the dialog entry and the red dot hide the dot and clear its stored
                    // flag, so it does not come back on the next visit.
                    if (this.redDotIcon != null && this.redDotIcon.isShown()) {
                        this.redDotIcon.setVisibility(View.GONE);
                        BrowserSettings.getInstance().setShowVipRedPoint(false);
                    }
                    break;
                case R.id.free_vip_redpoint:
                    BrowserSettings.getInstance().setShowVipRedPoint(false);
                    if (this.redDotIcon != null && this.redDotIcon.isShown()) {
                        this.redDotIcon.setVisibility(View.GONE);
                    }

                    (new WhyNotFreeDialog(this, this)).show();
                    break;
                case R.id.menu_data_roaming:
                    // Opens the system data-roaming settings.
                    Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                    this.startActivity(intent);
                    break;
                case R.id.free_theory_enter_layout:
                    if (this.eventModel != null && this.eventModel.getTheoryItems() != null && !this.eventModel.getTheoryItems().isEmpty()) {
                        Intent linkIntent = new Intent(this, FreeEventActivity.class);
                        linkIntent.putExtra("title", this.eventModel.getTheoryItems().get(0).getLinktitle());
                        linkIntent.putExtra("url", this.eventModel.getTheoryItems().get(0).getLink());
                        this.startActivity(linkIntent);
                    }
            }

        }
    }

    /**
     * The value is taken as kilobytes and is over the limit when it is more than 10 MB. For
     * example, 10240 gives exactly 10.0, which is not over; 10241 is over.
     */
    private boolean isTrafficOverLimit(long trafficKb) {
        float value = trafficKb * 1.0F;
        return value / 1024.0F > 10.0F;
    }

    /**
     * The help page address is a resource string followed by AccountHelper's key; the page opens
     * in FansForumActivity.
     */
    private void showHelpPage() {
        UmengEventManager.getInstance().onEvent(this, "mfms_main_help_onclick");
        StringBuffer mailUrl = new StringBuffer();
        String androidUserGuide = this.getResources().getString(R.string.free_center_show_help_page_android_user_guide);
        String url = AccountHelper.getUrlKey(this);
        mailUrl.append(androidUserGuide);
        mailUrl.append(url);
        CrashLogger.info("FreeCenterActivity", "Free help url : " + mailUrl.toString());
        Intent intent = new Intent(this, FansForumActivity.class);
        intent.putExtra("extra_title", "免费上网帮助");
        intent.putExtra("extra_url", mailUrl.toString());
        this.startActivity(intent);
    }

    /**
     * Builds its address the same way as showHelpPage, from a different resource string, and uses
     * a resource string as the title.
     */
    private void showAboutPage() {
        StringBuffer mailUrl = new StringBuffer();
        String androidUserGuide = this.getResources().getString(R.string.free_center_show_about_page_android_user_guide);
        String userID = AccountHelper.getUrlKey(this);
        mailUrl.append(androidUserGuide);
        mailUrl.append(userID);
        CrashLogger.info("FreeCenterActivity", "ABOUT_AND_FEED_BACK url : " + mailUrl.toString());
        Intent intent = new Intent(this, FansForumActivity.class);
        intent.putExtra("extra_url", mailUrl.toString());
        intent.putExtra("extra_title", this.getResources().getString(R.string.handle_bottom_menu_action_browser));
        this.startActivity(intent);
    }

    private void showUnbindDialog() {
        UmengEventManager.getInstance().onEvent(this, "mfms_main_unbunding_onclick");
        // Masks the bound number like updateRestTraffic does. It needs at least seven characters,
        // and there is no catch here.
        StringBuffer sb = (new StringBuffer()).append(this.phoneNumber.substring(0, 3)).append("****").append(this.phoneNumber.substring(7));
        BaseDialog unbindDialog = new BaseDialog(this);
        unbindDialog.setCanceledOnTouchOutside(true);
        unbindDialog.setTitle(R.string.free_center_unbind_dialog_title);
        unbindDialog.setContentLayout(R.layout.free_center_content_layout);
        TextView phoneTextView = (TextView) unbindDialog.findViewById(R.id.unbind_dialog_content_text);
        TextView unbindTextView = (TextView) unbindDialog.findViewById(R.id.unbind_dialog_title_text);
        TextView keepTextView = (TextView) unbindDialog.findViewById(R.id.unbind_dialog_content_keep_text);
        phoneTextView.setText(sb.toString());
        // Colors are chosen from the current theme when the dialog is built; the dialog is not
        // recolored later.
        phoneTextView.setTextColor(this.getResources().getColor(ThemeManager.getInstance().isNightMode() ? R.color.phone_text_view_text_color_night : R.color.phone_text_view_text_color));
        unbindTextView.setTextColor(this.getResources().getColor(ThemeManager.getInstance().isNightMode() ? R.color.phone_text_view_text_color_night : R.color.phone_text_view_text_color));
        keepTextView.setTextColor(this.getResources().getColor(ThemeManager.getInstance().isNightMode() ? R.color.keep_text_view_text_color_night : R.color.keep_text_view_text_color));
        unbindDialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new UnbindSuccessClickListener(this));
        unbindDialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new CancelDialogClickListener(this));
        if (!unbindDialog.isShowing()) {
            unbindDialog.show();
        }

    }

    /**
     * Runs the request task on a new thread each time it is called, off the main thread.
     */
    private void requestRestTraffic() {
        Thread thread = new Thread(new RestTrafficRequestTask(this));
        thread.start();
    }

    /**
     * Uses request code 22, so a result comes back to the first branch of onActivityResult. A
     * non-empty phone is passed on as an extra.
     */
    public void showBindPhoneActivity(String phone) {
        Intent intent = new Intent(this, FreeBindPhoneActivity.class);
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("intent_extra_from_original", phone);
        }

        this.startActivityForResult(intent, 22);
    }

    /**
     * Shown for result code -18. Its confirm and cancel listeners are the same classes that
     * showTrafficErrorDialog uses; only the message differs.
     */
    private void showLoginRequiredDialog() {
        BaseDialog unbindDialog = new BaseDialog(this);
        unbindDialog.setTitle(R.string.dialog_util_show_sync_dialog_dialog_title);
        unbindDialog.setMessageRes(R.string.free_center_show_login_required_dialog_message);
        unbindDialog.setNegativeButton(R.string.dialog_util_show_sync_dialog_dialog_cancel, new CancelDialogClickListener(this));
        unbindDialog.setPositiveButton(R.string.dialog_util_show_sync_dialog_dialog_ok, new UnbindConfirmClickListener(this));
        unbindDialog.applyButtonStyle();
        unbindDialog.show();
    }

    private void showTrafficErrorDialog() {
        BaseDialog unbindDialog = new BaseDialog(this);
        unbindDialog.setTitle(R.string.dialog_util_show_sync_dialog_dialog_title);
        unbindDialog.setMessageRes(R.string.dialog_util_show_sync_dialog_message);
        unbindDialog.setNegativeButton(R.string.dialog_util_show_sync_dialog_dialog_cancel, new CancelDialogClickListener(this));
        unbindDialog.setPositiveButton(R.string.dialog_util_show_sync_dialog_dialog_ok, new UnbindConfirmClickListener(this));
        unbindDialog.applyButtonStyle();
        unbindDialog.show();
    }

    private void showCarrierDialog() {
        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitle(R.string.free_center_show_carrier_dialog_dialog_title);
        dialog.setMessage(FreeTrafficSettings.getOperatorMessage(BrowserSettings.getInstance().getCarrier()));
        dialog.setNegativeButton(R.string.dialog_util_show_login_dialog_dialog_ok, new CancelDialogClickListener(this));
        dialog.show();
    }

    /**
     * Cannot be closed by touching outside. The dismiss listener receives this activity, and the
     * OK button uses the shared cancel listener.
     */
    private void showSyncDialog() {
        BaseDialog dialog = new BaseDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.free_center_show_sync_dialog_dialog_title);
        dialog.setMessageRes(R.string.free_center_show_sync_dialog_message);
        dialog.setOnDismissListener(new FinishFreeCenterListener(this));
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new CancelDialogClickListener(this));
        dialog.show();
    }

    private void checkCloudConfig() {
        CrashLogger.debug("FreeCenterActivity", "check update cloud config");
        // run() is called directly, so the cloud-config check runs on the calling thread rather
        // than on a new thread. The callback is registered after it returns.
        CloudFreeConfigManager runnable = new CloudFreeConfigManager(this);
        runnable.registerItems();
        runnable.run();
        CallbackHolder.getInstance().setCallback(this.cloudConfigListener);
    }

    /**
     * Field initializers: they run during construction, before onCreate, even though they are
     * declared last. Each one receives this activity.
     */
    private View.OnClickListener bindClickListener = new FreeDetailClickListener(this);
    private View.OnClickListener settingsClickListener = new PopupMenuClickListener(this);
    private ActionHandler cloudConfigListener = new FreeServiceEventListener(this);
}
