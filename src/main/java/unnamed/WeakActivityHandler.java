/*
 * A Handler that holds its owner, an Activity or support Fragment, only weakly and passes each
 * message to onMessage only while that owner and its Activity exist and are not finishing. The
 * support Fragment class and its getActivity method are looked up once by reflection in the static
 * block, so that library need not be present.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public abstract class WeakActivityHandler<T> extends Handler {
    private final WeakReference<T> activityRef;

    private static Class<?> fragmentClass;
    private static Method getActivityMethod;
    static {
        try {
            // false skips class initialization; if the class is absent both fields stay null and
            // only Activity owners are recognized.
            fragmentClass = Class.forName("android.support.v4.app.Fragment", false,
                    Thread.currentThread().getContextClassLoader());
            getActivityMethod = fragmentClass.getDeclaredMethod("getActivity");
        } catch(Exception e) {
            e.printStackTrace();
            fragmentClass = null;
            getActivityMethod = null;
        }
    }

    public WeakActivityHandler(T owner) {
        activityRef = new WeakReference<T>(owner);
    }

    public WeakActivityHandler(Looper looper, T owner) {
        super(looper);
        activityRef = new WeakReference<T>(owner);
    }

    public WeakActivityHandler(Callback cb, T owner) {
        super(cb);
        activityRef = new WeakReference<T>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T owner = activityRef.get();
        if(owner!=null) {
            Activity activity = null;
            // An owner of any other type, or a Fragment whose getActivity call fails or returns
            // null, leaves activity null and the message is dropped.
            if(fragmentClass != null && fragmentClass.isInstance(owner)) {
                try {
                    activity = (Activity)getActivityMethod.invoke(owner);
                } catch(Exception e) {
                }
            } else if(owner instanceof Activity) {
                activity = (Activity)owner;
            }

            if(activity !=null && (activity==null || !activity.isFinishing())) {
                onMessage(owner, msg);
            }
        }
    }

    protected abstract void onMessage(T owner, Message msg);
}
