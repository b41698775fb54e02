/*
 * Runnable that, when run, calls the receiver's accessRequestWifiNotify and logs the returned
 * value at debug level.
 */
package unnamed;

import com.qihoo.browser.ConnectivityChangeReceiver;

/**
 * 日志记录
 */
public class WifiLogRunnable implements Runnable {
    final ConnectivityChangeReceiver receiver;
    public WifiLogRunnable(ConnectivityChangeReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public void run() {
        CrashLogger.debug("360wifi", "result = " + ConnectivityChangeReceiver.accessRequestWifiNotify(receiver));
    }
}
