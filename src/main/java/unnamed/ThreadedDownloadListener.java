package unnamed;

public interface ThreadedDownloadListener
{
  void onStart(ThreadedDownloadTask task);

  void onProgress(ThreadedDownloadTask task);

  void onStateChanged(ThreadedDownloadTask task);
}
