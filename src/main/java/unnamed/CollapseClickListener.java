/*
 * Click listener that ends the owning container's drag by calling onDragEnd(false) whenever the
 * view is tapped.
 */
package unnamed;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    final SpeedDialContainer owner;

    CollapseClickListener(SpeedDialContainer owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.onDragEnd(false);
    }
}
