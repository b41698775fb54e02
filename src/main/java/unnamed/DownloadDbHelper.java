/*
 * Reads plugin download rows. queryPluginDownloads returns a cursor over rows whose mimetype is
 * "plugin", loadColumnIndexes caches that cursor's column positions in fields of the single shared
 * instance, and readTask turns the current row into a PluginDownloadRecord. loadColumnIndexes must
 * run before readTask, and because the indexes live in the singleton, cursors read in parallel
 * share them.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.qihoo.browser.plugin.BrowserProxyApplication;

public class DownloadDbHelper {
    private Context context;
    /**
     * Created eagerly when the class loads, so the application instance must already exist at that
     * point to supply a context.
     */
    private static DownloadDbHelper ourInstance = new DownloadDbHelper();
    public static final String[] PROJECTION = new String[] { "_id", "destination",
            "title", "uri", "status", "hint",
            "mimetype", "total_bytes", "current_bytes","deleted","download_speed","http_accept_range","content_length"};

    public static DownloadDbHelper getInstance() {
        return ourInstance;
    }

    private DownloadDbHelper() {
        this.context = BrowserProxyApplication.getInstance().getApplicationContext();
    }

    /**
     * The caller owns the returned cursor and must close it; ContentResolver.query may also return
     * null.
     */
    public Cursor queryPluginDownloads() {
        return context.getContentResolver().query(Assertions.CONTENT_URI, PROJECTION,
                "mimetype=?", new String[] {"plugin"}, null);
    }

    public int idIndex;
    public int destinationIndex;
    public int titleIndex;
    public int uriIndex;
    public int statusIndex;
    public int hintIndex;
    public int mimetypeIndex;
    public int totalBytesIndex;
    public int currentBytesIndex;
    public int deletedIndex;
    public int downloadSpeedIndex;
    public int acceptRangeIndex;
    public int contentLengthIndex;

    /**
     * Each lookup throws IllegalArgumentException if the cursor lacks that column, so pass a
     * cursor built with PROJECTION.
     */
    public void loadColumnIndexes(Cursor cursor) {
        idIndex = cursor.getColumnIndexOrThrow("_id");
        destinationIndex = cursor.getColumnIndexOrThrow("destination");
        titleIndex = cursor.getColumnIndexOrThrow("title");
        uriIndex = cursor.getColumnIndexOrThrow("uri");
        statusIndex = cursor.getColumnIndexOrThrow("status");
        hintIndex = cursor.getColumnIndexOrThrow("hint");
        mimetypeIndex = cursor.getColumnIndexOrThrow("mimetype");
        totalBytesIndex = cursor.getColumnIndexOrThrow("total_bytes");
        currentBytesIndex = cursor.getColumnIndexOrThrow("current_bytes");
        deletedIndex = cursor.getColumnIndexOrThrow("deleted");
        downloadSpeedIndex = cursor.getColumnIndexOrThrow("download_speed");
        acceptRangeIndex = cursor.getColumnIndexOrThrow("http_accept_range");
        contentLengthIndex = cursor.getColumnIndexOrThrow("content_length");
    }

    public PluginDownloadRecord readTask(Cursor cursor) {
        PluginDownloadRecord task = new PluginDownloadRecord();
        task.setId(cursor.getLong(idIndex));
        task.setStatus(FileUtils.getErrorFlag(cursor.getInt(statusIndex)));
        // Keeps the hint text from index 7 onward; a hint shorter than seven characters makes
        // substring throw.
        task.setPath(cursor.getString(hintIndex).substring(7));
        task.setTitle(cursor.getString(titleIndex));
        task.setMimeType(cursor.getString(mimetypeIndex));
        task.setUri(cursor.getString(uriIndex));
        task.setTotalBytes(cursor.getLong(totalBytesIndex));
        task.setCurrentBytes(cursor.getLong(currentBytesIndex));
        task.setContentLength(cursor.getLong(contentLengthIndex));
        task.setDeleted(cursor.getInt(deletedIndex));
        return task;
    }
}
