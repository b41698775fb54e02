/*
 * Network callback for the CloudFreeConfigManager index request: it reports the elapsed-start
 * outcome, true on success and false on failure, and on success passes the body to parseIndex.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

class CloudFreeIndexListener implements INetClientListener {
    final CloudFreeConfigManager manager;

    CloudFreeIndexListener(CloudFreeConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String resultContent, Object... args) {
        CrashLogger.debug("CloudFreeConfigManager", "checkFreeIndex onSuccess ,content : " + resultContent);
        try {
            // The success report is sent before parsing, so it is recorded even if parseIndex then
            // throws; that exception is caught and printed.
            BrowserUtils.reportElapsedStart(true);
            manager.parseIndex(resultContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Object error) {
        CrashLogger.error("CloudFreeConfigManager", "checkIndex-->onFailure-->" + error);
        BrowserUtils.reportElapsedStart(false);
    }

    @Override
    public void onFinish() {
    }
}
