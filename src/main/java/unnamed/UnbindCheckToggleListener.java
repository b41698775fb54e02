/*
 * Flips the unbind dialog's checkbox when its surrounding frame is tapped, so the whole area acts
 * as the checkbox's touch target.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class UnbindCheckToggleListener implements View.OnClickListener {
    private final PcBindAdapter adapter;
    private final CheckBox checkBox;

    UnbindCheckToggleListener(PcBindAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        boolean checked = checkBox.isChecked();
        checkBox.setChecked(!checked);
    }
}
