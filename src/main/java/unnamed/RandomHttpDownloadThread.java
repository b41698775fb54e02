/*
 * A download thread that writes its response body into a shared file at a fixed offset, so several
 * threads can fill different byte ranges of one temp file. It reads the open connection in 10 KB
 * blocks, writes each block at the file position, reports progress and counts the bytes. Its
 * current position is its start plus the bytes written so far.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RandomHttpDownloadThread extends HttpDownloadThread
{
  private long downloadSize;

  public RandomHttpDownloadThread(String url, String savePath, int retryTimes)
  {
    super(url, savePath, retryTimes);
  }

  @Override
  long getCurrentPosition()
  {
    return this.startPos + this.downloadSize;
  }

  @Override
  protected boolean downloadFile()
    throws IOException
  {
    InputStream stream = null;
    RandomAccessFile file = null;
    boolean stoppedAtEnd;
    try
    {
      Log.i("RandomHttpDownloadThread", "downloadFile() seek: " + this.seekPosition + ", mFileStart: " + this.startPos + ", mFileEnd: " + this.endPos + ", mDownloadSize: " + this.downloadSize + ", mIsStop: " + this.stopped + ", id: " + this.threadId + ", mSavePath: " + this.savePath);
      stream = this.connection.getInputStream();
      // Mode rwd writes the content synchronously to storage on each write. Opening does not
      // truncate the file, so other threads' ranges stay intact.
      file = new RandomAccessFile(this.savePath, "rwd");
      file.seek(this.seekPosition);
      byte[] buffer = new byte[10240];
      while (!this.stopped)
      {
        int read = stream.read(buffer);
        if (read == -1) {
          break;
        }
        // stopped is checked again after the blocking read, so no bytes are written once cancel
        // has been called.
        if (!this.stopped)
        {
          file.write(buffer, 0, read);
          notifyProgress(read);
          this.downloadSize += read;
        }
      }
      Log.i("RandomHttpDownloadThread", "thread: " + this + ", mIsStop: " + this.stopped);
      // The method returns false when the loop ended because the thread was stopped, and true when
      // the stream reached its end.
      stoppedAtEnd = this.stopped;
    }
    finally
    {
      try
      {
        if (file != null)
          file.close();
        if (stream != null)
          stream.close();
        if (this.connection != null)
          this.connection.disconnect();
      }
      catch (IOException e)
      {
        Log.e("RandomHttpDownloadThread", "download thread close output error!");
      }
    }
    return !stoppedAtEnd;
  }
}
