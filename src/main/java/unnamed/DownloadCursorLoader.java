package unnamed;

import android.database.Cursor;
import android.os.Handler;

/**
 * Queries download rows again off the main thread and hands the new cursor to a handler: the
 * plug-in rows as message 100, the download list's rows as message 1 (obj = cursor).
 */
public class DownloadCursorLoader {
    private static final DownloadCursorLoader instance = new DownloadCursorLoader();

    public static DownloadCursorLoader getInstance() {
        return instance;
    }

    public void loadCursor(final Handler handler) {
        new Thread("DownloadCursorLoader") {
            @Override
            public void run() {
                Cursor cursor = DownloadDbHelper.getInstance().queryPluginDownloads();
                if (cursor != null) {
                    handler.obtainMessage(100, cursor).sendToTarget();
                }
            }
        }.start();
    }

    public void loadAsync(final Handler handler) {
        new Thread("DownloadCursorLoader") {
            @Override
            public void run() {
                Cursor cursor = DownloadCursorColumns.getInstance().queryRecentDownloads();
                if (cursor != null) {
                    handler.obtainMessage(1, cursor).sendToTarget();
                }
            }
        }.start();
    }
}
