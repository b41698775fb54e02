/*
 * Click handler that unchecks the first box, checks the second, stores false for the safe-center
 * tip preference and closes the stored dialog. EnableModeListener does the opposite, so after
 * either click exactly one of the two boxes is checked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

public final class DisableModeListener implements View.OnClickListener {

    final CheckBox firstCheckBox;
    final CheckBox secondCheckBox;
    final BaseDialog dialog;

    public DisableModeListener(CheckBox firstCheckBox, CheckBox secondCheckBox, BaseDialog dialog) {
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        firstCheckBox.setChecked(false);
        secondCheckBox.setChecked(true);
        CustomPrefs.getInstance().setSafeCenterShowTip(false);
        dialog.dismiss();
    }
}
