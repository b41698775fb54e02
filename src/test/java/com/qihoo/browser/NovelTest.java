package com.qihoo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;

import com.qihoo.browser.download.DownloadService;

import com.qihoo.browser.plugin.update.PluginUpdateConfig;
import com.qihoo.browser.plugins.noval.a.NovelMainActivity;
import com.qihoo.browser.plugins.noval.a.ShelfActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import unnamed.BaseDialog;
import unnamed.BrowserPluginManager;
import unnamed.ReaderPluginLoadingDialog;
import unnamed.NovelReaderHelper;
import unnamed.PluginDownloadManager;
import unnamed.PluginSettings;

/** The novel reader plug-in from the home screen: its update info and package come from a local plug-in server. */
@RunWith(RobolectricTestRunner.class)
public class NovelTest {
    private HttpServer server;
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/index", exchange -> {
            byte[] body = ("{\"errno\":0,\"records\":[{\"pluginPkg\":\"cn.qihoo.browser.reader\",\"url\":\"" + base
                    + "/novel.apk\",\"versionCode\":\"300\",\"versionName\":\"3.0\",\"priority\":1,\"prompt\":\"new\",\"size\":\"1\",\"md5\":\"6bf95a48f366bdf8af3a198c7b723c77\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/novel.apk", exchange -> {
            exchange.sendResponseHeaders(200, 5000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[5000]);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // the plug-in server is reached through the device's HTTP proxy, which points at the local server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // each test starts with a fresh process's plug-in state
        ReflectionHelpers.setStaticField(PluginUpdateConfig.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PluginDownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NovelReaderHelper.class, "sInstance", null);
        app = RuntimeEnvironment.getApplication();
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setMemoryClass(256);
        // as on a device, the running task list holds the browser's task
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new android.content.ComponentName(app, BrowserActivity.class);
        shadowOf(am).setTasks(java.util.Collections.singletonList(top));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Starts the browser with the home page's hot-novel card as the server's config gives it (these fields). */
    private BrowserActivity withNovelCard(String fields) {
        unnamed.NavigationHelper.saveModel(app, new com.google.gson.Gson().fromJson("{" + fields + "}",
                com.qihoo.browser.component.update.models.HotNovelListModel.class), "nav_hot_novel");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return browser;
    }

    private static android.view.View novelCard(BrowserActivity browser) {
        return browser.getWindow().getDecorView().findViewWithTag("nav_hot_novel");
    }

    /** An installed reader with a newer one on the server (priority 1): the user is asked to update, and agreeing fetches it. */
    @Test
    public void installedReaderWithNewerVersionAsksToUpdate() throws Exception {
        File installed = new File(app.getDir("plugins", 0), "novel.apk");
        Files.write(installed.toPath(), new byte[10]);
        PluginSettings.setPluginVersion(app, "cn.qihoo.browser.reader", "250");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // the deferred start-up work (4 s in) pulls the plug-in update info
        for (int i = 0; i < 80 && PluginUpdateConfig.getInstance().getPluginUpdateInfo("cn.qihoo.browser.reader") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Screen.tap(browser.findViewById(R.id.weather_novel_layout));
        BaseDialog prompt = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNull(shadowOf(browser).getNextStartedActivity());
        Screen.tap(prompt.findViewById(R.id.dlg_positive));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReaderPluginLoadingDialog);
    }

    /** The hot-novel card's bookshelf link, the reader installed and up to date: saved books open the shelf. */
    @Test
    public void savedBooksOpenTheShelf() throws Exception {
        Files.write(new File(app.getDir("plugins", 0), "novel.apk").toPath(), new byte[10]);
        PluginSettings.setPluginVersion(app, "cn.qihoo.browser.reader", "300");
        app.getSharedPreferences("reader360", 0).edit().putBoolean("haves_saved_books", true).commit();
        BrowserActivity browser = withNovelCard("\"bookrack\":{\"name\":\"书架\",\"url\":\"http://m.novel.example/ebook/hotlist/?src=llq\"},\"list\":[]");
        Screen.tap(novelCard(browser).findViewById(R.id.tv_refresh));
        Intent shelf = shadowOf(browser).getNextStartedActivity();
        assertEquals(ShelfActivity.class.getName(), shelf.getComponent().getClassName());
        assertEquals("abrowsernovel://shelf/from=360aphone", shelf.getDataString());
    }

    /** The hot-novel card's books open the matching reader screen: a book's detail, a category's search. */
    @Test
    public void novelLinksOpenReaderScreens() throws Exception {
        Files.write(new File(app.getDir("plugins", 0), "novel.apk").toPath(), new byte[10]);
        PluginSettings.setPluginVersion(app, "cn.qihoo.browser.reader", "300");
        BrowserActivity browser = withNovelCard("\"list\":[{\"url\":\"http://m.novel.example/ebook/detail/123?src=card\"},"
                + "{\"url\":\"http://m.novel.example/ebook/cate/%E7%8E%84?src=card\"}]");
        android.view.ViewGroup books = (android.view.ViewGroup) ((android.view.ViewGroup) novelCard(browser).findViewById(R.id.novel_list)).getChildAt(0);
        Screen.tap(books.getChildAt(0).findViewById(R.id.root_layout));
        assertEquals("abrowsernovel://detail/bid=123&from=360aphone", shadowOf(browser).getNextStartedActivity().getDataString());
        Screen.tap(books.getChildAt(1).findViewById(R.id.root_layout));
        assertEquals("abrowsernovel://search/query=\u7384&type=&title=&from=360aphone",
                shadowOf(browser).getNextStartedActivity().getData().toString());
    }

    /** The hot-novel card's "more" link to the novel top list opens the reader's main screen. */
    @Test
    public void topListLinkOpensTheReaderHome() throws Exception {
        Files.write(new File(app.getDir("plugins", 0), "novel.apk").toPath(), new byte[10]);
        PluginSettings.setPluginVersion(app, "cn.qihoo.browser.reader", "300");
        for (String src : new String[] {"llq", "card"}) {
            BrowserActivity browser = withNovelCard("\"more\":{\"name\":\"更多\",\"url\":\"http://m.novel.example/ebook/top/?src=" + src + "\"},\"list\":[]");
            Screen.tap(novelCard(browser).findViewById(R.id.tv_more));
            Intent home = shadowOf(browser).getNextStartedActivity();
            assertEquals("abrowsernovel://home/from=360aphone", home.getDataString());
            assertEquals(NovelMainActivity.class.getName(), app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        }
    }

    /** A hot-novel card whose config has no "more" link (only the bookshelf): tapping "more" opens nothing. */
    @Test
    public void moreWithoutLinkOpensNothing() throws Exception {
        BrowserActivity browser = withNovelCard("\"bookrack\":{\"name\":\"书架\",\"url\":\"http://m.novel.example/ebook/hotlist/?src=llq\"},\"list\":[]");
        Screen.tap(novelCard(browser).findViewById(R.id.tv_more));
        assertNull(shadowOf(browser).getNextStartedActivity());
    }

    @Test
    public void novelSlotDownloadsPluginAndOpensReader() throws Exception {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Screen.tap(browser.findViewById(R.id.weather_novel_layout));
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReaderPluginLoadingDialog);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null || !DownloadService.class.getName().equals(started.getComponent().getClassName()));
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create();
        Intent reader = null;
        for (int i = 0; i < 60 && reader == null; i++) {
            service.startCommand(0, i);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (Intent next; (next = shadowOf(browser).getNextStartedActivity()) != null; )
                if (next.getComponent() != null && NovelMainActivity.class.getName().equals(next.getComponent().getClassName())) reader = next;
        }
        service.destroy();
        // the package is in place and its version recorded, and the reader's main screen is asked for
        assertEquals(5000, new File(BrowserPluginManager.getPluginApkPath(app, "cn.qihoo.browser.reader")).length());
        assertEquals("300", PluginSettings.getPluginVersion(app, "cn.qihoo.browser.reader"));
        assertEquals("abrowsernovel://home/from=360aphone", reader.getDataString());
        // the host shell asks the plug-in for its screen; a package it can't load closes the shell
        NovelMainActivity shell = Robolectric.buildActivity(NovelMainActivity.class, reader).setup().get();
        assertTrue(shell.isFinishing());
    }
}
