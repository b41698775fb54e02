package unnamed;

import android.text.TextUtils;

import java.io.File;

public class SoFileDeleter {
    private static SoFileDeleter utils = null;

    /**
     * Created lazily on the first call and reused after that.
     */
    public static SoFileDeleter getInstance() {
        if (utils == null) {
            utils = new SoFileDeleter();
        }
        return utils;
    }

    /**
     * Children are always deleted. The path itself is removed only when root is true and it ended
     * up empty. The result covers only the path itself, so it is always false when root is false.
     */
    public boolean deleteRecursive(String path, boolean root) {
        // 删除该目录下所有文件，root为true时连同该路径本身一起删除
        boolean hasDeleted = false;
        if (!TextUtils.isEmpty(path)) {
            File target = new File(path);
            if (target.isDirectory()) {
                File[] children = target.listFiles();
                if (children != null) {
                    for (File temp : children) {
                        deleteRecursive(temp.getAbsolutePath(), true);
                    }
                }
            }

            if (root) {
                if (!target.isDirectory()) {
                    hasDeleted = target.delete();
                } else {
                    File[] left = target.listFiles();
                    if (left != null && left.length == 0) {
                        hasDeleted = target.delete();
                    }
                }
            }
        }
        return hasDeleted;
    }


    /**
     * Returns false for a null or missing path. It does not descend into directories, so a
     * non-empty directory is left in place.
     */
    public static boolean deleteFile(String path) {
        boolean hasDeleted = false;
        if (null != path) {
            File target = new File(path);
            if (target.exists()) {
                DebugLog.logDebug("FileUtils", "path: " + path);
                hasDeleted = target.delete();
            }
        }
        return hasDeleted;
    }
}
