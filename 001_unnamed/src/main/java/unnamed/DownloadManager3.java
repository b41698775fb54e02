package unnamed;

import android.content.Context;

import java.util.List;

public class DownloadManager3 extends DownloadTaskManager
  implements DownloadStateListener
{
  private static DownloadManager3 instance = new DownloadManager3(VideoApplication.getAppContext());
  protected DownloadCacheManager cacheManager;

  private DownloadManager3(Context context)
  {
    super(context);
    this.cacheManager = new DownloadCacheManager(context);
  }

  public static DownloadManager3 countDownloading()
  {
    return instance;
  }

  public List<TaskCallback> getDownloadTasks()
  {
    return this.listeners;
  }

  public DownloadTask3 createTask(Object info, Context context)
  {
    VideoDownloadTask task;
    if (info instanceof DownloadTaskBase)
    {
      task = new VideoDownloadTask((DownloadTaskBase)info, context);
      if (!containsTask((Object)task))
      {
        task.setConfig(this.cacheManager);
        addTask(task);
      }
    }
    else
    {
      task = null;
    }
    return task;
  }

  public void setCacheEnabled(boolean enabled)
  {
    if (this.cacheManager != null)
      this.cacheManager.setCacheEnabled(enabled);
  }

  @Override
  public void onTaskChanged(DownloadTask3 task)
  {
  }
}
