package unnamed;

/**
 * Runs after the free-traffic tip has been added to the screen: grows it out of the badge.
 */
class ShowTipRunnable implements Runnable {
    final UrlBarView urlBar;

    ShowTipRunnable(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void run() {
        urlBar.animateTipIn(urlBar.freeTipBadge, urlBar.freeTipView);
    }
}
