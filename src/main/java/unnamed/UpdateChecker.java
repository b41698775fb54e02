/*
 * Asks a remote update endpoint whether a newer version exists. buildRequest wraps action "update"
 * and a data object holding platform, version and an empty partner into JSON. requestUpdate posts
 * that JSON as the UTF-8 form field requestData and returns the raw response body. Any failure is
 * logged and yields null, and the client is closed in finally either way.
 */
package unnamed;

import android.content.Context;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpdateChecker {
	private Proxy proxy = null;
	private Context context;
	private static final String TAG = UpdateChecker.class.getSimpleName();

	public UpdateChecker(Context oContext) {
		this.context = oContext;
	}

	/**
	 * For version 1.0, data holds platform android, version 1.0 and an empty partner. A null
	 * version leaves the version key out, since JSONObject.put drops null values.
	 */
	private JSONObject buildRequest(String version) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("action", "update");
			JSONObject data = new JSONObject();
			data.put("platform", "android");
			data.put("version", version);
			data.put("partner", "");
			json.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(TAG, e.toString());
		}
		return json;
	}

	public String requestUpdate(String currentVersion) {
		String iRet = null;
		JSONObject json = buildRequest(currentVersion);
		if (json != null) {
			HttpClient httpClient = null;
			try {
				HttpPost request = NetworkUtils.createHttpPost(context,
						"https://msp.alipay.com/x.htm");
				httpClient = new DefaultHttpClient();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("requestData", json.toString()));
				request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
				request.setHeader(
						new BasicHeader("Content-type",
								"application/x-www-form-urlencoded;charset=utf-8"));

				HttpResponse response = httpClient.execute(request);
				iRet = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				Logger.debug(TAG, e.toString());
			} finally {
				// httpClient is still null here if createHttpPost threw before the client was
				// created.
				NetworkUtils.closeClient(httpClient);
			}
		}
		return iRet;
	}
}
