/*
 * A runnable posted through MainThreadHandler that forwards the task's progress to the manager's
 * callback, and does nothing when no callback is set.
 */
package unnamed;

class NotifyProgressTask
  implements Runnable
{
  final SoDownloadListener listener;
  final ThreadedDownloadTask task;

  NotifyProgressTask(SoDownloadListener listener, ThreadedDownloadTask task)
  {
    this.listener = listener;
    this.task = task;
  }

  @Override
  public void run()
  {
    if (this.listener.manager.listener != null)
      this.listener.manager.listener.onProgress(this.task);
  }
}
