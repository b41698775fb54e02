package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadManager extends DownloadTaskDispatcher
  implements DownloadStateListener
{
  private static VideoDownloadManager instance = new VideoDownloadManager(VideoApplication.getAppContext());
  protected DownloadCacheManager cacheManager;
  private final List<ThreadedDownloadTask> tasks = new ArrayList<ThreadedDownloadTask>();
  private DownloadTaskListener taskListener;

  private VideoDownloadManager(Context context)
  {
    this.cacheManager = new DownloadCacheManager(context);
  }

  public static VideoDownloadManager countDownloading()
  {
    return instance;
  }

  public List<ThreadedDownloadTask> getDownloadTasks()
  {
    return this.tasks;
  }

  public ThreadedDownloadTask createTask(Object info, Context context)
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
  public void onTaskChanged(ThreadedDownloadTask task)
  {
  }

  public boolean containsTask(Object task)
  {
    synchronized (this.tasks) { return this.tasks.contains(task); }
  }

  public void addTask(ThreadedDownloadTask task)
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
  public void onStart(ThreadedDownloadTask task)
  {
    if (this.taskListener != null)
      this.taskListener.onTaskStarted();
    notifyStatusChanged(task);
  }

  @Override
  public void onProgress(ThreadedDownloadTask task)
  {
    notifyProgress(task);
  }

  @Override
  public void onStateChanged(ThreadedDownloadTask task)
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
