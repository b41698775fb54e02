/*
 * Carries what a download thread learned from an HTTP response: the body's content length, the
 * resource's total size, and whether the reply was partial. It also holds a current position that
 * package code sets afterwards for resumed downloads.
 */
package unnamed;

public class HttpResponseInfo
{
  private long contentLength;
  private long currentPosition;
  private boolean isPartial;
  private long totalSize;

  public HttpResponseInfo(long contentLength, long totalSize, boolean isPartial)
  {
    this.contentLength = contentLength;
    this.totalSize = totalSize;
    this.isPartial = isPartial;
  }

  public long getTotalSize()
  {
    return this.totalSize;
  }

  public boolean isPartial()
  {
    return this.isPartial;
  }

  public long getCurrentPosition()
  {
    return this.currentPosition;
  }

  void setCurrentPosition(long currentPosition)
  {
    this.currentPosition = currentPosition;
  }

  @Override
  public String toString()
  {
    return " mContentLength: " + this.contentLength + ", mTotalSize: " + this.totalSize + ", mIsPartial: " + this.isPartial;
  }
}
