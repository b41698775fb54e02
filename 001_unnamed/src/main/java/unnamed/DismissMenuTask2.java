package unnamed;

/**
 * Posted 50 ms after an item click. It dismisses without the hide animation.
 */
class DismissMenuTask2 implements Runnable {
    final PcMoreMenu menu;

    DismissMenuTask2(PcMoreMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        this.menu.dismiss();
    }
}
