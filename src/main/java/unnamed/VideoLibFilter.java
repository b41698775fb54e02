/*
 * A file name filter that accepts only names starting with videolib_, used when clearing old
 * library folders.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class VideoLibFilter
  implements FilenameFilter
{
  final SoDownloadManager manager;

  VideoLibFilter(SoDownloadManager manager)
  {
    this.manager = manager;
  }

  @Override
  public boolean accept(File dir, String name)
  {
    return name.startsWith("videolib_");
  }
}
