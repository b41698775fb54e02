/*
 * Shows the free-traffic account page, with two traffic cards, a balance line and a status line,
 * and keeps the stored remaining-traffic data current. onCreate binds the views, applies the theme
 * and requests the server time. It then draws the cards from the manager's cached
 * remaining-traffic model and requests fresh data for the stored account.
 * handleRestTrafficResponse stores the reply and updates the availability flags. For two response
 * codes it also starts a CancelBindingRunnable on a new thread and shows a dialog. Click handling
 * lives in listener objects that reach the activity through static accessors. When opened from a
 * push while BrowserActivity is not active, the page also loads the AdblockStore free blacklist
 * config and opens the browser on back.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.freetraffic.models.FreeRestTrafficModel;
import com.qihoo.browser.view.ScrollViewExt;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.INetClientListener;

import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.FreeTrafficManager;
import unnamed.AppState;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.AdblockStore;
import unnamed.FileLog;
import unnamed.LogType;
import unnamed.ToastManager;
import unnamed.CrashLogger;
import unnamed.DetailDismissDialogListener;
import unnamed.DetailOpenItemClickListener;
import unnamed.DetailBackToBrowserClickListener;
import unnamed.DetailConfirmClickListener;
import unnamed.CancelBindingRunnable;
import unnamed.DetailTokenResponseListener;
import unnamed.LastConsumeClickListener;
import unnamed.LastItemClickListener;
import unnamed.ThisConsumeClickListener;
import unnamed.TrafficPanel;
import unnamed.FreeDetailRestTrafficListener;

public class FreeDetailActivity extends BaseActivity {

    private final String tag = "FreeDetailActivity";
    private TrafficPanel secondCard;
    private ScrollViewExt scrollView;
    private TrafficPanel firstCard;
    private TextView titleView;
    private TextView balanceView;
    private TextView statusView;
    private View backButton;
    private RelativeLayout rootLayout;

    /**
     * Starts as the manager's cached model; it is replaced by a newly parsed one only when a
     * response arrives while the held model has code 0.
     */
    private FreeRestTrafficModel restTrafficModel;

    /**
     * Read from the launching intent and again from each new intent; onBackPressed uses it.
     */
    private boolean isFromPush = false;

    public static FreeRestTrafficModel getRestTrafficModel(FreeDetailActivity activity) {
        return activity.restTrafficModel;
    }

    public static TextView getTitleView(FreeDetailActivity activity) {
        return activity.titleView;
    }

    public static void refreshCards(FreeDetailActivity activity) {
        activity.refreshCards();
    }

    public static View.OnClickListener getMoreClickListener(FreeDetailActivity activity) {
        return activity.moreClickListener;
    }

    public static View.OnClickListener getNavClickListener(FreeDetailActivity activity) {
        return activity.navClickListener;
    }

    public static View.OnClickListener getSettingClickListener(FreeDetailActivity activity) {
        return activity.settingClickListener;
    }

    public static View.OnClickListener getRetryClickListener(FreeDetailActivity activity) {
        return activity.retryClickListener;
    }

    /**
     * Both setters write the same inherited activityType field.
     */
    public static void setResultCode(FreeDetailActivity activity, int type) {
        activity.activityType = type;
    }

    public static void setPendingResultCode(FreeDetailActivity activity, int type) {
        activity.activityType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_detail);

        // initViews must run first: it creates the cards that initData refreshes.
        initViews();

        initData();
    }

    private void initData() {
        restTrafficModel = FreeTrafficManager.getInstance().getRestTraffic();
        // The cards are drawn from cached data before the fresh request, so stored values show
        // until the reply arrives.
        refreshCards();
        requestRestTraffic();
        Intent intent = getIntent();
        isFromPush = intent.getBooleanExtra("isFromPush", false);
        // Runs only for a push launch while BrowserActivity is not active; the store is
        // initialized before the config is loaded.
        if (!BrowserActivity.isActive && isFromPush) {
            // 如果是从推送启动-同步流量黑名单
            CrashLogger.debug(tag, "loadFreeBlackListConfig");
            AdblockStore.getInstance().initialize(FreeDetailActivity.this);
            AdblockStore.getInstance().loadFreeBlackListConfig(FreeDetailActivity.this);
        }
    }

    private void refreshCards() {
        firstCard.refreshTraffic(true);
        secondCard.refreshTraffic(false);
    }

    private void initViews() {
        backButton = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.free_title_center);
        rootLayout = (RelativeLayout) findViewById(R.id.root_free_desc);
        scrollView = (ScrollViewExt) findViewById(R.id.scroll_view);
        balanceView = (TextView) findViewById(R.id.used_balance_center);
        statusView = (TextView) findViewById(R.id.freecenter_status);

        // The back listener field is already set, because field initializers run before onCreate.
        backButton.setOnClickListener(backClickListener);
        titleView.setText(getResources().getString(R.string.free_info));
        // The cards must exist before onThemeModeChanged below, which calls applyTheme on both.
        firstCard = new TrafficPanel(this, findViewById(R.id.first_root));
        secondCard = new TrafficPanel(this, findViewById(R.id.second_root));

        onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getCurrentBackground(),
                ThemeManager.getInstance().getSkinPackage());

        // 请求服务器时间
        FreeTrafficManager.getInstance().requestServerTime(netListener);
    }

    private INetClientListener netListener = new DetailTokenResponseListener(this);

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isFromPush = intent.getBooleanExtra("isFromPush", false);
        requestRestTraffic();
    }

    private void requestRestTraffic() {
        String account = BrowserSettings.getInstance().getFreeAccount();
        // Without a stored account no request is made.
        if (!TextUtils.isEmpty(account)) {
            String deviceid = BrowserSettings.getInstance().getFreeDeviceId();
            FreeTrafficManager.getInstance().requestRestTrafficInfo(account, deviceid, new FreeDetailRestTrafficListener( this,null ) );
        }
    }

    // 解析接口，处理余量请求返回数据
    public void handleRestTrafficResponse(String response) {

        // An empty response is ignored entirely; otherwise it is saved and logged before any
        // parsing.
        if( !TextUtils.isEmpty(response) ) {
            BrowserSettings.getInstance().setFreeRestTrafficJson(response);
            FileLog.appendTypedLogDetailed(LogType.freetraffic, false,
                    "FreeCenterActivity:handleFreeRestTrafficModel() -->" + response, null);

            // The branch depends on the code of the model held before this response, not the new
            // one; if no model is held, nothing is done after saving.
            if (restTrafficModel != null) {
                if (restTrafficModel.getCode() == 0) {
                    CrashLogger.debug("devtest", "剩余流量接口请求成功");

                    restTrafficModel = new FreeRestTrafficModel();
                    restTrafficModel.fromJSON(response);

                    // The balance is parsed as a long: a positive value marks free traffic
                    // available and clears both empty flags, zero or less marks it unavailable,
                    // and a null balance leaves the flags as they were.
                    if (restTrafficModel.getBalance() != null && Long.valueOf(restTrafficModel.getBalance()) > 0) {

                        AppState.setFreeTrafficAvailable(true);
                        BrowserSettings.getInstance().setBalanceEmpty(false);
                        BrowserSettings.getInstance().setBalanceEmptyPrompted(false);
                    } else if (restTrafficModel.getBalance() != null && Long.valueOf(restTrafficModel.getBalance()) <= 0) {

                        AppState.setFreeTrafficAvailable(false);
                    }
                } else if( restTrafficModel.getCode() == -16 ) {
                    AppState.setFreeTrafficAvailable(false);
                } else if( restTrafficModel.getCode() == -18 ) {
                    // The background thread starts before the dialog is shown and runs alongside
                    // it.
                    startBackgroundTask();
                    showLoginDialog();
                } else if( restTrafficModel.getCode() == -26 ) {
                    startBackgroundTask();
                    showBindPhoneDialog();
                } else {
                    // Any other code shows the model's message as a toast.
                    ToastManager.getInstance().showToast( this, restTrafficModel.getMessage() );
                }
            }
        }
    }

    /**
     * The phone number is added only when it is not empty, and the bind screen is started with
     * request code 22.
     */
    public void openBindPhone( String phone ) {
        Intent intent  = new Intent( this, FreeBindPhoneActivity.class );
        if( !TextUtils.isEmpty(phone) ) {
            intent.putExtra( "intent_extra_from_original", phone );
        }
        startActivityForResult( intent, 22 );
    }

    /**
     * This dialog and the login dialog differ only in their message text and share the same button
     * listeners.
     */
    private void showBindPhoneDialog() {
        BaseDialog dialog = new BaseDialog( this );
        dialog.setTitle( R.string.vip_tip_title );
        dialog.setMessageText( R.string.nb_detail );
        dialog.setNegativeButton( R.string.exit_binding_ok2, new DetailDismissDialogListener( this ) );
        dialog.setPositiveButton( R.string.vip_tip_login_ok, new DetailConfirmClickListener( this ) );
        dialog.setupButtons();
        dialog.show();
    }

    private void showLoginDialog() {
        BaseDialog dialog = new BaseDialog( this );
        dialog.setTitle( R.string.vip_tip_title );
        dialog.setMessageText( R.string.exit_binding );

        dialog.setNegativeButton(R.string.exit_binding_ok2, new DetailDismissDialogListener( this ) );
        dialog.setPositiveButton( R.string.vip_tip_login_ok, new DetailConfirmClickListener( this )  );
        dialog.setupButtons();
        dialog.show();
    }

    private void startBackgroundTask() {
        new Thread( new CancelBindingRunnable( this )).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes 18, 19 and 20 from any child activity are passed to this page's caller and
        // this page closes; the request code is not checked.
        if( resultCode == 18
                || resultCode == 19
                || resultCode == 20 ) {
            setResult( resultCode );
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancels the pending request with this tag; any exception is logged instead of
            // thrown.
            NetClient.getInstance().cancelRequest("requesFreeServerTime");
        } catch (Exception e) {
            CrashLogger.error("FreeDetailActivity", e.getMessage());
        }
    }

    private View.OnClickListener moreClickListener = new LastConsumeClickListener(this);
    private View.OnClickListener navClickListener = new LastItemClickListener(this);
    private View.OnClickListener settingClickListener = new ThisConsumeClickListener(this);
    private View.OnClickListener retryClickListener = new DetailOpenItemClickListener( this );
    private View.OnClickListener backClickListener = new DetailBackToBrowserClickListener( this );

    @Override
    public void onThemeModeChanged(boolean isNight, int currentBackground, String skinPackage) {
        super.onThemeModeChanged(isNight, currentBackground, skinPackage);
        if (isNight) {
            rootLayout.setBackgroundResource(R.drawable.layer2_bac_night);
        } else {
            rootLayout.setBackgroundResource(R.drawable.layer2_bac);
        }

        scrollView.setBackgroundColor(this.getResources().getColor(isNight ? R.color.container_bg_color_night : R.color.container_bg_color));

        // The cards are themed together with the page so their colors match the night flag.
        secondCard.applyTheme(isNight, currentBackground, skinPackage);
        firstCard.applyTheme(isNight, currentBackground, skinPackage);

        Resources res = getResources();
        if (res != null) {
            if (isNight) {
                titleView.setTextColor(res.getColor(R.color.title_center_color_night));
                balanceView.setTextColor(res.getColor(R.color.title_center_color_night));
                statusView.setTextColor(res.getColor(R.color.title_center_color_night));
            } else {
                titleView.setTextColor(res.getColor(R.color.item_title_normal_color));
                balanceView.setTextColor(res.getColor(R.color.title_center_color));
                statusView.setTextColor(res.getColor(R.color.title_center_color));
            }
        }
    }
	@Override
	public void onBackPressed() {
		// super runs first; then, for a push launch while the browser is not running,
		// BrowserActivity is opened with no transition animation, and activityType is set to 4 for
		// the finish call and reset to 0 afterwards.
		super.onBackPressed();
		// 如果是推送打开页面且浏览器未运行，需要打开浏览器
        if (!BrowserActivity.isActive && isFromPush) {
            Intent intent = new Intent(this, BrowserActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            activityType = 4;
            finish();
            activityType = 0;
        }
	}
}
