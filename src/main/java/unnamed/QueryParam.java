/*
 * Parses one name=value piece of a URL query and flags session-identifier names so normalizeQuery
 * can drop them from the normalized URL.
 */
package unnamed;

import android.text.TextUtils;

/**
 *	URL中参数
 */
public class QueryParam {
	
	String name;
	String value;
	boolean sessionFlag = false;
	
	public static QueryParam parse(String queryStr) {
		QueryParam result = null;
		if (queryStr != null) {
			String trimmed = queryStr.trim();
			if (!TextUtils.isEmpty(trimmed)) {
				// String.split drops trailing empty strings, so "a=" yields one part. Like
				// "a=b=c", it returns null and is kept as raw text by the caller.
				String[] parts = trimmed.split("=");
				if (parts.length == 2) {
					result = new QueryParam();
					result.name = parts[0];
					if (result.name != null) {
						
						// 网址中的session标识
						String sid = "sid";
						String phpsessid = "phpsessid";
						String sessionId = "session-id";
						String sessionIdB = "session_id";
						
						if (sid.equals(result.name)
								|| phpsessid.equals(result.name)
								|| sessionId.equals(result.name)
								|| sessionIdB.equals(result.name) 
								|| result.name.contains("sessionid")) {
							// Session parameters keep a null value, so callers must check
							// sessionFlag before using value.
							result.sessionFlag = true;
						} else {
							result.value = parts[1];
						}
					} else {
						result = null;
					}
				}
			}
		}
		
		return result;
	}

}
