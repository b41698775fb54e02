/*
 * Routes the mall screen's back button through the activity's normal back handling.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.DuibaMallActivity;

public class DuibaMallBackListener implements View.OnClickListener {
    final DuibaMallActivity activity;

    public DuibaMallBackListener(DuibaMallActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
