/*
 * Implements PhoneCardInterface for one SIM slot by forwarding to the platform TelephonyManager,
 * the default SmsManager and the internal ITelephony binder of the phone service. Call-control
 * methods first make sure the binder is fetched, and most of them retry once with a fresh binder
 * when the service process has died. When a direct hang-up is refused, endCall falls back to
 * TelephonyHelper, which calls end methods by reflection.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.adaption.Utils;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonydefault.DoubleTelephonyManager;

import java.util.ArrayList;

public class PhoneCardImpl2 extends PhoneCardInterface {
    /**
     * Supplies the context used for the TelephonyManager lookup and for the TelephonyHelper
     * fallback.
     */
    DoubleTelephonyManager dualManager;
    protected int slot;
    protected SmsManager smsManager;
    /**
     * Cached phone binder; it may be null until ensureService finds it, and it is replaced after a
     * DeadObjectException.
     */
    protected ITelephony telephony;
    protected TelephonyManager telephonyManager;

    public PhoneCardImpl2(int slot, DoubleTelephonyManager dualManager) {
        this.slot = slot;
        this.dualManager = dualManager;
        // Fetched eagerly; if no phone service is registered yet, this stays null and
        // ensureService tries again later.
        this.telephony = getTelephonyService();
        smsManager = SmsManager.getDefault();
        telephonyManager = (TelephonyManager) Utils.getSystemService(dualManager.context, Context.TELEPHONY_SERVICE);
    }

    @Override
    public int getPhoneType() {
        return telephonyManager.getPhoneType();
    }

    @Override
    public boolean isAvailable() {
        int state = telephonyManager.getSimState();
        // 5 and 0 are TelephonyManager's SIM_STATE_READY and SIM_STATE_UNKNOWN, so both a ready
        // card and an undetermined state count as available.
        return (state == 5) || (state == 0);
    }

    @Override
    public void listen(PhoneStateListener listener, int eventFlags) {
        telephonyManager.listen(listener, eventFlags);
    }

    @Override
    public ITelephony getTelephonyService() {
        // checkService looks the binder up by the name phone without waiting, and asInterface
        // wraps it as an ITelephony proxy, yielding null when no binder is found.
        return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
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
        ensureService();
        try {
            // If the binder reports that the call was not ended, TelephonyHelper tries the other
            // end methods it found. Any exception, not only a dead binder, refreshes the binder
            // and retries once, and a second failure is not caught here.
            if (!this.telephony.endCall()) {
                TelephonyHelper.getInstance(this.dualManager.context).invokeEndMethods();
            }
        } catch (Exception e) {
            this.telephony = getTelephonyService();
            this.telephony.endCall();
        }
    }

    @Override
    public boolean hangUpCall() {
        ensureService();

        boolean handled;

        // Returns the binder's own result with no fallback; only a DeadObjectException triggers a
        // single retry on a freshly fetched binder.
        try {
            handled = telephony.endCall();
        } catch (DeadObjectException ex) {
            telephony = getTelephonyService();
            handled = telephony.endCall();
        }

        return handled;
    }

    @Override
    public boolean isRinging() {
        ensureService();

        boolean ringing;

        try {
            // Same single retry on a dead binder as hangUpCall.
            ringing = telephony.isRinging();
        } catch (DeadObjectException ex) {
            telephony = getTelephonyService();
            ringing = telephony.isRinging();
        }

        return ringing;
    }

    @Override
    public void dailPhone(Context context, String number) {
        ensureService();

        // Errors from dial are printed and dropped, so the caller gets no signal of failure.
        try {
            telephony.dial(number);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean phoneCall(Context context, String number) {
        // Places the call through the CALL intent rather than the binder; FLAG_ACTIVITY_NEW_TASK
        // lets a non-activity context start it, and the method returns false only when
        // startActivity throws.
        Intent intent = new Intent();

        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        boolean handled = true;

        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            handled = false;
        }

        return handled;
    }

    @Override
    public void silenceRinger() {
        ensureService();
        try {
            telephony.silenceRinger();
        } catch (DeadObjectException ex) {
            telephony = getTelephonyService();
            telephony.silenceRinger();
        }
    }

    @Override
    public void answerRingingCall() {
        ensureService();
        try {
            telephony.answerRingingCall();
        } catch (DeadObjectException ex) {
            telephony = getTelephonyService();
            telephony.answerRingingCall();
        }
    }

    @Override
    public boolean sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        // true only means SmsManager accepted the request without throwing, not that the message
        // was sent or delivered.
        try {
            smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        try {
            smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public SmsMessageBase[] getSmsMessage(Object[] pdus) {
        // Decodes each raw PDU with the parser for the phone type: CDMA phones use the CDMA
        // SmsMessage and every other type uses the GSM one. Each element of pdus must be a byte
        // array, and the result keeps the input order and length.
        if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            SmsMessage[] messages = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                byte[] pdu = (byte[]) pdus[i];
                messages[i] = SmsMessage.createFromPdu(pdu);
            }
            return messages;
        } else {
            com.android.internal.telephony.gsm.SmsMessage[] messages = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                byte[] pdu = (byte[]) pdus[i];
                messages[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu(pdu);
            }
            return messages;
        }
    }

    @Override
    public boolean hasIccCard() {
        // Any state other than absent or unknown counts as a card present, so a locked or
        // not-ready card also counts.
        int sims = getCardState();
        return (sims != TelephonyManager.SIM_STATE_ABSENT) && (sims != TelephonyManager.SIM_STATE_UNKNOWN);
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
        ensureService();
        return telephony.getCallState();
    }

    @Override
    public int getNetworkType() {
        return telephonyManager.getNetworkType();
    }

    @Override
    public int getDataState() {
        return telephonyManager.getDataState();
    }

    /**
     * Fetches the binder again only while it is still null, and reports whether one is now held.
     */
    private boolean ensureService() {
        if (telephony == null) {
            telephony = getTelephonyService();
        }

        return telephony != null;
    }
}
