package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A download fetches the file over HTTP from a local server, resuming with a byte range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDownloadThreadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final byte[] body = new byte[50000];
    private String url;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int code = 200;
            if (range != null && range.startsWith("bytes=")) {
                from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                code = 206;
                exchange.getResponseHeaders().add("Content-Range",
                        "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            exchange.sendResponseHeaders(code, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static class Recorder implements DownloadThreadListener {
        HttpResponseInfo response;
        boolean finished;
        int failed = Integer.MIN_VALUE;
        long progress;

        @Override
        public void onThreadFinished(DownloadThread downloadThread) {
            finished = true;
        }

        @Override
        public void onResponseReceived(DownloadThread downloadThread, HttpResponseInfo info) {
            response = info;
        }

        @Override
        public void onThreadFailed(DownloadThread downloadThread, int errorCode) {
            failed = errorCode;
        }

        @Override
        public void onThreadProgress(DownloadThread downloadThread, long currSize) {
            progress += currSize;
        }
    }

    @Test
    public void aWholeFileIsDownloaded() throws Exception {
        File target = new File(folder.getRoot(), "whole.bin");
        HttpDownloadThread thread = new HttpDownloadThread(url, target.getPath(), 1);
        Recorder recorder = new Recorder();
        thread.setListener(recorder);
        thread.run();
        assertTrue(recorder.finished);
        assertEquals(body.length, recorder.progress);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aResumedDownloadAsksForTheRestAndWritesItInPlace() throws Exception {
        File target = new File(folder.getRoot(), "part.bin");
        Files.write(target.toPath(), Arrays.copyOf(body, 20000));
        HttpDownloadThread thread = new HttpDownloadThread(url, target.getPath(), 1);
        Recorder recorder = new Recorder();
        thread.setListener(recorder);
        thread.setPosition(20000, 0);
        thread.run();
        assertTrue(recorder.response.isPartial());
        assertEquals(body.length, recorder.response.getTotalSize());
        assertEquals(body.length - 20000, recorder.progress);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aMissingFileFailsWithTheServersCode() {
        HttpDownloadThread thread = new HttpDownloadThread(url.replace("file.bin", "none.bin"),
                new File(folder.getRoot(), "none.bin").getPath(), 1);
        Recorder recorder = new Recorder();
        thread.setListener(recorder);
        thread.run();
        assertEquals(404, recorder.failed);
    }
}
