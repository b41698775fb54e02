/*
 * Carries out one HTTP exchange over a socket from the shared socketPool: connect() gets a socket,
 * writes the request, reads the status line and headers, and readResponseHeaders then picks a body
 * stream (empty, length-bounded, or read until close) that hands the socket back through
 * releaseSocket when the body ends. The fields socket, stream, lineReader, keepAlive and bodyDone
 * are shared with LengthLimitedInputStream, ReleasingInputStream and DrainThread, which read and
 * change them. If the first attempt fails on a socket taken from the pool, connect() retries once
 * on a new socket. Request and response sizes are counted only for free or tracked connections.
 */
package unnamed;

import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.protocol.HTTP;

/**
 * Does the details of Http communication and streaming.
 */
public class HttpConnection extends BaseHttpResponse {
    public static String HTTP_VERSION = "HTTP/1.1";
    /**
     * Carriage return and line feed, written after each chunk-size line and chunk body when
     * re-chunking a request.
     */
    private final static byte[] CRLF = {13, 10};

    /**
     * Milliseconds a DrainThread may spend reading leftover body before it is aborted.
     */
    public static int drainTimeout = 10000;
    /**
     * Upper bound for every line read with readLineUpTo; a status line that reaches exactly this
     * length is rejected as malformed.
     */
    public static int maxLineLength = 1000;

    /**
     * The socket connection pool. Set this to your pool of choice, if needed.
     */
    public static SocketPool socketPool = new DefaultSocketPool();

    /**
     * Told when the free-traffic server answers 811 or 812.
     */
    public static ConnectionErrorListener errorListener;

    /**
     * Null once released; releaseSocket clears it first, so a second release call does nothing.
     */
    PooledSocket socket;
    /**
     * Set by LengthLimitedInputStream after the last body byte, telling releaseSocket there is
     * nothing left to drain.
     */
    boolean bodyDone;
    /**
     * Set from the response headers in readResponseHeaders and afterwards only lowered by
     * releaseSocket or DebugReporter-independent callers of setKeepAlive, such as DrainThread on a
     * read error.
     */
    boolean keepAlive;
    /**
     * Lets connect() run only once; repeated getResponseStream calls return the same reader
     * without resending.
     */
    protected boolean connected;
    protected int timeout;
    /**
     * The raw status line from the server's response.
     */
    public String statusLine;
    public HeaderTable headerMap;
    public HttpHeaders headers = new HttpHeaders();
    /**
     * Starts as the requested socket type; connect() overwrites it with the type of the socket
     * actually obtained.
     */
    protected boolean freeSocket = false;
    private boolean trackTraffic = false;
    private long totalTraffic = 0;
    /**
     * Byte length of the status line, set in parseStatusLine and added to the response size.
     */
    private int headerSize = 0;
    /**
     * Number of requests counted by recordRequestTraffic. It is shown in the response log of
     * recordResponseTraffic.
     */
    private int requestCount = 0;


    // these are initialized from the socket:

    InputStream stream;
    /**
     * The reader callers get; replaced after a pushback in readStatusLine and again by
     * readResponseHeaders for the body.
     */
    LineInputStream lineReader;


    @Override
    public InputStream getInputStream() throws IOException {
        return getResponseStream();
    }


    /**
     * Only stores settings and logs the request headers; no socket is opened until connect().
     */
    public HttpConnection(HttpTransaction request, String host, int port, boolean freeSocket, boolean trackTraffic) {
        super(request, host, port);
        this.freeSocket = freeSocket;
        this.trackTraffic = trackTraffic;
        if (freeSocket) {
            ProxyManager.logDebug("traceX : free : " + request.url);
        } else {
            ProxyManager.logDebug("traceX : direct : " + request.url);
        }
        HttpHeaders headers = request.getRequestHeaders();
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                if (freeSocket) {
                    ProxyManager.logDebug("traceX : free : request-header = " + headers.keyAt(i) + " : " + headers.valueAt(i));
                } else {
                    ProxyManager.logDebug("traceX : direct : request-header = " + headers.keyAt(i) + " : " + headers.valueAt(i));
                }
            }
        }
    }


    @Override
    public void connect() throws IOException {
        IOException ioe;
        long startTime = 0, endTime = 0;

        if (connected) {
            return;
        }

        // Set before any work, so after an exception later calls return at once instead of
        // connecting again.
        connected = true;

        if (DebugReporter.enabled) {
            startTime = System.currentTimeMillis();
        }
        // First attempt may take an idle socket for the same host and port from the pool.
        PooledSocket hostSocket = openSocket(true, freeSocket);
        if (DebugReporter.enabled) {
            endTime = System.currentTimeMillis();
        }
        logConnect(hostSocket, endTime, startTime);
        request.recordEvent("Connected");
        // The pool may hand back a direct socket when a free one could not be made, so the request
        // is told the real type.
        freeSocket = hostSocket.isFree();
        request.setFree(freeSocket);
        request.setRemoteIp(hostSocket.socket.getInetAddress().getHostAddress());
        request.setLocalPort(hostSocket.socket.getLocalPort());
        FreeFlowUtils.logDebug("create HttpSocket == " + hostSocket + ", isFree == " + freeSocket);
        try {
            sendRequest();
            request.recordEvent("RequestSent");

            readStatusLine();
            request.recordEvent("StatusLineGot");
        } catch (IOException e) {
            try {
                if (freeSocket) {
                    e.printStackTrace();
                    FreeFlowUtils.logError("connect() exception ========= " + e.getLocalizedMessage());
                    if (DebugReporter.enabled) {
                        StringBuilder builder = null;
                        Socket socket = hostSocket.socket;
                        if (socket != null) {
                            builder = new StringBuilder();
                            builder.append("socketchannel:").append(socket.getChannel()).append(";")
                                    .append(" remoteSocketAddress:").append(socket.getRemoteSocketAddress())
                                    .append(";")
                                    .append(" localsocket:").append(socket.getLocalSocketAddress()).append(";")
                                    .append(" oobInline:").append(socket.getOOBInline()).append(";")
                                    .append(" receivebuff:").append(socket.getReceiveBufferSize()).append(";")
                                    .append(" sendbuff:").append(socket.getSendBufferSize()).append(";")
                                    .append(" tcpnodelay:").append(socket.getTcpNoDelay()).append(";")
                                    .append(" soLinger:").append(socket.getSoLinger()).append(";")
                                    .append(" sotime:").append(socket.getSoTimeout()).append(";")
                                    .append(" keeptime:").append(socket.getKeepAlive()).append(";")
                                    .append(" reuseadd:").append(socket.getReuseAddress()).append(";")
                                    .append(" trafficclass:").append(socket.getTrafficClass()).append("\n");
                        }
                        RequestLogger.logException(request, e, "connect() " + builder, "HttpRequest send Exception");
                    }
                }
                // A socket still marked reusable was made new for this call, so its failure is
                // passed on; one that came from the pool may have been closed by the server while
                // idle, so it is dropped and the request is sent once more.
                if (socket.reusable) {
                    throw e;
                }
                // Releasing with reuse false makes keepAlive false, so the stale socket is closed
                // rather than pooled.
                releaseSocket(false);
                // reuse false forces a new connection instead of another pooled one.
                hostSocket = openSocket(false, freeSocket);
                request.setFree(hostSocket.isFree());
                request.setLocalPort(hostSocket.socket.getLocalPort());
                request.recordEvent("ConnectedAgain");
                sendRequest();
                request.recordEvent("RequestSentAgain");
                readStatusLine();
                request.recordEvent("StatusLineGotAgain");
            } catch (IOException ioe2) {
                ioe = ioe2;
                // Second failure: the new socket is closed too and the error is passed on.
                releaseSocket(false);
                if (freeSocket) {
                    RequestLogger.logException(request, ioe, "closeSocket(false)", "HttpRequest send Exception");
                }
                throw ioe;
            }
        }

        try {
            this.session.readHeaders(lineReader);
        } catch (IOException e2) {
            ioe = e2;
            // A header read error closes the socket before the error is passed on.
            releaseSocket(false);
            if (freeSocket) {
                RequestLogger.logException(request, ioe, "closeSocket(false)", "HttpRequest send Exception");
            }
            throw ioe;
        }

        // Must run before recordResponseTraffic, since it can set Content-Length to 0 for 204 and
        // 304 replies that lacked one.
        readResponseHeaders();
        recordResponseTraffic();
        HeaderTable headers = session;
        for (int i = 0; i < headers.size(); i++) {
            if (freeSocket) {
                ProxyManager.logDebug(
                        "traceX : free : response-header = " + headers.keyAt(i) + " : " + headers.valueAt(i));
            } else {
                ProxyManager.logDebug(
                        "traceX : direct : response-header = " + headers.keyAt(i) + " : " + headers.valueAt(i));
            }
        }
    }


    private void logConnect(PooledSocket hostSocket, long endTime, long startTime) {
        if (DebugReporter.enabled) {
            String logMsg = "";
            if (freeSocket) {
                logMsg += "connection type : free\r\n";
            } else {
                logMsg += "connection type : direct\r\n";
            }
            logMsg += "url:" + request.url + "\r\n";
            logMsg += "request tag: " + request.getListenPort() + "\r\n";
            logMsg += "duration: " + (endTime - startTime) + "\r\n";
            logMsg += "socket: " + hostSocket + "\r\n";
            DebugReporter.getInstance().report(logMsg, "connect");
        }
    }

    /**
     * Adds raw request header size plus body bytes to totalTraffic; for example 300 header bytes
     * and a 50-byte body add 350.
     */
    private void recordRequestTraffic(int bodySize) {
        if (freeSocket || trackTraffic) {
            HttpHeaders headers = request.getRequestHeaders();
            if (headers != null) {
                int headerSize = headers.rawHeaderSize();
                int allSize = headerSize + bodySize;
                int id = request.getListenPort();
                ProxyManager.logDebug("traffic_stat Req id ==>" + id + "  traceX : " + (freeSocket ? "free" : "direct") + " requestAllSize = " + allSize + "  (HeaderSize = " + headerSize + "  BodySize = " + bodySize + ")");
                requestCount++;
                totalTraffic += allSize;
            }
        }
    }

    /**
     * Body size comes from Content-Length. A missing, unparsable, zero or negative value falls
     * back to session.streamLength. Example: a 15-byte status line, 200 header bytes and
     * Content-Length 1000 give 1215.
     */
    private void recordResponseTraffic() {
        if ((freeSocket || trackTraffic) && session != null) {
            int id = request.getListenPort();
            int headerSize = session.getHeaderSize();
            String strBodySize = session.getValue("Content-Length");
            long bodySize = 0;
            if (!TextUtils.isEmpty(strBodySize)) {
                try {
                    bodySize = Long.valueOf(strBodySize);
                    if (bodySize <= 0) {
                        bodySize = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bodySize = 0;
                }
            }
            if (bodySize == 0) {
                bodySize = session.streamLength;
            }
            // this.headerSize is the status line's byte count and the local headerSize is the
            // header block's, so both are summed.
            long allSize = this.headerSize + headerSize + bodySize;
            ProxyManager.logDebug("traffic_stat Res id <==" + id + "  traceX : " + (freeSocket ? "free" : "direct") + " respondAllSize = " + allSize
                    + " (HeaderSize = " + (this.headerSize + headerSize) + "  BodySize = " + bodySize + ") ; requestCount = " + requestCount);
            // The response size is counted once, so the example above adds 1215.
            totalTraffic += allSize;
            // Reports the running total, request bytes included, not just this response.
            FreeFlowUtils.addTrafficStat(id, totalTraffic);
        }
    }


    /**
     * Sets socket, stream and lineReader together, so sendRequest and readStatusLine act on the
     * socket just acquired; on a retry this replaces the released one.
     */
    PooledSocket openSocket(boolean reuse, boolean freeSocket) throws IOException {
        socket = socketPool.acquire(url, port, reuse, freeSocket, request);
        stream = socket.input;
        lineReader = new LineInputStream(stream);
        return socket;
    }


    /**
     * keepAlive survives only if both the server allowed it and the caller passes reuse true. A
     * kept-alive socket whose body is not fully read is handed to a DrainThread; otherwise the
     * pool gets it at once and closes it when keepAlive is false. So reset() in the middle of a
     * keep-alive body drains, while flush() closes.
     */
    void releaseSocket(boolean reuse) {
        if (socket != null) {
            PooledSocket releasedSocket = socket;
            socket = null;
            keepAlive &= reuse;

            if (keepAlive && !bodyDone) {
                new DrainThread(this, releasedSocket, stream, drainTimeout).start();
            } else {
                socketPool.release(releasedSocket, keepAlive);
            }
        }
    }


    /**
     * Writes request line, headers and any byte-array body; when the request has its own
     * lineReader and Transfer-Encoding is chunked, the streamed body is copied chunk by chunk with
     * each size re-sent in hex.
     */
    void sendRequest() throws IOException {
        OutputStream output = socket.output;

        request.writeRequestLine(output, freeSocket);
        request.writeRequestHeaders(output, freeSocket);

        int bodySize = 0;
        byte[] bytes = request.getRequestBody();

        if (bytes != null) {
            bodySize = bytes.length;
            output.write(bytes);
        }
        HttpHeaders requestHeaders = request.getRequestHeaders();
        // A missing Transfer-Encoding reads as an empty string, so the chunked branch is skipped.
        String contentEncoding = requestHeaders.getOrDefault("Transfer-Encoding", "");

        // check to see if the headers had "Transfer-encoding: chunked" set.
        // If so in instead of writing a single body out we do chunked output.
        LineInputStream bodyStream = request.lineReader;

        if (bodyStream != null) {
            if ("chunked".equals(contentEncoding)) {
                // Negative means no chunk is open yet, so the first pass reads a size line.
                int chunkSize = -1;
                byte[] buffer = new byte[4096];

                while (true) {
                    // read the chunk size if we're not inside a chunk
                    if (chunkSize <= 0) {
                        // The size is parsed and written out again, so a line like " 1A " goes out
                        // as "1a".
                        chunkSize = readChunkSize(bodyStream);
                        output.write(Integer.toHexString(chunkSize).getBytes("ISO-8859-1"));
                        output.write(CRLF);
                    }

                    // no more chunks
                    if (chunkSize == 0) {
                        break;
                    }

                    // Never reads past the current chunk; a 10000-byte chunk is copied as 4096,
                    // 4096 and 1808 bytes.
                    int c = bodyStream.read(buffer, 0, Math.min(chunkSize, buffer.length));

                    if (c < 0) {
                        // End of input inside a chunk stops copying, and the trailer step below is
                        // skipped.
                        chunkSize = -1;
                        break;
                    } else {
                        output.write(buffer, 0, c);
                        chunkSize -= c;
                        if (chunkSize == 0) {
                            // Ends the chunk's data; the CRLF after each incoming chunk is later
                            // skipped by readChunkSize as an empty line.
                            output.write(CRLF);
                        }
                    }
                }

                // in the not chunk size == 0 case we'd just jump out of the loop
                if (chunkSize == 0) {
                    String line;

                    // After the zero-size chunk, trailer lines are copied until the blank line
                    // that ends the chunked body.
                    while ((line = bodyStream.readLineUpTo(maxLineLength)) != null) {
                        output.write(line.getBytes("ISO-8859-1"));
                        output.write(CRLF);
                        if (line.length() == 0) {
                            break;
                        }
                    }
                }
            }
            output.flush();
            if (SystemInfo.debugMode && DebugLog.debugEnabled) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
                Date date = new Date();
                String dataStr = sdf.format(date);
                DebugLog.logDebug("HttpConnection", dataStr + "  Http request (id=" + request.getListenPort() + ") : " + request.url);
            }

            recordRequestTraffic(bodySize);
            if (DebugReporter.enabled) {
                HttpHeaders headers = request.getRequestHeaders();
                String logMsg = "";
                if (freeSocket) {
                    logMsg += "connection type : free\r\n";
                } else {
                    logMsg += "connection type : direct\r\n";
                }
                logMsg += "url:" + request.url + "\r\n";
                logMsg += "request tag: " + request.getListenPort() + "\r\n";
                if (headers.rawHeaders != null && !"".equals(headers.rawHeaders)) {
                    logMsg += "requestHeader ==> \r\n" + headers.rawHeaders;
                }
                String auth = headers.getValue("P-Auth");
                if (!TextUtils.isEmpty(auth)) {
                    logMsg += "P-Auth: " + headers.getValue("P-Auth") + "\r\n";
                } else {
                    logMsg += "P-Auth: No auth\r\n";
                }
                DebugReporter.getInstance().report(logMsg, "send request");
                // The send time is recorded only when DebugReporter is enabled.
                request.sendTime = System.currentTimeMillis();
            }
        }
    }


    /**
     * Skips blank lines and parses the next one as hex. If the stream ends first, line is null,
     * trim() throws, and that too becomes a "malformed chunk" IOException, as does any non-hex
     * text.
     */
    private int readChunkSize(LineInputStream in) throws IOException {
        String line;

        while ((line = in.readLineUpTo(maxLineLength)) != null) {
            if (line.length() != 0) {
                break;
            }
        }

        int i;

        try {
            i = Integer.parseInt(line.trim(), 16);
        } catch (Exception e) {
            throw new IOException("malformed chunk");
        }

        return i;
    }


    /**
     * Loops past blank lines until a line starting with "HTTP/1." arrives; end of stream gives
     * EOFException. Other text is an error on a pooled socket, which makes connect() retry, but on
     * a new socket it is kept as body data.
     */
    void readStatusLine() throws IOException {
        while (true) {
            statusLine = lineReader.readLineUpTo(maxLineLength);

            if (statusLine == null) {
                throw new EOFException();
            } else if (statusLine.startsWith("HTTP/1.")) {
                break;
            } else if (statusLine.length() == 0) {
                continue;
            } else if (statusLine.length() == maxLineLength) {
                throw new IOException("malformed server response");
            }

            // reusable is false only for sockets that went through the pool's release.
            if (!socket.reusable) {
                throw new IOException("malformed server response");
            }

            // The server sent no status line. Push the line back into the stream
            // behind an empty line and go on as if "HTTP/1.0 200 OK" had been received,
            // so that later reads won't know we'd been here.

            PushbackInputStream push = new PushbackInputStream(socket.input, statusLine.length() + 4);

            push.unread(10);
            push.unread(13);

            for (int i = statusLine.length(); --i >= 0; ) {
                push.unread(statusLine.charAt(i));
            }

            push.unread(10);
            push.unread(13);

            statusLine = "HTTP/1.0 200 OK";
            // socket.input is replaced too, since LengthLimitedInputStream reads from it directly.
            socket.input = push;
            stream = push;
            lineReader = new LineInputStream(stream);

            break;
        }
        parseStatusLine(statusLine);
    }


    @Override
    public int getStatusCode() {
        return statusCode;
    }


    /**
     * Splits on whitespace: the first token (the version) is dropped, the second becomes
     * statusCode, falling back to 200 if it is not a number, and the rest, inner spaces kept,
     * becomes reasonPhrase. For "HTTP/1.1 404 Not Found" this gives 404 and "Not Found".
     * headerSize is the line's byte length in the default charset.
     */
    void parseStatusLine(String line) {
        if (!TextUtils.isEmpty(line)) {
            headerSize = line.getBytes().length;
            int i, state;
            StringBuilder sb = new StringBuilder();
            int len = line.length() - 1;
            state = 0;
            for (i = 0; i <= len; i++) {
                char ch = line.charAt(i);
                if (HTTP.isWhitespace(ch)) {
                    if (sb.length() > 0) {
                        if (state < 2) {
                            switch (state) {
                                case 1:
                                    try {
                                        statusCode = Integer.valueOf(sb.toString());
                                    } catch (NumberFormatException e) {
                                        statusCode = 200;
                                    }
                                    break;
                            }
                            state++;
                            sb.delete(0, sb.length());
                        } else {
                            sb.append(ch);
                        }
                    }
                } else {
                    sb.append(ch);
                }
            }
            if (sb.length() > 0) {
                reasonPhrase = sb.toString().trim();
            }

        }
    }


    void readResponseHeaders() {
        if (SystemInfo.debugMode && DebugLog.debugEnabled) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
            Date date = new Date();
            String dataStr = sdf.format(date);
            DebugLog.logDebug("HttpConnection", dataStr + "  Http response (id=" + request.getListenPort() + ") : " + request.url);
        }

        // HTTP/1.1 connections persist unless close was requested; any other version persists only
        // if keep-alive was asked for.
        if (!TextUtils.isEmpty(statusLine) && statusLine.startsWith("HTTP/1.1")) {
            keepAlive = !session.isCloseRequested();
        } else {
            keepAlive = session.isKeepAlive();
        }
        // get the correct response stream
        if (request.isConnect()) {
            stream = new CloseDelimitedInputStream(this);
            lineReader = new ReleasingInputStream(this, stream);
        } else {
            int length = getContentLength();
            // 204 and 304 replies without Content-Length are given length 0; indexOf > 0 finds the
            // code anywhere after the first character, as in "HTTP/1.1 304 Not Modified".
            if (length < 0 && (statusLine.indexOf("304") > 0 || statusLine.indexOf("204") > 0)) {
                session.put("Content-Length", "0");
                length = 0;
            }

            if (length == 0 || "HEAD".equalsIgnoreCase(request.getMethod())) {
                stream = new EmptyInputStream();
                lineReader = new LineInputStream(stream);
                // With no body to read, the socket goes back at once, pooled if keepAlive.
                releaseSocket(keepAlive);
            } else if (length > 0) {
                // The socket is returned with reuse allowed once exactly length bytes are read.
                stream = new LengthLimitedInputStream(this, length);
                lineReader = new ReleasingInputStream(this, stream);
            } else {
                // With no known length the body ends when the server closes, so the socket cannot
                // be kept.
                keepAlive = false;
                lineReader = new ReleasingInputStream(this, stream);
            }
        }
    }


    /**
     * Returns -1 when Content-Length is missing, not an integer or outside int range.
     */
    public int getContentLength() {
        int length = -1;

        try {
            length = Integer.parseInt(session.getValue("Content-Length"));
        } catch (Exception ignore) {
        }
        return length;
    }


    /**
     * Connects on first use, so the request is sent only when a caller asks for the body.
     */
    public LineInputStream getResponseStream() throws IOException {
        connect();
        return lineReader;
    }


    @Override
    public void reset() {
        // Allows reuse, so a kept-alive socket is drained or pooled.
        releaseSocket(true);
    }


    @Override
    public void flush() {
        releaseSocket(false);
    }


    public void setKeepAlive(boolean alive) {
        keepAlive = alive;
    }


    public int getTimeout() {
        return timeout;
    }
}
