/*
 * Defines the base content URI that every contract URI in this package extends.
 */
package unnamed;

import android.net.Uri;

public class BrowserContract {

    public static final Uri baseUri = Uri.parse("content://com.qihoo.freebrowser.db.provider");
}
