package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Wakes whoever waits on the lock once the named package has been installed
 * (ACTION_PACKAGE_ADDED with data package:&lt;name&gt;).
 */
public class InstallWaiter extends BroadcastReceiver {
    private final Object lock;
    private final String packageName;

    public InstallWaiter(Object lock, String packageName) {
        this.lock = lock;
        this.packageName = packageName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null && packageName != null && packageName.equals(data.getSchemeSpecificPart())) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
}
