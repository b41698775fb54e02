/*
 * Reacts to connectivity-change broadcasts. Any connected network may start a bookmark sync, and a
 * connected Wi-Fi network starts the shared captive-portal detector unless it is already running.
 * Detection results come back through a ConnectivityForwarder built on this receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver {
    final WifiPortalDetector owner;
    final Context context;

    ConnectivityReceiver(WifiPortalDetector detector, Context ctx) {
        owner = detector;
        context = ctx;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            // Every failure throws inside the try and is swallowed, so the broadcast is simply
            // ignored. This includes a null action and a missing networkInfo extra.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                if (networkInfo.isConnected()) {
                    // On any connection, a login of type 1 whose bookmark-sync flag is still false
                    // starts a bookmark sync.
                    SyncConfig.getInstance().init(AppGlobals.appContext);
                    if ((SyncConfig.getInstance().getLoginType() == 1) && (!CustomPrefs.getInstance().getBoolean("update_bookmark_synced", false))) {
                        new BookmarkTaskRunner(1, SyncConfig.getInstance().getAccount(), true).execute();
                    }
                }
                // type 1 is Wi-Fi
                if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI) && (networkInfo.isConnected()) && (!CaptivePortalDetector.getInstance(context).isStarted())) {
                    CaptivePortalDetector portalDetector = CaptivePortalDetector.getInstance(context);
                    // When the forwarder shows a prompt, it uses this receiver's stored context,
                    // not the ctx of the broadcast.
                    portalDetector.start(new ConnectivityForwarder(this));
                }
            }
        } catch (Exception e) {
        }
    }

}
