/*
 * Gives the code access to platform services: posting notifications, starting threads and intents,
 * a stored timestamp, permission checks, the last id and size values, and network state.
 */
package unnamed;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;

public interface AppEnvironment
{

    public abstract void showNotification(long l, Notification notification);

    public abstract void startThread(Thread thread);

    public abstract void startIntent(Intent intent);

    public abstract long getTimestamp();

    public abstract void setTimestamp(long timestamp);

    /**
     * Callers must handle PackageManager.NameNotFoundException.
     */
    public abstract boolean hasPermission(int i, String s)
        throws PackageManager.NameNotFoundException;

    public abstract Long getLastId();

    public abstract Long getLastSize();

    public abstract boolean isConnected();

    public abstract boolean isWifi();

    public abstract NetworkInfo getNetworkInfo(int i);
}
