/*
 * Dialog button handler that closes its dialog and then ends the free-center activity it was built
 * with, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeCenterActivity;

public class DismissAndFinishClickListener implements DialogInterface.OnClickListener {
    /**
     * Final reference, set only by the constructor, to the activity this listener finishes.
     */
    final FreeCenterActivity activity;

    public DismissAndFinishClickListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, then the activity finishes.
        dialog.dismiss();
        activity.finish();
    }
}
