/*
 * When run, switches the subscribing activity to the loading state and passes along the error
 * message currently stored in BrowserSettings.
 */
package unnamed;

import com.qihoo.browser.activity.FreeSubscribingActivity;

class LoadingStateRunnable implements Runnable {
    final ActivityStateCallback owner;

    LoadingStateRunnable(ActivityStateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FreeSubscribingActivity.updateState(this.owner.activity, SubscribingState.loadingState,
                BrowserSettings.getInstance().getErrorCodeMessage());
    }
}
