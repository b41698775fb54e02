package unnamed;

import android.telephony.TelephonyManager;
import android.util.SparseArray;

/**
 * Names of the mobile radio types, keyed by TelephonyManager's NETWORK_TYPE_* codes.
 */
class NetworkTypeNames extends SparseArray<String> {

    NetworkTypeNames() {
        put(TelephonyManager.NETWORK_TYPE_GPRS, "GPRS");
        put(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
        put(TelephonyManager.NETWORK_TYPE_UMTS, "UMTS");
        put(TelephonyManager.NETWORK_TYPE_CDMA, "CDMA");
        put(TelephonyManager.NETWORK_TYPE_EVDO_0, "EVDO_0");
        put(TelephonyManager.NETWORK_TYPE_EVDO_A, "EVDO_A");
        put(TelephonyManager.NETWORK_TYPE_1xRTT, "1xRTT");
        put(TelephonyManager.NETWORK_TYPE_HSDPA, "HSDPA");
        put(TelephonyManager.NETWORK_TYPE_HSUPA, "HSUPA");
        put(TelephonyManager.NETWORK_TYPE_HSPA, "HSPA");
        put(TelephonyManager.NETWORK_TYPE_IDEN, "IDEN");
        put(TelephonyManager.NETWORK_TYPE_EVDO_B, "EVDO_B");
        put(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        put(TelephonyManager.NETWORK_TYPE_EHRPD, "EHRPD");
        put(TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP");
        put(TelephonyManager.NETWORK_TYPE_NR, "NR");
    }
}
