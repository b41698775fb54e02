package unnamed;

import android.graphics.Rect;

/**
 * Runs once the layout has settled: pads the content (or the url bar) by the part of the screen
 * the input method now covers, or takes the padding away when nothing covers it.
 */
class PostLayoutTask implements Runnable {
    final ExpandableView owner;

    PostLayoutTask(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.layoutListenerPaused = false;
        Rect visible = new Rect();
        owner.getWindowVisibleDisplayFrame(visible);
        int covered = owner.getRootView().getHeight() - visible.bottom;
        owner.setFooterPadding(covered > 0, Math.max(covered, 0));
    }
}
