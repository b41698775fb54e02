package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.SafeCenterActivity;

/** When the safety-tips dialog closes, the tips row shows the choice that was stored. */
public class TipsDialogListener implements DialogInterface.OnDismissListener {
    final SafeCenterActivity activity;

    public TipsDialogListener(SafeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SafeCenterActivity.getTipsPref(activity).setSummary(
                CustomPrefs.getInstance().isSafeCenterShowTip() ? 2131166100 : 2131166101);
    }
}
