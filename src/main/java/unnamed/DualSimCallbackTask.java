/*
 * Runs on the UI thread after the dual-SIM module ends init: it loads SIM data when runCallback is
 * set, notifies the owner's listener and the reporter, then releases the held Activity and the
 * owner's context.
 */
package unnamed;

class DualSimCallbackTask implements Runnable {
    final DualSimListener listener;

    DualSimCallbackTask(DualSimListener listener) {
        this.listener = listener;
    }

    public void run() {
        Logger.info("SIMCardInfo", "Start do call back listener");
        if (this.listener.runCallback) {
            this.listener.owner.onDualSimInitEnd(this.listener.activity);
        }

        if (this.listener.owner.listener != null) {
            this.listener.owner.listener.onCallback(67043337);
        }

        if (ActionReporter.getInstance().getReporter() != null) {
            ActionReporter.getInstance().getReporter().handle(68091913);
        }

        this.listener.activity = null;
        this.listener.owner.clearContext();
    }

}
