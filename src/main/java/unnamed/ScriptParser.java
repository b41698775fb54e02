package unnamed;

import android.util.Base64;

/**
 * Wire encoding of the free-traffic request parameters (FreeTrafficManager, URL-encoded into the
 * request URL) and of the video hook script in the server config (VideoPlayPageRegularLoader):
 * Base64 (NO_WRAP) of the bytes, UTF-8 text on decode.
 */
public class ScriptParser {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
