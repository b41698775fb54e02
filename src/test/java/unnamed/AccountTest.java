package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.browser.share.QQShareWebActivity;
import com.qihoo.browser.share.QQZoneShareWebActivity;
import com.qihoo.browser.share.sinaweibo.ShareBlogActivity;
import com.qihoo.browser.share.sinaweibo.WeiboWebViewActivity;
import org.robolectric.shadows.ShadowPackageManager;
import java.util.ArrayList;
import android.widget.ListView;

import com.qihoo.browser.R;
import com.qihoo.browser.Screen;
import com.qihoo.browser.usercenter.SelectAccountActivity;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo.freebrowser.wxapi.WXEntryActivity;
import org.robolectric.shadows.ShadowDialog;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.PersonCenterActivity;
import com.qihoo.browser.usercenter.BrowserAddAccountActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @After
    public void release() {
        WeatherTest.freshApp();
        com.qihoo.browser.dialog.DialogUtil.dialogCache.clear();
    }

    /** Log in: the menu's account item opens the login screen; a sign-in with no name stays there, a name signs in and opens
     *  the user center, and logging out there ends the session; then a second name signs in the same way. */
    @Test
    public void loginFromTheMenuThenLogOut() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (String name : new String[] {"tester", "second"}) {
            com.qihoo.browser.BookmarksTest.menu(activity, 66125836);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(BrowserAddAccountActivity.class.getName(), next.getComponent().getClassName());
            BrowserAddAccountActivity login = Robolectric.buildActivity(BrowserAddAccountActivity.class, next).setup().get();
            if (name.equals("tester")) {
                signIn(login, "");
                assertEquals(login.getString(R.string.accounts_login_account_empty),
                        String.valueOf(((EditText) login.findViewById(R.id.login_account)).getError()));
                assertFalse(login.isFinishing());
                assertEquals(0, SyncConfig.getInstance().getLoginType());
            }
            signIn(login, name);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(login).getNextStartedActivity();
            assertEquals(PersonCenterActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(1, SyncConfig.getInstance().getLoginType());
            assertEquals(name, SyncConfig.getInstance().getAccountName());
            assertTrue(login.isFinishing());
            PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class, next).setup().get();
            Screen.tap(center.findViewById(R.id.dialog_button));
            Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
            assertEquals(0, SyncConfig.getInstance().getLoginType());
            assertTrue(center.isFinishing());
        }

        // Select account: an account another app signed in on the device is listed at the next login; picking it signs in.
        QihooAccountManager.getInstance().getClient(activity).add(new QihooAccount("other", "2002", "Q2", "T2", false, null));
        com.qihoo.browser.BookmarksTest.menu(activity, 66125836);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectAccountActivity.class.getName(), next.getComponent().getClassName());
        SelectAccountActivity select = Robolectric.buildActivity(SelectAccountActivity.class, next).setup().get();
        ListView list = select.findViewById(R.id.account_list);
        assertEquals(1, list.getAdapter().getCount());
        Screen.tapItem(list, 0);
        for (int i = 0; i < 200 && !select.isFinishing(); i++) {
            Thread.sleep(50); // the sign-in runs on a thread of its own
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("2002", SyncConfig.getInstance().getAccountId());
        assertEquals(PersonCenterActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    /** Cloud drive files from the user center: the drive's config (served here, through the device's proxy) names the API host
     *  that the drive login goes to, and the drive's page opens. A config the server refuses leaves the user in the user center;
     *  after signing out and in again, a config naming another host moves the login there. */
    @Test
    public void driveFilesLogInAtTheHostTheConfigNames() throws Exception {
        final java.util.List<String> logins = new java.util.concurrent.CopyOnWriteArrayList<>();
        final String[] api = {null};
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String query = ex.getRequestURI().getRawQuery();
            String reply;
            if (query.contains("method=User.login")) {
                logins.add(ex.getRequestHeaders().getFirst("Host"));
                reply = "{\"errno\":0,\"data\":{\"token\":\"drive-token\"}}";
            } else {
                reply = api[0] == null ? "{\"errno\":5,\"errmsg\":\"refused\"}"
                        : "{\"errno\":0,\"data\":{\"addr\":{\"api\":[{\"http\":\"" + api[0] + "\"}],\"wapi\":[{\"http\":\"w." + api[0] + "\"}]}}}";
            }
            byte[] body = reply.getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            PersonCenterActivity center = userCenter(activity);
            Screen.tap(center.findViewById(R.id.usercenter_yun_file));
            waitForDriveLogin();
            assertTrue(logins.isEmpty());
            assertEquals(null, shadowOf(center).getNextStartedActivity());

            for (String host : new String[] {"api-one.drive.example", "api-two.drive.example"}) {
                api[0] = host;
                Screen.tap(center.findViewById(R.id.usercenter_yun_file));
                waitForDriveLogin();
                assertEquals(host, logins.get(logins.size() - 1));
                // the drive's page opens, and the user center gives way to the browser
                Intent drive = shadowOf(center).getNextStartedActivity();
                assertEquals(BrowserActivity.class.getName(), drive.getComponent().getClassName());
                drive = shadowOf(center).getNextStartedActivity();
                assertEquals("com.qihoo.freebrowser.action.SHORTCUT", drive.getAction());
                assertTrue(drive.getDataString().startsWith("https://drive.portal.example/"));
                // sign out and in again: the drive login is asked for anew
                center = userCenter(activity);
                Screen.tap(center.findViewById(R.id.dialog_button));
                Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
                center = userCenter(activity);
            }
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    /** The menu's account item: the sign-in screen when signed out (signing in there), then the user center. */
    private static PersonCenterActivity userCenter(BrowserActivity activity) {
        com.qihoo.browser.BookmarksTest.menu(activity, 66125836);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (BrowserAddAccountActivity.class.getName().equals(next.getComponent().getClassName())) {
            BrowserAddAccountActivity login = Robolectric.buildActivity(BrowserAddAccountActivity.class, next).setup().get();
            signIn(login, "tester");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(login).getNextStartedActivity();
        }
        assertEquals(PersonCenterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PersonCenterActivity.class, next).setup().get();
    }

    private static void waitForDriveLogin() throws InterruptedException {
        WeatherTest.idleUntil(() -> YunpanLogin.loginTask == null);
        assertEquals(null, YunpanLogin.loginTask);
    }

    static void tap(android.app.Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (text.contentEquals(((TextView) v).getText())) {
                Screen.tap(v);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Share: the menu's share item offers WeChat, QQ, QQ zone and Weibo; each target hands the page on to its app or share screen. */
    @Test
    @SuppressWarnings("unchecked")
    public void shareFromTheMenuReachesEachTarget() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.ShareUI");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(wx);
        IntentFilter filter = new IntentFilter("com.tencent.mm.sdk.openapi.SEND");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(wx, filter);

        String[][] targets = {{"\u5fae\u4fe1\u597d\u53cb", "com.tencent.mm"}, {"QQ", QQShareWebActivity.class.getName()},
                {"QQ\u7a7a\u95f4", QQZoneShareWebActivity.class.getName()}, {"\u65b0\u6d6a\u5fae\u535a", WeiboWebViewActivity.class.getName()}};
        Intent next = null;
        for (String[] t : targets) {
            com.qihoo.browser.BookmarksTest.menu(activity, 66125831);
            tap(ShadowDialog.getLatestDialog(), t[0]);
            next = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(t[0], t[1], next.getComponent() != null ? next.getComponent().getClassName() : next.getPackage());
            if (next.getComponent() != null && !t[1].equals(WeiboWebViewActivity.class.getName())) {
                Robolectric.buildActivity((Class<? extends android.app.Activity>) Class.forName(t[1]), next).setup();
            }
        }
        // Weibo: the sign-in page's redirect carries the token, and the Weibo compose screen opens.
        WeiboWebViewActivity weibo = Robolectric.buildActivity(WeiboWebViewActivity.class, next).setup().get();
        android.webkit.WebView page = org.robolectric.util.ReflectionHelpers.getField(weibo, "webView");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://redirect.example/?access_token=tok&expires_in=3600&uid=7");
        next = shadowOf(weibo).getNextStartedActivity();
        assertEquals(ShareBlogActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ShareBlogActivity.class, next).setup();

        // WeChat answers the share by starting the app's entry screen, which takes the result and closes.
        Intent answer = new Intent().putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", 0);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    /** Short links in a Weibo share: the compose screen shows the page's link as Weibo's API shortens it (an HTTPS server
     *  answered at the end of the device proxy's tunnel); for a link the API refuses it keeps the page's own address. */
    @Test
    public void weiboShareShowsTheShortLink() throws Exception {
        // The device's proxy ends the CONNECT tunnel to the API in TLS with the test's certificate, which the client trusts.
        LocalHttps.DeviceProxy proxy = new LocalHttps.DeviceProxy(LocalHttps.serverTls("api.weibo.com"));
        Runnable trust = LocalHttps.trustAll();
        try {
            BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            proxy.use("https");
            String api = "api.weibo.com/2/short_url/shorten.json";
            String[][] pages = {{"http://one.example/", "http://t.example/1"}, {"http://two.example/", "http://t.example/2"},
                    {"http://three.example/", "http://three.example/"}};
            for (String[] page : pages) {
                activity.loadUrl(page[0], 0, false); // the page loads and keeps its address, as a device's WebView does
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                android.webkit.WebView shown = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
                org.robolectric.util.ReflectionHelpers.setField(shadowOf(shown), "originalUrl", page[0]);
                shadowOf(shown).getWebViewClient().onPageFinished(shown, page[0]);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                org.robolectric.util.ReflectionHelpers.setField(shadowOf(shown), "originalUrl", page[0]);
                String query = api + "?url_long=" + android.net.Uri.encode(page[0]) + "&access_token=tok";
                proxy.answers.put(api, (page[1].equals(page[0]) ? "{\"error\":\"invalid url\",\"error_code\":21506}" // refused
                        : "{\"urls\":[{\"url_short\":\"" + page[1] + "\",\"url_long\":\"" + page[0] + "\",\"type\":0,\"result\":true}]}").getBytes("UTF-8"));
                com.qihoo.browser.BookmarksTest.menu(activity, 66125831);
                tap(ShadowDialog.getLatestDialog(), "\u65b0\u6d6a\u5fae\u535a");
                Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
                WeiboWebViewActivity weibo = Robolectric.buildActivity(WeiboWebViewActivity.class, next).setup().get();
                android.webkit.WebView signIn = org.robolectric.util.ReflectionHelpers.getField(weibo, "webView");
                if (signIn != null) { // the first share signs in; later ones use the stored token
                    shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn, "http://redirect.example/?access_token=tok&expires_in=3600&uid=7");
                }
                ShareBlogActivity compose = Robolectric.buildActivity(ShareBlogActivity.class, shadowOf(weibo).getNextStartedActivity()).setup().get();
                TextView link = compose.findViewById(R.id.share_url_text);
                for (int i = 0; i < 100 && !proxy.asked.contains(query); i++) {
                    Thread.sleep(50);
                }
                for (int i = 0; i < 100 && !page[1].equals(link.getText().toString()); i++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                }
                assertEquals(page[1], link.getText().toString());
                assertTrue(proxy.asked.toString(), proxy.asked.contains(query));
            }
        } finally {
            trust.run();
            proxy.close();
        }
    }

    /** QQ zone share of a page with a long address (the share page's address passes 2048 bytes): the share screen opens QQ zone's page. */
    @Test
    public void qqZoneShareOfAPageWithALongAddressOpens() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        StringBuilder address = new StringBuilder("http://long.example/search?q=news");
        for (int i = 0; i < 150; i++) {
            address.append("&p").append(i).append("=value").append(i);
        }
        String page = address.toString();
        android.webkit.WebView shown = showPage(activity, page);
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(shown), "originalUrl", page);
        com.qihoo.browser.BookmarksTest.menu(activity, 66125831);
        tap(ShadowDialog.getLatestDialog(), "QQ\u7a7a\u95f4");
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        QQZoneShareWebActivity zone = Robolectric.buildActivity(QQZoneShareWebActivity.class, next).setup().get();
        String loaded = shadowOf(QQZoneShareWebActivity.getWebView(zone)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://openmobile.qq.com/api/check2?"));
        assertTrue(loaded, loaded.contains("&targetUrl=" + java.net.URLEncoder.encode(page, "utf-8")));
    }

    /** A page's own share button to QQ zone, then to a QQ friend, which the server answers with the failure code: the page's callback is told of the failure. */
    @Test
    public void qqShareFailureIsToldToThePage() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        String page = "http://news.example/story";
        android.webkit.WebView shown = showPage(activity, page);
        for (String target : new String[] {"QQZone", "QQFriend"}) {
            // the page's script asks for the share through the console, naming its callback
            String params = "{\"title\":\"Story\",\"content\":\"A story\",\"url\":\"" + page + "\",\"caller\":\"news\"}";
            String message = "ShareParams4" + target + "=" + android.util.Base64.encodeToString(
                    java.net.URLEncoder.encode(params, "UTF-8").getBytes("UTF-8"), android.util.Base64.NO_WRAP) + "&on" + target;
            shadowOf(shown).getWebChromeClient().onConsoleMessage(new android.webkit.ConsoleMessage(message, page, 1,
                    android.webkit.ConsoleMessage.MessageLevel.LOG));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            android.app.Activity shareScreen;
            android.webkit.WebView share;
            if (target.equals("QQZone")) {
                assertEquals(QQZoneShareWebActivity.class.getName(), next.getComponent().getClassName());
                QQZoneShareWebActivity zone = Robolectric.buildActivity(QQZoneShareWebActivity.class, next).setup().get();
                shareScreen = zone;
                share = QQZoneShareWebActivity.getWebView(zone);
            } else {
                assertEquals(QQShareWebActivity.class.getName(), next.getComponent().getClassName());
                QQShareWebActivity friend = Robolectric.buildActivity(QQShareWebActivity.class, next).setup().get();
                shareScreen = friend;
                share = QQShareWebActivity.getWebView(friend);
            }
            shadowOf(share).getWebViewClient().shouldOverrideUrlLoading(share, "https://openmobile.qq.com/api/share_result?resultcode=100003");
            assertTrue(shareScreen.isFinishing());
            assertEquals("javascript:on" + target + "(\"" + ShareResultCode.codeFailure + "\")", shadowOf(shown).getLastLoadedUrl());
        }
    }

    /** Loads the page in the current tab as the web view reports it loaded, and gives its view. */
    static android.webkit.WebView showPage(BrowserActivity activity, String page) {
        activity.loadUrl(page, 0, false);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        android.webkit.WebView shown = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(shown), "originalUrl", page);
        shadowOf(shown).getWebViewClient().onPageFinished(shown, page);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shown;
    }

    /** Signs in on the login screen's form as the user does: a name, a password, the sign-in button. */
    public static void signIn(LoginActivityBase login, String name) {
        ((EditText) login.findViewById(R.id.login_account)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        Screen.tap(login.findViewById(R.id.login_submit));
    }
}
