/*
 * Carries one event callback's id, package name and status from OperationCallbackImpl, and when
 * run on the UI thread passes them to the activity's event-view update.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;

class UiThreadRunnable implements Runnable {
    final OperationCallbackImpl owner;

    final int code;
    final String message;
    final boolean success;

    UiThreadRunnable(OperationCallbackImpl operationCallbackImpl, int event_id, String packageName, boolean status) {
        owner = operationCallbackImpl;

        this.code = event_id;
        this.message = packageName;
        this.success = status;
    }


    @Override
    public void run() {
        FreeCenterActivity.runShineEventView(owner.activity, code, message, success);
    }
}
