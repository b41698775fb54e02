/*
 * Dismisses the popup when run; MenuPopup.onClick posts it with a 50 ms delay.
 */
package unnamed;

class MenuDelayedDismiss implements Runnable {
    final MenuPopup menu;

    MenuDelayedDismiss(MenuPopup menu) {
        this.menu = menu;
    }

    public void run() {
        this.menu.dismiss();
    }
}
