/*
 * Stand-in for Motorola's dual-SIM framework class com.motorola.telephony.SecondaryPhoneStateListener:
 * the listener for the second SIM's phone state. Subclasses override the callbacks; on this host
 * no Motorola phone service exists to call them.
 */
package com.motorola.telephony;

import android.telephony.CellLocation;
import android.telephony.ServiceState;

public class SecondaryPhoneStateListener {
    public void onCallStateChanged(int state, String incomingNumber) {
    }

    public void onCellLocationChanged(CellLocation location) {
    }

    public void onServiceStateChanged(ServiceState serviceState) {
    }
}
