package unnamed;

import com.qihoo.browser.model.weather.WeatherBean;

/**
 * Answers the widget's refresh button: fresh weather shows as updated (msg 0); the cached weather
 * handed back when the request could not run shows as a failed update (msg 1). Either ends the
 * pending refresh.
 */
class WeatherUpdateCallback implements WeatherCallback {
    final WeatherNavWidget widget;

    WeatherUpdateCallback(WeatherNavWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoaded(WeatherBean result) {
        widget.updateWeather(result, 0, false);
        widget.refreshPending = false;
    }

    @Override
    public void onUpdated(WeatherBean result) {
        widget.updateWeather(result, 1, false);
        widget.refreshPending = false;
    }
}
