/*
 * Shows messages sent from a PC in a pull-to-refresh list, starting from the visible messages in
 * the local PcMsgStore and then refreshing them through signed HTTP requests. onCreate builds the
 * list, empty view and footer, then runs LoadLatestTask. A push intent runs LoadLatestTask again,
 * and scrolling to the bottom runs LoadOlderTask, with loadMode recording which kind of load is in
 * progress. requestMessages sends a checksummed GET whose reply goes to InfoFromPcFetchListener;
 * when offline it posts a message to InfoFromPcHandler instead. The flags loadingState,
 * requesting, popupShowing and firstToast gate repeated loads and the result popup, and the menu
 * and dialogs drive clearing through syncAllMessages.
 */
package com.qihoo.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.InfoFromPCModel;
import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.infofrompc.InfoFromPCViewPagerActivity;
import com.qihoo.browser.util.StringUtil;
import com.qihoo.browser.view.pulltorefresh.PullToRefreshListView;
import com.qihoo.volley.net.NetClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.SystemInfo;
import unnamed.AppGlobals;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.DeleteAllClickListener;
import unnamed.CrashLogger;
import unnamed.DialogCloseListener;
import unnamed.InfoFromPcPopupDismissRunnable;
import unnamed.InfoFromPcHandler;
import unnamed.LoadLatestTask;
import unnamed.LoadOlderTask;
import unnamed.InfoFromPcFetchListener;
import unnamed.InfoFromPcActionListener;
import unnamed.NetworkStateUtils;
import unnamed.MsgListAdapter;
import unnamed.PcMoreMenu;
import unnamed.PcMsgStore;
import unnamed.PullMode;
import unnamed.PullToRefreshListener;
import unnamed.ReloadRunnable;
import unnamed.PopupShowRunnable;
import unnamed.UmengEventManager;
import unnamed.DeleteMsgListener;
import unnamed.ThemeManager;

public class InfoFromPcActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private final String tag = "InfoFromPcActivity";

    ImageView rightButton;
    /**
     * loadMode holds either modeStart, for loading the newest messages, or modeEnd, for loading
     * older ones; requestMessages reads it when offline to pick the handler message code.
     */
    private final int modeStart = 0;
    private final int modeEnd = 1;
    /**
     * Chooses between the two request URL resources and decides whether a fixed Host header is
     * sent; it is set in onCreate from both the shared setting and SystemInfo.mseEnabled.
     */
    boolean useMseApi;
    public ArrayList<PCMsg> messages;
    /**
     * Messages waiting for the server-side "all" delete; syncAllMessages iterates over this list
     * without a null check, so it must be set before that method runs.
     */
    public ArrayList<PCMsg> pendingMessages;
    public MsgListAdapter adapter;
    public PullToRefreshListView listView;
    View container;
    LinearLayout headerLayout;
    /**
     * 0 means an older-page load may start from onScroll, and 1 blocks further ones; in this class
     * it goes back to 0 only when the list fits on screen.
     */
    public int loadingState = 0;
    public Boolean loadFinished = false;
    /**
     * Static, so the scroll position outlives this instance. It is restored at the end of
     * initViews.
     */
    private static int lastFirstVisible;
    private LinearLayout footerLayout;
    public TextView footerText;
    private Boolean firstToast = true;
    public Boolean requesting = false;
    public Boolean popupShowing = false;
    public PopupWindow popup;
    public int loadMode;
    public int pageIndex;
    public int pageOffset;
    public int itemCount;
    Boolean nightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_from_pc);

        // Seeds the list from local storage so stored messages appear before any network reply; a
        // null result is replaced by an empty list so the adapter never gets null.
        messages = PcMsgStore.queryVisible(getContentResolver());
        if (messages == null) {
            CrashLogger.debug(tag, "mpcmsg list is null at the very beginning.");
            messages = new ArrayList<>();
        }
        // initViews must run before initEmptyView, because the empty view is attached to the
        // listView created there and uses the nightMode it reads.
        initViews();
        initEmptyView();
        // This is set before the first load starts, and buildRequestUrl and sendGetRequest read it
        // when building the request.
        this.useMseApi = AppGlobals.getSharedManager().isMseApiEnabled() && SystemInfo.mseEnabled;

        loadFinished = false;
        loadMode = modeStart;
        new LoadLatestTask(this, null).execute();
    }

    private void initViews() {
        ThemeManager themeManager = ThemeManager.getInstance();
        nightMode = themeManager.isNightMode();
        themeManager.isWebViewNightMode();
        themeManager.isWebViewNightModeSupported();

        // Builds the title bar, list and footer, then tints every view for night or day mode using
        // the nightMode value read at the start.
        container = findViewById(R.id.content_view);
        TextView titleView = (TextView) container.findViewById(R.id.top_title);
        TextView closeButton = (TextView) container.findViewById(R.id.top_close);
        rightButton = (ImageView) container.findViewById(R.id.top_share);
        rightButton.setOnClickListener(this);
        View divider = container.findViewById(R.id.divider1);
        titleView.setText(R.string.info_from_pc_title_view);
        closeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        listView = (PullToRefreshListView) findViewById(R.id.info_list);
        listView.setShowIndicator(false);
        ListView ichListView = listView.getRefreshableView();

        adapter = new MsgListAdapter(this, messages);
        ichListView.setAdapter(adapter);
        listView.setMode(PullMode.PULL_FROM_START);
        // Pulling from the top of the list is the only pull mode enabled, and the pull gesture is
        // handed to PullToRefreshListener.
        listView.setOnRefreshListener(new PullToRefreshListener(this));
        listView.setBackgroundColor(getResources().getColor(nightMode ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color));
        listView.getLoadingLayoutProxy().setTextTypeface(Typeface.DEFAULT);
        listView.getLoadingLayoutProxy().setTextColor(getResources().getColorStateList(R.color.hide_keyboard_text_color));
        listView.getLoadingLayoutProxy().setSubTextColor(getResources().getColorStateList(R.color.hide_keyboard_text_color));
        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(nightMode ? R.drawable.info_from_pc_hide_keyboard_night : R.drawable.hide_keyboard_info_from_pc));
        listView.getLoadingLayoutProxy().setLoadingLogoDrawable(getResources().getDrawable(nightMode ? R.drawable.info_from_pc_hide_keyboard_night_2 : R.drawable.hide_keyboard_info_from_pc_2));

        findViewById(R.id.root_layout).setBackgroundResource(nightMode ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);

        ((TextView) findViewById(R.id.top_title)).setTextColor(
                nightMode ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.title_text_color_night));


        container.setBackgroundColor(getResources().getColor(nightMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color));
        divider.setBackgroundResource(nightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        rightButton.setImageResource(nightMode ? R.drawable.free_center_left_icon_icon_night : R.drawable.free_center_left_icon_icon);
        titleView.setTextColor(nightMode ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        closeButton.setBackgroundResource(nightMode ? R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);

        initFooter();
        // The footer is added before the static scroll position is restored, so the saved index
        // counts the same rows it did when it was recorded.
        ichListView.setSelection(lastFirstVisible);
    }

    private void initEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The empty view is inflated without a parent and added beside the inner ListView. It
        // starts as GONE, and setEmptyView then lets the ListView switch it on whenever the
        // adapter is empty.
        View emptyView = inflater.inflate(R.layout.info_from_pc_empty_view, null);
        emptyView.findViewById(R.id.divider).setBackgroundColor(getResources().getColor(nightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color));
        TextView taskLabel = (TextView) emptyView.findViewById(R.id.start_pc_task);
        // A tap on this label reaches onClick, which opens InfoFromPCViewPagerActivity.
        taskLabel.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup)(listView.getRefreshableView()).getParent()).addView(emptyView);

        listView.getRefreshableView().setEmptyView(emptyView);

    }

    private void initFooter() {
        nightMode = ThemeManager.getInstance().isNightMode();
        // The footer row is 40 density units tall with 10-unit top and bottom margins; for
        // example, at a density of 2.0 it is 80 px tall with 20 px margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40.0f * SystemInfo.density));
        params.setMargins(0, (int) (10.0F * SystemInfo.density), 0, (int) (10.0F * SystemInfo.density));
        footerLayout = new LinearLayout(this);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerText = new TextView(this);
        footerText.setText(getResources().getString(R.string.info_from_pc_footer_text));
        footerText.setTextSize(15);
        footerText.setTextColor(getResources().getColor(R.color.hide_keyboard_text_color));
        footerText.setGravity(Gravity.CENTER);
        // The footer text stays INVISIBLE rather than GONE, so the footer row keeps its height
        // until onScroll decides whether to show it.
        footerText.setVisibility(View.INVISIBLE);
        footerLayout.addView(footerText, params);
        footerLayout.setGravity(Gravity.CENTER);
        listView.getRefreshableView().addFooterView(footerLayout);
        // Registering this activity as the scroll listener is what drives paging in onScroll and
        // the saving of the scroll position in onScrollStateChanged.
        listView.getRefreshableView().setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (!loadFinished) {
            // The list must be longer than the screen and scrolled to its last row; for example,
            // first 12 + visible 8 == total 20 triggers a load, while total 8 with visible 8 never
            // does. The total includes the footer row.
            if ((totalItemCount > visibleItemCount)
                    && (firstVisibleItem + visibleItemCount == totalItemCount)) {

                // The load is skipped while one is already marked in progress (loadingState 1),
                // when there are no messages to page from, or while the adapter reports a request
                // in progress.
                if (loadingState == 0 && messages != null
                        && messages.size() != 0 && !adapter.getRequesting()) {
                    footerText.setVisibility(View.VISIBLE);
                    loadMode = modeEnd;
                    new LoadOlderTask(this, null).execute();
                    // Setting loadingState here keeps later onScroll calls at the bottom from
                    // starting a second LoadOlderTask.
                    loadingState = 1;
                }
            }
        }
        // When every row fits on screen there is nothing to page, so the footer is hidden and the
        // loading gate is reopened.
        if (totalItemCount <= visibleItemCount) {
            footerText.setVisibility(View.INVISIBLE);
            loadingState = 0;
        } else {
            footerText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The first visible row is saved only when scrolling stops, to the static field that
            // initViews restores.
            lastFirstVisible = listView.getRefreshableView()
                    .getFirstVisiblePosition();
        }

    }

    public void logMessages(ArrayList<PCMsg> pcm) {
        if (pcm != null) {
            for (PCMsg msg : pcm) {
                Log.d(tag, msg.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_close:
                // popupShowing is cleared and any open popup is dismissed before leaving, so no
                // popup stays attached to the closing window.
                popupShowing = false;
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                onBackPressed();
                break;
            case R.id.start_pc_task:
                Intent intent = new Intent();
                intent.setClass(this, InfoFromPCViewPagerActivity.class);
                startActivity(intent);
                break;
            case R.id.top_title:
                // A tap on the title jumps the list back to its first row.
                listView.getRefreshableView().setSelection(0);
                break;
            case R.id.top_share:
                CrashLogger.debug(tag, "clicked right button");
                showMenu(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent with the "pushdata" extra set to true reloads; any other new intent
        // leaves the list unchanged.
        boolean have_new_receive = intent.getBooleanExtra("pushdata", false);
        if (have_new_receive) {
            // Switches to newest-first loading, starts LoadLatestTask, and scrolls to the top so
            // the new messages are in view.
            loadMode = modeStart;
            new LoadLatestTask(this, null).execute();
            int firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
            if (firstVisiblePosition != 0) {
                listView.getRefreshableView().setSelection(0);
            }
        }
    }

    private void showMenu(View v) {
        boolean emptyView = adapter.isEmpty();
        PcMoreMenu moreMenu = new PcMoreMenu(this, emptyView);
        int[] location = new int[2];
        container.getLocationInWindow(location);
        // The menu opens just below the title container: its window y plus its height, for example
        // 50 + 48 = 98 px. PcMoreMenu is told whether the list is empty, and its item clicks go to
        // InfoFromPcActionListener.
        moreMenu.show(InfoFromPcActivity.this, location[1] + container.getHeight(), 0);
        moreMenu.setItemClickListener(new InfoFromPcActionListener(this));
    }

    public void requestMessages(int mode, int start) {
        // When offline, no request is made; the handler gets failWhat if loadMode is modeStart and
        // successWhat otherwise. The choice follows the loadMode field, not the mode argument.
        if (!NetworkStateUtils.isConnected(getApplicationContext())) {
            CrashLogger.debug(tag, "network is not connected.");
            Message msg = new Message();
            msg.what = loadMode == modeStart ? failWhat : successWhat;
            handler.sendMessage(msg);
            requesting = false;
            return;
        }
        // Any exception while building or sending the request is printed and dropped. In every
        // path the finally block clears requesting, both when the send succeeds and when it
        // throws.
        try {
            String url = buildRequestUrl(getApplicationContext());
            CrashLogger.debug(tag, "url = " + url);
            Map<String, String> params = buildRequestParams(mode, start);
            sendGetRequest(this, url, params);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            requesting = false;
        }
    }

    private String buildRequestUrl(Context context) {
        return useMseApi ? context.getString(R.string.build_request_url_info_from_pc)
                : context.getString(R.string.build_request_url_info_from_pc_2);
    }

    /**
     * mode is sent as minid and start as maxid. The signature is the MD5 of verifyId, then the
     * time in seconds, then a fixed key string, so the server can recheck it from wid and t.
     */
    private Map<String, String> buildRequestParams(int mode, int start) {
        Map<String, String> params = new HashMap<>();
        params.put("wid", SystemInfo.verifyId);
        params.put("pagesize", "");
        params.put("maxid", "" + start);
        params.put("minid", "" + mode);
        // The time is in whole seconds; for example, 12345678 ms becomes "12345", and the same
        // value feeds both t and the checksum.
        long timstamp = Calendar.getInstance().getTimeInMillis() / 1000;
        params.put("t", "" + timstamp);

        StringBuilder sb = new StringBuilder();
        sb.append(SystemInfo.verifyId);
        sb.append(timstamp);
        sb.append("YOUR_CHECKSUM_KEY");

        String checksum = StringUtil.MD5Encode(sb.toString());
        params.put("checksum", checksum);
        return params;
    }

    public void sendGetRequest(final Context context, String url, Map<String, String> params) {
        Map<String, String> headerParam = null;
        // The Host header is added only for the MSE URL; otherwise a null header map is passed to
        // NetClient.
        if (useMseApi) {
            headerParam = new HashMap<>();
            headerParam.put("Host", "pcmsg.example");
        }
        // The GET runs through NetClient, and its reply is delivered to InfoFromPcFetchListener
        // along with this activity and the given context.
        NetClient.getInstance().executeGetRequest(url, headerParam, params, new InfoFromPcFetchListener(this, context));
    }

    public InfoFromPCModel parseInfoModel(Context context, String response) {
        InfoFromPCModel model;
        // An empty or null response gives a null model, so callers must check for null; text that
        // is not valid JSON makes Gson throw instead of returning null.
        if (TextUtils.isEmpty(response)) {
            CrashLogger.error(tag, "get info from pc null, why?");
            model = null;
        } else {
            model = new Gson().fromJson(response, InfoFromPCModel.class);
        }
        return model;
    }

    /**
     * Asks for confirmation before clearing: the positive button goes to DeleteAllClickListener
     * and the negative one to DialogCloseListener; reorderButtons is called before show.
     */
    public void showClearDialog() {
        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitle(R.string.info_from_pc_dialog_title);
        dialog.setMessageRes(R.string.info_from_pc_show_clear_dialog_message);
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new DeleteAllClickListener(this));
        dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new DialogCloseListener(this));
        dialog.reorderButtons();
        dialog.show();
    }

    /**
     * A single-button notice whose only button just closes the dialog through DialogCloseListener.
     */
    public void showDeleteAllDialog() {
        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitle(R.string.dialog_util_show_js_prompt_dialog_title);
        dialog.setMessageRes(R.string.info_from_pc_show_delete_all_dialog_message);
        dialog.setPositiveButton(R.string.dialog_util_show_login_dialog_dialog_ok, new DialogCloseListener(this));
        dialog.reorderButtons();
        dialog.show();
    }


    public void syncAllMessages() {
        // When offline, every pending message is hidden locally through PcMsgStore.hideMessage
        // rather than deleted on the server.
        if (!NetworkStateUtils.isConnected(this)) {
            CrashLogger.debug(tag, "network is not connected.");
            for (PCMsg msg : pendingMessages) {
                PcMsgStore.hideMessage(this, msg);
            }
            return;
        }
        try {
            String url = useMseApi ? getString(R.string.info_from_pc_sync_all_messages_url) : getString(R.string.info_from_pc_sync_all_messages_url_2);
            CrashLogger.debug(tag, "url = " + url);
            Map<String, String> params = new HashMap<>();
            params.put("wid", SystemInfo.verifyId);
            String action = "all";
            params.put("action", action);
            params.put("id", "");
            params.put("mid", "");
            long timstamp = Calendar.getInstance().getTimeInMillis() / 1000;
            params.put("t", "" + timstamp);
            // The checksum here puts the action between verifyId and the time in seconds, so it
            // differs from the fetch signature in buildRequestParams.
            StringBuilder sb = new StringBuilder();
            sb.append(SystemInfo.verifyId);
            sb.append(action);
            sb.append(timstamp);
            sb.append("YOUR_CHECKSUM_KEY");
            String checksum = StringUtil.MD5Encode(sb.toString());
            params.put("checksum", checksum);

            Map<String, String> headerParam = null;
            if (useMseApi) {
                headerParam = new HashMap<>();
                headerParam.put("Host", "pcmsg.example");
            }
            // The delete is a POST, and its reply goes to DeleteMsgListener.
            NetClient.getInstance().executePostRequest(url, headerParam, params, new DeleteMsgListener(this));

        } catch (Exception e) {
            // If building or sending fails, the pending messages are hidden locally just as in the
            // offline path, and the exception is printed.
            for (PCMsg msg : pendingMessages) {
                PcMsgStore.hideMessage(this, msg);
            }
            e.printStackTrace();
        }
    }

    public void reloadLocalMessages() {
        ArrayList<PCMsg> localMessages = PcMsgStore.queryVisible(getContentResolver());
        if (localMessages == null) {
            return;
        }
        // After the reverse, the loop passes the first size - 1000 entries to adapter.deleteMsg.
        // For example, 1005 stored messages give 5 deletions, while 1000 or fewer give none,
        // because i = 1 already exceeds a result of zero or less.
        Collections.reverse(localMessages);
        int i = 0;
        for (PCMsg msg : localMessages) {
            if (++i > localMessages.size() - maxLocalMessages) {
                break;
            }
            adapter.deleteMsg(msg);
        }
    }

    /**
     * This cap is used only by reloadLocalMessages. failWhat and successWhat are the message codes
     * that requestMessages posts to the handler.
     */
    private final int maxLocalMessages = 1000;
    private final int failWhat = 100, successWhat = 200;
    Handler handler = new InfoFromPcHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming resets popupShowing. When the account id equals "" and no visible messages are
        // stored, a ReloadRunnable is posted after 500 ms.
        popupShowing = false;
        ArrayList<PCMsg> msgs = PcMsgStore.queryVisible(getContentResolver());
        if (AppGlobals.getSharedManager().getAccountId().equals("")) {
            if (msgs == null || msgs.size() == 0) {
                new Handler().postDelayed(new ReloadRunnable(this), 500);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The entry in DialogUtil.dialogCache keyed by this class name is removed each time the
        // activity stops.
        DialogUtil.dialogCache.remove(getClass().getName());
    }

    public void showPopupWindow(View view, int num, int result) {
        CrashLogger.debug(tag, "havePopupWindowNow : " + (popupShowing ? "true" : "false"));
        // Nothing is built while popupShowing is true, which onWindowFocusChanged sets whenever
        // the window loses focus.
        if (!popupShowing) {
            // The first call with a count of zero or a result of 1 is swallowed once, and that
            // same call clears firstToast. A first call that has a count and another result leaves
            // firstToast set.
            if (firstToast && (num == 0 || result == 1)) {
                firstToast = false;
                return;
            }
            nightMode = ThemeManager.getInstance().isNightMode();
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.info_from_pc_layout, null);
            TextView text = new TextView(getApplicationContext());

            // The text is chosen by priority: result 2, then result 1, then a zero count, and
            // otherwise the count placed between two strings.
            if (result == 2) {
                text.setText(getResources().getString(R.string.info_from_pc_show_popup_window_text_5));
            } else if (result == 1) {
                text.setText(getResources().getString(R.string.info_from_pc_show_popup_window_text_4));
            } else if (num == 0) {
                text.setText(getResources().getString(R.string.info_from_pc_show_popup_window_text_3));
            } else {
                text.setText(getResources().getString(R.string.info_from_pc_show_popup_window_text) + num + getResources().getString(R.string.info_from_pc_show_popup_window_text_2));
            }
            text.setTextSize(14);
            text.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= 11) {
                // use this method only if API version is 11 or higher
                text.setAlpha(0.6f);
            }
            text.setBackgroundColor(getResources().getColor(R.color.text_bg_color));
            text.setTextColor(nightMode ? getResources().getColor(R.color.show_popup_window_text_text_color_2) : getResources().getColor(R.color.show_popup_window_text_text_color));


            // The popup spans the full width and is 30 density units tall. The empty
            // BitmapDrawable background is set together with setOutsideTouchable(true) so that
            // outside touches can close it.
            popup = new PopupWindow(text, ViewGroup.LayoutParams.MATCH_PARENT, (int) (30.f * SystemInfo.density));
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            // Without an anchor view the popup is built but never posted. With one,
            // PopupShowRunnable is posted after 100 ms and InfoFromPcPopupDismissRunnable after
            // 2000 ms.
            if (view != null) {
                new Handler().postDelayed(new PopupShowRunnable(this, view), 100);
                new Handler().postDelayed(new InfoFromPcPopupDismissRunnable(this), 2000);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // popupShowing mirrors lost window focus, so showPopupWindow builds nothing while another
        // window has focus.
        if (!hasFocus) {
            popupShowing = true;
        } else {
            popupShowing = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing is dismissed here, so it does not outlive the destroyed activity's
        // window.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in its task, going back opens BrowserActivity with no
        // transition and finishes this one instead of closing the task; activityType is set to 4
        // first.
        if (isTaskRoot()) {
            activityType = 4;
            startActivity(new Intent(this, BrowserActivity.class));
            overridePendingTransition(0, 0);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes 0 and 1 behave the same, except for the event name reported to
        // UmengEventManager. A returned "delete_pc_info" flag removes the row at the returned
        // position.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    boolean deleted = data.getBooleanExtra("delete_pc_info", false);
                    if (deleted) {
                        UmengEventManager.getInstance().report(this, "pc_word_del");
                        // The adapter's requesting flag is set here before the row is removed.
                        adapter.requesting = true;
                        ArrayList<PCMsg> messages = adapter.getMsgList();
                        int position = data.getIntExtra("delete_pc_info_position", -1);
                        // Out-of-range positions, including the default of -1, are ignored.
                        // Otherwise the message is deleted through the adapter, removed from the
                        // adapter's own list, and the list is refreshed.
                        if (position >= 0 && position < messages.size()) {
                            adapter.deleteMsg(messages.get(position));
                            messages.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 1:
                if (data != null) {
                    boolean deleted = data.getBooleanExtra("delete_pc_info", false);
                    if (deleted) {
                        UmengEventManager.getInstance().report(this, "pc_pic_del");
                        adapter.requesting = true;
                        ArrayList<PCMsg> messages = adapter.getMsgList();
                        int position = data.getIntExtra("delete_pc_info_position", -1);
                        // Same removal as for request code 0: the position is checked against the
                        // adapter's list before deleting and notifying.
                        if (position >= 0 && position < messages.size()) {
                            adapter.deleteMsg(messages.get(position));
                            messages.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
