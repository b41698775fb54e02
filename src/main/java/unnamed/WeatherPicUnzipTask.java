/*
 * Runnable that onNewIntent starts on a new thread after a weather download to unpack the weather
 * background pictures away from the UI thread.
 */
package unnamed;

import com.qihoo.browser.model.weather.WeatherUtils;

class WeatherPicUnzipTask implements Runnable {
    final BaseActivity activity;

    WeatherPicUnzipTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WeatherUtils.unZipBgPic();
    }
}
