package unnamed;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps a cache folder under a size (oldest files go first, the newest few always stay) and checks
 * that a folder's disk has room before something large is written there.
 */
public class DiskCacheManager {
    private static DiskCacheManager instance;
    private final Context context;

    private DiskCacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DiskCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new DiskCacheManager(context);
        }
        return instance;
    }

    /** Creates the cache folder if needed and trims it to maxSize. */
    public void init(File dir, long maxSize, int keepCount) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        limitSize(dir, maxSize, keepCount);
    }

    /** Deletes the oldest files of dir until its files total at most maxSize; the newest keepCount stay. */
    public void limitSize(File dir, long maxSize, int keepCount) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            if (f.isFile()) {
                total += f.length();
            }
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - keepCount && total > maxSize; i++) {
            File f = files[i];
            if (f.isFile()) {
                long len = f.length();
                if (f.delete()) {
                    total -= len;
                }
            }
        }
    }

    /** Throws when the disk holding dir has less than needed bytes free. */
    public void ensureFreeSpace(File dir, long needed, int keepCount) throws IOException {
        File probe = dir;
        while (probe != null && !probe.exists()) {
            probe = probe.getParentFile();
        }
        if (probe == null) {
            throw new IOException("no such folder: " + dir);
        }
        long free = new StatFs(probe.getAbsolutePath()).getAvailableBytes();
        if (free < needed) {
            throw new IOException("not enough space in " + dir + ": " + free + " < " + needed);
        }
    }

    public void ensureSpace(File dir, long needed, int keepCount) throws IOException {
        ensureFreeSpace(dir, needed, keepCount);
    }
}
