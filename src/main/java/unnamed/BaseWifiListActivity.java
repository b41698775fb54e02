package unnamed;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.freewifi.plugin.view.PinnedHeaderListView;
import com.qihoo.freewifi.plugin.widget.ViewHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseWifiListActivity extends BaseActivity
{

    public BaseWifiListActivity()
    {
        handler = new Handler();
        pendingRefresh = false;
        pendingAdShow = false;
        wifiListener = new WifiStateListenerAdapter(this);
        adListener = new ConnectCallbackAdapter(this);
        pullListener = new RefreshListener(this);
        itemClickListener = new ItemClickHandler(this);
        delayedRefresh = new DelayedRefreshTask(this);
        preDrawListener = new PreDrawListener(this);
        currentIndex = -1;
        lock = new Object();
        announcements = new ArrayList<AccessPointInfo>();
        bannerClickListener = new BannerClickListener(this);
    }

    private void checkAndReport()
    {
        AccessPoint accesspoint = wifiManager.getConnectedAccessPoint();
        boolean rememberChecked;
        if (promptDialog != null && promptDialog.getRememberCheckBox().isChecked())
        {
            rememberChecked = true;
        } else
        {
            rememberChecked = false;
        }
        if (rememberChecked)
        {
            AccessPoint dialogAccessPoint = promptDialog.getWifiItem();
            if (accesspoint != null && dialogAccessPoint != null && accesspoint.getSsid().equals(dialogAccessPoint.getSsid()) && !TextUtils.isEmpty(dialogAccessPoint.getPassword()))
            {
                ShareSender.send(ApStatistics.from(accesspoint), 0, new ConnectResultCallback(this, accesspoint));
                return;
            }
        }
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    private void openUrl(String url)
    {
        BrowserLauncher.openUrl(this, url);
    }

    private void setNoticeText(String text)
    {
        noticeText.setText(text);
    }

    private void showVersionDialog(String title)
    {
        ShareDialog sharedialog = ShareDialog.create(this);
        if (sharedialog != null)
        {
            sharedialog.title = title;
            sharedialog.iconRes = R.drawable.base_wifi_list_show_version_dialog_icon;
            sharedialog.message = "\u4eb2\uff0c\u60a8\u7684\u7248\u672c\u6682\u4e0d\u652f\u6301";
            sharedialog.subtitle = "\u4f53\u9a8c\u5b8c\u6574\u7248\uff0c\u514d\u8d39\u7545\u8fde\u8fd0\u8425\u5546WiFi";
            sharedialog.titleColor = 0xffff7b05;
            sharedialog.showVersionNotice();
        }
    }

    private void updateSupplicantState(SupplicantState supplicantstate)
    {
        headerView.setConnectingState(supplicantstate);
    }

    private void updateViewVisibility()
    {
        if (wifiManager.isWifiEnabled())
        {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            return;
        } else
        {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.getApViewHeader().stopChecks();
            return;
        }
    }

    public PinnedHeaderListView getListView()
    {
        return listView;
    }

    public WifiStatusView getHeaderView()
    {
        return headerView;
    }

    public WifiListAdapter getAdapter()
    {
        return adapter;
    }

    final void loadAnnouncements() {
        adBanner.setVisibility(View.GONE);
        AppUtils.setMargins(listView, 0, 0, 0, 0);
        announcements.clear();
        ShareSender.fetchNotices(new AnnouncementLoadCallback(this));
    }

    final void onWifiConnected() {
        AccessPoint accesspoint = WifiConnectionManager.getInstance().getConnectedAccessPoint();
        headerView.setWiFiState(WifiState.Connected);
        AppSession.getInstance().onConnected(accesspoint);
        checkAndReport();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        boolean wifiEnabled;
        AccessPoint accesspoint;
        if (wifiManager.isWifiEnabled())
        {
            wifiEnabled = true;
        } else
        {
            wifiEnabled = false;
        }
        if (ready && wifiEnabled)
        {
            wifiManager.startScan();
        }
        if (wifiEnabled)
        {
            accesspoint = WifiConnectionManager.getInstance().getConnectedAccessPoint();
            if (accesspoint != null && pendingAdShow)
            {
                AppSession.getInstance().onConnected(accesspoint);
                pendingAdShow = false;
            }
        }
    }

    public abstract void onOpenFallback(boolean isOpenURL);

    public abstract void onLinkOpened(String url);

    @Override
    public void onDestroy()
    {
        if (wifiListener != null)
        {
            wifiManager.removeListener();
        }
        AppSession.getInstance().release();
        rotateTask = null;
        super.onDestroy();
    }

    boolean ready;
    WifiConnectionManager wifiManager;
    Runnable rotateTask;
    Handler handler;
    boolean pendingRefresh;
    private boolean pendingAdShow;
    PinnedHeaderListView listView;
    WifiMenuPopup popupMenu;
    WifiListAdapter adapter;
    private WifiStatusView headerView;
    private TextView noticeText;
    View adBanner;
    private View bannerContainer;
    private PasswordDialog promptDialog;
    private WrongPasswordDialog tipDialog;
    private WifiStateListener wifiListener;
    private ConnectCallback adListener;
    private PullRefreshCallback pullListener;
    private AdapterView.OnItemClickListener itemClickListener;
    Runnable delayedRefresh;
    ViewTreeObserver.OnPreDrawListener preDrawListener;
    int currentIndex;
    Object lock;
    ArrayList<AccessPointInfo> announcements;
    private View.OnClickListener bannerClickListener;
    private static Context appContext;
    private View emptyView;
    private ViewHeader header;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_base_wifi_list);
        appContext = getApplicationContext();
        bannerContainer = findViewById(R.id.banner_container);
        rotateTask = new AnnouncementRotateTask(this);
        popupMenu = new WifiMenuPopup(this);
        header = (ViewHeader)findViewById(R.id.header_2);
        header.setTitle(R.string.base_wifi_list_header_title);
        header.getTitle().setOnClickListener(new BackClickListener(this));
        header.setRightIcon(R.drawable.navigation_hot_novel_card_recommend_icon_icon);
        header.getRightIcon().setOnClickListener(new MoreClickListener(this));
        emptyView = findViewById(R.id.empty_view_2);
        adBanner = findViewById(R.id.ad_banner);
        adBanner.setOnClickListener(bannerClickListener);
        noticeText = (TextView)findViewById(R.id.notice_text);
        listView = (PinnedHeaderListView)findViewById(R.id.list_view_2);
        listView.setHintText(R.string.base_wifi_list_hint_text);
        listView.setHintNormal(R.string.base_wifi_list_hint_normal);
        listView.setHintReady(R.string.base_wifi_list_hint_ready);
        listView.setListViewListener(pullListener);
        listView.setOnItemClickListener(itemClickListener);
        headerView = listView.getHeaderView();
        wifiManager = WifiConnectionManager.getInstance();
        wifiManager.addListener(wifiListener);
        headerView.setWiFiManger(wifiManager);
        headerView.refreshWifiState();
        adapter = new WifiListAdapter(this);
        adapter.setFreeList(wifiManager.getFreeList());
        adapter.setLockedList(wifiManager.getLockedList());
        listView.setAdapter(adapter);
        listView.setDragable(true);
        updateViewVisibility();
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        AppSession.getInstance().setConnectCallback(adListener);
        loadAnnouncements();
        if (!wifiManager.isWifiEnabled())
        {
            wifiManager.setWifiEnabled(true);
        }
        findViewById(R.id.on_click_listener).setOnClickListener(new PanelClickListener(this));
        pendingAdShow = true;
    }

    protected ViewHeader getHeader()
    {
        return header;
    }

    protected WifiMenuPopup getPopupMenu()
    {
        return popupMenu;
    }

    protected void setAdBackground(int resId)
    {
        adBanner.setBackgroundResource(resId);
    }

    protected void setNoticeTextColor(int color)
    {
        noticeText.setTextColor(color);
    }

    protected void setBannerBackground(int resId)
    {
        bannerContainer.setBackgroundResource(resId);
    }

    protected WifiStatusView getApHeader()
    {
        if (getListView() != null)
        {
            return getListView().getApViewHeader();
        } else
        {
            return null;
        }
    }

    public void refreshAdapter() {
        if (adapter != null && wifiManager != null)
        {
            adapter.setFreeList(wifiManager.getFreeList());
            adapter.setLockedList(wifiManager.getLockedList());
            adapter.notifyDataSetChanged();
        }
    }

    final void onWifiConnecting() {
        if (headerView.getWiFiState() != WifiState.Connecting)
        {
            refreshAdapter();
        }
        headerView.setWiFiState(WifiState.Connecting);
    }

    final void onWifiDisconnected() {
        AppSession.getInstance().onDisconnected();
        if (wifiManager != null && wifiManager.getConnectingAccessPoint() == null)
        {
            getHeaderView().setWiFiState(WifiState.Disconnected);
        }
    }

    final void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing())
        {
            tipDialog.dismiss();
        }
    }

    private void showTip(AccessPoint accesspoint) {
        if (tipDialog == null)
        {
            tipDialog = WrongPasswordDialog.create(this);
        }
        if (!tipDialog.isShowing() && accesspoint != null)
        {
            wifiManager.removeNetwork(accesspoint.getNetworkId());
            tipDialog.showFor(accesspoint);
        }
    }

    private void parseAnnouncements(JSONObject jsonobject)
    {
        synchronized (lock)
        {
            try
            {
                JSONArray jsonarray = jsonobject.optJSONArray("list");
                int i = 0;
                while (i < jsonarray.length())
                {
                    JSONObject item;
                    item = jsonarray.optJSONObject(i);
                    String packageName;
                    packageName = item.optString("package");
                    // skip entries whose app is already installed
                    if (TextUtils.isEmpty(packageName) || !AppUtils.isPackageInstalled(this, packageName))
                    {
                        String id;
                        String title;
                        String url;
                        int type;
                        id = item.optString("id");
                        title = item.optString("title");
                        url = item.optString("url");
                        type = item.optInt("type");
                        announcements.add(new AccessPointInfo(this, id, type, title, url));
                    }
                    i++;
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            if (announcements.size() > 0 )
            {
                AppUtils.setMargins(listView, 0, 0, 0, (int)AppUtils.dipToPx(this, 30F));
                if (rotateTask != null) {
                    handler.postDelayed(rotateTask, 1000L);
                }
            }
        }
    }

    public void showConnectDialog(AccessPoint accesspoint, boolean flag)
    {
        if (promptDialog == null)
        {
            promptDialog = PasswordDialog.create(this);
            promptDialog.setConfirmListener(new ScrollToTopListener(this));
        }
        if (!promptDialog.isShowing())
        {
            promptDialog.showFor(accesspoint);
        }
    }



    public void setChannel(String channel)
    {
        ChannelConfig.setChannel(channel);
    }

    public void setSourceId(String sourceId)
    {
        ChannelConfig.setSourceId(sourceId);
    }

    public void openFreeWifiApp(boolean isOpenURL)
    {
        if (AppUtils.isPackageInstalled(this, "com.qihoo.freewifi"))
        {
            startActivity(getPackageManager().getLaunchIntentForPackage("com.qihoo.freewifi"));
            return;
        } else
        {
            onOpenFallback(isOpenURL);
            return;
        }
    }

    final void onAccessPointClicked(AccessPoint accesspoint, View view, int position)
    {
        WifiConnectionManager wifiManager;
        wifiManager = this.wifiManager;
        if(accesspoint.canConnectDirectly())
        {
            if(accesspoint.getConfig() == null)
                if(accesspoint.isFree())
                    accesspoint.setFreeConnect(true);
            wifiManager.connect(accesspoint);
            listView.smoothScrollToPosition(0);
        } else
        {
            showConnectDialog(accesspoint, false);
        }
    }

    static void callUpdateViewVisibility(BaseWifiListActivity baseWifiListActivity)
    {
        baseWifiListActivity.updateViewVisibility();
    }

    static void callUpdateSupplicantState(BaseWifiListActivity baseWifiListActivity, SupplicantState supplicantstate)
    {
        baseWifiListActivity.updateSupplicantState(supplicantstate);
    }

    static void callShowTip(BaseWifiListActivity baseWifiListActivity, AccessPoint accesspoint)
    {
        baseWifiListActivity.showTip(accesspoint);
    }

    static void callSetNoticeText(BaseWifiListActivity baseWifiListActivity, String text)
    {
        baseWifiListActivity.setNoticeText(text);
    }

    static void callParseAnnouncements(BaseWifiListActivity baseWifiListActivity, JSONObject jsonobject)
    {
        baseWifiListActivity.parseAnnouncements(jsonobject);
    }

    static void callShowVersionDialog(BaseWifiListActivity baseWifiListActivity, String title)
    {
        baseWifiListActivity.showVersionDialog(title);
    }

    static void callOpenUrl(BaseWifiListActivity baseWifiListActivity, String url)
    {
        baseWifiListActivity.openUrl(url);
    }

    final void onWifiDisabled() {
        updateViewVisibility();
        headerView.setWiFiState(WifiState.Disabled);
        AppSession.getInstance().onDisconnected();
    }

    final void onWifiListUpdated() {
        if (adapter != null && listView != null && wifiManager != null)
        {
            headerView.onInternetCheck(wifiManager.getFreeList().size());
            if (pendingRefresh)
            {
                listView.stopRefresh();
                pendingRefresh = false;
            }
            List<AccessPoint> freeList = wifiManager.getFreeList();
            List<AccessPoint> lockedList = wifiManager.getLockedList();
            adapter.setFreeList(freeList);
            adapter.setLockedList(lockedList);
            adapter.notifyDataSetChanged();
        }
    }
}
