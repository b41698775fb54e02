/*
 * Click handler that checks the first box, unchecks the second, stores true for the safe-center
 * tip preference and closes the stored dialog. DisableModeListener does the opposite, so after
 * either click exactly one of the two boxes is checked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

public final class EnableModeListener implements View.OnClickListener {

    final CheckBox firstCheckBox;
    final CheckBox secondCheckBox;
    final BaseDialog dialog;

    public EnableModeListener(CheckBox firstCheckBox, CheckBox secondCheckBox, BaseDialog dialog) {
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        firstCheckBox.setChecked(true);
        secondCheckBox.setChecked(false);
        CustomPrefs.getInstance().setSafeCenterShowTip(true);
        dialog.dismiss();
    }
}
