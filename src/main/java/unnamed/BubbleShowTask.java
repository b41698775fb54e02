/*
 * Timer task scheduled by FreeMCodeStateManager.scheduleBubble that moves onto the current
 * activity's UI thread to show the bubble.
 */
package unnamed;

import java.util.TimerTask;

class BubbleShowTask extends TimerTask {
    final FreeMCodeStateManager owner;

    BubbleShowTask(FreeMCodeStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With no current activity the bubble is dropped, not put off until later.
        if (AppGlobals.currentActivity != null) {
            AppGlobals.currentActivity.runOnUiThread(new BubbleShowRunnable(this));
        }
    }
}
