/*
 * Posted by scheduleReturn when a slow release stops between 10 px and the midpoint with content
 * left below. It smoothly scrolls back to the top, reports onStart to the turn listener, then
 * plays a short bounce.
 */
package unnamed;

class ScrollBackDownRunnable implements Runnable {
    final BounceScrollView view;
    final int distance;
    ScrollBackDownRunnable(BounceScrollView view, int dis){
        this.view = view;
        this.distance = dis;
    }
    @Override
    public void run() {
        // Negated, so passing scrollY returns to 0. The bounce starts downward.
        view.smoothScrollBy(0, -distance);
        if(view.turnListener != null) {
            view.turnListener.onStart();
        }
        view.animateBounce((int)(10 * SystemInfo.density), (int)(-10 * SystemInfo.density));
    }
}
