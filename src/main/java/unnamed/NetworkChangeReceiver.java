/*
 * Turns connectivity broadcasts into one of three states for NetworkStateMonitor: 0 when only
 * mobile is connected, 1 when only Wi-Fi is, and -1 when neither is. A state is dispatched only
 * when it differs from the last one sent. The monitor's slow-mobile flag is updated alongside it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

class NetworkChangeReceiver extends BroadcastReceiver
{
    final NetworkStateMonitor monitor;
    private NetworkInfo.State mobileState = null;
    private NetworkInfo.State wifiState = null;
    /**
     * Starts at -2, which matches no state, so the first recognised state is always dispatched.
     */
    private int lastState = -2;

    NetworkChangeReceiver(NetworkStateMonitor stateMonitor)
    {
        monitor = stateMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(
                "connectivity");
        try
        {
            // mobileState receives the TYPE_WIFI state and wifiState the TYPE_MOBILE state. The
            // branches below test them in that sense, so state 0 means mobile is up and Wi-Fi is
            // down.
            mobileState = (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? null : connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState());
            wifiState = (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null ? connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() : null);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // No branch matches, and lastState stays as it was, when both networks report CONNECTED or
        // either state is null.
        if ((mobileState != null) && (wifiState != null) && (NetworkInfo.State.CONNECTED != mobileState) && (NetworkInfo.State.CONNECTED == wifiState) && (lastState != 0))
        {
            NetworkStateMonitor.dispatchStateChange(monitor, 0);
            lastState = 0;
            // subtypes 1, 2 and 4 are slow 2G networks
            int i = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getSubtype();
            monitor.slowMobile = (i == TelephonyManager.NETWORK_TYPE_CDMA) || (i == TelephonyManager.NETWORK_TYPE_EDGE) || (i == TelephonyManager.NETWORK_TYPE_GPRS);
        }
        else if ((mobileState != null) && (wifiState != null) && (NetworkInfo.State.CONNECTED == mobileState) && (NetworkInfo.State.CONNECTED != wifiState) && (lastState != 1))
        {
            NetworkStateMonitor.dispatchStateChange(monitor, 1);
            lastState = 1;
            monitor.slowMobile = false;
        }
        else if ((mobileState != null) && (wifiState != null) && (NetworkInfo.State.CONNECTED != mobileState) && (NetworkInfo.State.CONNECTED != wifiState) && (lastState != -1))
        {
            NetworkStateMonitor.dispatchStateChange(monitor, -1);
            lastState = -1;
            monitor.slowMobile = false;
        }
    }
}
