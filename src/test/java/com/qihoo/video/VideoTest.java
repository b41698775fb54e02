package com.qihoo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qihoo.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.PlayInfo;
import unnamed.StringIds;

/**
 * Video player: a page's video handed to the browser opens the player screen with the stream page to play.
 * The native player library is not here for any CPU: the test states the CPU as one the player doesn't support
 * (the same on x86 and Arm hosts), and the screen says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /** A video page's play hook asks the browser (a prompt) whether it plays the page's video; the cloud config's rule for the site names the video. */
    public static void playPageVideo(BrowserActivity browser) {
        new unnamed.VideoPlayPageRegularConfigItem(browser).apply(new com.google.gson.Gson().fromJson("{\"videoplaypageregular\":{\"hosts\":[{\"host\":"
                + "\"video.example\",\"regular\":[{\"pattern\":\"http://video\\\\.example/play/(\\\\w+)\",\"substitution\":\"http://video.example/\\\\1.mp4\"}]}]}}",
                com.qihoo.browser.component.update.models.NavigationModelWrapper.class));
        unnamed.VideoPlayRegManager.getInstance().release();
        browser.loadUrl("http://video.example/play/a", 0, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.webkit.WebView page = (android.webkit.WebView) browser.getCurrentTab().getCurrentPage().getView();
        shadowOf(page).getWebChromeClient().onJsPrompt(page, "http://video.example/play/a", "checkVideoCanCrack",
                "http://video.example/play/a", new android.webkit.JsPromptResult(result -> { }));
    }

    /**
     * On a supported CPU (ARMv7, with or without NEON) the player fetches its native library zip through the
     * device's proxy, unpacks it where loadMediaLibrary looks, and says so.
     */
    @Test
    public void supportedCpuFetchesAndUnpacksThePlayerLibrary() throws Exception {
        java.util.List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getHost() + exchange.getRequestURI().getPath());
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                for (String abi : new String[] {"-v7a-neon", "-v7a"}) {
                    out.putNextEntry(new java.util.zip.ZipEntry("libmediaplayer-armeabi" + abi + ".so"));
                    out.write(abi.getBytes());
                }
            }
            exchange.sendResponseHeaders(200, zip.size());
            exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            for (boolean neon : new boolean[] {true, false}) {
                unnamed.CpuInfo arm = new unnamed.CpuInfo();
                arm.hasArmv6 = arm.hasArmv7 = true;
                arm.hasNeon = neon;
                java.lang.reflect.Field cpu = unnamed.LibraryLoader.class.getDeclaredField("cpuInfo");
                cpu.setAccessible(true);
                cpu.set(null, arm);
                org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.LibraryLoader.class, "abiSuffix", null);
                BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                // the device's proxy (set once the browser's start has settled its own proxy setting)
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
                playPageVideo(browser);
                Intent play = shadowOf(browser).getNextStartedActivity();
                QihooPlayerActivity player = Robolectric.buildActivity(QihooPlayerActivity.class, play).setup().get();
                for (int i = 0; i < 100 && !"下载成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper();
                }
                assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
                assertTrue(asked.toString(), asked.stream().anyMatch(a -> a.startsWith("libs.example/")));
                String lib = unnamed.LibraryLoader.getVideoLibPath(player, "2.0.2") + "libmediaplayer-armeabi" + (neon ? "-v7a-neon" : "-v7a") + ".so";
                assertTrue(lib, new java.io.File(lib).exists());
                // the next start finds the library where loadMediaLibrary loads it from
                assertTrue(unnamed.LibraryLoader.initLibPath(player, "2.0.2"));
                new java.io.File(lib).delete();
            }
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    /** The video application listens for the player's exit broadcast from its start; the test's end terminates it, which unregisters. */
    @Test
    @Config(application = unnamed.VideoApplication.class)
    public void videoApplicationListensForPlayerExit() {
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.qihoo.video.playexit")));
    }

    @Test
    public void pageVideoOpensPlayer() throws Exception {
        java.lang.reflect.Field cpu = unnamed.LibraryLoader.class.getDeclaredField("cpuInfo");
        cpu.setAccessible(true);
        cpu.set(null, new unnamed.CpuInfo());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        playPageVideo(browser);
        Intent play = shadowOf(browser).getNextStartedActivity();
        assertEquals(QihooPlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayInfo info = (PlayInfo) play.getSerializableExtra("playInfo");
        assertTrue(info.getPageUrl(), info.getPageUrl().contains("?url=http%3A%2F%2Fvideo.example%2Fa.mp4&quality="));

        QihooPlayerActivity player = Robolectric.buildActivity(QihooPlayerActivity.class, play).setup().get();
        assertEquals(player.getString(StringIds.cpu_not_support), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(player.isFinishing());
    }
}
