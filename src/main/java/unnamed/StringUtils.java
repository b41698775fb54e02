package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * URL and query helpers of the URL bar, the tabs and the search boxes: telling a typed URL from a
 * search word, completing and shortening URLs, and building search URLs from the engine templates
 * in CustomPrefs.
 */
public class StringUtils {

    /** A scheme at the start: "http:", "mailto:", "about:". */
    public static final Pattern SCHEME_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:.*", Pattern.DOTALL);

    /** A host with a dot and a top-level part, an IPv4 address or localhost, with an optional port and path. */
    private static final Pattern URL_PATTERN = Pattern.compile(
            "^(([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}|\\d{1,3}(\\.\\d{1,3}){3}|localhost)(:\\d{1,5})?([/?#].*)?$", Pattern.DOTALL);

    // Search sources, the last argument of getSearchUrl: which template of the 360 engine is used.
    private static final int SOURCE_SEARCH_BAR = 0;
    private static final int SOURCE_URL_BAR = 1;
    private static final int SOURCE_SUGGEST_LIST = 2;
    private static final int SOURCE_HOTWORDS = 3;
    private static final int SOURCE_VOICE = 4;
    private static final int SOURCE_INTELLIGENT = 5;
    private static final int SOURCE_LAUNCHER = 6;

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isBlank(String s) {
        return isEmpty(s);
    }

    public static boolean isAboutBlank(String url) {
        return url != null && "about:blank".equalsIgnoreCase(url.trim());
    }

    public static boolean isBlankUrl(String url) {
        return isEmpty(url) || isAboutBlank(url);
    }

    public static boolean isEmptyUrl(String url) {
        return isBlankUrl(url);
    }

    /** The home (navigation) page has no URL of its own: an empty or blank one. */
    public static boolean isHomeUrl(String url) {
        return isBlankUrl(url);
    }

    public static boolean isNavigationUrl(String url) {
        return isHomeUrl(url);
    }

    public static boolean hasScheme(String url) {
        return url != null && SCHEME_PATTERN.matcher(url.trim()).matches()
                && !URL_PATTERN.matcher(url.trim()).matches();
    }

    public static boolean isSpecialScheme(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase();
        return hasScheme(u) && !u.startsWith("http:") && !u.startsWith("https:");
    }

    /** Not a page to load over the network: about:, javascript:, data:, file: and other schemes. */
    public static boolean isSpecialUrl(String url) {
        return isBlankUrl(url) || isSpecialScheme(url);
    }

    public static boolean isLocalUrl(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase();
        return u.startsWith("file:") || u.startsWith("content:");
    }

    /** Looks like an address: has a scheme, or is a host name with a domain. */
    public static boolean isUrlLike(String input) {
        if (isEmpty(input)) {
            return false;
        }
        String s = input.trim();
        if (s.indexOf(' ') >= 0) {
            return false;
        }
        return (hasScheme(s) && s.contains(":")) || URL_PATTERN.matcher(s).matches();
    }

    public static boolean isUrl(String input) {
        return isUrlLike(input);
    }

    public static boolean isValidUrl(String input) {
        return isUrlLike(input);
    }

    public static boolean isInvalidUrl(String url) {
        return !isUrlLike(url);
    }

    /** Typed text that is a search word, not an address. */
    public static boolean isKeyword(String input) {
        return !isEmpty(input) && !isUrlLike(input);
    }

    /** A bare site name, e.g. "sina" or "www.sina": no spaces, letters, digits, dots and dashes. */
    public static boolean isSiteName(String input) {
        return input != null && input.trim().matches("[a-zA-Z0-9.-]+");
    }

    /** Trims and drops line breaks. */
    public static String normalize(String s) {
        return s == null ? null : s.replaceAll("[\\r\\n]", "").trim();
    }

    public static String normalizeQuery(String query) {
        return normalize(query);
    }

    public static String cleanQuery(String query) {
        return normalize(query);
    }

    /** Adds "http://" to an address that has no scheme. */
    public static String fixUrl(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        if (u.length() == 0 || (SCHEME_PATTERN.matcher(u).matches() && !URL_PATTERN.matcher(u).matches())) {
            return u;
        }
        return "http://" + u;
    }

    public static String formatUrl(String url) {
        return fixUrl(normalize(url));
    }

    /** The URL with a lowercase scheme and host and without a trailing slash; empty for text that is no address. */
    public static String normalizeUrl(String url) {
        return normalizeUrl(url, false);
    }

    /** As normalizeUrl; with dropScheme also without "http://", "https://" and "www.". */
    public static String normalizeUrl(String url, boolean dropScheme) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        if (!SCHEME_PATTERN.matcher(u).matches() && !URL_PATTERN.matcher(u).matches()) {
            return "";
        }
        u = fixUrl(u);
        Uri uri = Uri.parse(u);
        if (uri.getScheme() != null && uri.getHost() != null) {
            u = uri.getScheme().toLowerCase() + u.substring(uri.getScheme().length());
            u = u.replaceFirst(Pattern.quote(uri.getHost()), uri.getHost().toLowerCase());
        }
        if (u.endsWith("/")) {
            u = u.substring(0, u.length() - 1);
        }
        return dropScheme ? simplifyUrl(u) : u;
    }

    /** Drops "http://", "https://" and "www." and a trailing slash. */
    public static String simplifyUrl(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim().replaceFirst("(?i)^https?://", "").replaceFirst("(?i)^www\\.", "");
        return u.endsWith("/") ? u.substring(0, u.length() - 1) : u;
    }

    public static String getDisplayUrl(String url) {
        return simplifyUrl(url);
    }

    /** The typed address as it is opened (its only caller, the URL bar, loads what this returns). */
    public static String getBaseUrl(String url) {
        return url == null ? null : url.trim();
    }

    public static boolean equalsUrl(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        String na = normalizeUrl(a, true);
        String nb = normalizeUrl(b, true);
        if (na.length() == 0 || nb.length() == 0) {
            return a.trim().equals(b.trim());
        }
        return na.equalsIgnoreCase(nb);
    }

    public static String uriToUrl(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    /** The title, or the "untitled" label when there is none. */
    public static String formatTitle(Context context, String title) {
        if (isEmpty(title)) {
            return BrowserSettings.defaultLabel != null ? BrowserSettings.defaultLabel : "";
        }
        return title.trim();
    }

    /** The search word of a search result URL (its q, wd, word or query parameter), or null. */
    public static String extractKeyword(String url) {
        if (url == null) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url.replace("#", "?"));
            for (String name : new String[] {"q", "wd", "word", "query"}) {
                String v = uri.getQueryParameter(name);
                if (!TextUtils.isEmpty(v)) {
                    return v;
                }
            }
        } catch (Exception e) {
            // not a hierarchical URL
        }
        return null;
    }

    /** The keyword decoded, or null. */
    public static String extractSearchWord(String keyword) {
        if (keyword == null) {
            return null;
        }
        try {
            return URLDecoder.decode(keyword, "UTF-8");
        } catch (Exception e) {
            return keyword;
        }
    }

    /** Whether a tab's title, its real URL (see WebViewTab.getCurrentTitle), is a search result URL. */
    public static boolean isSearchResult(String title) {
        return extractKeyword(title) != null;
    }

    public static String encode(String value) {
        return encodeValue(value);
    }

    public static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * The search URL for the already encoded query: engine 1 (360, by the source's template), 2
     * Baidu, 3 Easou, 4 Google; 0 or less is the engine chosen in the settings.
     */
    public static String getSearchUrl(Context context, String encodedQuery, int searchType, int source) {
        CustomPrefs prefs = CustomPrefs.getInstance();
        if (searchType <= 0) {
            searchType = BrowserSettings.getInstance().getSearchEngineType();
        }
        String template;
        switch (searchType) {
            case 2:
                template = prefs.getBaiduUrl();
                break;
            case 3:
                template = prefs.getEasouUrl();
                break;
            case 4:
                template = prefs.getGoogleUrl();
                break;
            default:
                switch (source) {
                    case SOURCE_URL_BAR:
                        template = prefs.getUrlBarSearchUrl();
                        break;
                    case SOURCE_SUGGEST_LIST:
                        template = prefs.getSugListUrl();
                        break;
                    case SOURCE_HOTWORDS:
                        template = prefs.getHotwordsUrl();
                        break;
                    case SOURCE_VOICE:
                        template = prefs.getVoiceSearchUrl();
                        break;
                    case SOURCE_INTELLIGENT:
                        template = prefs.getIntelligentUrl();
                        break;
                    case SOURCE_LAUNCHER:
                        template = prefs.getLauncherSearchUrl();
                        break;
                    case SOURCE_SEARCH_BAR:
                    default:
                        template = prefs.getSearchBarUrl();
                        break;
                }
                break;
        }
        return String.format(template, encodedQuery);
    }

    public static String buildSearchUrl(Context context, String encodedQuery, int searchType, int source) {
        return getSearchUrl(context, encodedQuery, searchType, source);
    }

    public static String buildUrl(Context context, String encodedQuery, int searchType, int source) {
        return getSearchUrl(context, encodedQuery, searchType, source);
    }

    public static String formatUrl(Context context, String encodedQuery, int searchType, int source) {
        return getSearchUrl(context, encodedQuery, searchType, source);
    }

    /** The search URL of the current engine for a plain text. */
    public static String toSearchUrl(String text) {
        return getSearchUrl(AppGlobals.appContext, encodeValue(text), 0, SOURCE_URL_BAR);
    }

    public static String wrapUrl(String text) {
        return toSearchUrl(text);
    }

    /** An address is completed and opened, anything else searched. */
    public static String queryToUrl(String query) {
        if (query == null) {
            return null;
        }
        String q = normalize(query);
        return isUrlLike(q) ? fixUrl(q) : toSearchUrl(q);
    }

    public static String queryToNotificationUrl(String query) {
        if (query == null) {
            return null;
        }
        String q = normalize(query);
        return isUrlLike(q) ? fixUrl(q) : getSearchUrl(AppGlobals.appContext, encodeValue(q), 0, SOURCE_SEARCH_BAR);
    }

    /** A title cut to 16 characters with an ellipsis. */
    public static String shortenTitle(Context context, String title) {
        if (title == null || title.length() <= 16) {
            return title;
        }
        return title.substring(0, 16) + "\u2026";
    }

    /** Pages of the 360 search site, which are handed the browser's location. */
    public static boolean needsLocationHack(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String searchHost = Uri.parse(String.format(CustomPrefs.getInstance().getSearchEngineUrl(false), "")).getHost();
        return host != null && searchHost != null
                && (host.equalsIgnoreCase(searchHost) || host.toLowerCase().endsWith("." + searchHost.toLowerCase()));
    }
}
