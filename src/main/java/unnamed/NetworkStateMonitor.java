/*
 * Keeps a process-wide view of whether the device is on Wi-Fi, mobile or no network. It is fed by
 * a NetworkChangeReceiver that the constructor registers on the application context. Each state
 * change passes through onStateChanged, which first records the previous state. On every change
 * after the first, it then resumes or fails downloads depending on Wi-Fi. Finally it notifies the
 * registered NetworkChangeListener objects. The getters read the cached state, which is -2 until
 * the first broadcast arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.browser.download.DownloadService;

import java.util.ArrayList;

public class NetworkStateMonitor {
    private static volatile NetworkStateMonitor instance;
    boolean slowMobile;
    private static final String tag = NetworkStateMonitor.class
            .getSimpleName();

    private int networkType;
    private BroadcastReceiver receiver;
    private ArrayList<NetworkChangeListener> listeners;
    private int state;
    /**
     * True only until the first state change, which seeds the state without touching downloads.
     */
    private boolean initialized;

    static void dispatchStateChange(NetworkStateMonitor monitor, int newState) {
        monitor.onStateChanged(newState);
    }

    private NetworkStateMonitor() {
        state = -2;
        initialized = true;
        receiver = new NetworkChangeReceiver(this);
        listeners = new ArrayList();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        initialized = true;
        AppGlobals.appContext.registerReceiver(this.receiver, filter);
    }

    public void addListener(NetworkChangeListener listener) {
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    public void removeListener(NetworkChangeListener listener) {
        if (this.listeners.contains(listener))
            this.listeners.remove(listener);
    }

    /**
     * A listener that throws is logged and removed. The index is not advanced, because the next
     * listener has shifted into slot i.
     */
    private void notifyListeners(int newState) {
        if (this.listeners != null) {
            int i = 0;
            while (i < this.listeners.size()) {
                try {
                    this.listeners.get(i).onNetworkChanged(newState);
                } catch (Exception e) {
                    Logger.error(tag, this.listeners.get(i) + " error!!!");
                    this.listeners.remove(i);
                    continue;
                }
                i++;
            }
        }
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static final NetworkStateMonitor getInstance() {
        if (instance == null)
            synchronized (NetworkStateMonitor.class) {
                if (instance == null)
                    instance = new NetworkStateMonitor();
            }
        return instance;
    }

    private void onStateChanged(int newState) {
        updateState(newState);
        try {
            if (!this.initialized) {
                // When Wi-Fi is up and the active network is connected, downloads are resumed.
                // Downloads are failed and the service stopped only when the device is off Wi-Fi
                // and the previous state was 1. Example: going from 1 to 0 stops downloads, and
                // going from 0 to 1 resumes them.
                if ((NetworkStateUtils.isWifi(AppGlobals.appContext)) || (this.networkType != 1)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) AppGlobals.appContext.getSystemService("connectivity");
                    NetworkInfo networkInfo;
                    if (((networkInfo = connectivityManager.getActiveNetworkInfo()) != null) && (networkInfo.isConnected()) && NetworkStateUtils.isWifi(AppGlobals.appContext)) {
                        DownloadController.resumeAll(AppGlobals.appContext);
                        Intent intent = new Intent(AppGlobals.appContext, DownloadService.class);
                        AppGlobals.appContext.startService(intent);
                    }
                } else {
                    DownloadManager.failAllDownloads(AppGlobals.appContext);
                    Intent intent = new Intent(AppGlobals.appContext, DownloadService.class);
                    AppGlobals.appContext.stopService(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.initialized) {
            this.initialized = false;
        }

        this.state = newState;
        // Only -1, 0 and 1 reach listeners, although any value is stored in state.
        switch (newState) {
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
     * On the first call the new value seeds both fields. Afterwards, networkType receives the
     * state from before this change, which onStateChanged compares against.
     */
    private void updateState(int newState) {
        if (this.initialized) {
            this.networkType = newState;
            this.state = newState;
        } else {
            this.networkType = this.state;
        }
    }

    public boolean isMobile() {
        return this.state == 0;
    }

    /**
     * True only when the mobile subtype was CDMA, EDGE or GPRS at the receiver's last switch to
     * state 0.
     */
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
