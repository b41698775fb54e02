/*
 * Gives the content URI of the searches path and its three columns: a row id, a search column and
 * a date column.
 */
package unnamed;

import android.net.Uri;

public final class SearchesContract {

    public static final Uri searchesUri = Uri.withAppendedPath(BrowserContract.baseUri,
            "searches");
    public final static String[] columns = new String[]{
            "_id",
            "search",
            "date"
    };

}
