package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.browser.dialog.DialogUtil;

/**
 * The exit dialog's OK: DialogUtil.confirmExit clears and stores what the two boxes ask for, then exits.
 */
public final class PrivacyApplyClickListener implements DialogInterface.OnClickListener {

    final BaseDialog dialog;
    final CheckBox historyBox;
    final Context context;
    final CheckBox passwordBox;

    public PrivacyApplyClickListener(BaseDialog dialog, CheckBox historyBox, Context context, CheckBox passwordBox) {
        this.dialog = dialog;
        this.historyBox = historyBox;
        this.context = context;
        this.passwordBox = passwordBox;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        DialogUtil.confirmExit(context, historyBox, passwordBox, dialog);
    }
}
