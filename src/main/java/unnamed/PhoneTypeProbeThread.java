/*
 * Works out the phone type for a TelephoneEnv on its own thread. It reflectively calls
 * getPhoneTypeFromProperty on the first system service, among TelephoneEnv's service names, that
 * declares that method. The result is stored with setPhoneType and the env's retry counter is
 * raised. Until the counter passes 5, the thread sleeps five seconds and then calls
 * detectPhoneType again.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.mobilesafe.telephony_qrd.TelephoneEnv;

import java.lang.reflect.Method;

public class PhoneTypeProbeThread extends Thread {

    final TelephoneEnv env;
    private final Context context;

    public PhoneTypeProbeThread(TelephoneEnv env, Context context) {
        super();
        this.env = env;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        Object service = null;
        Method getPhoneTypeFromProperty = null;
        // The loop stops at the first service that declares the method. If no service declares it,
        // the method stays null, the call below throws, and the catch stores type 1.
        for (int i = 0; i<TelephoneEnv.getServiceNames().length; i++){
            service = context.getApplicationContext().getSystemService(TelephoneEnv.getServiceNames()[i]);
            if (service!=null){
                try{
                    getPhoneTypeFromProperty = service.getClass().getDeclaredMethod("getPhoneTypeFromProperty", new Class[]{Integer.TYPE});
                    if (getPhoneTypeFromProperty!=null){
                        break;
                    }
                }catch(SecurityException e){
                    // 尝试下一个服务
                }catch(NoSuchMethodException e){
                    // 尝试下一个服务
                }
            }
        }
        try{
            getPhoneTypeFromProperty.setAccessible(true);
            int firstType = ((Integer)getPhoneTypeFromProperty.invoke(service, 0)).intValue();
            // Slots 0 and 1 are queried and their types added. A sum of 3 gives type 2, while 2 or
            // any other sum gives type 1; for example, 1 + 2 = 3 maps to 2.
            int typeSum = firstType + ((Integer)getPhoneTypeFromProperty.invoke(service, 1)).intValue();
            if (typeSum==2){
                TelephoneEnv.setPhoneType(env, 1);
            }else if (typeSum==3){
                TelephoneEnv.setPhoneType(env, 2);
            }else{
                TelephoneEnv.setPhoneType(env, 1);
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing method or a result that is not an Integer,
            // falls back to type 1.
            TelephoneEnv.setPhoneType(env, 1);
        }
        TelephoneEnv.setRetryCount(env, 1 + TelephoneEnv.getRetryCount(env));
        // The counter rises before the check. Starting from 0, for example, counts 1 to 5 each
        // start another detection and a count of 6 ends the cycle.
        if (TelephoneEnv.getRetryCount(env)>5){
            return;
        }
        try {
            // An interrupted sleep is printed, and detection is still restarted right away.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        TelephoneEnv.detectPhoneType(this.env, this.context);
    }
}
