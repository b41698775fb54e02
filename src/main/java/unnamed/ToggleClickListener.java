/*
 * Turns a tap on a row's cover or content area into a click on the checkbox stored in that view's
 * tag, which toggles it.
 */
package unnamed;

import android.view.View;
import android.widget.ToggleButton;

class ToggleClickListener implements View.OnClickListener {

    ToggleClickListener(DateGroupAdapter dateGroupAdapter) {
        adapter = dateGroupAdapter;
    }
    final DateGroupAdapter adapter;

    @Override
    public void onClick(View v) {
        ((ToggleButton) v.getTag()).performClick();
    }

}
