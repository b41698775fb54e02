/*
 * Keeps a list of TaskObserver callbacks and relays a task's status changes, progress and
 * completion to each of them in registration order. Registration and every broadcast synchronize
 * on the observer list, so each broadcast runs on the caller's thread while holding that lock.
 * startTask starts a task only when it is non-null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloadTaskDispatcher implements ThreadedDownloadListener {
    protected List<TaskObserver> observers = new ArrayList();
    protected int maxConcurrent;

    protected void startTask(ThreadedDownloadTask downloadTask) {
        if (downloadTask != null) {
            downloadTask.start();
        }
    }

    public void addObserver(TaskObserver taskObserver) {
        if (this.observers != null) {
            synchronized (this.observers) {
                // contains uses equals, so registering the same observer twice keeps a single
                // entry and it is notified once per event.
                if (!this.observers.contains(taskObserver)) {
                    this.observers.add(taskObserver);
                }
            }
        }
    }

    protected void notifyStatusChanged(ThreadedDownloadTask downloadTask) {
        if (this.observers != null) {
            synchronized (this.observers) {
                for (TaskObserver statusChanged : this.observers) {
                    statusChanged.onStatusChanged(downloadTask);
                }
            }
        }
    }

    protected void notifyProgress(ThreadedDownloadTask downloadTask) {
        if (this.observers != null) {
            synchronized (this.observers) {
                for (TaskObserver progress : this.observers) {
                    progress.onProgress(downloadTask);
                }
            }
        }
    }

    protected void notifyFinished(ThreadedDownloadTask downloadTask) {
        if (this.observers != null) {
            synchronized (this.observers) {
                for (TaskObserver onFinished : this.observers) {
                    onFinished.onFinished(downloadTask);
                }
            }
        }
    }
}
