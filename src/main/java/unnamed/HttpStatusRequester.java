package unnamed;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/** Sends a GET (through the current APN's proxy, if any) and returns its status code. */
public class HttpStatusRequester {
    public static int sendRequest(Context context, String url) throws Exception {
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(NetworkUtils.createHttpGet(context, url));
            return response.getStatusLine().getStatusCode();
        } finally {
            NetworkUtils.closeClient(client);
        }
    }
}
