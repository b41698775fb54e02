package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.browser.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the PC-binding server (bind/show, the test host when the test server setting is on)
 * which PCs this device is bound to, and stores the answer: the bound list (which the bound state
 * follows) and that detection has run.
 */
public class PcBindingTask extends AsyncTask<Void, Void, String> {
    @Override
    protected String doInBackground(Void... params) {
        boolean useTestHost = AppGlobals.getSharedManager().isTestServerEnabled() && SystemInfo.debugMode;
        long t = System.currentTimeMillis() / 1000;
        String formatUrl = useTestHost ? "http://203.0.113.10/bind/show?wid=%s&t=%s&checksum=%s"
                : "http://api.browser.example/bind/show?wid=%s&t=%s&checksum=%s";
        String checksum = StringUtil.MD5Encode(SystemInfo.verifyId + t + "YOUR_CHECKSUM_KEY");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(String.format(formatUrl, SystemInfo.verifyId, t, checksum)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.d("PcBindingTask", "detect failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("errno", -1) != 0) {
                return;
            }
            BrowserSettings settings = BrowserSettings.getInstance();
            JSONArray array = json.optJSONArray("result");
            if (array != null && array.length() > 0) {
                settings.setBindList(array.toString());
            } else {
                settings.setBindList("");
            }
            settings.setPcBindHaveDetected(true);
        } catch (Exception e) {
            Logger.d("PcBindingTask", "bad answer: " + e);
        }
    }
}
