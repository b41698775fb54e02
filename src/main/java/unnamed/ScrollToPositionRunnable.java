/*
 * Smooth-scrolls the tab container to the stored position; the upglide listener posts it when its
 * animate flag is set.
 */
package unnamed;

class ScrollToPositionRunnable implements Runnable {
    final UpglideAnimationListener owner;

    ScrollToPositionRunnable(UpglideAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.tabContainer.smoothScrollToIndex(owner.position);
    }
}
