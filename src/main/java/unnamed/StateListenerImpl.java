package unnamed;

/** Has WifiManagerService rebuild its list on its next refresh tick when share data changed. */
class StateListenerImpl implements StateListener {
    final WifiManagerService owner;

    StateListenerImpl(WifiManagerService owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged() {
        owner.refreshPending = true;
    }
}
