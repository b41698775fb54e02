/*
 * Forwards CloudConfigManager's data reply to parseConfigData and only logs failures. A failed
 * download therefore saves no versions, and the same keys are requested on the next check.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

class DataRequestListener implements INetClientListener {
    final CloudConfigManager owner;

    DataRequestListener(CloudConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String reponseContent, Object... value) {
        try {
            CrashLogger.debug("CloudConfigManager", "checkData --> executeGetRequest -->onSuccess -->resulecontent=" + reponseContent);
            owner.parseConfigData(reponseContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Object error) {
        // No retry is made here; the error is only logged.
        CrashLogger.error("CloudConfigManager", "" + error);
    }

    @Override
    public void onFinish() {
    }
}
