/*
 * Holds the column indexes of the downloads cursor in one shared instance and turns cursor rows
 * into DownloadTaskInfo objects. A caller queries visible downloads ordered by last-modified time
 * and then calls bindColumns on the resulting cursor. After that, buildTask can read each row. The
 * index fields are public and shared by every user of the instance, so binding a cursor with a
 * different column layout changes what every later buildTask call reads.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;
import com.qihoo.browser.R;

public class DownloadCursorColumns {
    /**
     * The instance is created eagerly in the static block and never replaced, so getInstance never
     * returns null.
     */
    private static DownloadCursorColumns instance;
    /**
     * Each index field defaults to 0 until bindColumns runs, so reading rows before binding reads
     * column 0 for every field.
     */
    public int bytesSoFarColumn;
    public int cloudIdColumn;
    public int cloudMsgColumn;
    public int cloudStatusColumn;
    public int contentLengthColumn;
    public int downloadListVisibilityColumn;
    public int downloadSpeedColumn;
    public int fileShowNameColumn;
    public int httpAcceptRangeColumn;
    public int idColumn;
    public int localFilenameColumn;
    public int localUriColumn;
    public int mediaTypeColumn;
    public int reasonColumn;
    public int statusColumn;
    public int taskIdColumn;
    public int titleColumn;
    public int totalSizeColumn;
    public int uriColumn;
    public int userAgentColumn;

    static {
        instance = new DownloadCursorColumns();
    }

    private DownloadCursorColumns() {
    }

    public static DownloadCursorColumns getInstance() {
        return instance;
    }

    /**
     * Only this method is synchronized; bindColumns and buildTask write and read the shared index
     * fields without locking.
     */
    public synchronized Cursor queryRecentDownloads() {
        DownloadQuery query;
        query = new DownloadQuery();
        // Only downloads flagged as visible are returned, and they are ordered on the
        // last_modified_timestamp column using the manager's order code 2.
        query.setVisibleOnly(true);
        query.orderBy("last_modified_timestamp", 2);
        return DownloadManager.getInstance().query(query);
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if any of these twenty columns is
     * missing, which leaves the fields bound up to that point updated and the rest unchanged.
     */
    public void bindColumns(Cursor cursor) {
        this.idColumn = cursor.getColumnIndexOrThrow("_id");
        this.titleColumn = cursor.getColumnIndexOrThrow("title");
        this.statusColumn = cursor.getColumnIndexOrThrow("status");
        this.reasonColumn = cursor.getColumnIndexOrThrow("reason");
        this.totalSizeColumn = cursor.getColumnIndexOrThrow("total_size");
        this.bytesSoFarColumn = cursor.getColumnIndexOrThrow("bytes_so_far");
        this.mediaTypeColumn = cursor.getColumnIndexOrThrow("media_type");
        this.userAgentColumn = cursor.getColumnIndexOrThrow("useragent");
        this.localFilenameColumn = cursor.getColumnIndexOrThrow("local_filename");
        this.localUriColumn = cursor.getColumnIndexOrThrow("local_uri");
        this.uriColumn = cursor.getColumnIndexOrThrow("uri");
        this.downloadSpeedColumn = cursor.getColumnIndexOrThrow("download_speed");
        this.cloudIdColumn = cursor.getColumnIndexOrThrow("cloud_id");
        this.cloudStatusColumn = cursor.getColumnIndexOrThrow("cloud_status");
        this.cloudMsgColumn = cursor.getColumnIndexOrThrow("cloud_msg");
        this.fileShowNameColumn = cursor.getColumnIndexOrThrow("file_show_name");
        this.httpAcceptRangeColumn = cursor.getColumnIndexOrThrow("http_accept_range");
        this.contentLengthColumn = cursor.getColumnIndexOrThrow("content_length");
        this.downloadListVisibilityColumn = cursor.getColumnIndexOrThrow("download_list_visibility");
        this.taskIdColumn = cursor.getColumnIndexOrThrow("taskId");
    }

    /**
     * Relies on bindColumns having been called on a cursor with the same layout, and reads only
     * the row the cursor currently points at.
     */
    public DownloadTaskInfo buildTask(Cursor cursor) {
        DownloadTaskInfo task = new DownloadTaskInfo();
        task.setCloudId(cursor.getLong(getInstance().cloudIdColumn));
        task.setCloudStatus(cursor.getInt(getInstance().cloudStatusColumn));
        task.setCloudMsg(cursor.getInt(getInstance().cloudMsgColumn));
        task.setId(cursor.getLong(getInstance().idColumn));
        task.setStatus(cursor.getInt(getInstance().statusColumn));
        String local = cursor.getString(getInstance().localFilenameColumn);
        task.setLocalFilename(local);
        // The display name is resolved separately from the stored local filename: see
        // getDisplayName for the fallback order.
        task.setDisplayName(getDisplayName(cursor, local));
        task.setMediaType(cursor.getString(getInstance().mediaTypeColumn));
        task.setUserAgent(cursor.getString(getInstance().userAgentColumn));
        task.setUri(cursor.getString(getInstance().uriColumn));
        task.setTotalSize(cursor.getLong(getInstance().totalSizeColumn));
        task.setBytesSoFar(cursor.getLong(getInstance().bytesSoFarColumn));
        task.setAcceptRange(cursor.getInt(getInstance().httpAcceptRangeColumn));
        task.setContentLength(cursor.getLong(getInstance().contentLengthColumn));
        task.setTaskId(cursor.getInt(getInstance().taskIdColumn));
        return task;
    }

    /**
     * Falls back in order from the file_show_name column to the title column to the localized
     * unknown string, treating null and "" alike as missing; for example, an empty show name with
     * title "a.apk" yields "a.apk".
     */
    private String getDisplayName(Cursor cursor, String fullName) {
        String name = cursor.getString(getInstance().fileShowNameColumn);
        if (TextUtils.isEmpty(name)) {
            name = cursor.getString(getInstance().titleColumn);
            if (TextUtils.isEmpty(name)) {
                return AppGlobals.appContext.getString(R.string.unkown);
            }
            return name;
        }
        return name;
    }
}
