/*
 * Pairs a dual-SIM telephony manager with a SamsungSlotStateListener for slot 0 and one for slot
 * 1, both reporting to the same callback, and keeps the caller's int SIM type alongside them.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephony_samsung_gt.DoubleTelephonyManager;

public class DualSimSlots {
    final DoubleTelephonyManager telephonyManager;
    public SamsungSlotStateListener sim0;
    public SamsungSlotStateListener sim1;
    public int simType;

    public DualSimSlots(DoubleTelephonyManager telephonyManager, PhoneStateCallback callback, int simType) {
        this.telephonyManager = telephonyManager;
        this.sim0 = new SamsungSlotStateListener(telephonyManager, callback, 0);
        this.sim1 = new SamsungSlotStateListener(telephonyManager, callback, 1);
        this.simType = simType;
    }
}
