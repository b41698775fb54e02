/*
 * Smoothly scrolls the given view by a signed distance when run; a positive distance moves further
 * down.
 */
package unnamed;

class ScrollByRunnable implements Runnable{
    final BounceScrollView view;
    final int distance;
    ScrollByRunnable(BounceScrollView view, int dis){
        this.view = view;
        this.distance = dis;
    }
    @Override
    public void run() {
        view.smoothScrollBy(0, distance);
    }
}
