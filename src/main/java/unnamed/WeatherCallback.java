/*
 * Callbacks for a weather load: start, first result, and later updates.
 */
package unnamed;

import com.qihoo.browser.model.weather.WeatherBean;

public interface WeatherCallback {

    void onLoadStart();

    void onLoaded(WeatherBean result);

    void onUpdated(WeatherBean result);

}
