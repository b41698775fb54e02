/*
 * Timer task scheduled by FreeMCodeStateManager.retryPull that restarts the time request with the
 * manager's stored context and mode.
 */
package unnamed;

import java.util.TimerTask;

class MCodeStateRetryTask extends TimerTask {
    final FreeMCodeStateManager owner;

    MCodeStateRetryTask(FreeMCodeStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.start(owner.context, owner.mode);
    }
}
