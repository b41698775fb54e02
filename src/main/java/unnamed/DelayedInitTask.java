/*
 * Runnable queued about 3.8 seconds after startup that initializes sharing, records startup
 * statistics, requests a location fix and starts periodic tasks, in that order.
 */
package unnamed;

class DelayedInitTask implements Runnable {
    final BrowserApplication app;

    DelayedInitTask(BrowserApplication parent) {
        this.app = parent;
    }

    @Override
    public void run() {
        // One try block wraps all four steps, so an exception skips whatever steps follow it.
        try {
            ShareUtil.init(AppGlobals.appContext);
            StartupStats.record(app);
            AmapLocator.getInstance().requestLocation();
            PeriodicTaskManager.init(AppGlobals.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
