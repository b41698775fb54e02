/*
 * Sends statistics traffic: a proxy-aware GET that succeeds only on HTTP 200, a form-style POST of
 * an exception message, and a config request built by appending a query string to a fixed config
 * URL. Each call reports success as a boolean and logs failures through Logger instead of
 * throwing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DottingHelper {

	static boolean sendGetRequest(Context mContext, String requestURL) {
		boolean result = true;
		HttpClient mHttpClient = new DefaultHttpClient();
		try {
			HttpGet mHttpGet = NetworkUtils.createHttpGet(mContext, requestURL);
			// In debug mode the Host header names the statistics host explicitly.
			if (SystemInfo.debugMode) {
				mHttpGet.addHeader("Host", "stats.browser.example");
			}
			HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
			int statusCode = mHttpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				Logger.debug("Dotting", "Dotting Response(DirectTo):" + statusCode + "," + requestURL);
			} else {
				result = false;
			}
		} catch (Exception e) {
			result = false;
			Logger.error("Dotting", e.getMessage());
		} finally {
			// The client is shut down on every path, including after an exception.
			NetworkUtils.closeClient(mHttpClient);
		}
		if (!result) {
			Logger.error("Dotting", "Dotting Response Failed" + requestURL);
		}
		return result;
	}

	static boolean uploadGatherException(Context mContext, String requestURL, String exceptionMessage) {
		boolean result = true;
		// Empty input is rejected before any network work and reported as false.
		if (TextUtils.isEmpty(requestURL) || TextUtils.isEmpty(exceptionMessage)) {
			return false;
		}
		StringBuffer tempParams = new StringBuffer();
		tempParams.append("p=mobilebrowser&");
		tempParams.append("msg=" + exceptionMessage);

		String paramstring = tempParams.toString();

		Logger.debug("Dotting", "UploadGatherException-->paramstring=" + paramstring);
		try {
			int resp = NetworkUtils.postRequest(requestURL, paramstring);
			Logger.debug("Dotting", "UploadGatherException-->resp=" + resp);
			// postRequest returns 1 only for an HTTP 200 response and -1 otherwise, so only 200
			// counts as success here.
			if (resp == 1) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	public static boolean requestConfig(Context mContext, String url) {
		String Result = "";
		try {
			String urlName = SystemInfo.debugMode ? "http://10.16.15.145/?c=config&m=index" : "http://stats.browser.example/?c=config&m=index";
			// The url argument is a query fragment; for example, "v=1" yields "...&m=index&v=1".
			urlName += "&" + url;
			Result = urlName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sendGetRequest(mContext, Result);
	}
}
