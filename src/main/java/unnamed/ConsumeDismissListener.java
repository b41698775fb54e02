/*
 * Ends the consume detail screen with result 18 whenever the dialog this listener is attached to
 * is dismissed, whether by a button, the back key or code.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;

public class ConsumeDismissListener implements DialogInterface.OnDismissListener {
    final FreeConsumeDetailActivity activity;

    public ConsumeDismissListener(FreeConsumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(18);
        activity.finish();
    }
}
