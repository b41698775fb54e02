package unnamed;

/** Told when a video download task starts and when it ends. */
public interface DownloadTaskListener {
    void onTaskStarted();

    void onTaskFinished();
}
