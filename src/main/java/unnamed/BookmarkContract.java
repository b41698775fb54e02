/*
 * Holds the column names and content URIs for bookmark rows; the folder URI is built on the
 * bookmark URI, which is itself built on the shared base URI.
 */
package unnamed;

import android.net.Uri;

public final class BookmarkContract {

    public static final String[] columns = new String[]{
            "_id",
            "title",
            "url",
            "folder",
            "parent",
            "created",
            "favicon",
            "pos",
            "last_modify_time"
    };

    public final static Uri bookmarksUri = Uri.withAppendedPath(BrowserContract.baseUri,
            "bookmarks");

    public final static Uri foldersUri = Uri.withAppendedPath(BookmarkContract.bookmarksUri,
            "folder");
}
