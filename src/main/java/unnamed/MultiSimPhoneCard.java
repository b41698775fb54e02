/*
 * Gives one SIM slot of a multi-SIM phone a single card interface covering state queries, call
 * control and SMS. It reaches the hidden multi-SIM telephony and SMS services through
 * ServiceManager and reflection, and falls back to the single-SIM ITelephony and TelephonyManager
 * when those services are missing. Most public methods first call refreshServices, which fills in
 * any service field still null. Per-slot calls pass slotId as the single int argument described by
 * paramTypes. sendTextMode is shared state: initSendMode sets it once, and the two send methods
 * read it to build the reflective signature and choose the target.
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

public class MultiSimPhoneCard
  extends PhoneCardInterface
{
  /**
   * Index of the SIM slot this card represents; passed as the int argument of every per-slot call.
   */
  protected int slotId;
  protected Object msimTelephonyManager;
  protected Object msimTelephony;
  protected Object smsMsim;
  protected ITelephony telephony;
  protected TelephonyManager telephonyManager;
  protected SmsManager smsManager;
  DoubleTelephonyManager doubleTelephonyManager;
  /**
   * Signature (int) used for reflective lookups of slot-indexed methods such as getSimState(int).
   */
  protected Class<?>[] paramTypes = new Class[] { Integer.TYPE };
  /**
   * The call intent carries the slot id under each of these extra names.
   */
  protected String[] subscriptionKeys = new String[] { "subscription", "Subscription", "simId" };
  // -1: not yet detected, 0: ISmsMSim.sendText with 6 parameters, 1: SmsManager, 2: ISmsMSim.sendText with 7 parameters
  protected int sendTextMode = -1;
  
  public MultiSimPhoneCard(int paramInt, DoubleTelephonyManager paramDoubleTelephonyManager)
  {
    this.slotId = paramInt;
    this.doubleTelephonyManager = paramDoubleTelephonyManager;
    try
    {
      Object localObject;
      if (Build.VERSION.SDK_INT >= 16) {
        localObject = Class.forName("com.android.internal.telephony.msim.ITelephonyMSim$Stub");
      } else {
        localObject = Class.forName("com.android.internal.telephony.ITelephonyMSim$Stub");
      }
      // checkService returns null when the service is not registered, and the AIDL asInterface
      // then yields null; a null msimTelephony is replaced by telephony below.
      IBinder localIBinder1 = ServiceManager.checkService("phone_msim");
      this.msimTelephony = ((Class)localObject).getMethod("asInterface", new Class[] { IBinder.class }).invoke(null, new Object[] { localIBinder1 });
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
    this.smsManager = SmsManager.getDefault();
    // Fetched as Object because the multi-SIM manager class is only reached by reflection. It may
    // be null on devices without that service.
    this.msimTelephonyManager = paramDoubleTelephonyManager.context.getSystemService("phone_msim");
    IBinder localIBinder2 = ServiceManager.checkService("phone");
    this.telephony = ITelephony.Stub.asInterface(localIBinder2);
    this.telephonyManager = ((TelephonyManager)paramDoubleTelephonyManager.context.getSystemService("phone"));
    if (this.msimTelephony == null) {
      this.msimTelephony = this.telephony;
    }
    try
    {
      Object localObject;
      if (Build.VERSION.SDK_INT >= 16) {
        localObject = Class.forName("com.android.internal.telephony.msim.ISmsMSim$Stub");
      } else {
        localObject = Class.forName("com.android.internal.telephony.ISmsMSim$Stub");
      }
      IBinder localIBinder3 = ServiceManager.checkService("isms_msim");
      this.smsMsim = ((Class)localObject).getMethod("asInterface", new Class[] { IBinder.class }).invoke(null, new Object[] { localIBinder3 });
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
    try
    {
      // Runs before the fallback below, so a missing phone_msim manager is still null here and
      // selects mode 1 (SmsManager). A null smsMsim on API 16+ throws inside initSendMode and
      // leaves the mode at -1.
      initSendMode();
    }
    catch (Exception localException3)
    {
      this.sendTextMode = -1;
    }
    if (this.msimTelephonyManager == null) {
      this.msimTelephonyManager = this.telephonyManager;
    }
  }
  
  /**
   * Detects the SMS send path once. After the mode leaves -1 it is only recomputed if a send
   * resets it. On API 16+ the first declared sendText decides by its parameter count; if none is
   * declared, the mode stays -1 and sends return false. Below API 16 the 6-parameter ISmsMSim form
   * is assumed without checking its signature, once the ISmsMSim service has been obtained.
   */
  private void initSendMode()
  {
    if (this.sendTextMode == -1) {
      if (this.msimTelephonyManager == null)
      {
        // No multi-SIM manager, so the slot-aware SmsManager overloads are used.
        this.sendTextMode = 1;
      }
      else if (Build.VERSION.SDK_INT >= 16)
      {
        // getDeclaredMethods returns methods in no fixed order, so if several sendText overloads
        // exist, whichever comes first decides the mode.
        Method[] arrayOfMethod = this.smsMsim.getClass().getDeclaredMethods();
        int i = 0;
        for (int j = arrayOfMethod.length; i < j; i++) {
          if ("sendText".equals(arrayOfMethod[i].getName()))
          {
            // For example, sendText(String, String, String, PendingIntent, PendingIntent, int) has
            // 6 parameters and selects mode 0; any count other than 6 or 7 selects mode 1.
            int k = arrayOfMethod[i].getParameterTypes().length;
            if (k == 6) {
              this.sendTextMode = 0;
            } else if (k == 7) {
              this.sendTextMode = 2;
            } else {
              this.sendTextMode = 1;
            }
            return;
          }
        }
      }
      else if (this.smsMsim != null)
      {
        this.sendTextMode = 0;
      }
    }
  }
  
  @Override
  public int getPhoneType()
  {
    refreshServices();
    int i = 0;
    try
    {
      // getDeclaredMethod only sees methods declared on the runtime class itself. setAccessible
      // lets a non-public getPhoneTypeFromProperty be invoked.
      Method localMethod = this.msimTelephonyManager.getClass().getDeclaredMethod("getPhoneTypeFromProperty", this.paramTypes);
      localMethod.setAccessible(true);
      Object[] arrayOfObject = { Integer.valueOf(this.slotId) };
      i = ((Integer)localMethod.invoke(this.msimTelephonyManager, arrayOfObject)).intValue();
      // operator 46003 is always reported as CDMA
      if ("46003".equals(getCardOperator())) {
        // 2 is PHONE_TYPE_CDMA. The override applies only when the property lookup succeeded, not
        // in the fallback below.
        i = 2;
      }
    }
    catch (Exception localException)
    {
      // The fallback asks getPhoneType(int) with 0 passed as the default value.
      i = ((Integer)ReflectUtil.callOrDefault(this.msimTelephonyManager, "getPhoneType", Integer.valueOf(0), this.paramTypes, new Object[] { Integer.valueOf(this.slotId) })).intValue();
    }
    return i;
  }
  
  @Override
  public boolean isAvailable()
  {
    refreshServices();
    
    Object localObject = (Integer)ReflectUtil.callOrDefault(this.msimTelephonyManager, "getSimState", Integer.valueOf(0), this.paramTypes, new Object[] { Integer.valueOf(this.slotId) });
    // 5 is SIM_STATE_READY, so any other state, including the default 0, reports the card as
    // unavailable.
    return ((Integer)localObject).intValue() == 5;
  }
  
  @Override
  public void listen(final PhoneStateListener paramPhoneStateListener, final int paramInt)
  {
    refreshServices();
    // With no manager yet, the registration is retried on the main looper after 10 seconds, and
    // again on each retry until a manager is present.
    if (this.msimTelephonyManager == null)
    {
      Handler localHandler = new Handler(this.doubleTelephonyManager.context.getMainLooper());
      localHandler.postDelayed(new Runnable()
      {
        public void run()
        {
          MultiSimPhoneCard.this.listen(paramPhoneStateListener, paramInt);
        }
      }, 10000L);
    }
    else
    {
      ReflectUtil.callOrDefault(this.msimTelephonyManager, "listen", null, new Class[] { PhoneStateListener.class, Integer.TYPE }, new Object[] { paramPhoneStateListener, Integer.valueOf(paramInt) });
    }
  }
  
  @Override
  public ITelephony getTelephonyService()
  {
    // Looked up again on every call, not taken from the cached telephony field, and without
    // refreshServices.
    IBinder localIBinder = ServiceManager.checkService("phone");
    return ITelephony.Stub.asInterface(localIBinder);
  }
  
  @Override
  public String getIMEI()
  {
    refreshServices();
    // Slot-indexed getDeviceId; the empty string is the value passed as the default.
    return (String)ReflectUtil.callOrDefault(this.msimTelephonyManager, "getDeviceId", "", this.paramTypes, new Object[] { Integer.valueOf(this.slotId) });
  }
  
  @Override
  public String getIMSI()
  {
    refreshServices();
    return (String)ReflectUtil.callOrDefault(this.msimTelephonyManager, "getSubscriberId", "", this.paramTypes, new Object[] { Integer.valueOf(this.slotId) });
  }
  
  @Override
  public void endCall()
    throws RemoteException
  {
    // Tries three hang-up routes in order: hangupCall() on the single-SIM service, then
    // endCall(int), then endCallOnSubscription(int) on the multi-SIM service. A RemoteException is
    // thrown only when all three fail.
    refreshServices();
    try
    {
      Method localMethod3 = this.telephony.getClass().getDeclaredMethod("hangupCall", null);
      localMethod3.invoke(this.telephony, null);
    }
    catch (Exception localException)
    {
      try
      {
        Method localMethod2 = this.msimTelephony.getClass().getDeclaredMethod("endCall", this.paramTypes);
        localMethod2.setAccessible(true);
        Object[] arrayOfObject = { Integer.valueOf(this.slotId) };
        localMethod2.invoke(this.msimTelephony, arrayOfObject);
      }
      catch (Exception localException1)
      {
        try
        {
          Method localMethod1 = this.msimTelephony.getClass().getDeclaredMethod("endCallOnSubscription", this.paramTypes);
          localMethod1.setAccessible(true);
          Object[] localObject1 = { Integer.valueOf(this.slotId) };
          localMethod1.invoke(this.msimTelephony, localObject1);
        }
        catch (Exception localException2)
        {
          throw new RemoteException();
        }
      }
    }
  }
  
  @Override
  public boolean hangUpCall()
    throws RemoteException
  {
    refreshServices();
    Object localObject;
    try
    {
      Method localMethod3 = this.telephony.getClass().getDeclaredMethod("hangupCall", null);
      // A void or null result counts as false. A lookup or invoke failure moves on to the next
      // route instead of returning.
      localObject = (Boolean)localMethod3.invoke(this.telephony, null);
      return localObject != null ? ((Boolean)localObject).booleanValue() : false;
    }
    catch (Exception localException)
    {
      try
      {
        Method localMethod2 = this.msimTelephony.getClass().getDeclaredMethod("endCall", this.paramTypes);
        localMethod2.setAccessible(true);
        Object[] arrayOfObject = { Integer.valueOf(this.slotId) };
        localObject = (Boolean)localMethod2.invoke(this.msimTelephony, arrayOfObject);
        return localObject != null ? ((Boolean)localObject).booleanValue() : false;
      }
      catch (Exception localException1)
      {
        try
        {
          Method localMethod1 = this.msimTelephony.getClass().getDeclaredMethod("endCallOnSubscription", this.paramTypes);
          localMethod1.setAccessible(true);
          Object[] localObject1 = { Integer.valueOf(this.slotId) };
          localObject = (Boolean)localMethod1.invoke(this.msimTelephony, localObject1);
          return localObject != null ? ((Boolean)localObject).booleanValue() : false;
        }
        catch (Exception localException2)
        {
          throw new RemoteException();
        }
      }
    }
  }
  
  @Override
  public boolean isRinging()
    throws RemoteException
  {
    try
    {
      // No refreshServices here, so a null msimTelephony throws inside the try and is reported as
      // RemoteException.
      Method localMethod = this.msimTelephony.getClass().getDeclaredMethod("isRinging", null);
      localMethod.setAccessible(true);
      Object localObject = localMethod.invoke(this.msimTelephony, null);
      return localObject != null ? ((Boolean)localObject).booleanValue() : false;
    }
    catch (Exception localException)
    {
      throw new RemoteException();
    }
  }
  
  @Override
  public void dailPhone(Context paramContext, String paramString)
  {
    refreshServices();
    try
    {
      // Dials through the phone service without any slot argument; failures are only printed.
      this.telephony.dial(paramString);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public boolean phoneCall(Context paramContext, String paramString)
  {
    Object localObject1;
    boolean bool = false;
    // On the matched model, dialling uses the service's callOnSubscription(String, int). If that
    // fails, no intent is tried and false is returned.
    if (DeviceMatcher.matches("K-Touch E619"))
    {
      try
      {
        localObject1 = this.msimTelephony.getClass().getDeclaredMethod("callOnSubscription", new Class[] { String.class, Integer.TYPE });
        ((Method)localObject1).setAccessible(true);
        Object[] arrayOfObject = { paramString, Integer.valueOf(this.slotId) };
        ((Method)localObject1).invoke(this.msimTelephony, arrayOfObject);
        return true;
      }
      catch (Exception localException) {}
    }
    else
    {
      bool = false;
      // Otherwise an ACTION_CALL intent carries the slot under every subscription key.
      Intent localIntent = new Intent();
      localIntent.setAction("android.intent.action.CALL");
      for (int i = 0; i < this.subscriptionKeys.length; i++) {
        localIntent.putExtra(this.subscriptionKeys[i], this.slotId);
      }
      localIntent.setData(Uri.parse("tel:" + paramString));
      // 268435456 is FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is not an
      // activity.
      localIntent.addFlags(268435456);
      try
      {
        paramContext.startActivity(localIntent);
        bool = true;
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
    }
    // True only when the call was handed off without an exception, not when it connected.
    return bool;
  }
  
  @Override
  public void silenceRinger()
    throws RemoteException
  {
    refreshServices();
    try
    {
      Method localMethod = this.msimTelephony.getClass().getDeclaredMethod("silenceRinger", null);
      localMethod.setAccessible(true);
      localMethod.invoke(this.msimTelephony, (Object[])null);
    }
    catch (Exception localException)
    {
      throw new RemoteException();
    }
  }
  
  @Override
  public void answerRingingCall()
    throws RemoteException
  {
    refreshServices();
    try
    {
      Intent localIntent1 = new Intent("android.intent.action.MEDIA_BUTTON");
      // Key action 0 then 1 (down, up) for keycode 79, the headset-hook key, sent as ordered
      // broadcasts that only receivers holding CALL_PRIVILEGED get.
      KeyEvent localKeyEvent1 = new KeyEvent(0, 79);
      localIntent1.putExtra("android.intent.extra.KEY_EVENT", localKeyEvent1);
      this.doubleTelephonyManager.context.sendOrderedBroadcast(localIntent1, "android.permission.CALL_PRIVILEGED");
      
      Intent localIntent2 = new Intent("android.intent.action.MEDIA_BUTTON");
      KeyEvent localKeyEvent2 = new KeyEvent(1, 79);
      localIntent2.putExtra("android.intent.extra.KEY_EVENT", localKeyEvent2);
      this.doubleTelephonyManager.context.sendOrderedBroadcast(localIntent2, "android.permission.CALL_PRIVILEGED");
    }
    catch (Exception localException)
    {
      try
      {
        // Reached only if sending the broadcasts threw, not when no receiver answered the call.
        Method localMethod = this.msimTelephony.getClass().getDeclaredMethod("answerRingingCall", this.paramTypes);
        localMethod.setAccessible(true);
        Object[] arrayOfObject = { Integer.valueOf(this.slotId) };
        localMethod.invoke(this.msimTelephony, arrayOfObject);
      }
      catch (Exception localException1)
      {
        throw new RemoteException();
      }
    }
  }
  
  @Override
  public boolean sendTextMessage(String paramString1, String paramString2, String paramString3, PendingIntent paramPendingIntent1, PendingIntent paramPendingIntent2)
  {
    refreshServices();
    try
    {
      initSendMode();
    }
    catch (Exception localException1)
    {
      // A failed detection resets the mode so the next send tries again.
      this.sendTextMode = -1;
      return false;
    }
    // Modes 0 and 1 use 6 parameter types; mode 2 and an undetected mode -1 get 7. With -1 no
    // branch below matches and false is returned.
    Class[] arrayOfClass = new Class[(this.sendTextMode == 1) || (this.sendTextMode == 0) ? 6 : 7];
    
    arrayOfClass[0] = String.class;
    arrayOfClass[1] = String.class;
    arrayOfClass[2] = String.class;
    arrayOfClass[3] = PendingIntent.class;
    arrayOfClass[4] = PendingIntent.class;
    arrayOfClass[5] = Integer.TYPE;
    if (this.sendTextMode == 2) {
      arrayOfClass[6] = Integer.TYPE;
    }
    try
    {
      if (this.sendTextMode == 1)
      {
        this.smsManager.getClass().getDeclaredMethod("sendTextMessage", arrayOfClass).invoke(this.smsManager, new Object[] { paramString1, paramString2, paramString3, paramPendingIntent1, paramPendingIntent2, Integer.valueOf(this.slotId) });
        
        return true;
      }
      if (this.sendTextMode == 0)
      {
        this.smsMsim.getClass().getDeclaredMethod("sendText", arrayOfClass).invoke(this.smsMsim, new Object[] { paramString1, paramString2, paramString3, paramPendingIntent1, paramPendingIntent2, Integer.valueOf(this.slotId) });
        
        return true;
      }
      if (this.sendTextMode == 2)
      {
        this.smsMsim.getClass().getDeclaredMethod("sendText", arrayOfClass).invoke(this.smsMsim, new Object[] { paramString1, paramString2, paramString3, paramPendingIntent1, paramPendingIntent2, Integer.valueOf(this.slotId), Integer.valueOf(this.slotId) });
        
        return true;
      }
    }
    catch (SecurityException localSecurityException)
    {
      localSecurityException.printStackTrace();
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      localNoSuchMethodException.printStackTrace();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      localIllegalAccessException.printStackTrace();
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      localInvocationTargetException.printStackTrace();
    }
    return false;
  }
  
  @Override
  public boolean sendMultipartTextMessage(String paramString1, String paramString2, ArrayList<String> paramArrayList, ArrayList<PendingIntent> paramArrayList1, ArrayList<PendingIntent> paramArrayList2)
  {
    refreshServices();
    try
    {
      initSendMode();
    }
    catch (Exception localException1)
    {
      this.sendTextMode = -1;
      return false;
    }
    // The multipart signatures have 6 parameters in every mode. The list parameters are ArrayList
    // for SmsManager and List for the ISmsMSim forms.
    Class[] arrayOfClass = { String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, Integer.TYPE };
    if ((this.sendTextMode == 2) || (this.sendTextMode == 0))
    {
      arrayOfClass[2] = List.class;
      arrayOfClass[3] = List.class;
      arrayOfClass[4] = List.class;
    }
    try
    {
      if (this.sendTextMode == 1)
      {
        this.smsManager.getClass().getDeclaredMethod("sendMultipartTextMessage", arrayOfClass).invoke(this.smsManager, new Object[] { paramString1, paramString2, paramArrayList, paramArrayList1, paramArrayList2, Integer.valueOf(this.slotId) });
        
        return true;
      }
      if ((this.sendTextMode == 0) || (this.sendTextMode == 2))
      {
        // Modes 0 and 2 both call the 6-parameter sendMultipartText with the slot passed once.
        this.smsMsim.getClass().getDeclaredMethod("sendMultipartText", arrayOfClass).invoke(this.smsMsim, new Object[] { paramString1, paramString2, paramArrayList, paramArrayList1, paramArrayList2, Integer.valueOf(this.slotId) });
        
        return true;
      }
    }
    catch (SecurityException localSecurityException)
    {
      localSecurityException.printStackTrace();
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      localNoSuchMethodException.printStackTrace();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      localIllegalAccessException.printStackTrace();
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      localInvocationTargetException.printStackTrace();
    }
    return false;
  }
  
  @Override
  public SmsMessageBase[] getSmsMessage(Object[] paramArrayOfObject)
  {
    // Chooses the CDMA or GSM PDU parser from the slot's phone type. Each element must be a byte[]
    // PDU, and an empty input gives an empty array.
    if (getPhoneType() == 2)
    {
      SmsMessage[] arrayOfSmsMessage = new SmsMessage[paramArrayOfObject.length];
      for (int i = 0; i < paramArrayOfObject.length; i++) {
        arrayOfSmsMessage[i] = SmsMessage.createFromPdu((byte[])paramArrayOfObject[i]);
      }
      return arrayOfSmsMessage;
    }
    com.android.internal.telephony.gsm.SmsMessage[] arrayOfSmsMessage = new com.android.internal.telephony.gsm.SmsMessage[paramArrayOfObject.length];
    for (int j = 0; j < paramArrayOfObject.length; j++) {
      arrayOfSmsMessage[j] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[])paramArrayOfObject[j]);
    }
    return arrayOfSmsMessage;
  }
  
  @Override
  public boolean hasIccCard()
  {
    refreshServices();
    int i = getCardState();
    // States 0 (UNKNOWN) and 1 (ABSENT) mean no card. For example, state 5 (READY) gives true,
    // while the default 0 gives false.
    return (i != 1) && (i != 0);
  }
  
  @Override
  public int getCardState()
  {
    refreshServices();
    
    Object localObject = (Integer)ReflectUtil.callOrDefault(this.msimTelephonyManager, "getSimState", Integer.valueOf(0), this.paramTypes, new Object[] { Integer.valueOf(this.slotId) });
    return ((Integer)localObject).intValue();
  }
  
  @Override
  public String getCardOperator()
  {
    refreshServices();
    return (String)ReflectUtil.callOrDefault(this.msimTelephonyManager, "getSimOperator", "", this.paramTypes, new Object[] { Integer.valueOf(this.slotId) });
  }
  
  @Override
  public int getCallState()
  {
    refreshServices();
    Object localObject = (Integer)ReflectUtil.callOrDefault(this.msimTelephonyManager, "getCallState", Integer.valueOf(0), this.paramTypes, new Object[] { Integer.valueOf(this.slotId) });
    return ((Integer)localObject).intValue();
  }
  
  @Override
  public int getNetworkType()
  {
    refreshServices();
    Object localObject = (Integer)ReflectUtil.callOrDefault(this.msimTelephonyManager, "getNetworkType", Integer.valueOf(0), this.paramTypes, new Object[] { Integer.valueOf(this.slotId) });
    return ((Integer)localObject).intValue();
  }
  
  @Override
  public int getDataState()
  {
    refreshServices();
    // Called with no slot argument, so the reflective lookup targets a parameterless getDataState.
    Object localObject = (Integer)ReflectUtil.callOrDefault(this.msimTelephonyManager, "getDataState", Integer.valueOf(0), null, new Object[0]);
    return ((Integer)localObject).intValue();
  }
  
  /**
   * Re-resolves each service field that is still null. The multi-SIM manager is fetched again on
   * every call and falls back to telephonyManager.
   */
  public boolean refreshServices()
  {
    if (this.msimTelephony == null) {
      try
      {
        Object localObject;
        if (Build.VERSION.SDK_INT >= 16) {
          localObject = Class.forName("com.android.internal.telephony.msim.ITelephonyMSim$Stub");
        } else {
          localObject = Class.forName("com.android.internal.telephony.ITelephonyMSim$Stub");
        }
        IBinder localIBinder1 = ServiceManager.checkService("phone_msim");
        this.msimTelephony = ((Class)localObject).getMethod("asInterface", new Class[] { IBinder.class }).invoke(null, new Object[] { localIBinder1 });
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
    }
    if (this.telephony == null)
    {
      IBinder localIBinder2 = ServiceManager.checkService("phone");
      this.telephony = ITelephony.Stub.asInterface(localIBinder2);
    }
    if (this.msimTelephony == null) {
      this.msimTelephony = this.telephony;
    }
    if (this.smsMsim == null) {
      try
      {
        Object localObject;
        if (Build.VERSION.SDK_INT >= 16) {
          localObject = Class.forName("com.android.internal.telephony.msim.ISmsMSim$Stub");
        } else {
          localObject = Class.forName("com.android.internal.telephony.ISmsMSim$Stub");
        }
        IBinder localIBinder3 = ServiceManager.checkService("isms_msim");
        this.smsMsim = ((Class)localObject).getMethod("asInterface", new Class[] { IBinder.class }).invoke(null, new Object[] { localIBinder3 });
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
      }
    }
    if (this.telephonyManager == null) {
      this.telephonyManager = ((TelephonyManager)this.doubleTelephonyManager.context.getSystemService("phone"));
    }
    if (this.doubleTelephonyManager != null)
    {
      this.msimTelephonyManager = this.doubleTelephonyManager.context.getSystemService("phone_msim");
      if (this.msimTelephonyManager == null) {
        this.msimTelephonyManager = this.telephonyManager;
      }
    }
    // msimTelephony falls back to telephony above, so this is false only when neither phone
    // service could be obtained.
    return this.msimTelephony != null;
  }
}
