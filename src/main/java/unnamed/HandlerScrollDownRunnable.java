/*
 * Smoothly scrolls the handler's scroll view back toward the top; the stored distance is negated
 * before it reaches smoothScrollBy.
 */
package unnamed;

class HandlerScrollDownRunnable implements Runnable{
    final BounceScrollHandler handler;
    final int distance;
    HandlerScrollDownRunnable(BounceScrollHandler handler, int dis){
        this.handler = handler;
        this.distance = dis;
    }
    @Override
    public void run() {
        handler.scrollView.smoothScrollBy(0, -distance);
    }
}
