/*
 * Opens a popup menu for the long-pressed download row, but only outside edit mode. The menu is
 * placed at the row's top in window coordinates, horizontally at the stored touch offset, or at
 * half the screen width when that offset is 0.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.browser.download.ui.DownloadActivity;

public class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadActivity activity;

    public DownloadItemLongClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if(!DownloadActivity.getAdapter(this.activity).isEditMode()) {
            int[] values = new int[2];
            view.getLocationInWindow(values);
            int offsetX = SystemInfo.screenWidth / 2;
            if(DownloadActivity.getTouchOffset(this.activity) != 0f) {
                offsetX = ((int)DownloadActivity.getTouchOffset(this.activity));
            }

            DownloadActivity.showPopupMenu(this.activity, DownloadActivity.getAdapter(this.activity).getTask(position), offsetX, values[1]);
            // Returning true consumes the long press; in edit mode, false leaves it unhandled.
            return true;
        }

        return false;
    }
}
