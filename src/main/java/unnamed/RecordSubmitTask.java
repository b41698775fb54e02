package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.qihoo.browser.util.StringUtil;
import com.qihoo.volley.net.NetClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Runnable that uploads the debug log. It gathers the device id, the URL-encoded log and a JSON
 * blob of device details, signs them with an MD5 checksum and posts them. RecordSubmitCallback
 * receives the response.
 */
public final class RecordSubmitTask implements Runnable {

    final Context context;
    final ThemeTextView view;
    final WindowManager windowManager;

    public RecordSubmitTask(Context context, ThemeTextView view, WindowManager windowManager) {
        this.context = context;
        this.view = view;
        this.windowManager = windowManager;
    }

    @Override
    public void run() {
        Map headers = null;
        Map dummyHostHeaders = new HashMap<>();
        dummyHostHeaders.put("Host", "log-upload.example");
        Map params = new HashMap<>();
        params.put("wid", SystemInfo.verifyId);
        String log;
        try {
            log = URLEncoder.encode(DebugReporter.getInstance().getLog(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            log = null;
        }
        // If encoding fails or the log is empty, an empty string is sent rather than null.
        if (TextUtils.isEmpty(log)) {
            log = "";
        }
        params.put("log", log);
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("model", Build.MODEL);
        infoMap.put("version_name", SystemInfo.versionName);
        infoMap.put("net", String.valueOf(NetworkStateUtils.getNetworkType(context)));
        String phone = AppGlobals.getSharedManager().getPhoneNumber();
        // A missing phone number is sent as an empty string, so the key is always present.
        infoMap.put("phone", TextUtils.isEmpty(phone) ? "" : phone);
        String info = DottingMapUtil.toJsonString(infoMap);
        params.put("info", info);
        // The checksum is MD5 over verifyId, a fixed string, the already URL-encoded log and the
        // info JSON, joined in that order, so the receiver must hash the same encoded form.
        params.put("verify", StringUtil.MD5Encode(new StringBuilder(SystemInfo.verifyId).append("VERIFY_SALT_PLACEHOLDER").append(log).append(info).toString()));
        // The debug endpoint is used only when the test-server setting is on and the build is in
        // debug mode. Only that route sends the Host header map; the normal route passes null
        // headers.
        boolean useDebugServer = AppGlobals.getSharedManager().isTestServerEnabled() && SystemInfo.debugMode;
        NetClient.getInstance().executePostRequest(useDebugServer ? "http://10.16.15.225/?app=mse" : "https://log-upload.example/?app=mse",
                useDebugServer ? dummyHostHeaders : headers, params, new RecordSubmitCallback(this));
    }
}
