/*
 * Builds a GET URL from either an endpoint or a full URL plus query parameters, fetches the body
 * with gzip accepted, and decodes a checksum-prefixed JSON reply. errorState records failures:
 * fetching sets it, and decodeResponse returns null whenever it is non-zero. So fetchBody must run
 * before decodeResponse, and apart from the constructor this class never resets the state.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public abstract class HttpRequestTask extends CallbackTask {

    private Uri.Builder uriBuilder;
    protected int errorState;

    public HttpRequestTask(Context context, String s, String s1) {
        super(context, s, s1);
        uriBuilder = new Uri.Builder();
        errorState = 0;
    }

    /**
     * Keeps the first value given for a key. A key already in the query, an empty key or an empty
     * value is ignored. For example, addParam("ver","3") followed by addParam("ver","4") leaves
     * ver=3.
     */
    protected void addParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && uriBuilder.build().getQueryParameter(key) == null)
            uriBuilder.appendQueryParameter(key, value);
    }

    /**
     * Replaces only the scheme, authority and path. Query parameters added earlier stay on the
     * builder.
     */
    protected void setEndpoint(String scheme, String authority, String path) {
        uriBuilder.scheme(scheme);
        uriBuilder.authority(authority);
        uriBuilder.path(path);
    }

    protected void setUrl(String url) {
        // Replaces the whole builder, so any parameters added before this call are lost. Call it
        // before addParam.
        uriBuilder = Uri.parse(url).buildUpon();
    }

    protected String buildUrl() {
        return uriBuilder.build().toString();
    }

    public String fetchBody() {
        return executeGet(buildUrl());
    }

    // errorState: 1 when no response arrived, 2 when the response could not be used
    private String executeGet(String url) {
        String body = null;
        HttpResponse httpresponse = null;
        String result;
        try {
            HttpGet httpget = new HttpGet(url);
            httpget.addHeader("Accept-Encoding", "gzip");
            httpresponse = Encoder.createClient().execute(httpget);
            body = NetworkStateUtils.entityToString(httpresponse.getEntity(), "UTF-8");
            result = body;
        } catch (Exception exception) {
            exception.printStackTrace();
            if (httpresponse == null)
                errorState = 1;
            else
                errorState = 2;
            result = null;
        }
        return result;
    }

    public int getErrorState() {
        return errorState;
    }

    // The body starts with a 32-character checksum of the JSON text that follows it
    protected JSONObject decodeResponse(String response) {
        // Any earlier fetch failure returns null here without parsing the body.
        if (getErrorState() == 0) {
            try {
                // Null input or input shorter than 32 characters returns null and leaves
                // errorState unchanged. A 40-character reply splits into a 32-character checksum
                // and an 8-character body. The case-sensitive comparison must match before
                // parsing, and only an exception, such as invalid JSON behind a matching checksum,
                // sets errorState to 2.
                if (response != null && response.length() >= 32) {
                    String checksum = response.substring(0, 32);
                    String body = response.substring(32);
                    if (checksum.equals(Md5Utility.md5(body)))
                        return new JSONObject(body);
                }
                return null;
            } catch (Exception exception) {
                exception.printStackTrace();
                exception.getLocalizedMessage();
                exception.toString();
                errorState = 2;
            }
        }
        return null;
    }
}
