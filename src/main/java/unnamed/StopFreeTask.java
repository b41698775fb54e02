/*
 * Runnable that clears the free-traffic data held by FreeTrafficManager when it runs.
 */
package unnamed;

class StopFreeTask implements Runnable {

    final UrlBarView urlBar;

    StopFreeTask(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void run() {
        FreeTrafficManager.getInstance().clearFreeData();
    }
}
