/*
 * Bundles a dual-SIM telephony manager with two proxies that share one callback and differ only by
 * index 0 or 1. It also keeps a slot index that the caller chooses.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephony_xt800.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephony_xt800.PhoneStateListenerProxy;

/**
 * Same layout as DualSimHolder2, but it uses PhoneStateListenerProxy objects created from one
 * operator with indices 0 and 1.
 */
public class DualSimProxyHolder {

    public PhoneStateListenerProxy primaryListener;

    public PhoneStateListenerProxy secondaryListener;

    /**
     * Stored exactly as passed in, separate from the proxy indices 0 and 1.
     */
    public int slotIndex;

    final DoubleTelephonyManager telephonyManager;

    public DualSimProxyHolder(DoubleTelephonyManager telephonyManager,
                         PhoneStateCallback operator, int slotIndex) {
        this.telephonyManager = telephonyManager;
        this.primaryListener = new PhoneStateListenerProxy(operator, 0);
        this.secondaryListener = new PhoneStateListenerProxy(operator, 1);
        this.slotIndex = slotIndex;
    }
}
