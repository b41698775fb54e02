package unnamed;

/**
 * Run when the bound SIM card has left the phone: drops this device's free-traffic binding (number,
 * keys, slot, operators, stored traffic) so the user has to bind again.
 */
class SimChangeRunnable implements Runnable {
    final FreeTrafficManager owner;

    SimChangeRunnable(FreeTrafficManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearFreeData();
    }
}
