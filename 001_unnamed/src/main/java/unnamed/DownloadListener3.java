package unnamed;

public interface DownloadListener3
{
  void onStart(DownloadTask3 task);

  void onProgress(DownloadTask3 task);

  void onStateChanged(DownloadTask3 task);
}
