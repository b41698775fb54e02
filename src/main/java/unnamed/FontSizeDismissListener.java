/*
 * Whenever FontSizeDialog is dismissed, saves the tag of its selectedOption as the web text size,
 * so closing without a tap rewrites the current value.
 */
package unnamed;

import android.content.DialogInterface;

class FontSizeDismissListener implements DialogInterface.OnDismissListener {
    final FontSizeDialog dialog;

    FontSizeDismissListener(FontSizeDialog fontSizeDialog) {
        this.dialog = fontSizeDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        BrowserSettings.setWebTextSize(this.dialog.getContext(), (String)this.dialog.selectedOption.getTag());
    }
}
