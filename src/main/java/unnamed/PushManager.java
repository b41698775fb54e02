/*
 * Holds the single process-wide push client and its lifecycle. getInstance creates the singleton;
 * initClient builds the client once, taking its token from the saved verify id when SystemInfo has
 * none; stopClient disconnects and clears it so initClient can build a new one. setPushCallback
 * and startClient act on the current client and do nothing until initClient has run. Access to the
 * client goes through methods synchronized on the instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PushManager {

    private static PushManager instance = null;
    private static Context appContext = null;
    private final String tag = "Push";
    /**
     * Set from the device id at class load. initClient replaces it with the verifyId form only
     * when SystemInfo.verifyId is empty.
     */
    private static String CLIENT_TOKEN_ID = BrowserSettings.getInstance().getDeviceId()+ "@freebrowser";

    private PushClient client = null;

    private PushManager() {
    }

    /**
     * Only the first call stores its context; later calls ignore theirs, so the first caller
     * decides the context used for client creation and every broadcast.
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
            appContext = context;
        }
        return instance;
    }

    /**
     * 当停止成功才能继续建立客户端
     */
    public synchronized void initClient() {
        if (client == null) {
            // A null context is only logged; the client is still created with it.
            if (appContext == null) {
                CrashLogger.error(tag,"bulidingMsg context = null");
            }

            if (TextUtils.isEmpty(SystemInfo.verifyId)) {
                SharedPreferences msPreferences = PreferenceManager.getDefaultSharedPreferences(BrowserApplication.instance);
                SystemInfo.verifyId = msPreferences.getString("verify_id", "");
                CLIENT_TOKEN_ID = SystemInfo.verifyId+"@freebrowser";
            }

            client = new PushClient(appContext, CLIENT_TOKEN_ID, 300,3);
            CrashLogger.info(tag,"CLIENT_TOKEN_ID--->" + CLIENT_TOKEN_ID);

        }
    }

    public synchronized void stopClient() {
        if (client != null) {
            client.disconnect();
            client = null;
            CrashLogger.info(tag,"reStartService--->stopMsg");
        }
    }

    public synchronized PushClient getClient() {
        return client;
    }

    /**
     * Lets listeners report a client failure to the rest of the app through a broadcast on the
     * stored context.
     */
    public synchronized void sendClientError() {
        if (appContext == null) {
            CrashLogger.error(tag,"bulidingMsg context = null");
        } else {
            appContext.sendBroadcast(new Intent("com.qihoo.freebrowser.client_error"));
        }
    }

    final BrowserSettings getConfig() {
        return AppGlobals.getSharedManager();
    }

    public void setPushCallback() {
        PushClient current = getClient();
        if (current != null) {
            // Each call registers a new listener bound to this manager.
            current.startLoop(new PushListenerImpl(this));
        }
    }

    public void startClient() throws Exception {
        CrashLogger.info(tag,"start push.");
        PushClient current = getClient();
        if (current != null) {
            // connect is skipped while already connected, so repeated calls do not reconnect.
            if (!current.isConnected()) {
                current.connect();
            }
        }

    }

}
