/*
 * Pairs a SIM card entry with its slot index and keeps the telephony manager it came from.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephonydefault.DoubleTelephonyManager;

public class SimSlotInfo {
    final DoubleTelephonyManager telephonyManager;
    public SimCardEntry simInfo;
    public int slotIndex;

    public SimSlotInfo(DoubleTelephonyManager telephonyManager, SimCardInfo simInfo, int slotIndex) {
        this.telephonyManager = telephonyManager;
        // The given SimCardInfo is wrapped in a new SimCardEntry with a second argument of 0.
        this.simInfo = new SimCardEntry(simInfo, 0);
        this.slotIndex = slotIndex;
    }
}
