/*
 * Names the thirteen columns and the content URI of the info_from_pc path; the row has both the
 * "_id" column and a separate "id" column.
 */
package unnamed;

import android.net.Uri;

public final class InfoFromPcContract {

    public static final String[] columns = new String[]{
            "_id",
            "wid",
            "type",
            "url",
            "original_pic",
            "thumbnail_pic",
            "title",
            "desc",
            "content",
            "create_at",
            "id",
            "mid",
            "hide"
    };

    public static final Uri infoFromPcUri = Uri.withAppendedPath(BrowserContract.baseUri, "info_from_pc");
}
