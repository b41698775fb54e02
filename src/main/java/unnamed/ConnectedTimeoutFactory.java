package unnamed;

/**
 * Creates pooled TimeoutCallbacks for connected timeouts, each bound to the owner.
 */
class ConnectedTimeoutFactory implements CallbackFactory {
	final WifiManagerService	owner;

	ConnectedTimeoutFactory(WifiManagerService owner) {
		this.owner = owner;
	}

	@Override
	public Object createCallback() {
		return newTimeoutCallback();
	}

	public TimeoutCallback newTimeoutCallback() {
		return new TimeoutCallback(owner);
	}
}
