/*
 * Sends one Apache HttpClient request per call and returns the raw response or its body text.
 * Callers first set cookies with addHeader or setHeaders and form fields with addParam, then call
 * request or requestText. Adding any parameter switches the instance to POST; otherwise it sends
 * GET. Each request call runs under a private lock, shuts down the previous client and builds a
 * new one, so calls on one instance run one at a time and each gets fresh connections. isSuccess
 * both checks a response and records its status code in shared state.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequester {

    /**
     * Zero-length array used only as the monitor for request, so concurrent calls on one instance
     * are serialized.
     */
    private byte[] lock = new byte[0];
    protected Context context;
    /**
     * Applied to the request through addCookieHeader, so these entries travel as cookies rather
     * than as separate headers.
     */
    private CookieMap headers;
    private List<NameValuePair> postParams;
    private HttpClient httpClient = null;
    /**
     * Only addParam sets this, and nothing here resets it, so every later request from this
     * instance is also sent as POST.
     */
    private boolean isPost = false;
    private RequestInterceptor interceptor;

    /**
     * Holds -1 until isSuccess sees a response; request resets it to -1 at the start of each call.
     */
    private int statusCode = -1;

    public HttpRequester(Context context) {
        this.context = context;
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new CookieMap();
        }
        headers.put(key, value);
    }

    /**
     * Creates the list on first use and keeps pairs in insertion order, duplicates included. It
     * also turns the next request into a POST.
     */
    public void addParam(String key, String value) { if (postParams == null) postParams = new java.util.ArrayList<NameValuePair>(); postParams.add(new org.apache.http.message.BasicNameValuePair(key, value)); isPost = true; }

    /**
     * Replaces the whole map, discarding entries added earlier through addHeader; passing null
     * means no cookie header is added.
     */
    public void setHeaders(CookieMap headers) {
        this.headers = headers;
    }

    /**
     * Throws IllegalArgumentException for a null or empty URL. Any failure while executing is
     * caught, and null is returned instead of an exception.
     */
    public HttpResponse request(String urlString){
        if (TextUtils.isEmpty(urlString)) {
            throw new IllegalArgumentException("urlString is empty");
        }
        synchronized (lock) {
            statusCode = -1;
            // Shutting down the previous client closes its connections, so a response from an
            // earlier call must be fully read before this method runs again.
            shutdownClient();
            httpClient = new DefaultHttpClient();
            HttpRequestBase httpRequestBase = isPost ? new HttpPost(urlString) : new HttpGet(urlString);
            // Compressed bodies may come back, so whoever reads the entity has to honour its
            // Content-Encoding.
            httpRequestBase.addHeader("Accept-Encoding", "gzip, deflate");
            // The interceptor sees the request after Accept-Encoding is set but before cookies,
            // form body and connection parameters are applied.
            if (interceptor != null) {
                interceptor.intercept(httpRequestBase);
            }
            String cookiesMsg = "NULL";
            if (headers != null) {
                headers.addCookieHeader(httpRequestBase);
                if (SystemInfo.debugMode) {
                    cookiesMsg = httpRequestBase.getLastHeader("Cookie").getValue();
                }
            }
            String postParamMsg = "NULL";
            // The cast holds because the same isPost flag chose HttpPost when the request was
            // created.
            if (postParams != null && isPost) {
                try {
                    ((HttpPost) httpRequestBase).setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails, only the stack trace is printed and the POST goes out
                    // without a body.
                    e.printStackTrace();
                }
                if (SystemInfo.debugMode) {
                    postParamMsg = "";
                    for (NameValuePair nameValuePair : postParams) {
                        // Debug text appends "name:=value, " for each pair; params a=1 and b=2
                        // give "a:=1, b:=2, ".
                        postParamMsg += nameValuePair.getName() + ":=" + nameValuePair.getValue() + ", ";
                    }
                }
            }

            BasicHttpParams basicHttpParams = new BasicHttpParams();
            // Connect and socket-read timeouts are both 20000 ms, that is 20 seconds.
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 20000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 20000);
            if(BrowserConfig.enabled){
                if(!ApnUtils.isWapProxy()){
                    // This key is the one ConnRouteParams.setDefaultProxy writes, so a proxy found
                    // by NetworkStateUtils below overrides this one.
                    basicHttpParams.setParameter("http.route.default-proxy", ProxyManager.getCachedProxyHost());
                }
            }
            String proxyHost = NetworkStateUtils.getProxyHost(context);
            if (!TextUtils.isEmpty(proxyHost)) {
                // The port is fixed at 80 whatever proxy host is returned.
                HttpHost host = new HttpHost(proxyHost, 80);
                ConnRouteParams.setDefaultProxy(basicHttpParams, host);
            }
            httpRequestBase.setParams(basicHttpParams);
            HttpResponse response = null;
            long startTime = 0;
            if (SystemInfo.debugMode) {
                Logger.debug(ParsedKeyValueReader.class.getName(), "download url = %s, post = %s, cookies = %s", urlString, postParamMsg, cookiesMsg);
                startTime = System.currentTimeMillis();
                Logger.debug(ParsedKeyValueReader.class, "download start. time = %d", startTime);
            }
            try {
                // Every exception, not only a timeout, is logged under the same "connect timeout"
                // message and leaves response null.
                response = httpClient.execute(httpRequestBase);;
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.debug("Navgation", "connect timeout");
            }
            if (SystemInfo.debugMode) {
                long completeTime = System.currentTimeMillis();
                Logger.debug(ParsedKeyValueReader.class, "download complete. time = %d. spent time = %d (%ds)",
                        completeTime, completeTime - startTime, ((completeTime - startTime) / 1000));
            }
            return response;
        }
    }
    
    /**
     * Returns "" for a null response, any status other than 200 or a body that fails to convert,
     * so callers cannot tell these apart from an empty body.
     */
    public String requestText(String urlString, String encoding) {
        String text = "";
        HttpResponse response = request(urlString);
        if(isSuccess(response)){
            try {
                text = NetworkStateUtils.entityToString(response.getEntity(), encoding);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * Only status 200 counts as success; 204 or a redirect returns false. As a side effect it
     * stores the code in statusCode, and a null response leaves that field unchanged.
     */
    public boolean isSuccess(HttpResponse response){
        boolean result = false;
        if(response != null){
            statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Can be called repeatedly; after the first call httpClient is null and later calls do
     * nothing.
     */
    public void shutdownClient() {
        if (httpClient != null) {
            ClientConnectionManager connectionManager = httpClient.getConnectionManager();
            if(connectionManager != null)
                connectionManager.shutdown();
            httpClient = null;
        }
    }

}
