/*
 * Holds a telephony manager, a slot index and two SimCardInfo2 entries that are built from the
 * same PhoneStateCallback, with indexes 0 and 1.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephony_mtk.DoubleTelephonyManager;

public class DualSimInfo3 {
    public SimCardInfo2 firstSim;
    public SimCardInfo2 secondSim;
    public int slotIndex;
    final DoubleTelephonyManager telephonyManager;

    /**
     * 构造函数，构造双卡信息
     *
     * @param simCardProvider sim卡提供者
     */
    public DualSimInfo3(DoubleTelephonyManager manager, PhoneStateCallback simCardProvider, int slot) {
        this.telephonyManager = manager;
        this.firstSim = new SimCardInfo2(simCardProvider, 0);
        this.secondSim = new SimCardInfo2(simCardProvider, 1);
        this.slotIndex = slot;
    }
}
