/*
 * Handles a button on a dialog in the consume detail screen. It always closes the dialog first. If
 * free traffic is enabled it ends the screen with result 19; otherwise it shows a toast and the
 * screen stays open.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeConsumeDetailActivity;

public class ConsumeConfirmClickListener implements DialogInterface.OnClickListener {
    final FreeConsumeDetailActivity activity;

    public ConsumeConfirmClickListener(FreeConsumeDetailActivity activity) {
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
