package unnamed;

import android.net.Uri;

/**
 * Which URLs a URL check (VerifyTask) leaves alone: this machine's own pages and anything that
 * isn't an http(s) page.
 */
public class HttpClientFactory {

    public static boolean isLocalHostUri(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase("localhost") || host.startsWith("127.") || host.equals("[::1]"));
    }

    public static boolean shouldSkipVerify(WdinfoRequest request) {
        return request.urlType == ByteUtils.URL_OTHER;
    }
}
