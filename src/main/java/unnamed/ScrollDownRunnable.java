/*
 * Smoothly scrolls the view back up by the stored distance, so passing the current scrollY returns
 * it to the top.
 */
package unnamed;

class ScrollDownRunnable implements Runnable{
    final BounceScrollView view;
    final int distance;
    ScrollDownRunnable(BounceScrollView view, int dis){
        this.view = view;
        this.distance = dis;
    }
    @Override
    public void run() {
        view.smoothScrollBy(0, -distance);
    }
}
