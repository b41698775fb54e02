/*
 * Starts the push client off the main thread, then on the main thread either marks the service
 * running or asks it to reconnect. doInBackground calls connect, and its boolean result flows
 * through onPostExecute into onConnected.
 */
package unnamed;

import com.qihoo.browser.pushmanager.PushBrowserService;

public class PushConnectTask extends BackgroundTask<String, Void, Boolean> {
    private final PushBrowserService pushService;
    @Override
    protected Boolean doInBackground(String... args) {
        return connect(args);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onConnected(result);
    }

    /**
     * Connect
     */
    protected Boolean connect(String...args) {
        // With no client, the task reports failure without trying to start one.
        if (PushManager.getInstance(pushService).getClient() != null) {
            try {
                PushManager.getInstance(pushService).startClient();
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.error("PushBrowserService","Connect Exception");
                FileLog.appendTypedLog(LogType.push, "Connect Exception", null);
                return false;
            } catch (Error e) {
                e.printStackTrace();
                CrashLogger.error("PushBrowserService", "Connect Error");
                FileLog.appendTypedLog(LogType.push, "Connect Error", null);
                return false;
            }
            CrashLogger.debug("PushBrowserService", "Initial ok!");
            FileLog.appendTypedLog(LogType.push, "Initial ok!", null);
            return true;
        } else {
            CrashLogger.error("PushBrowserService", "Initial error!");
            FileLog.appendTypedLog(LogType.push, "Initial error!", null);
        }
        return false;
    }

    protected void onConnected(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // Success resets the reconnect counter. A failure to set the callback is printed, and
            // the service is still marked running.
            pushService.mReConnCount = 0;
            try{
                PushManager.getInstance(pushService).setPushCallback();
            } catch (Exception e) {
                e.printStackTrace();
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            }
            PushBrowserService.mIsRunning = true;
        } else {
            pushService.reConn();
        }
    }

    /**
     * Reached only through the public constructor that also takes an access tag.
     */
    private PushConnectTask(PushBrowserService service) {
        pushService = service;
    }

    public PushConnectTask(PushBrowserService service, PushServiceAccessTag accessTag) {
        this(service);
    }

}
