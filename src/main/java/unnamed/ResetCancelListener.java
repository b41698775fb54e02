/*
 * Negative button handler for the reset confirmation dialog. It only dismisses the dialog and
 * leaves settings untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.settings.ResetDefaultPreference;

public class ResetCancelListener implements DialogInterface.OnClickListener {
    final ResetDefaultPreference preference;

    public ResetCancelListener(ResetDefaultPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
