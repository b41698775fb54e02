/*
 * Handles long presses on the expandable cloud tab list. Long presses on a child item open a popup
 * menu for that item's NamePair, placed at the x of the last touch recorded by
 * CloudTabTouchListener and at the item's top in the window. Group rows consume the press without
 * doing anything, and any other row type is left unconsumed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.qihoo.browser.activity.CloudTabAndVisitActivity;

public class CloudTabLongClickListener implements AdapterView.OnItemLongClickListener {
    final CloudTabAndVisitActivity activity;

    public CloudTabLongClickListener(CloudTabAndVisitActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean longClickTriggered = true;
        // The flat position is converted to a packed position so group and child rows can be told
        // apart.
        long packedPos = ((ExpandableListView) parent).getExpandableListPosition(position);
        if (ExpandableListView.getPackedPositionType(packedPos) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            // Returning true for groups stops the long press from also being handled as a normal
            // click.
            longClickTriggered = true;
        } else if (ExpandableListView.getPackedPositionType(packedPos) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int groupIdx = ExpandableListView.getPackedPositionGroup(packedPos);
            int childIdx = ExpandableListView.getPackedPositionChild(packedPos);
            int[] itemCoord = new int[2];
            view.getLocationInWindow(itemCoord);
            // Menu opens at the last touch x, or the screen centre if none was recorded
            int posX = SystemInfo.screenWidth / 2;
            int posY = itemCoord[1];
            if (CloudTabAndVisitActivity.getScrollOffset(this.activity) != 0.0f) {
                posX = (int) CloudTabAndVisitActivity.getScrollOffset(this.activity);
            }
            // The child must be a NamePair, since it is passed straight to the popup.
            CloudTabAndVisitActivity.showPopupFor(this.activity, (NamePair) CloudTabAndVisitActivity.getListAdapter(this.activity).getChild(groupIdx, childIdx), posX, posY);
        } else {
            // Returning false lets the list handle the long press normally for headers, footers
            // and other rows.
            longClickTriggered = false;
        }
        return longClickTriggered;
    }
}
