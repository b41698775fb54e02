/*
 * Handles the confirm button of a detail screen dialog. When free traffic is enabled it opens
 * phone binding with no preset number; otherwise it shows a toast. Unlike the consume and item
 * confirm handlers, it dismisses the dialog last.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeDetailActivity;

public class DetailConfirmClickListener implements DialogInterface.OnClickListener {
    final FreeDetailActivity activity;

    public DetailConfirmClickListener(FreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (FreeTrafficManager.isFreeEnabled()) {
            activity.openBindPhone((String) null);
        } else {
            ToastManager.getInstance().showToast(activity, R.string.free_toast_phone_number_null);
        }
        dialog.dismiss();
    }
}
