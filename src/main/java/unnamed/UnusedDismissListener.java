package unnamed;

import android.content.DialogInterface;

public final class UnusedDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog with no further effect.
        dialog.dismiss();
    }
}
