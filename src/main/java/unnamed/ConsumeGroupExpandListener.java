/*
 * When a group expands, it marks that item as loading, asks the activity to load the day's detail,
 * and collapses every other expanded group, so only one stays open.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;

public class ConsumeGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final FreeConsumeDetailActivity activity;

    public ConsumeGroupExpandListener(FreeConsumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // For the current month, group 0 is the summary row that ConsumeDetailListener puts first
        // rather than a day entry, so expanding it loads nothing.
        if (FreeConsumeDetailActivity.isLastMonth(activity) || ((groupPosition != 0))) {
            FreeConsumeDetailActivity.getGroupItems(activity).get(groupPosition).setLoading(true);
            activity.loadDayDetail(FreeConsumeDetailActivity.getGroupItems(activity).get(groupPosition));
            int len = FreeConsumeDetailActivity.getListAdapter(activity).getGroupCount();
            for (int i = 0; i < len; i++) {
                if (groupPosition != i) {
                    if (FreeConsumeDetailActivity.getListView(activity).isGroupExpanded(i)) {
                        FreeConsumeDetailActivity.getListView(activity).collapseGroup(i);
                    }
                }
            }
            FreeConsumeDetailActivity.getListAdapter(activity).notifyDataSetChanged();
        }
    }
}
