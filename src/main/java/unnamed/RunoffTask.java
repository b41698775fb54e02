/*
 * Opens the run-off dialog on the current activity, which must be non-null when the task runs.
 */
package unnamed;

final class RunoffTask implements Runnable {

    @Override
    public void run() {
        AppGlobals.currentActivity.showFreeRunOffDialog();
    }

}
