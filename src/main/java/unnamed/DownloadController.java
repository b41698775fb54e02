package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

/**
 * Network-driven download control: when Wi-Fi comes back, the downloads paused for the network
 * (status 193, as DownloadManager.failAllDownloads leaves them) are resumed.
 */
class DownloadController {

    static void resumeAll(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Assertions.ALL_DOWNLOADS_URI,
                    new String[]{BaseColumns._ID}, "status = ?", new String[]{"193"}, null);
            while (cursor != null && cursor.moveToNext()) {
                DownloadManager.resumeDownload(context, cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
