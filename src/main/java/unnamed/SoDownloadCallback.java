/*
 * Receives the progress, success and failure of a library download task.
 */
package unnamed;

public abstract interface SoDownloadCallback
{
  public abstract void onProgress(ThreadedDownloadTask task);

  public abstract void onSuccess(ThreadedDownloadTask task);

  public abstract void onFailure(ThreadedDownloadTask task);
}
