package unnamed;

/**
 * Dismisses the menu, then notifies dismissListener if one is set.
 */
class HideMenuDismissTask2 implements Runnable{
    final HideMenuAnimationListener2 listener;
    HideMenuDismissTask2(HideMenuAnimationListener2 listener) {
        this.listener = listener;
    }

    public void run() {
        listener.menu.dismiss();
        if (listener.menu.dismissListener != null) {
            listener.menu.dismissListener.onDismiss();
        }
    }
}
