package unnamed;

class DelayedInitTask implements Runnable {
    final BrowserApplication app2;

    DelayedInitTask(BrowserApplication parent) {
        this.app2 = parent;
    }

    @Override
    public void run() {
        try {
            ShareUtil.init(AppGlobals.appContext);
            StartupStats.record(app2);
            AmapLocator.getInstance().requestLocation();
            PeriodicTaskManager.init(AppGlobals.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
