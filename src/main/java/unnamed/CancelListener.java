/*
 * Dialog button handler that only dismisses the dialog and leaves the editor open and unchanged.
 */
package unnamed;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final ScrawlToolbar bar;

    CancelListener(ScrawlToolbar scrawlToolbar) {
        bar = scrawlToolbar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
