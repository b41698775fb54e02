/*
 * Starts a reload of the newest PC messages when the list is pulled down. It stamps the header
 * with the current abbreviated date and time. Then, unless a request is already running, it marks
 * one as running, resets pageIndex to 0 and runs LoadLatestTask. Pulls in the other direction are
 * ignored.
 */
package unnamed;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.qihoo.browser.activity.InfoFromPcActivity;

public class PullToRefreshListener implements OnRefreshListener<ListView> {
    final InfoFromPcActivity activity;

    public PullToRefreshListener(InfoFromPcActivity ipa) {
        this.activity = ipa;
    }

    public void onPullToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.isPullDown()) {
            String label = DateUtils.formatDateTime(this.activity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // The label is updated even when a running request means no new load starts.
            if (!this.activity.requesting) {
                activity.requesting = Boolean.valueOf(true);
                activity.pageIndex = 0;
                new LoadLatestTask(this.activity, null).execute(new Void[0]);
            }
        }
    }
}
