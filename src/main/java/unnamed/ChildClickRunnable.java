/*
 * Runs on the scroll view's message queue after a scroll-to-child animation ends and performs a
 * click on that animation's target view.
 */
package unnamed;

class ChildClickRunnable implements Runnable {
    final ScrollToChildListener parentListener;

    ChildClickRunnable(ScrollToChildListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        this.parentListener.targetView.performClick();
    }
}
