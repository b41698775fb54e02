package unnamed;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click only dismisses the dialog.
        dialog.dismiss();
    }
}
