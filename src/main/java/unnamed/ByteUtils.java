package unnamed;

import android.util.Base64;

/**
 * Byte helpers of the URL check (SecureResponse, VerifyTask) and the kind of a URL.
 */
public class ByteUtils {
    public static final int URL_HTTP = 0;
    public static final int URL_HTTPS = 1;
    public static final int URL_OTHER = 2;

    public static int getUrlType(String url) {
        if (url == null) {
            return URL_OTHER;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("https://")) {
            return URL_HTTPS;
        }
        return lower.startsWith("http://") ? URL_HTTP : URL_OTHER;
    }

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    public static int bytesToInt(byte[] b, boolean bigEndian) {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            int shift = bigEndian ? (3 - i) * 8 : i * 8;
            v |= (b[i] & 0xff) << shift;
        }
        return v;
    }

    public static boolean bytesEqual(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }
}
