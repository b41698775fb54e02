/*
 * Shows the context menu for a long-pressed row, placed at the row's top y in window coordinates
 * and at the last recorded touch x.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavoritesActivity activity;

    public FavoritesItemLongClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Fall back to the screen centre when no touch position was recorded
        int x = SystemInfo.screenWidth / 2;
        // A touch x of exactly 0 counts as unrecorded, so a real touch at the left edge also falls
        // back to half the screen width.
        if (FavoritesActivity.getTouchX(this.activity) != 0.0F) {
            x = (int) FavoritesActivity.getTouchX(this.activity);
        }
        FavoritesActivity.showContextMenu(this.activity, FavoritesActivity.getFavoritesAdapter(this.activity).getItemAt(position), x, xy[1]);
        // Returning true marks the long press as handled, so the list does not also treat it as a
        // click.
        return true;
    }
}
