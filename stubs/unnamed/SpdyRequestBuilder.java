/*
 * Stand-in for OkHttp's Request.Builder (outside code), written from SpdyHttpConnection; see HttpClient2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the url, protocol and headers (in the order added) of a SpdyRequest.
 */
public class SpdyRequestBuilder {
    private String url;
    private SpdyVersion protocol = SpdyVersion.HTTP_1_1;
    private final List<String[]> headers = new ArrayList<String[]>();

    public SpdyRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public SpdyRequestBuilder protocol(SpdyVersion protocol) {
        this.protocol = protocol;
        return this;
    }

    public SpdyRequestBuilder header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    public SpdyRequest build() {
        return new SpdyRequest(url, protocol, headers);
    }
}
