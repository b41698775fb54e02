/*
 * Forwards download task events to the manager's callback by posting runnables through
 * MainThreadHandler. On a completed state change it also unpacks the archive.
 */
package unnamed;

import android.content.Context;

class SoDownloadListener
  implements ThreadedDownloadListener
{
  final Context context;
  final SoDownloadManager manager;

  SoDownloadListener(SoDownloadManager manager, Context context)
  {
    this.manager = manager;
    this.context = context;
  }

  @Override
  public void onProgress(ThreadedDownloadTask task)
  {
    MainThreadHandler.getMainHandler().post(new NotifyProgressTask(this, task));
  }

  @Override
  public void onStart(ThreadedDownloadTask task)
  {
  }

  @Override
  public void onStateChanged(ThreadedDownloadTask task)
  {
    // Status 60 unzips the saved archive into the version 2.0.2 library path, deletes the zip and
    // posts success. Status 50 falls through to post failure. Any other status is ignored.
    switch (task.getStatus())
    {
    default:
      return;
    case 60:
      ZipUtils.unzip(task.getSavePath(), LibraryLoader.getVideoLibPath(this.context, "2.0.2"));
      SoFileDeleter.deleteFile(task.getSavePath());
      MainThreadHandler.getMainHandler().post(new NotifySuccessTask(this, task));
      return;
    case 50:
    }
    MainThreadHandler.getMainHandler().post(new NotifyFailureTask(this, task));
  }
}
