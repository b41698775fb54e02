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
     * Empty or null keys and values are dropped, and a key that is already present keeps its first
     * value.
     */
    protected void addParam(String s, String s1) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1) && uriBuilder.build().getQueryParameter(s) == null)
            uriBuilder.appendQueryParameter(s, s1);
    }

    /**
     * Replaces the scheme, authority and path; query params already added stay.
     */
    protected void setEndpoint(String s, String s1, String s2) {
        uriBuilder.scheme(s);
        uriBuilder.authority(s1);
        uriBuilder.path(s2);
    }

    /**
     * Replaces the whole builder, including params added before.
     */
    protected void setUrl(String s) {
        uriBuilder = Uri.parse(s).buildUpon();
    }

    protected String buildUrl() {
        return uriBuilder.build().toString();
    }

    public String fetchBody() {
        return executeGet(buildUrl());
    }

    // errorState: 1 when no response arrived, 2 when the response could not be used
    private String executeGet(String s) {
        String s1 = null;
        HttpResponse httpresponse = null;
        String s2;
        try {
            HttpGet httpget = new HttpGet(s);
            httpget.addHeader("Accept-Encoding", "gzip");
            httpresponse = Encoder.createClient().execute(httpget);
            s1 = NetworkUtils2.entityToString(httpresponse.getEntity(), "UTF-8");
            s2 = s1;
        } catch (Exception exception) {
            exception.printStackTrace();
            if (httpresponse == null)
                errorState = 1;
            else
                errorState = 2;
            s2 = null;
        }
        return s2;
    }

    public int getErrorState() {
        return errorState;
    }

    // The body starts with a 32-character checksum of the JSON text that follows it
    protected JSONObject decodeResponse(String s) {
        // Any earlier error state returns null without parsing. errorState is never reset here, so
        // it stays set for later calls on this task.
        if (getErrorState() == 0) {
            try {
                // Example: a 40-character body splits into a 32-character checksum and an
                // 8-character JSON text. A short body or a checksum mismatch returns null and
                // leaves errorState at 0. The checksum comparison is case-sensitive.
                if (s != null && s.length() >= 32) {
                    String checksum = s.substring(0, 32);
                    String body = s.substring(32);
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
