/*
 * Starts the grid's shift animation between the drag source index and the recorded drop target
 * index, passing 1 as the third argument. It attaches GridAnimationEndListener so that the drag
 * state is reset afterward.
 */
package unnamed;

import com.qihoo.browser.frequent.FrequentVisitGridView;

class GridAnimationRunnable implements Runnable {
    final SpeedDialContainer owner;
    final FrequentVisitGridView gridView;

    GridAnimationRunnable(SpeedDialContainer owner, FrequentVisitGridView gridView) {
        this.owner = owner;
        this.gridView = gridView;
    }

    public void run() {
        this.gridView.animateShift(this.owner.dropTargetIndex, this.owner.dragSourceIndex, 1, new GridAnimationEndListener(this));
    }
}
