/*
 * A runnable posted through MainThreadHandler. It logs the failure, hands the task to the
 * manager's callback if one is set, then clears the manager's downloader so startDownload can
 * create a new one.
 */
package unnamed;

class NotifyFailureTask
  implements Runnable
{
  final SoDownloadListener listener;
  final ThreadedDownloadTask task;

  NotifyFailureTask(SoDownloadListener listener, ThreadedDownloadTask task)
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
