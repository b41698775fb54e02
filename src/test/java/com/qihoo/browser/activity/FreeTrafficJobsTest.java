package com.qihoo.browser.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.android.internal.telephony.GsmAlphabet;
import com.google.gson.Gson;
import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.Screen;
import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.AppConfigState;
import unnamed.BrowserSettings;
import unnamed.LocalHttps;

/** Free traffic jobs, from the main menu on; the operator gateway is a local HTTPS server. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrafficJobsTest {
    /** The gateway's account answer (bytes): 200 MB left, 100 MB used, valid until 2030-01-01. */
    static final String FULL_INFO = "{\"code\":0,\"msg\":\"ok\",\"content\":{\"phone\":\"13800001111\",\"carrier\":\"china_mobile\","
            + "\"status\":\"1\",\"last_get\":\"0\",\"last_used\":\"0\",\"balance\":\"209715200\",\"used\":\"104857600\",\"get\":\"314572800\","
            + "\"total_used\":\"104857600\",\"balance_exprire\":1893456000,\"notfree\":0}}";
    private HttpsServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(LocalHttps.serverTls("localhost")));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI().toString());
            byte[] body = answers.getOrDefault(path, "{\"code\":-1,\"msg\":\"none\"}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        LocalHttps.trustAll(); // the client trusts the test certificate

        // The SIM: a China Mobile card whose number the phone knows.
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13800001111");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setSimOperator("46000");
    }

    @After
    public void tearDown() {
        server.stop(0);
        unnamed.TabManager.getInstance().release(); // the next test starts with no tab, as a fresh process does
    }

    /** The free-traffic config as the cloud sends it, with the operator gateways on the local server. */
    private void configureGateways() {
        String host = "127.0.0.1:" + server.getAddress().getPort();
        AppConfigState.freeFlowConfig = new Gson().fromJson("{\"free\":1,\"free_black_list\":[],\"operator_switch\":{\"china_mobile\":\"1\",\"china_unicom\":\"1\",\"china_telecom\":\"1\"},"
                + "\"dispatch_mobile_host\":\"" + host
                + "\",\"dispatch_unicom_host\":\"" + host + "\",\"dispatch_telecom_host\":\"" + host + "\"}", FreeFlowConfigModel.class);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return a;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** A user's tap; the free-traffic screens drop taps closer than 0.8 s (wall clock) to the previous one. */
    private static void tap(android.view.View view) throws InterruptedException {
        Thread.sleep(850);
        Screen.tap(view);
    }

    private BrowserActivity browser() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        configureGateways();
        unnamed.FreeTrafficManager.getInstance().clearFreeData(); // no number left from another test
        unnamed.FreeSubscribeManager.getInstance(app).reset();
        return activity;
    }

    static android.webkit.WebView findWebView(android.view.View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    static String texts(android.app.Dialog d) {
        if (d == null) return "none";
        StringBuilder sb = new StringBuilder(d.isShowing() + ":");
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }
    static void collect(android.view.View v, StringBuilder sb) {
        if (v instanceof android.widget.TextView && v.isShown()) sb.append('[').append(((android.widget.TextView) v).getText()).append(']');
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
    }

    /** An SMS-DELIVER PDU carrying the text, as the radio hands it to SMS_RECEIVED. */
    private static byte[] smsPdu(String text) throws Exception {
        byte[] packed = GsmAlphabet.stringToGsm7BitPacked(text);
        byte[] head = {0x00, 0x04, 0x0b, (byte) 0x91, 0x68, 0x31, 0x08, 0x00, 0x10, (byte) 0xf1, 0x00, 0x00,
                0x52, 0x21, 0x51, 0x21, 0x43, 0x00, 0x00};
        byte[] pdu = new byte[head.length + packed.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(packed, 0, pdu, head.length, packed.length);
        return pdu;
    }

    /** From the start screen (no page open), menu "free traffic" binds the number by SMS code; the free center's menu unbinds it. */
    @Test
    public void bindFromTheStartScreenAndUnbind() throws Exception {
        bindAndUnbind(null);
    }

    /** With a page open the URL bar's tip also asks the gateway for the balance, with the stored number and key. */
    @Test
    public void bindWithAPageOpenAndUnbind() throws Exception {
        bindAndUnbind("about:blank");
    }

    private void bindAndUnbind(String page) throws Exception {
        BrowserActivity activity = browser();
        if (page != null) activity.loadUrl(page, 0, false);
        FreeBindPhoneActivity bind = bind(activity);
        FreeCenterActivity center = start(FreeCenterActivity.class, shadowOf(bind).getNextStartedActivity());
        waitFor(() -> requests.stream().filter(u -> u.contains("/getfullinfo?")).count() >= 3); // the bind screen, the center and (with a page) the URL bar ask
        List<String> infos = requests.stream().filter(u -> u.contains("/getfullinfo?")).collect(java.util.stream.Collectors.toList());
        assertTrue(requests.toString(), infos.size() >= 2);
        for (String u : infos) assertTrue(u, u.startsWith("/api/v1/user/getfullinfo?usernum=13800001111") && u.endsWith("&userkey=key42"));
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast(center.getString(R.string.free_traffic_rest_traffic_get_failure)));

        tap(center.findViewById(R.id.left_right_icon));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the menu is laid out and drawn
        android.widget.ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        Screen.tap(items.getChildAt(0));
        Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        assertEquals("", BrowserSettings.getInstance().getFreePhone());
        assertFalse(unnamed.FreeTrafficSettings.hasUserKey());
        assertTrue(center.isFinishing());
    }

    /** The URL bar's free-traffic tip on a page, for a bound number with traffic left: the badge opens it and closes it again,
     *  or a tap on the tip closes it; the badge stays. On the home page there is no badge and no tip. */
    @Test
    public void urlBarTipOpensAndClosesFromTheBadge() throws Exception {
        BrowserActivity activity = browser();
        bind(activity);
        unnamed.UrlBarView bar = activity.getAddressBar();
        android.view.View badge = activity.findViewById(R.id.btn_free_badge);
        for (String page : new String[] {"http://127.0.0.1/one", "http://127.0.0.1/two", null}) {
            if (page == null) {
                // The bottom bar's home action closes the page (its button shows only on a page that can't go back);
                // on the home page the URL bar shows no badge, so none opens the tip.
                activity.closeTab(activity.getCurrentTab(), false, true, true);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertFalse(badge.isShown());
                assertFalse(bar.isFreeTipShown());
                break;
            }
            activity.loadUrl(page, 0, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            android.webkit.WebView shown = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
            org.robolectric.util.ReflectionHelpers.setField(shadowOf(shown), "originalUrl", page); // a device's WebView keeps the page's address
            shadowOf(shown).getWebViewClient().onPageFinished(shown, page);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            org.robolectric.util.ReflectionHelpers.setField(shadowOf(shown), "originalUrl", page);
            assertTrue(badge.isShown());
            Screen.tap(badge);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(bar.isFreeTipShown());
            assertEquals(1f, bar.getmFreeTipView().getScaleX(), 0.01f); // grown out of the badge
            Screen.tap(page.endsWith("one") ? badge : bar.getmFreeTipView());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(android.view.View.GONE, bar.getmFreeTipView().getVisibility());
            assertTrue(badge.isShown());
        }
    }

    /** Binds the SIM's number by SMS code from menu "free traffic"; returns the bind screen, which has just opened the next one. */
    private FreeBindPhoneActivity bind(BrowserActivity activity) throws Exception {
        answers.put("/api/v1/bind/getsmscode", "{\"code\":0,\"msg\":\"ok\"}");
        answers.put("/api/v1/bind/bind", "{\"code\":0,\"msg\":\"ok\",\"content\":{\"userkey\":\"key42\",\"isnew\":\"0\"}}");
        answers.put("/api/v1/user/getfullinfo", FULL_INFO);
        com.qihoo.browser.BookmarksTest.menu(activity, 66125860);
        FreeBindPhoneActivity bind = start(FreeBindPhoneActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("13800001111", ((EditText) bind.findViewById(R.id.bind_phone_phone_edittext)).getText().toString());

        tap(bind.findViewById(R.id.bind_phone_sendcode_text));
        waitFor(() -> !requests.isEmpty());
        assertTrue(requests.get(0).startsWith("/api/v1/bind/getsmscode?usernum=13800001111"));

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{smsPdu("ExampleApp code 123456")});
        app.sendBroadcast(sms);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("123456", ((EditText) bind.findViewById(R.id.bind_phone_code_edittext)).getText().toString());

        tap(bind.findViewById(R.id.bind_left));
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertTrue(requests.get(1).endsWith("&smscode=123456"));
        assertEquals("13800001111", BrowserSettings.getInstance().getFreePhone());
        return bind;
    }

    /** A number of another operator than the SIM's is refused before any code is sent. */
    @Test
    public void bindRefusesANumberOfAnotherOperator() throws Exception {
        BrowserActivity activity = browser();
        com.qihoo.browser.BookmarksTest.menu(activity, 66125860);
        FreeBindPhoneActivity bind = start(FreeBindPhoneActivity.class, shadowOf(activity).getNextStartedActivity());
        ((EditText) bind.findViewById(R.id.bind_phone_phone_edittext)).setText("13000001111"); // China Unicom
        tap(bind.findViewById(R.id.bind_phone_sendcode_text));
        waitFor(() -> !requests.isEmpty());
        assertTrue(requests.isEmpty());
        assertEquals(bind.getString(R.string.free_bind_phone_validate_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Phone-state access refused: the bind screen still opens, its number field left for the user to type. */
    @Test
    public void bindScreenOpensWithoutPhoneStateAccess() throws Exception {
        BrowserActivity activity = browser();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        com.qihoo.browser.BookmarksTest.menu(activity, 66125860);
        FreeBindPhoneActivity bind = start(FreeBindPhoneActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("", ((EditText) bind.findViewById(R.id.bind_phone_phone_edittext)).getText().toString());
    }

    /** The free center shows the stored balance, used traffic and expiry. */
    @Test
    public void dashboardShowsBalance() throws Exception {
        FreeCenterActivity center = boundCenter();
        android.widget.TextView balance = center.findViewById(R.id.free_rest_traffic_text);
        android.widget.TextView used = center.findViewById(R.id.free_cousume_traffic);
        waitFor(() -> balance.getText().toString().equals("200.00") && used.getText().toString().equals("100.00"));
        assertEquals("200.00", balance.getText().toString());
        assertEquals("100.00", used.getText().toString());
        assertEquals("1月01日", ((android.widget.TextView) center.findViewById(R.id.free_expire_time)).getText().toString());
        assertEquals("138****1111", ((android.widget.TextView) center.findViewById(R.id.menu_free_phonenum_litui)).getText().toString());
    }

    /** The free center's menu takes key focus as it opens, so the back key reaches it and closes it. */
    @Test
    public void freeCenterMenuTakesTheBackKey() throws Exception {
        FreeCenterActivity center = boundCenter();
        tap(center.findViewById(R.id.left_right_icon));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.View window = menu.getContentView().getRootView();
        int flags = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags;
        assertEquals(0, flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isShowing());
        assertFalse(center.isFinishing());
    }

    /** The free center of a bound number, opened the way the bind screen opens it. */
    private FreeCenterActivity boundCenter() {
        browser();
        BrowserSettings.getInstance().savePhone("13800001111");
        unnamed.FreeTrafficSettings.setUserKey("key42");
        BrowserSettings.getInstance().saveRestTrafficInfo(FULL_INFO);
        unnamed.FreeTrafficSettings.setFreeState(true); // as a successful bind leaves it
        return start(FreeCenterActivity.class, new Intent(app, FreeCenterActivity.class));
    }

    /** A stored account answer whose used amount is empty: the free center comes back after the user leaves it, with the balance. */
    @Test
    public void centerResumesWithAnEmptyUsedAmount() throws Exception {
        String info = FULL_INFO.replace("\"used\":\"104857600\"", "\"used\":\"\"");
        answers.put("/api/v1/user/getfullinfo", info);
        browser();
        BrowserSettings.getInstance().savePhone("13800001111");
        unnamed.FreeTrafficSettings.setUserKey("key42");
        BrowserSettings.getInstance().saveRestTrafficInfo(info);
        unnamed.FreeTrafficSettings.setFreeState(true);
        org.robolectric.android.controller.ActivityController<FreeCenterActivity> center =
                Robolectric.buildActivity(FreeCenterActivity.class, new Intent(app, FreeCenterActivity.class)).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        center.pause().stop().restart().start().resume(); // the user leaves the screen and comes back
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String balance = ((android.widget.TextView) center.get().findViewById(R.id.free_rest_traffic_text)).getText().toString();
        assertTrue(balance, balance.startsWith("200"));
    }

    /** Tapping the used traffic opens the usage details, listed by day from the gateway. */
    @Test
    public void usageDetailsByDay() throws Exception {
        answers.put("/api/v1/user/gettraffic", "{\"code\":\"0\",\"content\":{\"list\":["
                + "{\"date\":\"2026-12-01\",\"used\":\"52428800\"},{\"date\":\"2026-12-02\",\"used\":\"31457280\"}]}}");
        FreeCenterActivity center = boundCenter();
        tap(center.findViewById(R.id.free_used_traffic_layout));
        Intent next = shadowOf(center).getNextStartedActivity();
        FreeConsumeDetailActivity details = start(FreeConsumeDetailActivity.class, next);
        waitFor(() -> FreeConsumeDetailActivity.getGroupItems(details).size() >= 2);
        assertTrue(requests.stream().anyMatch(u -> u.startsWith("/api/v1/user/gettraffic?usernum=13800001111")));
        assertTrue(FreeConsumeDetailActivity.getGroupItems(details).stream().anyMatch(i -> "2026-12-01".equals(i.getDate())));
    }

    /** A day's usage of just over 10 MB reads "10.00M" in the usage details. */
    @Test
    public void usageDetailsShowTenMegabytes() throws Exception {
        answers.put("/api/v1/user/gettraffic", "{\"code\":\"0\",\"content\":{\"list\":[{\"date\":\"2026-12-01\",\"used\":\"10490000\"}]}}");
        FreeCenterActivity center = boundCenter();
        tap(center.findViewById(R.id.free_used_traffic_layout));
        FreeConsumeDetailActivity details = start(FreeConsumeDetailActivity.class, shadowOf(center).getNextStartedActivity());
        waitFor(() -> FreeConsumeDetailActivity.getGroupItems(details).stream().anyMatch(i -> "2026-12-01".equals(i.getDate())));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.widget.ExpandableListView list = FreeConsumeDetailActivity.getListView(details);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), shown);
        assertTrue(shown.toString(), shown.toString().contains("[2026-12-01][10.00M]"));
    }

    /** The events sent with the cloud config appear in the free center; "how it works" opens its page. */
    @Test
    public void eventPageFromTheFreeCenter() throws Exception {
        browser();
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/theory";
        com.qihoo.browser.component.update.models.NavigationModelWrapper cloud = new Gson().fromJson(
                "{\"free_content\":{\"events\":[],\"tips\":[],\"whynotfree\":[],\"theory\":[{\"title\":\"How\",\"link\":\"" + url
                + "\",\"linktitle\":\"How it works\"}],\"share_title\":\"s\"}}",
                com.qihoo.browser.component.update.models.NavigationModelWrapper.class);
        new unnamed.FreeContentConfigItem(app).applyConfig(cloud);
        FreeCenterActivity center = boundCenter();
        tap(center.findViewById(R.id.free_theory_enter_layout));
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(url, next.getStringExtra("url"));
        FreeEventActivity page = start(FreeEventActivity.class, next);
        android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** After binding, the free center offers the task wall; it lists the open tasks from the recharge server and downloads one. */
    @Test
    public void taskWallFromTheFirstPopup() throws Exception {
        com.sun.net.httpserver.HttpServer plain = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> proxied = new CopyOnWriteArrayList<>();
        plain.createContext("/", exchange -> {
            proxied.add(exchange.getRequestURI().toString());
            byte[] body = ("{\"errno\":0,\"content\":{\"errno\":0,\"data\":["
                    + "{\"appid\":7,\"adtitle\":\"Maps\",\"pkgname\":\"com.example.maps\",\"pkgsize\":1048576,\"targeturl\":\"http://apps.example/maps.apk\"},"
                    + "{\"appid\":8,\"adtitle\":\"Notes\",\"pkgname\":\"com.example.notes\",\"pkgsize\":2097152,\"targeturl\":\"http://apps.example/notes.apk\"}]}}")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        plain.start();
        try {
            browser();
            com.qihoo.volley.net.NetClient.getInstance().setProxyHost(app, "127.0.0.1", plain.getAddress().getPort());
            BrowserSettings.getInstance().savePhone("13800001111");
            unnamed.FreeTrafficSettings.setUserKey("key42");
            unnamed.FreeTrafficSettings.setFreeState(true);
            BrowserSettings.getInstance().setNewUserFlag("1"); // the bind answered "isnew":"1"
            com.qihoo.browser.freetraffic.models.FreeRestTrafficModel model = new com.qihoo.browser.freetraffic.models.FreeRestTrafficModel();
            model.fromJSON(FULL_INFO);
            FreeCenterActivity center = start(FreeCenterActivity.class,
                    new Intent(app, FreeCenterActivity.class).putExtra("com.qihoo.browser.HomeRestTraffic", model));
            android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(texts(popup).contains("300M"));
            tap(popup.findViewById(R.id.inflate_status_text)); // the popup's "earn more" line
            FreeTaskDownloadActivity wall = start(FreeTaskDownloadActivity.class, shadowOf(center).getNextStartedActivity());
            waitFor(() -> proxied.stream().anyMatch(u -> u.contains("/index/open?")));
            assertTrue(proxied.contains("http://recharge.example/index/open?phone=13800001111"));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            android.widget.ListView list = wall.findViewById(R.id.free_apps_list_view);
            assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            android.view.View row = list.getChildAt(list.getHeaderViewsCount());
            assertEquals("Maps", ((android.widget.TextView) row.findViewById(R.id.item_title)).getText().toString());
            Screen.tap(row.findViewById(R.id.action_button));
            Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive)); // download on mobile data
            try (android.database.Cursor c = app.getContentResolver().query(unnamed.Assertions.CONTENT_URI,
                    new String[]{"uri"}, "taskId = ?", new String[]{"7"}, null)) {
                assertTrue(c.moveToFirst());
                assertEquals("http://apps.example/maps.apk", c.getString(0));
            }
        } finally {
            com.qihoo.volley.net.NetClient.getInstance().setProxyHost(app, "", 0);
            plain.stop(0);
        }
    }

    /** With a number bound, menu "free traffic" opens the package subscription, which follows the gateway until it is active. */
    @Test
    public void subscribeToThePackage() throws Exception {
        answers.put("/api/v1/user/getfullinfo", FULL_INFO);
        BrowserActivity activity = browser();
        BrowserSettings.getInstance().savePhone("13800001111");
        unnamed.FreeTrafficSettings.setUserKey("key42");
        com.qihoo.browser.BookmarksTest.menu(activity, 66125860);
        FreeSubscribingActivity screen = start(FreeSubscribingActivity.class, shadowOf(activity).getNextStartedActivity());
        waitFor(() -> unnamed.FreeTrafficSettings.isStatusSuccess());
        assertTrue(requests.get(0).startsWith("/api/v1/user/getfullinfo?usernum=13800001111"));
        assertTrue(screen.isFinishing()); // active: the screen closes
    }

    /** The number line opens the bill; its month card lists the month's entries from the gateway. */
    @Test
    public void monthBillFromTheFreeCenter() throws Exception {
        answers.put("/api/v1/user/gettraffic", "{\"code\":\"0\",\"content\":{\"list\":["
                + "{\"remark\":\"Monthly gift\",\"time\":\"2026-12-01\",\"amount\":\"104857600\"}]}}");
        FreeCenterActivity center = boundCenter();
        tap(center.findViewById(R.id.unbunding_phone));
        FreeDetailActivity bill = start(FreeDetailActivity.class, shadowOf(center).getNextStartedActivity());
        tap(bill.findViewById(R.id.first_root).findViewById(R.id.top_card_divider_left));
        FreeDetailItemActivity month = start(FreeDetailItemActivity.class, shadowOf(bill).getNextStartedActivity());
        waitFor(() -> FreeDetailItemActivity.getAdapter(month).getCount() > 0);
        assertEquals(1, FreeDetailItemActivity.getAdapter(month).getCount());
        assertTrue(requests.stream().anyMatch(u -> u.startsWith("/api/v1/user/gettraffic?usernum=13800001111")));
    }

    /** Menu "save traffic" opens its settings; the switch is stored and "reset" clears the saved count. */
    @Test
    public void saveTrafficSettings() throws Exception {
        BrowserActivity activity = browser();
        BrowserSettings settings = BrowserSettings.getInstance();
        settings.setSavedTraffic(5000);
        com.qihoo.browser.BookmarksTest.menu(activity, 66125857);
        SaveTrafficSettingActivity screen = start(SaveTrafficSettingActivity.class, shadowOf(activity).getNextStartedActivity());
        boolean was = settings.isSaveTrafficEnabled();
        Screen.tap(((com.qihoo.browser.settings.CheckBoxPreference) screen.findViewById(R.id.save_traffic)).getContentView());
        assertEquals(!was, settings.isSaveTrafficEnabled());
        Screen.tap(screen.findViewById(R.id.savetraffic_reset));
        assertEquals(0, settings.getSavedTraffic());
        assertEquals("累计节省流量0KB", ((android.widget.TextView) screen.findViewById(R.id.savetraffic_value)).getText().toString());
    }

    /** On a device whose language writes a decimal comma, "save traffic" opens with its estimate for a fractional amount. */
    @Test
    public void saveTrafficSettingsWithDecimalComma() throws Exception {
        BrowserActivity activity = browser();
        BrowserSettings.getInstance().setSavedTraffic(1230000);
        java.util.Locale was = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            com.qihoo.browser.BookmarksTest.menu(activity, 66125857);
            SaveTrafficSettingActivity screen = start(SaveTrafficSettingActivity.class, shadowOf(activity).getNextStartedActivity());
            assertEquals("大约节省0.3元", ((android.widget.TextView) screen.findViewById(R.id.savetraffic_saving)).getText().toString());
        } finally {
            java.util.Locale.setDefault(was);
        }
    }
}
