/*
 * Lists the column names and the content URI for the frequent_visit path under the shared base
 * URI.
 */
package unnamed;

import android.net.Uri;

public final class FrequentVisitContract {

    /**
     * Used as a projection, this array fixes the column order, so cursor column indexes follow the
     * position of each name here.
     */
    public static final String[] columns = new String[]{
            "_id",
            "title",
            "logo",
            "url",
            "created",
            "visits",
            "type",
            "pined_position",
            "title_is_url",
            "a_module",
            "a_code",
            "as_url",
            "bg_color",
            "title_color",
            "is_show",
            "position",
            "plug",
            "item_type",
            "parent_create_time"
    };

    public static final Uri frequentVisitUri = Uri.withAppendedPath(BrowserContract.baseUri,
            "frequent_visit");

}
