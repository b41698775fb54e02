/*
 * Groups the state of a two-SIM phone: one SimCardInfo for each slot, 0 and 1, both built from the
 * same telephony manager and callback, plus the index of the SIM in use.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephony_samsung_gt.DoubleTelephonyManager;

public class DualSimHolder {
	public int activeSim;
	public SimCardInfo firstSim;
	public SimCardInfo secondSim;
	final DoubleTelephonyManager telephonyManager;

	public DualSimHolder(DoubleTelephonyManager manager, 
			PhoneStateCallback provider, int currentSim) {
		this.telephonyManager = manager;
		this.firstSim = new SimCardInfo(manager, provider, 0);
		this.secondSim = new SimCardInfo(manager, provider, 1);
		this.activeSim = currentSim;
	}
}
