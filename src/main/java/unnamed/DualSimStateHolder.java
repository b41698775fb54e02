/*
 * Builds one phone-state listener proxy for each SIM slot, 0 and 1. Both proxies share the same
 * dual-SIM telephony manager and the same callback, and the holder keeps the caller's third int as
 * simIndex.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephony_qrd_msm7x27a.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephony_qrd_msm7x27a.PhoneStateListenerProxy;

public class DualSimStateHolder {
    public PhoneStateListenerProxy sim0Listener;
    public PhoneStateListenerProxy sim1Listener;
    final DoubleTelephonyManager telephonyManager;
    public int simIndex;

    public DualSimStateHolder(DoubleTelephonyManager curDoubleTelephonyManager, PhoneStateCallback shareCreate, int signalStrength0) {
        this.telephonyManager = curDoubleTelephonyManager;
        this.sim0Listener = new PhoneStateListenerProxy(this.telephonyManager, shareCreate, 0);
        this.sim1Listener = new PhoneStateListenerProxy(this.telephonyManager, shareCreate, 1);
        // The third constructor argument is stored as given; nothing ties it to the two slot
        // numbers used above.
        this.simIndex = signalStrength0;
    }
}
