package com.qihoo.browser.activity;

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
public class SettingsJobsTest {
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

    private MainSettingActivity openSettings() {
        browser.onAction(66125830);
        return next(browser, MainSettingActivity.class);
    }

    @Test
    public void settingsMenuOpensSubScreensAndStoresASetting() {
        MainSettingActivity main = openSettings();
        main.findViewById(R.id.web_search).performClick();
        next(main, WebBrowserSettingActivity.class);
        main.findViewById(R.id.about_preference).performClick();
        next(main, AboutAndFeedbackActivity.class);
        main.findViewById(R.id.advanced).performClick();
        AdvancedSettingActivity advanced = next(main, AdvancedSettingActivity.class);
        advanced.findViewById(R.id.prefer_click_localsearch).performClick();
        next(advanced, LocalSearchSettingActivity.class);

        boolean before = BrowserSettings.getInstance().isSlidingScreenEnabled();
        ((com.qihoo.browser.settings.CheckBoxPreference) advanced.findViewById(R.id.prefer_check_slide_screen)).getmContentView().performClick();
        assertEquals(!before, BrowserSettings.getInstance().isSlidingScreenEnabled());
        assertEquals(!before, BrowserSettings.getInstance().getPreferences()
                .getBoolean("sliding_screen_forward_and_back", before));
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
        main.findViewById(R.id.advanced).performClick();
        AdvancedSettingActivity advanced = next(main, AdvancedSettingActivity.class);
        advanced.findViewById(R.id.prefer_click_clear).performClick();
        ClearTraceActivity clear = next(advanced, ClearTraceActivity.class);
        ClearTraceActivity.getHistoryBox(clear).setChecked(true);
        ClearTraceActivity.getCookieBox(clear).setChecked(true);
        clear.findViewById(R.id.clear_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive).performClick();
        for (int i = 0; i < 50 && CookieManager.getInstance().getCookie("http://example.com/") != null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        try (Cursor c = app.getContentResolver().query(HistoryContract.historyUri, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertEquals(null, CookieManager.getInstance().getCookie("http://example.com/"));
    }

    @Test
    public void aboutAndFeedbackOpenTheForumPage() {
        browser.onAction(66125852);
        Intent forum = shadowOf(browser).getNextStartedActivity();
        assertEquals(FansForumActivity.class.getName(), forum.getComponent().getClassName());
        assertTrue(forum.getStringExtra("extra_url").contains("?"));
        Robolectric.buildActivity(FansForumActivity.class, forum).setup();
        MainSettingActivity main = openSettings();
        main.findViewById(R.id.feedback_preference).performClick();
        next(main, FansForumActivity.class);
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

        MainSettingActivity main = openSettings();
        main.findViewById(R.id.web_search).performClick();
        WebBrowserSettingActivity web = next(main, WebBrowserSettingActivity.class);
        web.findViewById(R.id.preference_ad_block).performClick();
        BrowserSettings.getInstance().setPreAdBlockCount(12);
        AdblockSettingActivity adblock = next(web, AdblockSettingActivity.class);
        boolean enabled = BrowserSettings.getInstance().isAdBlockEnabled();
        ((CheckBoxPreference) adblock.findViewById(2131427509)).getmContentView().performClick();
        assertEquals(!enabled, BrowserSettings.getInstance().isAdBlockEnabled());
        AdBlockCountPreference counter = AdblockSettingActivity.getAdBlockCountPreference(adblock);
        counter.getAdBlockClear().performClick();
        assertEquals(0, BrowserSettings.getInstance().getPreAdBlockCount());
    }
}
