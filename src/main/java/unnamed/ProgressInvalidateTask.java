/*
 * Runnable that asks the given progress view to redraw; postInvalidate schedules the redraw on the
 * UI thread, so the task may run from any thread.
 */
package unnamed;

import com.qihoo.browser.view.RotateProgress;

public class ProgressInvalidateTask implements Runnable {
    final RotateProgress progress;

    public ProgressInvalidateTask(RotateProgress progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        progress.postInvalidate();
    }
}
