package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.Screen;
import com.qihoo.browser.activity.BarcodeScanActivity;
import com.qihoo.browser.activity.InfoFromPCImageActivity;
import com.qihoo.browser.activity.InfoFromPCTextActivity;
import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.activity.InfoFromPcBindingActivity;
import com.qihoo.browser.activity.MainSettingActivity;
import com.qihoo.browser.activity.PCPushSettingActivity;
import com.qihoo.browser.activity.PCBindManagementActivity;
import com.qihoo.browser.activity.ScanTest;
import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.browser.infofrompc.InfoFromPCViewPagerActivity;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.volley.net.NetClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PcMessageTest {
    HttpServer server;
    final List<String> paths = new ArrayList<>();
    volatile boolean empty;

    /** The server as the app's proxy (NetClient's, and the device's HTTP proxy): the request line holds the URL the app named. */
    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String query = "POST".equals(ex.getRequestMethod()) ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : ex.getRequestURI().getRawQuery();
            synchronized (paths) { paths.add(ex.getRequestURI().getHost() + path + " " + query); }
            String body = path.startsWith("/bind/show") ? "{\"errno\":0,\"result\":[{\"mid\":\"pc1\",\"pc_name\":\"Office PC\"},{\"mid\":\"pc2\",\"pc_name\":\"Home PC\"}]}"
                    : path.startsWith("/bindmanageurl") || path.startsWith("/bind/") || path.startsWith("/browser_biz_name_release") ? "{\"errno\":0}"
                    : empty ? "{\"count\":0,\"result\":[]}"
                    : "{\"count\":2,\"result\":[{\"id\":2,\"type\":\"txt\",\"title\":\"Note\",\"content\":\"Hello from the PC\",\"create_at\":1700000100,\"mid\":\"pc1\"},"
                    + "{\"id\":1,\"type\":\"img\",\"title\":\"Picture\",\"original_pic\":\"http://pcmsg.example/p.png\",\"thumbnail_pic\":\"http://pcmsg.example/t.png\",\"create_at\":1700000000,\"mid\":\"pc1\"}]}";
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        });
        server.start();
        NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "", 0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        WeatherTest.freshApp();
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The list's row at a position as it is on the screen: the list scrolled to it, as a user scrolls. */
    static android.view.View row(ListView list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The home page's card of messages from the PC, tapped. */
    static void tapPcCard(BrowserActivity browser) {
        Screen.tap(browser.getWindow().getDecorView().findViewWithTag("nav_recent"));
    }

    /** Messages from the PC: the home page's card opens the list, which fetches the PC's messages; a text and an image open their screens. */
    @Test
    public void messagesFromThePcListTextAndImage() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BrowserSettings.getInstance().setBindList("[{\"mid\":\"pc1\",\"pc_name\":\"Office PC\"}]");
        tapPcCard(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoFromPcActivity.class.getName(), next.getComponent().getClassName());
        InfoFromPcActivity list = Robolectric.buildActivity(InfoFromPcActivity.class, next).setup().get();
        idleUntil(() -> list.messages.size() == 2);
        assertEquals(2, list.messages.size());
        assertEquals(2, PcMsgStore.queryVisible(list.getContentResolver()).size());

        ListView rows = ((com.qihoo.browser.view.pulltorefresh.PullToRefreshListView) list.findViewById(R.id.info_list)).getRefreshableView();
        android.view.View text = row(rows, rows.getHeaderViewsCount());
        Screen.tap(text.findViewById(R.id.time));
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(InfoFromPCTextActivity.class.getName(), next.getComponent().getClassName());
        InfoFromPCTextActivity textScreen = Robolectric.buildActivity(InfoFromPCTextActivity.class, next).setup().get();
        assertEquals("Hello from the PC", ((TextView) textScreen.findViewById(R.id.content)).getText().toString());

        android.view.View image = row(rows, rows.getHeaderViewsCount() + 1);
        Screen.tap(image.findViewById(R.id.thumb_img));
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(InfoFromPCImageActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(InfoFromPCImageActivity.class, next).setup();
    }

    /** A text from the PC shared to QQ on a phone without QQ: the system's chooser opens for QQ, and the app goes on. */
    @Test
    public void aPcTextSharedToQqWithoutQq() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        BrowserSettings.getInstance().setBindList("[{\"mid\":\"pc1\",\"pc_name\":\"Office PC\"}]");
        tapPcCard(activity);
        InfoFromPcActivity list = Robolectric.buildActivity(InfoFromPcActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idleUntil(() -> list.messages.size() == 2);
        ListView rows = ((com.qihoo.browser.view.pulltorefresh.PullToRefreshListView) list.findViewById(R.id.info_list)).getRefreshableView();
        Screen.tap(row(rows, rows.getHeaderViewsCount()).findViewById(R.id.time));
        InfoFromPCTextActivity text = Robolectric.buildActivity(InfoFromPCTextActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // As on a device: the system's chooser is there, and an intent that no app takes fails.
        android.content.ComponentName chooser = new android.content.ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(text.getPackageManager()).addActivityIfNotPresent(chooser);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(text.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Screen.tap(text.findViewById(R.id.top_share));
        android.view.ViewGroup menu = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screen.tap(menu.getChildAt(0)); // "Share"
        AccountTest.tap(ShadowDialog.getLatestDialog(), "QQ");
        Intent next = shadowOf(text).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        assertEquals("com.tencent.mobileqq", ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    /** Bind a PC: with none bound the home page's card opens the binding screen; a network change finds the PC bound on the server
     *  and deletes hidden messages there; bind management lists the PC; an empty message list leads to the guide pager. */
    @Test
    public void bindingReceiversAndManagement() throws Exception {
        empty = true;
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BrowserSettings.getInstance().setBindList("");
        // the device's HTTP proxy, set after the start, at which the app resets it
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        tapPcCard(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoFromPcBindingActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(InfoFromPcBindingActivity.class, next).setup();

        PCMsg hidden = new com.google.gson.Gson().fromJson("{\"id\":7,\"type\":\"txt\",\"content\":\"old\",\"mid\":\"pc1\"}", PCMsg.class);
        PcMsgStore.saveMessage(activity, hidden);
        PcMsgStore.hideMessage(activity, hidden);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idleUntil(() -> BrowserSettings.getInstance().isPcBound() && PcMsgStore.queryHidden(activity.getContentResolver()) == null);
        assertTrue(BrowserSettings.getInstance().getBindList().contains("pc1"));
        assertNull(PcMsgStore.queryHidden(activity.getContentResolver()));

        PCBindManagementActivity manage = Robolectric.buildActivity(PCBindManagementActivity.class).setup().get();
        idleUntil(() -> manage.adapter.getCount() == 2);
        assertEquals(2, manage.adapter.getCount());

        tapPcCard(activity);
        next = shadowOf(activity).getNextStartedActivity();
        InfoFromPcActivity list = Robolectric.buildActivity(InfoFromPcActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Screen.tap(list.findViewById(R.id.start_pc_task));
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(InfoFromPCViewPagerActivity.class.getName(), next.getComponent().getClassName());
        InfoFromPCViewPagerActivity guide = Robolectric.buildActivity(InfoFromPCViewPagerActivity.class, next).setup().get();
        android.view.ViewGroup dots = guide.findViewById(R.id.indicatorLayout);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.view_pager);
        Screen.tap(dots.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertFalse(dots.getChildAt(2).isEnabled());
        Screen.tap(dots.getChildAt(0));
        assertEquals(0, pager.getCurrentItem());
        Screen.tap(dots.getChildAt(0)); // the page shown: stays
        assertEquals(0, pager.getCurrentItem());
    }

    /** A PC bound before and unbound on the PC since: the start's binding check finds none on the server, so the
     *  home page's card offers binding again. */
    @Test
    public void pcUnboundOnTheServerIsForgottenAtStart() throws Exception {
        HttpServer none = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        none.createContext("/", ex -> {
            byte[] b = "{\"errno\":0,\"result\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        });
        none.start();
        try {
            BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
            BrowserSettings.getInstance().setBindList("[{\"mid\":\"pc1\",\"pc_name\":\"Office PC\"}]");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + none.getAddress().getPort());
            idleUntil(() -> BrowserSettings.getInstance().isPcBindingChecked());
            tapPcCard(activity);
            assertEquals(InfoFromPcBindingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            none.stop(0);
        }
    }

    /** Bind by scan: two PCs' binding codes scanned from the URL bar bind them, and the home page's card opens the message
     *  list at once; with no message yet it stays, reloads after 500 ms and shows what the PCs sent;
     *  unbinding both with their records in bind management (settings → PC push) makes the card offer binding again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pcsBoundByScanThenUnbound() throws Exception {
        empty = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        for (String pc : new String[] {"mid=pc1&pc_name=Office%20PC", "mid=pc2&pc_name=Home%20PC"}) {
            Screen.tap(browser.findViewById(R.id.btn_refresh_urlbar)); // the URL bar's scan icon
            BarcodeScanActivity scanner = Robolectric.buildActivity(BarcodeScanActivity.class,
                    shadowOf(browser).getNextStartedActivity()).setup().get();
            ScanTest.pick(scanner, ScanTest.qr("http://api.browser.example/bind/create?" + pc));
            idleUntil(scanner::isFinishing);
            assertTrue(scanner.isFinishing());
        }
        empty = false;
        tapPcCard(browser);
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(InfoFromPcActivity.class.getName(), next.getComponent().getClassName());
        InfoFromPcActivity list = Robolectric.buildActivity(InfoFromPcActivity.class, next).setup().get();
        idleUntil(() -> fetches() == 2 && list.messages.size() == 2);
        assertFalse(list.isFinishing());
        assertEquals(2, fetches()); // at the start and 500 ms on
        assertEquals(2, list.adapter.getCount());

        PCPushSettingActivity push = openPcPushSettings(browser);
        Screen.tap(push.findViewById(R.id.pc_bind));
        PCBindManagementActivity manage = Robolectric.buildActivity(PCBindManagementActivity.class,
                shadowOf(push).getNextStartedActivity()).setup().get();
        List<PcBindItem> local = manage.adapter.items;
        assertEquals(2, local.size());
        idleUntil(() -> manage.adapter.items != local); // the server's list
        ListView rows = manage.findViewById(R.id.binding_list);
        for (int left : new int[] {1, 0}) {
            Screen.tap(row(rows, 0).findViewById(R.id.action_text));
            Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.fram_id)); // with its records
            Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
            idleUntil(() -> manage.adapter.getCount() == left && PcMsgStore.queryVisible(browser.getContentResolver()) == null);
            assertEquals(left, manage.adapter.getCount());
        }
        tapPcCard(browser);
        assertEquals(InfoFromPcBindingActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }

    /** The message list's fetches the server answered. */
    int fetches() {
        synchronized (paths) { return (int) paths.stream().filter(p -> p.startsWith("pcmsg.example/build_request_url_info_from_pc")).count(); }
    }

    /** Settings → PC push: the screen the main menu's settings lead to, tapped as a user does. */
    static PCPushSettingActivity openPcPushSettings(BrowserActivity browser) {
        Screen.tap(browser.findViewById(R.id.menu_more));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the menu's settings
        Screen.tap(((android.view.View) BrowserActivity.getBottomMenu(browser)).findViewById(66125830));
        MainSettingActivity settings = Robolectric.buildActivity(MainSettingActivity.class, shadowOf(browser).getNextStartedActivity()).setup().get();
        Screen.tap(settings.findViewById(R.id.pc_push));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PCPushSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PCPushSettingActivity.class, next).setup().get();
    }

    /** Unbind a PC: bind management lists the two PCs the server has; cancel keeps both; OK with "delete records"
     *  unbinds one on the server, drops its records there and here, and the other PC stays.
     *  Then the PC push switch turns PC push (and the home page's card of PC messages) off and on again. */
    @Test
    public void unbindAPcAndThePcPushSwitch() throws Exception {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PcMsgStore.saveMessage(browser, new com.google.gson.Gson().fromJson("{\"id\":8,\"type\":\"txt\",\"content\":\"kept\",\"mid\":\"pc1\"}", PCMsg.class));
        PCPushSettingActivity push = openPcPushSettings(browser);
        Screen.tap(push.findViewById(R.id.pc_bind));
        Intent next = shadowOf(push).getNextStartedActivity();
        PCBindManagementActivity manage = Robolectric.buildActivity(PCBindManagementActivity.class, next).setup().get();
        idleUntil(() -> manage.adapter.getCount() == 2);
        assertEquals(2, manage.adapter.getCount());
        ListView rows = manage.findViewById(R.id.binding_list);

        Screen.tap(row(rows, 0).findViewById(R.id.action_text));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_negative));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, manage.adapter.getCount());

        Screen.tap(row(rows, 0).findViewById(R.id.action_text));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // "delete its records too"
        Screen.tap(dialog.findViewById(R.id.fram_id));
        Screen.tap(dialog.findViewById(R.id.dlg_positive));
        idleUntil(() -> manage.adapter.getCount() == 1 && PcMsgStore.queryVisible(browser.getContentResolver()) == null);
        assertEquals("Home PC", ((PcBindItem) manage.adapter.getItem(0)).pcName);
        assertTrue(BrowserSettings.getInstance().getBindList().contains("pc2"));
        assertFalse(BrowserSettings.getInstance().getBindList().contains("pc1"));
        synchronized (paths) {
            assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("bind-service.example/bind/destroy ") && p.contains("mid=pc1")));
            assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("api.example/browser_biz_name_release ") && p.contains("action=mid")));
        }
        assertNull(PcMsgStore.queryVisible(browser.getContentResolver()));

        CheckBoxPreference pushSwitch = push.findViewById(R.id.pc_push);
        Screen.tap(pushSwitch.getContentView());
        assertFalse(BrowserSettings.getInstance().isPcPushEnabled());
        assertFalse(BrowserSettings.getInstance().isNavigationCardEnabled("nav_recent"));
        Screen.tap(pushSwitch.getContentView());
        assertTrue(BrowserSettings.getInstance().isPcPushEnabled());
    }
}
