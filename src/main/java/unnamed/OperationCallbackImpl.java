/*
 * Receives event callbacks on any thread and posts each one to the activity's UI thread through
 * UiThreadRunnable, which updates the event view.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;

public class OperationCallbackImpl implements FreeMCodeButtonListener {
    final FreeCenterActivity activity;

    public OperationCallbackImpl(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int event_id, String packageName, boolean status) {
        activity.runOnUiThread(new UiThreadRunnable(this, event_id, packageName, status));
    }
}
