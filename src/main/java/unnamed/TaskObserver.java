/*
 * Callbacks DownloadTaskDispatcher fans out for finish, progress and status changes.
 */
package unnamed;

public interface TaskObserver {
    void onFinished(ThreadedDownloadTask downloadTask);

    void onProgress(ThreadedDownloadTask downloadTask);

    void onStatusChanged(ThreadedDownloadTask downloadTask);
}
