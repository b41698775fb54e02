/*
 * Dialog button handler that dismisses its dialog, then ends the consume-detail screen with result
 * code 19 when free traffic is enabled; otherwise it shows a toast and the screen stays open.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;
import com.qihoo.browser.R;

public class LoginConfirmListener implements DialogInterface.OnClickListener {
    final FreeConsumeDetailActivity activity;

    public LoginConfirmListener(FreeConsumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (FreeTrafficManager.isFreeEnabled()) {
            activity.setResult(19);
            activity.finish();
        } else {
            ToastManager.getInstance().showToast(activity, R.string.free_traffic_not_validate);
        }
    }
}
