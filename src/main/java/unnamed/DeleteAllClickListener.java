/*
 * Handles confirming delete-all: snapshots the visible stored messages into
 * activity.pendingMessages, calls syncAllMessages and empties the shown list. When getBindPcId()
 * returns an empty string, it also opens the binding screen and finishes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.activity.InfoFromPcBindingActivity;

public class DeleteAllClickListener implements DialogInterface.OnClickListener {
    final InfoFromPcActivity activity;

    public DeleteAllClickListener(InfoFromPcActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Logger.d("InfoFromPcActivity", "delete all.");
        // Set before syncAllMessages so that DeleteMsgListener has these entries to delete or save
        // back.
        activity.pendingMessages = PcMsgStore.queryVisible(activity.getContentResolver());
        this.activity.syncAllMessages();
        activity.messages.clear();
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
        if ("".equals(AppGlobals.getSharedManager().getBindPcId())) {
            Intent intent = new Intent(activity, InfoFromPcBindingActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
