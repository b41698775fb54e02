package unnamed;

/**
 * Posted from onClick to dismiss the popup after a short delay.
 */
class DismissRunnable2 implements Runnable {
    final ItemPopupWindow2 popup;

    DismissRunnable2(ItemPopupWindow2 popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        this.popup.dismiss();
    }
}
