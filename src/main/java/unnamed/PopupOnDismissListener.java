package unnamed;

import android.content.DialogInterface;

public final class PopupOnDismissListener implements DialogInterface.OnDismissListener {

    final BaseDialog dialog;

    public PopupOnDismissListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissing the watched dialog also dismisses the held BaseDialog, so the two close
        // together.
        dialog.dismiss();
    }
}
