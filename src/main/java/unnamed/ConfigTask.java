package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the wake-up config for a package (execute(packageName)) and hands the AwakeConfig, or
 * null when there is none, to the listener. The config server is the "awake_config_url" setting;
 * while it is empty nothing is fetched.
 */
public class ConfigTask extends AsyncTask<String, Void, Object> {
    private TaskListener listener;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(String... params) {
        String base = BrowserSettings.getInstance().getAwakeConfigUrl();
        if (TextUtils.isEmpty(base) || params == null || params.length == 0 || TextUtils.isEmpty(params[0])) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            String url = base + (base.indexOf('?') < 0 ? "?" : "&") + "pkg=" + URLEncoder.encode(params[0], "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new AwakeConfig(new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            Logger.debug("QihooAllianceSDK", "config request failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}
