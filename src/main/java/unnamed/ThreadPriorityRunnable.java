/*
 * Runs a wrapped task after lowering the current thread to Android's background priority.
 */
package unnamed;

import android.os.Process;

class ThreadPriorityRunnable implements Runnable {
    final PriorityThreadFactory factory;
    final Runnable task;

    ThreadPriorityRunnable(PriorityThreadFactory factory, Runnable task) {
        this.factory = factory;
        this.task = task;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        this.task.run();
    }
}
