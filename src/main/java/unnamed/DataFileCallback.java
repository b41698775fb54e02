/*
 * Receives the data-file response and passes its body to the manager's data handler. If handling
 * throws or the request fails, it reports failure through the manager's callback, but only when a
 * callback is set.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;
import com.qihoo.browser.R;

class DataFileCallback implements INetClientListener {
    final OnlineConfigManager manager;

    DataFileCallback(OnlineConfigManager manager) {
        this.manager = manager;
    }

    @Override // com.qihoo.volley.net.listener.INetClientListener
    public void onSuccess(String response, Object... extra) {
        try {
            this.manager.handleDataJson(response);
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors and network errors both report code 500 and differ only in the
            // description string taken from resources.
            if (this.manager.callback != null) {
                this.manager.callback.onResult(false, this.manager.context.getString(R.string.parse_error), null, 500);
            }
        }
    }

    @Override // com.qihoo.volley.net.listener.INetClientListener
    public void onFailure(int errCode, Object error) {
        if (this.manager.callback != null) {
            this.manager.callback.onResult(false, this.manager.context.getString(R.string.net_error), null, 500);
        }
    }

    @Override // com.qihoo.volley.net.listener.INetClientListener
    public void onFinish() {
    }
}
