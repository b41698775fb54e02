/*
 * Stand-in for the 360 mobile-safe dual-SIM module (com.qihoo360.mobilesafe), written from its
 * callers: the abstract SIM card that every device adapter implements (the project's *PhoneCard*
 * classes) and that the module's DoubleTelephonyManager classes hand out.
 */
package com.qihoo360.mobilesafe.telephonyInterface;

import android.app.PendingIntent;
import android.content.Context;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.SmsMessageBase;

import java.util.ArrayList;

public abstract class PhoneCardInterface {
    public abstract int getPhoneType();

    public abstract boolean isAvailable();

    public abstract void listen(PhoneStateListener listener, int events);

    public abstract ITelephony getTelephonyService();

    public abstract String getIMEI();

    public abstract String getIMSI();

    public abstract void endCall() throws RemoteException;

    public abstract boolean hangUpCall() throws RemoteException;

    public abstract boolean isRinging() throws RemoteException;

    public abstract void dailPhone(Context context, String number);

    public abstract boolean phoneCall(Context context, String number);

    public abstract void silenceRinger() throws RemoteException;

    public abstract void answerRingingCall() throws RemoteException;

    public abstract boolean sendTextMessage(String destinationAddress, String scAddress, String text,
                                            PendingIntent sentIntent, PendingIntent deliveryIntent);

    public abstract boolean sendMultipartTextMessage(String destinationAddress, String scAddress,
                                                     ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
                                                     ArrayList<PendingIntent> deliveryIntents);

    public abstract SmsMessageBase[] getSmsMessage(Object[] pdus);

    public abstract boolean hasIccCard();

    public abstract int getCardState();

    public abstract String getCardOperator();

    public abstract int getCallState();

    public abstract int getNetworkType();

    public abstract int getDataState();
}
