package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On every connectivity change ProxyManager2 schedules a refresh of the proxy state.
 */
class ProxyNetworkReceiver extends BroadcastReceiver {

    final ProxyManager2 owner;

    ProxyNetworkReceiver(ProxyManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.scheduleRetry();
    }
}
