/*
 * Posted to the progress bar's queue, it sets a rotation step gap of 8 and then starts the
 * spinning.
 */
package unnamed;

class StepGapTask implements Runnable {

    final GetFreeTrafficDialog dialog;

    StepGapTask(GetFreeTrafficDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.mainLayout.progressBar.setStepGap(8);
        dialog.mainLayout.progressBar.startRotation();
    }
}
