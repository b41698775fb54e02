package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.activity.PCBindManagementActivity;
import com.qihoo.browser.R;

public class InfoFromPcActionListener implements MenuItemClickListener2 {
    final InfoFromPcActivity activity;

    public InfoFromPcActionListener(InfoFromPcActivity ipa) {
        this.activity = ipa;
    }

    public void onItemClick(int id, Object data) {
        switch (id) {
            // Clears the popup flag, shows the refresh spinner, then loads the latest items.
            case 136183813:
                InfoFromPcActivity.setPopupShowing(activity, Boolean.valueOf(false));
                this.activity.refreshView.setRefreshing(true);
                new LoadLatestTask(this.activity, null).execute(new Void[0]);
                return;
            case 136183814:
                // After clearing, the empty text is set to the no-info string but kept invisible,
                // and the empty state is marked off.
                InfoFromPcActivity.clearResults(activity);
                InfoFromPcActivity.setShowingEmpty(activity, Boolean.valueOf(false));
                InfoFromPcActivity.getEmptyTextView(activity).setText(this.activity.getResources().getString(R.string.no_want_info));
                InfoFromPcActivity.getEmptyTextView(activity).setVisibility(View.INVISIBLE);
                return;
            case 136183815:
                // Opens the PC binding management screen.
                Intent gotoBind = new Intent();
                gotoBind.setClass(this.activity, PCBindManagementActivity.class);
                this.activity.startActivity(gotoBind);
                return;
            default:
                return;
        }
    }
}
