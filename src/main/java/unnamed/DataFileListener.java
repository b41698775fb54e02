/*
 * Passes the body of a successful data-file response to the shared manager's ticket JSON handler.
 * A handling exception or a network failure is reported through the manager's callback, when one
 * is set, as an unsuccessful result with code 500 and a localized message.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;
import com.qihoo.browser.R;

class DataFileListener implements INetClientListener {

    final OnlineConfigManager manager;

    DataFileListener(OnlineConfigManager onlineConfigManager) {
        manager = onlineConfigManager;
    }

    @Override
    public void onSuccess(String res, Object... args) {
        // Any exception thrown while handling the body becomes a data-error result, not only a
        // parse error.
        try {
            manager.handleTicketJson(res);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (manager.callback != null) {
                manager.callback.onResult(false, manager.context.getString(R.string.nav_net_data_err),
                        null, 500);
            }
        }
    }

    @Override
    public void onFailure(int code, Object error) {
        // Failures are logged under the manager's tag before the caller is told.
        Logger.error("OnlineConfigManager", "checkDataIndexFile -->"
                + error);
        if (manager.callback != null) {
            manager.callback.onResult(false, manager.context.getString(R.string.nav_net_failed),
                    null, 500);
        }
    }

    @Override
    public void onFinish() {

    }

}
