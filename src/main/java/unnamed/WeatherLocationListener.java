/*
 * Carries one location outcome back into a weather request started by WeatherManager. On success
 * the location becomes a city, and weather is requested with mode 0. On failure or timeout the
 * callback's onLoadStart runs and the manager's current city is cleared. Every outcome posts
 * message 0 to the manager's handler, which unregisters this listener.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.qihoo.browser.cityselect.CityItem;

class WeatherLocationListener implements AmapLocationCallback {
    private WeatherCallback callback = null;
    private boolean autoRefresh = false;
    private Context context = null;
    private boolean showError = false;

    final WeatherManager owner;

    public WeatherLocationListener(WeatherManager owner, Context context, WeatherCallback callBack, boolean fromTimer, boolean showToast) {
        this.owner = owner;
        callback = callBack;
        autoRefresh = fromTimer;
        this.context = context;
        showError = showToast;
    }
    @Override
    public void onReceived(AMapLocation amapLocation) {
        // Mode 0 lets WeatherRequestListener retry once with mode 1 if the server answers code 1.
        CityItem model = new CityItem(amapLocation);
        owner.requestWeatherByCity(context, autoRefresh, model, callback, showError, 0);
        CrashLogger.info("weather", "onLocationSuccess");
        // Removal runs as a queued handler message rather than inside this locator callback.
        sendUpdateMessage();
    }

    private void sendUpdateMessage() {
        Message msg = owner.handler.obtainMessage(0);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onFailed() {
        if (callback != null) {
            callback.onLoadStart();
        }
        owner.currentCity = null;
        sendUpdateMessage();
        CrashLogger.info("weather", "onLocationFailed");
    }

    @Override
    public void onTimeout() {
        if (callback != null) {
            callback.onLoadStart();
        }
        sendUpdateMessage();
        owner.currentCity = null;
        CrashLogger.info("weather", "onLocationTimeOut");
    }

}
