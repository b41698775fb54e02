/*
 * Runnable that hides the free tip of the UrlBarView reached through the given animation listener;
 * it is posted 7000 ms after a flow tip is requested.
 */
package unnamed;

class HideBarTask implements Runnable {

    final UrlBarAnimationListener urlBar;
    
    HideBarTask(UrlBarAnimationListener listener) {
        this.urlBar = listener;
    }
    
    @Override
    public void run() {
        urlBar.urlBar.hideFreeTip();
    }
}
