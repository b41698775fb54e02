/*
 * Dialog button handler that exits without saving: it sends action code 66912263 to the toolbar's
 * listener, if one is set, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final ScrawlToolbar bar;

    ConfirmExitListener(ScrawlToolbar scrawlToolbar) {
        bar = scrawlToolbar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (bar.actionListener != null) {
            bar.actionListener.onAction(66912263);
        }
        dialog.dismiss();
    }
}
