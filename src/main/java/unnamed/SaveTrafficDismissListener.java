/*
 * Dismiss listener for the save-traffic dialog. Its onDismiss does nothing, so closing the dialog
 * has no side effect here.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.SaveTrafficSettingActivity;

public class SaveTrafficDismissListener implements DialogInterface.OnDismissListener {
    final SaveTrafficSettingActivity activity;

    public SaveTrafficDismissListener(SaveTrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
