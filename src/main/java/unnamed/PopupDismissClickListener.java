package unnamed;

import android.content.DialogInterface;

public final class PopupDismissClickListener implements DialogInterface.OnClickListener {

    final BaseDialog dialog;

    public PopupDismissClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Closes the stored BaseDialog rather than the interface passed to the click.
        dialog.dismiss();
    }
}
