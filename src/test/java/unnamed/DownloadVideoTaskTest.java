package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Video download: once the stream service has named the video's segment (its answer is handed to
 * the task as the player's request would), the task fetches it and its record follows the file.
 * The stream service itself (an https API of the video site) isn't reachable here: its request is
 * queued, not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void release() {
        DownloadManager3.countDownloading().getDownloadTasks().clear();
    }

    /** The player's download button (a page's video, opened in the player) starts its task: it asks for the stream. */
    @Test
    public void thePlayersDownloadButtonStartsTheTask() throws Exception {
        java.lang.reflect.Field cpu = LibraryLoader.class.getDeclaredField("cpuInfo");
        cpu.setAccessible(true);
        CpuInfo supported = new CpuInfo();
        supported.hasArmv6 = true;
        cpu.set(null, supported);
        com.qihoo.browser.BrowserActivity browser = Robolectric.buildActivity(com.qihoo.browser.BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        com.qihoo.video.VideoTest.playPageVideo(browser);
        android.content.Intent play = org.robolectric.Shadows.shadowOf(browser).getNextStartedActivity();
        com.qihoo.video.QihooPlayerActivity player = Robolectric.buildActivity(com.qihoo.video.QihooPlayerActivity.class, play).setup().get();

        // the native player's info about the stream it plays (title, video id, qualities)
        org.json.JSONObject normal = new org.json.JSONObject().put("normal", "n");
        org.json.JSONObject stream = new org.json.JSONObject().put("title", "clip").put("ref", "http://video.example/a.mp4")
                .put("currqua", normal).put("quality", normal);
        new VideoInfoListener(player).onInfo(null, new org.json.JSONObject().put("xstm", stream.toString()).toString());
        java.util.List<Runnable> requests = new java.util.ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        player.findViewById(ViewIds.downloadVideo).performClick();
        assertEquals(1, DownloadManager3.countDownloading().getDownloadTasks().size());
        DownloadTask3 task = DownloadManager3.countDownloading().getDownloadTasks().get(0);
        assertTrue(task.isDownloading());
        assertEquals(1, requests.size());
        // a second tap on the same video adds and starts nothing more
        player.findViewById(ViewIds.downloadVideo).performClick();
        assertEquals(1, DownloadManager3.countDownloading().getDownloadTasks().size());
        assertEquals(1, requests.size());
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
}
