/*
 * Wraps a Runnable with a priority and an enqueue time so a PriorityBlockingQueue can order it:
 * lower priority values come out first, and equal priorities fall back to the earlier enqueue
 * time.
 */
package unnamed;

import android.os.Process;

public class PriorityTask implements Runnable, Comparable {
    private long enqueueTime;
    private Runnable task;
    private int priority;

    @Override
    public int compareTo(Object o) {
        return this.comparePriority((PriorityTask)o);
    }

    public PriorityTask(Runnable task) {
        this.priority = 5;
        this.task = task;
    }

    public PriorityTask(Runnable task, int priority) {
        this.priority = 5;
        this.task = task;
        this.priority = priority;
    }

    public void setEnqueueTime(long enqueueTime) {
        this.enqueueTime = enqueueTime;
    }

    /**
     * Example: priority 3 against 5 gives -1, so the 3 leaves the queue first; at equal priority,
     * enqueue times 100 and 200 put the 100 first.
     */
    public int comparePriority(PriorityTask task) {
        int result;
        if(this.priority < task.priority) {
            result = -1;
        } else if(this.priority > task.priority) {
            result = 1;
        } else if(this.enqueueTime < task.enqueueTime) {
            result = -1;
        } else if(this.enqueueTime > task.enqueueTime) {
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }

    @Override
    public void run() {
        // Resets the running thread to default priority before running the task.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        this.task.run();
    }
}
