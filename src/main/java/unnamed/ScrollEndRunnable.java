/*
 * Finishes a deferred scroll by smoothly scrolling down only when distance is positive. It always
 * clears needScrollUp, which stops computeScroll from posting message 3.
 */
package unnamed;

class ScrollEndRunnable implements Runnable {
    final BounceScrollHandler handler;
    final int distance;
    ScrollEndRunnable(BounceScrollHandler handler, int dis) {
        this.handler = handler;
        this.distance = dis;
    }
    @Override
    public void run() {
        if(distance > 0) {
            handler.scrollView.smoothScrollBy(0, distance);
        }
        handler.scrollView.needScrollUp = false;
    }
}
