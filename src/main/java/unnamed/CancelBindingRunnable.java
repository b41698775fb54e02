/*
 * Runnable that clears the stored free-traffic data through FreeTrafficManager and, when
 * DebugReporter is enabled, reports the cancel; any exception raised while doing this is
 * swallowed.
 */
package unnamed;

import com.qihoo.browser.activity.FreeDetailActivity;

public class CancelBindingRunnable implements Runnable {
    final FreeDetailActivity activity;

    public CancelBindingRunnable(FreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            FreeTrafficManager.getInstance().clearFreeData();
            if(DebugReporter.enabled) {
                DebugReporter.getInstance().report("cancel binding phone number","cancel binding phone number");
            }
        } catch (Exception e) {
        }
    }
}
