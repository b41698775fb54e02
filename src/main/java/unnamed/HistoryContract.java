/*
 * Names the columns and content URI of the history path under the shared base URI, in the same
 * order as frequent_visit_two but without entry_url.
 */
package unnamed;

import android.net.Uri;

public final class HistoryContract {

    public static final String[] columns = new String[]{
            "_id",
            "title",
            "url",
            "visits",
            "created",
            "favicon",
            "logo",
            "type",
            "title_is_url"
    };

    public static final Uri historyUri = Uri.withAppendedPath(BrowserContract.baseUri,
            "history");
}
