package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The network state as the free-traffic screens and the phone-binding flow see it. Screens register
 * here to hear network changes (through NetworkStateMonitor) and drop them on release; the
 * binding flow asks whether a verification-code request is under way or the SMS limit is reached,
 * and the free-traffic centre whether the operator's portal holds the connection.
 */
public class CaptchaManager {
    private static CaptchaManager instance;
    private final List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();

    private boolean running;
    private boolean smsLimitReached;
    private boolean captivePortal;
    private boolean portalLogin;

    public static synchronized CaptchaManager getInstance() {
        if (instance == null) {
            instance = new CaptchaManager();
        }
        return instance;
    }

    public synchronized void addListener(NetworkChangeListener listener) {
        NetworkStateMonitor.getInstance().addListener(listener);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerCallback(NetworkChangeListener listener) {
        addListener(listener);
    }

    /** Drops every listener registered here (the browser is going away). */
    public synchronized void release() {
        for (NetworkChangeListener listener : listeners) {
            NetworkStateMonitor.getInstance().removeListener(listener);
        }
        listeners.clear();
    }

    /** -1 disconnected, 0 mobile, 1 Wi-Fi (see NetworkStateMonitor). */
    public int getNetworkType() {
        return NetworkStateMonitor.getInstance().getState();
    }

    public boolean isWifiNetwork() {
        return NetworkStateMonitor.getInstance().isWifi();
    }

    /** Free traffic can apply: the phone is on its mobile network. */
    public boolean isAvailable() {
        return NetworkStateMonitor.getInstance().isMobile();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean needsCaptcha() {
        return smsLimitReached;
    }

    public boolean isCaptivePortal() {
        return captivePortal;
    }

    public boolean isPortalLogin() {
        return portalLogin;
    }
}
