/*
 * Smoothly scrolls the handler's scroll view further down its content by the stored distance,
 * which is passed through unchanged.
 */
package unnamed;

class HandlerScrollUpRunnable implements Runnable{
    final BounceScrollHandler handler;
    final int distance;
    HandlerScrollUpRunnable(BounceScrollHandler handler, int dis){
        this.handler = handler;
        this.distance = dis;
    }
    @Override
    public void run() {
        handler.scrollView.smoothScrollBy(0, distance);
    }
}
