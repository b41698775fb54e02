/*
 * Exposes the content URI of the website_loading_dot path under the shared base URI.
 */
package unnamed;

import android.net.Uri;

public final class WebsiteLoadingDotContract {

    public static final Uri websiteLoadingDotUri = Uri.withAppendedPath(BrowserContract.baseUri,
            "website_loading_dot");

}
