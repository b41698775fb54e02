/*
 * Confirms the clear-trace dialog: closes it and then asks the activity to start clearing the
 * selected data.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.ClearTraceActivity;

public class ClearTraceConfirmListener implements DialogInterface.OnClickListener {
    final ClearTraceActivity activity;

    public ClearTraceConfirmListener(ClearTraceActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        ClearTraceActivity.startClearing(this.activity);
    }
}
