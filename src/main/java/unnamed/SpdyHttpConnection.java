/*
 * Sends a browser request over SPDY/3 through the shared HTTP client and exposes the reply through
 * the base response fields. The constructor copies the request headers, adds image/webp to Accept
 * unless the device disables it, and appends a source header and a signed proxy token. connect
 * runs the call, fills status, protocol and encoding, records the bytes saved by proxy compression
 * and copies the response headers into the session. getInputStream works only after connect.
 */
package unnamed;

import com.qihoo.haosou.encrypt.EncryptDriver;

import java.io.IOException;
import java.io.InputStream;

public class SpdyHttpConnection extends BaseHttpResponse {
    private SpdyRequest spdyRequest = null;
    private SpdyResponse spdyResponse = null;

    public SpdyHttpConnection(HttpTransaction request, String ip, int port) {
        super(request, ip, port);
        ProxyManager.logDebug("traceX : spdy : "+request.url);
        SpdyRequestBuilder spdyRequestBuilder = new SpdyRequestBuilder()
        .url(request.url).protocol(SpdyVersion.SPDY_3);
        HttpHeaders requestHeaderList = request.getRequestHeaders();
        // Records whether any Accept header was copied, so a bare image/webp Accept is added only
        // when none was present.
        boolean hasAccept = false;
        if (requestHeaderList != null) {
            for (int i = 0; i < requestHeaderList.size(); i++) {
                String key = requestHeaderList.keyAt(i);
                String value = requestHeaderList.valueAt(i);
                if(key != null && key.equalsIgnoreCase("Accept")) {
                    hasAccept = true;
                    // advertise webp support unless the device has it turned off
                    if(!value.contains("image/webp") && !DeviceUtils.isWebpDisabled()) {
                        // Example: an Accept of text/html becomes image/webp,text/html.
                        value = "image/webp,"+value;
                    }
                }
                spdyRequestBuilder.header(key, value);
                ProxyManager.logDebug("traceX : spdy : request-header = " + key +" : " + value);
            }
        }
        if(!hasAccept && !DeviceUtils.isWebpDisabled()) {
            spdyRequestBuilder.header("Accept","image/webp");
            ProxyManager.logDebug("traceX : spdy : request-header = Accept : image/webp");
        }
        spdyRequestBuilder.header("CloudProxy-UserSource", "com.qihoo.browser");
        spdyRequestBuilder.header("digital-proxy",buildProxyToken(request));
        spdyRequest = spdyRequestBuilder.build();
    }

    /**
     * The token is timestamp_clientId_url, cut to 1022 characters when longer than 1023, then a
     * comma and its signature. If signing throws an Error, the signature stays empty.
     */
    private String buildProxyToken(HttpTransaction request) {
        String params = System.currentTimeMillis() + "_" + SystemInfo.clientId + "_" + request.url;
        if(params.length() > 1023) {
            params = params.substring(0, 1022);
        }
        String sign = "";
        try {
            sign = EncryptDriver.getInstance().qEncrypt(params, 810325);
        } catch (Error e) {
            e.printStackTrace();
        }
        return params+","+sign;
    }

    @Override
    public void connect() throws IOException {
        logRequest();
        ProxyManager.logDebug("traceX : spdy : connect begin time = " + System.currentTimeMillis());
        ProxyManager.logDebug("traceX : P-Auth direct save traffic server"+AppGlobals.getHttpClient().getProxy());
        spdyResponse = AppGlobals.getHttpClient().newCall(spdyRequest).execute();
        ProxyManager.logDebug("traceX : spdy : connect response time = " + System.currentTimeMillis());
        statusCode = spdyResponse.code();
        protocol = spdyResponse.protocol().toString().toUpperCase();
        reasonPhrase = HttpTransaction.getStatusText(statusCode);
        contentEncoding = spdyResponse.contentEncoding();
        logResponse();
        SpdyHeaders headers = spdyResponse.headers();

        String originalLength = headers.get("X-Original-Content-Length");
        if (originalLength != null) {
            String compressedLength = headers.get("Content-Length");
            if (compressedLength != null) {
                // Example: an original length of 10000 and a Content-Length of 4000 record 6000
                // saved bytes. A non-numeric value throws NumberFormatException out of connect.
                session.savedBytes = Integer.parseInt(originalLength) - Integer.valueOf(compressedLength).intValue();
            }
        }
        for(int i = 0; i < headers.size(); i++) {
            // Each value's bytes in the platform default charset are decoded again as ISO-8859-1
            // before being stored.
            session.add(headers.name(i), new String(headers.value(i).getBytes(), "ISO-8859-1"));
            ProxyManager.logDebug("traceX : spdy : response-header = " + headers.name(i) +" : " + headers.value(i));
        }
        // Parsed only after all headers have been added.
        session.parseHeaderMap();
    }

    @Override
    public void flush() {
    }

    @Override
    public void reset() {
    }

    @Override
    public int getContentLength() {
        // Reports MODE_MULTI rather than a byte count.
        return MODE_MULTI;
    }

    @Override
    public InputStream getInputStream() {
        // Throws if called before connect, because spdyResponse is still null then.
        return spdyResponse.body().byteStream();
    }

    private void logRequest() {
        // Logging happens only when the request collector is enabled.
        if (RequestCollector.enabled) {
            String request = spdyRequest + "\n";
            RequestCollector.getInstance().logRequest(request, "Spdy Request");
        }
    }

    private void logResponse() {
        if (RequestCollector.enabled) {
            String httpResponse = spdyResponse + "\n";
            String response = httpResponse+ "response header:\n" + spdyResponse.headers(); 
            RequestCollector.getInstance().logRequest(response, "Spdy Response");
        }
    }

}
