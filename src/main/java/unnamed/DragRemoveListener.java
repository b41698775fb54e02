/*
 * Handles the end of the folder view's removal animation by detaching the view and settling the
 * drag state. With persist set and a drag view present, the dragged child leaves the folder for
 * the end of the top-level list, any emptied folder is removed and the pages are refreshed.
 * Otherwise the drag view is dropped and both drag indexes go to -1. Apart from removing the view,
 * nothing happens while getBrowserView() returns null.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;


class DragRemoveListener implements Animation.AnimationListener {
    final SpeedDialContainer owner;
    final boolean persist;

    DragRemoveListener(SpeedDialContainer owner, boolean persist) {
        this.owner = owner;
        this.persist = persist;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (this.owner.folderView != null) {
            if (this.owner.folderView.getParent() != null) {
                ((ViewGroup) this.owner.folderView.getParent()).removeView(this.owner.folderView);
            }
            if (this.owner.getBrowserView() != null) {
                if (this.owner.folderView.restoreEditMode) {
                    this.owner.setEditMode(true, false);
                }
                if (this.persist && this.owner.dragView != null) {
                    UrlInfo parentInfo = this.owner.urlInfos.get(this.owner.folderView.getParentIndex());
                    // The move is skipped when the dragged index is already outside the children
                    // list, for example index 3 in a folder that now holds 3 children.
                    if (this.owner.folderView.getDragedIndex() < parentInfo.children.size()) {
                        UrlInfo info = parentInfo.children.remove(this.owner.folderView.getDragedIndex());
                        // The item gets parentId -1 as it leaves the folder and joins the
                        // top-level list.
                        info.parentId = -1;
                        this.owner.urlInfos.add(info);
                    }
                    this.owner.removeEmptyFolder(this.owner.urlInfos.get(this.owner.folderView.getParentIndex()));
                    this.owner.refreshPages();
                    if (this.owner.dragging) {
                        // A drag still in progress carries on from the moved item, which is now
                        // last. With 10 items and 8 per page, source and target become 9, and the
                        // item is placed at column 9 % 8 = 1 of the last grid.
                        this.owner.dragSourceIndex = this.owner.urlInfos.size() - 1;
                        this.owner.dragTargetIndex = this.owner.dragSourceIndex;
                        this.owner.gridViews.get(this.owner.gridViews.size() - 1).placeChildAt((this.owner.urlInfos.size() - 1) % SpeedDialContainer.columnsPerPage);
                    }
                } else {
                    this.owner.dragView = null;
                    this.owner.dragTargetIndex = -1;
                    this.owner.dragSourceIndex = -1;
                }
                this.owner.edgeScrollTimer = null;
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
