/*
 * Static helpers for other apps and local files: checking and launching an installed package
 * through its launch intent, deleting a file or a whole directory tree, and renaming a file. The
 * methods share no state and can be called in any order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

public class PluginUtils {

    /**
     * A package without a launcher activity has no launch intent, so it is reported as not
     * installed.
     */
    public static boolean isAppInstalled(Context context, String name) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                name);
        if (null != intent) {
            return true;
        }
        return false;
    }

    /**
     * A missing launch intent is ignored silently, and any exception from starting the app is
     * logged rather than thrown.
     */
    public static void launchApp(Context context, String name) {
        try {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(name);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            CrashLogger.warn("PluginUtils",
                    "Failed to startup the app: " + name, e);
        }
    }

    /**
     * Children are removed before their directory because a directory must be empty to delete. The
     * result is true whenever the path existed, even if some deletes failed.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null)
                for (File tempfile : files) {
                    deleteRecursively(tempfile);
                }
            file.delete();
        } else if (file.isFile()) {
            file.delete();
        }
        return true;
    }

    public static boolean deleteFilePath(String filePath) {

        // An empty or null path returns false without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            File file = new File(filePath);
            return deleteRecursively(file);
        }
    }

    public static void placeholder(Context context) {
    }

    /**
     * Returns false when the source is missing or renameTo fails; the source path is deleted only
     * after a successful rename.
     */
    public static boolean renameFile(String start, String to) {
        File file = new File(start);
        File tmp = new File(to);
        CrashLogger.info("kcc", "tmp exist->" + file.exists());
        boolean isok = false;
        if (file.exists()) {
            isok = file.renameTo(tmp);
            CrashLogger.info("kcc", "rename: bool->" + isok);
            if (isok) {
                file.delete();// clean
            }
        }
        return isok;
    }
}
