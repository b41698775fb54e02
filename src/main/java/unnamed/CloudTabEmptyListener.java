/*
 * Retries loading cloud tabs from the empty-state view: detaches the empty view from the list and
 * triggers a refresh with the flag set to true.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.CloudTabAndVisitActivity;

public class CloudTabEmptyListener implements View.OnClickListener {
    final CloudTabAndVisitActivity activity;

    public CloudTabEmptyListener(CloudTabAndVisitActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Removing the empty view first keeps it from showing while the refresh runs.
        CloudTabAndVisitActivity.getListView(this.activity).setEmptyView((View) null);
        CloudTabAndVisitActivity.triggerRefresh(this.activity, true);
    }
}
