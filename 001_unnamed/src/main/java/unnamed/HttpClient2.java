package unnamed;

import java.net.Proxy;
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
}
