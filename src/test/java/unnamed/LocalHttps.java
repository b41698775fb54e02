package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/** The tests' HTTPS: a keytool certificate for a host, a client that trusts it, and the device's proxy that ends CONNECT tunnels in TLS. */
public final class LocalHttps {
    private static final Map<String, File> keystores = new HashMap<>();

    /** A PKCS12 store (password "secret") holding a self-signed certificate for the host, made once a run. */
    public static synchronized File keystore(String host) throws Exception {
        File keystore = keystores.get(host);
        if (keystore == null) {
            keystore = File.createTempFile(host, ".p12");
            keystore.delete();
            keystore.deleteOnExit();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                    "-alias", "s", "-dname", "CN=" + host, "-ext", "san=dns:" + host, "-storetype", "PKCS12",
                    "-keystore", keystore.getPath(), "-storepass", "secret", "-keypass", "secret", "-validity", "2").inheritIO().start();
            assertEquals(0, p.waitFor());
            keystores.put(host, keystore);
        }
        return keystore;
    }

    /** A server's TLS with the host's certificate. */
    public static SSLContext serverTls(String host) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore(host))) {
            ks.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    /** HttpsURLConnection trusts the test's certificates (any, for any host); the returned task puts back what it trusted before. */
    public static Runnable trustAll() throws Exception {
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier names = HttpsURLConnection.getDefaultHostnameVerifier();
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] c, String a) {}
            public void checkServerTrusted(X509Certificate[] c, String a) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((h, s) -> true);
        return () -> {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
            HttpsURLConnection.setDefaultHostnameVerifier(names);
        };
    }

    /** The device's proxy: a plain request is answered from its host and path; a CONNECT tunnel ends here in TLS, answered the same way. */
    public static final class DeviceProxy implements Runnable {
        final ServerSocket server;
        final SSLContext tls;
        /** Each request's host, path and query. */
        public final List<String> asked = new CopyOnWriteArrayList<>();
        /** Host and path -> body; others are answered 404. */
        public final Map<String, byte[]> answers = new ConcurrentHashMap<>();

        public DeviceProxy(SSLContext tls) throws Exception {
            this.tls = tls;
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            new Thread(this).start();
        }

        /** Becomes the device's proxy for the schemes, as a device sets it (once the app's start has settled its own). */
        public void use(String... schemes) {
            for (String scheme : schemes) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(server.getLocalPort()));
            }
        }

        /** Leaves the device without a proxy and stops. */
        public void close() throws IOException {
            for (String property : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
                System.clearProperty(property);
            }
            server.close();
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
            for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1; ) {
                head.append((char) c);
            }
            return head.substring(0, head.indexOf("\r\n"));
        }
    }
}
