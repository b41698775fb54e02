package unnamed;

/**
 * Runs after the url bar was shown again: the content moves back below it.
 */
class ScrollRunnable implements Runnable {
    final ExpandableView owner;

    ScrollRunnable(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isUrlBarVisible()) {
            owner.setUrlBarVisible(true);
        }
    }
}
