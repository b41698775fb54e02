package unnamed;

/**
 * Lays ExpandableView out again.
 */
class LayoutRunnable implements Runnable {
    final ExpandableView owner;

    LayoutRunnable(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestLayout();
    }
}
