package unnamed;

public interface TaskObserver {
    void onFinished(DownloadTask3 downloadTask);

    void onProgress(DownloadTask3 downloadTask);

    void onStatusChanged(DownloadTask3 downloadTask);
}
