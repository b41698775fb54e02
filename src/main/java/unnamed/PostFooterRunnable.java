package unnamed;

/**
 * Runs after the footer was hidden and the content laid out again: the cached hit rects are
 * stale now.
 */
class PostFooterRunnable implements Runnable {
    final ExpandableView owner;

    PostFooterRunnable(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resetRects();
    }
}
