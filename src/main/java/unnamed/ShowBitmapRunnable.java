/*
 * Applies a thumbnail to its page item when run, so the bitmap and the item can be handed over
 * together as one posted task.
 */
package unnamed;

import android.graphics.Bitmap;

class ShowBitmapRunnable implements Runnable {
    final TabSwitcherViewWrapper owner;
    final PageItem item;
    final Bitmap bitmap;

    ShowBitmapRunnable(TabSwitcherViewWrapper owner, PageItem item, Bitmap bitmap) {
        this.owner = owner;
        this.item = item;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.setTabImage(item, bitmap);
    }
}
