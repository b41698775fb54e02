/*
 * Connectivity broadcast receiver registered by TurboManager.init. Each broadcast first resets the
 * proxy state to UNKNOWN. It then checks whether the mobile or Wi-Fi network is connected. With
 * neither, it clears the manager's remembered network. Otherwise the manager compares the current
 * network and marks the proxy dirty on a change.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkReceiver extends BroadcastReceiver {

    final TurboManager owner;


    NetworkReceiver(final TurboManager controller) {
        super();
        owner = controller;
    }


    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Reachability is unknown until the service sends another code 6.
        TurboManager.proxyController.resetState();
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo mobileInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final NetworkInfo wifiInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean mobileConnected = mobileInfo != null && mobileInfo
                .getState() == NetworkInfo.State.CONNECTED;
        boolean wifiConnected = wifiInfo != null && wifiInfo
                .getState() == NetworkInfo.State.CONNECTED;
        // resetNetwork sets the type to -1 and the name to empty, so the next connected broadcast
        // is compared against those values.
        if (!mobileConnected && !wifiConnected) {
            owner.resetNetwork();
        } else {
            owner.updateNetwork();
        }
    }
};
