/*
 * When a new view is added, opens the tab with that id, passing true to openTab.
 */
package unnamed;

class PositionCallback implements NewViewAddedListener {
    final TabSwitcherViewWrapper owner;

    PositionCallback(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onNewViewAdded(int newViewId) {
        owner.openTab(newViewId, true);
    }
}
