package unnamed;

import android.content.DialogInterface;

public final class QuietDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog and nothing more.
        dialog.dismiss();
    }
}
