/*
 * Stand-in for Opera's turbo (data-saving proxy) service, com.opera.android.turbo.TurboService,
 * written from its callers (the app's TurboBinder, PollThread and ProxyController). The native
 * turbo proxy can't be had here; this one is a small local HTTP proxy on 127.0.0.1: it forwards
 * each request to the page's server asking for gzip, hands the page on decoded (CONNECT tunnels
 * pass through), and the poll reports the bytes it received and handed on (transaction 3) and that
 * it is reachable (transaction 6, code 0) to the app's callback. The control channel
 * ("CONNECT opera:control") is read and its commands dropped.
 */
package com.opera.android.turbo;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import unnamed.TurboBinder;

public class TurboService extends Service {
    private int port = -1;
    private IBinder callback;
    private Thread pollThread;
    private boolean networkChanged;
    private ServerSocket server;
    /** Bytes received from servers and handed on to the browser since the last poll. */
    private long received, handedOn;

    @Override
    public IBinder onBind(Intent intent) {
        return new TurboBinder(this);
    }

    @Override
    public void onDestroy() {
        close(this);
        super.onDestroy();
    }

    /** Starts the proxy on a free loopback port and gives the port, or -1 when none can be opened. */
    public static int startProxy(final TurboService service, String clientId, String authorization, String cachePath,
            String model, String mcc, String mnc) {
        try {
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            service.server = server;
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket client = server.accept();
                        Thread connection = new Thread(() -> service.serve(client), "turbo-conn");
                        connection.setDaemon(true);
                        connection.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "turbo-accept");
            accept.setDaemon(true);
            accept.start();
            return server.getLocalPort();
        } catch (IOException e) {
            return -1;
        }
    }

    private static void close(TurboService service) {
        try {
            if (service.server != null) service.server.close();
        } catch (IOException ignored) {
        }
        synchronized (service) {
            service.port = -1;
            service.notifyAll();
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            String[] lines = head.split("\r\n");
            String[] request = lines[0].split(" ");
            if (request.length < 3 || request[1].startsWith("opera:")) {
                while (in.read() >= 0) { } // control commands: read and dropped
                return;
            }
            if (request[0].equals("CONNECT")) {
                tunnel(c, request[1]);
                return;
            }
            URL url = new URL(request[1]);
            StringBuilder out = new StringBuilder(request[0] + " " + url.getFile() + " HTTP/1.0\r\n");
            boolean takesGzip = false;
            int bodyLength = 0;
            for (int i = 1; i < lines.length; i++) {
                String name = lines[i].substring(0, Math.max(0, lines[i].indexOf(':'))).trim().toLowerCase();
                String value = lines[i].substring(lines[i].indexOf(':') + 1).trim();
                if (name.equals("accept-encoding")) takesGzip = value.contains("gzip");
                if (name.equals("content-length")) bodyLength = Integer.parseInt(value);
                if (!name.startsWith("proxy-") && !name.equals("connection") && !name.equals("accept-encoding")) {
                    out.append(lines[i]).append("\r\n");
                }
            }
            out.append("Accept-Encoding: gzip\r\nConnection: close\r\n\r\n");
            byte[] response;
            try (Socket upstream = new Socket(url.getHost(), url.getPort() < 0 ? 80 : url.getPort())) {
                OutputStream up = upstream.getOutputStream();
                up.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
                for (int i = 0; i < bodyLength; i++) up.write(in.read());
                response = readAll(upstream.getInputStream());
            } catch (IOException e) {
                c.getOutputStream().write("HTTP/1.0 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            byte[] page = takesGzip ? response : decoded(response);
            c.getOutputStream().write(page);
            count(response.length, page.length);
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /** A gzip-encoded answer as the browser would get it from the server itself: decoded, with its length. */
    private static byte[] decoded(byte[] response) throws IOException {
        String text = new String(response, StandardCharsets.ISO_8859_1);
        int end = text.indexOf("\r\n\r\n");
        if (end < 0 || !text.substring(0, end).toLowerCase().contains("\r\ncontent-encoding: gzip")) {
            return response;
        }
        byte[] body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(response, end + 4, response.length - end - 4)));
        StringBuilder head = new StringBuilder();
        for (String line : text.substring(0, end).split("\r\n")) {
            String lower = line.toLowerCase();
            if (!lower.startsWith("content-encoding:") && !lower.startsWith("content-length:") && !lower.startsWith("connection:")) {
                head.append(line).append("\r\n");
            }
        }
        head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        page.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        page.write(body);
        return page.toByteArray();
    }

    /** A CONNECT tunnel (https pages): bytes pass both ways unchanged and are counted. */
    private void tunnel(Socket client, String target) throws IOException {
        int colon = target.lastIndexOf(':');
        try (Socket upstream = new Socket(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)))) {
            client.getOutputStream().write("HTTP/1.0 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            Thread back = new Thread(() -> pump(upstream, client), "turbo-tunnel");
            back.start();
            pump(client, upstream);
            try {
                back.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void pump(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                to.getOutputStream().write(buffer, 0, n);
                count(n, n);
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private synchronized void count(long in, long out) {
        received += in;
        handedOn += out;
        notifyAll();
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
            head.append((char) b);
        }
        return head.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            all.write(buffer, 0, n);
        }
        return all.toByteArray();
    }

    public static void setPort(TurboService service, int port) {
        service.port = port;
    }

    public static int getPort(TurboService service) {
        return service.port;
    }

    public static void setCallback(TurboService service, IBinder callback) {
        service.callback = callback;
    }

    public static Thread getPollThread(TurboService service) {
        return service.pollThread;
    }

    public static void setPollThread(TurboService service, Thread thread) {
        service.pollThread = thread;
    }

    public static void updateProxy(TurboService service, int port) {
        service.networkChanged = false;
    }

    public void setNetworkChanged(int changed) {
        networkChanged = changed != 0;
    }

    public boolean shouldPoll() {
        return port > 0;
    }

    public boolean hasChanges() {
        return networkChanged;
    }

    public static void sendChanges(TurboService service) {
        service.networkChanged = false;
    }

    /** The bytes counted since the last poll; the counters start again at 0. */
    public static Bundle collectStats(TurboService service) {
        Bundle stats = new Bundle();
        synchronized (service) {
            stats.putLong("rx", service.received);
            stats.putLong("tx", service.handedOn);
            service.received = 0;
            service.handedOn = 0;
        }
        return stats;
    }

    /** Tells the app's callback that the proxy is reachable, and the traffic of the last poll. */
    public static void reportStats(TurboService service, Bundle stats) {
        if (service.callback == null) return;
        Parcel data = Parcel.obtain();
        try {
            data.writeInt(0);
            data.setDataPosition(0);
            service.callback.transact(6, data, null, 0);
            if (stats.getLong("rx") > 0 || stats.getLong("tx") > 0) {
                data.setDataPosition(0);
                data.writeLong(stats.getLong("rx"));
                data.writeLong(stats.getLong("tx"));
                data.setDataPosition(0);
                service.callback.transact(3, data, null, 0);
            }
        } catch (android.os.RemoteException ignored) {
        } finally {
            data.recycle();
        }
    }

    /** Waits for traffic or the next poll (30 s); -1 (stop polling) once the proxy has no port. */
    public static int waitForNext(TurboService service) {
        synchronized (service) {
            try {
                if (service.received == 0 && service.port > 0) service.wait(30000L);
            } catch (InterruptedException e) {
                return -1;
            }
        }
        return service.port > 0 ? 0 : -1;
    }

    public static void onPollFinished(TurboService service) {
        service.pollThread = null;
    }
}
