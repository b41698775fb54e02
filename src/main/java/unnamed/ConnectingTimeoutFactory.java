package unnamed;

/**
 * Creates pooled TimeoutCallbacks for connecting timeouts, each bound to the owner.
 */
class ConnectingTimeoutFactory implements CallbackFactory {
	final WifiManagerService	owner;

	ConnectingTimeoutFactory(WifiManagerService owner) {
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
