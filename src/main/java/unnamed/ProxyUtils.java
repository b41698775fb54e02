package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.HttpHost;

/**
 * The HTTP proxy the system is set to (the http.proxyHost / http.proxyPort properties Android
 * keeps for the active network).
 */
class ProxyUtils {

    /** The system proxy, or null when none is set. */
    static HttpHost getHttpProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        int port = 80;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            port = 80;
        }
        return new HttpHost(host, port);
    }

    /** The system proxy runs on this device (another app's local proxy). */
    static boolean isLocalProxy(Context context) {
        HttpHost host = getHttpProxy(context);
        if (host == null) {
            return false;
        }
        String name = host.getHostName();
        return "localhost".equalsIgnoreCase(name) || name.startsWith("127.");
    }
}
