package unnamed;

import com.qihoo.browser.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.activity.MainSettingActivity;
import com.qihoo.browser.activity.PCPushSettingActivity;
import com.qihoo.browser.settings.CheckBoxPreference;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Settings that one part of the app stores and another reads back: both must meet on one key. */
@RunWith(RobolectricTestRunner.class)
public class SettingsKeysTest {
    private BrowserActivity browser;
    private org.robolectric.android.controller.ActivityController<BrowserActivity> controller;

    @Before
    public void setUp() {
        WeatherTest.freshApp();
        TabManager.getInstance().release();
        // the timed tasks and the update check of the last run are gone
        PeriodicTaskManager.destroy();
        org.robolectric.util.ReflectionHelpers.setStaticField(UpdateCheckTask.class, "running", false);
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        browser = controller.get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void updateFoundByTheCheckShowsOnTheSettingsScreen() {
        // what UpdateCheckTask stores when the server offers a newer version
        BrowserSettings.getInstance().setHasNewVersion(true);
        com.qihoo.browser.BookmarksTest.menu(browser, 66125830);
        Intent next = shadowOf(browser).getNextStartedActivity();
        MainSettingActivity settings = Robolectric.buildActivity(MainSettingActivity.class, next).setup().get();
        TextView summary = settings.findViewById(R.id.update_preference).findViewById(R.id.summary);
        assertEquals(settings.getString(R.string.have_new_version), summary.getText().toString());
    }

    /** An update put off with "later" is not offered again by the timed update check (posted at the app's start, every 72 h)
     *  until a newer one comes; a forced update, whose dialog stays up, is put off by its "later" the same way. The update
     *  server is served here, through the device's proxy. */
    @Test
    public void updatesPutOffAreNotOfferedAgainByTheTimedCheck() throws Exception {
        final String[] answer = {null};
        final java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update_interface", exchange -> {
            byte[] body = ServerTimeSync.getInstance().encryptWithDeviceKey(answer[0]).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            served.incrementAndGet();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            // the clock offset to the server was synced before
            BrowserSettings.getInstance().getPrefs().edit().putLong("update_server_time_offset", 0).commit();
            answer[0] = offer(999998, 1700000000, false);
            WeatherTest.idleUntil(() -> offered(999998) != null);
            BaseDialog first = offered(999998);
            Screen.tap(first.findViewById(R.id.dlg_negative));
            assertFalse(first.isShowing());

            answer[0] = offer(999998, 1700003600, false);
            threeDaysLater(served, 2);
            assertSame(first, org.robolectric.shadows.ShadowDialog.getLatestDialog());

            answer[0] = offer(999999, 1700007200, true);
            threeDaysLater(served, 3);
            BaseDialog forced = offered(999999);
            Screen.tap(forced.findViewById(R.id.dlg_negative));
            assertTrue(forced.isShowing());
            answer[0] = offer(999999, 1700010800, true);
            threeDaysLater(served, 4);
            assertSame(forced, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    private static String offer(int version, long time, boolean mandatory) {
        return "{\"errno\":1000,\"errmsg\":\"\",\"t\":" + time + ",\"updateinfo\":{\"version\":" + version
                + ",\"version_name\":\"v" + version + "\",\"description\":\"new\",\"url\":\"http://127.0.0.1/new.apk\","
                + "\"mandatory\":" + (mandatory ? 1 : 0) + ",\"prompt\":1,\"md5\":\"abc\"}}";
    }

    /** The showing update dialog that offers this version, or null. */
    private static BaseDialog offered(int version) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView text = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.browser_update_new);
        return text != null && text.getText().toString().contains(String.valueOf(version)) ? (BaseDialog) d : null;
    }

    /** Three days on: the timed update check runs again (its server's answer is the given one), to its end. */
    private void threeDaysLater(java.util.concurrent.atomic.AtomicInteger served, int answers) throws Exception {
        // the task keeps its last run by the wall clock, which the test can't move
        android.preference.PreferenceManager.getDefaultSharedPreferences(browser).edit().putLong("UPDATEMANAGER", 0).commit();
        ShadowLooper.idleMainLooper(72, TimeUnit.HOURS);
        WeatherTest.idleUntil(() -> served.get() == answers && !checking());
        assertEquals(answers, served.get());
        assertFalse(checking());
    }

    private static boolean checking() {
        return org.robolectric.util.ReflectionHelpers.<Boolean>getStaticField(UpdateCheckTask.class, "running");
    }

    @Test
    public void homeCardsFollowTheirSwitches() {
        BrowserSettings settings = BrowserSettings.getInstance();
        // the recent card shows while the PC push switch is on (its default), and goes with it
        assertTrue(settings.isCardEnabled());
        PCPushSettingActivity push = Robolectric.buildActivity(PCPushSettingActivity.class).setup().get();
        CheckBoxPreference pushSwitch = push.findViewById(R.id.pc_push);
        pushSwitch.onClick(pushSwitch);
        assertFalse(settings.isCardEnabled());
        // an ad card the user closed stays closed; other cards stay
        settings.setCardEnabled("nav_ad_1", false);
        assertFalse(settings.isCardEnabled("nav_ad_1"));
        assertTrue(settings.isCardEnabled("nav_ad_2"));
    }

    @Test
    public void urlBarInputIsRememberedExceptWhenBrowsingWithoutTrace() {
        // what the URL bar does with a typed address
        assertNotNull(AppGlobals.getDataManager().saveHistory("http://a.example/", "A", 0));
        BrowserSettings.getInstance().setNoTraceMode(true);
        assertNull(AppGlobals.getDataManager().saveHistory("http://b.example/", "B", 0));
    }

    /** Night-mode brightness: the first night mode starts from the device's brightness and opens the brightness popup; the
     *  level saved there (after a slip to the darkest end) is the one night mode has at the next start. */
    @Test
    public void nightModeBrightnessSavedInThePopupHoldsAtTheNextStart() {
        android.provider.Settings.System.putInt(browser.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 200);
        com.qihoo.browser.BookmarksTest.menu(browser, 66125839);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(200 / 255f, brightness(browser), 0.001f);
        BrightnessPopupView popup = BrowserActivity.getBrightnessPopup(browser);
        android.widget.SeekBar bar = popup.getContentView().findViewById(R.id.seek_bar);
        bar.setProgress(0);
        assertEquals(10 / 255f, brightness(browser), 0.001f);
        bar.setProgress(120);
        Screen.tap(popup.getContentView().findViewById(R.id.save_text));

        BrowserActivity next = restart();
        assertEquals(120 / 255f, brightness(next), 0.001f);
    }

    private static float brightness(BrowserActivity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /** The next start of the app: the screen closes and the process-wide managers go. */
    private BrowserActivity restart() {
        controller.pause().stop().destroy();
        WeatherTest.freshApp();
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return controller.get();
    }
}
