/*
 * Stand-in for OkHttp's Response (outside code), written from SpdyHttpConnection; see HttpClient2.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The answer to a SpdyRequest: status, headers and the body stream (body() gives the response
 * itself, whose byteStream() reads the body).
 */
public class SpdyResponse {
    private final HttpURLConnection connection;
    private final int code;
    private final SpdyHeaders headers = new SpdyHeaders();

    SpdyResponse(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.code = connection.getResponseCode();
        for (int i = 1; connection.getHeaderFieldKey(i) != null; i++) {
            headers.add(connection.getHeaderFieldKey(i), connection.getHeaderField(i));
        }
    }

    public int code() {
        return code;
    }

    /** HttpURLConnection speaks HTTP/1.1 only. */
    public SpdyVersion protocol() {
        return SpdyVersion.HTTP_1_1;
    }

    public String contentEncoding() {
        return connection.getContentEncoding();
    }

    public SpdyHeaders headers() {
        return headers;
    }

    public SpdyResponse body() {
        return this;
    }

    public InputStream byteStream() {
        try {
            return code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        } catch (IOException e) {
            return connection.getErrorStream();
        }
    }

    @Override
    public String toString() {
        return "SpdyResponse{protocol=" + protocol() + ", code=" + code + ", url=" + connection.getURL() + "}";
    }
}
