package unnamed;

class RecheckFreeTask implements Runnable {

    final UrlBarAnimationListener urlBar;

    RecheckFreeTask(UrlBarAnimationListener urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void run() {
        try {
            // A status missing from the map requests the tip but is not recorded, so it can
            // request again. A status recorded false requests once and is then marked shown.
            if (!urlBar.urlBar.freeTipShownMap.containsKey(urlBar.urlBar.freeStatus)) {
                urlBar.urlBar.actionHandler.handleAction(
                        65601573);
            } else {
                if (!urlBar.urlBar.freeTipShownMap.get(urlBar.urlBar.freeStatus)) {
                    urlBar.urlBar.actionHandler.handleAction(
                            65601573);
                    urlBar.urlBar.freeTipShownMap.put(urlBar.urlBar.freeStatus, true);
                }
            }
        } catch (Exception e) {

        }
    }
}
