/*
 * Stand-in for the OkHttp client (OkHttpClient, outside code under a name of package unnamed), written
 * from its callers (AppGlobals, SpdyHttpConnection): calls run over HttpURLConnection, HTTP/1.1 only.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * The shared client of the SPDY save-traffic path (AppGlobals.getHttpClient): the proxy to go
 * through and the connect and read timeouts its calls use.
 */
public class HttpClient2 {
    private Proxy proxy;
    private long connectTimeoutMillis;
    private long readTimeoutMillis;

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public void setConnectTimeout(long timeout, TimeUnit unit) {
        this.connectTimeoutMillis = unit.toMillis(timeout);
    }

    public void setReadTimeout(long timeout, TimeUnit unit) {
        this.readTimeoutMillis = unit.toMillis(timeout);
    }

    public Proxy getProxy() {
        return proxy;
    }

    public long getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public long getReadTimeoutMillis() {
        return readTimeoutMillis;
    }

    public Call newCall(SpdyRequest request) {
        return new Call(request);
    }

    /** One run of a request: execute opens the connection (through the proxy, if any) and blocks until the headers arrive. */
    public class Call {
        private final SpdyRequest request;

        Call(SpdyRequest request) {
            this.request = request;
        }

        public SpdyResponse execute() throws IOException {
            URL url = new URL(request.url);
            HttpURLConnection connection = (HttpURLConnection) (proxy != null ? url.openConnection(proxy) : url.openConnection());
            connection.setConnectTimeout((int) connectTimeoutMillis);
            connection.setReadTimeout((int) readTimeoutMillis);
            connection.setInstanceFollowRedirects(false);
            for (String[] h : request.headers) {
                connection.addRequestProperty(h[0], h[1]);
            }
            return new SpdyResponse(connection);
        }
    }
}
