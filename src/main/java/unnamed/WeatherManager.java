/*
 * Coordinates weather fetching. It picks a city in this order: the in-memory current city, the
 * stored city, the locator's last location, then a fresh location request. It sends a network
 * request tagged "weather", and on any failure reports the cached weather from weather.json.
 * Background refreshes schedule the next alarm through nextRetryDelay, whose requestCount back-off
 * WeatherRequestListener resets on success. The singleton registers with LifecycleManager, and
 * release drops the static instance.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.qihoo.browser.R;
import com.qihoo.browser.cityselect.CityItem;
import com.qihoo.browser.model.weather.WeatherBean;
import com.qihoo.volley.net.NetClient;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeatherManager implements Releasable {
    private static String weatherUrl = null;
    /**
     * Set to null by release, after which getInstance builds a new manager and evaluates
     * shouldShowWeather again.
     */
    public static WeatherManager instance = null;

    /**
     * Built with the manager, so its messages run on the looper of the thread that first calls
     * getInstance.
     */
    Handler handler = new WeatherHandler(this);
    /**
     * Holds at most one registered listener: requestWeatherInternal adds one only while this is
     * null, and WeatherHandler clears it.
     */
    WeatherLocationListener locationListener = null;

    /**
     * Cleared after each failure report and on location failure or timeout, so the next request
     * reloads the stored city.
     */
    CityItem currentCity = null;

    public static boolean shouldShowWeather = false;

    /**
     * Counts scheduled refreshes since the last success; WeatherRequestListener sets it back to 0.
     */
    int requestCount = 0;

    private WeatherManager() {
        LifecycleManager.getInstance().register(this);
    }

    public static WeatherManager getInstance() {
        if (instance == null) {
            synchronized (WeatherManager.class) {
                if (instance == null) {
                    instance = new WeatherManager();
                    // Taken once, when the first instance is created, from
                    // ShareUtil2.isPercentOpen(10).
                    shouldShowWeather = ShareUtil2.isPercentOpen(10);
                    CrashLogger.debug("weather", "shouldshowWeather" + shouldShowWeather);
                }
            }
        }

        return instance;
    }


    public void setCity(CityItem model) {
        currentCity = model;
    }

    /**
     * Returns milliseconds. The first call gives 1 hour when fromAlarm is true and 20 seconds
     * otherwise, the second gives 2 hours, and later calls give 3 hours. Each call increments
     * requestCount, so repeated offline background calls wait 20 s, then 2 h, then 3 h from then
     * on.
     */
    private int nextRetryDelay(boolean fromAlarm) {
        int result = 0;
        if (requestCount == 0) {
            result = fromAlarm ? 60 * 60 * 1000 : 20 * 1000;
        } else if (requestCount == 1) {
            result = 120 * 60 * 1000;
        } else {
            result = 180 * 60 * 1000;
        }

        requestCount++;
        return result;
    }

    /**
     * Both overloads treat the call as a background refresh exactly when the weather notification
     * is enabled.
     */
    public void requestWeather(Context context) {
        requestWeatherInternal(context, WeatherNotifier.isNotificationEnabled(), null, false);
    }

    public void requestWeather(Context context, WeatherCallback callBack, boolean showToast) {
        requestWeatherInternal(context, WeatherNotifier.isNotificationEnabled(), callBack, showToast);
    }

    /**
     * fromBackground decides whether a refresh alarm is scheduled and whether the notification is
     * updated from the result.
     */
    public void requestWeatherInternal(Context context, boolean fromBackground, WeatherCallback callBack, boolean showToast) {
        boolean requested = false;

        // Without network, report the cached weather
        if (!NetworkStateUtils.isConnected(context)) {
            // requested is false here, so any toast adds the hint to check the network.
            notifyWeatherResult(context, fromBackground, callBack, showToast, requested);

            // Retry later
            if (fromBackground) {
                WeatherAlarm.scheduleRefresh(context, nextRetryDelay(false));
            }
            return;
        }

        // 设定下次定时刷新
        if (fromBackground) {
            // Scheduled before the request, so a next refresh is queued even if this request
            // fails; a success then also schedules a 3-hour refresh.
            WeatherAlarm.scheduleRefresh(context, nextRetryDelay(true));
        }

        try {
            // 根据上次保存的城市来进行信息更新
            CityItem lastCity = currentCity;

            if (lastCity == null) {
                lastCity = WeatherCityStore.loadCity(context);
            }

            // A stored city with both province and district empty falls through to the location
            // lookup. Stored cities use mode 2, which sends the district.
            if (lastCity != null && !lastCity.isProvinceAndDistrictEmpty()) {
                requestWeatherByCity(context, fromBackground, lastCity, callBack, showToast, 2);
            } else {
                // 没有上次保存，默认启用定位功能
                AmapLocator locator = AmapLocator.getInstance();
                if (locator != null) {
                    AMapLocation location = locator.getLastLocation();
                    // A last location with a nonempty c() is used at once with mode 0. Otherwise a
                    // location request starts, unless one is already pending, in which case
                    // nothing happens.
                    if (location != null && !TextUtils.isEmpty(location.c())) {
                        CityItem model = new CityItem(location);
                        requestWeatherByCity(context, fromBackground, model, callBack, showToast, 0);

                    } else if (locationListener == null) {
                        CrashLogger.info("weather", "add listener");
                        locationListener = new WeatherLocationListener(this, context, callBack, fromBackground, showToast);

                        locator.addListener(locationListener);
                        locator.requestLocation();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while choosing a city is reported as a failure, without a toast.
            requestWeatherFailed(context, fromBackground, callBack, false);
        }
    }

    /**
     * requested is true, so a toast, when shown, leaves out the network hint.
     */
    final void requestWeatherFailed(Context context, boolean fromTimer, WeatherCallback callBack, boolean showToast) {
        notifyWeatherResult(context, fromTimer, callBack, showToast, true);
    }

    /**
     * Reports the weather last saved to weather.json, which may be null, and updates the
     * notification only for timer-driven calls. A null model makes updateNotification cancel the
     * notification.
     */
    private void notifyWeatherResult(Context context, boolean fromTimer, WeatherCallback callBack, boolean showToast, boolean requested) {
        // 回调
        WeatherBean model = loadWeatherFromFile(context);
        if (callBack != null) {
            callBack.onUpdated(model);

            if (showToast) {
                ToastManager.getInstance().showToast(AppGlobals.appContext, requested ? "天气数据更新失败" : "天气数据更新失败, 请检查网络");
            }
        }
        // 通知栏
        if (fromTimer) {
            WeatherNotifier.updateNotification(context, model);
        }

        // Clearing it makes the next request reload the city from storage.
        currentCity = null;
    }


    public static boolean isWeatherShown() {
        return shouldShowWeather;
    }

    /**
     * fromMode goes to the URL builder and to the listener: modes 0 and 2 send the district, and
     * only mode 0 retries with mode 1 when the server answers code 1. cancelRequest is called with
     * the same tag the new request uses.
     */
    public void requestWeatherByCity(final Context context, final boolean fromTimer, final CityItem info,
                                     final WeatherCallback callBack, final boolean showToast, int fromMode) {
        if (info == null || TextUtils.isEmpty(info.getProvinceOrName())) {
            // A missing city updates the notification only if notifications are also enabled.
            requestWeatherFailed(context, fromTimer && WeatherNotifier.isNotificationEnabled(), callBack, showToast);
            return;
        }

        String url = buildWeatherUrl(context, info, fromMode);
        NetClient netClient = NetClient.getInstance();
        netClient.cancelRequest("weather");
        netClient.executeGetRequest(url, null, null, true, "weather",
                new WeatherRequestListener(this, fromMode, context, fromTimer, info, callBack, showToast));
    }

    /**
     * The parameter hides the field of the same name. Null values are written as the text "null",
     * and the line is recorded under setdefaultError.
     */
    void logCityInfo(CityItem currentCity) {
        String cName = currentCity.getProvinceOrName() == null? "null" : currentCity.getProvinceOrName();
        String cityName = currentCity.getName()==null?"null":currentCity.getName();
        String district = currentCity.getDistrict()==null?"null":currentCity.getDistrict();
        StringBuilder sb = new StringBuilder()
                .append("province->")
                .append(cName)
                .append(" city->")
                .append(cityName)
                .append(" district-->")
                .append(district);
        DottingRecorder.record(ErrorType.setdefaultError, sb.toString());
    }

    /**
     * Null or empty json gives null. Malformed json makes Gson throw, which WeatherRequestListener
     * catches and treats as a failure.
     */
    WeatherBean parseWeather(Context context, String json) {
        WeatherBean result = null;

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            result = gson.fromJson(json, WeatherBean.class);
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Writes the parcel-marshalled bean to weather.json, which loadWeatherFromFile reads back. IO
     * errors are only printed.
     */
    void saveWeatherToFile(Context context, WeatherBean data) {
        if (context == null || data == null) {
            CrashLogger.error("weather", "context or model is null, why?");
            return;
        }

        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);

        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput("weather.json", Context.MODE_PRIVATE);
            fos.write(parcel.marshall());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            parcel.recycle();
        }
    }

    /**
     * Returns null when the file is missing or empty. The logging try catches errors from getData,
     * so a bean without data is still returned.
     */
    public static WeatherBean loadWeatherFromFile(Context context) {
        WeatherBean weatherModel = null;

        byte[] weatherData = NavigationHelper.readConfigBytes(context, "weather.json");
        if (weatherData != null && weatherData.length > 0) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(weatherData, 0, weatherData.length);
            parcel.setDataPosition(0);

            weatherModel = WeatherBean.CREATOR.createFromParcel(parcel);
            parcel.recycle();

            try {
                CrashLogger.debug("weather", "getLocalWeather***data= " + weatherModel.getData().toString());
            } catch (Exception e) {
                CrashLogger.error("weather", "getWeather***data error!!!");
            }
        } else {
            CrashLogger.error("weather", "can't load requestWeatherFormLocal parcel neither from asset or local storage");
        }

        return weatherModel;
    }


    @Override
    public void release() {
        // Only the static reference is cleared; this method does not touch alarms, handler
        // messages or the registered listener.
        instance = null;
    }

    /**
     * The base URL is read from resources once and kept in a static. Example: province "A", name
     * "B" and mode 2 give province=A&city=B&district=<district>. If the name equals the province,
     * city is left out, and mode 1 never sends district. getName must not return null.
     */
    public static final String buildWeatherUrl(Context context, CityItem model, int fromMode) {
        if (weatherUrl == null) {
            int weather_url = R.string.weather_weather_url;
            weatherUrl = context.getResources().getString(weather_url);
        }

        Uri.Builder uriBuilder = Uri.parse(weatherUrl).buildUpon();
        uriBuilder.appendQueryParameter("wid", SystemInfo.verifyId);
        uriBuilder.appendQueryParameter("province", model.getProvinceOrName());

        if (!model.getName().equals(model.getProvinceOrName())) {
            uriBuilder.appendQueryParameter("city", model.getName());
        }

        if (fromMode == 0 || fromMode == 2) {
            uriBuilder.appendQueryParameter("district", model.getDistrict());
        }

        return uriBuilder.toString();
    }
}
