/*
 * Removes the install result overlay when its display delay runs out. It also clears popupWindow,
 * so openApp and any later run skip removing the view again.
 */
package unnamed;

class DismissPopupRunnable implements Runnable {
    final InstallResultPopup owner;

    DismissPopupRunnable(InstallResultPopup owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.windowManager && null != owner.popupWindow) {
            owner.windowManager.removeView(owner.popupWindow.getContentView());
            owner.popupWindow.setFocusable(false);
            owner.popupWindow = null;
        }
    }
}
