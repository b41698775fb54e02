/*
 * Runs one HTTP exchange for a local proxy: reads the client's request line, headers and body from
 * an accepted socket, works out the target host and port, and decides from blacklists, config and
 * network type whether the request may take the save or free traffic paths. The request is then
 * written to an upstream stream, either rewritten for a proxy with RealHost, RealUri and P-Auth
 * headers or restored for a direct connection, and the response is relayed back to the client,
 * re-chunked when needed. Callers run parseRequestHeader first, which resets all per-request
 * fields so one object can serve each request on a kept-alive connection, then parseRequestBody,
 * writeRequestLine, writeRequestHeaders and finally relayResponseBody. Timing events gathered
 * through recordEvent and onEvent build a compact log that recordSummary prefixes and getTimingLog
 * returns.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.TrafficRequestRuleModel;
import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class HttpTransaction implements ConnectParams, ConnectEventListener
{
    /**
     * Ends the request line, the status line, every header line, and, written once more, the whole
     * header block.
     */
    private static final byte[] CRLF = {(byte)'\r', (byte)'\n'};

    /**
     * Written between each header name and its value.
     */
    private static byte[] HEADER_SEPARATOR = {':', ' '};

    /**
     * Events whose elapsed time is logged; recordEvent logs any other event by name only. Filled
     * once by the static block and only read after that.
     */
    private static HashSet<String> TIMING_STATES = new HashSet<String>();

    static
    {
        TIMING_STATES.add("Start");
        TIMING_STATES.add("RequestHeaderParsed");
        TIMING_STATES.add("Connected");
        TIMING_STATES.add("RequestSent");
        TIMING_STATES.add("StatusLineGot");
        TIMING_STATES.add("End");
    }

    int listenPort;

    public String url;

    String method;
    String resource;
    String version;
    HttpHeaders requestHeaders;
    byte[] requestBody;
    /**
     * Set by parseRequestHeader from the version and the Connection headers.
     */
    boolean persistConnection;
    /**
     * True only when the free switch is on, saving is enabled, the network is not wifi and neither
     * host nor url is blacklisted.
     */
    boolean saveActive;
    String host;
    /**
     * Zero until parsed, then an explicit port, the Host header's port, or the default of 443 for
     * CONNECT and 80 otherwise.
     */
    int targetPort;

    String responseVersion;
    /**
     * Defaults to 200 so writeResponseHeaders sends "200 OK" unless a caller sets another status.
     */
    int statusCode;
    String statusText;
    ResponseHeaders responseHeaders;
    /**
     * Reported as the second field of the summary built by recordSummary.
     */
    private int errorCode = 0;

    protected long startTime;
    protected long endTime;

    /**
     * Chooses "free" or "direct" in the summary line.
     */
    public boolean free;

    public long sentBytes;
    public long receivedBytes;

    Socket clientSocket;

    /**
     * Wraps the client socket's input; it stays null if getInputStream fails, which makes
     * parseRequestHeader throw.
     */
    public LineInputStream lineReader;
    public OutputStream outputStream;

    protected boolean connectionOpen = true;

    private String remoteIp = "";
    private int localPort;
    public long sendTime;
    private long connectCost = 0;
    private long requestCost = 0;

    /**
     * Time of the previous timed event, used as the base for the next delta.
     */
    private long lastEventTime = 0;

    protected boolean saveEnabled;
    protected List<String> saveBlackList;
    protected boolean freeEnabled;
    protected List<String> freeBlackList;
    /**
     * Recomputed on each successful parseRequestHeader; reset() does not clear it or saveAllowed.
     */
    boolean freeAllowed;
    boolean saveAllowed;
    protected String networkType;

    /**
     * Comma-separated event record; it is only appended to when SystemInfo.statsEnabled is set.
     */
    private StringBuilder timingLog;
    private StringBuilder requestLog;
    private StringBuilder detailLog;

    /**
     * Stream failures are only printed, so construction always succeeds. The save and free
     * settings and the network type are read once here and stay fixed for every request this
     * object handles.
     */
    public HttpTransaction(Socket clientSocket, int listenPort)
    {
        this.clientSocket = clientSocket;
        this.listenPort = listenPort;

        url = "";
        method = "";
        resource = "";
        version = "";
        requestHeaders = new HttpHeaders();
        requestBody = null;
        persistConnection = true;
        saveActive = false;
        host = "";
        targetPort = 0;

        responseVersion = "";
        statusCode = 200;
        statusText = "OK";
        responseHeaders = new ResponseHeaders();

        startTime = 0;
        endTime = 0L;

        try
        {
            lineReader = new LineInputStream(clientSocket.getInputStream());
            outputStream = clientSocket.getOutputStream();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        // Without a rule model saving is off and the blacklist is null, which later forces
        // saveActive and saveAllowed to false.
        TrafficRequestRuleModel mTrafficRuleModel = FreeTrafficRuleManager.getRuleModel(AppGlobals.appContext);
        if (mTrafficRuleModel != null && mTrafficRuleModel != null)
        {
            saveEnabled = (mTrafficRuleModel.getSave() == 1);
            saveBlackList = mTrafficRuleModel.getSave_black_list();
        }
        else
        {
            saveEnabled = false;
            saveBlackList = null;
        }

        // A missing free-flow config disables free mode and leaves a null blacklist, so
        // freeAllowed is always false.
        FreeFlowConfigModel freeFlowConfig = AppConfigState.freeFlowConfig;
        if (freeFlowConfig==null)
        {
            freeEnabled = false;
            freeBlackList = null;
        }
        else
        {
            freeEnabled = (freeFlowConfig.getFree() == 1);
            freeBlackList = freeFlowConfig.getFreeBlackList();
        }

        // Any network other than wifi is labelled "3G"; saveActive only needs it not to be "wifi".
        if (ApnUtils.isWifiActive(AppGlobals.appContext))
        {
            networkType = "wifi";
        }
        else
        {
            networkType = "3G";
        }

        timingLog = new StringBuilder();
        requestLog = new StringBuilder();
        detailLog = new StringBuilder();
        // "Start" stamps the absolute time and sets the base for the first delta.
        recordEvent("Start");
    }

    /**
     * Clears request and response fields before each request. The header objects are cleared
     * rather than replaced, so references handed out by getRequestHeaders and getResponseHeaders
     * stay valid.
     */
    public void reset()
    {
        url = "";
        method = "";
        resource = "";
        version = "";
        requestHeaders.clear();
        requestBody = null;
        persistConnection = true;
        saveActive = false;
        host = "";
        targetPort = 0;

        responseVersion = "";
        statusCode = 200;
        statusText = "OK";
        responseHeaders.clear();
    }

    /**
     * Clears only the response side and requestLog, keeping the parsed request so it can be sent
     * again.
     */
    public void resetResponse()
    {
        responseVersion = "";
        statusCode = 200;
        statusText = "OK";
        responseHeaders.clear();
        requestLog.delete(0, requestLog.length());
    }

    /**
     * Returns true once a non-empty resource is parsed, and false when the stream ends before a
     * request line or no target was found. Throws when the socket streams are missing or the port
     * is not numeric.
     */
    public boolean parseRequestHeader() throws IOException
    {
        boolean ret = false;
        ProxyManager.logDebug("request header parse ======> ");
        if (lineReader == null || outputStream == null)
        {
            throw new IOException("client socket streams unavailable");
        }
        startTime = System.currentTimeMillis();
        reset();

        String requestLine = null;
        // Skips up to ten blank lines before the request line. If all ten are blank, requestLine
        // stays empty, resource stays empty and the method returns false.
        for (int i=0; i<10; i++)
        {
            requestLine = lineReader.readLine();
            if (requestLine == null)
            {
                return ret;
            }
            else
            {
                if (requestLine.length() > 0)
                {
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(requestLine))
        {
            String[] tokens = requestLine.split(" ");
            if (tokens == null || tokens.length < 2)
            {
            }
            else
            {
                method = tokens[0].trim();
                url = tokens[1].trim();
                resource = url;
                if (tokens.length >= 3)
                {
                    version = tokens[2].trim();
                }
            }

            ProxyManager.logDebug("url : " + url);
            ProxyManager.logInfo("method : " + method);
            ProxyManager.logInfo("resource : " + resource);
            ProxyManager.logInfo("version : " + version);

            requestHeaders.parseHeaders(lineReader);

            // HTTP/1.1 keeps the connection unless it says close; other versions keep it only when
            // keep-alive was sent.
            if (!TextUtils.isEmpty(version) && version.endsWith("1.1"))
            {
                persistConnection = !requestHeaders.connectionClose;
            }
            else
            {
                persistConnection = requestHeaders.keepAlive;
            }
        }

        if (!TextUtils.isEmpty(resource))
        {
            // Origin-form targets such as "/x" take the host and port from the Host header. A port
            // of -1 means none was given, so the default applies.
            if (resource.startsWith("/"))
            {
                host = requestHeaders.host;
                targetPort =  requestHeaders.port;
                if (targetPort == -1)
                {
                    targetPort = isConnect() ? 443 : 80;
                }
            }
            else
            {
                if (resource.startsWith("http"))
                {
                    int index = resource.indexOf("//");
                    if ((index >= 0) && ((index + 2) < resource.length()))
                    {
                        resource = resource.substring(index+2);
                    }
                }
                int index = resource.indexOf("/");
                String hp;
                if (index == -1)
                {
                    hp = resource;
                    resource = "/";
                }
                else
                {
                    hp = resource.substring(0, index);
                    resource = resource.substring(index);
                }

                // An hp made only of colons, such as ":", splits to an empty array, so the host
                // falls back to the Host header's value.
                String[] hpa = hp.split(":");
                if (hpa != null && hpa.length > 0)
                {
                    host = hpa[0].trim();
                }
                else
                {
                    host = requestHeaders.host;
                }

                if (hpa != null && hpa.length > 1)
                {
                    // A non-numeric port is reported as an IOException.
                    try
                    {
                        targetPort = Integer.valueOf(hpa[1]);
                    }
                    catch (NumberFormatException e)
                    {
                        throw new IOException("Invalid port: " + hpa[1]);
                    }
                }
                else
                {
                    if (requestHeaders.port == -1)
                    {
                        targetPort = isConnect() ? 443 : 80;
                    }
                    else
                    {
                        targetPort = requestHeaders.port;
                    }
                }

                // Host is rebuilt from the target and carries a port only when one was written,
                // e.g. "a.b:8080", but plain "a.b" otherwise.
                requestHeaders.set("Host", (hpa != null && hpa.length > 1) ? host + ":" + targetPort : host);
            }

            boolean freeSwitchOn = AppGlobals.getSharedManager().isFreeTrafficOn();
            resource.toLowerCase();
            // A null or empty save blacklist turns saveActive off; it does not mean "nothing
            // blocked".
            saveActive = freeSwitchOn && saveEnabled && !"wifi".equalsIgnoreCase(networkType);
            saveActive = (saveActive && saveBlackList != null && saveBlackList.size() != 0 && !containsAny(host, saveBlackList) && !startsWithAny(url, saveBlackList));

            // Needs a non-empty free blacklist. The host is checked by substring and the full url
            // by prefix, both against rules typed "other".
            freeAllowed = (freeBlackList != null && freeBlackList.size() != 0 && !matchesOtherContains(host, freeBlackList) && !matchesOtherPrefix(url, freeBlackList));

            // The same blacklist test as saveActive, but without the switch, the enabled flag or
            // the network type.
            saveAllowed = (saveBlackList != null && saveBlackList.size() != 0 && !containsAny(host, saveBlackList) && !startsWithAny(url, saveBlackList));

            ret = true;

            ProxyManager.logDebug("request header parse successfuly ======> ");
            recordEvent("RequestHeaderParsed");
        }

        return ret;
    }

    private boolean matchesOtherPrefix(String url, List<String> freeBlackList)
    {
        boolean matched = false;
        for (String rule : freeBlackList)
        {
            String[] strs = rule.split("@");
            String type = strs[0];
            String content = strs[1];

            if (type.equalsIgnoreCase("video") || type.equalsIgnoreCase("audio"))
            {
                return false;
            }

            if (url != null && url.startsWith(content) && type.equalsIgnoreCase("other") )
            {
                return true;
            }
        }

        return matched;
    }

    /**
     * Same rule handling as matchesOtherPrefix, but the content only has to occur anywhere in the
     * string; it is applied to the host.
     */
    private boolean matchesOtherContains(String url, List<String> freeBlackList)
    {
        boolean matched = false;
        for (String rule : freeBlackList)
        {
            String[] strs = rule.split("@");
            String type = strs[0];
            String content = strs[1];

            if (type.equalsIgnoreCase("video") || type.equalsIgnoreCase("audio"))
            {
                return false;
            }

            if (url != null && url.contains(content) && type.equalsIgnoreCase("other") )
            {
                return true;
            }
        }

        return matched;
    }

    /**
     * Save blacklist entries are plain prefixes with no type; they are applied to the full url.
     */
    private boolean startsWithAny(String url, List<String> saveBlackList)
    {
        boolean matched = false;
        for (String rule : saveBlackList)
        {
            if (url != null && url.startsWith(rule))
            {
                return true;
            }
        }

        return matched;
    }

    /**
     * Substring match against the host: the rule "ads" matches the host "a.ads.b".
     */
    private boolean containsAny(String host, List<String> saveBlackList)
    {
        boolean matched = false;
        for (String rule : saveBlackList)
        {
            if (host != null && host.contains(rule))
            {
                return true;
            }
        }

        return matched;
    }

    /**
     * Reads exactly Content-Length bytes through the same lineReader, so bytes it buffered past
     * the headers are counted. Reads come in chunks of at most 512 bytes: 1300 gives 512, 512 and
     * 276. An early end of stream leaves a shorter body. With no positive length, requestBody
     * stays null. Always returns true.
     */
    public boolean parseRequestBody() throws IOException
    {
        ProxyManager.logDebug("request body parse ======> ");
        long contentLength = requestHeaders.contentLength;

        if (contentLength > 0L)
        {
            // The per-read count is cast to int, so the length must fit that range.
            if (contentLength > Integer.MAX_VALUE)
            {
                throw new IOException("Content-Length too large: " + contentLength);
            }
            int count = (contentLength > 512) ? 512 : (int)contentLength;
            ByteArrayOutputStream body = new ByteArrayOutputStream(count);
            byte[] buffer = new byte[512];
            int read = 0;
            for (;;)
            {
                int len = lineReader.read(buffer, 0, count);
                if (len == -1)
                {
                    break;
                }
                body.write(buffer, 0, len);
                read += len;
                long left = contentLength - read;
                // Shrinking the last read to the exact remainder keeps bytes of a following
                // request on the stream.
                count = (left > 512) ? 512 : (int)left;
                if (read >= contentLength)
                {
                     break;
                }
            }
            requestBody = body.toByteArray();
            ProxyManager.logInfo(" body count : " + read);
        }
        ProxyManager.logDebug("request body parse successfuly ======> ");
        return true;
    }

    /**
     * With toProxy the target is written as "/", because the real path travels in the RealUri
     * header added by writeRequestHeaders.
     */
    public void writeRequestLine(OutputStream outputStream, boolean toProxy) throws IOException
    {
        DataOutputStream stream = new DataOutputStream(outputStream);

        // One specific URL is always sent as GET; overwriting the method field also changes what
        // later code sees.
        if ("http://tg.4399sy.com/uapis/channel/ahzs/1247.html".equalsIgnoreCase(url))
        {
            method = "GET";
        }
        stream.writeBytes(method);

        stream.write(' ');

        String resource_new;
        if (toProxy)
        {
            resource_new = "/";
        }
        else if ("Coolpad 8720L".equalsIgnoreCase(Build.MODEL) || "Coolpad 9970".equalsIgnoreCase(Build.MODEL))
        {
            // these models get the absolute URL for this page
            if ("http://image.baidu.com/".equalsIgnoreCase(url))
            {
                resource_new = "http://" + host + resource ;
            }
            else
            {
                resource_new = resource;
            }
        }
        else
        {
            resource_new = resource;
        }

        stream.writeBytes(resource_new);

        // The version is omitted when the client's request line had none.
        if (!TextUtils.isEmpty(version))
        {
            stream.write(' ');
            stream.writeBytes(version);
        }
        stream.write(CRLF);

        ProxyManager.logInfo("method:" + method + " url:" + resource + " version:" + version);
        FreeFlowUtils.logDebug("------ " + resource_new + " --------");
    }

    /**
     * Call after writeRequestLine; this writes the headers, the blank line that ends them, and
     * flushes. Proxy mode adds RealHost, RealUri and P-Auth and replaces Host. Direct mode
     * restores Host from RealHost and removes those three, so the same header set can be rewritten
     * either way.
     */
    public void writeRequestHeaders(OutputStream outputStream, boolean toProxy) throws IOException
    {
        DataOutputStream stream = new DataOutputStream(outputStream);

        // Read before any change, so RealHost gets the client's Host value.
        String hostHeader = requestHeaders.getValue("Host");
        if (toProxy)
        {
            if (!TextUtils.isEmpty(hostHeader))
            {
                requestHeaders.set("RealHost", hostHeader);
            }
            else
            {
                requestHeaders.set("RealHost", host);
            }

            requestHeaders.set("RealUri", resource);

            FreeTrafficDispatcher dispatcher = FreeTrafficDispatcher.dispatch(this);
            // The parameters include the current time in milliseconds, so the signed P-Auth value
            // differs on each call.
            Map<String, String> authParams = new HashMap<>();
            authParams.put("phone", AppGlobals.getSharedManager().getPhoneNumber());
            authParams.put("token", dispatcher.token);
            authParams.put("appid", "1");
            authParams.put("time", String.valueOf(System.currentTimeMillis()));
            String sign = ParamSigner.sign(authParams);
            sign = ServerTimeSync.getInstance().encryptWithKey(sign);
            // URL-encoding keeps the prefixed, encrypted signature usable as a header value.
            String authValue = URLEncoder.encode(SystemInfo.appTag + sign, "UTF-8");
            requestHeaders.set("P-Auth", authValue);
            // In test mode, URLs on the test proxy domain get a fixed Host address; all others use
            // the dispatcher's host.
            if (!SystemInfo.useTestHost)
            {
                requestHeaders.set("Host", dispatcher.host);
            }
            else
            {
                // test build
                if (this.url.contains(".test.proxy.example"))
                {
                    requestHeaders.set("Host", "203.0.113.10");
                }
                else
                {
                    requestHeaders.set("Host", dispatcher.host);
                }
            }
            ProxyManager.logDebug("url="+this.url+"  dispather.host = " + dispatcher.host);
        }
        else
        {
            String oldHost = requestHeaders.getValue("RealHost");
            if(!TextUtils.isEmpty(oldHost))
            {
                requestHeaders.set("Host", oldHost);
            }
            requestHeaders.removeKey("RealHost");
            requestHeaders.removeKey("RealUri");
            requestHeaders.removeKey("P-Auth");
        }

        // Headers are written in their stored order by index.
        int count = requestHeaders.size();

        for (int i=0; i<count; i++)
        {
            String key = requestHeaders.keyAt(i);
            String value = requestHeaders.valueAt(i);
            stream.writeBytes(key);
            stream.write(HEADER_SEPARATOR);
            stream.writeBytes(value);
            stream.write(CRLF);
        }
        stream.write(CRLF);
        stream.flush();
        ProxyManager.logInfo("request headers : " + requestHeaders.toString());
        FreeFlowUtils.logDebug(resource + " request: " + requestHeaders.toString());
    }

    /**
     * Writes the status line and headers to the client socket, ends the block with a blank line
     * and flushes.
     */
    public void writeResponseHeaders() throws IOException
    {
        DataOutputStream stream = new DataOutputStream(outputStream);
        stream.writeBytes(responseVersion);
        stream.write(' ');
        stream.writeBytes(String.valueOf(statusCode));
        stream.write(' ');
        stream.writeBytes(statusText);
        stream.write(HttpTransaction.CRLF);

        int count = responseHeaders.size();
        for (int i=0; i<count; i++)
        {
            String key = responseHeaders.keyAt(i);
            String value = responseHeaders.valueAt(i);
            stream.writeBytes(key);
            stream.write(HttpTransaction.HEADER_SEPARATOR);
            stream.writeBytes(value);
            stream.write(CRLF);
        }
        stream.write(CRLF);
        stream.flush();
        ProxyManager.logInfo("response headers : " + responseHeaders.toString());
        FreeFlowUtils.logDebug( url + " response: " + responseHeaders.toString());
    }

    /**
     * HEAD requests and 1xx, 204 and 304 responses carry no body, so only headers are sent. For
     * other responses, encoding state 0 copies until end of stream, state 1 copies contentLength
     * bytes, and state 2 re-chunks the stream.
     */
    public void relayResponseBody(InputStream inputStream) throws IOException
    {
        boolean hasBody = !"HEAD".equalsIgnoreCase(method) && (statusCode != 204) && (statusCode != 304);
        hasBody = hasBody && (statusCode / 100 != 1);
        int total = 0;

        LineInputStream stream = new LineInputStream(inputStream);
        int encodingMode = responseHeaders.getEncodingState();

        // The chunked header must be added before writeResponseHeaders below; it is added even
        // when no body follows.
        if (encodingMode == 2)
        {
            responseHeaders.add("Transfer-Encoding", "chunked");
        }

        writeResponseHeaders();

        byte[] buffer = new byte[1024];

        if (hasBody)
        {
            int size;
            switch (encodingMode)
            {
                case 0:
                {
                    total = stream.copyTo(outputStream, -1, buffer);
                    break;
                }
                case 1:
                {
                    total = stream.copyTo(outputStream, (int)responseHeaders.contentLength, buffer);
                    break;
                }
                case 2:
                {
                    for (;;)
                    {
                        size = stream.read(buffer);

                        if (size < 0)
                        {
                            // A zero-size chunk followed by two CRLFs ("0\r\n\r\n") ends the
                            // chunked body.
                            outputStream.write('0');
                            outputStream.write(CRLF);
                            outputStream.write(CRLF);
                            break;
                        }
                        total += size;

                        // The chunk size is written in hex: a full 1024-byte read is sent as
                        // "400".
                        outputStream.write(Integer.toHexString(size).getBytes("ISO-8859-1"));
                        outputStream.write(CRLF);
                        outputStream.write(buffer, 0 , size);
                        outputStream.write(CRLF);
                    }

                    break;
                }
                default:
                {
                    break;
                }
            }
        }

        setConnectCost(total);
    }

    public byte[] getRequestBody()
    {
        return requestBody;
    }

    public String getMethod()
    {
        return method;
    }

    public ResponseHeaders getResponseHeaders()
    {
        return responseHeaders;
    }

    public HttpHeaders getRequestHeaders()
    {
        return requestHeaders;
    }

    /**
     * Case-insensitive; a CONNECT request gets 443 as its default port.
     */
    public boolean isConnect()
    {
        return "CONNECT".equalsIgnoreCase(method);
    }

    /**
     * Codes missing from the table, such as 418, give "Error".
     */
    public static String getStatusText(int code)
    {
        String statusText = "Error";
        switch (code)
        {
            case 100:
                statusText = "Continue";
                break;
            case 101:
                statusText = "Switching Protocols";
                break;
            case 200:
                statusText = "OK";
                break;
            case 201:
                statusText = "Created";
                break;
            case 202:
                statusText = "Accepted";
                break;
            case 203:
                statusText = "Non-Authoritative Information";
                break;
            case 204:
                statusText = "No Content";
                break;
            case 205:
                statusText = "Reset Content";
                break;
            case 206:
                statusText = "Partial Content";
                break;

            case 300:
                statusText = "Multiple Choices";
                break;
            case 301:
                statusText = "Moved Permanently";
                break;
            case 302:
                statusText = "Moved Temporarily";
                break;
            case 303:
                statusText = "See Other";
                break;
            case 304:
                statusText = "Not Modified";
                break;
            case 305:
                statusText = "Use Proxy";
                break;

            case 400:
                statusText = "Bad Request";
                break;
            case 401:
                statusText = "Unauthorized";
                break;
            case 402:
                statusText = "Payment Required";
                break;
            case 403:
                statusText = "Forbidden";
                break;
            case 404:
                statusText = "Not Found";
                break;
            case 405:
                statusText = "Method Not Allowed";
                break;
            case 406:
                statusText = "Not Acceptable";
                break;
            case 407:
                statusText = "Proxy Authentication Required";
                break;
            case 408:
                statusText = "Request Time-out";
                break;
            case 409:
                statusText = "Conflict";
                break;
            case 410:
                statusText = "Gone";
                break;
            case 411:
                statusText = "Length Required";
                break;
            case 412:
                statusText = "Precondition Failed";
                break;
            case 413:
                statusText = "Request Entity Too Large";
                break;
            case 414:
                statusText = "Request-URI Too Large";
                break;
            case 415:
                statusText = "Unsupported Media Type";
                break;

            case 500:
                statusText = "Server Error";
                break;
            case 501:
                statusText = "Not Implemented";
                break;
            case 502:
                statusText = "Bad Gateway";
                break;
            case 503:
                statusText = "Service Unavailable";
                break;
            case 504:
                statusText = "Gateway Time-out";
                break;
            case 505:
                statusText = "HTTP Version not supported";
                break;
        }
        return statusText;
    }

    /**
     * Connection stages reported through the listener land in the same timing log.
     */
    @Override
    public void onEvent(String event)
    {
        recordEvent(event);
    }

    /**
     * Does nothing unless stats are enabled. Timed events append name:value: "Start" takes the
     * formatted clock time, the others take milliseconds since the previous timed event, e.g.
     * "Start:<time>,RequestHeaderParsed:12,". "End" gets no trailing comma. Other events append
     * only "name," and leave lastEventTime alone.
     */
    public void recordEvent(String event)
    {
        if (timingLog != null && SystemInfo.statsEnabled)
        {
            if (TIMING_STATES.contains(event))
            {
                long current = System.currentTimeMillis();

                timingLog.append(event).append(":");
                if ("Start".equalsIgnoreCase(event))
                {
                    timingLog.append(TimeFormatter.format(current));
                }
                else
                {
                    timingLog.append(current - lastEventTime);
                }

                if (!"End".equalsIgnoreCase(event))
                {
                    timingLog.append(",");
                }
                lastEventTime = current;
            }
            else
            {
                timingLog.append(event).append(",");
            }
        }
    }

    /**
     * Inserts "url**errorCode**appTag**free|direct**key**" at the front of the timing log, so it
     * comes before the events; each call adds another prefix.
     */
    public void recordSummary(String key)
    {
        if (timingLog != null && SystemInfo.statsEnabled)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(url).append("**").append(errorCode).append("**")
                    .append(SystemInfo.appTag)
                    .append("**")
                    .append(free ? "free" : "direct")
                    .append("**").append(key).append("**");
            timingLog.insert(0, sb.toString());
        }
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setFree(boolean free)
    {
        this.free = free;
    }

    public int getListenPort()
    {
        return listenPort;
    }

    public void setLocalPort(int localPort)
    {
        this.localPort = localPort;
    }

    public String getRemoteIp()
    {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp)
    {
        this.remoteIp = remoteIp;
    }

    public long getConnectCost()
    {
        return connectCost;
    }

    public void setConnectCost(long connectCost)
    {
        this.connectCost = connectCost;
    }

    public long getRequestCost()
    {
        return requestCost;
    }

    public void setRequestCost(long requestCost)
    {
        this.requestCost = requestCost;
    }

    /**
     * Returns an empty string only when the builder is null; with stats disabled, the log is
     * simply empty.
     */
    public String getTimingLog()
    {
        return (timingLog != null) ? timingLog.toString() : "";
    }

    /**
     * Returns "" unless stats are enabled. Otherwise it appends a block of URL, address, times,
     * cost, status and both header sets to detailLog and returns everything the builder holds.
     */
    public String getDetailLog()
    {
        String ret = "";
        if (detailLog != null && SystemInfo.statsEnabled)
        {
            String newLine = System.getProperty("line.separator");
            String address = "";
            try {
                String incomeHost = requestHeaders.getValue("host");
                // The InetSocketAddress constructor tries to resolve the name, so this can block.
                // Any exception, such as a null host or a port out of range, leaves the address
                // empty.
                address = (new InetSocketAddress(incomeHost, targetPort)).toString();
            } catch (Exception ex) {
            }
            detailLog.append("[Request URL]").append(newLine)
                    .append("  ").append(url).append(newLine)
                    .append("  ").append(address).append(newLine)
                    .append("  ").append("StartTime: ").append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")).format(new Date(startTime))).append(newLine)
                    .append("  ").append("EndTime: ").append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")).format(new Date(endTime))).append(newLine)
                    .append("  ").append("RequestCost: ").append(getRequestCost()).append(newLine)
                    .append("[General]").append(newLine)
                    .append("  ").append("Request Method: ").append(method).append(" ").append(responseVersion).append(newLine)
                    .append("  ").append("Status Code: ").append(statusCode).append(" ").append(statusText).append(newLine)
                    .append("[Request Headers]").append(newLine)
                    .append(requestHeaders.toHeaderString()).append(newLine)
                    .append("[Response Headers]").append(newLine)
                    .append(responseHeaders.toHeaderString()).append(newLine);
            ret = detailLog.toString();
        }
        return ret;
    }
}
