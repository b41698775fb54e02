/*
 * Removes credential-like query parameters from a URL. filterUrl splits the lowercased URL at '?',
 * parses name=value pairs from the part after it, drops any whose name is on the block list and
 * rebuilds the query from the rest. Parameter order follows HashMap iteration, so it can differ
 * from the input.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class UrlParamFilter {
	
	private static ArrayList<String> BLOCKED_PARAMS = new ArrayList<String>();
	
	static {
		BLOCKED_PARAMS.add("pass");
		BLOCKED_PARAMS.add("password");
		BLOCKED_PARAMS.add("pw");
		BLOCKED_PARAMS.add("key");
		BLOCKED_PARAMS.add("token");
		BLOCKED_PARAMS.add("user");
		BLOCKED_PARAMS.add("username");
	}
	
	/**
	 * Returns null when there is no '?'. filterUrl then keeps the original URL, neither trimmed
	 * nor lowercased.
	 */
	private static String extractBasePath(String url) {
		final String lowerUrl = url.trim().toLowerCase();
		final String[] split = lowerUrl.split("[?]");
		if (lowerUrl.length() > 0 && split.length > 1 && split[0] != null) {
			return split[0];
		}
		return null;
	}
	
	private static String extractQuery(String url) {
		final String lowerUrl = url.trim().toLowerCase();
		final String[] split = lowerUrl.split("[?]");
		// Text after a second '?' is not in split[1] and is dropped, and a URL ending in a lone
		// '?' yields null.
		if (lowerUrl.length() > 1 && split.length > 1 && split[1] != null) {
			return split[1];
		}
		return null;
	}
	
	private static Map<String, String> parseQueryParams(String url) {
		Map<String, String> map = new HashMap<String, String>();
		final String query = extractQuery(url);
		if (query != null) {
			final String[] parts = query.split("[&]");
			for (String p : parts) {
				final String[] kv = new String[2];
				final int i = p.indexOf("=");
				// Pairs without '=' or with an empty name are skipped, and a repeated name keeps
				// its last value.
				if (i > 0) {
					kv[0] = p.substring(0, i);
					kv[1] = p.substring(i + 1, p.length());
					if (!BLOCKED_PARAMS.contains(kv[0])) {
						map.put(kv[0], kv[1]);
					} else {
						CrashLogger.debug("WebViewTab", "过滤了" + kv[0]);
					}
				}
			}
		}
		return map;
	}
	
	public static String filterUrl(String url) {
		final String baseUrl = extractBasePath(url);
		String currentUrl = baseUrl != null ? baseUrl : url;
		final Map<String, String> params = parseQueryParams(url);
		if (params.size() > 0) {
			final StringBuilder sb = new StringBuilder();
			for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
				final Map.Entry<String, String> e = it.next();
				sb.append(e.getKey());
				sb.append("=");
				sb.append(e.getValue());
				if (it.hasNext()) {
					sb.append("&");
				}
			}
			currentUrl += ("?" + sb);
		}
		return currentUrl;
	}
}
