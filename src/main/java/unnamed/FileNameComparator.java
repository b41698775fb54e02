/*
 * Orders file entries with directories first, then by locale collation of lower-cased names.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class FileNameComparator implements Comparator<FileItem> {
  private final Collator collator;
  final FileBrowser owner;

  FileNameComparator(FileBrowser container) {
    owner = container;
    collator = Collator.getInstance();
  }

  public int compare(FileItem leftItem, FileItem rightItem) {
    int zleft;
    int zright;
    String leftName = leftItem.name;
    leftName = leftName.toLowerCase();
    String rightName = rightItem.name;
    rightName = rightName.toLowerCase();
    // zleft and zright score the case for each side coming first: 1 for the earlier name, and 10
    // when the other side is a file, so type outweighs name.
    if (collator.compare(leftName, rightName) > 0) {
      zleft = 0;
      zright = 1;
    }
    else if (collator.compare(leftName, rightName) < 0) {
      zleft = 1;
      zright = 0;
    }
    else {
      zleft = 0;
      zright = 0;
    }
    // directories sort before files
    if (!leftItem.isDirectory()) {
      zright+=10;
    }
    if (!rightItem.isDirectory()) {
      zleft+=10;
    }
    // Example: directory "b" against file "a" gives zleft 0 and zright 1 from the names, then the
    // file adds 10 to zleft; 1 < 10 returns -1, so the directory sorts first.
    if (zright <= zleft) {
      if (zright < zleft) {
        return -1;
      }
      else {
        return 0;
      }
    }
    else {
      return  1;
    }
  }
}
