/*
 * Creates the pool threads for ThreadPoolManager. Each new thread wraps its runnable in
 * ThreadPriorityRunnable, which lowers the thread to background priority first.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class PriorityThreadFactory implements ThreadFactory {
    private AtomicInteger threadCounter = new AtomicInteger(1);
    private boolean uiThread = true;

    /**
     * true names threads PriorityUiThreadPool#n and false names them PriorityBkgThreadPool#n.
     * Numbering starts at 1 for each factory.
     */
    public PriorityThreadFactory(boolean uiThread) {
        this.uiThread = uiThread;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        ThreadPriorityRunnable r = new ThreadPriorityRunnable(this, runnable);
        // The ternary evaluates one getAndIncrement per call, so numbers rise without gaps.
        return new Thread(r, this.uiThread ? "PriorityUiThreadPool#" + this.threadCounter.getAndIncrement() : "PriorityBkgThreadPool#" + this.threadCounter.getAndIncrement());
    }
}
