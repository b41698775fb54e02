/*
 * Cancel button handler for the save-traffic quality dialog. It dismisses the stored BaseDialog
 * without saving, so any selectedQuality set by the option clicks is left as it is but not
 * applied.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.SaveTrafficSettingActivity;

public class SaveTrafficCancelListener implements DialogInterface.OnClickListener {
    final SaveTrafficSettingActivity activity;
    final BaseDialog dialog;

    public SaveTrafficCancelListener(SaveTrafficSettingActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        this.dialog.dismiss();
    }
}
