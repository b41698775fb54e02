/*
 * Runnable that dismisses the given menu when run, used for delayed dismissal.
 */
package unnamed;

class DismissMenuTask implements Runnable {
    final PcImageMoreMenu menu;

    DismissMenuTask(PcImageMoreMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        this.menu.dismiss();
    }
}
