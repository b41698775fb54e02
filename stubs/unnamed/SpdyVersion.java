/*
 * Stand-in for OkHttp's Protocol (outside code), written from SpdyHttpConnection; see HttpClient2.
 */
package unnamed;

/**
 * Protocol a SpdyRequest asks for and a SpdyResponse came over; toString gives the protocol name.
 */
public enum SpdyVersion {
    HTTP_1_1("http/1.1"), SPDY_3("spdy/3.1");

    private final String name;

    SpdyVersion(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
