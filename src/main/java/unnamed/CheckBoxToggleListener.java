/*
 * Flips the held check box each time the attached view is clicked, so a surrounding row or label
 * can toggle the box it wraps.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {

    final CheckBox checkBox;

    public CheckBoxToggleListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View item) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
