/*
 * Small platform helpers for starting a media scan of one file, reading the screen size and free
 * memory, and checking whether this app's package owns the top running task.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

public class SystemUtils {
    
    /**
     * Shared with MediaScanListener, which scans through it once connected and nulls it after the
     * scan; each scanFile call replaces it with a new connection.
     */
    static MediaScannerConnection mediaScanConnection = null;
    
    public static void scanFile(String path) {
        scanFile(path, null);
    }
    
    public static void scanFile(String path, String mimeType) {
        MediaScannerConnection.MediaScannerConnectionClient client = new MediaScanListener(path, mimeType);
        // AppGlobals.appContext must be set before this is called.
        mediaScanConnection = new MediaScannerConnection(AppGlobals.appContext, client);
        mediaScanConnection.connect();
    }
    
    /**
     * Returns (0, 0) when the window manager or its default display is unavailable.
     */
    public static Point getScreenSize(Context context) {
        Point p = new Point();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display disp = wm.getDefaultDisplay();
            if (disp != null) {
                p.set(disp.getWidth(), disp.getHeight());
            }
        }
        return p;
    }
    
    /**
     * 获取系统可用内存
     * @param context
     * @return 可用内存数量（字节数），-1表示失败
     */
    public static long getAvailableMemory(Context context) {
        long size = -1;
        if (context == null)
            return size;
        
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        size = mi.availMem;
        return size;
    }

    public static boolean isAppInForeground(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the single most recent task and compares the package of its top activity
        // with this app's. An empty list, a missing top activity or an empty package name all
        // count as not in the foreground.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1); 
        if (runningTaskInfo == null || runningTaskInfo.isEmpty())
            return false;
        ComponentName componentName = runningTaskInfo.get(0).topActivity; 
        if (componentName == null)
            return false;
        String currentActivityName = componentName.getPackageName();
        return !TextUtils.isEmpty(currentActivityName) && currentActivityName.equals(context.getPackageName());
    }
}
