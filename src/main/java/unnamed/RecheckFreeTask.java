/*
 * Runnable that requests the free tip (action 65601573) for the current freeTipType. It fires when
 * shownTipTypes has no entry for the type, or when the entry is false, in which case it also marks
 * the entry true. A type with no entry is never recorded, so it fires on every run.
 */
package unnamed;

class RecheckFreeTask implements Runnable {

    final UrlBarAnimationListener urlBar;

    RecheckFreeTask(UrlBarAnimationListener urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void run() {
        // Any exception thrown here, including one from a null action listener or a null map
        // value, is swallowed.
        try {
            if (!urlBar.urlBar.shownTipTypes.containsKey(urlBar.urlBar.freeTipType)) {
                urlBar.urlBar.actionListener.onAction(
                        65601573);
            } else {
                if (!urlBar.urlBar.shownTipTypes.get(urlBar.urlBar.freeTipType)) {
                    urlBar.urlBar.actionListener.onAction(
                            65601573);
                    urlBar.urlBar.shownTipTypes.put(urlBar.urlBar.freeTipType, true);
                }
            }
        } catch (Exception e) {

        }
    }
}
