/*
 * Network callback for a CloudFreeConfigManager request: it logs a successful body and hands it to
 * parseConfigData, and only logs failures.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

class CloudFreeDataListener implements INetClientListener {
    final CloudFreeConfigManager manager;

    CloudFreeDataListener(CloudFreeConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String resultContent, Object... args) {
        try {
            CrashLogger.debug("CloudFreeConfigManager", "checkData --> executeGetRequest -->onSuccess -->resulecontent="
                            + resultContent);
            // Any exception from parsing is caught and printed, so it does not propagate out of
            // this callback, and the manager keeps whatever state parseConfigData reached before
            // throwing.
            manager.parseConfigData(resultContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errcode, Object error) {
        CrashLogger.error("CloudFreeConfigManager", "" + error);
    }

    @Override
    public void onFinish() {
    }
}
