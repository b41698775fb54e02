package com.qihoo.browser.activity;

import com.qihoo.browser.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.CookieManager;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;

import com.qihoo.browser.settings.AdBlockCountPreference;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.browser.traffic.TrafficProxy;
import com.qihoo.volley.net.NetClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AdblockRuleManager;
import unnamed.AdblockStore;
import unnamed.BrowserSettings;
import unnamed.HistoryContract;

/** The settings jobs from the browser's menu: settings screens, clear traces, about/feedback. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = SettingsJobsTest.IconDatabase.class)
public class SettingsJobsTest {
    /** The device's site icon database, which Robolectric's WebView has none of. */
    @org.robolectric.annotation.Implements(android.webkit.WebIconDatabase.class)
    public static class IconDatabase {
        static int cleared;

        @org.robolectric.annotation.Implementation
        protected static android.webkit.WebIconDatabase getInstance() {
            return new android.webkit.WebIconDatabase() {
                public void open(String path) {}
                public void close() {}
                public void removeAllIcons() { cleared++; }
                public void requestIconForPageUrl(String url, IconListener l) {}
                public void bulkRequestIconForPageUrl(android.content.ContentResolver r, String where, IconListener l) {}
                public void retainIconForPageUrl(String url) {}
                public void releaseIconForPageUrl(String url) {}
            };
        }
    }

    private BrowserActivity browser;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a fresh process: no tabs left over from browser screens of earlier tests
        unnamed.TabManager.getInstance().release();
        browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** Starts the screen the last startActivity asked for, after checking its class. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    /** The main menu (the bottom bar's menu button), then its settings item. */
    private MainSettingActivity openSettings() {
        Screen.tap(browser.findViewById(R.id.menu_more));
        ShadowLooper.idleMainLooper();
        Screen.tap(BrowserActivity.getBottomMenu(browser).findViewById(66125830));
        return next(browser, MainSettingActivity.class);
    }

    @Test
    public void settingsMenuOpensSubScreensAndStoresASetting() {
        MainSettingActivity main = openSettings();
        Screen.tap(main.findViewById(R.id.web_search));
        next(main, WebBrowserSettingActivity.class);
        Screen.tap(main.findViewById(R.id.about_preference));
        next(main, AboutAndFeedbackActivity.class);
        Screen.tap(main.findViewById(R.id.advanced));
        AdvancedSettingActivity advanced = next(main, AdvancedSettingActivity.class);
        Screen.tap(advanced.findViewById(R.id.prefer_click_localsearch));
        next(advanced, LocalSearchSettingActivity.class);

        boolean before = BrowserSettings.getInstance().isSlidingScreenEnabled();
        Screen.tap(((com.qihoo.browser.settings.CheckBoxPreference) advanced.findViewById(R.id.prefer_check_slide_screen)).getContentView());
        assertEquals(!before, BrowserSettings.getInstance().isSlidingScreenEnabled());
        assertEquals(!before, BrowserSettings.getInstance().getPreferences()
                .getBoolean("sliding_screen_forward_and_back", before));
    }

    /** Settings → advanced → search engine: the row names the engine picked in its dialog (Baidu, then Google); closing the dialog keeps it. */
    @Test
    public void searchEngineRowNamesTheEnginePicked() {
        MainSettingActivity main = openSettings();
        Screen.tap(main.findViewById(R.id.advanced));
        AdvancedSettingActivity advanced = next(main, AdvancedSettingActivity.class);
        android.view.View row = advanced.findViewById(R.id.prefer_click_advanced_mode);
        int[][] picks = {{R.id.engine_baidu2, 2, R.string.search_engine_baidu}, {R.id.engine_google2, 4, R.string.search_engine_google}};
        for (int[] pick : picks) {
            Screen.tap(row);
            android.view.View engine = ShadowDialog.getLatestDialog().findViewById(pick[0]);
            assertEquals(advanced.getString(pick[2]), ((android.widget.TextView) engine.findViewById(R.id.title)).getText().toString());
            Screen.tap(engine);
            ShadowLooper.idleMainLooper();
            assertEquals(pick[1], BrowserSettings.getInstance().getSearchEngineType());
            assertEquals(advanced.getString(pick[2]), ((android.widget.TextView) row.findViewById(R.id.summary)).getText().toString());
        }
        Screen.tap(row);
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_neutral));
        ShadowLooper.idleMainLooper();
        assertEquals(advanced.getString(R.string.search_engine_google), ((android.widget.TextView) row.findViewById(R.id.summary)).getText().toString());
    }

    @Test
    public void clearTracesEmptiesHistoryAndCookies() throws Exception {
        ContentValues row = new ContentValues();
        row.put("title", "Example");
        row.put("url", "http://example.com/");
        row.put("visits", 1);
        row.put("created", System.currentTimeMillis());
        assertNotNull(app.getContentResolver().insert(HistoryContract.historyUri, row));
        CookieManager.getInstance().setCookie("http://example.com/", "a=b");

        MainSettingActivity main = openSettings();
        Screen.tap(main.findViewById(R.id.advanced));
        AdvancedSettingActivity advanced = next(main, AdvancedSettingActivity.class);
        Screen.tap(advanced.findViewById(R.id.prefer_click_clear));
        ClearTraceActivity clear = next(advanced, ClearTraceActivity.class);
        ClearTraceActivity.getHistoryBox(clear).setChecked(true);
        ClearTraceActivity.getCookieBox(clear).setChecked(true);
        Screen.tap(clear.findViewById(R.id.clear_btn));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        // the cookie row says it is done once the task's background clearing has returned
        android.widget.TextView cookieStatus = ClearTraceActivity.getCookieBox(clear).findViewById(R.id.status_text);
        for (int i = 0; i < 100 && !"清理完成".contentEquals(cookieStatus.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        try (Cursor c = app.getContentResolver().query(HistoryContract.historyUri, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertEquals(null, CookieManager.getInstance().getCookie("http://example.com/"));
    }

    /** Resetting the advanced settings asks whether to clear the cache too: "ok" clears the open page's cache, "cancel" keeps it. */
    @Test
    public void resetSettingsOffersToClearTheCache() throws Exception {
        IconDatabase.cleared = 0;
        browser.loadUrl("http://page.example/one", 0, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.webkit.WebView page = (android.webkit.WebView) browser.getCurrentTab().getCurrentPage().getView();
        for (int button : new int[] {R.id.dlg_negative, R.id.dlg_positive}) {
            MainSettingActivity main = openSettings();
            Screen.tap(main.findViewById(R.id.advanced));
            AdvancedSettingActivity advanced = next(main, AdvancedSettingActivity.class);
            Screen.tap(advanced.findViewById(R.id.prefer_reset_default).findViewById(R.id.contain));
            android.app.Dialog confirm = ShadowDialog.getLatestDialog();
            Screen.tap(confirm.findViewById(R.id.dlg_positive)); // the reset runs on a worker, then asks
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == confirm; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            android.app.Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(advanced.getString(R.string.clear_cache_title),
                    ((android.widget.TextView) ask.findViewById(R.id.dlg_title)).getText().toString());
            Screen.tap(ask.findViewById(button));
            assertFalse(ask.isShowing());
            assertEquals(button == R.id.dlg_positive, shadowOf(page).wasClearCacheCalled());
            assertEquals(button == R.id.dlg_positive ? 1 : 0, IconDatabase.cleared);
        }
    }

    @Test
    public void aboutAndFeedbackOpenTheForumPage() {
        com.qihoo.browser.BookmarksTest.menu(browser, 66125852);
        Intent forum = shadowOf(browser).getNextStartedActivity();
        assertEquals(FansForumActivity.class.getName(), forum.getComponent().getClassName());
        assertTrue(forum.getStringExtra("extra_url").contains("?"));
        Robolectric.buildActivity(FansForumActivity.class, forum).setup();
        MainSettingActivity main = openSettings();
        Screen.tap(main.findViewById(R.id.feedback_preference));
        next(main, FansForumActivity.class);
    }

    /** Settings → web browsing → ad blocking, from the main menu. */
    private AdblockSettingActivity openAdblockSettings() {
        MainSettingActivity main = openSettings();
        Screen.tap(main.findViewById(R.id.web_search));
        WebBrowserSettingActivity web = next(main, WebBrowserSettingActivity.class);
        Screen.tap(web.findViewById(R.id.preference_ad_block));
        return next(web, AdblockSettingActivity.class);
    }

    /** An ad-blocking rule with a wildcard in its path blocks the ads it names, and only those. */
    @Test
    public void anAdblockRuleWithAWildcardBlocksItsAds() throws Exception {
        AdblockStore.getInstance().setRules(java.util.Arrays.asList("||ads.example/*/banner.js"));
        java.util.concurrent.CountDownLatch applied = new java.util.concurrent.CountDownLatch(1);
        AdblockStore.getInstance().post(applied::countDown);
        applied.await(5, TimeUnit.SECONDS);
        AdblockRuleManager rules = AdblockRuleManager.getInstance();
        assertTrue(rules.shouldBlock("news.example", "http://ads.example/top/banner.js", "*/*"));
        assertFalse(rules.shouldBlock("news.example", "http://ads.example/top/logo.js", "*/*"));
    }

    /** A rule for other sites' scripts blocks them, with a query string or on a site whose name ends like the page's, not the page's own. */
    @Test
    public void aThirdPartyScriptRuleBlocksOtherSitesScripts() throws Exception {
        AdblockStore.getInstance().setRules(java.util.Arrays.asList("/top.js$script,third-party"));
        java.util.concurrent.CountDownLatch applied = new java.util.concurrent.CountDownLatch(1);
        AdblockStore.getInstance().post(applied::countDown);
        applied.await(5, TimeUnit.SECONDS);
        AdblockRuleManager rules = AdblockRuleManager.getInstance();
        assertTrue(rules.shouldBlock("news.example", "http://ads.example/top.js?v=2", "*/*"));
        assertTrue(rules.shouldBlock("news.example", "http://othernews.example/top.js", "*/*"));
        assertFalse(rules.shouldBlock("news.example", "http://news.example/top.js", "*/*"));
    }

    @Test
    public void adblockRulesComeFromTheConfigServerAndTheSettingsScreenStoresTheSwitch() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String answer = query.contains("c=config&m=index") ? "{\"index\":{\"adblockrules\":\"9\"}}"
                    : query.contains("m=adblockrules") ? "{\"adblockrules\":[\"||ads.example^\",\"@@||ads.example/ok.js\"]}" : null;
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The app's own proxy setting sends its config requests to the local server.
        NetClient.getInstance().setProxyHost(app, "127.0.0.1", server.getAddress().getPort());
        try {
            browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
            AdblockRuleManager rules = AdblockRuleManager.getInstance();
            for (int i = 0; i < 100 && !app.getFileStreamPath("adblock_rules.json").exists(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            // the rules reach the manager on the store's worker thread
            java.util.concurrent.CountDownLatch applied = new java.util.concurrent.CountDownLatch(1);
            AdblockStore.getInstance().post(applied::countDown);
            applied.await(5, TimeUnit.SECONDS);
            assertTrue(rules.shouldBlock("news.example", "http://ads.example/b.js", "*/*"));
            assertFalse(rules.shouldBlock("news.example", "http://ads.example/ok.js", "*/*"));
            assertFalse(rules.shouldBlock("news.example", "http://news.example/a.js", "*/*"));
        } finally {
            NetClient.getInstance().setProxyHost(app, "", 0);
            server.stop(0);
        }

        // switched on from the settings screen, ad blocking starts the app's proxy; each request it blocks is counted
        BrowserSettings.getInstance().setAdBlockEnabled(false);
        AdblockSettingActivity adblock = openAdblockSettings();
        Screen.tap(((CheckBoxPreference) adblock.findViewById(R.id.ad_block_preference)).getContentView());
        assertTrue(BrowserSettings.getInstance().isAdBlockEnabled());
        TrafficProxy proxy = TrafficProxy.getInstance();
        for (int i = 0; i < 60 && !(proxy.running && proxy.serverSocket != null); i++) Thread.sleep(50);
        java.net.Proxy appProxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", proxy.serverSocket.getLocalPort()));
        try {
            for (String ad : new String[] {"http://ads.example/b.js", "http://ads.example/c.js"}) {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ad).openConnection(appProxy);
                assertEquals(204, c.getResponseCode());
                c.disconnect();
            }
            // a page it lets through comes from its server over the app's own connection (its socket factory); a server gone gets no answer
            HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            origin.createContext("/", exchange -> {
                byte[] page = ("page " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            });
            origin.start();
            String base = "http://127.0.0.1:" + origin.getAddress().getPort();
            for (String path : new String[] {"/one", "/two"}) {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(base + path).openConnection(appProxy);
                assertEquals(200, c.getResponseCode());
                assertEquals("page " + path, new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            }
            origin.stop(0);
            try { // the proxy closes the connection unanswered
                ((java.net.HttpURLConnection) new java.net.URL(base + "/one").openConnection(appProxy)).getResponseCode();
                throw new AssertionError("answered");
            } catch (java.io.IOException closed) {
            }
        } finally {
            proxy.cleanup();
        }
        adblock = openAdblockSettings();
        AdBlockCountPreference counter = AdblockSettingActivity.getAdBlockCountPreference(adblock);
        assertEquals("2条", ((android.widget.TextView) counter.findViewById(R.id.ad_block_count)).getText().toString());
        Screen.tap(counter.getAdBlockClear());
        assertEquals(0, BrowserSettings.getInstance().getPreAdBlockCount());
        assertEquals("0条", ((android.widget.TextView) counter.findViewById(R.id.ad_block_count)).getText().toString());
    }

    /** With ad blocking on, a page on a site's own port reaches its server through the app's proxy under that host and port. */
    @Test
    public void aPageOnItsOwnPortKeepsThePortInItsHost() throws Exception {
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/", exchange -> {
            byte[] page = exchange.getRequestHeaders().getFirst("Host").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        origin.start();
        BrowserSettings.getInstance().setAdBlockEnabled(false);
        Screen.tap(((CheckBoxPreference) openAdblockSettings().findViewById(R.id.ad_block_preference)).getContentView());
        TrafficProxy proxy = TrafficProxy.getInstance();
        for (int i = 0; i < 60 && !(proxy.running && proxy.serverSocket != null); i++) Thread.sleep(50);
        try {
            String host = "127.0.0.1:" + origin.getAddress().getPort();
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + host + "/page").openConnection(
                    new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxy.serverSocket.getLocalPort())));
            assertEquals(host, new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            proxy.cleanup();
            origin.stop(0);
        }
    }
}
