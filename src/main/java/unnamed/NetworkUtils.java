/*
 * Network helpers: they check whether Wi-Fi is connected and which mobile subtype is active, send
 * a raw POST over HttpURLConnection, and read or write WebView cookies. They also build Apache
 * HttpGet and HttpPost requests that go through an operator WAP proxy when the active APN calls
 * for one. Proxy choice flows from getApnType, which reduces the network's extra info to a key, to
 * applyProxy, which looks that key up in the static proxy table and sets the match as the
 * request's default proxy. closeClient releases Apache clients that callers create.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpMessage;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;

public final class NetworkUtils {

	/**
	 * Maps an APN key to a "host:port" string. It is filled once in the static block and only read
	 * afterwards.
	 */
	private static HashMap<String, String> proxyHosts = new HashMap<String, String>();

	static {
		proxyHosts.put("cmwap", "10.0.0.172:80");
		proxyHosts.put("uniwap", "10.0.0.172:80");
		proxyHosts.put("3gwap", "10.0.0.172:80");
		proxyHosts.put("ctwap", "10.0.0.200:80");
	}

	public static boolean isWifiConnected(Context mContext) {
		boolean isWifi = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mWiFiNetworkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (mWiFiNetworkInfo == null) {
				isWifi = false;
			} else {
				// The state is compared by name, so only CONNECTED counts; CONNECTING or any other
				// state gives false.
				isWifi = "CONNECTED".equalsIgnoreCase(mWiFiNetworkInfo
						.getState().toString());
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			isWifi = false;
		}
		return isWifi;
	}

	public static int getMobileSubtype(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return activeNetInfo.getSubtype();
		}
		// This is returned whenever there is no active network or the active one is not mobile,
		// for example on Wi-Fi.
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	public static int postRequest(String RequestURL, String NParams) {
		BufferedReader postReader = null;
		HttpURLConnection mURLConnection = null;
		StringBuffer mStringBuffer = new StringBuffer();
		PrintWriter mPrintWriter = null;
		try {

			URL mURL = new URL(RequestURL);
			mURLConnection = (HttpURLConnection) mURL.openConnection();
			mURLConnection.setRequestProperty("accept", "*/*");
			mURLConnection.setRequestProperty("connection", "Keep-Alive");
			// Content-Length counts bytes in the platform default charset, which is also the
			// charset the PrintWriter writes with.
			mURLConnection.setRequestProperty("Content-Length",
					String.valueOf(NParams.getBytes().length));
			mURLConnection.setDoOutput(true);
			mURLConnection.setDoInput(true);
			mPrintWriter = new PrintWriter(mURLConnection.getOutputStream());
			mPrintWriter.write(NParams.toString());
			mPrintWriter.flush();

			// Returns 1 only for HTTP 200, after reading the body to its end. Any other status
			// falls through to -1, and any exception also yields -1.
			int statusCode = mURLConnection.getResponseCode();
			if (200 == statusCode) {
				postReader = new BufferedReader(new InputStreamReader(
						mURLConnection.getInputStream()));
				String line = null;
				while ((line = postReader.readLine()) != null) {
					mStringBuffer.append("/n").append(line);
				}
				return 1;
			}

		} catch (Exception e) {
			return -1;
		} finally {

			// The connection is disconnected on every path, including the early returns. The
			// reader is closed inside the writer check, which covers it because the writer is
			// always created before the reader.
			if (null != mURLConnection) {
				mURLConnection.disconnect();
			}

			if (null != mPrintWriter) {
				try {
					mPrintWriter.close();
					if (null != postReader) {
						postReader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return -1;

	}

	/**
	 * Return HttpGet With or Without Proxy Setting.
	 */
	public static final HttpGet createHttpGet(Context context, String request) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the request carries no proxy; otherwise applyProxy decides.
		return networkInfo == null ? new HttpGet(request) : createProxiedGet(
				context, networkInfo, request);
	}

	/**
	 * Return HttpPost With or Without Proxy Setting.
	 */
	public static final HttpPost createHttpPost(Context context, String request) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unlike createHttpGet, this leaves the no-network case to applyProxy, which does nothing
		// for a null NetworkInfo.
		HttpPost post = new HttpPost(request);
		applyProxy(post, connectivityManager.getActiveNetworkInfo());
		return post;
	}

	/** The cookies the web views hold for the URL, by name. */
	public static ParamMap getCookieMap(Context context, String url) {
		ParamMap map = new ParamMap();
		String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
		if (!TextUtils.isEmpty(cookies)) {
			// Each pair is split at its first "=", so "a=1; b=x=y" gives a→"1" and b→"x=y". Pairs
			// with no "=" or an empty name are skipped.
			for (String pair : cookies.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
		return map;
	}

	public static void saveCookie(Context context, String url, String cookie) {
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		cookieManager.setCookie(url, cookie);
		// flush writes the cookie store out right away.
		cookieManager.flush();
	}

	private static final HttpGet createProxiedGet(Context context,
			NetworkInfo networkInfo, String request) {

		HttpGet get = new HttpGet(request);
		applyProxy(get, networkInfo);
		return get;
	}

	private static final void applyProxy(HttpMessage message,
			NetworkInfo networkInfo) {
		if (networkInfo != null) {
			String apnType = getApnType(networkInfo);
			if (TextUtils.isEmpty(apnType)) {
				return;
			}
			// Only APN keys found in the table get a proxy. Any other value, such as raw extra
			// info passed through, leaves the request direct.
			if (proxyHosts.containsKey(apnType)) {
				String proxyHostPort = proxyHosts.get(apnType);
				// Splits at the first colon, so a value "host:80" gives host "host" and port 80.
				int seperator = proxyHostPort.indexOf(':');
				String proxyHost = proxyHostPort.substring(0, seperator);
				String proxyPort = proxyHostPort.substring(seperator + 1);
				HttpHost proxyDef = new HttpHost(proxyHost,
						Integer.valueOf(proxyPort));
				message.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxyDef);
			}
		}
	}

	/* maybe 'cmnet' || null || 网络类型 */
	public static String getApnType(NetworkInfo networkInfo) {
		String apnType = null;
		String extraInfo = networkInfo.getExtraInfo();
		if (!TextUtils.isEmpty(extraInfo)) {
			// Matching is a case-insensitive substring test, tried in this order; for example,
			// extra info "CMWAP-X" gives "cmwap". Anything else comes back as the raw extra info,
			// and null or empty extra info gives null.
			if (extraInfo.toLowerCase().contains("cmwap")) {
				apnType = "cmwap";
			} else if (extraInfo.toLowerCase().contains("uniwap")) {
				apnType = "uniwap";
			} else if (extraInfo.toLowerCase().contains("3gwap")) {
				apnType = "3gwap";
			} else if (extraInfo.toLowerCase().contains("ctwap")) {
				apnType = "ctwap";
			} else {
				apnType = extraInfo;
			}
		}
		return apnType;
	}

	public static void closeClient(HttpClient client) {
		if (client != null) {
			try {
				// Shutting down the connection manager releases the client's connections. Any
				// exception raised here is ignored.
				ClientConnectionManager manager = client
						.getConnectionManager();
				if (manager != null) {
					manager.shutdown();
				}
			} catch (Exception e) {
			}
		}
	}

}
