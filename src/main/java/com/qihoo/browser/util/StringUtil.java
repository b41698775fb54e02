package com.qihoo.browser.util;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.regex.Pattern;

import unnamed.Md5Utility;

/**
 * String helpers: MD5 keys, emptiness checks, file-name checks and page titles.
 */
public class StringUtil {

    /** Characters a file name may not hold. */
    private static final Pattern ILLEGAL_FILE_CHARS = Pattern.compile("[\\\\/:*?\"<>|]");

    /** The lowercase hex MD5 of the text, "" if MD5 is unavailable. */
    public static String MD5Encode(String text) {
        return Md5Utility.md5(text);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean hasSpace(String s) {
        return s != null && s.matches(".*\\s.*");
    }

    public static boolean hasIllegalChars(String name) {
        return name != null && ILLEGAL_FILE_CHARS.matcher(name).find();
    }

    public static boolean hasInvalidChars(String name) {
        return hasIllegalChars(name);
    }

    /** Blank, "." or "..", or holding a character a file name may not have. */
    public static boolean isInvalidName(String name) {
        return isBlank(name) || ".".equals(name.trim()) || "..".equals(name.trim()) || hasIllegalChars(name);
    }

    public static boolean isTxtPath(String path) {
        return path != null && path.toLowerCase().endsWith(".txt");
    }

    /** Trims and drops line breaks and tabs. */
    public static String normalize(String s) {
        return s == null ? null : s.replaceAll("[\\r\\n\\t]", "").trim();
    }

    /** The host of the URL without "www.", or the URL itself when it has none. */
    public static String getTitleFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String host = android.net.Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /** The text cut with an ellipsis to fit the width in the view's font. */
    public static String ellipsize(TextView view, String text, int width) {
        if (text == null) {
            return "";
        }
        TextPaint paint = view.getPaint();
        return TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END).toString();
    }
}
