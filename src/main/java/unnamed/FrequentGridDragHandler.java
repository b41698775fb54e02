/*
 * Handles drag messages for the speed-dial grid, and each message carries a FrequentVisitHolder.
 * Message 0 highlights the hovered cell as a fold target and records the drop index. Message 1
 * moves the dragged item. Outside folder mode it shifts the grid, reorders urlInfos and redraws
 * the pages lying between the old and new page. In folder mode it reorders the folder's children
 * and animates the shift, and DragEndListener refreshes the folder item afterward.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;


class FrequentGridDragHandler extends Handler {
    final SpeedDialContainer owner;

    FrequentGridDragHandler(SpeedDialContainer owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                FrequentVisitHolder foldHolder = (FrequentVisitHolder) message.obj;
                foldHolder.gridView.getChildAtPosition(foldHolder.columnIndex).setCreateFoldBg(true);
                // The global index adds a page offset: columnIndex 2 with itemCount 1 and 8 per
                // page gives 2 + 8 = 10.
                this.owner.dropTargetIndex = foldHolder.columnIndex + foldHolder.itemCount * SpeedDialContainer.columnsPerPage;
                break;
            case 1:
                FrequentVisitHolder shiftHolder = (FrequentVisitHolder) message.obj;
                if (!this.owner.isFolderMode()) {
                    shiftHolder.gridView.shiftItem(shiftHolder.columnIndex, shiftHolder.rowIndex);
                    int newIndex = shiftHolder.columnIndex + shiftHolder.itemCount * SpeedDialContainer.columnsPerPage;
                    // The list is reordered only when the source index is valid. With -1 or an
                    // index past the end, the item stays where it is, yet newIndex is still
                    // recorded as the source below.
                    if (!(this.owner.dragSourceIndex == -1 || this.owner.dragSourceIndex >= this.owner.urlInfos.size())) {
                        UrlInfo removedInfo = this.owner.urlInfos.remove(this.owner.dragSourceIndex);
                        this.owner.urlInfos.add(newIndex, removedInfo);
                    }
                    // Pages come from integer division, so source 5 and new index 12 with 8 per
                    // page give pages 0 and 1.
                    int oldPage = this.owner.dragSourceIndex / SpeedDialContainer.columnsPerPage;
                    int newPage = newIndex / SpeedDialContainer.columnsPerPage;
                    if (oldPage != newPage) {
                        int N = this.owner.gridViews.size();
                        for (int i = 0; i < N; i++) {
                            // Pages strictly between the old and new page are reloaded because
                            // each of their items moves by one slot. The new page was already
                            // shifted above.
                            if (i < newPage && i > oldPage || i > newPage && i < oldPage) {
                                this.owner.gridViews.get(i).setItems(this.owner.urlInfos);
                            }
                            if (i == oldPage) {
                                // A dirty holder shifts the old page's cell at the drag target.
                                // That cell's column is the target index minus oldPage *
                                // columnsPerPage, and Integer.MIN_VALUE is the second argument.
                                // Otherwise the old page is reloaded from urlInfos.
                                if (shiftHolder.dirty) {
                                    this.owner.gridViews.get(i).shiftItem(this.owner.dragTargetIndex - (SpeedDialContainer.columnsPerPage * oldPage), Integer.MIN_VALUE);
                                } else {
                                    this.owner.gridViews.get(i).setItems(this.owner.urlInfos);
                                }
                            }
                        }
                    }
                    // Later messages must move the item from its new position.
                    this.owner.dragSourceIndex = newIndex;
                    return;
                }
                // In folder mode, columnIndex is the new position and rowIndex the old position
                // inside the folder's children list.
                UrlInfo parentInfo = this.owner.urlInfos.get(this.owner.folderView.getParentIndex());
                CrashLogger.info("kcc", "pageTarget->" + shiftHolder.columnIndex + "  lastTarget->" + shiftHolder.rowIndex);
                parentInfo.children.add(shiftHolder.columnIndex, parentInfo.children.remove(shiftHolder.rowIndex));
                this.owner.folderView.setDragedIndex(shiftHolder.columnIndex);
                shiftHolder.gridView.animateShift(shiftHolder.columnIndex, shiftHolder.rowIndex, 0, new DragEndListener(this));
                break;
        }
    }
}
