package unnamed;

import org.apache.http.HttpHost;

/**
 * Turns the turbo proxy's status into a host for the HostListener: the turbo host while the
 * proxy is active, else the system proxy (or none).
 */
class ProxyHostListener implements ProxyCallback {

    final TurboProxyManager owner;
    final HostListener hostListener;

    ProxyHostListener(TurboProxyManager owner, HostListener hostListener) {
        this.owner = owner;
        this.hostListener = hostListener;
    }

    @Override
    public void onStatus(boolean active, String host, int port) {
        if (active && host != null && hostListener != null) {
            hostListener.onHost(new HttpHost(host, port));
        } else if (hostListener != null) {
            owner.applyHttpHost();
        }
    }
}
