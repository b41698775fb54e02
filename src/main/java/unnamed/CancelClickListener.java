package unnamed;

import android.content.DialogInterface;

/**
 * Only closes the dialog, the same in effect as DismissClickListener.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
