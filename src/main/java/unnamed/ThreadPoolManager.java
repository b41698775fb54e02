/*
 * Runs tasks on two ThreadPoolExecutors that share one PriorityBlockingQueue, so queued work is
 * ordered by PriorityTask.compareTo. Each submit wraps the task in a PriorityTask stamped with the
 * current time; executeWithPriority sets a priority and the other two keep the default of 5.
 */
package unnamed;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private ThreadPoolExecutor cpuPool;
    private ThreadPoolExecutor bkgPool;

    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.INSTANCE;
    }

    ThreadPoolManager() {
        PriorityBlockingQueue queue = new PriorityBlockingQueue();
        int poolSize = this.defaultPoolSize();
        // Example: 8 processors give the CPU pool 4 core threads, 2 processors give it 2. The
        // queue is unbounded, so neither pool grows past its core size.
        this.cpuPool = new ThreadPoolExecutor(poolSize, poolSize, 1L, TimeUnit.SECONDS, queue, new PriorityThreadFactory(true));
        this.bkgPool = new ThreadPoolExecutor(2, 2, 1L, TimeUnit.SECONDS, queue, new PriorityThreadFactory(false));
    }

    public void updateThreadPoolSize() {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        int cpuPoolSize = Math.max(4, availableProcessors / 2);
        // Maximum is raised before core so core never exceeds maximum during the resize, which
        // ThreadPoolExecutor can reject with an exception.
        this.cpuPool.setMaximumPoolSize(cpuPoolSize);
        this.cpuPool.setCorePoolSize(cpuPoolSize);
        int mSize = Math.max(4, availableProcessors / 2);
        this.bkgPool.setMaximumPoolSize(mSize);
        this.bkgPool.setCorePoolSize(mSize);
    }

    private int defaultPoolSize() {
        return Math.max(2, Runtime.getRuntime().availableProcessors() / 2);
    }

    public void executeOnCpuPool(Runnable task) {
        PriorityTask pTask = new PriorityTask(task);
        pTask.setEnqueueTime(System.currentTimeMillis());
        this.cpuPool.execute(pTask);
    }

    public void executeOnBkgPool(Runnable task) {
        PriorityTask pTask = new PriorityTask(task);
        pTask.setEnqueueTime(System.currentTimeMillis());
        this.bkgPool.execute(pTask);
    }

    public void executeWithPriority(Runnable task, int priority) {
        PriorityTask pTask = new PriorityTask(task, priority);
        pTask.setEnqueueTime(System.currentTimeMillis());
        this.bkgPool.execute(pTask);
    }
}
