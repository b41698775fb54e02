/*
 * Closes the subscribing page on click, calling the activity's beforeClose while the activity is
 * still open, just before finish.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeSubscribingActivity;

public class SubscribingCloseListener implements View.OnClickListener {

    final FreeSubscribingActivity activity;

    public SubscribingCloseListener(final FreeSubscribingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FreeSubscribingActivity.beforeClose(activity);
        activity.finish();
    }
}
