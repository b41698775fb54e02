/*
 * Handles a dialog button that closes the dialog and ends the consume detail screen with result
 * 18. That is the same code the consume dismiss listener sets, so both exits report alike.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;

public class ConsumeExitClickListener implements DialogInterface.OnClickListener {
    final FreeConsumeDetailActivity activity;

    public ConsumeExitClickListener(FreeConsumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(18);
        activity.finish();
    }
}
