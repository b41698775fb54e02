package unnamed;

class NotifyFailureTask
  implements Runnable
{
  final SoDownloadListener listener;
  final DownloadTask3 task;

  NotifyFailureTask(SoDownloadListener listener, DownloadTask3 task)
  {
    this.listener = listener;
    this.task = task;
  }

  @Override
  public void run()
  {
    DebugLog.logError("SoDownloadManager", "downloadfailed");
    if (this.listener.manager.listener != null)
      this.listener.manager.listener.onFailure(this.task);
    this.listener.manager.soDownloader = null;
  }
}
