package unnamed;

/**
 * Reopens the current tab: it is first made the current tab, then the same index is opened with
 * false.
 */
class RefreshRunnable implements Runnable {
    final TabSwitcherViewWrapper owner;

    RefreshRunnable(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.selectTabAt(owner.currentIndex);
        owner.openTab(owner.currentIndex, false);
    }
}
