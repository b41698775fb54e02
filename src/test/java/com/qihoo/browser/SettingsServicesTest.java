package com.qihoo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.webkit.WebView;

import com.qihoo.browser.activity.DuibaMallActivity;
import com.qihoo.browser.activity.NetGuardPaySettingsActivity;
import com.qihoo.browser.activity.SafeCenterActivity;
import com.qihoo.browser.lib.cloudsafe.db.NetShieldResultProvider;
import com.qihoo.browser.receiver.AlarmUpdateReceiver;
import com.qihoo.volley.net.NetClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.BrowserSettings;
import unnamed.CrashLogger;
import unnamed.SystemInfo;
import unnamed.UrlNormalizer;
import unnamed.WebViewTab;
import unnamed.DottingColumns;
import unnamed.DottingConfig;
import unnamed.DottingRecorder;
import unnamed.ErrorType;
import unnamed.ExceptionItem;
import unnamed.ExceptionMap;
import unnamed.ExceptionReporter;
import unnamed.GatherExceptionColumns;
import unnamed.OnlineConfigManager;
import unnamed.SecureResponse;

/** Safety, statistics and the online-config alarm, from the browser's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsServicesTest {
    private Application app;
    private ActivityController<BrowserActivity> controller;
    private BrowserActivity browser;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a fresh process: no tabs left over from browser screens of earlier tests
        unnamed.TabManager.getInstance().release();
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        browser = controller.get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    @Test
    public void safeCenterScanTurnsOnUrlChecking() {
        BrowserSettings.getInstance().setUrlVerifyEnabled(false);
        MainMenuTest.tap(browser, 66125850);
        Intent open = shadowOf(browser).getNextStartedActivity();
        assertEquals(SafeCenterActivity.class.getName(), open.getComponent().getClassName());
        SafeCenterActivity center = Robolectric.buildActivity(SafeCenterActivity.class, open).setup().get();
        Screen.tap(center.findViewById(R.id.detection));
        Intent scan = shadowOf(center).getNextStartedActivity();
        assertEquals(SafeScanActivity.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildActivity(SafeScanActivity.class, scan).setup();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.yield();
        }
        assertTrue(BrowserSettings.getInstance().isUrlCheckEnabled());

        // URL verification: an answer kept in the shield records decides the page's verify type
        String url = "http://shop.example/pay";
        browser.loadUrl(url, 0, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ContentValues record = new ContentValues();
        record.put("url", UrlNormalizer.normalize(url));
        record.put("verify_type", 3);
        record.put("verify_status", 0);
        record.put("created", System.currentTimeMillis());
        app.getContentResolver().insert(NetShieldResultProvider.CONTENT_URI, record);
        WebViewTab tab = browser.getCurrentTab();
        // the page's progress passes 80: the tab has its address verified
        android.webkit.WebView page = (android.webkit.WebView) tab.getCurrentPage().getView();
        MainScreenTest.keepUrl(browser);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 90);
        for (int i = 0; i < 50 && tab.getCurrentVerifyType() != 3; i++) {
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
        assertEquals(3, tab.getCurrentVerifyType());

        browser.openNetGuardSettings();
        Intent guard = shadowOf(browser).getNextStartedActivity();
        assertEquals(NetGuardPaySettingsActivity.class.getName(), guard.getComponent().getClassName());
        Robolectric.buildActivity(NetGuardPaySettingsActivity.class, guard).setup();

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PackageReceiver.securityPackages[0]));
        app.sendBroadcast(added);
        ShadowLooper.idleMainLooper();
        assertTrue(app.getSharedPreferences("mobilesafe_monitor", 0).getBoolean("installed", false));
    }

    /** Safe center from the main menu: a clean counts the score up to the memory in use; the tips dialog's choice shows on its row. */
    @Test
    public void safeCenterCleansMemoryAndShowsTheTipsChoice() {
        android.app.ActivityManager am = app.getSystemService(android.app.ActivityManager.class);
        long total = unnamed.MemoryUtils.getTotalMemory();
        SafeCenterActivity center = null;
        for (int free : new int[] {40, 20}) {
            android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
            memory.availMem = total / 100 * free + total / 200;
            shadowOf(am).setMemoryInfo(memory);
            Screen.tap(browser.findViewById(R.id.menu_more));
            ShadowLooper.idleMainLooper();
            Screen.tap(BrowserActivity.getBottomMenu(browser).findViewById(66125850));
            Intent open = shadowOf(browser).getNextStartedActivity();
            center = Robolectric.buildActivity(SafeCenterActivity.class, open).setup().get();
            Screen.tap(center.findViewById(R.id.clean));
            for (int i = 0; i < 30; i++) {
                sleep(10);
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            }
            assertEquals((100 - free) + "%", ((android.widget.TextView) center.findViewById(R.id.score)).getText().toString());
            assertEquals("\u5df2\u8fbe\u6700\u4f73\u72b6\u6001", ((android.widget.TextView) center.findViewById(R.id.hint)).getText().toString());
        }
        for (int panel : new int[] {R.id.cb_donot_show_panel, R.id.cb_show_panel}) {
            Screen.tap(center.findViewById(R.id.tips));
            Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(panel));
            ShadowLooper.idleMainLooper();
            boolean show = panel == R.id.cb_show_panel;
            assertEquals(show, unnamed.CustomPrefs.getInstance().isSafeCenterShowTip());
            assertEquals(center.getString(show ? R.string.safe_center_tips_pref_summary_on : R.string.safe_center_tips_pref_summary),
                    ((android.widget.TextView) center.findViewById(R.id.tips).findViewById(R.id.summary)).getText().toString());
        }
    }

    @Test
    public void menuUseAndErrorsAreCountedAndKeptWhenTheAppLeaves() throws Exception {
        // extension dotting switched on, as the cloud config's base settings do
        DottingConfig.getInstance().setFunctionEnabled(true);
        MainMenuTest.tap(browser, 66125830);
        for (int i = 0; i < 3; i++) {
            DottingRecorder.record(ErrorType.values()[0], "timeout " + i);
        }
        // leaving the app saves the counts; the servers refuse the upload, so they stay
        List<String> asked = new CopyOnWriteArrayList<String>();
        HttpServer server = deviceProxy(500, asked);
        controller.pause().stop();
        for (int i = 0; i < 100 && !(asked.contains("GET stats.browser.example/") && asked.contains("POST 203.0.113.10/pstat/plog.php")); i++) sleep(50);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        assertTrue(asked.toString(), asked.contains("GET stats.browser.example/") && asked.contains("POST 203.0.113.10/pstat/plog.php"));
        Cursor dots = null;
        for (int i = 0; i < 50; i++) {
            dots = app.getContentResolver().query(DottingColumns.contentUri, new String[]{"key", "times"},
                    "key LIKE ?", new String[]{"%010%"}, null);
            if (dots.getCount() > 0) break;
            dots.close();
            sleep(50);
        }
        assertTrue(dots.moveToFirst());
        assertTrue(dots.getInt(1) >= 1);
        dots.close();
        try (Cursor errors = app.getContentResolver().query(GatherExceptionColumns.contentUri, null, null, null, null)) {
            assertTrue(errors.getCount() >= 1);
        }

        // crash log (a debug build's switches): a caught exception goes to the crash file
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        CrashLogger.debugEnabled = true;
        SystemInfo.saveCaughtCrashes = true;
        try {
            CrashLogger.error("Settings", "caught", new IllegalStateException("boom-42"));
            String log = new String(java.nio.file.Files.readAllBytes(new java.io.File(CrashLogger.caughtCrashFile).toPath()));
            assertTrue(log.contains("boom-42"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        } finally {
            SystemInfo.saveCaughtCrashes = false;
            CrashLogger.debugEnabled = false;
        }
    }

    /** A store past its 40 rows (uploads refused for long) is emptied once: every error of the next save is kept, not only the last. */
    @Test
    public void errorsSavedIntoAFullStoreAreAllKept() {
        for (int i = 0; i <= 40; i++) {
            ContentValues old = new ContentValues();
            old.put("errorType", "NET");
            old.put("errorMsg", "old " + i);
            old.put("nettype", "wifi");
            old.put("times", 1);
            app.getContentResolver().insert(GatherExceptionColumns.contentUri, old);
        }
        // the third error saves the three, in the background
        for (int i = 0; i < 3; i++) {
            DottingRecorder.record(ErrorType.values()[0], "new " + i);
        }
        for (int i = 0; i < 100 && errorCount() != 3; i++) sleep(50);
        assertEquals(3, errorCount());
    }

    /** An unhurried save of errors, or of counts, runs in the background, not on the thread that asked for it. */
    @Test
    public void savesRunInTheBackgroundWhenNotAskedToWait() throws Exception {
        java.util.concurrent.CompletableFuture<Thread> countsSavedOn = new java.util.concurrent.CompletableFuture<Thread>();
        unnamed.DottingStorage.saveKeys(app.getContentResolver(), new unnamed.KeyCountMap(), () -> countsSavedOn.complete(Thread.currentThread()), false);
        assertTrue(countsSavedOn.get(5, TimeUnit.SECONDS) != Thread.currentThread());
        ExceptionMap errors = new ExceptionMap();
        ExceptionItem error = new ExceptionItem("NET", "late", "wifi");
        errors.addException(error.getKey(), error);
        java.util.concurrent.CompletableFuture<Thread> savedOn = new java.util.concurrent.CompletableFuture<Thread>();
        ExceptionReporter.saveExceptions(app.getContentResolver(), errors, () -> savedOn.complete(Thread.currentThread()), false);
        assertTrue(savedOn.get(5, TimeUnit.SECONDS) != Thread.currentThread());
        assertEquals(1, errorCount());
    }

    /** Leaving the app uploads the statistics and the stored exceptions to their servers, reached through the device's proxy. */
    @Test
    public void leavingTheAppUploadsStatisticsAndExceptions() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<String>();
        HttpServer server = deviceProxy(200, asked);
        try {
            for (int round = 1; round <= 2; round++) {
                DottingRecorder.record(ErrorType.values()[0], "timeout " + round);
                controller.pause().stop();
                // the session statistics may post to their own server in between: wait for these two
                for (int i = 0; i < 100 && !(asked.contains("GET stats.browser.example/") && asked.contains("POST 203.0.113.10/pstat/plog.php")); i++) sleep(50);
                assertTrue(asked.toString(), asked.contains("GET stats.browser.example/"));
                assertTrue(asked.toString(), asked.contains("POST 203.0.113.10/pstat/plog.php"));
                // an exception the server took is not sent again
                for (int i = 0; i < 50 && errorCount() > 0; i++) sleep(50);
                assertEquals(0, errorCount());
                asked.clear();
                controller.restart().resume();
            }
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    /** Key answers: one with its key and expiry time (milliseconds, as the URL check compares it with the clock) reads
     *  whole; one whose fields don't read (errno not a number), or of errno 0 without a key line, fails. */
    @Test
    public void keyAnswerReadsOnlyWithItsKey() throws Exception {
        byte[] secret = "0123456789abcdef".getBytes("UTF-8");
        long expires = System.currentTimeMillis() + 3600000L;
        SecureResponse response = new SecureResponse(secret);
        assertEquals(0, response.parse(keyPacket(secret, "errno=0\r\nexpires=" + expires + "\r\nkey=a2V5")));
        assertEquals(expires, response.expires);
        assertEquals("key", new String(response.data, "UTF-8"));
        assertEquals(-102, new SecureResponse(secret).parse(keyPacket(secret, "errno=x\r\nkey=a2V5")));
        response = new SecureResponse(secret);
        assertEquals(-104, response.parse(keyPacket(secret, "errno=0\r\ntype=1")));
        assertNull(response.data);
    }

    /** A key answer as the server sends it: length at 2..5, errno 0 at 12, MD5 of the body at 14..29, the AES body from 30. */
    private static byte[] keyPacket(byte[] secret, String content) throws Exception {
        byte[] plain = content.getBytes("UTF-8");
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(secret, "AES"));
        byte[] body = cipher.doFinal(plain);
        byte[] packet = new byte[30 + body.length];
        java.nio.ByteBuffer.wrap(packet, 2, 4).putInt(packet.length);
        System.arraycopy(java.security.MessageDigest.getInstance("MD5").digest(plain), 0, packet, 14, 16);
        System.arraycopy(body, 0, packet, 30, body.length);
        return packet;
    }

    /** A local server set as the device's HTTP proxy: it notes each request and answers with the status. */
    private static HttpServer deviceProxy(int status, List<String> asked) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getHost() + exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(status, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private int errorCount() {
        try (Cursor errors = app.getContentResolver().query(GatherExceptionColumns.contentUri, null, null, null, null)) {
            return errors.getCount();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void alarmRefreshesTheOnlineConfigFromTheServer() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // The app's own proxy setting sends its requests to the local server.
        NetClient.getInstance().setProxyHost(app, "127.0.0.1", server.getAddress().getPort());
        try {
            ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
            Intent fired = null;
            for (int i = 0; i < 20 && fired == null; i++) {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    Intent saved = shadowOf(alarm.operation).getSavedIntent();
                    if (saved.getComponent() != null && saved.getComponent().getClassName().endsWith("AlarmUpdateReceiver")) {
                        fired = saved;
                    }
                }
            }
            assertNotNull(fired);
            assertEquals(AlarmUpdateReceiver.class.getName(), fired.getComponent().getClassName());
            assertEquals(OnlineConfigManager.class.getName(), fired.getAction());
            asked.clear();
            app.sendBroadcast(fired);
            for (int i = 0; i < 50 && !asked.contains("/card/index"); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(asked.contains("/card/index"));
        } finally {
            NetClient.getInstance().setProxyHost(app, "", 0);
            server.stop(0);
        }
    }

    @Test
    public void wifiConnectNotifiesTheGatewayAndTheMallPageOpens() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getHost() + exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        // the gateway is reached through the system HTTP proxy, which points at the local server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            WifiManager wifi = app.getSystemService(WifiManager.class);
            wifi.setWifiEnabled(true);
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = 0x0100000A; // 10.0.0.1
            shadowOf(wifi).setDhcpInfo(dhcp);
            Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
            change.putExtra("networkInfo", ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(change);
            for (int i = 0; i < 100 && !asked.contains("10.0.0.1/mnotify"); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(asked.contains("10.0.0.1/mnotify"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }

        // the mall asks its logon service (reached through the app's proxy, the local server) for its address
        HttpServer logon = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://mall.example";
        logon.createContext("/", exchange -> {
            byte[] body = "app.example/duiba/logon".equals(exchange.getRequestURI().getHost() + exchange.getRequestURI().getPath())
                    ? (base + "/mall").getBytes() : new byte[0];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        logon.start();
        NetClient.getInstance().setProxyHost(app, "127.0.0.1", logon.getAddress().getPort());
        try {
            Intent mall = new Intent(app, DuibaMallActivity.class);
            mall.putExtra("title", "Mall");
            DuibaMallActivity page = Robolectric.buildActivity(DuibaMallActivity.class, mall).setup().get();
            WebView view = (WebView) DuibaMallActivity.getWebView(page).getCurrentPage();
            for (int i = 0; i < 100 && !(base + "/mall").equals(shadowOf(view).getLastLoadedUrl()); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(base + "/mall", shadowOf(view).getLastLoadedUrl());
        } finally {
            NetClient.getInstance().setProxyHost(app, "", 0);
            logon.stop(0);
        }
    }
}
