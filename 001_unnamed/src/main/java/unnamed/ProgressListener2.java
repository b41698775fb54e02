package unnamed;

/**
 * Passes each scroll state straight to setDisplayMode, so the state values double as display
 * modes.
 */
class ProgressListener2 implements ScrollStateListener {
    final TabSwitcherViewWrapper owner;

    ProgressListener2(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        owner.setDisplayMode(state);
    }
}
