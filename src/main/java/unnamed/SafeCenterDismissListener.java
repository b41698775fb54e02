/*
 * When a dialog closes, sets the safe-center tips preference summary to its on or off text
 * according to CustomPrefs.isSafeCenterShowTip. If getTipsPref returns null, nothing changes.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.SafeCenterActivity;
import com.qihoo.browser.R;

public class SafeCenterDismissListener implements DialogInterface.OnDismissListener {
    final SafeCenterActivity activity;

    public SafeCenterDismissListener(SafeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (SafeCenterActivity.getTipsPref(this.activity) != null) {
            SafeCenterActivity.getTipsPref(this.activity).setSummary(CustomPrefs.getInstance().isSafeCenterShowTip() ? R.string.safe_center_tips_pref_summary_on : R.string.safe_center_tips_pref_summary);
        }
    }
}
