/*
 * Classifies one request for rule matching. The constructor does all the work once: it fills in a
 * missing scheme or referring host, decides whether the request is first-party (0) or third-party
 * (1), and picks one content-type bit from the Accept header or the URL ending. The getters only
 * return the results, and key joins url, type, host and the third-party value into one string.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 *  Utils about Request URL, HOST, TYPE 
 */
public class RequestInfo {
  
  /**
   * An extension counts only at the end of the URL or just before "?" or "#", so "a.js?v=1"
   * matches but "a.json" does not.
   */
  private static final Pattern jsPattern = Pattern.compile("\\.js(?:$|[?#])", Pattern.CASE_INSENSITIVE);
  private static final Pattern cssPattern = Pattern.compile("\\.css(?:$|[?#])", Pattern.CASE_INSENSITIVE);
  private static final Pattern imagePattern = Pattern.compile("\\.(?:gif|png|jpe?g|bmp|ico)(?:$|[?#])", Pattern.CASE_INSENSITIVE);
  private static final Pattern fontPattern = Pattern.compile("\\.(?:ttf|woff)(?:$|[?#])", Pattern.CASE_INSENSITIVE);
  private static final Pattern htmlPattern = Pattern.compile("\\.html?(?:$|[?#])", Pattern.CASE_INSENSITIVE);

  private int contentType = -1;
  private int thirdParty = -1;
  private String key = null;
  private String host = null;
  private String url = null;

  public RequestInfo(String host, String url, String accept) {
    this.url = (url == null) ? "" : url;
    this.host = (TextUtils.isEmpty(host)) ? "*" : host;
    String qUrl = this.url;
    if (qUrl.indexOf("://") == -1) {
      qUrl = "http://" + qUrl;
      thirdParty = 0;
    }
    // With no referring host, the URL's own host takes its place and the request counts as
    // first-party.
    if(TextUtils.isEmpty(host) || host.equals("*")){
      Uri uri = Uri.parse(qUrl);
      this.host = uri.getHost();
      thirdParty = 0;
    }
    // Still -1 only when the URL has a scheme and a real referring host was given.
    if (thirdParty == -1) {
      String refHost = this.host;
      if (refHost.indexOf("://") == -1)
        refHost = "http://" + refHost;
      Uri uri = Uri.parse(qUrl);
      String requestHost = (uri.getHost() == null) ? "" : uri.getHost().toLowerCase();
      uri = Uri.parse(refHost);
      String refererHost = uri.getHost().toLowerCase();
      // Hosts are compared lowercased. For example, "cdn.example.com" ends with "example.com",
      // which gives 0 (first-party).
      thirdParty = (requestHost.equals(refererHost) || requestHost.endsWith("." + refererHost)) ? 0 : 1;
    }
    // Uses the raw url argument, not the prefixed one; the extension checks do not depend on the
    // scheme.
    contentType = detectType(accept, url);
    key = String.format("%s+%d+%s+%d", url, contentType, host, thirdParty);
  }

  /*
   * 1: other 2: script 4: image 8: stylesheet 16: object 32: subdocument 64:
   * document
   */
  private int detectTypeFromUrl(String url) {
      if(url == null){
          url = "";
      }
    // Starts at 1 (other), and the first pattern that matches wins, checked in the order js, css,
    // image, font, html.
    int type = 1;
    if (jsPattern.matcher(url).find()) {
      type = 2;
    } else if (cssPattern.matcher(url).find()) {
      type = 8;
    } else if (imagePattern.matcher(url).find()) {
      type = 4;
    } else if (fontPattern.matcher(url).find()) {
      // 32768 is 1 << 15, the "font" bit. HTML pages map to 32, the "subdocument" bit.
      type = 32768;
    } else if (htmlPattern.matcher(url).find()) {
      type = 32;
    }
    return type;
  }

  private int detectType(String accept, String url) {
    if (accept != null) {
      accept = accept.toLowerCase();
      if (accept.contains("text/css"))
        return 8;
      else if (accept.contains("image/*"))
        return 4;
      else if (accept.contains("text/html"))
        return 32;
    }

    return detectTypeFromUrl(url);
  }

  public String getHost() {
    return host;
  }

  public String getUrl() {
    return url;
  }

  public int getContentType() {
    return contentType;
  }

  public int getThirdParty() {
    return thirdParty;
  }

  public String getKey() {
    return key;
  }
}
