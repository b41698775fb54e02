package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * A query over the download provider for DownloadManager.query: optionally only some ids, only
 * rows shown in the download list, and an order on one of DownloadManager.COLUMNS' names.
 */
public class DownloadQuery {
    /** orderBy direction: oldest/smallest first. */
    public static final int ORDER_ASCENDING = 1;
    /** orderBy direction: newest/largest first. */
    public static final int ORDER_DESCENDING = 2;

    private long[] ids;
    private boolean visibleOnly;
    private String orderColumn = "lastmod";
    private int orderDirection = ORDER_DESCENDING;

    public DownloadQuery setFilterById(long... ids) {
        this.ids = ids;
        return this;
    }

    public DownloadQuery setVisibleOnly(boolean visibleOnly) {
        this.visibleOnly = visibleOnly;
        return this;
    }

    /** column is a name as the cursor shows it (e.g. last_modified_timestamp, total_size). */
    public DownloadQuery orderBy(String column, int direction) {
        if ("last_modified_timestamp".equals(column)) {
            orderColumn = "lastmod";
        } else if ("total_size".equals(column)) {
            orderColumn = "total_bytes";
        } else {
            orderColumn = column;
        }
        orderDirection = direction;
        return this;
    }

    Cursor runQuery(ContentResolver resolver, String[] projection, Uri baseUri) {
        StringBuilder where = new StringBuilder();
        String[] args = null;
        if (ids != null && ids.length > 0) {
            args = new String[ids.length];
            where.append("_id IN (");
            for (int i = 0; i < ids.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(ids[i]);
            }
            where.append(")");
        }
        if (visibleOnly) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append("download_list_visibility != 1");
        }
        String order = orderColumn + (orderDirection == ORDER_ASCENDING ? " ASC" : " DESC");
        return resolver.query(baseUri, projection, where.length() == 0 ? null : where.toString(), args, order);
    }
}
