/*
 * Callback for the result of pulling a plugin's update status, where pass reports success.
 */
package unnamed;

public interface UpdateListener {
    void onPullUpdateStatus(String pluginId, boolean pass);
}
