package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.activity.CityChooseActivity;
import com.qihoo.browser.activity.NotificationSettingActivity;
import com.qihoo.browser.receiver.AlarmUpdateReceiver;
import com.qihoo.browser.weather.WeatherBroadcast;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.Screen;
import com.qihoo.browser.cityselect.CityItem;
import com.qihoo.volley.net.NetClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherTest.PlaceGeocoder.class)
public class WeatherTest {
    /** The device's geocoder: a fix south of 35°N lies in Shanghai's Pudong district, any other in Beijing's Haidian district. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() { return true; }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea(lat < 35 ? "上海市" : "北京");
            a.setLocality(lat < 35 ? "上海市" : "北京");
            a.setSubLocality(lat < 35 ? "浦东" : "海淀");
            List<Address> list = new ArrayList<>();
            list.add(a);
            return list;
        }
    }

    static final String ANSWER = "{\"code\":0,\"message\":\"ok\",\"data\":{\"area\":[[\"北京\",\"01\"],[\"北京\",\"0101\"]],"
            + "\"realtime\":{\"city_name\":\"北京\",\"weather\":{\"temperature\":\"21\",\"info\":\"晴\",\"img\":0}},"
            + "\"pm25\":{\"pm25\":35,\"quality\":\"优\"},"
            + "\"weather\":[{\"info\":{\"day\":[\"0\",\"晴\",\"26\"],\"night\":[\"0\",\"晴\",\"13\"]}}]}}";
    HttpServer server;
    final List<String> queries = new ArrayList<>();
    final List<String> cards = new java.util.concurrent.CopyOnWriteArrayList<>();
    volatile boolean unknownDistrict;
    volatile boolean serviceError;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/card/index", ex -> {
            cards.add(ex.getRequestURI().getRawQuery());
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.createContext("/weather", ex -> {
            String q = ex.getRequestURI().getRawQuery();
            synchronized (queries) { queries.add(q); }
            byte[] b = (serviceError ? "{\"code\":2}" : unknownDistrict && q.contains("district=") ? "{\"code\":1}" : ANSWER)
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        });
        server.start();
        // the app's proxy setting sends the weather requests to the local server
        NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getAddress().getPort());
    }

    @After
    public void stop() {
        NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "", 0);
        server.stop(0);
        freshApp();
    }

    /** Each test is a fresh run of the app: the process-wide managers of the last one are dropped. */
    static void freshApp() {
        AppGlobals.currentActivity = null;
        AppGlobals.sharedManager = null;
        WeatherManager.instance = null;
        for (Class<?> type : new Class<?>[] {ThemeManager.class, TabManager.class, LifecycleManager.class, SyncConfig.class,
                QihooAccountManager.class, PushManager.class, PushMessageManager.class, HostIdStore.class, AmapLocator.class, LocationHelper.class}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(type, "instance", null);
        }
        org.robolectric.util.ReflectionHelpers.setStaticField(WeatherCityStore.class, "cachedCity", null);
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Home page weather: 3.5 s after resume the saved city's weather is fetched and shown in the home header. */
    @Test
    public void homePageShowsTheSavedCitysWeather() throws Exception {
        WeatherCityStore.saveCity(RuntimeEnvironment.getApplication(), new CityItem("0101", "北京", "北京", "海淀"));
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        TextView city = activity.findViewById(R.id.weather_location_text);
        idleUntil(() -> city != null && "北京".contentEquals(city.getText()));
        assertEquals("北京", city.getText().toString());
        assertTrue(queries.get(0).contains("district="));
    }

    /** The header's refresh button, while the service answers an error code: the header says the update failed. */
    @Test
    public void refreshAnsweredWithAnErrorSaysItFailed() throws Exception {
        WeatherCityStore.saveCity(RuntimeEnvironment.getApplication(), new CityItem("0101", "北京", "北京", "海淀"));
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        TextView city = activity.findViewById(R.id.weather_location_text);
        idleUntil(() -> city != null && "北京".contentEquals(city.getText()));
        serviceError = true;
        Screen.tap(activity.findViewById(R.id.weather_update_button));
        TextView time = activity.findViewById(R.id.weather_update_time_text);
        idleUntil(() -> "天气数据更新失败".contentEquals(time.getText()));
        assertEquals("天气数据更新失败", time.getText().toString());
    }

    /** Resetting the advanced settings puts the weather on the default city, whose weather the next start asks for; a reset
     *  cancelled at its question keeps the city picked before. */
    @Test
    public void resetSettingsPutsTheWeatherOnTheDefaultCity() throws Exception {
        for (int button : new int[] {R.id.dlg_positive, R.id.dlg_negative}) {
            WeatherCityStore.saveCity(RuntimeEnvironment.getApplication(), new CityItem("101020100", "上海", "上海", "上海"));
            org.robolectric.android.controller.ActivityController<BrowserActivity> home =
                    Robolectric.buildActivity(BrowserActivity.class).setup();
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            com.qihoo.browser.BookmarksTest.menu(home.get(), 66125830);
            com.qihoo.browser.activity.MainSettingActivity main = Robolectric.buildActivity(
                    com.qihoo.browser.activity.MainSettingActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
            Screen.tap(main.findViewById(R.id.advanced));
            com.qihoo.browser.activity.AdvancedSettingActivity advanced = Robolectric.buildActivity(
                    com.qihoo.browser.activity.AdvancedSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            Screen.tap(advanced.findViewById(R.id.prefer_reset_default).findViewById(R.id.contain));
            android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            Screen.tap(confirm.findViewById(button));
            if (button == R.id.dlg_positive) {
                // the reset runs on a worker, then asks whether to clear the cache as well
                idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != confirm);
                Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_negative));
            }
            home.pause().stop().destroy();
            freshApp();
            synchronized (queries) { queries.clear(); }
            final int[] answered = {0};
            android.support.v4.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
                    new android.content.BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            answered[0]++;
                        }
                    }, new android.content.IntentFilter("city_changed"));

            home = Robolectric.buildActivity(BrowserActivity.class).setup();
            idleUntil(() -> answered[0] > 0);
            String city = button == R.id.dlg_positive ? "北京" : "上海";
            assertTrue(queries.toString(), queries.get(0).contains("province=" + java.net.URLEncoder.encode(city, "UTF-8")));
            assertEquals(city, WeatherCityStore.loadCity(home.get()).getName());
            home.pause().stop().destroy();
            freshApp();
        }
    }

    static <T extends android.app.Activity> T openFromHome(Class<T> screen, int viewId) {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Screen.tap(activity.findViewById(viewId));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Choose the city: the home header's city opens the chooser; it lists the hot cities, a search finds one, picking it asks for its weather. */
    @Test
    public void chooseACityFromTheListOrBySearch() throws Exception {
        CityChooseActivity chooser = openFromHome(CityChooseActivity.class, R.id.weather_location_text_lay);
        ListView list = chooser.findViewById(R.id.lv_city_choose_list);
        assertTrue(list.getAdapter().getCount() > 1);

        ((EditText) chooser.findViewById(R.id.et_city_choose_search)).setText("shang");
        ListView found = chooser.findViewById(R.id.lv_city_choose_search_list);
        idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        assertEquals(1, found.getAdapter().getCount());
        Screen.tapItem(found, 0);
        assertTrue(chooser.isFinishing());

        queries.clear();
        WeatherManager.getInstance().requestWeather(chooser, null, false);
        idleUntil(() -> queries.size() > 0);
        assertTrue(queries.get(0), queries.get(0).contains("province=%E4%B8%8A%E6%B5%B7"));
        idleUntil(() -> "上海".equals(String.valueOf(WeatherCityStore.loadCity(chooser).getName())));
        assertEquals("上海", WeatherCityStore.loadCity(chooser).getName());
    }

    /** The hot list holds the six hot cities; a picked one is asked for and saved when the home page shows again. */
    @Test
    public void pickedHotCityIsAskedForAndSavedOnReturn() throws Exception {
        for (String pick : new String[] {"深圳", "天津"}) {
            WeatherCityStore.saveCity(RuntimeEnvironment.getApplication(), new CityItem("101280101", "广东", "广州", "广州"));
            org.robolectric.android.controller.ActivityController<BrowserActivity> home =
                    Robolectric.buildActivity(BrowserActivity.class).setup();
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            Screen.tap(home.get().findViewById(R.id.weather_location_text_lay));
            Intent next = shadowOf(home.get()).getNextStartedActivity();
            home.pause().stop();
            CityChooseActivity chooser = Robolectric.buildActivity(CityChooseActivity.class, next).setup().get();
            ListView list = chooser.findViewById(R.id.lv_city_choose_list);
            android.view.ViewGroup rows = new android.widget.LinearLayout(chooser);
            for (int i = 1; i < list.getAdapter().getCount(); i++) rows.addView(list.getAdapter().getView(i, null, list));
            assertEquals(6, rows.getChildCount() == 2 ? ((android.view.ViewGroup) rows.getChildAt(0)).getChildCount()
                    + ((android.view.ViewGroup) rows.getChildAt(1)).getChildCount() - 2 : -1);
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            list.findViewsWithText(found, pick, android.view.View.FIND_VIEWS_WITH_TEXT); // the cell shown on the screen
            android.view.View cell = found.get(0); // a tap on the name lands on its cell
            while (!cell.hasOnClickListeners()) cell = (android.view.View) cell.getParent();
            Screen.tap(cell);
            assertTrue(chooser.isFinishing());
            synchronized (queries) { queries.clear(); }
            home.restart().resume();
            idleUntil(() -> pick.equals(WeatherCityStore.loadCity(chooser).getName()));
            assertTrue(queries.toString(), queries.get(0).contains("=" + java.net.URLEncoder.encode(pick, "UTF-8")));
            assertEquals(pick, WeatherCityStore.loadCity(chooser).getName());
            home.pause().stop().destroy();
            freshApp();
        }
    }

    /** Locate: the chooser asks for a network fix and shows the city it lies in (Beijing, then Shanghai); the home cards'
     *  config, refreshed on its alarm, then names that city by its code in the app's city table. */
    @Test
    public void locateShowsTheCurrentCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CityChooseActivity chooser = null;
        String[][] places = {{"39.98", "116.30", "北京", "101010100"}, {"31.23", "121.47", "上海市", "101020100"}};
        for (String[] place : places) {
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(Double.parseDouble(place[0]));
            fix.setLongitude(Double.parseDouble(place[1]));
            fix.setTime(System.currentTimeMillis());
            shadowOf(LocationHelper.getInstance(app).locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
            if (chooser == null) {
                chooser = openFromHome(CityChooseActivity.class, R.id.weather_location_text_lay);
            }
            Screen.tap(chooser.findViewById(R.id.iv_city_choose_relocate));
            TextView current = chooser.findViewById(R.id.tv_city_choose_cur_location);
            idleUntil(() -> place[2].contentEquals(current.getText()));
            assertEquals(place[2], current.getText().toString());

            cards.clear();
            app.sendBroadcast(new Intent(OnlineConfigManager.class.getName()).setClass(app, AlarmUpdateReceiver.class));
            idleUntil(() -> !cards.isEmpty());
            assertTrue(cards.toString(), cards.get(0).endsWith("&areacode=" + place[3]));
        }
    }

    /** Weather in the notification: the refresh alarm's broadcast fetches the weather and posts it. */
    @Test
    public void refreshBroadcastPostsTheWeatherNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherCityStore.saveCity(app, new CityItem("0101", "北京", "北京", "海淀"));
        WeatherManager.getInstance();
        WeatherManager.shouldShowWeather = true;
        BrowserSettings.getInstance().setNotificationEnabled(true);
        BrowserSettings.getInstance().setNotificationMode(0);
        // on Wi-Fi, named as a device names it (Robolectric's default network has no type name, which the search URL reads)
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(app, WeatherBroadcast.class));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(nm).getNotification(R.string.weather_notifier_notify) != null);
        Notification n = shadowOf(nm).getNotification(R.string.weather_notifier_notify);
        assertNotNull(n);
        assertEquals("北京 晴", n.tickerText.toString());
        assertEquals("北京天气", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("query"));
        // the words are searched for, not taken for an address
        assertFalse(shadowOf(n.contentIntent).getSavedIntent().getDataString().startsWith("http://北京"));
        assertNotNull(shadowOf(app.getSystemService(android.app.AlarmManager.class)).peekNextScheduledAlarm());
    }

    /** Notification settings: switching the notification off cancels it; the level dialog saves the mode. */
    @Test
    public void notificationSwitchAndMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherManager.getInstance();
        WeatherManager.shouldShowWeather = true;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        BrowserSettings.getInstance().setNotificationEnabled(true);
        BrowserSettings.getInstance().setNotificationMode(0);
        nm.notify(R.string.weather_notifier_notify, new Notification());
        NotificationSettingActivity screen = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        Screen.tap(screen.findViewById(R.id.notification_switch).findViewById(R.id.check_content_layout));
        assertFalse(BrowserSettings.getInstance().isWeatherNotifyOn());
        assertNull(shadowOf(nm).getNotification(R.string.weather_notifier_notify));

        // the content row is shown only while the notification is on: switched on again, as a user does
        // (which fetches the weather; on Wi-Fi, named as a device names it, as in refreshBroadcastPostsTheWeatherNotification)
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        Screen.tap(screen.findViewById(R.id.notification_switch).findViewById(R.id.check_content_layout));
        assertTrue(BrowserSettings.getInstance().isWeatherNotifyOn());
        Screen.tap(screen.findViewById(R.id.notification_content));
        java.util.ArrayList<android.view.View> hot = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(hot, "Hot words", android.view.View.FIND_VIEWS_WITH_TEXT);
        Screen.tap(hot.get(0));
        assertEquals(1, BrowserSettings.getInstance().getNotificationMode());
    }

    /** A located city whose district the service doesn't know (code 1) is asked again once without the district, and saved without it. */
    @Test
    public void unknownDistrictIsRetriedWithoutIt() throws Exception {
        unknownDistrict = true;
        Application app = RuntimeEnvironment.getApplication();
        WeatherManager.getInstance().requestWeatherByCity(app, false, new CityItem("0101", "北京", "北京", "海淀"), null, false, 0);
        idleUntil(() -> WeatherCityStore.loadCity(app) != null);
        assertEquals(2, queries.size());
        assertFalse(queries.get(1).contains("district="));
        assertEquals("", WeatherCityStore.loadCity(app).getDistrict());
    }
}
