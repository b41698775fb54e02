package unnamed;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Decodes the string fields of the wake-up config answer: each is Base64 of UTF-8 text, and a
 * list is the decoded text with its items separated by commas. "" (a missing field) gives null.
 */
public class ConfigCodec {

    public static String decodeString(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String[] decodeStringArray(String value) {
        String text = decodeString(value);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return text.split(",");
    }
}
