/*
 * Handles the confirm button of a dialog on the detail item screen. It closes the dialog first.
 * When free traffic is enabled it ends the screen with result 19; otherwise it shows a toast and
 * the screen stays open.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeDetailItemActivity;

public class ItemConfirmClickListener implements DialogInterface.OnClickListener {
    final FreeDetailItemActivity activity;

    public ItemConfirmClickListener(FreeDetailItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (FreeTrafficManager.isFreeEnabled()) {
            activity.setResult(19);
            activity.finish();
        } else {
            ToastManager.getInstance().showToast(activity, R.string.free_toast_phone_number_null);
        }
    }
}
