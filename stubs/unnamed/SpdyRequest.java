/*
 * Stand-in for OkHttp's Request (outside code), written from SpdyHttpConnection; see HttpClient2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One request of the save-traffic path, built by SpdyRequestBuilder and run by HttpClient2.newCall.
 */
public class SpdyRequest {
    final String url;
    final SpdyVersion protocol;
    final List<String[]> headers;

    SpdyRequest(String url, SpdyVersion protocol, List<String[]> headers) {
        this.url = url;
        this.protocol = protocol;
        this.headers = new ArrayList<String[]>(headers);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GET ").append(url).append(' ').append(protocol);
        for (String[] h : headers) {
            sb.append('\n').append(h[0]).append(": ").append(h[1]);
        }
        return sb.toString();
    }
}
