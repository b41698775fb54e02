/*
 * Shows one month's free-traffic bill for the stored phone number, either the consumption list or
 * the monthly detail, as chosen by the launching intent. onCreate inflates the layout, wires the
 * views and theme in initViews, then loadData works out a yyyyMM month key, shows a progress
 * dialog and asks FreeTrafficManager for the data through netListener. The static accessors and
 * the two fail-dialog methods expose private views, the adapter, the mode and the failure dialogs
 * to code outside the class that holds an activity reference. The consumeMode flag set in loadData
 * also decides which request tag onDestroy cancels, and the activity stays registered with
 * NetworkStateMonitor from initViews until onDestroy.
 */
package com.qihoo.browser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.INetClientListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.FreeTrafficDetailAdapter;
import unnamed.ClipboardUtil;
import unnamed.BaseAccountActivity;
import unnamed.BaseDialog;
import unnamed.ProgressDialog;
import unnamed.FreeTrafficManager;
import unnamed.NetworkChangeListener;
import unnamed.NetworkStateMonitor;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.ToastManager;
import unnamed.UmengEventManager;
import unnamed.Logger;
import unnamed.AppGlobals;
import unnamed.LoadingDismissRunnable;
import unnamed.ItemExitClickListener;
import unnamed.ItemDismissListener;
import unnamed.ItemConfirmClickListener;
import unnamed.FreeDetailBackClickListener;
import unnamed.FreeDetailListener;

/**
 * 免流量流量详情页
 *
 */
public class FreeDetailItemActivity extends BaseAccountActivity implements NetworkChangeListener {

    /**
     * Log tag used by the catch blocks in showProgress and onDestroy.
     */
    private final String tag = "FreeDetailItemActivity";

    private ListView listView;
    private TextView dateView;
    private FreeTrafficDetailAdapter adapter;
    /**
     * Set from the intent action in loadData: true for "last" and false for "this"; it stays false
     * when the intent has no action, so the current month is requested.
     */
    private boolean lastMonth;
    /**
     * True when the intent carries a "consume" extra; it selects consumption detail over monthly
     * detail and also picks the request tag cancelled in onDestroy.
     */
    private boolean consumeMode;
    private View backButton;
    private TextView tipView;
    /**
     * Replaced on each showProgress call and read by onNetworkChanged; it stays null until a
     * request starts, which happens only when a phone number is stored.
     */
    private ProgressDialog progressDialog;
    private LinearLayout contentLayout;
    private RelativeLayout rootLayout;
    private View.OnClickListener backClickListener;
    private INetClientListener netListener;

    /**
     * Both listeners are built here, before onCreate, because initViews attaches backClickListener
     * and loadData passes netListener to the request.
     */
    public FreeDetailItemActivity() {
        backClickListener = new FreeDetailBackClickListener(this);
        netListener = new FreeDetailListener(this);
    }

    /**
     * The static accessors below hand private state to code outside the class that holds an
     * activity reference.
     */
    public static ProgressDialog getProgressDialog(FreeDetailItemActivity activity) {
        return activity.progressDialog;
    }

    public static boolean isConsumeMode(FreeDetailItemActivity w) {
        return w.consumeMode;
    }

    public static FreeTrafficDetailAdapter getAdapter(FreeDetailItemActivity w) {
        return w.adapter;
    }

    public static ListView getListView(FreeDetailItemActivity activity){
        return activity.listView;
    }

    public static TextView getDateView(FreeDetailItemActivity activity) {
        return activity.dateView;
    }

    /**
     * Both failure hooks go through builders that cancel any pending load before the dialog is
     * shown.
     */
    public static void showConsumeFailDialog(FreeDetailItemActivity activity) {
        activity.buildConsumeDialog();
    }

    public static void showMonthFailDialog(FreeDetailItemActivity activity) {
        activity.buildMonthDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initViews looks up views, and initViews must run before
        // loadData, which writes to dateView and tipView.
        setContentView(R.layout.activity_free_detail_item);
        initViews();
        loadData();
    }

    protected void initViews() {
        backButton = findViewById(R.id.back);
        tipView = (TextView) findViewById(R.id.title_name);
        dateView = (TextView) findViewById(R.id.date);
        listView = (ListView) findViewById(R.id.free_detail_list);
        rootLayout = (RelativeLayout) findViewById(R.id.customContentWapper);
        contentLayout = (LinearLayout) findViewById(R.id.customViewWapper);
        backButton.setOnClickListener(backClickListener);
        // The adapter is created before the theme call at the end of this method, so
        // onThemeModeChanged also themes it.
        adapter = new FreeTrafficDetailAdapter(this);
        if (ClipboardUtil.shouldSetCacheColorHint())
            listView.setCacheColorHint(getResources().getColor(R.color.title_text_color_night));
        // Undone by removeListener in onDestroy.
        NetworkStateMonitor.getInstance().addListener(this);
        // Applies the current theme once at startup; every view field above must already be set.
        onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeType(), ThemeManager.getInstance().getThemeWallpaper());
    }

    /* 加载流量详情数据 */
    @SuppressLint({ "SimpleDateFormat" })
    protected void loadData() {
        Intent intent = getIntent();
        if(intent != null && !TextUtils.isEmpty(intent.getAction())) {
            // An action other than "last" or "this" leaves lastMonth unchanged and keeps the date
            // label from the layout.
            if(intent.getAction().equals("last")) {
                lastMonth = true;
                dateView.setText(R.string.free_detail_item_load_data_date_view_2);
            }else if(intent.getAction().equals("this")) {
                lastMonth = false;
                dateView.setText(R.string.free_detail_item_load_data_date_view);
            }
            if(intent.hasExtra("consume"))
                consumeMode = true;
            else
                consumeMode = false;
        }
        // The server timestamp is in seconds; when present it decides the month, otherwise the
        // device clock does.
        String billTime = BrowserSettings.getInstance().getFreeServerTimeStamp();
        String billPhoneNum = BrowserSettings.getInstance().getFreePhoneNumber();
        if(!TextUtils.isEmpty(billTime)) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMM");
            // Seconds times 1000 gives the milliseconds Date expects; the result is a six-digit
            // key, the year followed by a two-digit month.
            String monthStr = fmt.format(new Date(Long.valueOf(billTime) * 1000l));
            if(lastMonth)
                monthStr = formatMonthKey(Long.valueOf(billTime) * 1000l);
            billTime = monthStr;
        }else {
            Calendar c  = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so adding 1 gives the calendar month number.
            String month = String.valueOf(c.get(Calendar.MONTH) + 1);
            String year = String.valueOf(c.get(Calendar.YEAR));
            if(lastMonth) {
                // The zero-based index of the current month equals the one-based number of the
                // previous month; for example, May is 4, giving "4". January gives 0 and is
                // handled just below.
                month = String.valueOf(c.get(Calendar.MONTH));
                // 一月时上个月为去年十二月
                if (c.get(Calendar.MONTH) == Calendar.JANUARY) {
                    month = "12";
                    year = String.valueOf(c.get(Calendar.YEAR) - 1);
                }
                // Only this device-clock branch switches the label to the third date string for
                // last month.
                dateView.setText(R.string.free_detail_item_load_data_date_view_3);
            }
            // Pads single digits so the key is always yyyyMM; for example, "4" becomes "04".
            if(Long.valueOf(month) < 10l)
                month = "0" + month;
            billTime = year + month;
        }
        // Without a stored phone number, no dialog is shown and nothing is requested.
        if(!TextUtils.isEmpty(billPhoneNum)) {
            showProgress();
            if(consumeMode) {
                tipView.setText(getResources().getString(R.string.free_detail_item_load_data_tip_view));
                FreeTrafficManager.getInstance().requestConsumeDetailByMonth(billPhoneNum, billTime, netListener);
            }else {
                tipView.setText(getResources().getString(R.string.free_detail_item_load_data_tip_view_2));
                // The analytics event is logged only on the monthly-detail path.
                UmengEventManager.getInstance().onEvent(this, "mfms_main_secendbill_onclick");
                FreeTrafficManager.getInstance().requestMonthDetailInfo(billPhoneNum, billTime, netListener);
            }
        }
    }

    protected View getThemeContentView() {
        return findViewById(R.id.customContentWapper);
    }

    @SuppressLint({ "SimpleDateFormat" })
    public String formatMonthKey(long time) {
        SimpleDateFormat fmt_year = new SimpleDateFormat("yyyy");
        String yearStr = fmt_year.format(new Date(time));
        SimpleDateFormat fmt_month = new SimpleDateFormat("MM");
        int monthInt = Integer.valueOf(fmt_month.format(new Date(time)));

        if (monthInt == 1) {
            int year = Integer.valueOf(yearStr);
            return (year -1) + "12";
        } else {
            monthInt--;
            if (monthInt < 10)
                return yearStr+"0"+monthInt;
            else
                return yearStr+monthInt;
        }
    }

    private void showProgress() {
        // Each call builds a fresh dialog and replaces the field. Touching outside does not close
        // it, so it stays until code dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCloseVisible(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessageText(R.string.free_detail_item_message_text);
        progressDialog.setCompactWidth(1);
        progressDialog.refreshTheme(AppGlobals.getSharedManager().isNightMode());
        progressDialog.show();
        try {
            // Schedules LoadingDismissRunnable 50 seconds later on contentLayout as a time limit
            // for the load; a failure to post is only logged.
            contentLayout.postDelayed(new LoadingDismissRunnable(this), 50 * 1000l);
        }catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
    }

    private void buildMonthDialog() {
        // Pending loading is cancelled before the dialog appears; buildConsumeDialog below differs
        // only in its message text.
        FreeTrafficManager.getInstance().cancelLoading();
        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitle(R.string.dialog_util_show_sync_dialog_dialog_ok);
        dialog.setMessageRes(R.string.free_center_show_login_required_dialog_message);
        dialog.setNegativeButton(R.string.free_detail_item_dialog_cancel, new ItemExitClickListener(this));
        dialog.setOnDismissListener(new ItemDismissListener(this));
        dialog.setPositiveButton(R.string.dialog_util_show_sync_dialog_dialog_cancel, new ItemConfirmClickListener(this));
        dialog.showButtons();
        dialog.show();
    }

    private void buildConsumeDialog() {
        FreeTrafficManager.getInstance().cancelLoading();
        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitle(R.string.dialog_util_show_sync_dialog_dialog_ok);
        dialog.setMessageRes(R.string.free_detail_item_message);
        dialog.setNegativeButton(R.string.free_detail_item_dialog_cancel, new ItemExitClickListener(this));
        dialog.setOnDismissListener(new ItemDismissListener(this));
        dialog.setPositiveButton(R.string.dialog_util_show_sync_dialog_dialog_cancel, new ItemConfirmClickListener(this));
        dialog.showButtons();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addListener call in initViews.
        NetworkStateMonitor.getInstance().removeListener(this);
        try {
            // The same consumeMode that chose the request in loadData picks the tag to cancel
            // here.
            if(consumeMode)
                NetClient.getInstance().cancelRequest("requestFreeConsumeDetailInfo");
            else
                NetClient.getInstance().cancelRequest("requestFreeMonthDetailInfo");
        }catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
    }

    @Override
    public void onNetworkChanged(int eventType) {
        // 无网络时
        if(eventType == -1 && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            ToastManager.getInstance().showLong(this, R.string.add_frequent_send_result_show_2);
        }
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode, int theme, String wallpaperPath) {
        // The root background is set before the base class handles the theme change, and the
        // content background after it.
        rootLayout.setBackgroundResource(isDarkMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        super.onThemeModeChanged(isDarkMode, theme, wallpaperPath);
        contentLayout.setBackgroundColor(getResources().getColor(isDarkMode ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color));
        Resources res = getResources();
        if (null != res) {
            if (isDarkMode) {
                dateView.setTextColor(res.getColor(R.color.show_loading_hint_text_color_2));
                tipView.setTextColor(res.getColor(R.color.show_loading_hint_text_color_2));
                // The list background is set only in dark mode; switching back to light leaves it
                // as it was.
                listView.setBackgroundResource(R.drawable.free_detail_item_list_view_bg);
            } else {
                dateView.setTextColor(res.getColor(R.color.show_loading_hint_text_color));
                tipView.setTextColor(res.getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
            }
        }
        // The null check covers calls made before initViews creates the adapter; invalidating
        // forces the rows to redraw with the new colors.
        if (adapter != null) {
            adapter.onThemeModeChanged(isDarkMode, theme, wallpaperPath);
            adapter.notifyDataSetInvalidated();
        }
    }
}
