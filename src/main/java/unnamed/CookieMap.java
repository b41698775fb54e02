package unnamed;

import org.apache.http.client.methods.HttpRequestBase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cookie name/value pairs, kept in insertion order, handed on as "name=value" pairs, as one Cookie header
 * string, or set straight on a request.
 */
public class CookieMap extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;

    public String[] getPairs() {
        String[] pairs = new String[size()];
        int i = 0;
        for (Map.Entry<String, String> e : entrySet()) {
            pairs[i++] = e.getKey() + "=" + (e.getValue() == null ? "" : e.getValue());
        }
        return pairs;
    }

    public String toCookieString() {
        StringBuilder sb = new StringBuilder();
        for (String pair : getPairs()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(pair);
        }
        return sb.toString();
    }

    public void addCookieHeader(HttpRequestBase request) {
        if (!isEmpty()) {
            request.addHeader("Cookie", toCookieString());
        }
    }
}
