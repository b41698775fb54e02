package unnamed;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    final BaseDialog dialog;

    public DialogDismissListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the stored BaseDialog, not the DialogInterface passed into onClick.
        this.dialog.dismiss();
    }
}
