package unnamed;

class NotifySuccessTask
  implements Runnable
{
  final SoDownloadListener listener;
  final DownloadTask3 task;

  NotifySuccessTask(SoDownloadListener listener, DownloadTask3 task)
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
