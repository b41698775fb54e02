/*
 * Handles taps on history rows in the expandable list. Depending on how the row id relates to its
 * child position, it either opens the row's URL through the browser's shortcut action or refreshes
 * the delete button and the select-all label. It returns true for every tap, so the click is
 * always consumed.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import com.qihoo.browser.activity.HistoryActivity;

public class HistoryChildClickListener implements ExpandableListView.OnChildClickListener {
    final HistoryActivity activity;

    public HistoryChildClickListener(HistoryActivity hma) {
    	this.activity = hma;
    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Bookmark childData;
        // The id is compared with childPosition. An id equal to it opens the page, and an id one
        // higher refreshes the controls. For example, child 3 with id 3 opens its URL, with id 4
        // it updates the buttons, and with any other id it does nothing.
        if (id == childPosition) {
            childData = HistoryActivity.getAdapter(activity).getBookmark(groupPosition, childPosition);
            Intent created = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(childData.getUrl()));
            // The extra link_from is always 1 for launches made from this list.
            created.putExtra("link_from", 1);
            activity.startActivity(created);
            AppGlobals.urlList = null;
        } else if (id == 1 + childPosition) {
            HistoryActivity.getDeleteButton(activity).setEnabled(HistoryActivity.getAdapter(activity).getItemCount() > 0);
            HistoryActivity.updateBackButtonText(activity, HistoryActivity.getAdapter(activity).isAllSelected());
        }
        return true;
    }
}
