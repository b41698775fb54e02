/*
 * Shows one month of free-traffic use as an expandable list of days and fetches each day's entries
 * when needed. onCreate finds the views, reads the intent to pick the current or the previous
 * month, and builds the adapter over groupItems. When an account is stored, it then shows a
 * progress dialog that cannot be cancelled and requests the month list. Separate listener objects
 * handle the month and day responses, group expand and collapse, the back button and the dialog
 * buttons. They each receive this activity and use the static accessors below to share the group
 * list, the adapter, the progress dialog, the running total and the summary row.
 */
package com.qihoo.browser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.freetraffic.models.FreeConsumeItemModel;
import com.qihoo.volley.net.listener.INetClientListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.FreeTrafficExpandableAdapter;
import unnamed.DeviceUtils;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.WaitingDialog;
import unnamed.FreeTrafficManager;
import unnamed.BrowserCallback;
import unnamed.CaptchaManager;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.ToastManager;
import unnamed.CrashLogger;
import unnamed.AppGlobals;
import unnamed.ConsumeGroupExpandListener;
import unnamed.ConfirmCloseListener;
import unnamed.DismissCloseListener;
import unnamed.LoginConfirmListener;
import unnamed.ConsumeGroupCollapseListener;
import unnamed.RequestTimeoutTask;
import unnamed.ConsumeDetailBackListener;
import unnamed.ConsumeDetailListener;
import unnamed.FreeConsumeDetailListener;
import unnamed.ConsumeExitClickListener;
import unnamed.ConsumeDismissListener;
import unnamed.ConsumeConfirmClickListener;

public class FreeConsumeDetailActivity extends BaseActivity implements BrowserCallback {

    /**
     * Log tag for the CrashLogger debug and error calls in this class.
     */
    private final String tag = "FreeConsumeDetailActivity";

    private RelativeLayout rootLayout;
    private LinearLayout container;
    private TextView titleView;
    private TextView actionTitleView;

    private FreeTrafficExpandableAdapter listAdapter;
    private ExpandableListView detailListView;
    private View backButton;

    /**
     * Group rows handed to the adapter; in current-month mode the first entry is consumeSummary.
     */
    private ArrayList<FreeConsumeItemModel> groupItems = new ArrayList<FreeConsumeItemModel>();
    /**
     * Summary row, starting at "0", which is placed in front of the list only when isLastMonth is
     * false.
     */
    private FreeConsumeItemModel consumeSummary = new FreeConsumeItemModel("本次消耗", "0");

    /**
     * Timestamp string from settings, read as seconds and multiplied by 1000 before it is turned
     * into a Date.
     */
    private String serverTime;
    private String month = "";
    /**
     * Six-character yyyyMM string sent with the month request, from either the server time or the
     * local calendar.
     */
    private String yearMonth = "";
    private String account;
    /**
     * True only for the intent action "last"; a missing or unknown action leaves the false
     * default, so current-month mode is used.
     */
    private boolean isLastMonth;

    private String usedTraffic;
    /**
     * Running total that addTotalConsumed increases and initFromIntent resets to zero.
     */
    private long totalConsumed = 0l;

    private WaitingDialog progressDialog;

    /**
     * dateFormat parses the dash-separated dates held by list items, and dayFormat rewrites them
     * as eight digits with no separators for the day request.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * These static accessors let the listener classes, which only receive the activity instance,
     * read and change its private state.
     */
    public static ArrayList<FreeConsumeItemModel> getGroupItems(FreeConsumeDetailActivity activity) {
        return activity.groupItems;
    }

    public static void setGroupItems(FreeConsumeDetailActivity activity, ArrayList<FreeConsumeItemModel> items) {
        activity.groupItems = items;
    }

    public static FreeTrafficExpandableAdapter getListAdapter(FreeConsumeDetailActivity activity) {
        return activity.listAdapter;
    }

    public static ExpandableListView getListView(FreeConsumeDetailActivity activity) {
        return activity.detailListView;
    }

    public static WaitingDialog getProgressDialog(FreeConsumeDetailActivity activity) {
        return activity.progressDialog;
    }

    public static long getTotalConsumed(FreeConsumeDetailActivity activity) {
        return activity.totalConsumed;
    }

    /**
     * Adds to the running total with no reset; only initFromIntent sets it back to zero.
     */
    public static void addTotalConsumed(FreeConsumeDetailActivity activity, long used) {
        activity.totalConsumed += used;
    }

    public static String getUsedTraffic(FreeConsumeDetailActivity activity) {
        return activity.usedTraffic;
    }

    public static FreeConsumeItemModel getConsumeSummary(FreeConsumeDetailActivity activity) {
        return activity.consumeSummary;
    }

    public static boolean isLastMonth(FreeConsumeDetailActivity activity) {
        return activity.isLastMonth;
    }

    /**
     * Exposes the two private dialogs so listener objects can open them.
     */
    public static void invokeConfirmDialog(FreeConsumeDetailActivity activity) {
        activity.showConfirmDialog();
    }

    public static void invokeAlternateDialog(FreeConsumeDetailActivity activity) {
        activity.showAlternateDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_free_consume_detail);

        // Order matters: initFromIntent writes to the title views and initListeners attaches
        // listeners to the back button and list, and all of these are found in initViews.
        initViews();
        initFromIntent();
        initListeners();
    }

    private void initListeners() {
        backButton.setOnClickListener(backClickListener);
        CaptchaManager.getInstance().registerCallback(this);

        // Expanding or collapsing a group is handled by listener objects that also receive this
        // activity.
        detailListView.setOnGroupExpandListener(new ConsumeGroupExpandListener(this));
        detailListView.setOnGroupCollapseListener(new ConsumeGroupCollapseListener(this));
    }

    /**
     * Fills a group's children: if the item already has detail entries, it clears the loading flag
     * and refreshes the adapter without a request; otherwise it asks the server for that day.
     */
    public void loadDayDetail(FreeConsumeItemModel detailItem) {
        String date = detailItem.getDate();
        String dayDate = "";

        try {
            Date myDate = dateFormat.parse(date);
            dayDate = dayFormat.format(myDate);

            ArrayList<FreeConsumeItemModel> list = detailItem.getFreeConsumeDetailItems();
            if(list.size() == 0) {
                CrashLogger.debug(tag, dayDate);
            } else {
                detailItem.setLoading(false);
                listAdapter.notifyDataSetChanged();
                return;
            }
        } catch (ParseException e) {
            // If the date does not parse, dayDate stays empty and the request below is still sent
            // with it; any other exception, such as a null entry list, also falls through to the
            // request.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the item had no entries or an exception was thrown; the reply goes to
        // dayDetailListener.
        FreeTrafficManager.getInstance().requestConsumeDetailByDay(account, dayDate, dayDetailListener);
    }


    /**
     * 初始化数据
     */
    private void initFromIntent() {
        totalConsumed = 0l;
        Intent intent = getIntent();

        // With no action, neither branch runs, so the title views keep their layout text and
        // isLastMonth stays false.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            usedTraffic = intent.getStringExtra("used");
            CrashLogger.debug(tag, "mUsedTrafficStr" + usedTraffic);

            if (intent.getAction().equals("last")) {
                isLastMonth = true;
                actionTitleView.setText(R.string.free_month);
            } else if (intent.getAction().equals("this")) {
                isLastMonth = false;
                actionTitleView.setText(R.string.free_today);
            }
        }

        // 如果不是上月，那么就需要展示本次使用的流量。
        if (!isLastMonth) {
            groupItems.add(consumeSummary);
        }

        listAdapter = new FreeTrafficExpandableAdapter(this, groupItems);
        // The placeholder mode is switched on only for the previous month.
        if(isLastMonth)
            listAdapter.setShowPlaceholder(true);

            serverTime = BrowserSettings.getInstance().getFreeServerTimeStamp();
            account = BrowserSettings.getInstance().getFreeAccount();
            if (!TextUtils.isEmpty(serverTime)) {
                // Seconds times 1000 give milliseconds for Date; in previous-month mode this value
                // is replaced by formatYearMonth of the same instant, and the month field is left
                // unset on this path.
                yearMonth = new SimpleDateFormat("yyyyMM").format(new Date(Long
                        .valueOf(serverTime) * 1000));
                if (isLastMonth) {
                    yearMonth = formatYearMonth(Long.valueOf(serverTime) * 1000);
                }
            } else {
                // Without a server time the local clock is used; Calendar.MONTH counts from zero,
                // hence the +1, and adding -1 month moves January back to December of the previous
                // year.
                Calendar cal = Calendar.getInstance();
                month = cal.get(Calendar.MONTH) + 1 + "";
                yearMonth = cal.get(Calendar.YEAR) + "";

                if (isLastMonth) {
                    cal.add(Calendar.MONTH, -1);
                    month = (cal.get(Calendar.MONTH) + 1) + "";
                    yearMonth = cal.get(Calendar.YEAR) + "";
                    actionTitleView.setText(R.string.free_month);
                }
                // Pads one-digit months, so month 3 becomes "03" and yearMonth is always year plus
                // two digits.
                if (Long.valueOf(month) < 10) {
                    month = "0" + month;
                }
                yearMonth = yearMonth + month;
            }

            // With no account, no dialog is shown and no request is sent, so the list keeps only
            // the summary row in current-month mode or stays empty.
            if (!TextUtils.isEmpty(account)) {
                showLoadingDialog();
                titleView.setText(getResources().getString(R.string.free_detail));
                FreeTrafficManager.getInstance().requestConsumeDetailByMonth(account, yearMonth, monthListListener);
            }
    }

    private void initViews() {
        backButton = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.free_title_center);
        actionTitleView = (TextView) findViewById(R.id.free_title);
        detailListView = (ExpandableListView) findViewById(R.id.free_detail_list);
        rootLayout = (RelativeLayout) findViewById(R.id.root_free_detail);
        container = (LinearLayout)findViewById(R.id.container);

        // Removes the default group indicator and all dividers, so the adapter's own row layouts
        // draw the separation.
        detailListView.setGroupIndicator(null);
        detailListView.setDivider(null);
        detailListView.setChildDivider(null);
        detailListView.setDividerHeight(0);

        // The cache color hint is set to transparent only on devices that DeviceUtils flags.
        if(DeviceUtils.needsCacheColorHint()) {
            detailListView.setCacheColorHint(getResources().getColor(R.color.transparent));
        }

        // Applies the current theme once at startup; this needs the root, container, title views
        // and list found above.
        onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getCurrentBackground(),
                ThemeManager.getInstance().getSkinPackage());
    }

    /**
     * 指定某月份请求流量使用详情
     */
    private INetClientListener monthListListener = new ConsumeDetailListener(this);

    /**
     * 请求某一天的流量记录
     */
    private INetClientListener dayDetailListener = new FreeConsumeDetailListener(this);


    @Override
    public void onNetworkChanged(int netStat) {
        // A status of -1 is treated as having no network, but the dialog is dismissed and the
        // toast shown only while the loading dialog is visible; otherwise the call does nothing.
        if(netStat == -1) {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                ToastManager.getInstance().showToast(this, R.string.net_useless);
            }
        }
    }

    /**
     * Instance field initializers run before onCreate, so this listener exists by the time
     * initListeners attaches it.
     */
    private View.OnClickListener backClickListener = new ConsumeDetailBackListener(this);


    @Override
    public void onThemeModeChanged(boolean isNight, int currentBackground,
                                   String skinPackage) {
        super.onThemeModeChanged(isNight, currentBackground, skinPackage);
        if (isNight) {
            rootLayout.setBackgroundResource(R.drawable.layer2_bac_night);
        } else {
            rootLayout.setBackgroundResource(R.drawable.layer2_bac);
        }

        // The container color follows the night flag in the same way as the root background.
        container.setBackgroundColor(this.getResources().getColor(isNight ? R.color.container_bg_color_night : R.color.container_bg_color));

        Resources res = getResources();
        if (res != null) {
            if (isNight) {
                actionTitleView.setTextColor(res.getColor(R.color.title_center_color_night));
                titleView.setTextColor(res.getColor(R.color.title_center_color_night));
                detailListView.setBackgroundResource(R.drawable.card_wrapper_bg_night);
            } else {
                actionTitleView.setTextColor(res.getColor(R.color.title_center_color));
                titleView.setTextColor(res.getColor(R.color.item_title_normal_color));
            }
        }
    }

    /**
     * 取给定时间的上一个月，格式为 yyyyMM
     */
    @SuppressLint("SimpleDateFormat")
    public String formatYearMonth(long date) {
        // Worked example: a time in month 01 of year Y gives Y-1 followed by "12"; month 05 gives
        // Y followed by "04"; month 11 gives Y followed by "10" with no padding; both formats use
        // the default time zone.
        SimpleDateFormat format_year = new SimpleDateFormat("yyyy");
        SimpleDateFormat format_month = new SimpleDateFormat("MM");

        String year = format_year.format(new Date(date));
        String month = format_month.format(new Date(date));
        int monthint = Integer.valueOf(month);
        String strDate;
        if (monthint == 1) {
            strDate = (Integer.valueOf(year) - 1) + "12";
        } else {
            monthint = monthint - 1;
            if (monthint < 10) {
                strDate = year + "0" + monthint;
            } else {
                strDate = year + monthint;
            }
        }

        return strDate;
    }

    private void showLoadingDialog() {
        // Each call creates a new dialog and overwrites the field, which listeners read through
        // getProgressDialog.
        progressDialog = new WaitingDialog(this);
        // With back and outside-touch cancelling turned off, only code can close the dialog: a
        // listener, a lost network, or the timeout task.
        progressDialog.setBackCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessageRes(R.string.vip_tip_hint);
        progressDialog.setProgressStyle(1);
        progressDialog.setDialogStyle(AppGlobals.getSharedManager().getDialogStyle());
        progressDialog.show();

        try {
            // The timeout task runs on the UI thread through the container's message queue after
            // 50000 ms; a failure to post is only logged.
            container.postDelayed(new RequestTimeoutTask(this), 50000);
        } catch (Exception e) {
            CrashLogger.error(tag, e.getMessage());
        }
    }

    private void showConfirmDialog() {
        // Both dialogs clear the stored free data before they appear, so it is cleared whichever
        // button the user chooses.
        FreeTrafficManager.getInstance().clearFreeData();

        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitle(R.string.vip_tip_title);
        dialog.setMessageText(R.string.exit_binding);
        dialog.setNegativeButton(R.string.exit_binding_ok2, new ConsumeExitClickListener(this));
        dialog.setOnDismissListener(new ConsumeDismissListener(this));
        dialog.setPositiveButton(R.string.vip_tip_login_ok, new ConsumeConfirmClickListener(this));
        dialog.setupButtons();
        dialog.show();
    }

    private void showAlternateDialog() {
        FreeTrafficManager.getInstance().clearFreeData();

        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitle(R.string.vip_tip_title);
        dialog.setMessageText(R.string.nb_detail);

        dialog.setNegativeButton(R.string.exit_binding_ok2, new ConfirmCloseListener(this));
        dialog.setOnDismissListener(new DismissCloseListener(this));
        dialog.setPositiveButton(R.string.vip_tip_login_ok, new LoginConfirmListener(this));
        dialog.setupButtons();
        dialog.show();
    }

}
