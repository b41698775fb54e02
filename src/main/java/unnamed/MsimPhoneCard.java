/*
 * Implements the per-slot phone card interface for multi-SIM devices by reaching hidden telephony
 * and SMS services through reflection. The constructor and initServices obtain an ITelephonyMSim
 * proxy, which falls back to the single-SIM ITelephony. They also obtain an ISmsMSim proxy, the
 * "phone_msim" system service (falling back to TelephonyManager) and the default SmsManager. Most
 * queries invoke a slot-indexed method on phoneMsim through ReflectionHelper. Call control tries a
 * chain of method names and turns a final failure into RemoteException. SMS sending uses one of
 * three call shapes recorded in sendTextVariant.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_qrd.DoubleTelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MsimPhoneCard extends PhoneCardInterface {	
	protected TelephonyManager telephonyManager;
	protected ITelephony telephony;
	protected SmsManager smsManager;
	/**
	 * ISmsMSim proxy obtained reflectively; stays null if the stub class or its asInterface call
	 * fails.
	 */
	protected Object smsMsim;
	/**
	 * Multi-SIM telephony proxy, replaced by the single-SIM ITelephony when it cannot be obtained.
	 */
	protected Object msimTelephony;
	/**
	 * Receiver of most reflective queries: the phone_msim system service, or the TelephonyManager
	 * when that service is null.
	 */
	protected Object phoneMsim;
	protected int slotId;
	DoubleTelephonyManager doubleTelephony;
	/**
	 * Parameter signature for hidden methods whose only argument is the int slot index.
	 */
	protected Class<?>[] oneArgTypes = new Class[]{int.class};
	/**
	 * phoneCall puts the slot index under each of these three extra names.
	 */
	protected String[] subsKeys = new String[] { "subscription", "Subscription", "simId" };
	/**
	 * -1 means not yet detected; it stays -1 if detection finds no sendText method, and the send
	 * methods then return false.
	 */
	protected int sendTextVariant = -1;
  
	public MsimPhoneCard(int slotId, DoubleTelephonyManager doubleTelephony) { 
		this.slotId = slotId;
		this.doubleTelephony = doubleTelephony;
		
		Object service;
		try {
			// API 16 and later look the multi-SIM stub up in the msim subpackage; earlier releases
			// use the base telephony package.
			Class<?> msimStubClass = (android.os.Build.VERSION.SDK_INT >= 16) ?
					Class.forName("com.android.internal.telephony.msim.ITelephonyMSim$Stub") :
					Class.forName("com.android.internal.telephony.ITelephonyMSim$Stub");

			// asInterface is static, hence the null receiver; a missing class or method is caught
			// and leaves msimTelephony null.
			service = msimStubClass.getMethod("asInterface", new Class[] { IBinder.class }).invoke(null, new Object[] { ServiceManager.checkService("phone_msim") });
			this.msimTelephony = service;
		} catch (Exception e) {
			e.printStackTrace();
		}

		smsManager = SmsManager.getDefault();
		this.phoneMsim = doubleTelephony.a.getSystemService("phone_msim");
		telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		telephonyManager = (TelephonyManager) doubleTelephony.a.getSystemService("phone");
        
		// ITelephony.Stub.asInterface returns null when the phone service is absent, so
		// msimTelephony can still be null after this.
		if (this.msimTelephony == null) {
			this.msimTelephony = telephony;
        }

		try {
			Class<?> msimStubClass = (Build.VERSION.SDK_INT >= 16) ?
					Class.forName("com.android.internal.telephony.msim.ISmsMSim$Stub") :
					Class.forName("com.android.internal.telephony.ISmsMSim$Stub");

			service = msimStubClass.getMethod("asInterface", new Class[] { IBinder.class }).invoke(null, new Object[] { ServiceManager.checkService("isms_msim") });
			this.smsMsim = service;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Detection can throw, for example when phoneMsim exists but smsMsim is null on API
			// 16+; the variant then stays -1 and is retried on each send.
			detectSendTextVariant();
		} catch (Exception e) {
			sendTextVariant = -1;
		}
        
		// This fallback runs after detection, so a device with no phone_msim service is detected
		// as variant 1 (SmsManager).
		if (this.phoneMsim == null) {
			this.phoneMsim = this.telephonyManager;
		}
	}

	// 0: ISmsMSim.sendText with 6 parameters, 2: with 7 parameters, 1: SmsManager fallback
	private void detectSendTextVariant() {
		// Runs only while undetected, so the first result is kept for the object's lifetime.
		if (sendTextVariant == -1) {
			if (phoneMsim == null) {
				sendTextVariant = 1;
			} else {
				if (Build.VERSION.SDK_INT >= 16) {
					// Only the first declared method named sendText decides, and declared-method
					// order is unspecified; a 7-parameter overload found first yields 2 even if a
					// 6-parameter one exists.
					Method[] methods = smsMsim.getClass().getDeclaredMethods();
					int methodCount = methods.length;
					for (int index = 0; index < methodCount; index++) {
						if ("sendText".equals(methods[index].getName())) {
							int paramCount = methods[index].getParameterTypes().length;
							if (paramCount == 6) {
								sendTextVariant = 0;
								return;
							}
							if (paramCount == 7) {
								sendTextVariant = 2;
								return;
							}
							// Any other parameter count falls back to SmsManager.
							sendTextVariant = 1;
							return;
						}
					}
				} else {
					// Before API 16 the 6-parameter form is assumed without checking.
					sendTextVariant = 0;
				}
			}
		}
	}

	@Override
	public int getPhoneType() {
		initServices();
        
		int phoneType = 0;
		try {
			// Prefers the hidden getPhoneTypeFromProperty(slot); if any step in this block throws,
			// getPhoneType(slot) is used instead.
			Method getPhoneTypeFromPropertyMethod = phoneMsim.getClass().getDeclaredMethod("getPhoneTypeFromProperty", oneArgTypes);
			getPhoneTypeFromPropertyMethod.setAccessible(true);
			phoneType = ((Integer) getPhoneTypeFromPropertyMethod.invoke(phoneMsim, slotId)).intValue();
			// Operator "46003" forces the CDMA type regardless of what the property reported.
			if ("46003".equals(getCardOperator())) {
				phoneType = TelephonyManager.PHONE_TYPE_CDMA;
			}
		} catch (Exception e) {
			phoneType = ((Integer) ReflectionHelper.invokeMethod(phoneMsim, "getPhoneType", 0, oneArgTypes, Integer.valueOf(slotId))).intValue();
		}
        
		return phoneType;
	}
    
	@Override
	public boolean isAvailable() {
		initServices();
        
		int simState = ((Integer) ReflectionHelper.invokeMethod(phoneMsim, "getSimState", Integer.valueOf(0), oneArgTypes, Integer.valueOf(slotId))).intValue();
		// Only SIM_STATE_READY counts as available; any other state returns false.
		return simState == TelephonyManager.SIM_STATE_READY;
	}
    
	@Override
	public void listen(PhoneStateListener listener, int events) {
		initServices();
        
		// When phoneMsim is still null, a PhoneListenRunnable carrying the same listener and
		// events is posted to the main looper to run after 10 s.
		if (phoneMsim != null) {
			ReflectionHelper.invokeMethod(phoneMsim, "listen", null, new Class[] { PhoneStateListener.class, Integer.TYPE }, listener, Integer.valueOf(events));
		} else {
			new Handler(doubleTelephony.a.getMainLooper()).postDelayed(new PhoneListenRunnable(this, listener, events), 10000L);
		}
	}
    
	@Override
	public ITelephony getTelephonyService() {
		// Looks the phone service up on every call instead of returning the telephony field.
		return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
	}
    
	@Override
	public String getIMEI() {
		initServices();
        
		// Reflective call of getDeviceId(slot) on phoneMsim.
		return (String) ReflectionHelper.invokeMethod(phoneMsim, "getDeviceId", "", oneArgTypes, Integer.valueOf(slotId));
	}

	@Override
	public String getIMSI() {
		initServices();
        
		return (String) ReflectionHelper.invokeMethod(phoneMsim, "getSubscriberId", "", oneArgTypes, Integer.valueOf(slotId));
	}
    
	@Override
	public void endCall() throws RemoteException {
		initServices();
        
		try {
			// Tries three routes in order: hangupCall() on the single-SIM ITelephony, then
			// endCall(slot) and endCallOnSubscription(slot) on msimTelephony; RemoteException is
			// thrown only when all three fail.
			Method method = this.telephony.getClass().getDeclaredMethod("hangupCall", null);
			method.invoke(this.telephony, null);
		} catch (Exception hangupError) {
			try {
				Method method = this.msimTelephony.getClass().getDeclaredMethod("endCall", this.oneArgTypes);
                
				method.setAccessible(true);
				method.invoke(this.msimTelephony, this.slotId);
			} catch (Exception endCallError) {
				try {
					Method method = this.msimTelephony.getClass().getDeclaredMethod("endCallOnSubscription", this.oneArgTypes);
                    
					method.setAccessible(true);
					method.invoke(this.msimTelephony, this.slotId);
				} catch (Exception subscriptionError) {
					throw new RemoteException();
				}
			}
		}
	}
    
	@Override
	public boolean hangUpCall() throws RemoteException {
		initServices();
        
		// Same three-step chain as endCall, but returns the invoked method's result; a null
		// result, as from a void method, counts as false.
		boolean hungUp;
		try {
			Method method = this.telephony.getClass().getDeclaredMethod("hangupCall", null);
			Object result = method.invoke(this.telephony, null);
			hungUp = result != null ? ((Boolean)result).booleanValue() : false;
		} catch (Exception hangupError) {
			try {
				Method method = this.msimTelephony.getClass().getDeclaredMethod("endCall", this.oneArgTypes);
                
				method.setAccessible(true);
				Object result = method.invoke(this.msimTelephony, this.slotId);
				hungUp = result != null ? ((Boolean)result).booleanValue() : false;
			} catch (Exception endCallError) {
				try {
					Method method = this.msimTelephony.getClass().getDeclaredMethod("endCallOnSubscription", this.oneArgTypes);
                    
					method.setAccessible(true);
					Object result = method.invoke(this.msimTelephony, this.slotId);
					hungUp = result != null ? ((Boolean)result).booleanValue() : false;
				} catch (Exception subscriptionError) {
					throw new RemoteException();
				}
			}
		}
        
		return hungUp;
	}
    
	@Override
	public boolean isRinging() throws RemoteException {
		boolean ringing;
		try {
			// initServices is not called first; any failure, including a null msimTelephony,
			// becomes RemoteException.
			Method method = msimTelephony.getClass().getDeclaredMethod("isRinging");
            
			method.setAccessible(true);
			Object result = method.invoke(msimTelephony);
			ringing = result != null ? ((Boolean) result).booleanValue() : false;
		} catch (Exception e) {
			throw new RemoteException();
		}
        
		return ringing;
	}

	@Override
	public void dailPhone(Context context, String number) {
		initServices();

		try {
			// Dials through the single-SIM ITelephony, so slotId plays no part; errors are only
			// printed.
			telephony.dial(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean phoneCall(Context context, String number) {
		boolean called = false;

		// One device model, checked through DeviceModelChecker, skips the intent and calls
		// callOnSubscription(number, slot) reflectively.
		if (DeviceModelChecker.isModel("K-Touch E619") == false) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.CALL");

			for (int i = 0; i < subsKeys.length; i++) {
				intent.putExtra(this.subsKeys[i], this.slotId);
			}

			intent.setData(Uri.parse("tel:" + number));
			intent.addFlags(268435456);
			try {
				// If startActivity throws, for example when no activity handles the intent, called
				// stays false.
				context.startActivity(intent);
				called = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Method method = msimTelephony.getClass().getDeclaredMethod("callOnSubscription", String.class, int.class);
				method.setAccessible(true);
				method.invoke(msimTelephony, number, slotId);
				called = true;
			} catch (Exception e) {
				called = false;
			}
		}
		return called;
	}
	@Override
	public void silenceRinger() throws RemoteException {
		initServices();

		try {
			// Any reflective failure, including a null msimTelephony, becomes RemoteException.
			Method method = msimTelephony.getClass().getDeclaredMethod("silenceRinger", null);
			method.setAccessible(true);
			method.invoke(msimTelephony, null);
		} catch (Exception e) {
			throw new RemoteException();
		}
	}
    
	@Override
	public void answerRingingCall() throws RemoteException {
		initServices();
        
		try {
			// Simulates a headset-hook press and release as two ordered MEDIA_BUTTON broadcasts
			// limited to receivers holding CALL_PRIVILEGED.
			Intent downIntent = new Intent("android.intent.action.MEDIA_BUTTON");
			downIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_HEADSETHOOK));
			doubleTelephony.a.sendOrderedBroadcast(downIntent, "android.permission.CALL_PRIVILEGED");
            
			Intent upIntent = new Intent("android.intent.action.MEDIA_BUTTON");
			upIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_HEADSETHOOK));
			doubleTelephony.a.sendOrderedBroadcast(upIntent, "android.permission.CALL_PRIVILEGED");
		} catch (Exception e) {
			try {
				// Reached only if sending the broadcasts throws; failure here ends in
				// RemoteException.
				Method method = msimTelephony.getClass().getDeclaredMethod("answerRingingCall", oneArgTypes);
                
				method.setAccessible(true);
				method.invoke(msimTelephony, slotId);
			} catch (Exception answerError) {
				throw new RemoteException();
			}
		}
	}
    
	@Override
	public boolean sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		initServices();
        
		try {
			// Retried here because the constructor may have left the variant at -1.
			detectSendTextVariant();
		} catch (Exception e) {
			this.sendTextVariant = -1;

			return false;
		}

		Class[] paramTypes;
		// Variants 0 and 1 use six parameter types and variant 2 adds a seventh int, for example
		// sendText(String, String, String, PendingIntent, PendingIntent, int, int).
		if ((this.sendTextVariant == 1) || (this.sendTextVariant == 0)) {
			paramTypes = new Class[6];
		} else {
			paramTypes = new Class[7];
		}

		paramTypes[0] = String.class;
		paramTypes[1] = String.class;
		paramTypes[2] = String.class;
		paramTypes[3] = PendingIntent.class;
		paramTypes[4] = PendingIntent.class;
		paramTypes[5] = Integer.TYPE;
		if (this.sendTextVariant == 2) {
			paramTypes[6] = Integer.TYPE;
		}
        
		try {
			if (this.sendTextVariant == 1) {
				// getDeclaredMethod only sees methods declared on SmsManager's runtime class, so a
				// missing slot overload ends in NoSuchMethodException and false.
				Method method = this.smsManager.getClass().getDeclaredMethod("sendTextMessage", paramTypes);
				method.invoke(this.smsManager, new Object[] { destinationAddress, scAddress, text, sentIntent, deliveryIntent, Integer.valueOf(this.slotId) });
				return true;
			}
            
			if (this.sendTextVariant == 0) {
				Method method = this.smsMsim.getClass().getDeclaredMethod("sendText", paramTypes);
				method.invoke(this.smsMsim, new Object[] { destinationAddress, scAddress, text, sentIntent, deliveryIntent, Integer.valueOf(this.slotId) });
				return true;
			}
            
			if (this.sendTextVariant == 2) {
				Method method = this.smsMsim.getClass().getDeclaredMethod("sendText", paramTypes);
				// Variant 2 passes the slot index for both trailing int parameters.
				method.invoke(this.smsMsim, new Object[] { destinationAddress, scAddress, text, sentIntent, deliveryIntent, Integer.valueOf(this.slotId), Integer.valueOf(this.slotId) });
				return true;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return false;
	}
  
	@Override
	public boolean sendMultipartTextMessage(String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		initServices();
        
		try {
			detectSendTextVariant();
		} catch (Exception e) {
			this.sendTextVariant = -1;

			return false;
		}

		// Variant 1 looks up sendMultipartTextMessage on SmsManager with ArrayList parameters;
		// variants 0 and 2 switch the three list types to List for ISmsMSim.sendMultipartText.
		Class[] paramTypes = new Class[6];
		paramTypes[0] = String.class;
		paramTypes[1] = String.class;
		paramTypes[2] = ArrayList.class;
		paramTypes[3] = ArrayList.class;
		paramTypes[4] = ArrayList.class;
		paramTypes[5] = Integer.TYPE;
        
		if ((this.sendTextVariant == 2) || (this.sendTextVariant == 0)) {
			paramTypes[2] = List.class;
			paramTypes[3] = List.class;
			paramTypes[4] = List.class;
		}
        
		try {
			if (this.sendTextVariant == 1) {
				Method method = this.smsManager.getClass().getDeclaredMethod("sendMultipartTextMessage", paramTypes);
				method.invoke(this.smsManager, new Object[] { destinationAddress, scAddress, parts, sentIntents, deliveryIntents, Integer.valueOf(this.slotId) });
				return true;
			}
            
			if ((this.sendTextVariant == 0) || (this.sendTextVariant == 2)) {
				Method method = this.smsMsim.getClass().getDeclaredMethod("sendMultipartText", paramTypes);
				// Unlike single texts, variant 2 passes only one slot argument here.
				method.invoke(this.smsMsim, new Object[] { destinationAddress, scAddress, parts, sentIntents, deliveryIntents, Integer.valueOf(this.slotId) });
				return true;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
        
		return false;
	}

	@Override
	public SmsMessageBase[] getSmsMessage(Object[] pdus) {
		// Phone type 2 selects the CDMA parser and any other type the GSM parser; each pdus
		// element must be a byte[], and an empty array yields an empty result.
		if (getPhoneType() == 2) {
			SmsMessage[] messages = new SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
			}
			return messages;
		} else {
			com.android.internal.telephony.gsm.SmsMessage[] messages = 
				new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				messages[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[])pdus[i]);
			}
			return messages;
		}
	}

	@Override
	public boolean hasIccCard() {
		initServices();

		int simState = getCardState();
		// Only unknown and absent mean no card, so a SIM that is, for example, PIN-locked still
		// returns true.
		return (simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT);
	}

	@Override
	public int getCardState() {
		initServices();
        
		return (Integer) ReflectionHelper.invokeMethod(phoneMsim, "getSimState", Integer.valueOf(0), oneArgTypes, Integer.valueOf(slotId));
	}

	@Override
	public String getCardOperator() {
		initServices();
        
		return (String) ReflectionHelper.invokeMethod(phoneMsim, "getSimOperator", "", oneArgTypes, Integer.valueOf(slotId));
	}

	@Override
	public int getCallState() {
		initServices();
        
		return (Integer) ReflectionHelper.invokeMethod(phoneMsim, "getCallState", Integer.valueOf(0), oneArgTypes, Integer.valueOf(slotId));
	}

	@Override
	public int getNetworkType() {
		initServices();
        
		return (Integer) ReflectionHelper.invokeMethod(phoneMsim, "getNetworkType", Integer.valueOf(0), oneArgTypes, Integer.valueOf(slotId));
	}

	@Override
	public int getDataState() {
		initServices();
        
		// No slot argument is passed, so the result does not depend on slotId.
		return (Integer) ReflectionHelper.invokeMethod(phoneMsim, "getDataState", Integer.valueOf(0), null);
	}

	public boolean initServices()
	{
		// Re-acquires only the handles that are still null, in the constructor's order; phoneMsim
		// is instead fetched again on every call when doubleTelephony is set.
		if (this.msimTelephony == null) {
			try {
				Class<?> msimStubClass = (android.os.Build.VERSION.SDK_INT >= 16) ?
						Class.forName("com.android.internal.telephony.msim.ITelephonyMSim$Stub") :
						Class.forName("com.android.internal.telephony.ITelephonyMSim$Stub");

				this.msimTelephony = msimStubClass.getMethod("asInterface", new Class[] { IBinder.class }).invoke(null, new Object[] { ServiceManager.checkService("phone_msim") });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (telephony == null) {
			telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		}

		if (this.msimTelephony == null) {
			this.msimTelephony = telephony;
		}

		if (this.smsMsim == null) {
			try {
				Class<?> msimStubClass = (android.os.Build.VERSION.SDK_INT >= 16) ?
						Class.forName("com.android.internal.telephony.msim.ISmsMSim$Stub") :
						Class.forName("com.android.internal.telephony.ISmsMSim$Stub");
				this.smsMsim = msimStubClass.getMethod("asInterface", new Class[] { IBinder.class }).invoke(null, new Object[] { ServiceManager.checkService("isms_msim") });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) doubleTelephony.a.getSystemService("phone");
		}

		if (doubleTelephony != null) {
			phoneMsim = doubleTelephony.a.getSystemService("phone_msim");
			if (phoneMsim == null) {
				phoneMsim = telephonyManager;
			}
		}

		// True whenever either the multi-SIM proxy or the single-SIM phone service was obtained.
		if (this.msimTelephony != null) { 
			return true;
		} else {
			return false;
		}
	}

}
