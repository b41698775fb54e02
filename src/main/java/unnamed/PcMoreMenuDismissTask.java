package unnamed;

/**
 * Posted 50 ms after an item click. It dismisses without the hide animation.
 */
class PcMoreMenuDismissTask implements Runnable {
    final PcMoreMenu menu;

    PcMoreMenuDismissTask(PcMoreMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        this.menu.dismiss();
    }
}
