/*
 * On click, releases the subscribe manager, clears the stored subscribe state and opens
 * FreeBindPhoneActivity. It then closes the subscribing page through a DelayedFinishRunnable,
 * which reads this listener's activity field when it runs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeSubscribingActivity;

public class SubscribingOpenListener implements View.OnClickListener {

    final FreeSubscribingActivity activity;

    public SubscribingOpenListener(final FreeSubscribingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FreeSubscribeManager.getInstance(activity).release();
        AppState.clearSubscribeState();
        Intent intent = new Intent(activity, FreeBindPhoneActivity.class);
        // This page finishes 500 ms later (posted on the clicked view), not at once.
        activity.startActivity(intent);
        // finish 当前页面
        v.postDelayed(
                new DelayedFinishRunnable(this)
                , 500);
    }
}
