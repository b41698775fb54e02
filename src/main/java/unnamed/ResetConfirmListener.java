/*
 * Confirm button handler for the reset dialog that starts a new ResetTask with no arguments. The
 * task reaches the preference through this listener's field.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.settings.ResetDefaultPreference;

public class ResetConfirmListener implements DialogInterface.OnClickListener {
    final ResetDefaultPreference preference;

    public ResetConfirmListener(ResetDefaultPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ResetTask task = new ResetTask(this);
        task.execute(new Void[0]);
    }
}
