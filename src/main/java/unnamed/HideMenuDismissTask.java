/*
 * Posted after the hide animation ends; it dismisses the popup, then calls the menu's dismiss
 * listener if one is set.
 */
package unnamed;

class HideMenuDismissTask implements Runnable{
    final HideMenuAnimationListener listener;
    HideMenuDismissTask(HideMenuAnimationListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.menu.dismiss();
        if (listener.menu.dismissListener != null) {
            listener.menu.dismissListener.onDismiss();
        }
    }
}
