/*
 * When run, switches the subscribing activity to the result error state and shows the error
 * message currently stored in BrowserSettings.
 */
package unnamed;

import com.qihoo.browser.activity.FreeSubscribingActivity;

class ErrorStateRunnable implements Runnable {
    final ActivityStateCallback owner;

    ErrorStateRunnable(ActivityStateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FreeSubscribingActivity.updateState(this.owner.activity, SubscribingState.resultErrorState,
                BrowserSettings.getInstance().getErrorCodeMessage());
    }
}
