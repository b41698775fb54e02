package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler for one activity that holds it weakly, so queued messages don't keep a
 * finished screen alive; messages arriving after it is gone are dropped.
 */
public abstract class ActivityHandler<T extends Activity> extends Handler {
    private final WeakReference<T> activityRef;

    public ActivityHandler(T activity) {
        activityRef = new WeakReference<T>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        T activity = activityRef.get();
        if (activity != null) {
            handleMessage(activity, msg);
        }
    }

    protected abstract void handleMessage(T activity, Message msg);
}
