/*
 * Dialog button handler: when free traffic is available it opens the bind-phone screen with a null
 * argument, otherwise it shows a version-error toast; either way the dialog is then dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.R;

public class UnbindConfirmClickListener implements DialogInterface.OnClickListener {
    final FreeCenterActivity activity;

    public UnbindConfirmClickListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(FreeTrafficManager.isFreeAvailable()) {
            activity.showBindPhoneActivity((String)null);
        }else{
            ToastManager.getInstance().showShort(activity, R.string.fairy_free_header_version_error);
        }
        dialog.dismiss();
    }
}
