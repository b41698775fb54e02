package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Video download: once the stream service has named the video's segment (its answer is handed to
 * the task as the player's request would), the task fetches it and its record follows the file.
 * The stream service itself (an https API of the video site) isn't reachable here.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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
            for (int i = 0; i < 200 && info.getLoadedSize() != body.length; i++) {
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
