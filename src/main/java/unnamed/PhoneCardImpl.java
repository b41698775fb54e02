/*
 * Implements PhoneCardInterface for one subscription index by reaching per-subscription telephony
 * calls through reflection. The constructor caches a TelephonyManager, an ITelephony proxy and the
 * default SmsManager. Most methods then look up a method on one of them whose final int parameter
 * takes subscription, through the shared invokeReflective helper, which returns null on reflection
 * errors. answerRingingCall and the SMS senders do their own reflection, while silenceRinger,
 * getDataState and phoneCall use none.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_huaweis8520.DoubleTelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PhoneCardImpl extends PhoneCardInterface {

    /**
     * Single-int signature shared by the per-subscription lookups.
     */
    private final Class<?>[] intParamTypes;
    /**
     * Passed as the last argument of each per-subscription call and sent as the "Subscription"
     * extra in phoneCall.
     */
    protected int subscription;

    protected ITelephony telephony;

    protected TelephonyManager telephonyManager;

    protected SmsManager smsManager;

    DoubleTelephonyManager dualTelephonyManager;

    /**
     * The context comes from the passed manager. The ITelephony proxy is fetched once here, while
     * getTelephonyService fetches a new one on each call.
     */
    public PhoneCardImpl(int paramInt, DoubleTelephonyManager tm) {
        intParamTypes = new Class[]{Integer.TYPE};
        this.subscription = paramInt;
        this.dualTelephonyManager = tm;
        this.smsManager = SmsManager.getDefault();
        Context localContext = tm.context;
        this.telephonyManager = ((TelephonyManager) localContext.getSystemService("phone"));
        this.telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
    }

    @Override
    public int getPhoneType() {
        TelephonyManager tm = this.telephonyManager;
        // invokeReflective gives null when the method is missing or fails; this and every int and
        // boolean result below then read 0 or false.
        Integer phoneType = (Integer) invokeReflective(tm, "getPhoneType", intParamTypes, subscription);

        return phoneType != null ? phoneType : 0;
    }

    @Override
    public boolean isAvailable() {
        // Subscription 0 counts as available with a non-empty IMSI, and any other subscription
        // with a non-empty operator code. A failed lookup returns null, which TextUtils.isEmpty
        // treats as empty.
        if (this.subscription == 0) {
            String str = getIMSI();
            if (!TextUtils.isEmpty(str)) {
                return true;
            }
        } else {
            String str = getCardOperator();
            if (!TextUtils.isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void listen(PhoneStateListener listener, int events) {
        TelephonyManager tm = this.telephonyManager;
        Class<?>[] paramsType =
                new Class[]{PhoneStateListener.class, Integer.TYPE};
        // Unlike the other lookups, this uses the two-argument listen with no subscription, and
        // its result is ignored.
        invokeReflective(tm, "listen", paramsType, listener, events);
    }

    @Override
    public ITelephony getTelephonyService() {
        IBinder b = ServiceManager.checkService("phone");
        return ITelephony.Stub.asInterface(b);
    }

    @Override
    public String getIMEI() {
        TelephonyManager tm = this.telephonyManager;
        // Null when the per-subscription getDeviceId cannot be found or invoked.
        String imei = (String) invokeReflective(tm, "getDeviceId", intParamTypes, subscription);
        return imei;
    }

    @Override
    public String getIMSI() {
        TelephonyManager tm = this.telephonyManager;
        String imsi = (String) invokeReflective(tm, "getSubscriberId", intParamTypes, subscription);
        return imsi;
    }

    @Override
    public void endCall() {
        invokeReflective(telephony, "endCallOnSubscription", intParamTypes, subscription);
    }

    @Override
    public boolean hangUpCall() {
        // Uses the same endCallOnSubscription as endCall but returns its Boolean result.
        Boolean success = (Boolean) invokeReflective(telephony, "endCallOnSubscription",
                intParamTypes, subscription);
        return success != null && success;
    }

    @Override
    public boolean isRinging() {
        Boolean isRing = (Boolean) invokeReflective(telephony, "isRingingOnSubscription", intParamTypes,
                subscription);

        return isRing != null && isRing;
    }

    @Override
    public void dailPhone(Context paramContext, String phone) {
        ITelephony tel = telephony;
        Class<?>[] paramsType = new Class[]{String.class, Integer.TYPE};
        Object[] args = new Object[]{phone, subscription};

        // args is an Object[], so Java passes it as the varargs array itself and the call receives
        // (phone, subscription).
        invokeReflective(tel, "dialOnSubscription", paramsType, args);
    }

    @Override
    public boolean phoneCall(Context paramContext, String phone) {
        // Returns false only when startActivity throws; true does not mean the call connected.
        boolean b = true;
        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.CALL");
        localIntent.putExtra("Subscription", subscription);
        localIntent.setData(Uri.parse("tel:" + phone));
        localIntent.addFlags(268435456);
        try {
            paramContext.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    @Override
    public void silenceRinger() {
        // Called directly on the cached proxy, with no subscription.
        telephony.silenceRinger();
    }

    @Override
    public void answerRingingCall() throws RemoteException {
        // Any failure, including a missing method, is rethrown as a RemoteException without the
        // original cause.
        try {
            Class localCls = telephony.getClass();
            Class[] arrayOfClass = new Class[1];
            arrayOfClass[0] = Integer.TYPE;
            Method localMethod = localCls.getDeclaredMethod("answerRingingCallOnSubscription" ,arrayOfClass);
            localMethod.setAccessible(true);

            Object[] dialArgs = new Object[]{subscription};
            localMethod.invoke(telephony, dialArgs);
        } catch (Exception localException) {
            throw new RemoteException();
        }
    }

    @Override
    public boolean sendTextMessage(final String destinationAddress, final String scAddress,
                                   final String text, final PendingIntent sentIntent,
                                   final PendingIntent deliveryIntent) {
        // True only means invoke returned without an exception, not that the message was sent. The
        // six-parameter SmsManager variant takes subscription last.
        boolean b = true;
        try {
            Method localMethod =
                    this.smsManager.getClass().getDeclaredMethod(
                            "sendTextMessage",
                            new Class[]{String.class, String.class, String.class, PendingIntent.class, PendingIntent.class,
                                    Integer.TYPE});
            localMethod.invoke(smsManager, new Object[]{destinationAddress, scAddress, text, sentIntent, deliveryIntent, subscription});
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    @Override
    public boolean sendMultipartTextMessage(final String destinationAddress, final String scAddress,
                                            ArrayList<String> texts, ArrayList<PendingIntent> sentIntents,
                                            ArrayList<PendingIntent> deliveryIntents) {
        boolean b = true;
        try {
            // Same contract as sendTextMessage, but the method is made accessible before it is
            // invoked.
            Class[] paramsCls = new Class[]{String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class,
                    Integer.TYPE};
            Object[] paramsObj = new Object[]{destinationAddress, scAddress, texts, sentIntents, deliveryIntents,
                    subscription};
            Method localMethod = this.smsManager.getClass().getDeclaredMethod("sendMultipartTextMessage", paramsCls);
            localMethod.setAccessible(true);
            localMethod.invoke(this.smsManager, paramsObj);
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    @Override
    public SmsMessageBase[] getSmsMessage(Object[] objects) {

        // The parser follows getPhoneType(). A failed lookup gives 0, which is not
        // PHONE_TYPE_CDMA, so the GSM parser is used. Each element must be a byte[] PDU or the
        // cast throws.
        if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            SmsMessage smsMsgs[] = new SmsMessage[objects.length];

            for (int i = 0; i < objects.length; i++) {
                smsMsgs[i] = SmsMessage.createFromPdu((byte[]) objects[i]);

            }
            return smsMsgs;
        } else {
            com.android.internal.telephony.gsm.SmsMessage smsMsgs[] =
                    new com.android.internal.telephony.gsm.SmsMessage[objects.length];

            for (int i = 0; i < objects.length; i++) {
                smsMsgs[i] =
                        com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[]) objects[i]);
            }
            return smsMsgs;
        }
    }

    @Override
    public boolean hasIccCard() {
        TelephonyManager tm = this.telephonyManager;
        Boolean b = (Boolean) invokeReflective(tm, "hasIccCard", intParamTypes, subscription);
        return b != null && b;
    }

    @Override
    public int getCardState() {
        // Derived only from isAvailable: 5 when available, 1 otherwise.
        boolean isAvailable = isAvailable();
        return isAvailable ? 5 : 1;
    }

    @Override
    public String getCardOperator() {
        TelephonyManager tm = this.telephonyManager;
        String op = (String) invokeReflective(tm, "getSimOperator", intParamTypes, subscription);
        return op;
    }

    @Override
    public int getCallState() {

        TelephonyManager tm = this.telephonyManager;

        Integer state = (Integer) invokeReflective(tm, "getCallState", intParamTypes, subscription);
        return state != null ? state : 0;
    }

    @Override
    public int getNetworkType() {
        TelephonyManager tm = this.telephonyManager;

        Integer netType = (Integer) invokeReflective(tm, "getNetworkType", intParamTypes, subscription);

        return netType != null ? netType : 0;
    }

    @Override
    public int getDataState() {
        // Plain TelephonyManager call; subscription is not passed.
        return this.telephonyManager.getDataState();
    }

    /**
     * getDeclaredMethod searches only the runtime class itself, so a method inherited from a
     * superclass is not found and yields null. The five caught reflection exceptions are printed
     * and return null; InvocationTargetException means the target itself threw. Anything else,
     * such as a NullPointerException for a null invokeObj, reaches the caller. Primitive results
     * come back boxed, e.g. an int as an Integer.
     */
    private Object invokeReflective(Object invokeObj, final String methodName, final Class<?>[] parameterTypes,
                                    final Object... params) {
        try {
            Class cls = invokeObj.getClass();

            Method method = cls.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);

            return method.invoke(invokeObj, params);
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
        return null;
    }
}
