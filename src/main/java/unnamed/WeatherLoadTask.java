/*
 * Background task that reads saved weather data from a file off the main thread, then hands the
 * result to the home page with the arguments 2 and false.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.model.weather.WeatherBean;

/**
 * 加载天气信息
 */
public class WeatherLoadTask extends BackgroundTask {
    final BrowserActivity activity;
    public WeatherLoadTask(BrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        return loadWeather((Void[])params);
    }
    @Override
    protected void onPostExecute(Object result) {
        showWeather((WeatherBean)result);
    }
    protected WeatherBean loadWeather(Void... params) {
        WeatherBean weather = WeatherManager.loadWeatherFromFile(activity.getApplicationContext());
        return weather;
    }
    protected void showWeather(WeatherBean result) {
        super.onPostExecute(result);
        // A null load result leaves the home page unchanged.
        if (result == null) return;
        // Any exception here, including one from a missing home page, is caught and printed rather
        // than propagated.
        try {
            BrowserActivity.getHomePage(activity).setWeatherInfo(result, 2, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
