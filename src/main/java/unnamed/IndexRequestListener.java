/*
 * Receives CloudConfigManager's index reply and closes the elapsed-time measurement started in
 * requestIndex, passing true on success and false on failure. Successful content is handed to
 * parseIndex.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

class IndexRequestListener implements INetClientListener {
    final CloudConfigManager owner;

    IndexRequestListener(CloudConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String reponseContent, Object... value) {
        CrashLogger.debug("CloudConfigManager", "checkIndex onSuccess ,content : " + reponseContent);
        try {
            BrowserUtils.reportElapsedStart(true);
            owner.parseIndex(reponseContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Object error) {
        CrashLogger.error("CloudConfigManager", "checkIndex-->onFailure-->" + error);
        // A failed index request ends the chain, and no data request is made until the next check.
        BrowserUtils.reportElapsedStart(false);
    }

    @Override
    public void onFinish() {
    }
}
