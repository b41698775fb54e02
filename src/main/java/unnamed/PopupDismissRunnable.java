/*
 * Closes the panel's popup if it is showing and makes it non-focusable, then clears the popup
 * flags, window and anchor whether or not a popup existed.
 */
package unnamed;

class PopupDismissRunnable
        implements Runnable {

    final SlidingPanel owner;

    PopupDismissRunnable(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void run() {
        if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
            owner.popupWindow.setFocusable(false);
        }
        owner.popupShowing = false;
        owner.popupWindow = null;
        owner.popupLocked = false;
        owner.popupAnchor = null;
    }

}
