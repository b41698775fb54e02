/*
 * Closes the clear-trace confirmation dialog without starting any clearing.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.ClearTraceActivity;

public class ClearTraceCancelListener implements DialogInterface.OnClickListener {
    final ClearTraceActivity activity;

    public ClearTraceCancelListener(ClearTraceActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
