/*
 * Stand-in for the Android platform's copy of the Apache HTTP client's DefaultHttpClient, which android-all 15 no
 * longer holds. It is the served httpclient's client with its standard interceptors, routed as the platform routes it:
 * a proxy that the client or request names (ConnRoutePNames.DEFAULT_PROXY) first, else the device's HTTP proxy
 * (the system proxy selector, which reads http.proxyHost/http.proxyPort).
 */
package org.apache.http.impl.client;

import org.apache.http.HttpVersion;
import org.apache.http.client.protocol.RequestAddCookies;
import org.apache.http.client.protocol.RequestAuthCache;
import org.apache.http.client.protocol.RequestClientConnControl;
import org.apache.http.client.protocol.RequestDefaultHeaders;
import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.client.protocol.RequestTargetAuthentication;
import org.apache.http.client.protocol.ResponseProcessCookies;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.params.SyncBasicHttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.protocol.RequestTargetHost;
import org.apache.http.protocol.RequestUserAgent;

public class DefaultHttpClient extends AbstractHttpClient {

    public DefaultHttpClient(ClientConnectionManager conman, HttpParams params) {
        super(conman, params);
    }

    public DefaultHttpClient(HttpParams params) {
        super(null, params);
    }

    public DefaultHttpClient() {
        super(null, null);
    }

    @Override
    protected HttpParams createHttpParams() {
        HttpParams params = new SyncBasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.DEF_CONTENT_CHARSET.name());
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

    @Override
    protected BasicHttpProcessor createHttpProcessor() {
        BasicHttpProcessor processor = new BasicHttpProcessor();
        processor.addInterceptor(new RequestDefaultHeaders());
        processor.addInterceptor(new RequestContent());
        processor.addInterceptor(new RequestTargetHost());
        processor.addInterceptor(new RequestClientConnControl());
        processor.addInterceptor(new RequestUserAgent());
        processor.addInterceptor(new RequestExpectContinue());
        processor.addInterceptor(new RequestAddCookies());
        processor.addInterceptor(new ResponseProcessCookies());
        processor.addInterceptor(new RequestAuthCache());
        processor.addInterceptor(new RequestTargetAuthentication());
        processor.addInterceptor(new RequestProxyAuthentication());
        return processor;
    }

    @Override
    protected HttpRoutePlanner createHttpRoutePlanner() {
        HttpRoutePlanner named = new DefaultHttpRoutePlanner(getConnectionManager().getSchemeRegistry());
        HttpRoutePlanner system = new ProxySelectorRoutePlanner(getConnectionManager().getSchemeRegistry(), null);
        return (target, request, context) -> (ConnRouteParams.getDefaultProxy(request.getParams()) != null
                ? named : system).determineRoute(target, request, context);
    }
}
