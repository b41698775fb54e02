package unnamed;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    final CustomDialog dialog;

    public DialogDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the stored CustomDialog, not the DialogInterface passed into onClick.
        this.dialog.dismiss();
    }
}
