/*
 * Re-enables the activity's bind button whenever the dialog it is attached to is dismissed,
 * whatever causes the dismissal.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class EnableButtonOnDismissListener implements DialogInterface.OnDismissListener {
    final FreeBindPhoneActivity activity;

    public EnableButtonOnDismissListener(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FreeBindPhoneActivity.getBindButton(this.activity).setEnabled(true);
    }
}
