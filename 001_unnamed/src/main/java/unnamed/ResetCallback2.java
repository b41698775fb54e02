package unnamed;

/**
 * Opens index 0 again once every view has been removed.
 */
class ResetCallback2 implements AllViewRemovedListener {
    final TabSwitcherViewWrapper owner;

    ResetCallback2(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onAllViewRemoved() {
        owner.openTab(0, false);
    }
}
