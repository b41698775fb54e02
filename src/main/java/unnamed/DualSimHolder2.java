/*
 * Groups a dual-SIM telephony manager with two SimStateListener instances built on the same
 * callback, one given 0 and the other 1, plus a slot index stored as passed.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephony_sumsang_note.DoubleTelephonyManager;

public class DualSimHolder2 {

    public SimStateListener primaryListener;

    public SimStateListener secondaryListener;

    public int slotIndex;

    final DoubleTelephonyManager telephonyManager;

    public DualSimHolder2(
            DoubleTelephonyManager telephonyManager,
            PhoneStateCallback provider, int slotIndex) {
        this.telephonyManager = telephonyManager;
        this.primaryListener = new SimStateListener(provider, 0);
        this.secondaryListener = new SimStateListener(provider, 1);
        this.slotIndex = slotIndex;
    }
}
