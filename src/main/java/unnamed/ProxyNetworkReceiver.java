package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On every connectivity change TurboProxyManager schedules a refresh of the proxy state.
 */
class ProxyNetworkReceiver extends BroadcastReceiver {

    final TurboProxyManager owner;

    ProxyNetworkReceiver(TurboProxyManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.scheduleRetry();
    }
}
