/*
 * Sleeps for the drain timeout, then aborts the drain; the interrupt sent when draining ends skips
 * the abort.
 */
package unnamed;

/**
 * Kills the DrainThread if the timer expires.
 */
class TimeoutThread extends Thread {
    DrainThread drainThread;

    TimeoutThread(DrainThread drainThread) {
        this.drainThread = drainThread;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(drainThread.timeoutMillis);
            drainThread.abort();
        } catch (Exception e) {
        }
    }
}
