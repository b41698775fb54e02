/*
 * Runs after the cancel button's delay and sends one of two action codes to the wrapper's action
 * listener, chosen by isExpanded when it runs rather than when the button was clicked.
 */
package unnamed;

class DelayedCancelTask implements Runnable {
    final SearchButtonClickListener parent;

    DelayedCancelTask(SearchButtonClickListener parent1) {
        parent = parent1;
    }

    @Override
    public void run() {
        parent.holder.controller.actionListener.onAction(
                parent.holder.controller.isExpanded ?
                        66256907 : 66256906);
    }
}
