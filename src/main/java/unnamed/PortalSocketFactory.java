/*
 * Opens a TCP socket to a portal server named by FreeTrafficDispatcher and reports each stage to
 * the ConnectEventListener. The master portal address is resolved, and all but the last of its
 * addresses are tried in turn, each failure caught. The last address is connected outside that
 * per-address catch, so its failure reaches the outer handler. That handler logs, may fetch the
 * portal's status page, and repeats the same procedure against portalSlaveIp. With no dispatcher,
 * or when the slave also fails, null is returned.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class PortalSocketFactory implements SocketFactory {

    private int retryCount = 3;
    private long port = 0L;

    /**
     * The port argument is not read. The domain appears only in the report sent when no dispatcher
     * is available.
     */
    @Override
    public Socket createSocket(String domain, int port, ConnectEventListener listener) {

        // A null dispatcher sends control to the CannotGetDispatcher branch at the end.
        FreeTrafficDispatcher dispatcher = FreeTrafficDispatcher.dispatch(listener);

        if (listener != null) {
            listener.onEvent("LogOn");
        }

        if (dispatcher != null) {

            try {

                String ip;
                // portalIp is preferred. The host name is used only when portalIp is null or
                // empty.
                if (!TextUtils.isEmpty(dispatcher.portalIp)) {
                    ip = dispatcher.portalIp;
                } else {
                    ip = dispatcher.host;
                }

                int portal_Port = dispatcher.port;

                ProxyManager.logInfo("M-S master portal : " + ip);
                // In debug mode this throws one time in five, which skips the master and goes
                // straight to the slave.
                simulateFailure(5, "M-S master portal exception, now will change to slave portal");

                // An unknown host throws UnknownHostException, an IOException, so resolution
                // failure also leads to the slave.
                InetAddress[] inetAddresses = InetAddress.getAllByName(ip);

                if (inetAddresses != null && inetAddresses.length > 0) {

                    Socket pureSocketMaster = new Socket();

                    // 60 s read timeout; TCP_NODELAY turns off Nagle batching of small writes.
                    pureSocketMaster.setSoTimeout(60 * 1000);
                    pureSocketMaster.setTcpNoDelay(true);

                    if (listener != null)
                        listener.onEvent("PortalUrl@" + dispatcher.host + "/" + dispatcher.portalIp);

                    // Stops one short of the end. For example, with 3 addresses this loop tries
                    // indexes 0 and 1, and index 2 is connected below.
                    for (int i = 0; i < inetAddresses.length - 1; i++) {

                        InetAddress inetAddress = inetAddresses[i];

                        //ipv6
                        if (inetAddress instanceof Inet6Address) {
                            // IPv6 addresses are skipped here, but the last address below is tried
                            // whatever its family.
                            continue;
                        }

                        try {
                            InetSocketAddress address = new InetSocketAddress(inetAddress, portal_Port);
                            long attemptStart = System.currentTimeMillis();
                            pureSocketMaster.connect(address, 10 * 1000);

                            if (DebugReporter.enabled) {
                                StringBuilder allSocketInfo = new StringBuilder();
                                for (int idx = 0; idx < inetAddresses.length; idx++) {
                                    allSocketInfo.append(inetAddresses[idx]).append(";");
                                }

                                DebugReporter.getInstance().report("newSocket f1: " + pureSocketMaster
                                        + " allsocket:" + allSocketInfo
                                        + "  || dispatcher[ip = " + dispatcher.portalIp
                                        + " ; domain = " + dispatcher.host + ":" + dispatcher.port
                                        + "; slaveIp = " + dispatcher.portalSlaveIp
                                        + "]\n", "FreeSocketFactory");
                            }

                            ProxyManager.logInfo("M-S connect time(master) = " + (System.currentTimeMillis() - attemptStart));
                            return pureSocketMaster;
                        } catch (IOException attemptError) {
                            String msg = attemptError.getMessage();
                            if (DebugReporter.enabled) {
                                DebugReporter.getInstance().report(msg, "connect to master portal " + ip + " -- IOException");
                            }
                            // A Socket whose connect attempt failed is closed and cannot connect
                            // again, so it is replaced with a fresh one set up with the same
                            // options.
                            pureSocketMaster = new Socket();
                            pureSocketMaster.setSoTimeout(60 * 1000);
                            pureSocketMaster.setTcpNoDelay(true);
                        }
                    }

                    //最后一个 在外层try中，
                    InetAddress lastAddress = inetAddresses[inetAddresses.length - 1];

                    if (listener != null)
                        listener.onEvent("PortalResolved@" + lastAddress.toString());

                    InetSocketAddress inetSocketAddress = new InetSocketAddress(lastAddress, portal_Port);
                    long mTimeConnect = System.currentTimeMillis();
                    // An IOException here skips the per-address catch and goes to the outer
                    // handler, which tries the slave.
                    pureSocketMaster.connect(inetSocketAddress, 10 * 1000);

                    int localPort = pureSocketMaster.getLocalPort();
                    if (listener != null)
                        listener.onEvent("PortalConnected" + localPort);

                    if (DebugReporter.enabled) {
                        DebugReporter.getInstance().report("newSocket f2: " + pureSocketMaster
                                + "  || dispatcher[ip = " + dispatcher.portalIp
                                + " ; domain = " + dispatcher.host + ":" + dispatcher.port
                                + "; slaveIp = " + dispatcher.portalSlaveIp
                                + "]\n", "FreeSocketFactory");
                    }

                    ProxyManager.logInfo("M-S connect time(master) = " + (System.currentTimeMillis() - mTimeConnect));
                    return pureSocketMaster;
                }
            } catch (IOException exc) {
                FreeFlowUtils.logError("  ===== " + exc.getMessage());
                if (listener != null) {
                    listener.onEvent("AuthIOException");
                }
                exc.printStackTrace();
                String msg = exc.getMessage();
                if (DebugReporter.enabled) {
                    DebugReporter.getInstance().report(msg, "connect to master portal " + dispatcher.portalIp + " -- IOException");
                    // Both status lookups are blocking HTTP requests on this thread, made only
                    // when DebugReporter is enabled.
                    DebugReporter.getInstance().report(getPortalStatus(dispatcher.portalIp), "server status");
                }

                try {
                    // In debug mode this throws one time in ten, which returns null without
                    // contacting the slave.
                    simulateFailure(10, "M-S slave portal exception, now will not free");
                    // connectSlave returns null when there is no slave address.
                    return connectSlave(dispatcher, listener);
                } catch (IOException slaveError) {
                    slaveError.printStackTrace();
                    if (DebugReporter.enabled) {
                        DebugReporter.getInstance().report(slaveError.getMessage(), "connect to slave portal " + dispatcher.portalSlaveIp + " -- IOException");
                        DebugReporter.getInstance().report(getPortalStatus(dispatcher.portalSlaveIp), "server status");
                    }
                    return null;
                }
            }
        } else {

            // The dispatcher is null here, so this logs "null".
            ProxyManager.logInfo("M-S dispatcher = " + dispatcher);

            if (listener != null) {
                listener.onEvent("CannotGetDispatcher");
            }

            FreeFlowUtils.logError("Can't get dispatcher");
            if (DebugReporter.enabled) {
                DebugReporter.getInstance().report("Can't get dispatcher", "connect to " + domain + " -- Can't get dispatcher");
            }
        }

        return null;
    }

    /**
     * Follows the same procedure as the master path, but against portalSlaveIp. It returns null
     * when there is no dispatcher or slave address. It throws IOException when resolution or the
     * last-address connect fails, leaving the caller to handle it.
     */
    private Socket connectSlave(FreeTrafficDispatcher dispatcher, ConnectEventListener listener) throws IOException {

        if (dispatcher == null || TextUtils.isEmpty(dispatcher.portalSlaveIp)) {
            return null;
        }

        // Stays null only if resolution yields no addresses.
        Socket pureSocketIn = null;

        String ip = dispatcher.portalSlaveIp;
        int portalPort = dispatcher.port;

        ProxyManager.logError("M-S slave portal : " + ip);

        InetAddress[] inetAddresses = InetAddress.getAllByName(ip);

        if (inetAddresses != null && inetAddresses.length > 0) {

            pureSocketIn = new Socket();

            pureSocketIn.setSoTimeout(60 * 1000);
            pureSocketIn.setTcpNoDelay(true);

            if (listener != null)
                listener.onEvent("PortalUrl@" + dispatcher.host + "/" + dispatcher.portalIp);

            // As on the master path, indexes before the last are tried with per-address catches.
            // The last one is connected below and may throw.
            for (int i = 0; i < inetAddresses.length - 1; i++) {

                InetAddress inetAddress = inetAddresses[i];

                //ipv6
                if (inetAddress instanceof Inet6Address) {
                    continue;
                }

                try {
                    InetSocketAddress address = new InetSocketAddress(inetAddress, portalPort);
                    long attemptStart = System.currentTimeMillis();
                    pureSocketIn.connect(address, 10 * 1000);

                    if (DebugReporter.enabled) {
                        StringBuilder allSocketInfo = new StringBuilder();
                        for (int idx = 0; idx < inetAddresses.length; idx++) {
                            allSocketInfo.append(inetAddresses[idx]).append(";");
                        }

                        DebugReporter.getInstance().report("newSocket f1: " + pureSocketIn
                                + " allsocket:" + allSocketInfo
                                + "  || dispatcher[ip = " + dispatcher.portalIp
                                + " ; domain = " + dispatcher.host + ":" + dispatcher.port
                                + "; slaveIp = " + dispatcher.portalSlaveIp
                                + "]\n", "FreeSocketFactory");
                    }

                    ProxyManager.logInfo("M-S connect time(slave) = " + (System.currentTimeMillis() - attemptStart));

                    return pureSocketIn;

                } catch (IOException attemptError) {

                    String msg = attemptError.getMessage();
                    if (DebugReporter.enabled) {
                        DebugReporter.getInstance().report(msg, "connect to slave portal " + dispatcher.portalSlaveIp + " -- IOException");
                    }
                    // A failed Socket cannot be reused, so it is replaced before the next address
                    // is tried.
                    pureSocketIn = new Socket();
                    pureSocketIn.setSoTimeout(60 * 1000);
                    pureSocketIn.setTcpNoDelay(true);
                }
            }

            InetAddress lastAddress = inetAddresses[inetAddresses.length - 1];

            if (listener != null) {
                listener.onEvent("PortalResolved@" + lastAddress.toString());
            }

            InetSocketAddress inetSocketAddress = new InetSocketAddress(lastAddress, portalPort);
            long mTimeConnect = System.currentTimeMillis();
            pureSocketIn.connect(inetSocketAddress, 10 * 1000);

            int localPort = pureSocketIn.getLocalPort();
            if (listener != null) {
                listener.onEvent("PortalConnected" + localPort);
            }

            if (DebugReporter.enabled) {
                DebugReporter.getInstance().report("newSocket f2: " + pureSocketIn
                        + "  || dispatcher[ip = " + dispatcher.portalIp
                        + " ; domain = " + dispatcher.host + ":" + dispatcher.port
                        + "; slaveIp = " + dispatcher.portalSlaveIp
                        + "]\n", "FreeSocketFactory");
            }
            ProxyManager.logInfo("M-S connect time(slave) = " + (System.currentTimeMillis() - mTimeConnect));
        }

        return pureSocketIn;
    }

    /**
     * Does nothing unless SystemInfo.debugMode is set. nextInt returns 0 to probability - 1, and a
     * result of 1 throws, so the chance is 1 in probability. For example, 5 gives 20% and 10 gives
     * 10%.
     */
    private void simulateFailure(int probability, String logMsg) throws IOException {
        if (SystemInfo.debugMode) {
            Random rand = new Random();
            int r = rand.nextInt(probability);
            if (r == 1) {
                ProxyManager.logError(logMsg);
                throw new IOException();
            }
        }
    }

    /**
     * Always returns a text description and never throws IOException. The text covers a null or
     * empty IP, a null response, the status line with the body, or the exception message.
     */
    private String getPortalStatus(String portalIP) {
        String portalStatus = "";
        if (TextUtils.isEmpty(portalIP)) {
            portalStatus = "getPortalServerStatus: portalIP is null";
        } else {
            HttpClient httpClient = FreeTrafficDispatcher.createHttpClient();
            // A plain HTTP GET of the /status path on the given address.
            String url = "http://" + portalIP + "/status";
            HttpGet httpGet = new HttpGet(url);
            try {
                HttpResponse response = httpClient.execute(httpGet);
                if (response == null) {
                    portalStatus = "getPortalServerStatus: response is null";
                } else {
                    String content = null;
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream inStream = entity.getContent();
                        ByteArrayOutputStream bo = new ByteArrayOutputStream();
                        int i = -1;
                        // The body is copied in chunks of at most 128 bytes until read returns -1.
                        byte[] line = new byte[128];
                        // 当允许写入的字节小于0时,表示再没有数据可以读取
                        while ((i = inStream.read(line)) != -1) {
                            bo.write(line, 0, i);
                        }
                        inStream.close();
                        bo.close();
                        // Decoded with the platform default charset.
                        content = new String(bo.toByteArray());
                    }
                    portalStatus = "getPortalServerStatus: " + response.getStatusLine() + "  content ==> " + content;
                }
            } catch (IOException e) {
                e.printStackTrace();
                portalStatus = "getPortalServerStatus: Exception MSG ==> " + e.getMessage();
            }
        }
        return portalStatus;
    }

}
