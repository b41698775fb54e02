package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager3 extends DownloadTaskDispatcher
  implements DownloadStateListener
{
  private static DownloadManager3 instance = new DownloadManager3(VideoApplication.getAppContext());
  protected DownloadCacheManager cacheManager;
  private final List<DownloadTask3> tasks = new ArrayList<DownloadTask3>();
  private DownloadTaskListener taskListener;

  private DownloadManager3(Context context)
  {
    this.cacheManager = new DownloadCacheManager(context);
  }

  public static DownloadManager3 countDownloading()
  {
    return instance;
  }

  public List<DownloadTask3> getDownloadTasks()
  {
    return this.tasks;
  }

  public DownloadTask3 createTask(Object info, Context context)
  {
    VideoDownloadTask task;
    if (info instanceof DownloadTaskBase)
    {
      task = new VideoDownloadTask((DownloadTaskBase)info, context);
      if (!containsTask((Object)task))
      {
        task.setConnectionStatus(this.cacheManager);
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

  public boolean containsTask(Object task)
  {
    synchronized (this.tasks) { return this.tasks.contains(task); }
  }

  public void addTask(DownloadTask3 task)
  {
    if (task == null)
      return;
    synchronized (this.tasks) { if (this.tasks.contains(task)) return; this.tasks.add(task); }
    task.setListener(this);
    startTask(task);
  }

  public void setTaskListener(DownloadTaskListener listener)
  {
    this.taskListener = listener;
  }

  public void setTaskObserver(TaskObserver observer)
  {
    synchronized (this.observers) { this.observers.clear(); }
    addObserver(observer);
  }

  @Override
  public void onStart(DownloadTask3 task)
  {
    if (this.taskListener != null)
      this.taskListener.onTaskStarted();
    notifyStatusChanged(task);
  }

  @Override
  public void onProgress(DownloadTask3 task)
  {
    notifyProgress(task);
  }

  @Override
  public void onStateChanged(DownloadTask3 task)
  {
    notifyStatusChanged(task);
    if (task.isFinished())
    {
      notifyFinished(task);
      if (this.taskListener != null)
        this.taskListener.onTaskFinished();
    }
  }

  @Override
  public void onDownloadProgress(String id, long total, long current, int status)
  {
  }

  @Override
  public void onDownloadStatus(String pluginId, int status)
  {
  }
}
