/*
 * Exposes the content URI for the connection_dot path under the shared base URI.
 */
package unnamed;

import android.net.Uri;

public final class ConnectionDotContract {

    public static final Uri connectionDotUri = Uri.withAppendedPath(BrowserContract.baseUri,
            "connection_dot");

}
