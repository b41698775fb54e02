/*
 * Posted by scheduleReturn when a slow release stops past the midpoint with the bars still above
 * content top. It scrolls forward so content top sits 5 dp under the bars, reports onFinish, then
 * bounces.
 */
package unnamed;

class ScrollBackUpRunnable implements Runnable{
    final BounceScrollView view;
    final int distance;
    ScrollBackUpRunnable(BounceScrollView view, int dis){
        this.view = view;
        this.distance = dis;
    }
    @Override
    public void run() {
        // Scroll, then notify, then a density-scaled bounce starting upward.
        view.smoothScrollBy(0, distance);
        if(view.turnListener != null) {
            view.turnListener.onFinish();
        }
        view.animateBounce((int)(-10 * SystemInfo.density), (int)(10 * SystemInfo.density));
    }
}
