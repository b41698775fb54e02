package unnamed;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; nothing else happens on the click.
 */
public final class PlainDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
