package unnamed;

import android.content.DialogInterface;

public final class PopupDismissClickListener implements DialogInterface.OnClickListener {

    final CustomDialog dialog;

    public PopupDismissClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Closes the stored CustomDialog rather than the interface passed to the click.
        dialog.dismiss();
    }
}
