/*
 * Dismisses the popup once its hide animation has ended, then notifies its OnMenuDismissedListener
 * if one is set.
 */
package unnamed;

class MenuDismissTask implements Runnable {

    final MenuAnimationListener listener;
    MenuDismissTask(MenuAnimationListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.menu.dismiss();
        if (this.listener.menu.dismissListener != null) {
            this.listener.menu.dismissListener.onDismissed();
        }
    }
}
