package unnamed;

import java.util.regex.Pattern;

/** Address patterns shared by the speed-dial and scan code. */
public class UrlPatterns {
    /** Splits an absolute address: group 1 is "scheme://host[:port]", group 2 the rest. */
    public static final Pattern urlPattern = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.\\-]*://[^/?#]*)(.*)$");

    /** Text that reads as a web address: an optional scheme, a dotted host, an optional port and path. */
    public static final Pattern URL_PATTERN = Pattern.compile(
            "^(?:(?:https?|ftp)://)?(?:[a-zA-Z0-9](?:[a-zA-Z0-9\\-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}(?::\\d{1,5})?(?:[/?#]\\S*)?$",
            Pattern.CASE_INSENSITIVE);
}
