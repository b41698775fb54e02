package unnamed;

/**
 * Creates pooled TimeoutCallbacks, each bound to the owner.
 */
class TimeoutCallbackFactory implements CallbackFactory {
	final WifiManagerService	owner;

	TimeoutCallbackFactory(WifiManagerService owner) {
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
