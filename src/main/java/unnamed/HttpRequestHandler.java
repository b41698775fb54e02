package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.browser.traffic.TrafficProxy;
import com.qihoo.volley.net.NetClient;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Handles every non-CONNECT request by routing it through the free proxy, a direct connection or
 * SPDY. It can block ad URLs, inject adblock cookies and script into HTML, and retry once after a
 * failure.
 */
public class HttpRequestHandler extends RequestHandler {

    /**
     * Each counter allows at most one retry per request. prepare() clears them before the next
     * request.
     */
    int reconnectCount;
    int errorCount;

    /**
     * Also clears headersParsed, so the next request's body is parsed again.
     */
    @Override
    public void prepare() {
        errorCount = 0;
        reconnectCount = 0;
        headersParsed = false;
        goDirect = false;
        reconnectDirect = false;
    }

    boolean headersParsed;
    boolean goDirect = false;
    boolean reconnectDirect = false;

    @Override
    public boolean matches(HttpTransaction t) {
        return !t.isConnect();
    }

    /**
     * Returns true when a response, including a 204 block reply, was written to the client.
     * Returns false on connect failure, 5xx, 400, 404 or 8xx. Retries call this method recursively
     * with the same transaction.
     */
    @Override
    public boolean process(HttpTransaction request) throws IOException {
        ProxyManager.logDebug("response ======> ");
        if (request == null) {
            return false;
        }

        // Retries re-enter here, and the request body must be parsed only once per transaction.
        if (!headersParsed) {
            request.parseRequestBody();
            headersParsed = true;
        }

        // Clears status and headers left by a failed earlier attempt before this attempt fills
        // them.
        request.resetResponse();

        String referrer = null;
        if (AppGlobals.getSharedManager().isAdBlockEnabled()) {

            referrer = request.requestHeaders.getValue("Referer");
            if (referrer != null) {
                if (!referrer.startsWith("/")) {
                    if (referrer.startsWith("http")) {
                        int idx = referrer.indexOf("//");
                        if (idx >= 0 && idx + 2 < referrer.length()) {
                            referrer = referrer.substring(idx + 2);
                        }
                    }
                    int slashIndex = referrer.indexOf("/");
                    if (slashIndex != -1) {
                        referrer = referrer.substring(0, slashIndex);
                    }
                }
            } else {
                referrer = "*";
            }

            if (AdblockRuleManager.getInstance().shouldBlock(referrer, request.url, request.requestHeaders.getValue("Accept"))) {
                AdBlockStorage.logDebug("block dynamic ad url : " + request.resource + " host : " + request.requestHeaders.getValue("Host") + " accept : " + request.requestHeaders.getValue("Accept"));
                ProxyManager.logDebug("traceX : block : " + request.url);
                // A blocked URL gets an empty 204 reply and counts as handled, so no upstream
                // connection is made.
                request.statusCode = 204;
                request.responseVersion = "HTTP/1.1";
                request.statusText = "No Content";
                request.responseHeaders.add("Proxy-Connection", "close");
                request.writeResponseHeaders();
                // each blocked request adds one to the count the ad-block settings screen shows
                BrowserSettings settings = AppGlobals.getSharedManager();
                synchronized (settings) {
                    settings.setAdBlockCount(settings.getAdBlockCount() + 1);
                }
                request.recordSummary("RequestHandlerSuccessRequestBlocked");
                if (RequestCollector.enabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("ad block url:").append(request.url).append("\r\n");
                    String log = builder.toString();
                    RequestCollector.getInstance().logRequest(log, "AdBlock Return");
                }
                return true;
            }
        }
        boolean shouldDispatcherDownloadUrl = false;
        boolean passSaveBlackList = false;
        boolean passFreeBlackList = false;
        if (request.saveAllowed) {
            passSaveBlackList = true;
        }
        // The free route needs both the save and the free allowance.
        if (passSaveBlackList && request.freeAllowed) {
            passFreeBlackList = true;
        }
        if (passFreeBlackList && AppState.shouldDispatchRequest() && !AppState.isOverloaded() && FreeTrafficManager.isFreeFeatureSupported()) {
            shouldDispatcherDownloadUrl = FreeFlowUtils.isFreeFlowAllowed(request.host);
        }

        // A listed URL can use neither the free route nor the save route, even if it was allowed
        // above.
        if (shouldBlockUrl(request.url)) {
            shouldDispatcherDownloadUrl = false;
            passSaveBlackList = false;
        }
        if (!shouldDispatcherDownloadUrl) {
            System.out.print(request.url);
        }
        if (SystemInfo.debugMode) {
            StringBuilder log = new StringBuilder();
            log.append("Switcher RequstHandler 3 :\n");
            log.append("passFreeBlackList = ").append(passFreeBlackList).append("\n");
            log.append("request.passInFreeBlackList = ").append(request.freeAllowed).append("\n");
            log.append("isDispatcherShouldRequest = ").append(AppState.shouldDispatchRequest()).append("\n");
            log.append("isFreeinInOverLoadState = ").append(AppState.isOverloaded()).append("\n");
            log.append("isLocalFreeRule = ").append(FreeTrafficManager.isFreeFeatureSupported()).append("\n");
            log.append("useFreeProxy = ").append(FreeFlowUtils.isFreeFlowAllowed(request.host)).append("\n");
            log.append("shouldBlockDownloadUrl = ").append(shouldBlockUrl(request.url)).append("\n");
            log.append("passSaveBlackList = ").append(passSaveBlackList).append("\n");
            log.append("isFree = ").append(shouldDispatcherDownloadUrl).append("\n");
            log.append("isGoDirect = ").append(this.goDirect);

            ProxyManager.logInfo(log.toString());
        }
        BaseHttpResponse httpConnection = null;
        request.recordEvent(shouldDispatcherDownloadUrl ? "FreeRequest" : "DirectRequest");

        try {
            // Route order: free proxy unless an 8xx retry forced goDirect, then plain direct, then
            // SPDY.
            if (shouldDispatcherDownloadUrl && !goDirect) {//如果是流量服务器，走免流
                ProxyManager.logDebug("traceX : free : " + request.url);
                httpConnection = new HttpConnection(request, request.host, request.targetPort, shouldDispatcherDownloadUrl, goDirect);
            } else if (!request.saveActive || !passSaveBlackList || DeviceUtils.isDirectOnly()) {//走直连代理服务器或是原始服务器
                ProxyManager.logDebug("traceX : direct : " + request.url);
                httpConnection = new HttpConnection(request, request.host, request.targetPort, false, goDirect);
            } else {//走spdy
                ProxyManager.logDebug("traceX : spdy : " + request.url);
                try {
                    httpConnection = new SpdyHttpConnection(request, request.host, request.targetPort);
                    ProxyManager.logDebug("traceX : spdy : " + request.requestHeaders);
                } catch (Error spdyError) {
                    ProxyManager.logDebug("traceX : direct : " + request.url);
                    httpConnection = new HttpConnection(request, request.host, request.targetPort, false, goDirect);
                }
            }

            try {
                httpConnection.connect();
            } catch (IOException e) {
                e.printStackTrace();
                // getContentLength() is compared with MODE_SINGLE or MODE_MULTI and logged as
                // TYPE_HTTP or TYPE_SPDY, not as a byte count.
                RequestLogger.logException(request, e, "IOException; requestType = " + (httpConnection.getContentLength() == HttpConnection.MODE_SINGLE ? "TYPE_HTTP" : "TYPE_SPDY"), "RequestHandler Exception");
                ProxyManager.logError("traceX : connect exception : " + e.getLocalizedMessage());
                FreeFlowUtils.logError("respond() exception : " + e.getLocalizedMessage());
                httpConnection.flush();
                if (request.saveActive) {
                    TrafficProxy.getInstance().onSaveConnectFailed();
                }
                // Only the first connect failure retries, with saving turned off. A second failure
                // gives up.
                if (errorCount++ < 1) {
                    request.saveActive = false;
                    return process(request);
                }

                request.recordSummary("RequestHandlerFailConnect");
                return false;
            }

            request.statusCode = httpConnection.getStatusCode();
            request.responseVersion = httpConnection.getProtocol();
            request.statusText = httpConnection.getReasonPhrase();

            final int requestType = httpConnection.getContentLength();
            ProxyManager.logInfo("traffic_stat request.status = " + request.statusCode + "  connectionId=" + request.getListenPort());
            ProxyManager.logInfo("traceX : " + request.url + ", response status line : " + request.responseVersion + " " + request.statusCode + " " + request.statusText);

            // 5xx is reported to the error endpoint without waiting for a result. 400 and 404 also
            // fail. Other 4xx codes are relayed to the client like any other response.
            if (request.statusCode >= 500 && request.statusCode <= 599) {
                logResponse(request, requestType, "500 error");
                String url = "http://api.reports.example/errorReport?wid=" + SystemInfo.verifyId + "&type=1&url=" + URLEncoder.encode(request.url, "UTF-8") + "&err_code=" + request.statusCode;
                NetClient.getInstance().executeGetRequestNotPassProxy(url, null, null, false, null, new ServerErrorReportListener(this));
                request.recordSummary("RequestHandlerFailServerError5XX");
                return false;
            } else if (request.statusCode == 400 || request.statusCode == 404) {
                logResponse(request, requestType, "400 error");
                ProxyManager.logInfo("traceX: response status == 4XX");
                request.recordSummary("RequestHandlerFailServerError4XX");
                return false;
            } else if (request.statusCode >= 800 && request.statusCode <= 899) {
                logResponse(request, requestType, "800 error");
                // 8xx is retried only when it came from the free proxy or a MODE_MULTI connection.
                // Otherwise it fails at once.
                if (request.free || httpConnection.getContentLength() == HttpConnection.MODE_MULTI) // 如果是流量服务器引起的错误，重试直连
                {
                    if (request.free) {
                        ProxyManager.logError("traffic_stat 8xx connect free count ==> request.status:" + request.statusCode +" request.url:"+request.url);
                        updateNotFreeTraffic(request);
                    }

                    switch (request.statusCode) {
                        case 801:
                        case 802:
                        case 803:
                            String attackMessage = httpConnection.getContentEncoding();
                            if (!TextUtils.isEmpty(attackMessage)) {
                                DottingRecorder.recordEvent(ErrorType.saveflowError, "status: " + request.statusCode + "-- message: " + attackMessage);
                            }

                            int expires = request.responseHeaders.expires;
                            if (expires > 0) {
                                ProxyManager.logInfo("server expire : " + expires);
                                // Expires is in seconds, so 30 becomes 30000 ms.
                                TrafficProxy.getInstance().setExpireTime(expires * 1000);
                            }
                            break;
                        case 811:
                        case 812:
                            HttpConnection.errorListener.onError();
                            FreeTrafficDispatcher.reset();
                            // 811 and 812 get their own single retry, separate from errorCount,
                            // after the host list is reset.
                            if (reconnectCount++ < 1) {

                                httpConnection.flush();
                                reconnectDirect = true;

                                return process(request);
                            }
                            break;
                        case 814:
                            // The run-off dialog and broadcast happen at most once, guarded by the
                            // stored flag. The free state is turned off in every case.
                            if (AppState.isFreeStateActive() && AppGlobals.currentActivity != null) {
                                if (!BrowserSettings.getInstance().isRunOffNotified()) {
                                    AppGlobals.currentActivity.runOnUiThread(new RunoffTask());
                                    BrowserSettings.getInstance().setRunOffNotified(true);

                                    if (AppGlobals.appContext != null) {
                                        Intent intent = new Intent();
                                        intent.setAction("com.qihoo.browser.free.runoff");
                                        AppGlobals.appContext.sendBroadcast(intent);
                                    }
                                }
                            }
                            AppState.setFreeState(false);
                            break;
                        default:
                            break;
                    }
                    // One retry straight to the original server, with saving off. reconnectDirect
                    // makes the retried response count as not free.
                    if (errorCount++ < 1) {
                        if (shouldDispatcherDownloadUrl) {
                            FreeFlowUtils.logDebug("response status : " + request.statusCode + " try original server!");
                        }
                        ProxyManager.logInfo("traceX : response status : " + request.statusCode + " try original server!");
                        request.saveActive = false;
                        goDirect = true;
                        httpConnection.flush();
                        reconnectDirect = true;

                        return process(request);
                    }

                    request.recordSummary("RequestHandlerFailServerError8XX");
                    reconnectDirect = false;
                    ProxyManager.logInfo("traffic_stat ===return false===" + request.getListenPort());
                    return false;
                }

                return false;
            }

            if (shouldDispatcherDownloadUrl) {
                FreeFlowUtils.logDebug("response status line : " + request.responseVersion + " " + request.statusCode + " " + request.statusText);
            }
            ProxyManager.logInfo("traceX : response status line : " + request.responseVersion + " " + request.statusCode + " " + request.statusText);

            logResponse(request, requestType, "response status");

            String contentType = request.responseHeaders.getValue("Content-Type");

            boolean allowedToDeflate = httpConnection instanceof HttpConnection;

            // connectionOpen is set only for a 200 GET of text/html over an HttpConnection.
            request.connectionOpen = contentType != null && contentType.toLowerCase().startsWith("text/html") && request.statusCode == 200 && "GET".equalsIgnoreCase(request.method) && allowedToDeflate;

            HttpTransaction ht = request;

            boolean hooked = false;
            //处理Set-cookie和注入广告代码
            if (AppGlobals.getSharedManager().isAdBlockEnabled()) {
                // Cookies and script are injected only into 200 GET HTML responses. Pages from
                // .hunantv.com over SPDY are skipped.
                if (contentType != null && contentType.toLowerCase().startsWith("text/html") && request.statusCode == 200 && "GET".equalsIgnoreCase(request.method) && !isHunantvSpdy(httpConnection, request)) {
                    List<String> cookieList = AdblockRuleManager.getInstance().getCookieRules(request.host);
                    if (cookieList != null) {
                        AdBlockStorage.logDebug("host to add cookie : " + request.host);
                        for (String hostCookie : cookieList) {
                            AdBlockStorage.logDebug("cookie : " + hostCookie);
                            // GMTTIME_FLAG is a regex with escaped "$", so the literal "$gmttime$"
                            // is replaced by the current time in milliseconds.
                            hostCookie = hostCookie.replaceAll(GMTTIME_FLAG, String.valueOf(System.currentTimeMillis()));
                            ht.responseHeaders.add("set-cookie", hostCookie);
                        }
                    }
                    String scriptContent = AdblockRuleManager.getInstance().getBlockCode(request.host);
                    if (!TextUtils.isEmpty(scriptContent)) {
                        FilterInputStream in = null;
                        Inflater inflater = null;
                        String encoding = ht.responseHeaders.getValue("Content-Encoding");
                        // Only gzip, x-gzip, deflate or no encoding can be decoded. Any other
                        // encoding leaves in null, so the body is relayed unchanged.
                        if (encoding != null) {
                            if ("gzip".equalsIgnoreCase(encoding) || "x-gzip".equalsIgnoreCase(encoding)) {
                                in = new GZIPInputStream(httpConnection.getInputStream());
                            } else if ("deflate".equalsIgnoreCase(encoding)) {
                                // The two peeked bytes are pushed back so the Inflater still sees
                                // the whole stream.
                                PushbackInputStream pushbackInput = new PushbackInputStream(httpConnection.getInputStream(), 2);
                                int zBytes[] = new int[2];
                                for (int i = 0; i < 2; i++) {
                                    zBytes[i] = pushbackInput.read();
                                }

                                // a known zlib header means the deflate data is wrapped
                                final int firstByte = zBytes[0];
                                final int secondByte = zBytes[1] & 0xFF;
                                // Without a zlib header the data is treated as raw deflate, so
                                // nowrap is true.
                                final boolean nowrap = ! (firstByte == 120 && (secondByte == 1 || secondByte == 156 || secondByte == 218));

                                // Bytes are unread in reverse so the first byte is read first
                                // again.
                                for (int i = 1; i >= 0; i--) {
                                    pushbackInput.unread(zBytes[i]);
                                }
                                inflater = new Inflater(nowrap);
                                in = new InflaterInputStream(pushbackInput, inflater);
                            }
                        } else {
                            in = new DataInputStream(httpConnection.getInputStream());
                        }

                        Pattern p = Pattern.compile("charset=([^;]*)");
                        Matcher m = p.matcher(contentType);
                        // contentType is non-null here because of the check above. A missing or
                        // unknown charset falls back to utf-8. Charset.forName reports bad names
                        // through IllegalArgumentException subclasses.
                        String charset = "utf-8";
                        if (m.find()) {
                            try {
                                charset = m.group(1);
                                Charset.forName(charset);
                            } catch (IllegalArgumentException ier) {
                                AdBlockStorage.logInfo("charset not recognized");
                                charset = "utf-8";
                            }
                        }

                        if (in != null) {
                            hooked = true;
                            // The body is sent decoded and longer than before. The old length and
                            // encoding would be wrong, so chunked framing is used instead. Headers
                            // must be written before any body bytes.
                            ht.responseHeaders.removeKey("Content-Length");
                            ht.responseHeaders.removeKey("Content-Encoding");
                            ht.responseHeaders.add("Transfer-Encoding", "chunked");
                            ht.writeResponseHeaders();
                            FilterOutputStream out = new ChunkedOutputStream(ht.outputStream);
                            byte[] buf = new byte[1024];
                            int docSize = 0;
                            // size starts at Integer.MAX_VALUE, so the loop ends only on end of
                            // stream or an error. Each read takes at most 1024 bytes.
                            int readSize = Math.min(buf.length, Integer.MAX_VALUE);
                            int size = Integer.MAX_VALUE;

                            // "</head>" is encoded in the page's charset so the byte search
                            // matches the body's encoding.
                            HeadTagMatcher matcher = new HeadTagMatcher(HEAD_END.getBytes(charset));
                            boolean matched = false;
                            while (size > 0 && true) {
                                int tocopy = -1;
                                try {
                                    out.flush();
                                    tocopy = in.read(buf, 0, readSize);
                                } catch (IOException error) {
                                    break;
                                }
                                if (tocopy >= 0) {
                                    docSize += tocopy;
                                    size -= tocopy;
                                    try {
                                        // The script goes in once, right before the first
                                        // "</head>" match. After that, bytes pass through
                                        // unchanged.
                                        if (!matched && tocopy > 0) {
                                            List<Integer> foundList = matcher.match(buf, 0, tocopy);
                                            if (!foundList.isEmpty()) {
                                                int index = foundList.get(0);
                                                out.write(buf, 0, index);
                                                out.write(scriptContent.getBytes(charset));
                                                out.write(buf, index, tocopy - index);
                                                matched = true;
                                            } else {
                                                out.write(buf, 0, tocopy);
                                            }
                                        } else {
                                            out.write(buf, 0, tocopy);
                                        }
                                    } catch (IOException error) {
                                        break;
                                    }
                                } else {
                                    // A read or write error also ends the loop, and the
                                    // terminating chunk is still written after it. docSize counts
                                    // decoded page bytes without the script.
                                    break;
                                }
                            }
                            try {
                                ((ChunkedOutputStream) out).writeLastChunk();
                            } finally {
                                if (inflater != null) {
                                    inflater.end();
                                }
                                if (in instanceof InflaterInputStream) {
                                    in.close();
                                }
                            }
                            ht.setConnectCost(docSize);
                        }
                    }
                }
            }

            if (!hooked) {
                try {
                    ht.relayResponseBody(httpConnection.getInputStream());
                } catch (Throwable error) {
                    // A relay failure turns chunked mode off on the connection and rethrows. The
                    // finally block still resets the connection.
                    httpConnection.setChunked(false);
                    throw error;
                }
            }

            long saved_traffic = request.responseHeaders.streamLength;
            if (saved_traffic > 0) {
                ProxyManager.logDebug("traffic saved : " + saved_traffic);
                TrafficProxy.getInstance().addSavedTraffic(saved_traffic);
            }

            // Reached only after a successful 8xx retry, so that response's bytes are counted as
            // not free.
            if (reconnectDirect) {
                ProxyManager.logError("traffic_stat 8xx reconnect direct count ==>");
                updateNotFreeTraffic(request);
                reconnectDirect = false;
            }
        } finally {
            // Runs on every exit, including returns and recursive retries, so each attempt's
            // connection is reset.
            if (httpConnection != null) {
                httpConnection.reset();
            }
        }
        ProxyManager.logDebug("response success!");
        request.recordSummary("RequestHandlerSuccess");
        logResponseReceived(request);
        return true;
    }

    private void logResponse(HttpTransaction request, int requestType, String tag) {
        if (RequestCollector.enabled) {
            StringBuilder builder = new StringBuilder();
            String responseType = request.free ? "response type : free\r\n" : "response type : direct\r\n";
            builder.append(responseType);
            builder.append("goDirect: ").append(goDirect).append("\n");
            String requestTypeStr = "OTHER";
            if (HttpConnection.MODE_SINGLE == requestType) {
                requestTypeStr = "TYPE_HTTP";
            } else if (HttpConnection.MODE_MULTI == requestType) {
                requestTypeStr = "TYPE_SPDY";
            }
            builder.append("requestType: ").append(requestTypeStr).append("\r\n");
            builder.append("request tag: ").append(request.getListenPort()).append("\r\n");
            builder.append("request url: ").append(request.url).append("\r\n");

            builder.append("status: ").append(request.statusCode).append("  ").append(request.statusText).append("\r\n");
            String log = builder.toString();
            RequestCollector.getInstance().logRequest(log, tag);
        }
    }

    private void logResponseReceived(HttpTransaction request) {
        StringBuilder builder = null;
        if (RequestCollector.enabled) {
            request.endTime = System.currentTimeMillis();

            builder = new StringBuilder();
            ResponseHeaders resps = request.getResponseHeaders();

            builder.append(request.free ? "response type : free\r\n" : "response type : direct\r\n");
            long duration = request.endTime - request.startTime;
            // A negative duration is logged as 0.
            builder.append("duration:").append(duration >= 0 ? duration : 0).append("\r\n");
            builder.append("url:").append(request.url).append("\r\n");
            builder.append("request tag: ").append(request.getListenPort()).append("\r\n");
            if (resps.rawHeaders != null && !"".equals(resps.rawHeaders)) {
                builder.append("respondHeader <== \r\n");
                builder.append(resps.rawHeaders);
            }
            String log = builder.toString();
            RequestCollector.getInstance().logRequest(log, "receive response");
        }
    }

    private boolean isHunantvSpdy(BaseHttpResponse connection, HttpTransaction request) {
        return (connection instanceof SpdyHttpConnection) && request.url.contains(".hunantv.com");
    }

    private static final String HEAD_END = "</head>";
    private static final String GMTTIME_FLAG = "\\$gmttime\\$";

    /**
     * True when any list entry occurs anywhere in the URL. A null or empty URL gives false.
     */
    private boolean shouldBlockUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (String ignoreUrl : AppConfigState.whitelistUrls) {

                if (url.endsWith(ignoreUrl) || url.contains(ignoreUrl)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Moves this connection's bytes from the free list into the monthly not-free counter.
     * Iterating a copy lets entries be removed from FreeFlowUtils.trafficStats during the loop.
     * Only the first map with a positive count for this id is used.
     */
    private void updateNotFreeTraffic(HttpTransaction request) {
        synchronized (SslRelayThread.class) {

        int connectionId = request.getListenPort();

        ProxyManager.logError("traffic_stat occur 8XX error id : " + connectionId);

        ProxyManager.logError("traffic_stat old FreeUtils.list = " + FreeFlowUtils.trafficStats);

        ArrayList<HashMap<Integer, Long>> list = new ArrayList<HashMap<Integer, Long>>(FreeFlowUtils.trafficStats);
        ProxyManager.logError("traffic_stat list = " + list);

        ProxyManager.logError("traffic_stat new FreeUtils.list = " + FreeFlowUtils.trafficStats);

        /* 查找是否有cid对应网络的流量 */
        for (int i = 0; i < list.size(); i++) {
            HashMap<Integer, Long> map = list.get(i);
            Long notFreeByte = map.get(connectionId);

            if (notFreeByte != null && notFreeByte > 0) {
                ProxyManager.logError("traffic_stat removed: " + FreeFlowUtils.trafficStats.remove(map) + " connectionId: " + connectionId);

                BrowserSettings settings = AppGlobals.getSharedManager();
                //init the month value
                Calendar c = Calendar.getInstance();
                // Year followed by the 1-based month, without padding. A change from the stored
                // value resets both not-free counters.
                String month = "" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1);
                String preMonth = settings.getFreeMonth();
                if (TextUtils.isEmpty(preMonth)) {
                    settings.setFreeMonth(month);
                } else if (!month.equals(preMonth)) {
                    settings.setFreeMonth(month);
                    settings.setNotFreeTraffic(0L);
                    settings.setNotFreeTrafficTotal(0L);
                }

                long traffic = settings.getNotFreeTraffic();

                traffic += notFreeByte;
                // Past 2,000,000 bytes the running count moves into the total and triggers a
                // notification. For example, 1,500,000 plus 600,000 gives 2,100,000, which is
                // added to the total, and the counter goes back to 0.
                if (traffic > 2000000L) {
                    settings.setNotFreeTraffic(0L);
                    settings.setNotFreeTrafficTotal(settings.getNotFreeTrafficTotal() + traffic);
                    ProxyManager.logInfo("update not free traffic \uff1a" + traffic);
                    TrafficNotifier.notifyNotFreeTraffic(traffic);
                }else{
                    settings.setNotFreeTraffic(traffic);
                }

                ProxyManager.logError("traffic_stat  NOT_FREE_TRAFFIC = " + traffic);
                break;
            }
        }
    }
    }
}
