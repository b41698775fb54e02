package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.qihoo.browser.activity.CloudTabAndVisitActivity;

public class CloudTabChildClickListener implements ExpandableListView.OnChildClickListener {
    final CloudTabAndVisitActivity activity;

    public CloudTabChildClickListener(CloudTabAndVisitActivity activity) {
        this.activity = activity;
    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child must be a CloudTabItem. Returning true consumes the click.
        CloudTabAndVisitActivity.openUrl(this.activity, ((CloudTabItem) CloudTabAndVisitActivity.getExpandableList(this.activity).getChild(groupPosition, childPosition)).url);
        return true;
    }
}
