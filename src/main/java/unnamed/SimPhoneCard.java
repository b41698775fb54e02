/*
 * Wraps one SIM slot of a dual-SIM device by binding a slot id to that slot's ITelephony service,
 * SmsManager and TelephonyManager. ensureServices fills in any service still missing, and most
 * accessors call it first, so they work in any call order. Slot-specific hidden methods are
 * reached by reflection, and the code falls back to the standard single-slot call when lookup or
 * invocation throws. On one specific device model, a card flag set through setCardFlag replaces
 * the SIM state check.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_sp.DoubleTelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SimPhoneCard extends PhoneCardInterface {
    /**
     * Slot 1 selects the second-slot services, and every other value selects the default ones.
     */
    private final int slotId;
    private Context context;
    private ITelephony telephony;
    private TelephonyManager telephonyManager;
    protected SmsManager smsManager;

    /**
     * isCardEnabled treats 0 as enabled and any other value as disabled.
     */
    private int cardFlag = 0;

    public static void setCardFlag(SimPhoneCard card, int flag) {
        card.cardFlag = flag;
    }

    public SimPhoneCard(int slotId, DoubleTelephonyManager doubleTelephonyManager) {
        this.slotId = slotId;
        context = doubleTelephonyManager.a;
        ensureServices();
        // Only on that one device model is a service-state listener registered at construction.
        // The same model check switches isAvailable to the card flag.
        if (DeviceModel.matches("NETPAL A8G3")) {
            registerListener();
        }
    }

    public void registerListener() {
        PhoneStateListener psl = new CardStateListener(this);
        // Listens for service state changes only, through the TelephonyManager chosen for this
        // slot.
        telephonyManager.listen(psl, PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    private void ensureServices() {
        if (telephony == null) {
            // Slot 1 uses the phone1 service, and every other slot id, including 0, uses phone.
            if (slotId == 1) {
                telephony = ITelephony.Stub.asInterface(ServiceManager.getService("phone1"));
            } else {
                telephony = ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
            }
        }
        if (smsManager == null) {
            try {
                // The int-taking getDefault is looked up by reflection. Any failure falls back to
                // the slot-less getDefault(), so both slots may then share one manager.
                Method method = SmsManager.class.getDeclaredMethod("getDefault", new Class[]{int.class});
                method.setAccessible(true);
                smsManager = (SmsManager) method.invoke(SmsManager.class, new Object[]{Integer.valueOf(this.slotId)});
            } catch (Exception e) {
                smsManager = SmsManager.getDefault();
            }
        }
        if (telephonyManager == null) {
            // Tries the per-slot service name, phone1 or phone0, and falls back to the standard
            // phone service when the platform returns none.
            if (slotId == 1) {
                telephonyManager = (TelephonyManager) context.getSystemService("phone1");
            } else {
                telephonyManager = (TelephonyManager) context.getSystemService("phone0");
            }
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService("phone");
            }
        }
    }

    public int getPhoneType() {
        ensureServices();
        return telephonyManager.getPhoneType();
    }

    @Override
    public boolean isAvailable() {
        ensureServices();
        // On that model, availability follows the card flag. Elsewhere, the card counts as
        // available only when getSimState returns 5.
        if (DeviceModel.matches("NETPAL A8G3")) {
            return isCardEnabled();
        }
        return telephonyManager.getSimState() == 5;
    }

    public boolean isCardEnabled() {
        return this.cardFlag == 0;
    }

    @Override
    public void listen(PhoneStateListener listener, int events) {
        try {
            // internalListen is tried first through reflection. Any failure, including the method
            // being absent, falls back to the public listen on this slot's manager.
            Method method = TelephonyManager.class.getDeclaredMethod("internalListen", new Class[]{PhoneStateListener.class, int.class});
            method.setAccessible(true);
            method.invoke(telephonyManager, new Object[]{listener, Integer.valueOf(events)});
        } catch (Exception e) {
            telephonyManager.listen(listener, events);
        }
    }

    public ITelephony getTelephonyService() {
        ensureServices();
        return telephony;
    }

    public String getIMEI() {
        ensureServices();
        return telephonyManager.getDeviceId();
    }

    public String getIMSI() {
        ensureServices();
        return telephonyManager.getSubscriberId();
    }

    /**
     * Works like hangUpCall but drops the result, and a RemoteException is only printed.
     */
    public void endCall() {
        ensureServices();
        try {
            telephony.endCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean hangUpCall() {
        ensureServices();
        try {
            // Returns the service's own result, and a RemoteException gives false.
            return telephony.endCall();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isRinging() {
        ensureServices();
        try {
            return telephony.isRinging();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the dialer with the number filled in instead of placing the call. The context argument
     * is used rather than the field, and a failure to start is printed and ignored.
     */
    public void dailPhone(Context context, String phoneNum) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNum));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean phoneCall(Context context, String phoneNum) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        // The call intent carries this slot in the phone_id extra and SIM_SELECTED set to true.
        // The method returns false instead of throwing when the activity cannot start.
        intent.putExtra("phone_id", this.slotId);
        intent.setData(Uri.parse("tel:" + phoneNum));
        intent.setFlags(268435456);
        intent.putExtra("com.android.phone.extra.SIM_SELECTED", true);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void silenceRinger() {
        ensureServices();
        try {
            telephony.silenceRinger();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void answerRingingCall() {
        ensureServices();
        try {
            telephony.answerRingingCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        ensureServices();
        try {
            // A six-argument sendTextMessage that takes the slot id is looked up on the manager's
            // runtime class. Any failure falls back to the standard five-argument send, and only
            // an exception from that send returns false. True means the send was handed over
            // without an exception.
            Method method = smsManager.getClass().getDeclaredMethod("sendTextMessage", new Class[]{String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class});
            method.invoke(smsManager, new Object[]{destinationAddress, scAddress, text, sentIntent, deliveryIntent, Integer.valueOf(slotId)});
            return true;
        } catch (Exception e1) {
            try {
                smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    public boolean sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
                                            ArrayList<PendingIntent> deliveryIntents) {
        ensureServices();
        try {
            // Uses the same two-step fallback as sendTextMessage, with the multipart lists passed
            // through unchanged.
            Method method = smsManager.getClass().getDeclaredMethod("sendMultipartTextMessage", new Class[]{String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, int.class});
            method.invoke(smsManager, new Object[]{destinationAddress, scAddress, parts, sentIntents, deliveryIntents, Integer.valueOf(slotId)});
            return true;
        } catch (Exception e) {
            try {
                smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    public SmsMessageBase[] getSmsMessage(Object[] smsObj) {
        SmsMessageBase[] smsMessage;
        int i;
        // Phone type 2 decodes each PDU with the cdma SmsMessage class, and any other type uses
        // the gsm class. Each element of smsObj must be a byte array, and an empty input gives an
        // empty array.
        if (getPhoneType() == 2) {
            SmsMessage[] smsMessages = new SmsMessage[smsObj.length];
            for (i = 0; i < smsObj.length; i++) {
                smsMessages[i] = SmsMessage.createFromPdu((byte[]) smsObj[i]);
            }
            smsMessage = smsMessages;
        } else {
            com.android.internal.telephony.gsm.SmsMessage[] smsMessages2 = new com.android.internal.telephony.gsm.SmsMessage[smsObj.length];
            for (i = 0; i < smsObj.length; i++) {
                smsMessages2[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[]) smsObj[i]);
            }
            smsMessage = smsMessages2;
        }
        return smsMessage;
    }

    public boolean hasIccCard() {
        ensureServices();
        int flag = getCardState();
        // Card states 0 and 1 count as no card, and every other value counts as a card being
        // present.
        if (flag == 1 || flag == 0) {
            return false;
        }
        return true;
    }

    public int getCardState() {
        ensureServices();
        // The raw state from this slot's manager is returned, so it can differ from the slot
        // chosen for the ITelephony service when the per-slot service names are missing.
        return telephonyManager.getSimState();
    }

    public String getCardOperator() {
        ensureServices();
        return telephonyManager.getSimOperator();
    }

    public int getCallState() {
        ensureServices();
        return telephonyManager.getCallState();
    }

    public int getNetworkType() {
        ensureServices();
        return telephonyManager.getNetworkType();
    }

    public int getDataState() {
        ensureServices();
        return telephonyManager.getDataState();
    }
}
