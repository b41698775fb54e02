package unnamed;

import android.net.wifi.SupplicantState;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs WifiManagerService's posted work on the main thread, by the codes its senders use: 2 connect
 * (obj the access point), 3 disconnect, 4 refresh tick, 5 scan (obj whether shares are refreshed),
 * 7 Wi-Fi enabled, 9 Wi-Fi disabled, 10 current state to a new callback (obj the callback),
 * 12 disconnected, 13 connecting, 14 connected, 15 supplicant state (obj the state),
 * 16 access point updated after an authentication failure (obj the access point).
 */
class WifiEventHandler extends Handler {
    final WifiManagerService owner;

    WifiEventHandler(WifiManagerService owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                owner.connectAp((AccessPoint) msg.obj);
                break;
            case 3:
                owner.disconnectAp();
                break;
            case 4:
                owner.scheduleRefresh();
                break;
            case 5:
                owner.startWifiScan(Boolean.TRUE.equals(msg.obj));
                break;
            case 7:
                owner.notifyEnabled();
                break;
            case 9:
                owner.notifyDisabled();
                break;
            case 10:
                owner.notifyCallback((WifiCallback) msg.obj);
                break;
            case 12:
                owner.onNetworkDisconnected();
                break;
            case 13:
                owner.onConnecting();
                break;
            case 14:
                owner.onConnected();
                break;
            case 15:
                owner.notifySupplicantState((SupplicantState) msg.obj);
                break;
            case 16:
                owner.notifyApUpdated((AccessPoint) msg.obj);
                break;
            default:
                break;
        }
    }
}
