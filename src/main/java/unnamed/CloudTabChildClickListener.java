/*
 * Opens a clicked child row of the cloud tab list by casting the adapter's child at the group and
 * child positions to NamePair and passing its value to openShortcutFor.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.qihoo.browser.activity.CloudTabAndVisitActivity;

public class CloudTabChildClickListener implements ExpandableListView.OnChildClickListener {
    final CloudTabAndVisitActivity activity;

    public CloudTabChildClickListener(CloudTabAndVisitActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike BookmarkActionListener, the value is not checked for emptiness before it is opened.
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child must be a NamePair. Returning true consumes the click.
        CloudTabAndVisitActivity.openShortcutFor(this.activity, ((NamePair) CloudTabAndVisitActivity.getListAdapter(this.activity).getChild(groupPosition, childPosition)).value);
        return true;
    }
}
