package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Stores the privacy choices: clear history and clear saved passwords when the browser exits.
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
        BrowserSettings settings = AppGlobals.getSharedManager();
        settings.setExitClearHistory(historyBox.isChecked());
        settings.setExitClearPasswords(passwordBox.isChecked());
        dialog.dismiss();
    }
}
