/*
 * Clears the loading flag on a collapsed group's item and refreshes the adapter, so the collapsed
 * row stops showing as loading.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;

public class ConsumeGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final FreeConsumeDetailActivity activity;

    public ConsumeGroupCollapseListener(FreeConsumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        FreeConsumeDetailActivity.getGroupItems(activity).get(groupPosition).setLoading(false);
        FreeConsumeDetailActivity.getListAdapter(activity).notifyDataSetChanged();
    }
}
