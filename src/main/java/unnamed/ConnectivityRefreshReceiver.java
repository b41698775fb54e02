package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityRefreshReceiver
extends BroadcastReceiver {
    
    final ConnectivityView owner;

    ConnectivityRefreshReceiver(ConnectivityView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast only schedules a delayed refresh; no other work runs here.
        this.owner.scheduleRefresh();
    }
}
