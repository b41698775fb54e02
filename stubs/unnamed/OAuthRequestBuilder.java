/*
 * Stand-in for the Weibo SDK's WeiboParameters (outside code): the query of a sign-in request,
 * in the order the values were put.
 */
package unnamed;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class OAuthRequestBuilder {
    private final String appKey;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public OAuthRequestBuilder(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** key=value pairs joined by "&", each value URL-encoded. */
    public String encodeUrl() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }
}
