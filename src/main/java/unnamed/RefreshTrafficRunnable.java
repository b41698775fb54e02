package unnamed;

/**
 * Off the UI thread, checks again whether the SIM in the phone is the bound one (the url bar
 * shows a mismatch tip, type 5).
 */
class RefreshTrafficRunnable implements Runnable {
    final UrlBarView urlBar;

    RefreshTrafficRunnable(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void run() {
        FreeTrafficManager.getInstance().checkSimChange(urlBar.context);
    }
}
