/*
 * Opens the item menu for a long-pressed history row when the adapter is not in edit mode. The
 * bookmark is found from group and child positions stored as tags on the row view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.browser.activity.HistoryActivity;
import com.qihoo.browser.R;

public class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {

    final HistoryActivity activity;

    public HistoryLongClickListener(final HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        Object gposObj = view.getTag(R.id.bookmark_group_position);
        Object cposObj = view.getTag(R.id.bookmark_child_position);
        // A row without both tags, or any long press in edit mode, returns false, so the long
        // press is not consumed.
        if (null != gposObj && null != cposObj) {
            Integer gpos = (Integer)gposObj;
            Integer cpos = (Integer)cposObj;
            if (!HistoryActivity.getAdapter(activity).isEditable()) {
                Bookmark item = HistoryActivity.getAdapter(activity).getBookmark(gpos, cpos);
                int location[] = new int[2];
                view.getLocationInWindow(location);

                // The menu's x position defaults to half the screen width. A nonzero x saved by
                // HistoryTouchListener on the last ACTION_DOWN replaces it; for example, a touch
                // at x 120 gives 120, while a touch at exactly 0 falls back to the centre.
                int x = SystemInfo.screenWidth / 2;
                if (HistoryActivity.getScrollRatio(activity) != 0.0f) {
                    x = (int) HistoryActivity.getScrollRatio(activity);
                }

                // The menu is anchored vertically at the row's top edge in window coordinates.
                HistoryActivity.openItemMenu(activity, item, x, location[1]);
                return true;
            }
        }
        return false;
    }

}
