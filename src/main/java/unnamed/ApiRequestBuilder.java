/*
 * Assembles the query parameters for a signed HTTP call and turns them into a URI. buildParams
 * adds method, qid, a fixed devtype, the app version name, an MD5 of a device identifier, the
 * device model and a random rtick. It signs exactly those pairs with signParams, then appends auth
 * fields, the shared productId as pid, and ofmt after the signature. buildUri form-encodes the
 * finished list as the query of an http URI on the given host with path /intf.php.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ApiRequestBuilder {
    /**
     * Static and shared by every call; read at each buildParams call and sent as pid only when
     * non-empty, outside the signed pairs.
     */
    public static String productId = "";

    public static List<NameValuePair> buildParams(Context context, String method, String qid) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Missing context, method or qid yields an empty list, for which buildUri returns null.
        if (context == null || TextUtils.isEmpty(method) || TextUtils.isEmpty(qid)) {
            return nameValuePairs;
        }
        // Any exception is printed and the pairs added so far are returned; if the package lookup
        // in getVersionName fails, only method, qid and devtype are in the list.
        try {
            nameValuePairs.add(new BasicNameValuePair("method", method));
            nameValuePairs.add(new BasicNameValuePair("qid", qid));
            nameValuePairs.add(new BasicNameValuePair("devtype", "mse"));
            nameValuePairs.add(new BasicNameValuePair("v", ApiRequestBuilder.getVersionName(context)));
            nameValuePairs.add(new BasicNameValuePair("devid", ApiRequestBuilder.getDeviceId(context)));
            nameValuePairs.add(new BasicNameValuePair("devname", getDeviceModel()));
            // nextInt(99999999) gives 0 to 99999998, so the sign differs between calls even when
            // every other field is the same.
            nameValuePairs.add(new BasicNameValuePair("rtick", String.valueOf(new Random().nextInt(99999999))));
            // The sign is computed over the seven pairs already in the list; pairs added below it
            // are not covered.
            nameValuePairs.add(new BasicNameValuePair("sign", ApiRequestBuilder.signParams(nameValuePairs, "YOUR_SIGN_KEY")));
            String userId = "YOUR_AUTH_NAME";
            if (userId != null && !userId.equals("")) {
                nameValuePairs.add(new BasicNameValuePair("auth_name", userId));
            }
            String authKey = "YOUR_AUTH_KEY";
            if (authKey != null && !authKey.equals("")) {
                nameValuePairs.add(new BasicNameValuePair("auth_key", authKey));
            }
            if (productId != null && !productId.equals("")) {
                nameValuePairs.add(new BasicNameValuePair("pid", productId));
            }
            nameValuePairs.add(new BasicNameValuePair("ofmt", "json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nameValuePairs;
    }

    public static URI buildUri(String domain, List<NameValuePair> params) {
        URI uri = null;
        if (domain == null || domain.equals("") || params == null || params.isEmpty()) {
            return uri;
        }
        try {
            // Port -1 leaves the port out of the URI; pairs are joined with & and their names and
            // values URL-encoded as UTF-8.
            return URIUtils.createURI("http", domain, -1, "/" + "intf.php", URLEncodedUtils.format(params, "UTF-8"), null);
        } catch (Exception e) {
            e.printStackTrace();
            return uri;
        }
    }

    private static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        String defaultVersion = "";
        if (context == null) {
            return defaultVersion;
        }
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return packageInfo != null ? packageInfo.versionName : defaultVersion;
    }

    private static String getDeviceId(Context context) throws NoSuchAlgorithmException {
        String mac = "";
        if (context == null) {
            return mac;
        }
        // The SystemInfo identifier is preferred; the Wi-Fi MAC address is only read when it is
        // empty.
        mac = SystemInfo.getDeviceId(context);
        if (TextUtils.isEmpty(mac)) {
            WifiInfo connectionInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
            if (connectionInfo != null) {
                mac = connectionInfo.getMacAddress();
            }
        }
        // A non-empty identifier is sent as its 32-character MD5 hex string; otherwise the field
        // is empty.
        if (!TextUtils.isEmpty(mac)) {
            return md5(mac);
        }
        return "";
    }

    private static String getDeviceModel() {
        String model = "";
        if (Build.MODEL == null) {
            return model;
        }
        model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Spaces become underscores, so a model "Model X 2" is sent as "Model_X_2".
            return model.replace(" ", "_");
        }
        return "";
    }

    // Sorts the "name=value" pairs, joins them, appends the key and hashes the result with MD5.
    private static String signParams(List<NameValuePair> nameValuePairs, String key) throws NoSuchAlgorithmException {
        StringBuilder packageSparams = new StringBuilder();
        List<String> params = new ArrayList();
        for (NameValuePair nameValue : nameValuePairs) {
            params.add(nameValue.toString());
        }
        // Sorting the whole name=value strings makes the sign independent of insertion order:
        // method=a and qid=5 always join as "method=aqid=5" before the key.
        Collections.sort(params);
        for (String param : params) {
            packageSparams.append(param);
        }
        return md5(packageSparams.append(key).toString());
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(text.getBytes());
        byte[] bytes = md.digest();
        StringBuffer sb = new StringBuffer("");
        for (int offset = 0; offset < bytes.length; offset++) {
            int i = bytes[offset];
            // Java bytes are signed; adding 256 maps -1 to 255, which prints as "ff".
            if (i < 0) {
                i += 256;
            }
            // Single-digit values get a leading zero (10 becomes "0a"), so the result is always 32
            // characters.
            if (i < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }
}
