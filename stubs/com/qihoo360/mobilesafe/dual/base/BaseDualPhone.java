/*
 * Stand-in for the 360 mobile-safe dual-SIM module (com.qihoo360.mobilesafe), written from its
 * callers: one SIM slot (0 or 1) read and driven through Android's public telephony API
 * (TelephonyManager for the slot's subscription, TelecomManager, SmsManager) instead of the
 * module's per-device hidden calls.
 */
package com.qihoo360.mobilesafe.dual.base;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ServiceManager;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;

import java.util.ArrayList;

public class BaseDualPhone extends PhoneCardInterface {
    protected final Context context;
    protected final int slot;
    protected final int subId;
    protected final TelephonyManager telephonyManager;

    public BaseDualPhone(Context context, int slot) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.slot = slot;
        this.subId = subIdForSlot(this.context, slot);
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.telephonyManager = subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID ? tm.createForSubscriptionId(subId) : tm;
    }

    /** The active subscription in the slot, or INVALID_SUBSCRIPTION_ID (no SIM, or no permission). */
    public static int subIdForSlot(Context context, int slot) {
        try {
            SubscriptionManager sm = context.getSystemService(SubscriptionManager.class);
            SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
            return info != null ? info.getSubscriptionId() : SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        } catch (SecurityException e) {
            return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }
    }

    private boolean hasSubscription() {
        return subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /** Whether the SIM's own values can be read: its subscription is known, or it is the ready first slot. */
    private boolean readable() {
        return hasSubscription() || (slot == 0 && isAvailable());
    }

    private TelecomManager telecom() {
        return (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }

    private SmsManager smsManager() {
        return hasSubscription() ? SmsManager.getSmsManagerForSubscriptionId(subId) : SmsManager.getDefault();
    }

    @Override
    public int getPhoneType() {
        return telephonyManager.getPhoneType();
    }

    @Override
    public boolean isAvailable() {
        return getCardState() == TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public void listen(PhoneStateListener listener, int events) {
        telephonyManager.listen(listener, events);
    }

    @Override
    public ITelephony getTelephonyService() {
        return ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
    }

    @Override
    public String getIMEI() {
        try {
            return telephonyManager.getImei(slot);
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public String getIMSI() {
        try {
            return readable() ? telephonyManager.getSubscriberId() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public void endCall() {
        hangUpCall();
    }

    @Override
    public boolean hangUpCall() {
        try {
            return telecom().endCall();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public boolean isRinging() {
        return getCallState() == TelephonyManager.CALL_STATE_RINGING;
    }

    @Override
    public void dailPhone(Context context, String number) {
        phoneCall(context, number);
    }

    @Override
    public boolean phoneCall(Context context, String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void silenceRinger() {
        try {
            telecom().silenceRinger();
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public void answerRingingCall() {
        try {
            telecom().acceptRingingCall();
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public boolean sendTextMessage(String destinationAddress, String scAddress, String text,
                                   PendingIntent sentIntent, PendingIntent deliveryIntent) {
        try {
            smsManager().sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
                                            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        try {
            smsManager().sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public SmsMessageBase[] getSmsMessage(Object[] pdus) {
        if (pdus == null) {
            return null;
        }
        String format = getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA ? SmsMessage.FORMAT_3GPP2 : SmsMessage.FORMAT_3GPP;
        SmsMessageBase[] messages = new SmsMessageBase[pdus.length];
        for (int i = 0; i < pdus.length; i++) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[i], format);
            messages[i] = message == null ? null : message.mWrappedSmsMessage;
        }
        return messages;
    }

    @Override
    public boolean hasIccCard() {
        int state = getCardState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    @Override
    public int getCardState() {
        return telephonyManager.getSimState(slot);
    }

    @Override
    public String getCardOperator() {
        return readable() ? telephonyManager.getSimOperator() : null;
    }

    @Override
    public int getCallState() {
        return telephonyManager.getCallState();
    }

    @Override
    public int getNetworkType() {
        try {
            return telephonyManager.getDataNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    @Override
    public int getDataState() {
        return telephonyManager.getDataState();
    }
}
