package unnamed;

/**
 * Dismisses the menu, then notifies dismissListener if one is set.
 */
class PcMoreMenuHideDismissTask implements Runnable{
    final PcMoreMenuHideListener listener;
    PcMoreMenuHideDismissTask(PcMoreMenuHideListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.menu.dismiss();
        if (listener.menu.dismissListener != null) {
            listener.menu.dismissListener.onDismiss();
        }
    }
}
