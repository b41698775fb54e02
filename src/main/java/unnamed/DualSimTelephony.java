/*
 * Second-SIM implementation of DoubleSimPhoneCard. Card state, identity, listeners and call
 * control go to the system services registered under the name phone2. The constructor fetches a
 * TelephonyManager, the default SmsManager and an ITelephony binder. Most methods fetch the
 * TelephonyManager or binder again when the cached field is null before using it. SMS sending goes
 * through SmsManager overloads found by reflection, and received PDUs are parsed with the CDMA or
 * GSM parser chosen by getPhoneType.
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
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephony_samsung.DoubleTelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DualSimTelephony extends DoubleSimPhoneCard {
	/**
	 * Cached phone2 TelephonyManager; it may be null after a failed lookup, in which case several
	 * methods try the lookup again.
	 */
	private TelephonyManager telephonyManager2;
	private SmsManager smsManager2;
	/**
	 * Cached phone2 ITelephony binder, looked up again by the call-control methods whenever it is
	 * null.
	 */
	private ITelephony telephonyService;

	public DualSimTelephony(int id, DoubleTelephonyManager doubleTelephonyManager) {
		super(id, doubleTelephonyManager);
		// Looks up phone2 through doubleTelephonyManager.a; a null result is tolerated here and
		// retried later.
		telephonyManager2 = (TelephonyManager) doubleTelephonyManager.a.getSystemService("phone2");
		smsManager2 = SmsManager.getDefault();
		telephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
	}

	@Override
	public int getPhoneType() {
		// Reads the inherited telephonyManager, not telephonyManager2, and maps a reported 1 to 2
		// and anything else to 1; getSmsMessage compares this mapped value with PHONE_TYPE_CDMA.
		if (telephonyManager.getPhoneType() == 1) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public boolean isAvailable() {
		if (telephonyManager2 == null) {
			telephonyManager2 = (TelephonyManager) doubleTelephony.a.getSystemService("phone2");
		}
		// Available only when the card reports SIM state 5; any other state returns false.
		return telephonyManager2.getSimState() == 5;
	}

	@Override
	public void listen(PhoneStateListener phoneStateListener, int events) {
		if (telephonyManager2 == null) {
			telephonyManager2 = (TelephonyManager) doubleTelephony.a.getSystemService("phone2");
		}
		telephonyManager2.listen(phoneStateListener, events);
	}

	@Override
	public ITelephony getTelephonyService() {
		// Performs a fresh binder lookup on every call and neither reads nor updates the cached
		// telephonyService.
		return ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
	}

	@Override
	public String getIMEI() {
		if (telephonyManager2 == null) {
			telephonyManager2 = (TelephonyManager) doubleTelephony.a.getSystemService("phone2");
		}
		return telephonyManager2.getDeviceId();
	}

	@Override
	public String getIMSI() {
		if (telephonyManager2 == null) {
			telephonyManager2 = (TelephonyManager) doubleTelephony.a.getSystemService("phone2");
		}
		return telephonyManager2.getSubscriberId();
	}

	@Override
	public void endCall() {
		if (telephonyService == null) {
			telephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		}
		// Same binder call as hangUpCall, but the boolean outcome is discarded.
		telephonyService.endCall();
	}

	@Override
	public boolean hangUpCall() {
		if (telephonyService == null) {
			telephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		}
		return telephonyService.endCall();
	}

	@Override
	public boolean isRinging() {
		if (telephonyService == null) {
			telephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		}
		return telephonyService.isRinging();
	}

	@Override
	public boolean phoneCall(Context context, String phoneNumber) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:" + phoneNumber));
		// NEW_TASK lets a context that is not an Activity, such as a service, start the call
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The simnum extra with value 2 is the only difference from a plain tel: CALL intent.
		intent.putExtra("simnum", 2);
		boolean havePermission = true;
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to start the activity, such as a missing permission or no matching
			// activity, is reported as false instead of being thrown.
			havePermission = false;
		}
		return havePermission;
	}

	@Override
	public void silenceRinger() {
		if (telephonyService == null) {
			telephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		}
        telephonyService.silenceRinger();
	}

	@Override
	public void answerRingingCall() {
		// The service is looked up again here if the constructor or an earlier call found none.
		if (telephonyService == null) {
			telephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		}
		telephonyService.answerRingingCall();		
	}

	@Override
	public boolean sendTextMessage(String string, String string2, String string3, PendingIntent pendingIntent, PendingIntent pendingIntent2) {
		try {
			// Hidden SmsManager overload with extra parameters, invoked via reflection
			Method method = SmsManager.class.getMethod("sendTextMessage",
					String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, boolean.class, int.class, int.class, int.class);
			// The call goes to smsManager2, the default SmsManager; the trailing false, 255, 0 and
			// 2 are fixed values for the overload's extra parameters.
			method.invoke(smsManager2, string, string2, string3, pendingIntent, pendingIntent2, false, 255, 0, 2);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Callers get true only when the reflective call succeeded. A failure is printed and
		// reported as false.
		return true;
	}

	@Override
	public boolean sendMultipartTextMessage(String string, String string2,
			ArrayList<String> arrayList, ArrayList<PendingIntent> arrayList2,
			ArrayList<PendingIntent> arrayList3) {
		boolean flag = false;
		try {
			Method method = SmsManager.class.getMethod("sendMultipartTextMessage",
					String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class);
			method.invoke(smsManager2, string, string2, arrayList, arrayList2, arrayList3, false, 255, 0, 2);
			// Like sendTextMessage, this reports false when the overload is missing or throws.
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public SmsMessageBase[] getSmsMessage(Object[] object) {
		// Each element must be a byte[] PDU; the result has the same length, so an empty input
		// gives an empty array.
		SmsMessageBase smsMessageBase[] = null;
		// Example: if the inherited telephonyManager reports type 1, getPhoneType returns 2, which
		// equals PHONE_TYPE_CDMA, so the CDMA parser is used.
		if(getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA){
			smsMessageBase = new SmsMessage[object.length];
			for(int i=0;i<object.length;i++){
				smsMessageBase[i] = SmsMessage.createFromPdu((byte[])object[i]);
			}
		}else{
			smsMessageBase = new com.android.internal.telephony.gsm.SmsMessage[object.length];
			for(int i=0;i<object.length;i++){
				smsMessageBase[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[])object[i]);
			}
		}
		return smsMessageBase;
	}

	@Override
	public boolean hasIccCard() {
		int simState = getCardState();
		// True for any state other than 0 or 1; for example, state 5 gives true. Calling this also
		// fills telephonyManager2 through getCardState.
		return simState != 1 && simState != 0;
	}

	@Override
	public int getCardState() {
		// The getters after this one use telephonyManager2 without the lazy lookup, so it must
		// already be set.
		if (telephonyManager2 == null) {
			telephonyManager2 = (TelephonyManager) doubleTelephony.a.getSystemService("phone2");
		}
		return telephonyManager2.getSimState();
	}

	@Override
	public String getCardOperator() {
		return telephonyManager2.getSimOperator();
	}

	@Override
	public int getCallState() {
		return telephonyManager2.getCallState();
	}

	@Override
	public int getNetworkType() {
		return telephonyManager2.getNetworkType();
	}

	@Override
	public int getDataState() {
		return telephonyManager2.getDataState();
	}
}
