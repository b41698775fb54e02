/*
 * Holds a dual-SIM telephony manager, a slot number and two SimCard entries, built from the same
 * callback for slots 0 and 1.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephony_samsung.DoubleTelephonyManager;

public class DualSimInfo {
    final DoubleTelephonyManager telephonyManager;
    public int simSlot;
    public SimCard sim1;
    public SimCard sim2;

    public DualSimInfo(DoubleTelephonyManager doubletelephonymanager, PhoneStateCallback simcardprovider, int i) {
        telephonyManager = doubletelephonymanager;
        sim1 = new SimCard(simcardprovider, 0);
        sim2 = new SimCard(simcardprovider, 1);
        simSlot = i;
    }


}
