/*
 * Process-wide static holder for the application context, the current activity, flags and lazily
 * built shared objects. The getters for settings, history and the message-id store use
 * double-checked locking on volatile fields and build from appContext, so appContext must be set
 * before the first getter call. getHttpClient builds one client with a 30-second connect timeout
 * and a 50-second read timeout, and attaches the proxy from getProxy. getProxy resolves a fixed
 * host name to an HTTP proxy on port 80 and caches it.
 */
package unnamed;

import android.content.Context;

import com.qihoo.browser.BrowserActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

// 全局变量
public class AppGlobals {

    /**
     * Every lazy getter below builds its object from this context, so it must be assigned before
     * any getter runs.
     */
    public static Context appContext = null;

    public static BrowserApplication accountManager = null;

    public static volatile BrowserSettings sharedManager = null;

    public static volatile HistoryManager dataManager = null;

    public static volatile MessageIdStore syncManager = null;

    /**
     * Private so that callers go through getHttpClient, which also retries attaching the proxy.
     */
    private static volatile HttpClient2 httpClient = null;

    /**
     * Stays null while the proxy host cannot be resolved, so getProxy tries the lookup again on
     * each call.
     */
    private static volatile Proxy proxy = null;

    private static volatile SSLSocketFactory sslSocketFactory = null;

    public static BrowserActivity currentActivity = null;

    public static List<String> urlList = null;

    public static Timer timer = new Timer();

    public static boolean enabled = true;

    /** Set by the push service while it runs; a start request with forceStart set ignores the push switch. */
    public static volatile boolean running = false;

    public static boolean forceStart = false;

    /** The last URL decoded by DecodeUrlTask. */
    public static volatile String decodedUrl = null;

    public static void setRunning(boolean isRunning) {
        running = isRunning;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode1) {
        debugMode = debugMode1;
    }

    private static boolean debugMode = false;

    /**
     * The first volatile check skips the lock once the object exists; the second check inside the
     * lock stops two threads from each building an instance.
     */
    public static BrowserSettings getSharedManager() {
        if (sharedManager == null)
            synchronized (BrowserSettings.class) {
                if (sharedManager == null)
                    sharedManager = new BrowserSettings(appContext, false);
            }
        return sharedManager;
    }

    public static HistoryManager getDataManager() {
        if (dataManager == null) {
            synchronized (HistoryManager.class) {
                if (dataManager == null)
                    dataManager = new HistoryManager(appContext);
            }
        }
        return dataManager;
    }

    public static MessageIdStore getSyncManager() {
        if (syncManager == null) {
            synchronized (MessageIdStore.class) {
                if (syncManager == null)
                    syncManager = new MessageIdStore(appContext);
            }
        }
        return syncManager;
    }

    public static HttpClient2 getHttpClient() {
        // Takes the lock either to create the client or to retry the proxy after an earlier lookup
        // failed; once both are set, this path takes no lock.
        if (httpClient == null || proxy == null) {
            synchronized (HttpClient2.class) {
                if (httpClient == null) {
                    httpClient = new HttpClient2();
                    // If the proxy lookup failed this is null; a later call sets the proxy once
                    // the lookup succeeds.
                    httpClient.setProxy(getProxy());
                    httpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
                    httpClient.setReadTimeout(50L, TimeUnit.SECONDS);
                } else if (proxy == null) {
                    httpClient.setProxy(getProxy());
                }
            }
        }
        return httpClient;
    }

    public static Proxy getProxy() {
        if (proxy == null) {
            synchronized (Proxy.class) {
                if (proxy == null) {
                    try {
                        // Resolves the name to a literal address, so the socket address below is
                        // built from an IP and port 80.
                        String ip = InetAddress.getByName("proxy.api.example").getHostAddress();
                        ProxyManager.logDebug("traceX : spdy : IP = " + ip);
                        InetSocketAddress sa = new InetSocketAddress(ip, 80);
                        proxy = new Proxy(Proxy.Type.HTTP, sa);
                    } catch (UnknownHostException e) {
                        ProxyManager.logDebug("traceX : spdy : get proxy ip exception = " + e.getMessage());
                        // Returns without caching anything, so the next call tries the lookup
                        // again.
                        return null;
                    }
                }
            }
        }
        return proxy;
    }

}
