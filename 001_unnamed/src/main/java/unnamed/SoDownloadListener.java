package unnamed;

import android.content.Context;

class SoDownloadListener
  implements DownloadListener3
{
  final Context context;
  final SoDownloadManager manager;

  SoDownloadListener(SoDownloadManager manager, Context context)
  {
    this.manager = manager;
    this.context = context;
  }

  @Override
  public void onProgress(DownloadTask3 task)
  {
    MainThreadHandler.getMainHandler().post(new NotifyProgressTask(this, task));
  }

  @Override
  public void onStart(DownloadTask3 task)
  {
  }

  @Override
  public void onStateChanged(DownloadTask3 task)
  {
    switch (task.getStatus())
    {
    default:
      return;
    case 60:
      ZipUtils.unzip(task.getSavePath(), LibraryLoader.getVideoLibPath(this.context, "2.0.2"));
      FileUtils4.deleteFile(task.getSavePath());
      MainThreadHandler.getMainHandler().post(new NotifySuccessTask(this, task));
      return;
    case 50:
    }
    MainThreadHandler.getMainHandler().post(new NotifyFailureTask(this, task));
  }
}
