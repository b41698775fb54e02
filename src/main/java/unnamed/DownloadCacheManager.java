package unnamed;

import android.content.Context;

/**
 * The video download manager's connection status: downloads count as stopped until they are
 * enabled, and as connected while the device has a usable network.
 */
public class DownloadCacheManager implements ConnectionStatus {

    private final Context context;
    private volatile boolean enabled;

    public DownloadCacheManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setCacheEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isStopped() {
        return !enabled;
    }

    @Override
    public boolean isConnected() {
        return context != null && NetworkStateUtils.isNetworkAvailable(context);
    }
}
