/*
 * Animation listener that refreshes the grid item at the folder's parent index once the shift
 * animation inside an open folder ends. It does this by calling updateGridItem with null.
 */
package unnamed;

import android.view.animation.Animation;

class DragEndListener implements Animation.AnimationListener {
    final FrequentGridDragHandler parent;

    DragEndListener(FrequentGridDragHandler parent) {
        this.parent = parent;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.parent.owner.updateGridItem(this.parent.owner.folderView.getParentIndex(), null);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
