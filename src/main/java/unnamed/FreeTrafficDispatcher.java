/*
 * Logs on to the free-traffic service and keeps the portal host, IP, port and token from the reply
 * as a lazily built singleton. dispatch fills the logon URL from the user number, user key, device
 * id, version and channel, then sends a GET with an explicit Host header. It then checks the JSON
 * reply field by field. Any error code, missing field or exception returns null and leaves the
 * singleton unset, so the next call tries again. Error codes also update FreeTrafficSettings and
 * may post UI tasks to the current activity, and reset clears the singleton to force a fresh
 * logon.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;


import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class FreeTrafficDispatcher {
    /**
     * Private, so instances come only from a successful dispatch. By that point host, portalIp and
     * token are known to be non-empty, while portalSlaveIp may be empty.
     */
    private FreeTrafficDispatcher(String host, String portalIp, int port, String token, String portalSlaveIp) {
        this.host = host;
        this.portalIp = portalIp;
        this.port = port;
        this.token = token;
        this.portalSlaveIp = portalSlaveIp;
    }

    /**
     * Uses double-checked locking. The outer null test skips LOCK once logged on, and the inner
     * test stops a thread that waited on LOCK from repeating the request. The request runs on the
     * calling thread and blocks it for the whole round trip. The method returns null on any
     * failure, and listener, if given, receives string events tracing each stage.
     */
    public static FreeTrafficDispatcher dispatch(ConnectEventListener listener) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    try {
                        FreeFlowUtils.logDebug("-------------------- dispatch --------------------");
                        String baseUrl = FreeTrafficManager.getInstance().getLogonUrl();
                        // The test server is used only when both the shared test-server flag and
                        // the debug flag are on. The same flag later picks the Host header.
                        boolean isCrayon = AppGlobals.getSharedManager().isTestServerEnabled() && SystemInfo.debugMode;
                        if (isCrayon) {
                            baseUrl = "https://203.0.113.10/api/v1/logon/logon?usernum=%s&userkey=%s&wid=%s&appid=1&v=%s&chl=%s";
                        }
                        // The order must match the template's placeholders: usernum, userkey, wid,
                        // then v and chl, with appid fixed at 1. If the template has more
                        // placeholders than arguments, String.format throws, and the catch below
                        // treats that as a failed logon.
                        Object[] args = {
                                AppGlobals.getSharedManager().getUserNumber(),
                                AppGlobals.getSharedManager().getUserKey(),
                                SystemInfo.verifyId,
                                SystemInfo.versionName,
                                SystemInfo.channelId
                            };
                        String url = new String(String.format(baseUrl, args));

                        // log only the template; the filled-in url carries the user key
                        FreeFlowUtils.logInfo("Dispatcher request url : " + baseUrl);

                        // Listener events are plain strings: a fixed prefix such as
                        // "DispatcherUrl@" or "DispatcherCode" followed by the value, or a bare
                        // name such as "DispatcherNoCode".
                        if (listener != null) {
                            listener.onEvent("DispatcherUrl@" + url);
                        }

                        if (DebugReporter.enabled) {
                            DebugReporter.getInstance().report("Dispatcher url: " + url + "\n", "Dispatcher Request");
                        }

                        HttpClient client = createHttpClient();
                        HttpGet get = new HttpGet(url);

                        // The test URL names the server by IP literal, so the Host header supplies
                        // a domain name instead. For the production server, the header comes from
                        // the operator host lookup.
                        if (isCrayon) {
                            get.setHeader("Host", "free-dispatch.example");
                        } else {
                            get.setHeader("Host", FreeTrafficManager.getInstance().getOnlineOperatorHost(null));
                        }


                        HttpResponse response = client.execute(get);

                        long start = System.currentTimeMillis();
                        
                        InputStream input = response.getEntity().getContent();

                        FreeFlowUtils.logInfo("dispatch connect ================== " + (System.currentTimeMillis() - start));

                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        // Copies the body in 128-byte chunks until read returns -1 at the end of
                        // the stream.
                        byte[] buffer = new byte[128];
                        int bytesRead;

                        while ((bytesRead = input.read(buffer)) != -1) {
                            output.write(buffer, 0, bytesRead);
                        }

                        input.close();
                        output.close();

                        // new String decodes with the platform default charset, which is UTF-8 on
                        // Android.
                        String responseJson = new String(output.toByteArray());
                        JSONObject jsonObject = new JSONObject(responseJson);
                        // the response carries the token and a new user key, so only the code is logged
                        FreeFlowUtils.logInfo("Dispatch Response code: " + jsonObject.optString("code"));

                        // A reply with no "code" field fails before any settings are touched,
                        // unlike the non-zero-code path below.
                        if (!jsonObject.has("code")) {
                            FreeFlowUtils.logError("Dispatch Error: code is empty!");
                            if (listener != null) {
                                listener.onEvent("DispatcherNoCode");
                            }

                            if (DebugReporter.enabled) {
                                DebugReporter.getInstance().report("DispatcherNoCode", "logon -- DispatcherNoCode");
                            }
                            return null;
                        }

                        int code = jsonObject.optInt("code");

                        if (listener != null) {
                            listener.onEvent("DispatcherCode" + code);
                        }

                        // Any non-zero code ends the logon with null. Before returning, it updates
                        // settings and may post UI work.
                        if (code != 0) {
                            FreeFlowUtils.logInfo("Free dispatcher code: " + code);

                            if (DebugReporter.enabled) {
                                DebugReporter.getInstance().report("DispatcherCode:"
                                        + code
                                        + "  "
                                        + responseJson + "\n", "logon -- status error");
                            }

                            // All three flags are overwritten from this one code. For example, -17
                            // sets the free state and clears multi-point login and free share. -16
                            // clears all three, and the branch below also clears rest flow.
                            FreeTrafficSettings.setFreeState(code == -17);
                            FreeTrafficSettings.setMultiPointLogin(code == -18);
                            FreeTrafficSettings.setFreeShareEnabled(code == -26);

                            // For -16, the run-off dialog is posted only when its shown flag is
                            // unset, and the flag is set right after posting. A later -16 reply
                            // therefore skips the dialog until that flag is cleared. The broadcast
                            // goes out whenever an app context exists, even with no activity.
                            if (code == -16) {
                                FreeTrafficSettings.setRestFlow(false);
                                if (AppGlobals.currentActivity != null && !BrowserSettings.getInstance().isRunoffDialogShown()) {
                                    // The dialog is posted through runOnUiThread so it is built on
                                    // the UI thread, whichever thread called dispatch.
                                    AppGlobals.currentActivity.runOnUiThread(new RunoffTask());
                                    BrowserSettings.getInstance().setRunoffDialogShown(true);
                                }

                                if (AppGlobals.appContext != null) {
                                    Intent rfaIntent = new Intent();
                                    rfaIntent.setAction("com.qihoo.browser.free.runoff");
                                    AppGlobals.appContext.sendBroadcast(rfaIntent);
                                }
                            } else if (code == -27) {
                                FreeTrafficSettings.setVipAbnormalState(true);
                            } else if (code == -28) {
                                FreeTrafficSettings.setVipAppealingState(true);
                            } else if (code == -26) {
                                if (AppGlobals.currentActivity != null) {
                                    AppGlobals.currentActivity.runOnUiThread(new ShowFreeDialogTask());
                                }
                            }

                            // 显示错误信息
                            if (AppGlobals.currentActivity != null) {
                                // The error tip is posted for every non-zero code, after the
                                // code-specific handling above, provided the activity has an
                                // address bar.
                                if (AppGlobals.currentActivity.getAddressBar() != null) {
                                    AppGlobals.currentActivity.runOnUiThread(new ShowErrorTipTask());
                                }
                            }

                            FreeFlowUtils.logError("Dispatch Error: " + jsonObject.optString("msg"));
                            return null;
                        }

                        JSONObject content = jsonObject.optJSONObject("content");

                        if (content == null) {
                            FreeFlowUtils.logError("Dispatch Error: content is empty!");
                            if (DebugReporter.enabled) {
                                DebugReporter.getInstance().report("DispatcherCode:"
                                        + code
                                        + ";"
                                        + "Dispatch Error: content is empty!", "logon -- error");
                            }
                            return null;
                        }

                        // optString returns an empty string for an absent key, so the isEmpty
                        // checks below catch both missing and empty values.
                        String host = content.optString("portaldomain");
                        String portalip = content.optString("portalip");
                        String balance = content.optString("balance");
                        String token = content.optString("token");
                        String portalslaveip = content.optString("portalslaveip");

                        // isNull is true for both an absent key and a JSON null, so getString runs
                        // only when a value is present. The new key is stored through setUserKey
                        // before the field checks below. It is therefore kept even if the reply is
                        // then rejected for a missing portaldomain, portalip, balance or token.
                        if (!content.isNull("newuserkey")) {
                            String key = content.getString("newuserkey");

                            if (key != null) {
                                FreeTrafficSettings.setUserKey(content.getString("newuserkey"));
                            }
                        }

                        if (TextUtils.isEmpty(host)) {
                            FreeFlowUtils.logError("Dispatch Error: portaldomain is empty!");
                            if (DebugReporter.enabled) {
                                DebugReporter.getInstance().report("DispatcherCode:"
                                        + code
                                        + ";"
                                        + "Dispatch Error: portaldomain is empty!", "logon -- error");
                            }
                            return null;
                        }

                        if (TextUtils.isEmpty(portalip)) {
                            FreeFlowUtils.logError("Dispatch Error: portalip is empty!");
                            if (DebugReporter.enabled) {
                                DebugReporter.getInstance().report("DispatcherCode:"
                                        + code
                                        + ";"
                                        + "Dispatch Error: portalip is empty!", "logon -- error");
                            }
                            return null;
                        }

                        // balance must be present for the logon to succeed, but it is not kept in
                        // the instance.
                        if (TextUtils.isEmpty(balance)) {
                            FreeFlowUtils.logError("Dispatch Error: balance is empty!");
                            if (DebugReporter.enabled) {
                                DebugReporter.getInstance().report("DispatcherCode:"
                                        + code
                                        + ";"
                                        + "Dispatch Error: balance is empty!", "logon -- error");
                            }
                            return null;
                        }

                        if (TextUtils.isEmpty(token)) {
                            FreeFlowUtils.logError("Dispatch Error: token is empty!");
                            if (DebugReporter.enabled) {
                                DebugReporter.getInstance().report("DispatcherCode:"
                                        + code
                                        + ";"
                                        + "Dispatch Error: token is empty!", "logon -- error");
                            }
                            return null;
                        }

                        // A host such as "portal.example:8080" splits into host "portal.example"
                        // and port 8080. Without a colon the port stays 80. A non-numeric or
                        // missing value after the colon throws, and the catch below turns that
                        // into a failed logon.
                        int port = 80;
                        if (host.indexOf(":") != -1) {
                            String[] domain = host.split(":");
                            host = domain[0];
                            port = Integer.valueOf(domain[1]);
                        }

                        // Setting instance is what makes later calls skip the request. Every
                        // failure path above returns before this point.
                        instance = new FreeTrafficDispatcher(host, portalip, port, token, portalslaveip);

                        // A successful logon clears the free state that a -17 reply sets.
                        if (FreeTrafficSettings.isFree()) {
                            FreeTrafficSettings.setFreeState(false);
                        }

                        if (DebugReporter.enabled) {
                            DebugReporter.getInstance().report("logon success : "
                                    + responseJson + "\n", "logon -- success");
                        }

                    } catch (Exception e) {
                        // Network, JSON and number-parsing errors all end here with instance still
                        // null, so the next call retries the whole logon.
                        FreeFlowUtils.logError("Dispatch Exception: " + e.getMessage());
                        if (listener != null) {
                            listener.onEvent("DispatcherException");
                        }
                    }
                }
            }
        }

        // Returns the cached instance, or null when this and every earlier attempt failed.
        return instance;
    }

    /**
     * Builds an HTTP/1.1 client with 15-second connect and read timeouts, a UTF-8 content charset,
     * and a thread-safe connection manager registered for http on port 80 and https on port 443.
     * If any setup step throws, it falls back to a plain DefaultHttpClient without these settings.
     */
    public static HttpClient createHttpClient() {
        DefaultHttpClient client;

        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
            HttpConnectionParams.setSoTimeout(params, 15 * 1000);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);

            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }

        return client;
    }

    @Override
    public String toString() {
        return "[ host = " + host + " , portalip = " + portalIp + " , portalslaveip = " + portalSlaveIp + " , "
                + "port = " + port + " , token = " + token + " ]";
    }

    /**
     * Takes LOCK, so a dispatch already in progress finishes before the instance is cleared. The
     * next dispatch then logs on again.
     */
    public static void reset() {
        synchronized (LOCK) {
            instance = null;
        }
    }

    /**
     * LOCK guards both the creation of instance in dispatch and its clearing in reset.
     */
    private static Object LOCK = new Object();
    private static FreeTrafficDispatcher instance = null;

    /**
     * Filled once by the constructor from the logon reply. port is 80 unless portaldomain carried
     * a port after a colon.
     */
    public String host = null;
    public String portalIp = null;
    public String portalSlaveIp = null;
    public int port = -1;
    public String token = null;
}
