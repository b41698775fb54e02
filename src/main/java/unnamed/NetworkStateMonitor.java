package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.browser.download.DownloadService;

import java.util.ArrayList;

/**
 * Singleton tracking connection state from broadcasts: -2 until the first one, then -1, 0 or 1.
 */
public class NetworkStateMonitor {
    private static volatile NetworkStateMonitor instance;
    boolean slowMobile;
    private static final String tag = NetworkStateMonitor.class
            .getSimpleName();

    private int networkType;
    private BroadcastReceiver receiver;
    private ArrayList<NetworkChangeListener> listeners;
    private int state;
    private boolean initialized;

    static void dispatchStateChange(NetworkStateMonitor monitor, int paramInt) {
        monitor.onStateChanged(paramInt);
    }

    /**
     * initialized stays true until the first change. That change only seeds the state, without
     * pausing or resuming downloads.
     */
    private NetworkStateMonitor() {
        state = -2;
        initialized = true;
        receiver = new NetworkChangeReceiver(this);
        listeners = new ArrayList();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        initialized = true;
        AppGlobals.appContext.registerReceiver(this.receiver, localIntentFilter);
    }

    /**
     * Duplicates are ignored, so each listener is notified once per change.
     */
    public void addListener(NetworkChangeListener paramNetworkChangeListener) {
        if (!this.listeners.contains(paramNetworkChangeListener))
            this.listeners.add(paramNetworkChangeListener);
    }

    public void removeListener(NetworkChangeListener paramNetworkChangeListener) {
        if (this.listeners.contains(paramNetworkChangeListener))
            this.listeners.remove(paramNetworkChangeListener);
    }

    /**
     * A listener that throws is logged and removed from the list.
     */
    private void notifyListeners(int paramInt) {
        if (this.listeners != null) {
            int i = 0;
            while (i < this.listeners.size()) {
                try {
                    this.listeners.get(i).onNetworkChanged(paramInt);
                } catch (Exception localException) {
                    Logger.error(tag, this.listeners.get(i) + " error!!!");
                    this.listeners.remove(i);
                    continue;
                }
                i++;
            }
        }
    }

    /**
     * Double-checked locking. The volatile field ensures other threads see a fully built instance.
     */
    public static final NetworkStateMonitor getInstance() {
        if (instance == null)
            synchronized (NetworkStateMonitor.class) {
                if (instance == null)
                    instance = new NetworkStateMonitor();
            }
        return instance;
    }

    private void onStateChanged(int paramInt) {
        updateState(paramInt);
        try {
            if (!this.initialized) {
                // networkType holds the state before this change. Leaving Wi-Fi (networkType 1)
                // pauses downloads and stops the service. Otherwise downloads resume only on
                // connected Wi-Fi.
                if ((NetworkStateUtils.isWifi(AppGlobals.appContext)) || (this.networkType != 1)) {
                    ConnectivityManager localConnectivityManager = (ConnectivityManager) AppGlobals.appContext.getSystemService("connectivity");
                    NetworkInfo localNetworkInfo;
                    if (((localNetworkInfo = localConnectivityManager.getActiveNetworkInfo()) != null) && (localNetworkInfo.isConnected()) && NetworkStateUtils.isWifi(AppGlobals.appContext)) {
                        DownloadController.resumeAll(AppGlobals.appContext);
                        Intent localIntent2 = new Intent(AppGlobals.appContext, DownloadService.class);
                        AppGlobals.appContext.startService(localIntent2);
                    }
                } else {
                    DownloadManager.failAllDownloads(AppGlobals.appContext);
                    Intent localIntent1 = new Intent(AppGlobals.appContext, DownloadService.class);
                    AppGlobals.appContext.stopService(localIntent1);
                }
            }
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }

        if (this.initialized) {
            this.initialized = false;
        }

        this.state = paramInt;
        // Only -1, 0 and 1 reach listeners. Other values are stored without notifying.
        switch (paramInt) {
            case -1:
                notifyListeners(-1);
                break;
            case 0:
                notifyListeners(0);
                break;
            case 1:
                notifyListeners(1);
        }
    }

    /**
     * The first call records the new value. Later calls copy the old state into networkType,
     * because onStateChanged updates state only afterwards.
     */
    private void updateState(int paramInt) {
        if (this.initialized) {
            this.networkType = paramInt;
            this.state = paramInt;
        } else {
            this.networkType = this.state;
        }
    }

    public boolean isMobile() {
        return this.state == 0;
    }

    public boolean isSlowMobile() {
        return this.slowMobile;
    }

    public boolean isWifi() {
        return this.state == 1;
    }

    public boolean isDisconnected() {
        return this.state == -1;
    }

    public int getState() {
        return this.state;
    }

    public void clearListeners() {
        if (this.listeners != null)
            this.listeners.clear();
    }
}
