package unnamed;

/**
 * Posted by AmapLocator when it asks for a fix: if none came within the wait, the listeners hear
 * a timeout and the request is dropped.
 */
final class LocateTimeoutTask implements Runnable {
    final AmapLocator locator;

    LocateTimeoutTask(AmapLocator locator) {
        this.locator = locator;
    }

    @Override
    public void run() {
        if (!locator.locationDone) {
            for (AmapLocationCallback listener : locator.listeners) {
                listener.onTimeout();
            }
            locator.stopUpdating();
        }
    }
}
