package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes beside the primary one (SD cards): their roots, and which of them holds a
 * path. From API 19 the app may write on such a volume only inside its own folder there.
 */
public class ExternalStorageUtils {

    /** Roots of the secondary volumes, taken from the app's files folder on each, cut before "/Android/". */
    static List<String> getSecondaryRoots() {
        List<String> roots = new ArrayList<String>();
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        File[] dirs = AppGlobals.appContext.getExternalFilesDirs(null);
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int end = path.indexOf("/Android/");
            if (end > 0) {
                path = path.substring(0, end);
            }
            if (!path.equals(primary)) {
                roots.add(path);
            }
        }
        return roots;
    }

    /** The root of the secondary volume holding path, or null when path is on none. */
    public static String getStorageRoot(String path) {
        if (path == null) {
            return null;
        }
        String abs = new File(path).getAbsolutePath();
        for (String root : getSecondaryRoots()) {
            if (abs.equals(root) || abs.startsWith(root + "/")) {
                return root;
            }
        }
        return null;
    }

    public static boolean isOnSecondaryStorage(String path) {
        return getStorageRoot(path) != null;
    }

    public static boolean isSecondaryStorageRoot(String path) {
        return path != null && getSecondaryRoots().contains(new File(path).getAbsolutePath());
    }
}
