/*
 * A lazily created singleton that runs at most one library archive download at a time and passes
 * its outcome on to a registered callback.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class SoDownloadManager
{
  private static volatile SoDownloadManager instance;
  SoDownloadCallback listener;
  private int priority = -1;
  SoZipDownloader soDownloader;

  public SoDownloadManager(Context context)
  {
  }

  /**
   * Double-checked lazy creation; the volatile field makes the constructed instance visible to
   * other threads. The context passed is null, and the constructor ignores it.
   */
  public static SoDownloadManager countDownloading()
  {
    if (instance == null)
    {
      synchronized (SoDownloadManager.class)
      {
        if (instance == null)
          instance = new SoDownloadManager(null);
      }
    }
    return instance;
  }

  public void setListener(SoDownloadCallback callback)
  {
    this.listener = callback;
  }

  public boolean needsUpdate(Context context)
  {
    // An update is needed when initLibPath reports failure for version 2.0.2.
    return !LibraryLoader.initLibPath(context, "2.0.2");
  }

  boolean deleteOldVideoLibs(Context context)
  {
    String parent = context.getCacheDir().getParent();
    // Deletes every entry with the videolib_ prefix in the parent of the cache directory. It
    // returns false at the first RuntimeException, leaving any later entries in place.
    String[] names = new File(parent).list(new VideoLibFilter(this));
    for (String name : names)
    {
      try
      {
        SoFileDeleter.getInstance().deleteRecursive(new File(parent, name).getAbsolutePath(), true);
      }
      catch (RuntimeException e)
      {
        e.printStackTrace();
        return false;
      }
    }
    return true;
  }

  public void startDownload(Context context)
  {
    // Calls are ignored while a download exists; the success or failure runnables clear the field
    // again.
    if (this.soDownloader == null)
    {
      deleteOldVideoLibs(context);
      this.soDownloader = new SoZipDownloader(context);
      // A non-negative priority is passed on as the retry count; the initial -1 leaves retry times
      // unset.
      if (this.priority >= 0)
        this.soDownloader.setRetryTimes(this.priority);
      this.soDownloader.setListener(new SoDownloadListener(this, context));
      this.soDownloader.start();
    }
  }
}
