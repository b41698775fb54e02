package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver2
extends BroadcastReceiver {
    
    final ConnectivityView owner;

    ConnectivityReceiver2(ConnectivityView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast only schedules a delayed refresh; no other work runs here.
        this.owner.scheduleRefresh();
    }
}
