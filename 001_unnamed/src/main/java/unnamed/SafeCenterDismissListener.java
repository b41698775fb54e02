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
        if (SafeCenterActivity.getSummaryPreference(this.activity) != null) {
            SafeCenterActivity.getSummaryPreference(this.activity).setSummary(CustomPrefs.getInstance().isScanEnabled() ? R.string.safe_blocker_summary_on : R.string.safe_blocker_summary_off);
        }
    }
}
