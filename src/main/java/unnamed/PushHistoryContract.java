/*
 * Exposes the content URI of the push_history path under the shared base URI.
 */
package unnamed;

import android.net.Uri;

public final class PushHistoryContract {

    public static final Uri pushHistoryUri = Uri.withAppendedPath(BrowserContract.baseUri, "push_history");

}
