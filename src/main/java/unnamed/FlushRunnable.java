/*
 * Posted task that slides the current card out of the owner's tab container.
 */
package unnamed;

class FlushRunnable implements Runnable {
    final TabSwitcherViewWrapper owner;

    FlushRunnable(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tabContainer.slideOutCurrent();
    }
}
