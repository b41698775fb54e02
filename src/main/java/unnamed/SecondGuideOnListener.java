/*
 * Enable button on the second guide dialog. It logs an event and dismisses the dialog. If free
 * traffic is enabled, it opens the phone binding screen, or the free center when a phone is bound;
 * otherwise it shows a not-supported toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.R;

/**
 * 二次引导对话框
 */
public class SecondGuideOnListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;
    public SecondGuideOnListener(BrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UmengEventManager.getInstance().onEvent(activity, "mfms_secendguide_on_onclick");
        dialog.dismiss();
        if (FreeTrafficManager.isFreeEnabled()) {
            Intent intent = new Intent(activity, FreeBindPhoneActivity.class);
            // Users whose phone is already bound go straight to the free center.
            if (AppState.isPhoneBound()) {
                intent = new Intent(activity,
                        FreeCenterActivity.class);
            }
            activity.startActivity(intent);
        } else {
            ToastManager.getInstance().showToast(activity, R.string.free_not_supported);
        }
    }
}
