/*
 * Relays call state, cell location and service state changes to a PhoneStateCallback, tagging each
 * with the subscription id fixed at construction so one callback can serve several subscriptions.
 * A SecondaryListenerAdapter built around this object is kept for callers that register with the
 * secondary listener type instead of the standard one.
 */
package com.qihoo360.mobilesafe.telephony_xt800;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.motorola.telephony.SecondaryPhoneStateListener;

import unnamed.PhoneStateCallback;
import unnamed.SecondaryListenerAdapter;

public class PhoneStateListenerProxy extends PhoneStateListener {
	private SecondaryPhoneStateListener secondaryListener;
	private PhoneStateCallback callback;
	private int subId;

	public PhoneStateListenerProxy(PhoneStateCallback callback, int subId) {
		this.callback = callback;
		this.subId = subId;
		// Built once here, so getSecondaryListener hands back the same object on every call,
		// letting a caller register and later unregister that one instance.
		secondaryListener = new SecondaryListenerAdapter(this);
	}

	public SecondaryPhoneStateListener getSecondaryListener() {
		return secondaryListener;
	}

	@Override
	public void onCallStateChanged(int state, String phoneNumber) {
		callback.onCallState(state, phoneNumber, subId);
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		callback.onCellLocation(location, subId);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		callback.onServiceState(serviceState, subId);
	}
}
