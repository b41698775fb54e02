package unnamed;

import android.content.DialogInterface;

public final class DefaultDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog on click.
        dialog.dismiss();
    }
}
