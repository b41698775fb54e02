package unnamed;

import android.content.Context;

import com.qihoo.browser.util.StringUtil;

import java.util.UUID;

/**
 * Makes the install's verify id ("wid"): an MD5 hex of the device id and a random UUID. The caller
 * stores it, so it is made once per install.
 */
public class VerifyIdGenerator {

    public static String generate(Context context) {
        return StringUtil.MD5Encode(SystemInfo.getDeviceId(context) + UUID.randomUUID().toString());
    }
}
