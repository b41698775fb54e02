/*
 * A panel showing the current WiFi access point, its connection progress, the result of the
 * internet-access check, and a share entry. Connection-manager states are mapped through STATE_MAP
 * to WifiState. setWiFiState then dispatches to a StateHandler keyed by ordinal, which calls back
 * into showConnecting, showConnected, hideShareLayout or resetView. setTestFinish records the
 * access result in portalState, then recomputes shareState from the connected access point and the
 * session's statistics. The views, handlers and dialogs are created in initViews, and wifiManager
 * must be set before any state is applied. Tapping the header opens a dialog chosen from
 * portalState and shareState.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import com.qihoo.browser.R;

public class WifiStatusView extends BaseWifiView implements View.OnClickListener {
    /**
     * Warning colour for need-login and no-internet, the default share entry and the message
     * dialog title.
     */
    private static final int COLOR_ORANGE = -34043;
    /**
     * Colour for progress text, successful access and a shared entry.
     */
    private static final int COLOR_GREEN = -15089400;
    /**
     * Connection-manager states absent from this map come back as null from get.
     */
    private static final HashMap<WifiConnectionState, WifiState> STATE_MAP = new HashMap();
    private View shareLayout;
    private ImageView shareIcon;
    private TextView shareText;
    private ShareDialog messageDialog;
    private ImageView apIcon;
    private TextView apNameText;
    private TextView statusText;
    private TextView signalText;
    private View headerView;
    private NetworkConnectingDialog connectDialog;
    /**
     * Package-visible so the state handlers can read access points from it; set through
     * setWiFiManger.
     */
    WifiConnectionManager wifiManager;
    private WifiState wifiState;
    /**
     * Keyed by WifiState ordinal; Idle has no entry, so setting Idle only records it.
     */
    private SparseArray<StateHandler> stateHandlers;
    private ShareState shareState;
    private ImageView statusIcon;
    private View checkingView;
    private ViewGroup rootView;
    /**
     * Starts as CHECKING and is set back to it by showChecking each time a connection is shown.
     */
    private AccessCheckState portalState;

    static {
        // Enabled and Disconnected both map to Disconnected, which refreshWifiState deliberately
        // does not apply.
        STATE_MAP.put(WifiConnectionState.Disabled, WifiState.Disabled);
        STATE_MAP.put(WifiConnectionState.Enabled, WifiState.Disconnected);
        STATE_MAP.put(WifiConnectionState.Connecting, WifiState.Connecting);
        STATE_MAP.put(WifiConnectionState.Connected, WifiState.Connected);
        STATE_MAP.put(WifiConnectionState.Disconnected, WifiState.Disconnected);
    }

    public WifiStatusView(Context context) {
        super(context);
        this.wifiState = WifiState.Idle;
        this.portalState = AccessCheckState.CHECKING;
        this.shareState = ShareState.DEFAULT;
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        super.initViews(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so the width and height come from the MATCH_PARENT/WRAP_CONTENT
        // params passed to addView.
        this.rootView = ((ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_wifi_status_view, null));
        addView(this.rootView, layoutParams);
        this.headerView = this.rootView.findViewById(R.id.top_layout);
        // Only the header is clickable; onClick ignores every other view.
        this.headerView.setOnClickListener(this);

        this.apIcon = ((ImageView) this.rootView.findViewById(R.id.ap_icon_id));
        this.apNameText = ((TextView) this.rootView.findViewById(R.id.ap_text_id));
        this.signalText = ((TextView) this.rootView.findViewById(R.id.signal_text_id));
        this.statusText = ((TextView) this.rootView.findViewById(R.id.status_text_id));
        this.checkingView = this.rootView.findViewById(R.id.checking_layout);
        this.statusIcon = ((ImageView) this.rootView.findViewById(R.id.status_icon_id));
        this.shareLayout = this.rootView.findViewById(R.id.share_layout_id);
        // The share entry stays hidden until applyShareState chooses to show it.
        this.shareLayout.setVisibility(View.GONE);
        this.shareIcon = ((ImageView) this.rootView.findViewById(R.id.share_icon_id));
        this.shareText = ((TextView) this.rootView.findViewById(R.id.share_text_id));

        this.shareIcon.setImageResource(R.drawable.ic_approve_share);
        this.shareText.setText("共享WiFi");

        initStateHandlers();

        // Dialogs are built once and reused; onClick fills in their fields before each show.
        messageDialog = ShareDialog.create(getContext());
        connectDialog = NetworkConnectingDialog.create(getContext());
        // resetView hides the whole root, so the panel stays invisible until a Connecting or
        // Connected state shows it.
        resetView();
    }

    public void setWiFiManger(WifiConnectionManager wm) {
        wifiManager = wm;
    }

    public void refreshWifiState() {
        // Skipping Disconnected leaves the current display as it is. An unmapped state yields
        // null, which setWiFiState stores but draws nothing for.
        WifiState state = STATE_MAP.get(wifiManager.getConnectionState());
        if (state != WifiState.Disconnected) {
            setWiFiState(state);
        }
    }

    public void setWiFiState(WifiState ns) {
        // The state is stored even when no handler exists, so getWiFiState reflects Idle or null
        // too.
        wifiState = ns;
        if ((stateHandlers != null) && (ns != null)) {
            // Example: Connected looks up ConnectedState, which calls showConnected with
            // wifiManager.getConnectedAccessPoint().
            StateHandler sh = stateHandlers.get(ns.ordinal());
            if (sh != null) {
                sh.updateView(this);
            }
        }
    }

    public WifiState getWiFiState() {
        return wifiState;
    }

    private void initStateHandlers() {
        stateHandlers = new SparseArray();
        stateHandlers.put(WifiState.Disabled.ordinal(), new DisabledState());
        stateHandlers.put(WifiState.Disconnected.ordinal(), new DisconnectedState());
        stateHandlers.put(WifiState.Connecting.ordinal(), new ConnectingState());
        stateHandlers.put(WifiState.Connected.ordinal(), new ConnectedState());
        // ConnectTimeout gets its own DisconnectedState instance, so a timeout resets the panel
        // like a disconnect.
        stateHandlers.put(WifiState.ConnectTimeout.ordinal(), new DisconnectedState());
    }

    /**
     * Lint's API-level check is suppressed for the detailed-state constants in the switch. Once
     * connected, calls are ignored so the access-check status is not overwritten.
     */
    @SuppressLint("NewApi")
    public void setConnectingState(android.net.wifi.SupplicantState state) {
        if (wifiManager.isConnected()) {
            return;
        }
        // The supplicant state is converted to a detailed state; any detailed state not listed
        // leaves the text as it was.
        NetworkInfo.DetailedState ds = android.net.wifi.WifiInfo.getDetailedStateOf(state);
        switch (ds) {
            case CONNECTING:
            case AUTHENTICATING:
                showStatusText("正在进行身份验证...");
                break;
            case OBTAINING_IPADDR:
                showStatusText("正在获取IP地址...");
                break;
            case CONNECTED:
                showStatusText("连接成功");
                break;
            case FAILED:
                showStatusText("未知错误");
                break;
            case VERIFYING_POOR_LINK:
                showStatusText("网络质量太差");
                break;
            case BLOCKED:
                showStatusText("连接中断");
                break;
        }
    }

    /**
     * Result 0 means access, 1 no internet, 2 login needed; any other value keeps the previous
     * state.
     */
    public void setTestFinish(int result) {
        // The old value lets a repeated result skip the redraw. Example: result 2 twice redraws
        // only once. ACCESS is always redrawn, so its share entry is refreshed.
        AccessCheckState oldPortalState = portalState;
        if (result == 1) {
            portalState = AccessCheckState.NOINTERNET;
        } else if (result == 2) {
            portalState = AccessCheckState.NEEDLOGIN;
        } else if (result == 0) {
            portalState = AccessCheckState.ACCESS;
        }
        if ((portalState != oldPortalState) || (portalState == AccessCheckState.ACCESS)) {
            switch (portalState) {
                case NEEDLOGIN:
                    // Open dialogs are closed because their text was built from the previous
                    // state.
                    stopChecks();
                    checkingView.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_need_login);
                    statusText.setText("需要登录");
                    statusText.setTextColor(COLOR_ORANGE);
                    // Runs after portalState is updated, because computeShareState reads it.
                    refreshShareState();
                    break;
                case NOINTERNET:
                    stopChecks();
                    checkingView.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_no_internet);
                    statusText.setText("无法上网");
                    statusText.setTextColor(COLOR_ORANGE);
                    refreshShareState();
                    break;
                case ACCESS:
                    stopChecks();
                    checkingView.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_selfnet_access);
                    statusText.setText("已免费上网");
                    statusText.setTextColor(COLOR_GREEN);

                    refreshShareState();
                    break;
                case CHECKING:
                    checkingView.setVisibility(View.VISIBLE);
                    statusIcon.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
            }
        }
    }

    // Decides how the share entry is shown from the access point and the server-side statistics
    private ShareState computeShareState(AccessPoint ap, ApStatistics as) {
        // The first matching rule wins. Example: an access point with share status 1, not shared,
        // whose BSSID matches a statistics identifier with shareable false and empty shareInfo,
        // ends as DISABLED. With no access point, every rule except the portal one is skipped and
        // the result is DEFAULT.
        ShareState state = ShareState.DEFAULT;
        if ((ap != null) && (WifiTypeUtils.isSpecialType(ap.getWifiType()))) {
            state = ShareState.DISABLED;
        } else if ((ap != null) && (ap.getShareStatus() == 3)) {
            state = ShareState.DISABLED;
        } else if ((portalState == AccessCheckState.NEEDLOGIN) || (portalState == AccessCheckState.NOINTERNET)) {
            state = ShareState.DEFAULT;
        } else if ((ap != null) && (ap.getShareStatus() == 0)) {
            state = ShareState.SHARED;
        } else if ((ap != null) && (ap.isShared())) {
            state = ShareState.HOLDED;
        } else if (!isSameNetwork(ap, as)) {
            state = ShareState.DEFAULT;
        } else if ((as != null) && (!as.shareable) && (!TextUtils.isEmpty(as.shareInfo))) {
            state = ShareState.SHARED;
        } else if ((as != null) && (!as.shareable)) {
            state = ShareState.DISABLED;
        }
        return state;
    }

    private void refreshShareState() {
        // Statistics come from the AppSession singleton and may belong to another network, which
        // isSameNetwork checks.
        ApStatistics as = AppSession.getInstance().getCurrentApStatistics();
        AccessPoint ap = wifiManager.getConnectedAccessPoint();
        shareState = computeShareState(ap, as);
        applyShareState();
    }

    private boolean isSameNetwork(AccessPoint ap, ApStatistics as) {
        // Exact string comparison of the BSSID with the statistics identifier; any null gives
        // false.
        return (ap != null) && (as != null) && (ap.getBssid() != null) && (ap.getBssid().equals(as.identifier));
    }

    private void applyShareState() {
        // SHARED and HOLDED differ only in text; DISABLED hides the entry without touching its
        // text or icon.
        switch (shareState) {
            case SHARED:
                shareLayout.setVisibility(View.VISIBLE);
                shareText.setTextColor(COLOR_GREEN);
                shareIcon.setImageResource(R.drawable.ic_sel_share);
                shareText.setText("已被共享");
                break;
            case HOLDED:
                shareLayout.setVisibility(View.VISIBLE);
                shareText.setText("已共享");
                shareText.setTextColor(COLOR_GREEN);
                shareIcon.setImageResource(R.drawable.ic_sel_share);
                break;
            case DISABLED:
                shareLayout.setVisibility(View.GONE);
                break;
            case DEFAULT:
                shareLayout.setVisibility(View.VISIBLE);
                shareText.setTextColor(COLOR_ORANGE);
                shareText.setText("共享WiFi");
                shareIcon.setImageResource(R.drawable.ic_approve_share);
        }
    }

    private void showStatusText(String text) {
        statusText.setText(text);
        // All progress text shares the green colour, whatever stage it reports.
        statusText.setTextColor(COLOR_GREEN);
    }

    // Resets the view unless a connection is active, in progress or already reported as lost
    public void onInternetCheck(int xFlag) {
        // Resets only for a positive flag while the state is Idle, Disabled, ConnectTimeout or
        // null.
        if ((wifiState != WifiState.Connected) && (wifiState != WifiState.Connecting)
                && (xFlag > 0) && (wifiState != WifiState.Disconnected)) {
            resetView();
        }
    }

    final void resetView() {
        // portalState and shareState are not cleared here, only the visible fields.
        shareLayout.setVisibility(View.GONE);
        apNameText.setText("");
        signalText.setText("");
        rootView.setVisibility(View.GONE);
        // Closes whichever dialogs are open, since their content no longer matches.
        stopChecks();
    }

    final void hideShareLayout() {
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the progress spinner in place of the status icon. An unknown access point falls back
     * to the bare prefix text and the generic icon.
     */
    final void showConnecting(AccessPoint ap) {
        rootView.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
        checkingView.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.GONE);
        showStatusText("正在进行身份验证...");
        if (ap != null) {
            // onClick strips this same prefix from the name text to build the connecting dialog's
            // title.
            setApNameText(apNameText, ap, "正在连接 ");
            setIconResource(apIcon, ap.getWifiType().iconRes);
        } else {
            apNameText.setText("正在连接 ");
            apIcon.setImageResource(R.drawable.ic_free_wifi);
        }
    }

    public void setIconResource(ImageView iv, int res) {
        iv.setImageResource(res);
    }

    public void setApNameText(TextView tv, AccessPoint ap, String state) {
        // Special types show their label resource, then the raw SSID in a grey font, rendered
        // through Html.fromHtml. Other types show the SSID formatted by AccessPoint.formatSsid.
        if (WifiTypeUtils.isSpecialType(ap.getWifiType())) {
            tv.setText(Html.fromHtml(state + tv.getContext().getString(ap.getWifiType().label) + " <font color=\"#888999\">" + ap.getSsid() + "</font>"));
        } else {
            tv.setText(state + AccessPoint.formatSsid(ap.getSsid()));
        }
    }

    final void showConnected(AccessPoint ap) {
        rootView.setVisibility(View.VISIBLE);
        // showChecking sets portalState back to CHECKING, so a header tap opens the connecting
        // dialog until setTestFinish reports.
        showChecking();
        statusText.setTextColor(COLOR_GREEN);
        if (ap != null) {
            setApNameText(apNameText, ap, "已连接 ");
            setIconResource(apIcon, ap.getWifiType().iconRes);
        } else {
            apNameText.setText("已连接免费WiFi");
            apIcon.setImageResource(R.drawable.ic_free_wifi);
        }
    }

    public void setBgColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public void setApNameTextColor(int color) {
        apNameText.setTextColor(color);
    }

    public void setHeaderLineColor(int color) {
        // The splitter is looked up from this view each time rather than cached.
        findViewById(R.id.header_splitter).setBackgroundColor(color);
    }

    public void showChecking() {
        statusIcon.setVisibility(View.GONE);
        statusText.setText("正在安全检测...");
        statusText.setTextColor(COLOR_GREEN);
        // After this, any result of 0, 1 or 2 in setTestFinish counts as a change and redraws the
        // status.
        portalState = AccessCheckState.CHECKING;
    }

    /**
     * Bypasses computeShareState, so portalState and the statistics are ignored. ap must be
     * non-null.
     */
    public void onShareStateChanged(AccessPoint ap) {
        if (ap.isShared()) {
            shareState = ShareState.HOLDED;
        } else {
            shareState = ShareState.SHARED;
        }
        applyShareState();
    }

    public void stopChecks() {
        // The null checks let this run before initViews has built the dialogs; only dialogs
        // currently showing are dismissed.
        if ((connectDialog != null) && (connectDialog.isShowingDialog())) {
            connectDialog.dismissDialog();
        }
        if ((messageDialog != null) && (messageDialog.isShowingDialog())) {
            messageDialog.dismissDialog();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == headerView) {
            // Checks the WifiConnectionManager singleton, not the wifiManager field. When it is
            // not connected or the check is still running, the connecting dialog is shown.
            if ((!WifiConnectionManager.getInstance().isConnected()) || (portalState == AccessCheckState.CHECKING)) {
                connectDialog.title = apNameText.getText().toString().replace("正在连接 ", "");
                connectDialog.showDialog();
            } else if (!messageDialog.isShowingDialog()) {
                messageDialog.title = apNameText.getText().toString();
                // Orange is the default title colour; only the ACCESS case below switches it to
                // green.
                messageDialog.titleColor = COLOR_ORANGE;
                // Full access with an unshared entry takes priority and shows the invitation to
                // share instead of the plain access message.
                if ((portalState == AccessCheckState.ACCESS) && (shareState == ShareState.DEFAULT)) {
                    messageDialog.message = "共享WiFi给附近的小伙伴";
                    messageDialog.subtitle = "免费WiFi就要一起上";
                    messageDialog.iconRes = R.drawable.ic_hide_share_large;
                } else {
                    switch (portalState) {
                        case NEEDLOGIN:
                            messageDialog.message = "此WiFi需要登录";
                            messageDialog.subtitle = "登录后才能上网";
                            messageDialog.iconRes = R.drawable.ic_enter_login_large;
                            break;
                        case NOINTERNET:
                            messageDialog.message = "此WiFi无法上网";
                            messageDialog.subtitle = "建议断开";
                            messageDialog.iconRes = R.drawable.ic_disable;
                            break;
                        case ACCESS:
                            messageDialog.message = "恭喜您已免费上网";
                            messageDialog.subtitle = "完整版可体验更多惊喜";
                            messageDialog.titleColor = COLOR_GREEN;
                            messageDialog.iconRes = R.drawable.ic_access;
                            break;
                        default:
                            return;
                    }
                }
                messageDialog.showDialog();
            }
        }
    }
}
