/*
 * Holds two SimCard objects for indexes 0 and 1, both built from the same PhoneStateCallback,
 * along with the given slot number and telephony manager.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephony_sp.DoubleTelephonyManager;

public class DualSimInfo2
{
    public SimCard sim1;

    public SimCard sim2;

    public int slot;
    
    final DoubleTelephonyManager telephonyManager;
    
    
    
    public DualSimInfo2(DoubleTelephonyManager telephonyManager, PhoneStateCallback provider, int slot)
	{
		this.telephonyManager = telephonyManager;
		sim1 = new SimCard(provider, 0);
		sim2 = new SimCard(provider, 1);
		this.slot = slot;
	}
}
