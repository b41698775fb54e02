/*
 * Stand-in for OkHttp's Headers (outside code), written from SpdyHttpConnection; see HttpClient2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Response headers of a SpdyResponse, in the order received.
 */
public class SpdyHeaders {
    private final List<String> names = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    void add(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public int size() {
        return names.size();
    }

    public String name(int i) {
        return names.get(i);
    }

    public String value(int i) {
        return values.get(i);
    }

    /** The last value under the name, ignoring case, or null. */
    public String get(String name) {
        for (int i = names.size() - 1; i >= 0; i--) {
            if (names.get(i).equalsIgnoreCase(name)) {
                return values.get(i);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            sb.append(names.get(i)).append(": ").append(values.get(i)).append('\n');
        }
        return sb.toString();
    }
}
