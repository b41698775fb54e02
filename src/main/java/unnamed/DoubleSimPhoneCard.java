/*
 * Wraps one SIM slot in the phone-card interface by forwarding each call to the platform
 * TelephonyManager, the default SmsManager and the ITelephony binder looked up from the "phone"
 * system service. The constructor resolves all three handles, taking the Context from the supplied
 * DoubleTelephonyManager. Call-control methods look up the binder again if it is still null, and
 * isAvailable does the same for the TelephonyManager. SMS sends turn any exception into a false
 * result, and incoming PDUs are decoded with the CDMA or GSM parser chosen by phone type.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_samsung.DoubleTelephonyManager;

import java.util.ArrayList;

public class DoubleSimPhoneCard extends PhoneCardInterface {
	
	/**
	 * Binder for the "phone" service; checkService can return null when the service is not
	 * registered, so each call-control method resolves it again before use.
	 */
	protected ITelephony telephony;
	protected SmsManager smsManager;
	protected TelephonyManager telephonyManager;
	
	protected int simSlot;
	
	DoubleTelephonyManager doubleTelephony;
	
	@Override
	public int getPhoneType() {
		return telephonyManager.getPhoneType();
	}
	
	public DoubleSimPhoneCard(int simSlot, DoubleTelephonyManager doubleTelephony) {
		this.simSlot = simSlot;
		this.doubleTelephony = doubleTelephony;
		this.telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		smsManager = SmsManager.getDefault();
		
		// Reads the public context field of the DoubleTelephonyManager, so that object must
		// already hold a Context when this constructor runs.
		telephonyManager = (TelephonyManager) doubleTelephony.context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * True only for SIM_STATE_READY, so a locked, absent or not-ready card gives false.
	 * hasIccCard, by contrast, counts a locked card as present.
	 */
	public boolean isAvailable() {
		
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) doubleTelephony.context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		
		int simState = telephonyManager.getSimState();
		return (simState == TelephonyManager.SIM_STATE_READY);
	}
	
	@Override
	public void listen(PhoneStateListener listener, int events) {
		telephonyManager.listen(listener, events);
	}

	@Override
	public ITelephony getTelephonyService() {
		// Unlike the other call-control methods, this looks the binder up on every call and does
		// not read or update the cached field.
		return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
	}
	

	public String getIMEI() {
		return telephonyManager.getDeviceId();
	}
	
	@Override
	public String getIMSI() {
		return telephonyManager.getSubscriberId();
	}
	
	@Override
	public void endCall() {
		 if (telephony == null) {
			 	telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		 }
		 // The boolean from endCall is dropped here; hangUpCall returns it.
		 telephony.endCall();
	}
	
	@Override
	public boolean hangUpCall() {
		if (telephony == null) {
			telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		}
		return telephony.endCall();
	}
	
	@Override
	public boolean isRinging() {
		if (telephony == null) {
			telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		}
		return telephony.isRinging();
	}
	
	@Override
	public void dailPhone(Context context, String number) {
		// ACTION_DIAL only opens the dialer with the number filled in and places no call; an
		// exception from startActivity is printed and swallowed.
		Uri uri = Uri.parse("tel:" + number);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		try {
			context.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean phoneCall(Context context, String number) {
		boolean result = true;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + number));
		// NEW_TASK lets the call be started from a non-Activity context. The result is false only
		// when startActivity throws, for example when no activity handles the intent or the call
		// permission is missing.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("simnum", 1);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public void silenceRinger() {
		 if (telephony == null) {
			 	telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		 }
		 telephony.silenceRinger();
	}

	@Override
	public void answerRingingCall() {
		 if (telephony == null) {
			 	telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		 }
		 telephony.answerRingingCall();
	}

	@Override
	public boolean sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		boolean result = false;
		try {
			smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			// True means SmsManager accepted the request; sending and delivery results arrive
			// through the PendingIntents.
			result = true;
		} catch (Exception e) {}
		return result;
	}

	@Override
	public boolean sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntent) {
		boolean result = false;
		try {
			// Any exception from SmsManager gives false, in the same way as single-part sending.
			smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntent);
			result = true;
		} catch (Exception e) {}
		return result;
	}
	
	@Override
	public SmsMessageBase[] getSmsMessage( Object[] pdus) {
		
		
		// CDMA phones use the CDMA parser and every other phone type uses GSM. Each element of
		// pdus must be a byte[], and an empty array gives an empty result. The array is created
		// with the concrete subclass type, so the cast on return succeeds.
		if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			SmsMessageBase[] messages = new com.android.internal.telephony.cdma.SmsMessage[pdus.length];
	        for (int i = 0; i < pdus.length; i++) {
	            byte[] pdu = (byte[]) pdus[i];
	            messages[i] = com.android.internal.telephony.cdma.SmsMessage.createFromPdu(pdu);
	        }
	        return (com.android.internal.telephony.cdma.SmsMessage[]) messages;
		} else {
	        SmsMessageBase[] messages = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
	        for (int i = 0; i < pdus.length; i++) {
	            byte[] pdu = (byte[]) pdus[i];
	            messages[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu(pdu);
	        }
	        return (com.android.internal.telephony.gsm.SmsMessage[]) messages;
		}
	}

	@Override
	public boolean hasIccCard() {
		int simState = getCardState();
		// Every state except ABSENT and UNKNOWN counts as present, so PIN_REQUIRED, PUK_REQUIRED,
		// NETWORK_LOCKED and READY all return true.
		return !(simState == TelephonyManager.SIM_STATE_ABSENT 
				|| simState == TelephonyManager.SIM_STATE_UNKNOWN);
	}

	@Override
	public int getCardState() {
		int simState = telephonyManager.getSimState();
		return simState;
	}


	@Override
	public String getCardOperator() {
		return telephonyManager.getSimOperator();
	}

	@Override
	public int getCallState() {
		return telephonyManager.getCallState();
	}

	@Override
	public int getNetworkType() {
		return telephonyManager.getNetworkType();
	}

	@Override
	public int getDataState() {
		return telephonyManager.getDataState();
	}
	
	

}
