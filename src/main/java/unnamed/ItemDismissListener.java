/*
 * Ends the detail item screen with result 20 whenever the dialog this listener is attached to is
 * dismissed, by any path.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeDetailItemActivity;

public class ItemDismissListener implements DialogInterface.OnDismissListener {
    final FreeDetailItemActivity activity;

    public ItemDismissListener(FreeDetailItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(20);
        activity.finish();
    }
}
