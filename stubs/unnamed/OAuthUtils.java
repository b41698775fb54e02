/*
 * Stand-in for the Weibo SDK's Utility (outside code): the MD5 of a package's signing
 * certificate, and the parameters of a sign-in redirect URL.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.security.MessageDigest;

public class OAuthUtils {
    public static String getSignKeyHash(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : md5) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            }
        } catch (Exception e) {
            CrashLogger.error("OAuthUtils", e.toString());
        }
        return null;
    }

    /** The query and fragment parameters of the URL; an empty bundle when there are none. */
    public static Bundle parseUrl(String url) {
        Bundle values = new Bundle();
        try {
            Uri uri = Uri.parse(url);
            addParams(values, uri.getEncodedQuery());
            addParams(values, uri.getEncodedFragment());
        } catch (Exception e) {
            CrashLogger.error("OAuthUtils", e.toString());
        }
        return values;
    }

    private static void addParams(Bundle values, String encoded) {
        if (encoded == null) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
    }
}
