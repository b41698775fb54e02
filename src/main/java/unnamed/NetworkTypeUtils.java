/*
 * Turns the active connection into a label. The label is "WIFI", a name looked up in
 * NetworkTypeNames by the telephony network type, "UNKNOWN" for an unlisted type, or "NO_NETWORK".
 * It reads system services through AppGlobals.appContext, which must be set before the first call.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class NetworkTypeUtils {
    
    private final static SparseArray<String> networkTypeNames;
    static {
        networkTypeNames = new NetworkTypeNames();
    }


    public static String getNetworkType() {
        final ConnectivityManager connectivityManager = (ConnectivityManager)AppGlobals.appContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // All four checks must pass; for example, a connection that is available but still
        // connecting gives "NO_NETWORK".
        if (info != null && info.isAvailable() && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
            if (info.getTypeName().equals("WIFI")) {
                return "WIFI";
            } else {
                final TelephonyManager telephonyManager = (TelephonyManager)AppGlobals.appContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // A non-Wi-Fi connection whose mobile data state is not DATA_CONNECTED falls
                // through to "NO_NETWORK" rather than "UNKNOWN".
                if (telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED) {
                    int networkType = telephonyManager.getNetworkType();
                    // indexOfKey separates an unlisted type from a listed one before get is
                    // called.
                    if (networkTypeNames.indexOfKey(networkType) >= 0) {
                        return networkTypeNames.get(networkType);
                    } else {
                        return "UNKNOWN";
                    }
                }
            }
        }
        return "NO_NETWORK";
    }

}
