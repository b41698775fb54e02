package unnamed;

import android.content.DialogInterface;

public final class IdleDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog; the click has no other effect.
        dialog.dismiss();
    }
}
