package unnamed;

import android.content.DialogInterface;

public final class NoopDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog and does nothing else.
        dialog.dismiss();
    }
}
