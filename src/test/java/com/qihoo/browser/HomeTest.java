package com.qihoo.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.ListView;
import org.robolectric.android.controller.ActivityController;
import com.qihoo.browser.activity.CardSettingActivity;
import com.qihoo.browser.activity.CloudCenterActivity;
import com.qihoo.browser.usercenter.BrowserAddAccountActivity;
import android.widget.ExpandableListView;
import com.qihoo.browser.activity.CloudTabAndVisitActivity;
import com.qihoo.browser.activity.PersonCenterActivity;

import com.qihoo.browser.activity.AddFrequentActivity;
import com.qihoo.browser.frequent.FrequentVisitGridView;
import com.qihoo.browser.navigation.NavigationPageView;
import com.qihoo.browser.view.DirectDrawGridView;
import com.qihoo.volley.net.NetClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.google.gson.Gson;
import com.qihoo.browser.component.update.models.TopNewsListModel;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import unnamed.BrowserSettings;
import unnamed.FrequentVisits;
import unnamed.NavigationHelper;
import unnamed.HotWordCardAdapter;
import unnamed.NamePair;
import unnamed.SyncConfig;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        new BookmarksTest().closeMainScreen();
    }

    /** Serves path -> body (a PNG when the path ends in .png) on 127.0.0.1; returns the base URL. */
    String serve(final String path, final String body) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        server.createContext(path, ex -> {
            byte[] out = path.endsWith(".png") ? png() : body.getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static byte[] png() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Shows the start page's page that holds the view (the home cards or the speed dial), as the user's swipe does. */
    static void swipeTo(BrowserActivity a, View inPage) {
        unnamed.SpeedDialContainer dial = find(a.getWindow().getDecorView(), unnamed.SpeedDialContainer.class);
        View page = inPage;
        while (page.getParent() != dial.getHorizontalScroller()) page = (View) page.getParent();
        dial.goToPage(dial.getHorizontalScroller().indexOfChild(page));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the speed dial's tile of that title, once the user has swiped to the speed dial's page. */
    static void tapTile(BrowserActivity a, String title) {
        FrequentVisitGridView grid = find(a.getWindow().getDecorView(), FrequentVisitGridView.class);
        swipeTo(a, grid);
        View tile = withText(grid, title);
        while (tile.getParent() != grid) tile = (View) tile.getParent();
        Screen.tap(tile);
    }

    /** The speed dial's cloud center tile (a site the server's list may hold), tapped. */
    static void tapCloudTile(BrowserActivity a) throws InterruptedException {
        FrequentVisits.addFrequentVisit(a, "Cloud", "cloud_center_application", 4, 0, null, null, null);
        BookmarksTest.waitUntil(() -> withText(find(a.getWindow().getDecorView(), FrequentVisitGridView.class), "Cloud") != null);
        tapTile(a, "Cloud");
    }

    /** The start page shows the speed dial and the home cards: most visited, top news, hot words, novels. */
    @Test
    public void startPageShowsSpeedDialAndCards() {
        BrowserActivity a = BookmarksTest.start();
        NavigationPageView nav = find(a.getWindow().getDecorView(), NavigationPageView.class);
        View cards = NavigationPageView.accessContentLayout(nav);
        for (String card : new String[] {"nav_frequent_visit", "nav_top_news", "reci", "nav_hot_novel"}) {
            assertNotNull(card, cards.findViewWithTag(card));
        }
        assertNotNull(withText(cards.findViewWithTag("nav_top_news"), "城市地铁新线今日开通"));
        DirectDrawGridView words = find(cards.findViewWithTag("reci"), DirectDrawGridView.class);
        assertEquals("天气预报", ((HotWordCardAdapter) words.getAdapter()).getWord(0).getText());
        FrequentVisitGridView grid = find(a.getWindow().getDecorView(), FrequentVisitGridView.class);
        assertNotNull(withText(grid, "Wikipedia"));
        assertTrue("four tiles fit side by side", grid.getChildAt(0).getWidth() * 4 <= grid.getWidth());
    }

    /** The "+" tile opens the site catalogue page; a site the page adds lands in the speed dial with its icon (served here through the app's proxy setting). */
    @Test
    public void plusTileAddsCatalogueSiteToSpeedDial() throws Exception {
        serve("/icon.png", null);
        NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getAddress().getPort());
        try {
            BrowserActivity a = BookmarksTest.start();
            tapTile(a, "添加");
            Intent i = BookmarksTest.next(a, AddFrequentActivity.class);
            AddFrequentActivity add = BookmarksTest.open(AddFrequentActivity.class, i);
            assertEquals("http://browser.example/app/liteapp.html", shadowOf(AddFrequentActivity.getWebView(add)).getLastLoadedUrl());
            String msg = "{\"command\":\"addFrequent\",\"callback\":\"done\",\"data\":{\"title\":\"Site\","
                    + "\"link\":\"http://site.example/\",\"icon\":\"http://browser.example/icon.png\"}}";
            shadowOf(AddFrequentActivity.getWebView(add)).getWebChromeClient()
                    .onConsoleMessage(new ConsoleMessage(msg, "", 1, ConsoleMessage.MessageLevel.LOG));
            BookmarksTest.waitUntil(() -> FrequentVisits.findByUrl(add.getContentResolver(), "http://site.example/") != null);
        } finally {
            NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "", 0);
        }
    }

    /** The news card: tapping each of two news items opens that item's link. */
    @Test
    public void newsItemsOpenTheirLinks() {
        BrowserActivity a = BookmarksTest.start();
        java.util.List<com.qihoo.browser.component.update.models.TopNewsModel> news =
                ((TopNewsListModel) NavigationHelper.loadModel(a, null, "nav_top_news")).getList();
        NavigationPageView nav = find(a.getWindow().getDecorView(), NavigationPageView.class);
        View card = NavigationPageView.accessContentLayout(nav).findViewWithTag("nav_top_news");
        for (int i = 0; i < 2; i++) {
            swipeTo(a, card);
            Screen.tap((View) withText(card, news.get(i).getTitle()).getParent());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(news.get(i).getUrl(), a.getCurrentTab().getCurrentDisplayUrl());
            Screen.tap(a.findViewById(R.id.menu_night));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
    }

    /** Signed in, the home cloud entry opens the user center; its cloud tabs show the other devices' tabs from the server (served here, through the device's proxy). */
    @Test
    public void cloudEntryShowsOtherDevicesTabs() throws Exception {
        serve("/cloudtabs.php", "{\"errno\":0,\"data\":[{\"name\":\"Office PC\","
                + "\"items\":[{\"title\":\"Docs\",\"url\":\"http://docs.example/\"}]}]}");
        BrowserActivity a = BookmarksTest.start();
        System.setProperty("http.proxyHost", "127.0.0.1"); // the device's proxy, once the app has set its own at start
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        BookmarksTest.signIn(a);
        try {
            tapCloudTile(a);
            Intent i = BookmarksTest.next(a, PersonCenterActivity.class);
            PersonCenterActivity center = BookmarksTest.open(PersonCenterActivity.class, i);
            Screen.tap(center.findViewById(R.id.usercenter_cloud_tab));
            Intent tabs = shadowOf(center).getNextStartedActivity();
            assertEquals(CloudTabAndVisitActivity.class.getName(), tabs.getComponent().getClassName());
            CloudTabAndVisitActivity cloud = BookmarksTest.open(CloudTabAndVisitActivity.class, tabs);
            Screen.tap(cloud.findViewById(R.id.refresh_action_view));
            final ExpandableListView list = find(cloud.getWindow().getDecorView(), ExpandableListView.class);
            BookmarksTest.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
            assertEquals("Docs", ((NamePair) list.getExpandableListAdapter().getChild(0, 0)).name);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            SyncConfig.getInstance().logout(a);
        }
    }

    /** The card manager at the foot of the home page: switching the hot words off removes that card from the home page. */
    @Test
    public void cardManagerSwitchesHomeCardOff() {
        BrowserActivity a = BookmarksTest.start();
        NavigationPageView nav = find(a.getWindow().getDecorView(), NavigationPageView.class);
        ViewGroup cards = NavigationPageView.accessContentLayout(nav);
        assertNotNull(cards.findViewWithTag("reci"));
        swipeTo(a, cards);
        Screen.tap(cards.findViewWithTag("nav_subscribe"));
        ActivityController<CardSettingActivity> screen = Robolectric.buildActivity(CardSettingActivity.class,
                BookmarksTest.next(a, CardSettingActivity.class)).setup();
        ListView rows = (ListView) screen.get().findViewById(R.id.lv_card_setting);
        shadowOf(rows).populateItems();
        int row = java.util.Arrays.asList("nav_ticket", "nav_hot_video", "nav_hot_novel", "nav_hot_funs",
                "nav_around_service", "nav_top_news", "reci").indexOf("reci");
        assertEquals("reci", rows.getAdapter().getItem(row));
        rows.setSelection(row); // scrolled to, as a user scrolls
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screen.tap(find(rows.getChildAt(row - rows.getFirstVisiblePosition()), CheckBox.class));
        screen.pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(BrowserSettings.getInstance().isCardEnabled("reci"));
        assertNull(cards.findViewWithTag("reci"));
    }

    /** Fewer hot words than the card's page of six: the card's refresh keeps showing them all. */
    @Test
    public void hotWordsRefreshWithFewerThanAPage() {
        NavigationHelper.saveModel(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"newsreci\":[{\"text\":\"One\"},{\"text\":\"Two\"},{\"text\":\"Three\"}]}",
                com.qihoo.browser.component.update.models.HotwordModel.class), "reci");
        BrowserActivity a = BookmarksTest.start();
        View card = NavigationPageView.accessContentLayout(find(a.getWindow().getDecorView(), NavigationPageView.class)).findViewWithTag("reci");
        swipeTo(a, card);
        Screen.tap(card.findViewById(R.id.tv_refresh));
        HotWordCardAdapter words = (HotWordCardAdapter) find(card, DirectDrawGridView.class).getAdapter();
        assertEquals("Three", words.getWord(2).getText());
    }

    /** Fewer news than the card's page of four: the card's refresh keeps showing them all. */
    @Test
    public void newsRefreshWithFewerThanAPage() {
        NavigationHelper.saveModel(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"attr\":{\"name\":\"News\",\"time\":\"1\"},"
                + "\"more\":{\"name\":\"More\",\"url\":\"http://news.example/\"},\"list\":[{\"title\":\"First\"},{\"title\":\"Second\"}]}",
                TopNewsListModel.class), "nav_top_news");
        BrowserActivity a = BookmarksTest.start();
        View card = NavigationPageView.accessContentLayout(find(a.getWindow().getDecorView(), NavigationPageView.class)).findViewWithTag("nav_top_news");
        swipeTo(a, card);
        Screen.tap(card.findViewById(R.id.tv_refresh));
        assertNotNull(withText(card, "Second"));
    }

    /** A card config saved from the server wins over the packaged one; a saved file that no longer reads falls back to it. */
    @Test
    public void savedCardConfigWinsAndUnreadableFallsBackToAsset() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        TopNewsListModel fresh = new Gson().fromJson("{\"list\":[{\"title\":\"Fresh\"}]}", TopNewsListModel.class);
        NavigationHelper.saveModel(c, fresh, "nav_top_news");
        assertEquals("Fresh", ((TopNewsListModel) NavigationHelper.loadModel(c, null, "nav_top_news")).getList().get(0).getTitle());
        Parcel empty = Parcel.obtain();
        try (OutputStream out = c.openFileOutput("nav_top_news.json", 0)) {
            out.write(empty.marshall());
        }
        assertEquals("城市地铁新线今日开通",
                ((TopNewsListModel) NavigationHelper.loadModel(c, null, "nav_top_news")).getList().get(0).getTitle());
    }

    /** With the cloud center switched on, the home cloud entry opens it; signed out, its button leads to sign-in. */
    @Test
    public void cloudCenterLeadsSignedOutUserToSignIn() throws Exception {
        BrowserActivity a = BookmarksTest.start();
        BrowserSettings.getInstance().getPreferences().edit().putBoolean("cloud_center_enabled", true).commit();
        try {
            tapCloudTile(a);
            CloudCenterActivity center = BookmarksTest.open(CloudCenterActivity.class, BookmarksTest.next(a, CloudCenterActivity.class));
            Screen.tap(center.findViewById(R.id.cloud_action));
            assertEquals(BrowserAddAccountActivity.class.getName(),
                    shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        } finally {
            BrowserSettings.getInstance().getPreferences().edit().remove("cloud_center_enabled").commit();
        }
    }

    /** The news card's titles read on their rows, by day and by night, and once tapped (read). */
    @Test
    public void newsTitlesReadOnTheirRows() {
        new MainScreenTest().release(); // a fresh run: no theme listener of an earlier test's main screen
        BrowserActivity a = BookmarksTest.start();
        java.util.List<com.qihoo.browser.component.update.models.TopNewsModel> news =
                ((TopNewsListModel) NavigationHelper.loadModel(a, null, "nav_top_news")).getList();
        for (int i = 0; i < 2; i++) {
            if (i == 1) MainMenuTest.tap(a, 66125839); // night mode
            View card = NavigationPageView.accessContentLayout(find(a.getWindow().getDecorView(), NavigationPageView.class)).findViewWithTag("nav_top_news");
            TextView title = (TextView) withText(card, news.get(i).getTitle());
            assertTrue(contrast(title) >= 3);
            swipeTo(a, card);
            Screen.tap((View) title.getParent());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(a.getResources().getColor(R.color.news_card_read_color), title.getCurrentTextColor());
            assertTrue(contrast(title) >= 3);
            Screen.tap(a.findViewById(R.id.menu_night)); // home
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
    }

    /** A speed-dial folder opened at night (menu → night) shows the panel's night background, not the day one. */
    @Test
    public void folderOpenedAtNightHasNightBackground() throws Exception {
        new MainScreenTest().release(); // a fresh run: no theme listener of an earlier test's main screen
        BrowserActivity a = BookmarksTest.start();
        MainMenuTest.tap(a, 66125839); // night mode
        java.util.List<unnamed.UrlInfo> items = FrequentVisits.loadItems(a.getContentResolver(), null);
        unnamed.UrlInfo folder = unnamed.UrlInfo.createFolder();
        folder.title = "Work";
        unnamed.UrlInfo inside = new unnamed.UrlInfo("Inside", "http://inside.example/");
        inside.logoPath = "assets/images/freqvisit/default.png";
        folder.addChild(inside);
        items.add(folder);
        FrequentVisits.replaceAll(a, items);
        a.refreshNavigationData();
        BookmarksTest.waitUntil(() -> withText(find(a.getWindow().getDecorView(), FrequentVisitGridView.class), "Work") != null);
        tapTile(a, "Work");
        unnamed.FoldView fold = find(a.getWindow().getDecorView(), unnamed.FoldView.class);
        assertEquals(R.drawable.speeddial_folder_bg_night, shadowOf(fold.getContent().getBackground()).getCreatedFromResId());
    }

    /** Contrast ratio (as WCAG counts it) of a news title's colour to its row's background. */
    static double contrast(TextView title) {
        android.graphics.Bitmap row = ((android.graphics.drawable.BitmapDrawable) ((View) title.getParent()).getBackground()).getBitmap();
        double a = luminance(title.getCurrentTextColor()), b = luminance(row.getPixel(row.getWidth() / 2, row.getHeight() / 2));
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    static double luminance(int color) {
        double l = 0;
        int[] shifts = {16, 8, 0};
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = ((color >> shifts[i]) & 0xff) / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }
}
