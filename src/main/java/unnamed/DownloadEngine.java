package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.qihoo.browser.download.DownloadService;

import java.io.File;

/**
 * DownloadManager under the names the download screens call it by, plus starting the
 * DownloadService that runs the provider's rows.
 */
public class DownloadEngine extends DownloadManager {

    public static DownloadEngine getInstance() {
        if (!(instance instanceof DownloadEngine)) {
            DownloadEngine engine = new DownloadEngine();
            if (instance != null) {
                engine.resolver = instance.resolver;
            }
            instance = engine;
        }
        return (DownloadEngine) instance;
    }

    /** Starts the download service if it isn't running (it picks up pending rows). */
    public void ensureStarted() {
        try {
            AppGlobals.appContext.startService(new Intent(AppGlobals.appContext, DownloadService.class));
        } catch (Exception e) {
            CrashLogger.error("DownloadEngine", "cannot start DownloadService: " + e);
        }
    }

    public void restart(long[] ids) {
        restartDownloads(ids);
    }

    public void cancelDownloads(long[] ids) {
        deleteDownloads(ids);
    }

    /** Removes the rows and their files. */
    public void deleteWithFiles(long[] ids) {
        for (long id : ids) {
            Cursor cursor = query(new DownloadQuery().setFilterById(id));
            if (cursor == null) {
                continue;
            }
            try {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndex("local_filename"));
                    if (!TextUtils.isEmpty(path)) {
                        new File(path).delete();
                    }
                }
            } finally {
                cursor.close();
            }
        }
        deleteDownloads(ids);
    }

    public static String getDownloadedFilePath(Context context, String url) {
        return getLocalPathByUri(context, url);
    }

    public static long[] getDownloadIds(Context context, String url) {
        return getIdsByUri(context, url);
    }

    public static int removeTasks(Context context, long[] ids) {
        return deleteByIds(context, ids);
    }

    /** True when a download is pending (190) or running (192). */
    public static boolean hasActiveDownloads(Context context) {
        Cursor cursor = context.getContentResolver().query(Assertions.ALL_DOWNLOADS_URI, new String[]{"_id"},
                "status IN (?, ?) AND deleted != 1", new String[]{"190", "192"}, null);
        boolean active = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return active;
    }

    /** True when a row already holds the offline (cloud) task with this id. */
    public static boolean isTaskExisting(Context context, long taskId) {
        Cursor cursor = context.getContentResolver().query(Assertions.ALL_DOWNLOADS_URI, new String[]{"_id"},
                "cloud_id = ?", new String[]{String.valueOf(taskId)}, null);
        boolean existing = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return existing;
    }
}
