/*
 * Exposes the content URI of the push_dotting path under the shared base URI.
 */
package unnamed;

import android.net.Uri;

public final class PushDottingContract {

    public static final Uri pushDottingUri = Uri.withAppendedPath(BrowserContract.baseUri, "push_dotting");

}
