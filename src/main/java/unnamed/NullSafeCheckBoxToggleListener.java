/*
 * Flips the held check box on each click, like CheckBoxToggleListener, but does nothing when it
 * was built with a null box.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

public final class NullSafeCheckBoxToggleListener implements View.OnClickListener {

    final CheckBox checkBox;

    public NullSafeCheckBoxToggleListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View item) {
        if (checkBox != null) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
