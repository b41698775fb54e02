/*
 * Canonicalizes a URL string so that equivalent spellings compare equal. parseUrl splits the input
 * into scheme, host, port and path-with-query. normalize runs the host through DeviceInfo
 * encoding, percent decoding, dot cleanup, numeric IPv4 expansion and re-encoding. It runs the
 * path through query sorting, decoding, dot-segment removal and re-encoding, and buildUrl
 * reassembles the parts. Any step that empties the host turns the whole result into an empty
 * string. Schemes other than http, https and ftp skip all of this and come back only trimmed.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public class UrlNormalizer {

    public static String normalize(String url) {
        String result = url;
        if (TextUtils.isEmpty(url)) {
            result = "";
        } else {
            url = result.trim();
            // parseUrl returns null when "://" has no scheme before it, when the authority or the
            // part after '@' is empty, or when the port overflows to a negative number.
            ParsedUrl parsedUrl = parseUrl(url);
            if (parsedUrl == null) {
                result = "";
                return result;
            }
            // URLs with other schemes are returned trimmed but otherwise unchanged
            if (!parsedUrl.valid) {
                result = url;
                return result;
            }
            // Decoding must come before normalizeHost so that escaped dots such as "%2e" are
            // collapsed too. Re-encoding comes last so that characters decoded along the way are
            // escaped again.
            if (!TextUtils.isEmpty(parsedUrl.host)) {
                parsedUrl.host = toAsciiHost(parsedUrl.host);
                if (TextUtils.isEmpty(parsedUrl.host)) {
                    result = "";
                    return result;
                }

                parsedUrl.host = decodePercent(parsedUrl.host);
                if (TextUtils.isEmpty(parsedUrl.host)) {
                    result = "";
                    return result;
                }

                parsedUrl.host = normalizeHost(parsedUrl.host);
                if (TextUtils.isEmpty(parsedUrl.host)) {
                    result = "";
                    return result;
                }

                // formatIpv4 never empties a non-empty host, so only the re-encoded result is
                // checked.
                parsedUrl.host = formatIpv4(parsedUrl.host);
                parsedUrl.host = encodePercent(parsedUrl.host, -1);
                if (TextUtils.isEmpty(parsedUrl.host)) {
                    result = "";
                    return result;
                }
            }

            if (!TextUtils.isEmpty(parsedUrl.path)) {
                // Only text after the first '?' is the query. If nothing follows the '?', or the
                // query normalizes to empty (for example only session parameters), the '?' is
                // removed too.
                int index = parsedUrl.path.indexOf('?', 0);
                if (index != -1) {
                    String path = parsedUrl.path.substring(0, index + 1);
                    if (index + 1 < parsedUrl.path.length()) {
                        String query = parsedUrl.path.substring(index + 1);
                        query = normalizeQuery(query);
                        if (TextUtils.isEmpty(query)) {
                            parsedUrl.path = path.substring(0, path.length() - 1);
                        } else {
                            parsedUrl.path = path + query;
                        }
                    } else {
                        parsedUrl.path = path.substring(0, path.length() - 1);
                    }
                }

                // Decoding runs over path and query together. removeDotSegments stops at '?' and
                // copies the query unchanged, and encodePercent then re-escapes what decoding
                // exposed, so "%25" comes back as "%25".
                parsedUrl.path = decodePercent(parsedUrl.path);
                parsedUrl.path = removeDotSegments(parsedUrl.path);
                parsedUrl.path = encodePercent(parsedUrl.path, -1);
            }

            // The port is passed as parsed; buildUrl omits it when it is 0 (none given) or the
            // scheme's default.
            result = buildUrl(parsedUrl.scheme, parsedUrl.host, parsedUrl.port, parsedUrl.path);
        }

        return result;
    }

    /**
     * A scheme counts only as letters and digits followed by "://", and it is lowercased. Without
     * one, scheme stays null and parsing starts at index 0, so "example.com/x" is read as host
     * plus path. Host and path are lowercased, tab, CR and LF are skipped, and everything from '#'
     * on is dropped.
     */
    private static ParsedUrl parseUrl(String url) {
        ParsedUrl retVal = new ParsedUrl();
        int len = url.length();

        //parse scheme
        int schemeLen = 0;
        while (schemeLen < len && isSchemeChar(url.charAt(schemeLen))) {
            ++schemeLen;
        }

        int pos;
        // Checked before reading the three characters after the scheme, so short input never reads
        // past its end; such input simply has no scheme.
        if (len < schemeLen + 3) {
            pos = 0;
        } else if (url.charAt(schemeLen) == ':' && url.charAt(schemeLen + 1) == '/' && url.charAt(schemeLen + 2) == '/') {
            pos = schemeLen + 3;
            // Input that starts with "://" has no scheme and is rejected.
            if (schemeLen == 0) {
                return null;
            }

            retVal.scheme = url.substring(0, schemeLen).toLowerCase();
        } else {
            pos = 0;
        }

        // Custom schemes return at once with valid false and no host or path, which tells
        // normalize to return the input trimmed.
        if (isCustomScheme(retVal.scheme)) {
            retVal.valid = false;
            return retVal;
        }

        int atIndex = -1;
        int authorityEnd;

        //parse authority
        for (authorityEnd = pos; authorityEnd < url.length(); ++authorityEnd) {
            char c = url.charAt(authorityEnd);
            if (!isAuthorityChar(c)) {
                break;
            }

            if ('@' == c && atIndex == -1) {
                atIndex = authorityEnd;
            }
        }

        // skip user info
        if (atIndex != -1) {
            pos = atIndex + 1;
        }

        // An empty authority, or one with nothing after its '@', has no host and is rejected.
        if (pos == authorityEnd) {
            return null;
        }

        //parse host and port
        StringBuffer host = new StringBuffer();
        // The host stops at the first ':'; the characters after it up to the authority end are the
        // port.
        for (; pos < len && pos < authorityEnd; ++pos) {
            char c = url.charAt(pos);
            if (!isIgnorableChar(c)) {
                if (':' == c) {
                    break;
                }
                host.append(c);
            }
        }

        retVal.host = host.toString().toLowerCase();

        if (pos < len && ':' == url.charAt(pos)) {
            ++pos;
            int tmpVal = 0;
            // Only digits build the port and other characters are skipped, so ":8a0" gives 80.
            for (; pos < authorityEnd && pos < len; ++pos) {
                char c = url.charAt(pos);
                if (c >= '0' && c <= '9') {
                    tmpVal = tmpVal * 10 + (c - '0');
                }
            }

            // A long digit run can overflow int into a negative value; that case is rejected.
            if (pos != authorityEnd || tmpVal < 0) {
                return null;
            }

            retVal.port = tmpVal;
        }

        // Schemeless input that ends after the authority keeps a null path, so buildUrl writes
        // neither scheme nor path: "Example.com" normalizes to "example.com".
        if (pos == len && TextUtils.isEmpty(retVal.scheme)) {
            return retVal;
        }

        //parse path
        StringBuffer path = new StringBuffer();
        if (pos >= len || url.charAt(pos) != '/') {
            path.append('/');
        }

        // Copying stops at '#', so the fragment never reaches the normalized URL.
        for (int p = authorityEnd; p < len; ++p) {
            char c = url.charAt(p);

            if (c == '#') {
                break;
            }

            if (isIgnorableChar(c)) {
                continue;
            }

            path.append(c);
        }
        retVal.path = path.toString().toLowerCase();
        return retVal;
    }

    /**
     * A null or empty scheme is not custom, so schemeless input is normalized like http input.
     */
    private static boolean isCustomScheme(String scheme) {
        return !TextUtils.isEmpty(scheme)
                && !scheme.equalsIgnoreCase("http")
                && !scheme.equalsIgnoreCase("https")
                && !scheme.equalsIgnoreCase("ftp");
    }

    /**
     * Only ASCII letters and digits qualify, so a scheme containing '+', '-' or '.' is not
     * recognized and the input is parsed as having no scheme.
     */
    private static boolean isSchemeChar(char c) {
        return c != '\0'
                && ':' != c
                && '/' != c
                && '?' != c
                && '#' != c
                && ((c >= 'a' && c <= 'z')
                || (c >= 'A' && c <= 'Z')
                || (c >= '0' && c <= '9'));
    }

    /**
     * Every character except NUL, '/', '?' and '#' stays inside the authority, including '@' and
     * ':'.
     */
    public static boolean isAuthorityChar(char c) {
        return c != '\0'
                && '/' != c
                && '?' != c
                && '#' != c;
    }

    /**
     * These characters are skipped while building the host and path.
     */
    public static boolean isIgnorableChar(char c) {
        return '\t' == c
                || '\r' == c
                || '\n' == c;
    }

    /**
     * Passes the host to DeviceInfo.encodeHost only when DeviceInfo.needsEncoding returns true;
     * otherwise returns it unchanged.
     */
    public static String toAsciiHost(String host) {
        return TextUtils.isEmpty(host) || !DeviceInfo.needsEncoding(host) ? host : DeviceInfo.encodeHost(host);
    }

    /**
     * Repeats full passes until one decodes nothing, so nested escapes unwind: "%2541" becomes
     * "%41" and then "a". Decoded characters are lowercased, and a '%' not followed by two hex
     * digits is copied as is.
     */
    public static String decodePercent(String url) {
        while (!TextUtils.isEmpty(url)) {
            StringBuffer result = new StringBuffer();
            int len = url.length();

            int i = 0;
            boolean isConvert = false;
            while (i < len) {
                char c = url.charAt(i);
                if (c != '%') {
                    result.append(url.charAt(i));
                    ++i;
                } else if (i + 2 >= len) {
                    result.append(url.charAt(i));
                    ++i;
                } else {
                    char first = url.charAt(i + 1);
                    char second = url.charAt(i + 2);
                    if (!isHexDigit(first) || !isHexDigit(second)) {
                        result.append(url.charAt(i));
                        ++i;
                    } else {
                        first = toLowerAscii(first);
                        second = toLowerAscii(second);
                        // Hex digit to value: digits minus '0', lowercased letters minus 87 ('a'
                        // minus 10), so 'f' gives 15.
                        first = (char) (first - (isDigit(first) ? 48 : 97 - 10));
                        second = (char) (second - (isDigit(second) ? 48 : 97 - 10));
                        // The high nibble shifted left by four plus the low nibble: "%2F" gives
                        // 0x2F, which is '/'.
                        c = (char) (((char) (first << 4)) + second);
                        result.append(toLowerAscii(c));
                        i += 3;
                        isConvert = true;
                    }
                }
            }

            url = result.toString();

            // repeat until nothing more is decoded
            if (!isConvert) {
                break;
            }
        }
        return url;
    }

    public static boolean isHexDigit(char c) {
        return c >= '0' && c <= '9'
                || c >= 'A' && c <= 'F'
                || c >= 'a' && c <= 'f';
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Only ASCII A to Z change; every other character passes through.
     */
    public static char toLowerAscii(char c) {
        return c >= 'A' && c <= 'Z' ? (char) (c - 65 + 97) : c;
    }

    /**
     * Lowercases the host and removes leading, repeated and trailing dots: "..Example..com."
     * becomes "example.com". A host made only of dots becomes empty, which normalize then turns
     * into "".
     */
    public static String normalizeHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            StringBuffer result = new StringBuffer();

            int len = host.length();
            // convert is true while the last kept character was a dot, or nothing has been kept
            // yet; this is what skips leading and repeated dots.
            boolean convert = true;

            // drop leading dots and collapse repeated dots
            for (int i = 0; i < len; ++i) {
                if ('.' == host.charAt(i)) {
                    if (convert) {
                        continue;
                    }

                    convert = true;
                    result.append(host.charAt(i));
                } else {
                    convert = false;
                    result.append(toLowerAscii(host.charAt(i)));
                }
            }

            host = result.toString();
            int mark = host.length() - 1;

            // drop trailing dots
            for (mark = host.length() - 1; mark > -1 && host.charAt(mark) == '.'; --mark) {
                ;
            }

            // mark is -1 only when the host is already empty, since leading dots were skipped
            // above.
            if (mark != -1) {
                host = host.substring(0, mark + 1);
            }
        }

        return host;
    }

    public static String formatIpv4(String host) {
        boolean isDigit = true;
        if (!TextUtils.isEmpty(host)) {
            for (int i = 0; i < host.length(); ++i) {
                if (!isDigit(host.charAt(i))) {
                    isDigit = false;
                    break;
                }
            }

            if (isDigit) {
                try {
                    long value = Long.valueOf(host).longValue();
                    host = String.format("%d.%d.%d.%d", value >> 24 & 255L, value >> 16 & 255L, value >> 8 & 255L, value & 255L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return host;
    }

    /**
     * A len of -1 means the whole string; otherwise only the first len characters are kept.
     * Printable ASCII other than '#' and '%' is copied lowercased. Anything else becomes '%' plus
     * two lowercase hex digits of the character's low byte, so a space becomes "%20".
     */
    public static String encodePercent(String url, int len) {
        String result = url;
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder();
            if (len == -1) {
                len = url.length();
            }

            for (int i = 0; i < len; ++i) {
                char c = url.charAt(i);
                if (c > ' ' && c < 127 && c != '#' && c != '%') {
                    builder.append(toLowerAscii(c));
                } else {
                    builder.append('%');
                    c = (char) (c >> 4 & 15);
                    c = (char) (c >= 10 ? c - 10 + 97 : c + 48);
                    char suffix = (char) (url.charAt(i) & 15);
                    suffix = (char) (suffix >= 10 ? suffix - 10 + 97 : suffix + 48);
                    builder.append(c);
                    builder.append(suffix);
                }
            }

            result = builder.toString();
        }
        return result;
    }

    /**
     * Rewrites the path before any '?'. Each run of '/' or '\' becomes one '/', "." segments are
     * dropped, and ".." removes the previous segment, so "/a//b/../c" becomes "/a/c". Text from
     * the '?' on is appended unchanged.
     */
    private static String removeDotSegments(String url) {
        String result = url;
        if (!TextUtils.isEmpty(url)) {
            int len = url.length();
            StringBuffer builder = new StringBuffer();
            int pos = 0;
            boolean convert = false;

            while (pos < len) {
                char c = url.charAt(pos);
                if ('?' == c) {
                    break;
                }

                // convert records that the last character appended was a separator, so following
                // slashes are skipped and runs collapse.
                if ('/' == c || '\\' == c) {
                    if (!convert) {
                        builder.append('/');
                        convert = true;
                    }

                    ++pos;
                    continue;
                }

                if (c == '.') {
                    int sub = builder.length();
                    // A dot that does not start a segment is plain text, as in "a.html".
                    if (sub == 0 || builder.charAt(sub - 1) != '/') {
                        builder.append(c);
                        ++pos;
                        convert = false;
                        continue;
                    }

                    if (pos < len - 1) {
                        char next = url.charAt(pos + 1);
                        if ('/' != next && '\\' != next) {
                            if (next == '.') {
                                int nextStep = pos + 2;
                                if (nextStep >= len || '/' == url.charAt(nextStep) || '\\' == url.charAt(nextStep)) {
                                    // ".." right after the root '/' has no segment to remove, so
                                    // it is dropped.
                                    if (builder.length() == 1) {
                                        pos = nextStep;
                                        continue;
                                    }

                                    // remove the last segment
                                    for (sub = builder.length() - 2; sub >= 0 && builder.charAt(sub) != '/'; --sub) {
                                        ;
                                    }

                                    builder.delete(sub + 1, builder.length());
                                    // The separator after ".." is skipped too, because the builder
                                    // already ends in '/'.
                                    pos = nextStep < len ? nextStep + 1 : nextStep;
                                    continue;
                                }
                            }

                            builder.append(url.charAt(pos));
                            ++pos;
                            convert = false;
                            continue;
                        }

                        // "./" is skipped whole.
                        pos += 2;
                        continue;
                    }

                    // A lone "." at the very end, after a '/', is dropped.
                    ++pos;
                } else {
                    builder.append(url.charAt(pos));
                    ++pos;
                    convert = false;
                }
            }

            if (pos < len && '?' == url.charAt(pos)) {
                while (pos < len) {
                    builder.append(url.charAt(pos));
                    ++pos;
                }
            }

            result = builder.toString();
        }

        return result;
    }

    /**
     * Splits on '&'. Valid name=value pairs other than session ones are sorted by name, then
     * value. Other non-empty pieces, such as "flag" or "a=b=c", are sorted as strings and placed
     * after the pairs: "b=2&flag&a=1&sid=9" becomes "a=1&b=2&flag". Empty pieces from "&&"
     * disappear.
     */
    private static String normalizeQuery(String queryStr) {
        String result = queryStr;
        if (!TextUtils.isEmpty(queryStr)) {
            String[] queryArray = queryStr.split("&");
            int arrayLen = queryArray.length;
            ArrayList queryParamList = new ArrayList();
            ArrayList queryList = new ArrayList();

            int i;
            QueryParam param;
            for (i = 0; i < arrayLen; ++i) {
                param = QueryParam.parse(queryArray[i]);
                // Session parameters are dropped. Pieces that parse to null are kept as raw text
                // unless they are empty.
                if (param == null || param.sessionFlag) {
                    if (param == null && !TextUtils.isEmpty(queryArray[i])) {
                        queryList.add(queryArray[i]);
                    }
                } else {
                    queryParamList.add(param);
                }
            }

            int paramCount = queryParamList.size();
            StringBuffer buffer = new StringBuffer();
            if (!queryParamList.isEmpty()) {
                Collections.sort(queryParamList, new ParamComparator());

                for (i = 0; i < paramCount; ++i) {
                    param = (QueryParam) queryParamList.get(i);
                    buffer.append(param.name + "=" + param.value);
                    if (i != paramCount - 1) {
                        buffer.append("&");
                    }
                }
            }

            if (!queryList.isEmpty()) {
                Collections.sort(queryList, new StringComparator());

                if (paramCount > 0) {
                    buffer.append("&");
                }

                int queryListLen = queryList.size();

                for (i = 0; i < queryListLen; ++i) {
                    buffer.append((String) queryList.get(i));
                    if (i != queryListLen - 1) {
                        buffer.append("&");
                    }
                }
            }

            result = buffer.toString();
        }

        return result;
    }

    public static String buildUrl(String scheme, String host, int port, String path) {
        String result;
        if (TextUtils.isEmpty(host)) {
            result = "";
        } else {
            StringBuffer buffer = new StringBuffer();
            boolean isPathEmpty = TextUtils.isEmpty(path);
            if (!isPathEmpty) {
                if (!TextUtils.isEmpty(scheme)) {
                    buffer.append(scheme);
                } else {
                    buffer.append("http");
                }

                buffer.append("://");
            }

            buffer.append(host);
            if (port != 0 && !isDefaultPort(scheme, port)) {
                buffer.append(':');
                buffer.append(port);
            }

            if (!TextUtils.isEmpty(path)) {
                buffer.append(path);
            }

            result = buffer.toString();
        }

        return result;
    }

    /**
     * With no scheme, only 80 is default; otherwise the defaults are 80 for http, 443 for https
     * and 21 for ftp, with exact lowercase scheme matches.
     */
    public static boolean isDefaultPort(String scheme, int port) {
        boolean result = false;
        if (TextUtils.isEmpty(scheme)) {
            if (80 == port) {
                result = true;
            }
        } else if (scheme.equals("http") && 80 == port || scheme.equals("https") && 443 == port || scheme.equals("ftp") && 21 == port) {
            result = true;
        }

        return result;
    }
}
