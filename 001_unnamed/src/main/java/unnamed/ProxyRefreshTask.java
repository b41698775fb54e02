package unnamed;

import java.util.TimerTask;

/**
 * ProxyManager2's one-shot refresh: drops the finished timer and reports the proxy state again.
 */
class ProxyRefreshTask extends TimerTask {

    final ProxyManager2 owner;

    ProxyRefreshTask(ProxyManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearRetryTimer();
        owner.notifyStatus();
    }
}
