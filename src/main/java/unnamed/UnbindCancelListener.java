/*
 * Negative button handler for the unbind dialog. It dismisses the stored dialog and leaves the
 * item and the bind list unchanged.
 */
package unnamed;

import android.content.DialogInterface;

class UnbindCancelListener implements DialogInterface.OnClickListener {
    private final PcBindAdapter adapter;
    private final BaseDialog dialog;

    UnbindCancelListener(PcBindAdapter adapter, BaseDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog2, int which) {
        dialog.dismiss();
    }
}
