package com.qihoo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qihoo.browser.activity.HistoryActivity;
import com.qihoo.browser.activity.HttpTraceActivity;
import com.qihoo.browser.activity.ViewerImageActivity;
import com.qihoo.volley.net.NetClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import unnamed.HistoryContract;
import unnamed.SearchUrlBar;
import unnamed.WebViewTab;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    private final MainScreenTest main = new MainScreenTest();

    @Before
    public void wifi() {
        main.wifi();
    }

    @After
    public void release() {
        main.release();
    }

    /** Web page tab: each load is a page of the tab's history; back and forward step through it; pages carry the browser's agent. */
    @Test
    public void tabLoadBackForwardUserAgent() {
        BrowserActivity activity = MainScreenTest.start();
        activity.loadUrl("http://127.0.0.1/one", 0, false);
        MainScreenTest.idle();
        activity.loadUrl("http://127.0.0.1/two", 0, false);
        MainScreenTest.idle();
        WebViewTab tab = activity.getCurrentTab();
        assertTrue(tab.canGoBack());
        tab.padNumberUnused(-1);
        MainScreenTest.idle();
        assertEquals("http://127.0.0.1/one", tab.getCurrentDisplayUrl());
        assertTrue(tab.canGoForward());
        tab.padNumberUnused(1);
        MainScreenTest.idle();
        assertEquals("http://127.0.0.1/two", tab.getCurrentDisplayUrl());
        WebView page = (WebView) tab.getCurrentPage().getView();
        assertTrue(page.getSettings().getUserAgentString(), page.getSettings().getUserAgentString().contains("FreeBrowser"));
    }

    /** With the default settings a page loads from the network as the platform does, not from the cache first. */
    @Test
    public void pagesLoadFreshNotFromTheCache() {
        BrowserActivity activity = MainScreenTest.start();
        activity.loadUrl("http://127.0.0.1/one", 0, false);
        MainScreenTest.idle();
        WebView page = (WebView) activity.getCurrentTab().getCurrentPage().getView();
        assertEquals(android.webkit.WebSettings.LOAD_DEFAULT, page.getSettings().getCacheMode());
    }

    /** Opens a screen of the main menu by tapping the menu button and then its item. */
    static Intent menu(BrowserActivity activity, int item) {
        Screen.tap(activity.findViewById(R.id.menu_more));
        MainScreenTest.idle();
        Screen.tap(BrowserActivity.getBottomMenu(activity).findViewById(item));
        MainScreenTest.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Search suggestions while typing: the suggest service (served here through the app's proxy setting) fills rows with its words; a tap searches for the row's word; an answer for other text is dropped. */
    @Test
    public void suggestionsShowWordsAndSearchOnTap() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            String typed = uri.contains("word=weat") ? "weat" : uri.contains("word=cats") ? "cats" : "stale";
            byte[] body = (uri.contains("suggest") ? "{\"query\":\"" + typed + "\",\"word\":[\"" + typed + "her\",\"" + typed + " two\"]}" : "{}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getAddress().getPort());
        try {
            BrowserActivity activity = MainScreenTest.start();
            for (String[] typed : new String[][] {{"weat", "weather", "q=weather"}, {"cats", "cats two", "q=cats+two"}}) {
                Screen.tap(activity.findViewById(R.id.address_url));
                SearchUrlBar bar = activity.getSearchUrlBar();
                ((EditText) bar.findViewById(R.id.url)).setText(typed[0]);
                View row = null;
                for (int i = 0; i < 50 && row == null; i++) {
                    Thread.sleep(100);
                    MainScreenTest.idle();
                    android.widget.ListView list = bar.findViewById(R.id.home_suggest_list);
                    shadowOf(list).populateItems();
                    row = HomeTest.withText(list, typed[1]);
                }
                assertNotNull(typed[1], row);
                Screen.tap((View) row.getParent());
                MainScreenTest.idle();
                assertTrue(MainScreenTest.url(activity), MainScreenTest.url(activity).contains(typed[2]));
            }
            Screen.tap(activity.findViewById(R.id.address_url));
            ((EditText) activity.getSearchUrlBar().findViewById(R.id.url)).setText("dogs");
            Thread.sleep(1000);
            MainScreenTest.idle();
            android.widget.ListView list = activity.getSearchUrlBar().findViewById(R.id.home_suggest_list);
            shadowOf(list).populateItems();
            assertNull(HomeTest.withText(list, "stalether"));
        } finally {
            NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "", 0);
            server.stop(0);
        }
    }

    private static void visited(String title, String url, long created) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("url", url);
        row.put("visits", 1);
        row.put("created", created);
        RuntimeEnvironment.getApplication().getContentResolver().insert(HistoryContract.historyUri, row);
    }

    private static int historyCount() {
        try (android.database.Cursor left = RuntimeEnvironment.getApplication().getContentResolver()
                .query(HistoryContract.historyUri, null, null, null, null)) {
            return left.getCount();
        }
    }

    /** History: the menu opens the visited pages by date; a tap opens one; edit mode deletes the checked row, the item menu deletes one,
     *  the bottom bar's clear button then clears the rest; "clear all" (cancelled once) deletes all; the header button goes back. */
    @Test
    public void historyListOpensEditsAndClears() {
        visited("Oldest page", "http://127.0.0.1/oldest", System.currentTimeMillis() - 3000);
        visited("First page", "http://127.0.0.1/first", System.currentTimeMillis() - 2000);
        visited("Second page", "http://127.0.0.1/second", System.currentTimeMillis() - 1000);
        BrowserActivity activity = MainScreenTest.start();
        Intent intent = menu(activity, 66125849);
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        MainScreenTest.idle();
        ExpandableListView list = HistoryActivity.getTreeView(history);
        assertEquals(3, HistoryActivity.getAdapter(history).getChildrenCount(0));
        Screen.tapItem(list, 2);
        assertTrue(shadowOf(history).getNextStartedActivity().getDataString().endsWith("/first"));

        // Edit mode: check the first row (the newest) and delete it.
        assertEquals("编辑", ((TextView) history.findViewById(R.id.action_button_2)).getText().toString());
        Screen.tap(history.findViewById(R.id.action_button_2));
        MainScreenTest.idle();
        assertTrue(HistoryActivity.getAdapter(history).isEditable());
        Screen.tap(list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.multi_select_cb)); // the first row under the date
        Screen.tap(history.findViewById(R.id.delete_button_2));
        Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        MainScreenTest.idle();
        assertEquals(2, historyCount());
        assertFalse(HistoryActivity.getAdapter(history).isEditable());

        // The row's menu: long press, "delete", confirm.
        android.view.View item = Screen.shown(list.getChildAt(1 - list.getFirstVisiblePosition()));
        list.getOnItemLongClickListener().onItemLongClick(list, item, 1, 0);
        android.widget.ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_window_list);
        MainScreenTest.idle();
        Screen.tap(menu.getChildAt(1 - menu.getFirstVisiblePosition()));
        Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        MainScreenTest.idle();
        assertEquals(1, historyCount());

        // Clear history from the bottom bar, which still shows it.
        Screen.tap(history.findViewById(R.id.delete_button_2));
        Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        MainScreenTest.idle();
        assertEquals(0, historyCount());

        // Clear all on a fresh history screen: cancelled first, then confirmed; back leaves the screen.
        visited("Third page", "http://127.0.0.1/third", System.currentTimeMillis() - 2000);
        visited("Fourth page", "http://127.0.0.1/fourth", System.currentTimeMillis() - 1000);
        history = Robolectric.buildActivity(HistoryActivity.class, menu(activity, 66125849)).setup().get();
        assertEquals("清空", ((TextView) history.findViewById(R.id.bottom_button)).getText().toString());
        Screen.tap(history.findViewById(R.id.bottom_button));
        Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_negative));
        MainScreenTest.idle();
        assertEquals(2, historyCount());
        Screen.tap(history.findViewById(R.id.bottom_button));
        Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        MainScreenTest.idle();
        assertEquals(0, historyCount());
        Screen.tap(history.findViewById(R.id.back_button_2));
        assertTrue(history.isFinishing());
    }

    /** History titles: two pages typed in the URL bar report their titles (as a WebView does); the history screen (menu → history)
     *  lists each under the title its page reported, not its address. */
    @Test
    @org.robolectric.annotation.Config(shadows = MainScreenTest.LoadedWebView.class)
    public void historyRowsTakeThePagesTitles() throws Exception {
        BrowserActivity activity = MainScreenTest.start();
        String[][] pages = {{"127.0.0.1/first", "First page"}, {"127.0.0.1/second", "Second page"}};
        for (String[] page : pages) {
            Screen.tap(activity.findViewById(R.id.address_url));
            SearchUrlBar bar = activity.getSearchUrlBar();
            EditText input = bar.findViewById(R.id.url);
            input.setText(page[0]);
            bar.onEditorAction(input, android.view.inputmethod.EditorInfo.IME_ACTION_GO, null);
            MainScreenTest.idle();
            MainScreenTest.keepUrl(activity);
            WebView view = (WebView) activity.getCurrentTab().getCurrentPage().getView();
            shadowOf(view).getWebViewClient().onPageStarted(view, "http://" + page[0], null);
            shadowOf(view).getWebViewClient().onPageFinished(view, "http://" + page[0]);
            MainScreenTest.idle();
            waitForTitle("http://" + page[0], null); // the visit is written off the main thread
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, page[1]);
            waitForTitle("http://" + page[0], page[1]);
        }
        Screen.tap(activity.findViewById(R.id.menu_more));
        MainScreenTest.idle();
        Screen.tap(BrowserActivity.getBottomMenu(activity).findViewById(66125849));
        MainScreenTest.idle();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        MainScreenTest.idle();
        ExpandableListView list = HistoryActivity.getTreeView(history);
        assertEquals(2, HistoryActivity.getAdapter(history).getChildrenCount(0));
        for (int row = 0; row < 2; row++) { // newest first
            View item = Screen.shown(list.getChildAt(row + 1 - list.getFirstVisiblePosition()));
            assertEquals(pages[1 - row][1], ((TextView) item.findViewById(R.id.title_page)).getText().toString());
        }
    }

    /** History titles: a page visited again, before it reports its title, keeps the title its history row has. */
    @Test
    @org.robolectric.annotation.Config(shadows = MainScreenTest.LoadedWebView.class)
    public void aRevisitedPageKeepsItsHistoryTitle() throws Exception {
        visited("First page", "http://127.0.0.1/first", System.currentTimeMillis() - 1000);
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/first");
        for (int i = 0; i < 50 && visits("http://127.0.0.1/first") < 2; i++) { // the visit is written off the main thread
            Thread.sleep(100);
            MainScreenTest.idle();
        }
        assertEquals(2, visits("http://127.0.0.1/first"));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, menu(activity, 66125849)).setup().get();
        MainScreenTest.idle();
        ExpandableListView list = HistoryActivity.getTreeView(history);
        View item = Screen.shown(list.getChildAt(1 - list.getFirstVisiblePosition()));
        assertEquals("First page", ((TextView) item.findViewById(R.id.title_page)).getText().toString());
    }

    private static int visits(String url) {
        try (android.database.Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
                .query(HistoryContract.historyUri, new String[] {"visits"}, "url = ?", new String[] {url}, null)) {
            return row.moveToFirst() ? row.getInt(0) : 0;
        }
    }

    /** Waits (up to 5 s) for the page's history row, with the given title where one is given. */
    private static void waitForTitle(String url, String title) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            try (android.database.Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(HistoryContract.historyUri, new String[] {"title"}, "url = ?", new String[] {url}, null)) {
                if (row.moveToFirst() && (title == null || title.equals(row.getString(0)))) return;
            }
            Thread.sleep(100);
            MainScreenTest.idle();
        }
    }

    /** A page fetched the way the web view does: through the device's HTTP proxy as the app has set it. */
    private static String viaDeviceProxy(String url) throws Exception {
        java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                new InetSocketAddress(System.getProperty("http.proxyHost"), Integer.parseInt(System.getProperty("http.proxyPort"))));
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection(proxy);
        if (page.getResponseCode() != 200) return "status " + page.getResponseCode();
        try (java.io.InputStream in = page.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static long savedAfterTraffic(long before) throws InterruptedException {
        for (int i = 0; i < 50 && unnamed.BrowserSettings.getInstance().getSavedTraffic() == before; i++) {
            Thread.sleep(100);
            MainScreenTest.idle();
        }
        return unnamed.BrowserSettings.getInstance().getSavedTraffic();
    }

    /** Save traffic on a mobile network: the menu's switch starts the turbo proxy and points pages at it; pages come through it from
     *  their server in gzip and the bytes saved show on the screen; a page whose server is gone saves nothing; off clears the proxy. */
    @Test
    public void saveTrafficSwitchRunsPagesThroughTurboProxy() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowConnectivityManager cm = shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        cm.setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
        com.opera.android.turbo.TurboService turbo = Robolectric.buildService(com.opera.android.turbo.TurboService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, com.opera.android.turbo.TurboService.class), turbo.onBind(null));
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/", exchange -> {
            byte[] page = "news ".repeat(exchange.getRequestURI().getPath().equals("/a") ? 4000 : 8000).getBytes(StandardCharsets.UTF_8);
            if (String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
                java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
                try (java.util.zip.GZIPOutputStream gzip = new java.util.zip.GZIPOutputStream(zipped)) {
                    gzip.write(page);
                }
                page = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        origin.start();
        String base = "http://127.0.0.1:" + origin.getAddress().getPort();
        try {
            BrowserActivity activity = MainScreenTest.start();
            com.qihoo.browser.activity.SaveTrafficSettingActivity screen =
                    Robolectric.buildActivity(com.qihoo.browser.activity.SaveTrafficSettingActivity.class, menu(activity, 66125857)).setup().get();
            com.qihoo.browser.settings.CheckBoxPreference onOff = screen.findViewById(R.id.save_traffic);
            Screen.tap(onOff.getContentView());
            for (int i = 0; i < 50 && !unnamed.TurboProxyManager.getInstance().isConnected(); i++) {
                Thread.sleep(100);
                MainScreenTest.idle();
            }
            assertTrue(onOff.isSelected());
            assertTrue(unnamed.TurboProxyManager.getInstance().isConnected());
            assertEquals(String.valueOf(unnamed.TurboProxyManager.getInstance().getPort()), System.getProperty("http.proxyPort"));

            assertEquals("news ".repeat(4000), viaDeviceProxy(base + "/a"));
            long first = savedAfterTraffic(0);
            assertTrue(String.valueOf(first), first > 19000 && first < 20000);
            assertEquals("news ".repeat(8000), viaDeviceProxy(base + "/b"));
            long both = savedAfterTraffic(first);
            assertTrue(String.valueOf(both - first), both - first > 39000 && both - first < 40000);
            screen = Robolectric.buildActivity(com.qihoo.browser.activity.SaveTrafficSettingActivity.class, menu(activity, 66125857)).setup().get();
            assertEquals(String.format("累计节省流量%.1fKB", both / 1000f), ((TextView) screen.findViewById(R.id.savetraffic_value)).getText().toString());

            origin.stop(0);
            assertEquals("status 502", viaDeviceProxy(base + "/a"));
            Thread.sleep(500);
            MainScreenTest.idle();
            assertEquals(both, unnamed.BrowserSettings.getInstance().getSavedTraffic());

            Screen.tap(((com.qihoo.browser.settings.CheckBoxPreference) screen.findViewById(R.id.save_traffic)).getContentView());
            MainScreenTest.idle();
            assertFalse(unnamed.TurboProxyManager.getInstance().isConnected());
            assertEquals("", System.getProperty("http.proxyHost", ""));
        } finally {
            origin.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("https.proxyHost");
        }
    }

    /** A web view that keeps the scripts the app runs on its pages (Robolectric's keeps only the last address loaded). */
    @org.robolectric.annotation.Implements(WebView.class)
    public static class ScriptedWebView extends org.robolectric.shadows.ShadowWebView {
        static final java.util.List<String> scripts = new java.util.ArrayList<>();

        @org.robolectric.annotation.Implementation
        protected void loadUrl(String url) {
            if (url.startsWith("javascript:")) scripts.add(url);
            super.loadUrl(url);
        }
    }

    /** Page events, on a device whose language writes a decimal comma: a page gets the last fix's coordinates written with a point,
     *  as its script reads them. */
    @Test
    @org.robolectric.annotation.Config(shadows = ScriptedWebView.class)
    public void pagesGetTheLocationWithADecimalPoint() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);
        for (Class<?> type : new Class<?>[] {unnamed.AmapLocator.class, unnamed.LocationHelper.class}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(type, "instance", null); // this run's location service, as a fresh process has
        }
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/one");
        for (int i = 0; i < 50 && unnamed.AmapLocator.getInstance().getLastLocation() == null; i++) {
            Thread.sleep(100);
            MainScreenTest.idle();
        }
        assertNotNull(unnamed.AmapLocator.getInstance().getLastLocation());
        java.util.Locale was = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            WebView page = (WebView) activity.getCurrentTab().getCurrentPage().getView();
            ScriptedWebView.scripts.clear();
            shadowOf(page).getWebViewClient().onPageStarted(page, "http://127.0.0.1/two", null);
            assertTrue(ScriptedWebView.scripts.toString(), ScriptedWebView.scripts.toString().contains("latitude:39.980000,longitude:116.300000"));
        } finally {
            java.util.Locale.setDefault(was);
        }
    }

    /** HTTP trace tool: ping runs the system ping; where there is none, the error is shown and the tool stops. */
    @Test
    public void httpTracePingShowsResult() throws Exception {
        HttpTraceActivity trace = Robolectric.buildActivity(HttpTraceActivity.class).setup().get();
        ((EditText) trace.findViewById(R.id.trace_edit_text)).setText("127.0.0.1");
        Screen.tap(trace.findViewById(R.id.ping_button));
        String out = "";
        for (int i = 0; i < 100 && out.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            out = ((TextView) trace.findViewById(R.id.ping_result)).getText().toString();
        }
        assertFalse(out.isEmpty());
    }

    /** Image viewer: shows the image file it is given; save copies it into the viewer's folder. */
    @Test
    public void imageViewerShowsAndSaves() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerImageActivity.class).putExtra("path", image.getPath());
        ViewerImageActivity viewer = Robolectric.buildActivity(ViewerImageActivity.class, intent).setup().get();
        assertNotNull(((ImageView) viewer.findViewById(R.id.imageView)).getDrawable());
        Screen.tap(viewer.findViewById(R.id.btnVivewerSave));
        assertTrue(new File(viewer.getSaveDir() + "picture.png").exists());
        Screen.tap(viewer.findViewById(R.id.btnVivewerClose));
        assertTrue(viewer.isFinishing());
    }
}
