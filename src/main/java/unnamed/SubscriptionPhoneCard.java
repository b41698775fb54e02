/*
 * Drives one phone subscription by calling hidden per-subscription platform methods through
 * reflection, with the subscription index as the last argument. Status queries go through
 * ReflectUtil.invokeMethod on the TelephonyManager, passing a value of the expected result type
 * (0, "" or false) before the parameter types. Call control looks up methods such as
 * endCallOnSubscription on the ITelephony binder with getDeclaredMethod and turns any failure into
 * RemoteException. SMS sending uses SmsManager overloads with a trailing int and reports failure
 * as false. The constructor resolves the SmsManager, TelephonyManager and phone binder once, and
 * the other methods reuse them.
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
import com.qihoo360.mobilesafe.telephony_qrd_msm7x27a.DoubleTelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SubscriptionPhoneCard extends PhoneCardInterface
{
  /**
   * Shared parameter list for hidden methods whose only argument is the subscription int.
   */
  private final Class<?>[] intParamTypes;

  /**
   * Index passed as the final argument of each per-subscription call.
   */
  protected int subscription;

  DoubleTelephonyManager multiSimManager;
  protected SmsManager smsManager;
  protected TelephonyManager telephonyManager;
  protected ITelephony telephonyService;

  public SubscriptionPhoneCard(int subscription0, DoubleTelephonyManager telephonyManager0)
  {

    intParamTypes  = new Class[] { Integer.TYPE };
    subscription  = subscription0;
    multiSimManager = telephonyManager0;
    smsManager      = SmsManager.getDefault();
    // The system service is fetched through the DoubleTelephonyManager's context; "phone" is the
    // name behind Context.TELEPHONY_SERVICE.
    telephonyManager = (TelephonyManager)telephonyManager0.context.getSystemService("phone");
    // Binder proxy cached for the call-control methods; getTelephonyService looks it up again
    // instead of returning this field.
    telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
  }

  public int getPhoneType() {
    // Reflective getPhoneTypeFromProperty(int); getSmsMessage compares the result with
    // PHONE_TYPE_CDMA to choose a parser.
    return ((Integer)ReflectUtil.invokeMethod(telephonyManager, "getPhoneTypeFromProperty", Integer.valueOf(0), intParamTypes, new Object[] { Integer.valueOf(subscription) })).intValue();
  }

  public boolean isAvailable() {
    int i = ((Integer)ReflectUtil.invokeMethod(telephonyManager, "getSimState", Integer.valueOf(0), intParamTypes, new Object[] { Integer.valueOf(subscription) })).intValue();

    // Available only when the raw card state is exactly 5; getCardState returns the same
    // unfiltered value.
    return i == 5;
  }

  public void listen(PhoneStateListener phoneStateListener, int events)
  {
    // The two-argument listen overload takes the listener and the event mask, with no subscription
    // argument added.
    ReflectUtil.invokeMethod(telephonyManager, "listen", null, new Class[] { PhoneStateListener.class, Integer.TYPE }, new Object[] { phoneStateListener, Integer.valueOf(events) });
  }

  public ITelephony getTelephonyService()
  {
    return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
  }

  public String getIMEI()
  {
    // getDeviceId(int) here and getSubscriberId(int) below read identifiers for this subscription
    // only.
    String s = (String)ReflectUtil.invokeMethod(telephonyManager, "getDeviceId", "", intParamTypes, new Object[] { Integer.valueOf(subscription) });
    return s;
  }

  public String getIMSI()
  {
    return (String)ReflectUtil.invokeMethod(telephonyManager, "getSubscriberId", "", intParamTypes, new Object[] { Integer.valueOf(subscription) });
  }

  public void endCall() throws RemoteException
  {
    try
    {
      // getDeclaredMethod sees only methods declared on the proxy's own class, and any lookup or
      // invoke failure becomes a RemoteException without its cause.
      Method localObject = telephonyService.getClass().getDeclaredMethod("endCallOnSubscription", intParamTypes);
      localObject.setAccessible(true);
      localObject.invoke(telephonyService, new Object[] { Integer.valueOf(subscription) });
    }
    catch (Exception localException)
    {
      throw new RemoteException();
    }
  }

  public boolean hangUpCall() throws RemoteException
  {
    try
    {
      // Same call as endCall, but the Boolean result is returned; a null result gives false.
      Object localObject1 = telephonyService.getClass().getDeclaredMethod("endCallOnSubscription", intParamTypes);
      ((Method)localObject1).setAccessible(true);
      Object localObject2 = ((Method)localObject1).invoke(telephonyService, new Object[] { Integer.valueOf(subscription) });
      if (localObject2 != null)
        return ((Boolean)localObject2).booleanValue();
    }
    catch (Exception localException)
    {
      throw new RemoteException();
    }

    return false;
  }

  public boolean isRinging() throws RemoteException
  {
    try
    {
      // Same pattern with isRingingOnSubscription: a null result gives false, and any failure
      // gives a RemoteException.
      Object localObject1 = telephonyService.getClass().getDeclaredMethod("isRingingOnSubscription", intParamTypes);
      ((Method)localObject1).setAccessible(true);
      Object localObject2 = ((Method)localObject1).invoke(telephonyService, new Object[] { Integer.valueOf(subscription) });
      if (localObject2 != null)
        return ((Boolean)localObject2).booleanValue();
    }
    catch (Exception localException)
    {
      throw new RemoteException();
    }

    return false;
  }

  public void dailPhone(Context paramContext, String number)
  {
    // Dials through the hidden dialOnSubscription(String, int); the result is discarded.
    ReflectUtil.invokeMethod(telephonyService, "dialOnSubscription", null, new Class[] { String.class, Integer.TYPE }, new Object[] { number, Integer.valueOf(subscription) });
  }

  public boolean phoneCall(Context paramContext, String phoneNumber)
  {
    // On the two listed device models the binder's callOnSubscription is called directly,
    // returning false if reflection throws; other devices start a call intent.
    if ( DeviceMatcher.matchesModel(new String[] { "HUAWEI Y210-0010", "Coolpad 7019" }))
    {
      try
      {
        Method localObject2 = telephonyService.getClass().getDeclaredMethod( "callOnSubscription", new Class[] { String.class, Integer.TYPE });
        localObject2.setAccessible(true);
        localObject2.invoke(telephonyService, new Object[] { phoneNumber, Integer.valueOf(subscription) });
        return true;
      }
      catch (Exception e)
      {
        return false;
      }
    }

    // The intent carries the number as a tel: URI and the index as the "Subscription" extra; a
    // failed startActivity returns false.
    Object localObject1 = new Intent();
    ((Intent)localObject1).setAction("android.intent.action.CALL");
    ((Intent)localObject1).putExtra("Subscription", subscription);
    ((Intent)localObject1).setData(Uri.parse("tel:" + phoneNumber));
    ((Intent)localObject1).addFlags(268435456);
    try
    {
      paramContext.startActivity((Intent)localObject1); }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public void silenceRinger()
  {
    // Not per-subscription: the cached binder's silenceRinger is called directly.
    telephonyService.silenceRinger();
  }

  public void answerRingingCall() throws RemoteException
  {
    try
    {
      // Answers on this subscription through answerRingingCallOnSubscription(int), with the same
      // RemoteException wrapping as endCall.
      Method localObject = telephonyService.getClass().getDeclaredMethod("answerRingingCallOnSubscription", new Class[] { Integer.TYPE });
      localObject.setAccessible(true);
      localObject.invoke(telephonyService, new Object[] { Integer.valueOf(subscription) });
    }
    catch (Exception localException)
    {
      throw new RemoteException();
    }
  }

  public boolean sendTextMessage(String phoneNumber, String scAddress, String smsText, PendingIntent sentIntent, PendingIntent deliveryIntent)
  {
    try
    {
      // Looks up the six-parameter overload ending in the subscription int; since setAccessible is
      // not called, a non-public overload fails on invoke and the method returns false.
      Method sendTextMessage = smsManager.getClass().getDeclaredMethod( "sendTextMessage", new Class[] { String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, Integer.TYPE });

      sendTextMessage.invoke(
          smsManager, new Object[] { phoneNumber, scAddress, smsText, sentIntent, deliveryIntent, Integer.valueOf(subscription) });


      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }return false;
  }

  public boolean sendMultipartTextMessage(String destinationAddress, String paramString2, ArrayList<String> paramArrayList1, ArrayList<PendingIntent> paramArrayList2, ArrayList<PendingIntent> paramArrayList3)
  {
    try
    {
      // Returns true unless ReflectUtil.invokeMethod throws; the three lists are the message
      // parts, the sent intents and the delivery intents.
      ReflectUtil.invokeMethod(smsManager, "sendMultipartTextMessage", null, new Class[] { String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, Integer.TYPE }, new Object[] { destinationAddress, paramString2, paramArrayList1, paramArrayList2, paramArrayList3, Integer.valueOf(subscription) });

      return true;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }return false;
  }

  public SmsMessageBase[] getSmsMessage(Object[] pdus) {
    // Any phone type other than PHONE_TYPE_CDMA is parsed as GSM; for example, two PDUs on a CDMA
    // card yield a two-element CDMA SmsMessage array, and each PDU must be a byte[].
    if(getPhoneType()==TelephonyManager.PHONE_TYPE_CDMA)
    {
      SmsMessage[] messages = new SmsMessage[pdus.length];
      for (int i = 0; i < pdus.length; i++) {
        messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
      }

      return messages;
    }
    else
    {
      com.android.internal.telephony.gsm.SmsMessage[] smsMessages = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
      for (int i = 0; i < pdus.length; i++) {
        smsMessages[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[])pdus[i]);
      }

      return smsMessages;
    }
  }

  public boolean hasIccCard()
  {
    return ((Boolean)ReflectUtil.invokeMethod(telephonyManager, "hasIccCard", Boolean.valueOf(false), intParamTypes, new Object[] { Integer.valueOf(subscription) })).booleanValue();
  }

  public int getCardState()
  {
    return ((Integer)ReflectUtil.invokeMethod(telephonyManager, "getSimState", Integer.valueOf(0), intParamTypes, new Object[] { Integer.valueOf(subscription) })).intValue();
  }

  public String getCardOperator()
  {
    // Operator code of this subscription's card, read through getSimOperator(int).
    return (String)ReflectUtil.invokeMethod(telephonyManager, "getSimOperator", "", intParamTypes, new Object[] { Integer.valueOf(subscription) });
  }

  public int getCallState()
  {
    // getCallState(int) here and getNetworkType(int) below report on this subscription.
    return ((Integer)ReflectUtil.invokeMethod(telephonyManager, "getCallState", Integer.valueOf(0), intParamTypes, new Object[] { Integer.valueOf(subscription) })).intValue();
  }

  public int getNetworkType()
  {
    return ((Integer)ReflectUtil.invokeMethod(telephonyManager, "getNetworkType", Integer.valueOf(0), intParamTypes, new Object[] { Integer.valueOf(subscription) })).intValue();
  }

  public int getDataState()
  {
    // Unlike the other queries, this uses the plain getDataState rather than a per-subscription
    // form.
    return telephonyManager.getDataState();
  }
}
