/*
 * Runs a ConnectivityView's posted work on the handler's thread: what 0 repeats the view's
 * refresh, 1 and 2 turn mobile data on or off, and 3 and 4 open the network settings screen only
 * when the helper says one is required.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ConnectivityHandler
extends Handler {
    
    final ConnectivityView owner;

    ConnectivityHandler(ConnectivityView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                this.owner.scheduleRefresh();
                return;
            }
            case 1: {
                MobileDataHelper.setMobileDataEnabled(this.owner.getContext(), true);
                return;
            }
            case 2: {
                MobileDataHelper.setMobileDataEnabled(this.owner.getContext(), false);
                return;
            }
            case 3: {
                // Case 3 queries the helper with true and case 4 with false; any other what value
                // is ignored.
                if (!MobileDataHelper.requiresSettingsScreen(this.owner.getContext(), true)) return;
                {
                    this.owner.openNetworkSettings();
                    return;
                }
            }
            case 4: {
                if (MobileDataHelper.requiresSettingsScreen(this.owner.getContext(), false)) {
                    this.owner.openNetworkSettings();
                    return;
                }
            }
        }
    }
}
