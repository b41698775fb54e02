package unnamed;

import android.content.DialogInterface;

public final class PopupOnDismissListener implements DialogInterface.OnDismissListener {

    final CustomDialog dialog;

    public PopupOnDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        // Dismissing the watched dialog also dismisses the held CustomDialog, so the two close
        // together.
        dialog.dismiss();
    }
}
