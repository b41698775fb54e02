/*
 * Asks the controller of the panel's content view to refresh, but only when Globals.current is set
 * and a controller exists.
 */
package unnamed;

class BarUpdateRunnable
        implements Runnable {

    final SlidingPanel owner;

    BarUpdateRunnable(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void run() {

        if (Globals.current != null && owner.getController(owner.contentView) != null) {
            owner.getController(owner.contentView).refresh();
        }

    }
}
