/*
 * Names the columns and content URI of the frequent_visit_two path; its columns are the history
 * columns plus an entry_url column.
 */
package unnamed;

import android.net.Uri;

public final class FrequentVisitTwoContract {

    public static final String[] columns = new String[]{
            "_id",
            "title",
            "entry_url",
            "url",
            "visits",
            "created",
            "favicon",
            "logo",
            "type",
            "title_is_url"
    };

    public static final Uri frequentVisitTwoUri = Uri.withAppendedPath(BrowserContract.baseUri,
            "frequent_visit_two");

}
