/*
 * Adapts a FreeSubscribingActivity to SubscribingStateCallback. Finishing closes the activity
 * directly, while the error and loading states are handed to runOnUiThread as runnables that call
 * back into the activity.
 */
package unnamed;

import com.qihoo.browser.activity.FreeSubscribingActivity;

public class ActivityStateCallback implements SubscribingStateCallback {

    final FreeSubscribingActivity activity;

    public ActivityStateCallback(final FreeSubscribingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finishPage() {
        activity.finish();
    }

    @Override
    public void showErrorState() {
        activity.runOnUiThread(new ErrorStateRunnable(this));
    }

    @Override
    public void showLoadingState() {
        activity.runOnUiThread(new LoadingStateRunnable(this));
    }
}
