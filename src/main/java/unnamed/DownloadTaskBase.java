/*
 * Holds the state every download task shares: source URL, save path, total size, and the
 * downloaded and loaded byte counts, with an accessor for each.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public abstract class DownloadTaskBase
{
  protected long downloadedSize;
  protected long loadedSize;
  protected String savePath;
  protected long totalSize;
  protected String url;

  public long getDownloadedSize()
  {
    return this.downloadedSize;
  }

  public void setDownloadedSize(long downloadedSize)
  {
    this.downloadedSize = downloadedSize;
  }

  public final String getSavePath()
  {
    return this.savePath;
  }

  public void setSavePath(String savePath)
  {
    this.savePath = savePath;
  }

  public long getTotalSize()
  {
    return this.totalSize;
  }

  public void setTotalSize(long totalSize)
  {
    this.totalSize = totalSize;
  }

  public long getLoadedSize()
  {
    return this.loadedSize;
  }

  public void setLoadedSize(long loadedSize)
  {
    // Clamps the value to totalSize, so totalSize must be set first. While totalSize is 0, any
    // positive value is stored as 0.
    this.loadedSize = Math.min(loadedSize, this.totalSize);
  }

  public final String getUrl()
  {
    return this.url;
  }

  /**
   * Returns null for a null or empty URL. Otherwise the URL is percent-encoded with Uri.encode and
   * appended as the url query parameter of a fixed play-page address.
   */
  String getPlayPageUrl()
  {
    if (!TextUtils.isEmpty(this.url))
      return "http://video.example/movie/other?url=" + Uri.encode(this.url);
    return null;
  }
}
