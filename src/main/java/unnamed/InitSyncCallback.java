package unnamed;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.model.weather.WeatherBean;

/**
 * Hands the weather the main screen requested to its home page: fresh weather as loaded (0),
 * the cached one handed back when the request could not run as a failed update (1).
 */
public class InitSyncCallback implements WeatherCallback {
    final BrowserActivity activity;

    public InitSyncCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoaded(WeatherBean result) {
        show(result, 0);
    }

    @Override
    public void onUpdated(WeatherBean result) {
        show(result, 1);
    }

    private void show(WeatherBean result, int state) {
        SpeedDialContainer home = BrowserActivity.getHomePage(activity);
        if (result != null && home != null) {
            home.setWeatherInfo(result, state, false);
        }
    }
}
