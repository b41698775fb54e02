/*
 * Orders file items so that directories come before files, and within each group by locale-aware,
 * case-insensitive name order.
 */
package unnamed;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

import java.text.Collator;
import java.util.Comparator;

public class FileItemComparator implements Comparator {
    final DownloadPathSelectorActivity activity;
    private final Collator collator;

    public FileItemComparator(DownloadPathSelectorActivity activity) {
        this.activity = activity;
        this.collator = Collator.getInstance();
    }

    @Override
    public int compare(Object object, Object object2) {
        FileItem data = (FileItem) object;
        return compareItems(data, (FileItem) object2);
    }

    // Directories sort before files; within each group by name.
    public int compareItems(FileItem data, FileItem data2) {
        int i = 1;
        String filename = data.name.toLowerCase();
        String filename2 = data2.name.toLowerCase();
        // Both names are lowercased before collation, so "Apple" and "apple" compare equal.
        int cmp = this.collator.compare(filename, filename2);
        int swap = 0;
        // Each side gets a weight of 0 or 1 from the name order, and then 10 more for being a
        // file. For example, dir "b" against file "a" gives 1 against 10, so the directory sorts
        // first with -1.
        int swap2 = cmp == 0 ? 0 : 1;
        if (cmp > 0) {
            swap = 1;
            swap2 = 0;
        }
        if (!data.isDirectory()) {
            swap += 10;
        }
        if (!data2.isDirectory()) {
            swap2 += 10;
        }
        if (swap <= swap2) {
            i = swap < swap2 ? -1 : 0;
        }
        return i;
    }
}
