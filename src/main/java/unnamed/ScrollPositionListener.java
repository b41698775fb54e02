/*
 * Keeps the owner's current index equal to the position of the view the container last snapped to.
 */
package unnamed;

import android.view.View;

class ScrollPositionListener implements SnapToViewListener {
    final TabSwitcherViewWrapper owner;

    ScrollPositionListener(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onSnapToView(View view, int position) {
        owner.currentIndex = position;
    }
}
