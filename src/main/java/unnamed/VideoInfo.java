/*
 * A video download entry that adds a title, and treats two entries with the same non-empty URL as
 * equal.
 */
package unnamed;

import android.text.TextUtils;

public class VideoInfo extends DownloadTaskBase
{
  public String title;

  public VideoInfo(String title, String url)
  {
    this.title = title;
    this.url = url;
  }

  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof VideoInfo)) {
      return false;
    }
    VideoInfo info = (VideoInfo)other;
    if ((!TextUtils.isEmpty(this.url)) && (this.url.equals(info.getUrl()))) {
      return true;
    }
    // Otherwise equality falls back to object identity, since DownloadTaskBase does not override
    // equals.
    return super.equals(other);
  }
}
