package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.R;

public class UnbindRetryClickListener implements DialogInterface.OnClickListener {
    final FreeCenterActivity activity;

    public UnbindRetryClickListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same as the confirm path: binding with null when the free service is available, a
        // version error toast otherwise, and the dialog closes in both cases.
        if(FreeTrafficManager.isFreeAvailable()) {
            activity.showBindPhoneActivity((String)null);
        }else{
            ToastManager.getInstance().showShort(activity, R.string.fairy_free_header_version_error);
        }
        dialog.dismiss();
    }
}
