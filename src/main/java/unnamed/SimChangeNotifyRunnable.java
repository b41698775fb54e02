package unnamed;

/**
 * Writes the SIM change the user is being told about to the free-traffic log.
 */
class SimChangeNotifyRunnable implements Runnable {
    final FreeTrafficManager owner;

    SimChangeNotifyRunnable(FreeTrafficManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FileLog.appendTypedLog(LogType.freetraffic, "SIM card changed, bound number "
                + BrowserSettings.getInstance().getFreePhoneNumber(), null);
    }
}
