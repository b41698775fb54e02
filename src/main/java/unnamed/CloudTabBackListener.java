/*
 * Routes the cloud tab screen's back button through the activity's normal back handling.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.CloudTabAndVisitActivity;

public class CloudTabBackListener implements View.OnClickListener {
    final CloudTabAndVisitActivity activity;

    public CloudTabBackListener(CloudTabAndVisitActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
