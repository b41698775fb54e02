/*
 * Dialog button handler that closes its dialog, then ends the consume-detail screen with result
 * code 20, which the screen's caller receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;

public class ConfirmCloseListener implements DialogInterface.OnClickListener {
    final FreeConsumeDetailActivity activity;

    public ConfirmCloseListener(FreeConsumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(20);
        activity.finish();
    }
}
