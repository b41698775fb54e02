package unnamed;

/**
 * Opens index 0 again once every view has been removed.
 */
class AllTabsRemovedListener implements AllViewRemovedListener {
    final TabSwitcherViewWrapper owner;

    AllTabsRemovedListener(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onAllViewRemoved() {
        owner.openTab(0, false);
    }
}
