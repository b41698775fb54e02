package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Video download: the player's download button asks the stream service (an https API of the video site, reached
 * through the device's proxy) which segments the video has, and the task fetches each segment; once the service has
 * named a segment, the task fetches it and its record follows the file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void release() {
        VideoDownloadManager.countDownloading().getDownloadTasks().clear();
    }

    /**
     * The player's download button (缓存; a page's video, opened in the player) starts its task: it asks the stream service
     * for the video's segments through the device's proxy, and fetches both; a second tap on the same video adds nothing.
     * Two videos saved so are listed by menu → 离线视频.
     */
    @Test
    public void thePlayersDownloadButtonSavesVideosThatTheOfflineListShows() throws Exception {
        java.lang.reflect.Field cpu = LibraryLoader.class.getDeclaredField("cpuInfo");
        cpu.setAccessible(true);
        CpuInfo supported = new CpuInfo();
        supported.hasArmv6 = true;
        cpu.set(null, supported);
        LocalHttps.DeviceProxy proxy = new LocalHttps.DeviceProxy(LocalHttps.serverTls("media-service.example"));
        // the device trusts the stream service's certificate (its trust store)
        System.setProperty("javax.net.ssl.trustStore", LocalHttps.keystore("media-service.example").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        byte[][] segments = {new byte[30000], new byte[20000]};
        for (int i = 0; i < segments.length; i++) {
            java.util.Arrays.fill(segments[i], (byte) (i + 1));
            proxy.answers.put("video.example/seg" + i + ".mp4", segments[i]);
        }
        String xstm = new org.json.JSONObject().put("bytes", 50000).put("videos", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("bytes", 30000).put("url", "http://video.example/seg0.mp4"))
                .put(new org.json.JSONObject().put("bytes", 20000).put("url", "http://video.example/seg1.mp4"))).toString();
        String answer = new org.json.JSONObject().put("data", new org.json.JSONObject().put("data",
                new org.json.JSONObject().put("xstm", xstm).put("currentQuality", "normal"))).toString();
        proxy.answers.put("media-service.example/null/", (Md5Utility.md5(answer) + answer).getBytes(StandardCharsets.UTF_8));
        try {
            com.qihoo.browser.BrowserActivity browser = Robolectric.buildActivity(com.qihoo.browser.BrowserActivity.class).setup().get();
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            proxy.use("http", "https");
            String[] titles = {"clip", "talk"};
            for (int n = 0; n < titles.length; n++) {
                ShadowToast.reset();
                com.qihoo.video.VideoTest.playPageVideo(browser);
                android.content.Intent play = org.robolectric.Shadows.shadowOf(browser).getNextStartedActivity();
                com.qihoo.video.QihooPlayerActivity player = Robolectric.buildActivity(com.qihoo.video.QihooPlayerActivity.class, play).setup().get();

                // the native player's info about the stream it plays (title, video id, qualities)
                org.json.JSONObject normal = new org.json.JSONObject().put("normal", "n");
                org.json.JSONObject stream = new org.json.JSONObject().put("title", titles[n]).put("ref", "http://video.example/" + titles[n] + ".mp4")
                        .put("currqua", normal).put("quality", normal);
                new VideoInfoListener(player).onInfo(null, new org.json.JSONObject().put("xstm", stream.toString()).toString());
                com.qihoo.browser.Screen.tap(player.findViewById(ViewIds.downloadVideo));
                com.qihoo.browser.Screen.tap(player.findViewById(ViewIds.downloadVideo));
                assertEquals(n + 1, VideoDownloadManager.countDownloading().getDownloadTasks().size());
                ThreadedDownloadTask task = VideoDownloadManager.countDownloading().getDownloadTasks().get(n);
                for (int i = 0; i < 200 && !ShadowToast.showedToast("下载成功"); i++) {
                    Thread.sleep(25);
                    ShadowLooper.idleMainLooper();
                }
                assertTrue(proxy.asked.toString(), ShadowToast.showedToast("下载成功"));
                assertTrue(task.isFinished());
                String request = proxy.asked.stream().filter(a -> a.startsWith("media-service.example/")).findFirst().get();
                assertTrue(request, request.startsWith("media-service.example/null/?url=http%3A%2F%2Fvideo.example%2Fmovie"));
                assertTrue(request, request.contains("&ch=browser"));
                assertEquals(50000, task.getFinishedSize());
                File saved = new File(task.getSavePath());
                for (int i = 0; i < segments.length; i++) {
                    assertTrue(proxy.asked.contains("video.example/seg" + i + ".mp4"));
                    assertArrayEquals(segments[i], Files.readAllBytes(new File(saved, saved.getName() + "_00000" + i + ".mp4").toPath()));
                }
            }
            com.qihoo.browser.MainMenuTest.tap(browser, 66125862); // 离线视频
            com.qihoo.browser.download.video.ShowOfflineVideoActivity offline = Robolectric.buildActivity(
                    com.qihoo.browser.download.video.ShowOfflineVideoActivity.class, org.robolectric.Shadows.shadowOf(browser).getNextStartedActivity()).setup().get();
            android.widget.ListView list = offline.findViewById(com.qihoo.browser.R.id.existed_file_list);
            for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            java.util.Set<String> shown = new java.util.HashSet<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                shown.add(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("video_name").toString());
            }
            assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(titles)), shown);
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            proxy.close();
        }
    }

    @Test
    public void theNamedSegmentIsFetchedAndTheRecordHoldsItsSize() throws Exception {
        byte[] body = new byte[50000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/seg.mp4", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            File target = new File(folder.getRoot(), "clip.mp4");
            VideoInfo info = new VideoInfo("clip", "http://video.example/play/1");
            info.setSavePath(target.getAbsolutePath());
            VideoDownloadTask task = new VideoDownloadTask(info, RuntimeEnvironment.getApplication());
            XstmInfo answer = new XstmInfo();
            answer.xstm = "{\"bytes\":" + body.length + ",\"videos\":[{\"bytes\":" + body.length + ",\"url\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/seg.mp4\"}]}";
            task.onResult(null, answer);
            // the last bytes are counted before the finished file takes its name
            for (int i = 0; i < 200 && (info.getLoadedSize() != body.length || !new File(info.getSavePath()).exists()); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(body.length, info.getLoadedSize());
            assertEquals(body.length, info.getTotalSize());
            assertArrayEquals(body, Files.readAllBytes(new File(info.getSavePath()).toPath()));
        } finally {
            server.stop(0);
        }
    }

    /** The stream service gives no stream info (it fails or can't be reached): the task ends as failed, the app stays up. */
    @Test
    public void aStreamServiceWithoutAnAnswerFailsTheTask() {
        VideoInfo info = new VideoInfo("clip", "http://video.example/play/1");
        info.setSavePath(new File(folder.getRoot(), "clip.mp4").getAbsolutePath());
        VideoDownloadTask task = new VideoDownloadTask(info, RuntimeEnvironment.getApplication());
        task.onResult(null, null);
        assertEquals(50, task.getStatus());
    }
}
