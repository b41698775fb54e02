/*
 * A runnable posted through MainThreadHandler. It reports success to the manager's callback if one
 * is set, then clears the manager's downloader so a later startDownload begins afresh.
 */
package unnamed;

class NotifySuccessTask
  implements Runnable
{
  final SoDownloadListener listener;
  final ThreadedDownloadTask task;

  NotifySuccessTask(SoDownloadListener listener, ThreadedDownloadTask task)
  {
    this.listener = listener;
    this.task = task;
  }

  @Override
  public void run()
  {
    if (this.listener.manager.listener != null)
      this.listener.manager.listener.onSuccess(this.task);
    this.listener.manager.soDownloader = null;
  }
}
