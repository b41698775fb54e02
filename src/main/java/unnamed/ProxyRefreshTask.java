package unnamed;

import java.util.TimerTask;

/**
 * TurboProxyManager's one-shot refresh: drops the finished timer and reports the proxy state again.
 */
class ProxyRefreshTask extends TimerTask {

    final TurboProxyManager owner;

    ProxyRefreshTask(TurboProxyManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearRetryTimer();
        owner.notifyStatus();
    }
}
