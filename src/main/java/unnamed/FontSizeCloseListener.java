/*
 * Bottom-button callback for FontSizeDialog that only dismisses it; the dismissal then fires
 * FontSizeDismissListener, which saves the checked size.
 */
package unnamed;

import android.content.DialogInterface;

class FontSizeCloseListener implements DialogInterface.OnClickListener {
    final FontSizeDialog dialog;

    FontSizeCloseListener(FontSizeDialog fontSizeDialog) {
        this.dialog = fontSizeDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.dismiss();
    }
}
