package unnamed;

import android.content.ContentValues;
import android.net.Uri;

/** A download to add to the download provider through DownloadManager.insert: its address, sent with the browser's user agent. */
public class DownloadRequest {
    public Uri uri;

    /** A new pending row (status 190) shown in the download list. */
    ContentValues toContentValues(String userAgent) {
        ContentValues values = new ContentValues();
        values.put("uri", uri.toString());
        values.put("useragent", userAgent);
        values.put("status", Integer.valueOf(190));
        values.put("visibility", Integer.valueOf(1));
        values.put("download_list_visibility", Integer.valueOf(0));
        values.put("lastmod", Long.valueOf(System.currentTimeMillis()));
        return values;
    }
}
