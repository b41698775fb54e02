/*
 * Whenever its dialog is dismissed, by any means, this ends the consume-detail screen with result
 * code 20, the same code ConfirmCloseListener returns.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;

public class DismissCloseListener implements DialogInterface.OnDismissListener {
    final FreeConsumeDetailActivity activity;

    public DismissCloseListener(FreeConsumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(20);
        activity.finish();
    }
}
