/*
 * Derives host-related strings from raw URL text. getRootDomain trims the URL with stripToHost and
 * matches its labels against a small fixed suffix list, and getSubdomain builds on getRootDomain.
 * stripToHost and encodeUrl work by prefix and character matching on the string, while getBaseUrl
 * and getHost parse with java.net.URL and return the input unchanged when parsing fails. All
 * methods are static; the only state is the suffix set.
 */
package unnamed;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

public class UrlHelper {
	/**
	 * Filled from topLevelDomains on the first getRootDomain call.
	 */
	private static HashSet<String> knownSuffixes = new HashSet<String>();
    private static String[] topLevelDomains = new String[] {
        "com.cn", "cn", "com", "edu", "gov", "net", "org", "biz", "info", "pro", "name", "coop",
        "jp", "us", "ca", "tw", "io", "tv"
    };
	
	public static String getRootDomain(String url){
	    String host = stripToHost(url);

	    // The suffix set is filled lazily here, so it stays empty until the first call.
	    if (knownSuffixes.size() == 0) {
	      for (String suffix : topLevelDomains) {
	        knownSuffixes.add(suffix);
	      }
	    }

	    ArrayList<String> labelList = new ArrayList<String>();
	    StringTokenizer tokens = new StringTokenizer(host, ".");
	    while (tokens.hasMoreTokens())
	      labelList.add((String) tokens.nextElement());
	    String[] labels = labelList.toArray(new String[0]);

	    int suffixIndex = -1;
	    // Scans from the rightmost label leftwards and stops at index 1, so the first label never
	    // counts as a suffix and a match always has a label before it. Example: "news.example.org"
	    // gives labels [news, example, org]; "org" matches at 2, giving "example.org".
	    for (int i = labels.length - 1; i > 0; i--) {
	      if (knownSuffixes.contains(labels[i])) {
	        suffixIndex = i;
	        break;
	      }
	    }

	    if (suffixIndex != -1) {
	      host = labels[suffixIndex - 1] + "." + labels[suffixIndex];

	      // For "a.b.com.cn", "cn" matches at index 3, host becomes "com.cn", and one more label
	      // is prepended to give "b.com.cn".
	      if (host.equals("com.cn") && suffixIndex >= 2) {
	        host = labels[suffixIndex - 2] + "." + host;
	      }
	    }

	    // With no known suffix, the stripped host is returned whole, including any port.
	    return host;
	}
	
	public static String stripToHost(String url){
		if(TextUtils.isEmpty(url)){
			return "";
		}
		if(url.startsWith("http://")){
			url = url.substring(7);
		}
		if(url.startsWith("https://")){
			url = url.substring(8);
		}
		if(url.startsWith("www.")){
			url = url.substring(4);
		}
		// Only a slash ends the host, so a query with no slash before it stays attached.
		int length = url.indexOf("/");
		if(length != -1){
			url = url.substring(0, length);
		}
		return url;
	}
	
	public static String encodeUrl(String url){
		if(TextUtils.isEmpty(url)){
			return "";
		}
		if(url.startsWith("http://")){
			url = url.substring(7);
		}
		if(url.startsWith("https://")){
			url = url.substring(8);
		}
		int index = url.indexOf("?");
		if(index != -1){
			url = url.substring(0, index);
			if(url.charAt(url.length() - 1) == '/'){
				url = url.substring(0, url.length() - 1);
			}
		}else{
			url = url.substring(0);
		}
		try {
			url = URLEncoder.encode(url, "UTF-8");
		} catch (Exception e) {
			CrashLogger.error("UrlInfoHelper", e.getMessage());
			url = "";
		}
		return url;
	}
	
	/**
	 * Keeps the protocol, authority and path; query and fragment are dropped. Input that does not
	 * parse is returned unchanged.
	 */
	public static String getBaseUrl(String url){
		try {
			URL urlObj = new URL(url);
			if(urlObj != null){
				StringBuilder urlBuilder = new StringBuilder();
				urlBuilder.append(urlObj.getProtocol());
				urlBuilder.append("://");
				urlBuilder.append(urlObj.getAuthority());
				urlBuilder.append(urlObj.getPath());
				return urlBuilder.toString();
			}
		} catch (MalformedURLException ex) {
			System.out.println("Malformed URL: " + ex.getMessage());
		}
		return url;
	}

	public static String getHost(String url){
		try {
			URL urlObj = new URL(url);
			if(urlObj != null){
				return urlObj.getHost();
			}
		} catch (MalformedURLException ex) {
			System.out.println("Malformed URL: " + ex.getMessage());
		}
		return url;
	}
	
	/**
	 * Keeps the text before the root domain, then cuts through its first dot and drops the last
	 * character. Example: "a.b.example.com" gives "b".
	 */
	public static String getSubdomain(String url){
		String subDomain = "";
		if(TextUtils.isEmpty(url)){
			return subDomain;
		}
		if(url.startsWith("http://")){
			url = url.substring(7);
		}
		if(url.startsWith("https://")){
			url = url.substring(8);
		}
		String rootDomain = getRootDomain(url);
		// indexOf finds the first occurrence of the root domain text, which may sit inside an
		// earlier label.
		int index = url.indexOf(rootDomain);
		if(index != -1){
			url = url.substring(0, index);
		}
		index = url.indexOf(".");
		if(index != -1 && index + 1 <= url.length() - 1){
			url = url.substring(index + 1, url.length() - 1);
		}
		return url;
	}
}
