/*
 * Exposes the content URI of the user_input_history path under the shared base URI.
 */
package unnamed;

import android.net.Uri;

public final class UserInputHistoryContract {

    public static final Uri userInputHistoryUri = Uri.withAppendedPath(BrowserContract.baseUri,
            "user_input_history");

}
