/*
 * Click listener that calls the activity's onBackPressed, so tapping its view acts like pressing
 * back.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FansForumActivity;

public class FansForumBackClickListener implements View.OnClickListener {
    final FansForumActivity activity;

    public FansForumBackClickListener(FansForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
