package unnamed;

/**
 * Passes each scroll state straight to setDisplayMode, so the state values double as display
 * modes.
 */
class TabScrollStateListener implements ScrollStateListener {
    final TabSwitcherViewWrapper owner;

    TabScrollStateListener(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        owner.setDisplayMode(state);
    }
}
