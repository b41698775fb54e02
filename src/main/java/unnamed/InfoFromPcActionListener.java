/*
 * Routes popup menu choices on the PC message list by item id. One id reloads the latest messages
 * with the refresh indicator shown, one asks before clearing the list, and one opens the PC
 * binding management screen. Any other id is ignored.
 */
package unnamed;

import android.content.Intent;

import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.activity.PCBindManagementActivity;

public class InfoFromPcActionListener implements PcMenuItemClickListener {
    final InfoFromPcActivity activity;

    public InfoFromPcActionListener(InfoFromPcActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(int id, Object data) {
        switch (id) {
            case 136183813:
                // Marks the popup as no longer showing, then shows the list's refreshing state
                // before LoadLatestTask starts.
                activity.popupShowing = false;
                this.activity.listView.setRefreshing(true);
                new LoadLatestTask(this.activity, null).execute(new Void[0]);
                return;
            case 136183814:
                // Asks before clearing; the list's empty view shows once it is cleared.
                this.activity.showClearDialog();
                return;
            case 136183815:
                Intent gotoBind = new Intent();
                gotoBind.setClass(this.activity, PCBindManagementActivity.class);
                this.activity.startActivity(gotoBind);
                return;
            default:
                return;
        }
    }
}
