package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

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
        DownloadManager3.countDownloading().getDownloadTasks().clear();
    }

    /** The device's proxy: a plain request is answered from its host and path; a CONNECT tunnel ends here in TLS, answered the same way. */
    static final class DeviceProxy implements Runnable {
        final ServerSocket server;
        final SSLContext tls;
        final List<String> asked = new CopyOnWriteArrayList<>();
        final Map<String, byte[]> answers = new ConcurrentHashMap<>();

        DeviceProxy(SSLContext tls) throws Exception {
            this.tls = tls;
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            new Thread(this).start();
        }

        public void run() {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        private void serve(Socket socket) {
            try (Socket plain = socket) {
                Socket in = plain;
                String[] request = head(plain.getInputStream()).split(" ");
                String host = null;
                if (request[0].equals("CONNECT")) {
                    host = request[1].substring(0, request[1].indexOf(':'));
                    plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, null, plain.getPort(), false);
                    secure.setUseClientMode(false);
                    in = secure;
                    request = head(secure.getInputStream()).split(" ");
                }
                URI uri = URI.create(request[1]);
                String key = (host != null ? host : uri.getHost()) + uri.getPath();
                asked.add(key + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
                byte[] body = answers.get(key);
                OutputStream out = in.getOutputStream();
                out.write(((body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Length: " + (body == null ? 0 : body.length)
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                if (body != null) {
                    out.write(body);
                }
                out.flush();
            } catch (IOException e) {
                // the client went away
            }
        }

        /** Reads a request's head; returns its first line. */
        private static String head(InputStream in) throws IOException {
            StringBuilder head = new StringBuilder();
            for (int c; (c = in.read()) != -1 && !head.toString().endsWith("\r\n\r\n"); ) {
                head.append((char) c);
                if (head.toString().endsWith("\r\n\r\n")) {
                    break;
                }
            }
            return head.substring(0, head.indexOf("\r\n"));
        }
    }

    /** The stream service's certificate for its host, trusted by the device (its trust store). */
    private static SSLContext serviceTls(File keystore) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-alias", "s", "-dname", "CN=media-service.example", "-ext", "san=dns:media-service.example", "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", "secret", "-keypass", "secret", "-validity", "2").inheritIO().start();
        assertEquals(0, p.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        return tls;
    }

    /**
     * The player's download button (a page's video, opened in the player) starts its task: it asks the stream service
     * for the video's segments through the device's proxy, and fetches both; a second tap on the same video adds nothing.
     */
    @Test
    public void thePlayersDownloadButtonFetchesTheVideosSegments() throws Exception {
        java.lang.reflect.Field cpu = LibraryLoader.class.getDeclaredField("cpuInfo");
        cpu.setAccessible(true);
        CpuInfo supported = new CpuInfo();
        supported.hasArmv6 = true;
        cpu.set(null, supported);
        DeviceProxy proxy = new DeviceProxy(serviceTls(new File(folder.getRoot(), "service.p12")));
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
            // the device's proxy, for http and https as a device sets it (once the browser's start has settled its own)
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.server.getLocalPort()));
            }
            com.qihoo.video.VideoTest.playPageVideo(browser);
            android.content.Intent play = org.robolectric.Shadows.shadowOf(browser).getNextStartedActivity();
            com.qihoo.video.QihooPlayerActivity player = Robolectric.buildActivity(com.qihoo.video.QihooPlayerActivity.class, play).setup().get();

            // the native player's info about the stream it plays (title, video id, qualities)
            org.json.JSONObject normal = new org.json.JSONObject().put("normal", "n");
            org.json.JSONObject stream = new org.json.JSONObject().put("title", "clip").put("ref", "http://video.example/a.mp4")
                    .put("currqua", normal).put("quality", normal);
            new VideoInfoListener(player).onInfo(null, new org.json.JSONObject().put("xstm", stream.toString()).toString());
            player.findViewById(ViewIds.downloadVideo).performClick();
            player.findViewById(ViewIds.downloadVideo).performClick();
            assertEquals(1, DownloadManager3.countDownloading().getDownloadTasks().size());
            DownloadTask3 task = DownloadManager3.countDownloading().getDownloadTasks().get(0);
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
        } finally {
            for (String property : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
                    "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"}) {
                System.clearProperty(property);
            }
            proxy.server.close();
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
}
