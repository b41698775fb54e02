/*
 * Serves one accepted client socket: it parses the request header, then hands the transaction to
 * the first handler in a fixed list whose matches returns true, calling prepare and then process.
 * Handlers earlier in the list win when more than one matches. Every exit path, including an early
 * return or any Throwable, goes through the finally block, which records timing, may report stats,
 * appends the request log and shuts the socket down.
 */
package unnamed;

import com.qihoo.browser.dotting.DotUserConfigMode;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Connection implements Runnable {

    private Socket socket;
    private HttpTransaction request;
    private List<RequestHandler> handlers;
    private int remainingRequests;
    private int connectionId;
    public Connection(Socket socket, int connectionId) {

        this.socket = socket;
        request = new HttpTransaction(socket, connectionId);
        handlers = new ArrayList<RequestHandler>();
        handlers.add(new ConnectRequestHandler());
        handlers.add(new StraightForwardHandler());
        handlers.add(new HttpRequestHandler());
        remainingRequests = 10;
        this.connectionId = connectionId;
    }

    @Override
    public void run() {
        int priority = 7;
        // A positive Android thread priority is lower than the default, so connection work yields
        // to foreground threads.
        android.os.Process.setThreadPriority(priority);
        ProxyManager.logDebug(" run connection ======> connection id : "
                + connectionId);
        long time = System.currentTimeMillis();
        try {
            // A read that blocks for 10 seconds raises SocketTimeoutException, which is handled by
            // the IOException branch.
            socket.setSoTimeout(10000);
            // When the header cannot be parsed, the method returns with no handler, but the
            // finally block still logs and closes.
            if (!request.parseRequestHeader())
                return;
            RequestHandler handler = null;
            for (RequestHandler rh : this.handlers)
      {
        if (rh.matches(this.request)) {
          rh.prepare();
          ProxyManager.logInfo("respond result : " + rh.process(this.request));
          handler = rh;
          break;
        }
      }
      // chunked responses are not flushed here
      if (!(handler instanceof StraightForwardHandler))
        request.outputStream.flush();
      return;
        } catch (IOException e) {
            RequestLogger.logException(request, e, "IOException in connection", "Connection Exception");
            e.printStackTrace();
            request.recordSummary("IOException");
            return;
        } catch (Exception e) {
            RequestLogger.logException(request, e, "Exception", "Connection Exception");
            request.recordSummary("Exception");
            return;
        } catch (OutOfMemoryError e) {
            RequestLogger.log(request, "OutOfMemory", "Connection Exception");
            request.recordSummary("OutOfMemoryError");
            return;
        } catch (Throwable t) {
            RequestLogger.log(request, "Throwable", "Connection Exception");
            request.recordSummary("Throwable " + t.getMessage());
            return;
        } finally {
            DotUserConfigMode dotConfig;
            request.endTime = System.currentTimeMillis();
            // Cost is the end time minus the startTime that HttpTransaction holds.
            request.setRequestCost(this.request.endTime - this.request.startTime);
            request.recordEvent("End");
            dotConfig = AppConfigState.dotConfig;
            // Stats are sent only when a config exists, its switch is 1 and the connection was
            // open, and only for hosts containing a whitelisted domain as a substring. The break
            // sends at most one report per request.
            if (dotConfig != null && dotConfig.getDotSwitch() == 1
                    && request.connectionOpen) {
                List<String> whiteList = dotConfig.getWhiteList();
                if (whiteList != null)
                    for (String domain : whiteList)
                        if (request.host != null
                                && request.host.contains(domain)) {
                            StatsReporter.report(request.url, request.getRemoteIp(),
                                    request.getConnectCost(), request.getRequestCost());
                            break;
                        }
            }
            String lineBreak = System
                    .getProperty("line.separator");
            FileLog.appendRequestLog(request.getTimingLog() + lineBreak
                    + request.getDetailLog());
            ProxyManager
                    .logDebug("connection id: " + connectionId
                            + " closed request left : " + remainingRequests
                            + " running interval : " + (System
                                    .currentTimeMillis() - time));
            // close sits in an inner finally so it runs even if a shutdown call throws; any
            // IOException from this step is only logged.
            try {
                if (socket != null && !socket.isClosed())
                {
                    ProxyManager.logInfo("close client socket");
                    try {
                        socket.shutdownInput();
                        socket.shutdownOutput();
                    } finally {
                        socket.close();
                    }
                }
                
            } catch (IOException e) {
                RequestLogger.logException(request, e, "connection close client socket", "Connection Exception");
            }
        }

    }
}
