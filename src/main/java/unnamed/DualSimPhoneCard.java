/*
 * Implements the phone-card interface for one SIM slot on top of the standard TelephonyManager,
 * the hidden ITelephony binder and the default SmsManager. The constructor caches all three,
 * taking its Context from the DoubleTelephonyManager it is given. The call controls look the
 * binder up again whenever the cached one is null. Both SMS send methods turn any exception into a
 * false return.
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
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_xt882.DoubleTelephonyManager;

import java.util.ArrayList;

public class DualSimPhoneCard extends PhoneCardInterface {
    protected TelephonyManager telephonyManager;
    /**
     * Can be null if the telephony service was not registered at lookup time, which is why each
     * call control looks it up again before use.
     */
    protected ITelephony telephonyService;
    protected SmsManager smsManager;

    protected int slotId;
    
    DoubleTelephonyManager doubleTelephonyManager;

    public DualSimPhoneCard(int slotId, DoubleTelephonyManager doubleTelephonyManager) {
        super();
        this.slotId = slotId;
        this.doubleTelephonyManager = doubleTelephonyManager;
        
        // ServiceManager.checkService returns null rather than waiting when the service is not
        // registered.
        telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        smsManager = SmsManager.getDefault();
        // The context comes from the DoubleTelephonyManager, so that object must already hold one
        // when this card is built.
        Context mContext = doubleTelephonyManager.context;
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    @Override
    public int getPhoneType() {
        return telephonyManager.getPhoneType();
    }
    
    @Override
    public boolean isAvailable() {
        // Only this method fetches TelephonyManager again when the field is null; the other
        // getters use the field as the constructor set it.
        if (telephonyManager == null) {
            Context mContext = doubleTelephonyManager.context;
            telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        }
        // Any SIM state other than READY, such as PIN required or network locked, counts as
        // unavailable.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY ? true : false;
    }
    
    @Override
    public void listen(PhoneStateListener listener, int event) {
        telephonyManager.listen(listener, event);
    }
    
    @Override
    public ITelephony getTelephonyService() {
        // Does a fresh lookup on every call instead of returning the cached telephonyService
        // field.
        return ITelephony.Stub.asInterface(android.os.ServiceManager
                .checkService(Context.TELEPHONY_SERVICE));
    }
    
    @Override
    public String getIMEI() {
       return telephonyManager.getDeviceId();
    }
    
    @Override
    public String getIMSI() {
        return telephonyManager.getSubscriberId();
    }
    
    @Override
    public void endCall() {
        // Re-lookup on demand; if the service still cannot be found, the call below throws
        // NullPointerException.
        if (telephonyService == null) {
            telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        }
        telephonyService.endCall();
    }
    
    @Override
    public boolean hangUpCall() {
        if (telephonyService == null) {
            telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        }
        // Makes the same binder call as endCall but returns its boolean result.
        return telephonyService.endCall();
    }
    
    @Override
    public boolean isRinging() {
        if (telephonyService == null) {
            telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        }
        return telephonyService.isRinging();
    }
    
    @Override
    public void dailPhone(Context context, String call_phone_str) {
        // ACTION_DIAL only opens the dialer with the number filled in; if no activity can start,
        // the exception is printed and ignored.
        Uri phone_uri = Uri.parse("tel:" + call_phone_str);
        Intent it = new Intent(Intent.ACTION_DIAL, phone_uri);
        try {
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean phoneCall(Context context, String call_phone_str) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + call_phone_str));
        // NEW_TASK lets the call be started from a non-Activity context such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra tells the receiving dialer which kind of card this is; every non-CDMA phone
        // type is sent as GSM.
        if (this.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            intent.putExtra("phone", "CDMA");
        } else {
            intent.putExtra("phone", "GSM");
        }
        // Returns false instead of throwing when no activity can place the call or the CALL_PHONE
        // permission is missing.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void silenceRinger() {
        if (telephonyService == null) {
            telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        }
        telephonyService.silenceRinger();
    }

    /**
     * Uses the cached binder, with the same null re-lookup done by the other call controls.
     */
    @Override
    public void answerRingingCall() {
        if (telephonyService == null) {
            telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        }
        telephonyService.answerRingingCall();
    }
    
    @Override
    public boolean sendTextMessage(String destinationAddress,
            String scAddress, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent) {
        // Any exception from SmsManager, such as IllegalArgumentException for an empty destination
        // or text, becomes false; true only means the send was handed off, and results still
        // arrive through the intents.
        try {
            smsManager.sendTextMessage(destinationAddress, scAddress, text,
                    sentIntent, deliveryIntent);
            return true;
        } catch (Exception e) {
        }
        return false;
    
    }
    
    @Override
    public boolean sendMultipartTextMessage(String destinationAddress,
            String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents) {
        try {
            // The sent and delivery intent lists, if given, line up with parts by index.
            smsManager.sendMultipartTextMessage(destinationAddress, scAddress,
                    parts, sentIntents, deliveryIntents);
            return true;
        } catch (Exception e) {
        }
        return false;
    
    }

    @Override
    public SmsMessageBase[] getSmsMessage(Object[] pdus) {
        // The PDU format follows the phone type: on CDMA phones each PDU is parsed as a CDMA
        // message, on all others as GSM. Every element of pdus must be a byte array, or the cast
        // throws ClassCastException.
        if (this.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            SmsMessage[] msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            return msgs;
        } else {
            com.android.internal.telephony.gsm.SmsMessage[] msgs =
                    new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                msgs[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            return msgs;
        }
    }
    
    @Override
    public boolean hasIccCard() {
        int st = getCardState();
        // Only the absent and unknown states mean there is no card; any other state, even
        // PIN-locked or not ready, counts as a card being present.
        return ((st == TelephonyManager.SIM_STATE_ABSENT) || (st == TelephonyManager.SIM_STATE_UNKNOWN)) ? false
                : true;
    }
    
    @Override
    public int getCardState() {
        return telephonyManager.getSimState();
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
