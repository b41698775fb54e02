/*
 * Stand-in for the 360 mobile-safe dual-SIM module (com.qihoo360.mobilesafe), written from its
 * callers: the msm7x27a back end's phone-state listener for one slot; it hands each callback on
 * to the shared PhoneStateCallback, tagged with the slot.
 */
package com.qihoo360.mobilesafe.telephony_qrd_msm7x27a;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import unnamed.PhoneStateCallback;

public class PhoneStateListenerProxy extends PhoneStateListener {
    private final PhoneStateCallback callback;
    private final int slot;

    public PhoneStateListenerProxy(DoubleTelephonyManager manager, PhoneStateCallback callback, int slot) {
        this.callback = callback;
        this.slot = slot;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        callback.onCallState(state, phoneNumber, slot);
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        callback.onCellLocation(location, slot);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        callback.onServiceState(serviceState, slot);
    }
}
