/*
 * Final step of the drop chain. It rebuilds the pages from the container's data, then clears the
 * dragging flag and sets the five source, target, saved and drop indexes back to -1.
 */
package unnamed;

class GridResetRunnable implements Runnable {
    final GridAnimationEndListener parent;

    GridResetRunnable(GridAnimationEndListener parent) {
        this.parent = parent;
    }

    public void run() {
        SpeedDialContainer container = this.parent.parent.owner;
        container.refreshPages();
        container.dragging = false;
        container.dragSourceIndex = -1;
        container.dragTargetIndex = -1;
        container.savedSourceIndex = -1;
        container.savedTargetIndex = -1;
        container.dropTargetIndex = -1;
    }
}
