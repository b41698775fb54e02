/*
 * Handles the server reply for one weather request. Code 1 in mode 0 sends one more request in
 * mode 1. Any other code 1, a parse failure or a nonzero bean code is reported through
 * requestWeatherFailed, and the city is logged. On success the bean is saved, the callback and the
 * notification are updated, the back-off counter is reset, the city is saved or cleared, and a
 * city_changed local broadcast is sent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.qihoo.browser.cityselect.CityItem;
import com.qihoo.browser.model.weather.WeatherBean;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;

class WeatherRequestListener implements INetClientListener {
    final WeatherManager owner;
    final int mode;
    final Context context;
    final boolean autoRefresh;
    final CityItem city;
    final WeatherCallback callback;
    final boolean showError;

    WeatherRequestListener(WeatherManager owner, int mode, Context context, boolean autoRefresh, CityItem city, WeatherCallback callback, boolean showError) {
        this.owner = owner;
        this.mode = mode;
        this.context = context;
        this.autoRefresh = autoRefresh;
        this.city = city;
        this.callback = callback;
        this.showError = showError;
    }

    @Override
    public void onSuccess(String response, Object ... para) {
        try {
            JSONObject object = new JSONObject(response);
            int code = object.getInt("code");
            // Only mode 0 retries, and the retry uses mode 1, so a second code 1 becomes a failure
            // and no further retries follow.
            if (code == 1) {
                if (mode == 0) {
                    owner.requestWeatherByCity(context, autoRefresh, city, callback, showError, 1);
                } else {
                    throw new Exception("error code");
                }
            } else {
                WeatherBean model = owner.parseWeather(context, response);
                // An unparsable body or a nonzero code is reported as a failure.
                if (model==null || model.getCode() != 0) {
                    throw new Exception("error code");
                }

                // 更新success，更新更新时间
                long updateTime = System.currentTimeMillis();
                // Records when the last successful update happened.
                CustomPrefs.getInstance().putLong("pref_weather_update_time", updateTime);

                // 本地存储
                owner.saveWeatherToFile(context, model);

                // 回调
                if (callback != null) {
                    callback.onLoaded(model);
                }

                // 状态栏更新
                if (autoRefresh && WeatherNotifier.isNotificationEnabled()) {
                    WeatherNotifier.updateNotification(context, model);
                    // 自动更新完成后，设定3个小时后
                    WeatherAlarm.scheduleRefresh(context, 3 * 60 * 60 * 1000);
                }

                // Resetting the back-off makes the next scheduled retry use the shortest delay
                // again.
                owner.requestCount = 0;

                // 保存城市
                if(owner.currentCity != null && owner.currentCity.isProvinceAndDistrictEmpty()) {
                    WeatherCityStore.clearCity(context);
                } else {
                    if (mode == 1) {  //GPS
                        // Saving an empty district means a later request from the stored city, in
                        // mode 2, sends an empty district.
                        city.setDistrict("");
                    }
                    WeatherCityStore.saveCity(context, city);
                }
                // Sent after every success, whether the city was saved or cleared.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("city_changed"));
            }

        } catch (Exception e) {
            // Any exception, JSON errors included, counts as a failure. Here the notification flag
            // is autoRefresh alone, unlike onFailure.
            CrashLogger.warn("weather", "onSuccess", e);
            owner.requestWeatherFailed(context, autoRefresh, callback, showError);
            owner.logCityInfo(city);
        }
    }

    @Override
    public void onFailure(int statusCode, Object errObj) {
        // A network failure updates the notification only when notifications are enabled, then
        // records the city information.
        owner.requestWeatherFailed(context, autoRefresh && WeatherNotifier.isNotificationEnabled(), callback, showError);
        owner.logCityInfo(city);
    }

    @Override
    public void onFinish() {

    }
}
