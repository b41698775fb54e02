package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

/**
 * Only dismisses the dialog. The activity reference is stored but not used.
 */
public class BindPhoneDismissClickListener implements DialogInterface.OnClickListener {

    final FreeBindPhoneActivity activity;

    public BindPhoneDismissClickListener(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
