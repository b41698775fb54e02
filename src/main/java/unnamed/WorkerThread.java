/*
 * Runs task.runDownload() and then task.onFinished() on this thread; an exception skips
 * onFinished.
 */
package unnamed;

class WorkerThread extends Thread {
    final DownloadTask task;

    WorkerThread(DownloadTask task1) {
        task = task1;
    }

    public void run() {
        task.runDownload();
        task.onFinished();
    }
}
