/*
 * Handles a dialog button that closes the dialog and ends the detail item screen with result 20,
 * the same code the item dismiss listener sets.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeDetailItemActivity;

public class ItemExitClickListener implements DialogInterface.OnClickListener {
    final FreeDetailItemActivity activity;

    public ItemExitClickListener(FreeDetailItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(20);
        activity.finish();
    }
}
