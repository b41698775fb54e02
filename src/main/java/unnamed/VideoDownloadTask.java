/*
 * A video download task that saves to the given path or, when none is set, to a testDownload
 * folder on external storage, using the video title as the file name.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

public class VideoDownloadTask extends AbsXstmDownloadTask
{
  public VideoDownloadTask(DownloadTaskBase info, Context context)
  {
    super(info, context);
  }

  @Override
  protected String resolveSavePath()
  {
    String path;
    if (TextUtils.isEmpty(this.savePath))
    {
      String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/testDownload/";
      path = dir + getVideoName();
    }
    else
    {
      path = this.savePath;
    }
    return path;
  }

  public String getVideoName()
  {
    // downloadInfo is cast to VideoInfo, so it must be one. Without info, a fixed placeholder name
    // is used.
    if (this.downloadInfo != null)
      return ((VideoInfo)this.downloadInfo).title;
    return "视频名称";
  }
}
