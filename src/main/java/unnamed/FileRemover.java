package unnamed;

import java.io.File;

/** Deletes a file or a whole directory tree; a missing file is not an error. */
public class FileRemover {
    public static boolean remove(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                remove(child);
            }
        }
        return file.delete();
    }
}
