package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.frequent.FrequentVisitGridView;

/**
 * Message 0 marks a fold target. Message 1 moves the dragged item, either across the pages or
 * inside the open folder.
 */
class FrequentGridDragHandler extends Handler {
    final SpeedDialContainer owner;

    FrequentGridDragHandler(SpeedDialContainer owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                FrequentVisitHolder swp = (FrequentVisitHolder) message.obj;
                swp.gridView.getChildAtPosition(swp.columnIndex).setCreateFoldBg(true);
                // Flat index = columnIndex + itemCount * columnsPerPage. With 8 per page, column 2
                // and count 1 give 10.
                this.owner.dropTargetIndex = swp.columnIndex + swp.itemCount * SpeedDialContainer.columnsPerPage;
                break;
            case 1:
                FrequentVisitHolder swp2 = (FrequentVisitHolder) message.obj;
                if (!this.owner.isFolderMode()) {
                    swp2.gridView.shiftItem(swp2.columnIndex, swp2.rowIndex);
                    int newIndex = swp2.columnIndex + swp2.itemCount * SpeedDialContainer.columnsPerPage;
                    // The list is reordered only while the source index lies inside it; -1 means
                    // there is no drag source.
                    if (!(this.owner.dragSourceIndex == -1 || this.owner.dragSourceIndex >= this.owner.urlInfos.size())) {
                        UrlInfo removedInfo = (UrlInfo) this.owner.urlInfos.remove(this.owner.dragSourceIndex);
                        this.owner.urlInfos.add(newIndex, removedInfo);
                    }
                    int oldPage = this.owner.dragSourceIndex / SpeedDialContainer.columnsPerPage;
                    int newPage = newIndex / SpeedDialContainer.columnsPerPage;
                    // On a page change, pages strictly between the old and new page reload from
                    // the list. The old page shifts or reloads depending on the holder's dirty
                    // flag.
                    if (oldPage != newPage) {
                        int N = this.owner.gridViews.size();
                        for (int i = 0; i < N; i++) {
                            if (i < newPage && i > oldPage || i > newPage && i < oldPage) {
                                ((FrequentVisitGridView) this.owner.gridViews.get(i)).setItems(this.owner.urlInfos);
                            }
                            if (i == oldPage) {
                                if (swp2.dirty) {
                                    ((FrequentVisitGridView) this.owner.gridViews.get(i)).shiftItem(this.owner.dragTargetIndex - (SpeedDialContainer.columnsPerPage * oldPage), Integer.MIN_VALUE);
                                } else {
                                    ((FrequentVisitGridView) this.owner.gridViews.get(i)).setItems(this.owner.urlInfos);
                                }
                            }
                        }
                    }
                    // The new index becomes the source for the next move.
                    this.owner.dragSourceIndex = newIndex;
                    return;
                }
                // In an open folder, the child moves from rowIndex to columnIndex, and the parent
                // item is redrawn when the shift animation ends.
                UrlInfo parentInfo = (UrlInfo) this.owner.urlInfos.get(this.owner.folderView.getParentIndex());
                CrashLogger.info("kcc", "pageTarget->" + swp2.columnIndex + "  lastTarget->" + swp2.rowIndex);
                parentInfo.children.add(swp2.columnIndex, parentInfo.children.remove(swp2.rowIndex));
                this.owner.folderView.setDragedIndex(swp2.columnIndex);
                swp2.gridView.animateShift(swp2.columnIndex, swp2.rowIndex, 0, new DragEndListener(this));
                break;
        }
    }
}
