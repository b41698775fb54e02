/*
 * Implements PhoneCardInterface for one SIM slot of a dual-SIM device by calling slot-aware hidden
 * telephony and SMS methods through reflection. The constructor looks up the telephony, SMS and
 * phone-sub-info binder services; ensureServices fetches again any that are still null and runs
 * before most operations. Each hidden call receives getSlotIndex() + 1, so slot 0 maps to card 1
 * and slot 1 to card 2. Reflective failures become default values, false, or a RemoteException,
 * depending on the method.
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
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DualSimPhoneCard2 extends PhoneCardInterface {
    /**
     * Zero-based slot this instance drives; the hidden Dual* methods receive it plus one.
     */
    private final int slotId;
    /**
     * Application context; the null checks before getSystemService guard against
     * getApplicationContext returning null.
     */
    private final Context appContext;
    protected ITelephony telephony;
    protected ISms sms;
    protected TelephonyManager telephonyManager;
    /**
     * IPhoneSubInfo proxy obtained by reflection and typed Object because its stub class is only
     * found by name at run time; it stays null if that lookup fails, and ensureServices tries
     * again.
     */
    private Object phoneSubInfo;

    public DualSimPhoneCard2(int slotId, Context context) {
        this.slotId = slotId;
        appContext = context.getApplicationContext();

        // Either lookup can yield null; ensureServices repeats it before the handle is used.
        telephony = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        sms = ISms.Stub.asInterface(ServiceManager.getService("isms"));

        if (appContext != null)
            telephonyManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);

        try {

            // The stub class is resolved by name and asInterface is invoked reflectively, so the
            // code needs no compile-time reference to it; any failure leaves phoneSubInfo null.
            Class<?> iphonesubinfoClass = Class
                    .forName("com.android.internal.telephony.IPhoneSubInfo$Stub");

            Method asInterface = iphonesubinfoClass.getMethod("asInterface",
                    IBinder.class);

            phoneSubInfo = asInterface.invoke(null,
                    ServiceManager.getService("iphonesubinfo"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in whichever of the four service handles is still null, using the same lookups as the
     * constructor; handles that are already set are kept as they are.
     */
    private void ensureServices() {
        if (telephony == null) {
            telephony = ITelephony.Stub.asInterface(ServiceManager
                    .checkService(Context.TELEPHONY_SERVICE));
        }

        if (sms == null) {
            sms = ISms.Stub.asInterface(ServiceManager.getService("isms"));
        }

        if (appContext != null && telephonyManager == null)
            telephonyManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);

        if (phoneSubInfo == null) {

            try {

                Class<?> iphonesubinfoClass = Class
                        .forName("com.android.internal.telephony.IPhoneSubInfo$Stub");

                Method asInterface = iphonesubinfoClass.getMethod(
                        "asInterface", IBinder.class);

                phoneSubInfo = asInterface.invoke(null,
                        ServiceManager.getService("iphonesubinfo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zero-based slot; callers add one when passing it to the Dual* hidden methods.
     */
    protected int getSlotIndex() {
        return slotId;
    }

    /**
     * Value for the netmode extra on call intents: slot 0 gives "nettype2", any other slot gives
     * "nettype1".
     */
    protected String getNetTypeName() {
        if (slotId == 0) {
            return "nettype2";
        } else {
            return "nettype1";
        }
    }

    @Override
    public int getPhoneType() {
        // Defaults to GSM and reports CDMA only when the IMSI begins with 46003; e.g. an IMSI
        // 460030123456789 gives PHONE_TYPE_CDMA, while 460001234567890, an empty or a null IMSI
        // stays GSM.
        int phone_type = TelephonyManager.PHONE_TYPE_GSM;
        String imsi = getIMSI();
        if (imsi != null) {
            if (imsi.startsWith("46003")) {
                phone_type = TelephonyManager.PHONE_TYPE_CDMA;
            }
        }
        return phone_type;
    }

    @Override
    public boolean isAvailable() {
        // A slot counts as available only when it has a non-empty IMSI and the PhoneModeManager
        // class, reached by reflection through getDefault and getCardInfoBySlotId, reports the
        // card's private mActive field as 1; any reflection failure, such as that class being
        // absent, leaves false.
        boolean result = false;
        String imsi = getIMSI();
        if (!TextUtils.isEmpty(imsi)) {
            try {
                Class klass = Class.forName("com.yulong.android.internal.telephony.PhoneModeManager");
                Method getPhoneModeManagerMethodMethod = klass.getDeclaredMethod("getDefault");
                Object phoneModeManagerInstance = getPhoneModeManagerMethodMethod.invoke(null);
                Class phoneModeClass = phoneModeManagerInstance.getClass();
                Method getCardInfoBySlotIdMethod = phoneModeClass.getDeclaredMethod("getCardInfoBySlotId", int.class);
                Object cardInfoObj = getCardInfoBySlotIdMethod.invoke(phoneModeManagerInstance, slotId);
                Class cardInfoClass = cardInfoObj.getClass();
                Field activeField = cardInfoClass.getDeclaredField("mActive");
                activeField.setAccessible(true);
                int active = activeField.getInt(cardInfoObj);
                if (active == 1) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Delegates to the TelephonyManager from getSystemService, which takes no slot argument;
     * telephonyManager is null if the application context was null.
     */
    @Override
    public void listen(PhoneStateListener listener, int flag) {
        telephonyManager.listen(listener, flag);
    }

    /**
     * Looks the service up again on each call instead of returning the cached telephony field.
     */
    @Override
    public ITelephony getTelephonyService() {
        return ITelephony.Stub.asInterface(ServiceManager
                .checkService(Context.TELEPHONY_SERVICE));
    }

    @Override
    public String getIMEI() {
        ensureServices();
        String result = "";
        try {
            // Asks the sub-info service for the one-based card's device id through
            // getDualDeviceId; an exception leaves the empty-string result.
            result = (String) ReflectionHelper.invoke(phoneSubInfo,
                    "getDualDeviceId", "", new Class[]{int.class}, getSlotIndex()+1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getIMSI() {
        ensureServices();
        String result = "";
        try {

            // getDualSubscriberId is called with the one-based card number; getPhoneType,
            // isAvailable and getCardOperator all derive from this value, and an exception yields
            // "".
            result = (String) ReflectionHelper
                    .invoke(phoneSubInfo,
                            "getDualSubscriberId", "",
                            new Class[]{int.class}, getSlotIndex()+1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void endCall() throws RemoteException {
        ensureServices();
        try {
            // getDeclaredMethod requires endDualCall to be declared on the proxy's own runtime
            // class, and setAccessible allows a non-public declaration; any reflective failure is
            // rethrown as a RemoteException to fit the interface signature.
            Method method = telephony.getClass().getDeclaredMethod(
                    "endDualCall", new Class[]{int.class});
            method.setAccessible(true);
            method.invoke(telephony, getSlotIndex() + 1);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Calls the same endDualCall as endCall but returns its Boolean result, treating a null
     * result, as from a void method, as false.
     */
    @Override
    public boolean hangUpCall() throws RemoteException {
        ensureServices();
        try {
            Method method = telephony.getClass().getDeclaredMethod(
                    "endDualCall", new Class[]{int.class});
            method.setAccessible(true);
            Object result = method.invoke(telephony, getSlotIndex() + 1);
            if (result != null)
                return (Boolean) result;
            else
                return false;
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * isDualRinging for the one-based card; a null result counts as not ringing, and reflective
     * failures become a RemoteException.
     */
    @Override
    public boolean isRinging() throws RemoteException {
        ensureServices();
        try {
            Method method = telephony.getClass().getDeclaredMethod(
                    "isDualRinging", new Class[]{int.class});
            method.setAccessible(true);
            Object result = method.invoke(telephony, getSlotIndex() + 1);
            if (result != null)
                return (Boolean) result;
            else
                return false;
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Opens the dialer with the number filled in instead of placing a call; the Subscription extra
     * is set to 0, and a failed start, e.g. no dialer installed, is only logged.
     */
    @Override
    public void dailPhone(Context context, String phonenum) {
        Uri uri = Uri.parse("tel:" + phonenum);
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        intent.putExtra("Subscription", 0);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean phoneCall(Context context, String number) {
        boolean result = false;
        // An encoded "%23" is turned back into '#', so a code like *100%23 dials as *100#;
        // Uri.fromParts then encodes the number itself.
        String num = number.replaceAll("%23", "#");
        try {
            Uri uri = Uri.fromParts("tel", num, null);
            Intent intent = new Intent("android.intent.action.CALL", uri);
            // netmode picks the card for the call through getNetTypeName; FLAG_ACTIVITY_NEW_TASK
            // is needed because the given context may not be an activity.
            intent.putExtra("netmode", getNetTypeName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.android.phone.extra.video", false);
            context.startActivity(intent);
            // true means only that the CALL intent was started, not that a call connected; a
            // failure such as a missing CALL_PHONE permission leaves false.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void silenceRinger() throws RemoteException {
        ensureServices();
        try {
            Method method = telephony.getClass().getDeclaredMethod(
                    "silenceDualRinger", new Class[]{int.class});
            method.setAccessible(true);
            method.invoke(telephony, getSlotIndex() + 1);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Unlike the other call controls this uses getMethod, so answerDualRingingCall must be public
     * but may be inherited.
     */
    @Override
    public void answerRingingCall() throws RemoteException {
        ensureServices();
        try {
            Method method = telephony.getClass().getMethod(
                    "answerDualRingingCall", new Class[]{int.class});
            method.invoke(telephony, getSlotIndex() + 1);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    @Override
    public boolean sendTextMessage(String destinationAddress, String scAddress,
                                   String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {

        // result stays true unless the reflective call throws, so true means the request reached
        // sendDualText, not that the message went out; the send and delivery outcome is signalled
        // through sentIntent and deliveryIntent.
        boolean result = true;
        ensureServices();
        try {
            ReflectionHelper
                    .invoke(sms,
                            "sendDualText",
                            null,
                            new Class[]{String.class, String.class,
                                    String.class, PendingIntent.class,
                                    PendingIntent.class, int.class},
                            destinationAddress, scAddress, text, sentIntent,
                            deliveryIntent, getSlotIndex() + 1);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean sendMultipartTextMessage(String destinationAddress, String scAddress,
                                            ArrayList<String> parts,
                                            ArrayList<PendingIntent> sentIntents,
                                            ArrayList<PendingIntent> deliveryIntents) {
        boolean result = true;
        ensureServices();
        try {
            // The lists are declared as List in the parameter types so the reflective lookup
            // matches the hidden method's signature.
            ReflectionHelper
                    .invoke(sms,
                            "sendDualMultipartText",
                            null,
                            new Class[]{String.class, String.class,
                                    List.class, List.class, List.class, int.class},
                            destinationAddress, scAddress, parts, sentIntents,
                            deliveryIntents, getSlotIndex() + 1);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public SmsMessageBase[] getSmsMessage(Object[] pdu) {
        SmsMessage[] messagesCdma;
        com.android.internal.telephony.gsm.SmsMessage[] messagesGsm;
        // Chooses the PDU parser by the card's phone type, CDMA when getPhoneType says so and GSM
        // otherwise; each pdu element must be a byte[] or the cast throws, and an empty pdu array
        // yields an empty result.
        if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            messagesCdma = new SmsMessage[pdu.length];
            for (int i = 0; i < pdu.length; i++) {
                messagesCdma[i] = SmsMessage.createFromPdu((byte[]) pdu[i]);
            }
            return messagesCdma;
        }
        messagesGsm = new com.android.internal.telephony.gsm.SmsMessage[pdu.length];
        for (int i = 0; i < pdu.length; i++) {
            messagesGsm[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[]) pdu[i]);
        }
        return messagesGsm;
    }

    @Override
    public boolean hasIccCard() {
        ensureServices();
        boolean result = false;
        // Calls hasDualIccCard for the one-based card; a null result is treated as no card.
        Object localResult = ReflectionHelper.invoke(telephony,
                "hasDualIccCard", false,
                new Class[]{int.class}, getSlotIndex() + 1);

        if (localResult != null) {
            result = (Boolean) localResult;
        }
        return result;
    }

    /**
     * Reports only two states, READY when a card is present and ABSENT otherwise; PIN-locked and
     * other states are not distinguished.
     */
    @Override
    public int getCardState() {
        return hasIccCard() ? TelephonyManager.SIM_STATE_READY :
                TelephonyManager.SIM_STATE_ABSENT;
    }

    @Override
    public String getCardOperator() {
        String cardOperator = "";
        String temp = getIMSI();
        // Takes the first five IMSI characters as the operator code, only when the IMSI is longer
        // than six characters; e.g. 460001234567890 gives "46000", while null or a six-character
        // IMSI gives "".
        if (temp != null && temp.length() > 6) {
            cardOperator = temp.substring(0, 5);
        }
        return cardOperator;
    }

    @Override
    public int getCallState() {
        ensureServices();
        int result = 0;
        try {
            // Unboxing a null result throws, and that or any reflective error is caught, leaving
            // the call state at 0.
            result = (Integer) ReflectionHelper.invoke(telephony,
                    "getDualCallState", 0,
                    new Class[]{int.class}, getSlotIndex() + 1);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public int getNetworkType() {
        ensureServices();

        int networkType = 0;
        try {
            // Same pattern as getCallState: 0 is returned when getDualNetworkType fails or yields
            // null.
            networkType = (Integer) ReflectionHelper.invoke(telephony,
                    "getDualNetworkType", 0,
                    new Class[]{int.class}, getSlotIndex() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return networkType;
    }

    @Override
    public int getDataState() {
        ensureServices();

        int dataState = 0;
        try {
            // Same pattern again: 0 is returned when getDualDataState fails or yields null.
            dataState = (Integer) ReflectionHelper.invoke(telephony,
                    "getDualDataState", 0,
                    new Class[]{int.class}, getSlotIndex() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataState;
    }

}
