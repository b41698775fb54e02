/*
 * Handles every message, whatever its what, by detaching WeatherManager's pending location
 * listener from the locator and clearing the field, so that a later request can register a new
 * listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class WeatherHandler extends Handler {
    final WeatherManager manager;
    WeatherHandler(WeatherManager weatherManager) {
        this.manager = weatherManager;
    }

    @Override
    public void handleMessage(Message msg) {
        AmapLocator locator = AmapLocator.getInstance();
        if (locator != null && manager.locationListener != null) {
            CrashLogger.info("weather", "remove listener");
            locator.removeListener(manager.locationListener);
            manager.locationListener = null;
        }
    }
}
