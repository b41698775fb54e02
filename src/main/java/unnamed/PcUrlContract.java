/*
 * Names the columns and content URI of the pc_url path; besides url and title, a row carries
 * status, file_path and download_id.
 */
package unnamed;

import android.net.Uri;

public final class PcUrlContract {

    public static final String[] columns = new String[]{
            "_id",
            "url",
            "title",
            "read",
            "type",
            "created",
            "status",
            "file_path",
            "download_id"
    };

    public static final Uri pcUrlUri = Uri.withAppendedPath(BrowserContract.baseUri, "pc_url");
}
