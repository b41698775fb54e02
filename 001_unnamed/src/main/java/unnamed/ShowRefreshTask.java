package unnamed;

/**
 * Shows the refresh view for the status view and a child of the tip view.
 */
class ShowRefreshTask implements Runnable {

    final UrlBarView urlBar;

    ShowRefreshTask(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void run() {
        urlBar.showRefreshView(urlBar.statusView, urlBar.freeTipView.findViewById(2131428933));
    }
}
