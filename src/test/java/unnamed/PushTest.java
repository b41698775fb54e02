package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.Screen;
import com.qihoo.browser.activity.MainSettingActivity;
import com.qihoo.browser.activity.PCBindManagementActivity;
import com.qihoo.browser.activity.PCPushSettingActivity;
import com.qihoo.browser.activity.PushMessageSettingActivity;
import com.qihoo.browser.pushmanager.PushBrowserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** Work the last test left on the process-wide threads (dotting, ad-block store) can rebuild the shared settings after
     *  release() dropped them, before this test's application is up: on the last application's preferences. Drop such. */
    @Before
    public void settingsOfThisApp() {
        synchronized (BrowserSettings.class) {
            if (AppGlobals.sharedManager != null && AppGlobals.sharedManager.appContext != AppGlobals.appContext) {
                AppGlobals.sharedManager = null;
            }
        }
    }

    @After
    public void release() {
        WeatherTest.freshApp();
    }

    /** Push: the start-up work starts the push service; with no push server known it asks the dispatcher (served here, through
     *  the device's proxy) for the list, connects to the server listed, shows the two pushed messages, and tapping one opens its page. */
    @Test
    public void pushedMessageOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String[] json = {"{\"product\":\"freebrowser\",\"class_id\":\"1\",\"body_type\":\"10\",\"id\":\"m1\",\"title\":\"News\","
                + "\"content\":\"Read it\",\"url\":\"http://127.0.0.1/pushed.html\",\"timestamp\":1}",
                "{\"product\":\"freebrowser\",\"class_id\":\"1\",\"body_type\":\"1\",\"id\":\"m2\",\"title\":\"Sport\","
                + "\"content\":\"Score\",\"url\":\"http://127.0.0.1/sport.html\",\"timestamp\":2}"};
        Thread serving = new Thread(() -> {
            try (Socket s = server.accept()) {
                for (int i = 0; i < json.length; i++) {
                    MiopMessage m = new MiopMessage((short) 0);
                    m.addEntry(new MiopEntry(i + 1L, json[i].getBytes(StandardCharsets.UTF_8)));
                    s.getOutputStream().write(m.toBytes());
                }
                s.getOutputStream().flush();
                InputStream in = s.getInputStream();
                while (in.read() != -1) { }
            } catch (Exception ignored) { }
        });
        serving.start();
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        HttpServer dispatcher = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        dispatcher.createContext("/", ex -> {
            asked.add(ex.getRequestURI().toString());
            byte[] b = ("127.0.0.1:" + server.getLocalPort() + "\n").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        });
        dispatcher.start();

        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the device's HTTP proxy, set after the start, at which the app resets it
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + dispatcher.getAddress().getPort());
        try {
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null
                    && !PushBrowserService.class.getName().equals(service.getComponent().getClassName())) { }
            assertNotNull(service);
            Robolectric.buildService(PushBrowserService.class, service).create().startCommand(0, 1);

            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = 0; i < 300 && (shadowOf(nm).getNotification(4656) == null || shadowOf(nm).getNotification(4657) == null); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            assertTrue(asked.toString(), asked.contains("http://md.dispatch.example/list/get?product=freebrowser&version=1"));
            assertEquals("127.0.0.1:" + server.getLocalPort(), HostIdStore.getInstance().getHosts().get(0));
            assertEquals("Sport", shadowOf(nm).getNotification(4657).tickerText.toString());
            Notification n = shadowOf(nm).getNotification(4656);
            assertEquals("News", n.tickerText.toString());
            n.contentIntent.send();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent open = shadowOf(app).getNextStartedActivity();
            while (open != null && !"com.qihoo.freebrowser.action.SHORTCUT".equals(open.getAction())) {
                open = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(open);
            assertEquals("http://127.0.0.1/pushed.html", open.getDataString());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            PushManager.getInstance(app).stopClient();
            server.close();
            dispatcher.stop(0);
        }
    }

    /** A pushed message that names no body type shows as a plain notification. */
    @Test
    public void pushedMessageWithoutBodyTypeIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<MiopEntry> entries = new ArrayList<>();
        entries.add(new MiopEntry(3L, ("{\"product\":\"freebrowser\",\"class_id\":\"1\",\"id\":\"m3\",\"title\":\"Plain\","
                + "\"url\":\"http://127.0.0.1/plain\",\"timestamp\":3}").getBytes(StandardCharsets.UTF_8)));
        PushMessageManager.getInstance().showMessages(entries);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Plain", shadowOf(nm).getNotification(4656).tickerText.toString());
    }

    /** Push settings: settings → push messages turns pushes off (a pushed message is then not shown); settings → PC push turns PC push off and opens bind management. */
    @Test
    public void pushSettingsSwitchPushesOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.qihoo.browser.BookmarksTest.menu(activity, 66125830);
        Intent next = shadowOf(activity).getNextStartedActivity();
        MainSettingActivity settings = Robolectric.buildActivity(MainSettingActivity.class, next).setup().get();

        Screen.tap(settings.findViewById(R.id.push_message));
        PushMessageSettingActivity push = Robolectric.buildActivity(PushMessageSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        Screen.tap(push.findViewById(R.id.push_all_message).findViewById(R.id.check_content_layout));
        assertFalse(BrowserSettings.getInstance().isPushEnabled());
        List<MiopEntry> entries = new ArrayList<>();
        entries.add(new MiopEntry(2L, ("{\"product\":\"freebrowser\",\"class_id\":\"1\",\"body_type\":\"10\",\"id\":\"m2\","
                + "\"title\":\"Off\",\"url\":\"http://127.0.0.1/x\",\"timestamp\":2}").getBytes(StandardCharsets.UTF_8)));
        PushMessageManager.getInstance().showMessages(entries);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(4656));

        Screen.tap(settings.findViewById(R.id.pc_push));
        PCPushSettingActivity pc = Robolectric.buildActivity(PCPushSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        Screen.tap(pc.findViewById(R.id.pc_push).findViewById(R.id.check_content_layout));
        assertFalse(BrowserSettings.getInstance().isPcPushEnabled());
        Screen.tap(pc.findViewById(R.id.pc_bind));
        assertEquals(PCBindManagementActivity.class.getName(),
                shadowOf(pc).getNextStartedActivity().getComponent().getClassName());
    }
}
