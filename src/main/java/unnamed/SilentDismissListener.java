package unnamed;

import android.content.DialogInterface;

public final class SilentDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click just dismisses the dialog.
        dialog.dismiss();
    }
}
