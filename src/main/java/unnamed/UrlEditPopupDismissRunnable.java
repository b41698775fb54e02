package unnamed;

/**
 * Posted from onClick to dismiss the popup after a short delay.
 */
class UrlEditPopupDismissRunnable implements Runnable {
    final UrlEditPopupWindow popup;

    UrlEditPopupDismissRunnable(UrlEditPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        this.popup.dismiss();
    }
}
