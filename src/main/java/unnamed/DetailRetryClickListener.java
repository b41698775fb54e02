package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeDetailActivity;

public class DetailRetryClickListener implements DialogInterface.OnClickListener {
    final FreeDetailActivity activity;

    public DetailRetryClickListener(FreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same action as confirm: bind the phone with no number when free traffic is enabled,
        // otherwise show a notice. The dialog is then always dismissed.
        if (FreeTrafficManager.isFreeEnabled()) {
            activity.openBindPhone((String) null);
        } else {
            ToastManager.getInstance().showToast(activity, R.string.free_toast_phone_number_null);
        }
        dialog.dismiss();
    }
}
