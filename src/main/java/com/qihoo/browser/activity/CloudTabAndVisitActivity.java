/*
 * Lists cloud-synced tabs or visited pages in an expandable list, chosen by the integer extra
 * "type" (TAB_TYPE 0 or VISIT_TYPE 1). onCreate builds the title bar, the last-sync time row, the
 * empty view and the list, then starts CloudTabLoadTask; refreshData starts CloudTabRefreshTask.
 * Results go through handleTaskResult, which fills the adapter, shows toasts, updates the sync
 * time and handles account errors. Static methods such as applyTaskResult, showPopupFor and
 * openShortcutFor expose private steps to code outside the class, which passes the activity in
 * explicitly.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.qihoo.browser.R;

import unnamed.SyncConfig;
import unnamed.AccountPrefs;
import unnamed.SyncAccount;
import unnamed.AppGlobals;
import unnamed.BaseActivity;
import unnamed.BrowserSettings;
import unnamed.CardContextMenu;
import unnamed.CloudTabChildClickListener;
import unnamed.CloudTabLongClickListener;
import unnamed.CloudListAdapter;
import unnamed.CloudTabBackListener;
import unnamed.CrashLogger;
import unnamed.CloudTabTouchListener;
import unnamed.CloudTabLoadTask;
import unnamed.MenuActionListener;
import unnamed.NamePair;
import unnamed.BookmarkActionListener;
import unnamed.RefreshClickListener;
import unnamed.CloudTabRefreshTask;
import unnamed.CloudTabGroup;
import unnamed.ThemeManager;
import unnamed.ToastManager;

public class CloudTabAndVisitActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    public static final int TAB_TYPE = 0x00;
    /**
     * The type values double as indexes into the three message arrays below, so each array holds
     * one entry per type, with the tab entry first.
     */
    public static final int VISIT_TYPE = TAB_TYPE + 1;

    private static final int[] requestMessageIds = { R.string.cloud_tab_and_visit_request_message_ids,
            R.string.cloud_tab_and_visit_request_message_ids_2 };

    private static final int[] successMessageIds = { R.string.cloud_tab_and_visit_success_message_ids,
            R.string.cloud_tab_and_visit_success_message_ids_2 };

    private static final int[] failureMessageIds = { R.string.cloud_tab_and_visit_failure_message_ids,
            R.string.cloud_tab_and_visit_failure_message_ids_2 };

    /**
     * Read from the intent in onCreate and -1 when the extra is missing; the message arrays are
     * indexed by it, so only 0 and 1 have messages.
     */
    private int type = -1;

    private CardContextMenu popup;

    private View headerView;
    private TextView titleView;
    private TextView backButton;
    private TextView actionView;
    private TextView timeView;
    private TextView emptyTitle;
    private TextView emptyHint;
    private View emptyView;

    private ExpandableListView listView;
    private CloudListAdapter listAdapter;

    private String lastTimeText;

    private View dividerView;

    /**
     * Only written and read through the static setScrollOffset and getScrollOffset; nothing in
     * this class uses the value itself.
     */
    private float scrollOffset = 0f;

    private View.OnTouchListener touchListener = new CloudTabTouchListener(this);
    private MenuActionListener popupCallback = new BookmarkActionListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CrashLogger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_tab_and_visit);

        // type must be read before the init methods, since the titles, hints and time row all
        // branch on it.
        type = getIntent().getIntExtra("type", -1);

        headerView = findViewById(R.id.header_view);

        initTitleBar();

        initTimeRow();
        initEmptyView();
        initListView();
        loadCloudData();
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(type == TAB_TYPE ? R.string.cloud_center_title_view_2 : R.string.cloud_tab_and_visit_title_view);

        backButton = (TextView) findViewById(R.id.back_button);
        backButton.setOnClickListener(new CloudTabBackListener(this));
    }

    private void initTimeRow() {
        timeView = (TextView) findViewById(R.id.last_time_view);
        actionView = (TextView) findViewById(R.id.refresh_action_view);
        actionView.setOnClickListener(new RefreshClickListener(this));

        if (type == TAB_TYPE) {
            long lastSyncTime = AccountPrefs.getInstance().getLastTabSyncTime(SyncConfig.getInstance().getAccountName());
            // A stored time of 0 means no sync has been recorded, so the initial-state text is
            // shown; otherwise the last-time label is followed by the time formatted with the
            // pattern from resources.
            lastTimeText = lastSyncTime == 0?getString(R.string.init_time_row_cloud_tab_and_visit):(getString(R.string.cloud_tab_and_visit_last_time_text) + new SimpleDateFormat(getString(
                    R.string.cloud_tab_and_visit_format)).format(Long.valueOf(lastSyncTime)));

            // Opening the tab list also turns off the cloud tab reminder and the red point for the
            // current account; the visit list leaves both unchanged.
            BrowserSettings.getInstance().setCloudTabReminder(false);
            AppGlobals.getSharedManager().setShowCloudTabRedPoint(
                            SyncConfig.getInstance().getAccountName(), false);
        } else if (type == VISIT_TYPE) {
            long lastSynTime = AccountPrefs.getInstance().getLastVisitSyncTime(SyncConfig.getInstance().getAccountName());
            lastTimeText = lastSynTime == 0?getString(R.string.init_time_row_cloud_tab_and_visit_2):(getString(R.string.cloud_tab_and_visit_last_time_text) + new SimpleDateFormat(getString(
                    R.string.cloud_tab_and_visit_format)).format(Long.valueOf(lastSynTime)));
        }

        timeView.setText(lastTimeText);
    }

    private void initEmptyView() {
        emptyView = findViewById(R.id.empty_view);
        emptyTitle = (TextView) findViewById(R.id.empty_title_view);
        emptyHint = (TextView) findViewById(R.id.empty_hint_view);
        emptyTitle.setText(R.string.cloud_tab_and_visit_empty_title);
        emptyHint.setText(type == TAB_TYPE ? R.string.cloud_tab_and_visit_empty_hint_on : R.string.cloud_tab_and_visit_empty_hint);
        emptyHint.setSingleLine(false);
        // The empty view's button is hidden, so the empty state shows only a title and a hint, and
        // the hint may wrap onto several lines.
        findViewById(R.id.button_view).setVisibility(View.GONE);
    }

    private void initListView() {
        dividerView = findViewById(R.id.divider_view);
        dividerView.setVisibility(View.VISIBLE);
        listView = (ExpandableListView) findViewById(R.id.list_view);
        listAdapter = new CloudListAdapter();
        listAdapter.setNightMode(ThemeManager.getInstance().isNightMode());
        listView.setOnTouchListener(touchListener);
        listView.setOnItemLongClickListener(new CloudTabLongClickListener(this));
        // The empty view is left unset here and is attached only in handleTaskResult, so the empty
        // message does not appear before the first result arrives.
        listView.setEmptyView(null);
        listView.setAdapter(listAdapter);
        listView.setOnChildClickListener(new CloudTabChildClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    /**
     * Landscape centres the empty view both ways with no top padding; portrait centres it only
     * horizontally and restores the top padding from resources. onResume and
     * onConfigurationChanged both call this so the layout matches the current orientation.
     */
    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            emptyView.setPadding(emptyView.getPaddingLeft(), 0, emptyView.getPaddingRight(), emptyView.getPaddingBottom());
        } else {
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER_HORIZONTAL);
            emptyView.setPadding(emptyView.getPaddingLeft(), (int) getResources().getDimension(R.dimen.empty_view_padding_top), emptyView.getPaddingRight(),
                    emptyView.getPaddingBottom());
        }
    }

    private void loadCloudData() {
        CloudTabLoadTask loadTask = new CloudTabLoadTask(this);
        loadTask.execute();
    }

    /**
     * A manual refresh first shows the request toast for the current type, and the refresh task
     * receives the same flag. An exception raised while creating or starting the task is only
     * printed.
     */
    private void refreshData(boolean manual) {
        if (manual) {
            ToastManager.getInstance().show(this, requestMessageIds[type]);
        }

        try {
            CloudTabRefreshTask refreshTask = new CloudTabRefreshTask(this, manual);
            refreshTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * errno 0 means success: the adapter gets the new groups, and a manual run records the sync
     * time for the current type and shows it in the time row. Toasts also require retry: the
     * empty-list toast when no categories came back, otherwise the success toast. errno 2006 is
     * logged as an account error, marks the account logged out and resets the login state. -2 and
     * any other code only show a toast, and only when retry is set.
     */
    private void handleTaskResult(CloudTabGroup result, boolean manual, boolean retry) {
        listView.setEmptyView(emptyView);
        int errno = result.errno;
        if (errno == 0) {
            listAdapter.setGroups(result.categories);
            listAdapter.notifyDataSetChanged();
            if (manual) {
                if (result.categories == null || result.categories.size() == 0) {
                    if (retry) {
                        ToastManager.getInstance().show(this, R.string.cloud_tab_and_visit_empty_title);
                    }
                } else {
                    if (retry) {
                        ToastManager.getInstance().show(this, successMessageIds[type]);
                    }
                }
                // The row shows the current device time formatted with the resource pattern, while
                // the stored time is written by AccountPrefs, which is given only the account
                // name.
                String lastSuccessTime = new SimpleDateFormat(getString(R.string.cloud_tab_and_visit_format)).
                        format(Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                if (type == TAB_TYPE) {
                    AccountPrefs.getInstance().setLastTabSyncTime(SyncConfig.getInstance().getAccountName());
                } else if (type == VISIT_TYPE) {
                    AccountPrefs.getInstance().setLastVisitSyncTime(SyncConfig.getInstance().getAccountName());
                }
                lastTimeText = getString(R.string.cloud_tab_and_visit_last_time_text) + lastSuccessTime;
                timeView.setText(lastTimeText);
            }
        } else if (errno == 2006) {
            CrashLogger.debug(TAG, "account error");
            if (manual&&retry) {
                ToastManager.getInstance().show(this, R.string.cloud_tab_and_visit_handle_task_result_show);
            }
            SyncAccount account = SyncConfig.getInstance().getAccount();
            if (account != null) {
                account.setLoggedIn(false);
            }
            SyncConfig.getInstance().resetLoginState();
        } else if (errno == -2) {
            if(retry) ToastManager.getInstance().show(this, R.string.cloud_tab_and_visit_handle_task_result_show_2);
        } else {
            if (retry) ToastManager.getInstance().show(this, failureMessageIds[type]);
        }
        // After any result, the first group is expanded, all others are collapsed and the list
        // scrolls to the top; with no groups, nothing changes.
        if (listAdapter.getGroupCount() > 0) {
            listView.expandGroup(0);
            for (int i = 1; i < listAdapter.getGroupCount(); i++) {
                listView.collapseGroup(i);
            }
            listView.setSelection(0);
        }
    }

    private void openShortcut(String url) {
        // only http, https and file URLs are opened; a missing scheme defaults to http
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            url = "http://" + url;
        } else
        {
            boolean allowed = "http".equalsIgnoreCase(scheme)
                    || "https".equalsIgnoreCase(scheme)
                    || "file".equalsIgnoreCase(scheme);
            if (!allowed) {
                ToastManager.getInstance().show(this, R.string.cloud_tab_and_visit_open_shortcut_show);
                return;
            }
        }
        Intent intent = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(url));
        intent.putExtra("link_from", type == TAB_TYPE ? 10 : 11);
        startActivity(intent);
    }

    /**
     * Items with no name get no menu. Each call builds a new menu with one entry, id 1, targets
     * the item and reports choices to popupCallback; the field keeps the menu so that back and
     * onDestroy can dismiss it.
     */
    private void showPopup(NamePair item, int x, int y) {
        if (item == null || TextUtils.isEmpty(item.name)) return;

        popup = new CardContextMenu(this);

        popup.addItem(R.string.history_show_item_menu_add_item, 1);
        popup.setTarget(item);
        popup.setMenuListener(popupCallback);
        popup.showAt(x, y);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first and leaves the screen only when no menu is showing.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The menu is dismissed and the reference dropped so it does not outlive the activity's
        // window.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }


    @Override
    public void onThemeModeChanged(boolean nightMode, int primaryColor, String accentColor) {
        // The base class handles shared theming first; the adapter, list, header, bars and action
        // view are then recoloured here.
        super.onThemeModeChanged(nightMode, primaryColor, accentColor);

        listAdapter.setNightMode(nightMode);

        listView.setBackgroundResource(nightMode ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
        findViewById(R.id.header).setBackgroundResource(nightMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        findViewById(R.id.title_bar).setBackgroundResource(nightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        findViewById(R.id.title_bar_divider).setBackgroundResource(nightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);

        ((TextView) findViewById(R.id.title_view)).setTextColor(nightMode ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));

        headerView.setBackgroundResource(nightMode ? R.color.frame_background_bg_color_night: R.color.on_theme_mode_changed_bg_color_2);
        dividerView.setBackgroundResource(nightMode ? R.color.frame_background_bg_color_night: R.color.on_theme_mode_changed_divider_color);

        // The same drawable serves as both the group divider and the child divider.
        Drawable divider = nightMode ? getResources().getDrawable(R.color.frame_background_bg_color_night) : getResources().getDrawable(R.color.on_theme_mode_changed_divider_color);
        listView.setDivider(divider);
        listView.setChildDivider(divider);

        // setDivider takes the divider height from the drawable, which a colour drawable does not
        // provide, so the height is set to 1 pixel after both dividers are set.
        listView.setDividerHeight(1);
        actionView.setBackgroundResource(nightMode ? R.drawable.cloud_tab_and_visit_action_view_bg_night : R.drawable.cloud_tab_and_visit_action_view_bg);
        findViewById(R.id.action_layout).setBackgroundResource(nightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        findViewById(R.id.back_button).setBackgroundResource(nightMode ? R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);
    }

    public static float setScrollOffset(CloudTabAndVisitActivity activity, float scrollOffset) {
        activity.scrollOffset = scrollOffset;
        return scrollOffset;
    }

    public static ExpandableListView getListView(CloudTabAndVisitActivity activity) {
        return activity.listView;
    }

    public static void showPopupFor(CloudTabAndVisitActivity activity, NamePair namePair,int x, int y) {
        activity.showPopup(namePair,x,y);
    }

    /**
     * The two flags reach handleTaskResult in the same order, where they act as manual and retry.
     */
    public static void applyTaskResult(CloudTabAndVisitActivity activity, CloudTabGroup syncResult, boolean refreshData, boolean manual) {
        activity.handleTaskResult(syncResult,refreshData,manual);
    }

    public static void openShortcutFor(CloudTabAndVisitActivity activity, String url) {
        activity.openShortcut(url);
    }

    public static void triggerRefresh(CloudTabAndVisitActivity activity, boolean refreshData) {
        activity.refreshData(refreshData);
    }

    public static float getScrollOffset(CloudTabAndVisitActivity activity) {
        return activity.scrollOffset;
    }

    public static CloudListAdapter getListAdapter(CloudTabAndVisitActivity activity) {
        return activity.listAdapter;
    }

    public static int getType(CloudTabAndVisitActivity activity) {
        return activity.type;
    }
}
