/*
 * Makes a tap on a row's click area act as a tap on that row's checkbox, which getView stores as
 * the area's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ToggleButton;

class CheckToggleClickListener implements View.OnClickListener {

    final SelectableItemAdapter adapter;

    CheckToggleClickListener(SelectableItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View clickAreaView) {
        ToggleButton checkBox = ((ToggleButton) clickAreaView.getTag());
        checkBox.performClick();
    }

}
