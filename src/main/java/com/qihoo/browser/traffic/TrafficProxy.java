package com.qihoo.browser.traffic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppGlobals;
import unnamed.BrowserSettings;
import unnamed.ProxyManager;
import unnamed.ProxyMonitorThread;
import unnamed.ProxyStarter;
import unnamed.ProxyThreadFactory;
import unnamed.TurboProxy;

/**
 * The local proxy the web views use while ad blocking or free traffic is on: ProxyMonitorThread
 * listens on a loopback port and hands each client socket to a Connection on the pool; the
 * system proxy setting points the web views at that port. Traffic saving starts the turbo proxy
 * instead. Saved bytes are added to the traffic-saving counters of BrowserSettings.
 */
public class TrafficProxy {

    private static TrafficProxy instance;

    /** Set by ProxyMonitorThread. */
    public volatile ServerSocket serverSocket;
    public volatile boolean running = false;
    public int startAttempts = 0;

    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private final AtomicInteger connectionIds = new AtomicInteger(0);
    private final ExecutorService executor = Executors.newCachedThreadPool(new ProxyThreadFactory(this));
    private ProxyMonitorThread monitor;
    private volatile long expireAt = 0L;
    private int saveConnectFailures = 0;

    /** Message 1: listening has stopped for good, so its proxy setting is cleared. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                running = false;
                clearProxyOf(serverSocket);
            }
        }
    };

    public static synchronized TrafficProxy getInstance() {
        if (instance == null) {
            instance = new TrafficProxy();
        }
        return instance;
    }

    public static ExecutorService getExecutor(TrafficProxy proxy) {
        return proxy.executor;
    }

    /** A new id for the next client connection. */
    public static int nextConnectionId(TrafficProxy proxy) {
        return proxy.connectionIds.incrementAndGet();
    }

    public static Handler getHandler(TrafficProxy proxy) {
        return proxy.handler;
    }

    public static AtomicInteger getThreadCounter(TrafficProxy proxy) {
        return proxy.threadCounter;
    }

    /**
     * Starts the listening thread if it is not running; with applyProxy, waits up to 3 s for the
     * port and points the system proxy setting at it.
     */
    public static void startProxy(TrafficProxy proxy, boolean applyProxy) {
        synchronized (proxy) {
            if (proxy.monitor == null || !proxy.monitor.isAlive()) {
                proxy.startAttempts = 0;
                proxy.monitor = new ProxyMonitorThread(proxy);
                proxy.monitor.start();
            }
        }
        if (!applyProxy) {
            return;
        }
        for (int i = 0; i < 30 && !proxy.running; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        ServerSocket socket = proxy.serverSocket;
        if (proxy.running && socket != null) {
            ProxyManager.setProxy(AppGlobals.appContext, "127.0.0.1", socket.getLocalPort());
        }
    }

    /** Starts the turbo proxy when traffic saving is on; it runs on mobile networks only. */
    public void start() {
        if (BrowserSettings.getInstance().isSaveTraffic()) {
            TurboProxy.start();
        }
    }

    public void enable() {
        executor.execute(new ProxyStarter(this));
    }

    /** Starts listening without changing the proxy setting. */
    public void startMonitor() {
        startProxy(this, false);
    }

    /** Stops listening and clears the proxy setting where it points at this proxy (not the device's own proxy). */
    public void cleanup() {
        running = false;
        ServerSocket socket = serverSocket;
        serverSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                ProxyManager.logError("close proxy socket : " + e.getLocalizedMessage());
            }
            clearProxyOf(socket);
        }
    }

    /** Clears the proxy setting where it points at this proxy's socket, not at the device's own proxy. */
    private static void clearProxyOf(ServerSocket socket) {
        if (socket != null && String.valueOf(socket.getLocalPort()).equals(System.getProperty("http.proxyPort"))) {
            ProxyManager.clearProxy(AppGlobals.appContext);
        }
    }

    public void onSaveConnectFailed() {
        saveConnectFailures++;
        ProxyManager.logError("save connect failed, count = " + saveConnectFailures);
    }

    /** The saving server's session expires after this many milliseconds. */
    public void setExpireTime(long millis) {
        expireAt = System.currentTimeMillis() + millis;
    }

    /** Adds saved bytes to today's and this month's counters; a new day or month starts them at 0. */
    public void addSavedTraffic(long bytes) {
        BrowserSettings settings = BrowserSettings.getInstance();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String lastDay = settings.getSaveTrafficDateString();
        long day = today.equals(lastDay) ? settings.getSaveTrafficDateCount() : 0L;
        long month = lastDay != null && lastDay.length() >= 6 && today.startsWith(lastDay.substring(0, 6))
                ? settings.getSaveTrafficMonthCount() : 0L;
        settings.setSaveTrafficDateString(today);
        settings.setSaveTrafficDateCount(day + bytes);
        settings.setSaveTrafficMonthCount(month + bytes);
    }

    /** Adds the bytes the turbo proxy saved (page bytes handed on minus bytes received) to the saved-traffic figure. */
    public void addTrafficDelta(long bytes) {
        BrowserSettings settings = BrowserSettings.getInstance();
        settings.setSavedTraffic((int) (settings.getSavedTraffic() + bytes));
    }
}
