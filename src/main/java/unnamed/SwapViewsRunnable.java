/*
 * Removes the overlay and placeholder from the panel and re-adds mainContent only when it has no
 * parent, since a view with a parent cannot be added again; then releases layoutLocked.
 */
package unnamed;

class SwapViewsRunnable
        implements Runnable {

    final SwapAnimationListener owner;

    SwapViewsRunnable(SwapAnimationListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.removeView(owner.owner.topOverlay);
        owner.owner.removeView(owner.owner.placeholderView);
        if (owner.owner.mainContent.getParent() == null)
            owner.owner.addView(owner.owner.mainContent);
        owner.owner.layoutLocked = false;
    }
}
