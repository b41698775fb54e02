package unnamed;

import android.content.DialogInterface;

/**
 * Button handler that only closes the dialog and has no other effect.
 */
public final class SimpleDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
