package unnamed;

public abstract interface SoDownloadCallback
{
  public abstract void onProgress(DownloadTask3 task);

  public abstract void onSuccess(DownloadTask3 task);

  public abstract void onFailure(DownloadTask3 task);
}
