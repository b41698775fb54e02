package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/** Page text helpers of the web view tab: which URLs the browser handles itself, page titles, the location shim. */
public class TextUtil {

    /** Schemes the browser loads itself; any other scheme is handed to an outside app. */
    public static final Pattern SCHEME_PATTERN = Pattern.compile("(?i)^(http|https|file|about|javascript|data|content|ftp):.*", Pattern.DOTALL);

    private static final int MAX_TITLE_LENGTH = 50;

    /** Web pages get the geolocation shim that answers from the app's own location fix. */
    public static boolean needsLocationHack(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** The search URL for an encoded query: by the given template ("%s" for the query), else the chosen engine's. */
    public static String buildShortcutUrl(Context context, String encodedQuery, String template, int source) {
        if (TextUtils.isEmpty(template) || !template.contains("%s")) {
            return StringUtils.getSearchUrl(context, encodedQuery, 0, source);
        }
        return template.replace("%s", encodedQuery);
    }

    public static String shortenTitle(Context context, String title) {
        if (title == null) {
            return "";
        }
        title = title.trim();
        if (title.length() > MAX_TITLE_LENGTH) {
            title = title.substring(0, MAX_TITLE_LENGTH) + "...";
        }
        return title;
    }
}
