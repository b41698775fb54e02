package com.qihoo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.SearchUrlBar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** A connected Wi-Fi network, named as a device names it (Robolectric's default has no type name). */
    @Before
    public void wifi() {
        release();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Each test is a fresh run of the app: the process-wide managers of an earlier run are dropped. */
    @After
    public void release() {
        unnamed.AppGlobals.currentActivity = null;
        unnamed.AppGlobals.sharedManager = null;
        for (Class<?> type : new Class<?>[] {unnamed.ThemeManager.class, unnamed.TabManager.class, unnamed.LifecycleManager.class,
                unnamed.NetworkStateMonitor.class, unnamed.CaptchaManager.class}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(type, "instance", null);
        }
    }

    static BrowserActivity start() {
        return start(Robolectric.buildActivity(BrowserActivity.class));
    }

    static BrowserActivity start(ActivityController<BrowserActivity> controller) {
        BrowserActivity activity = controller.setup().get();
        idle();
        return activity;
    }

    static void idle() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** Opens a page and lets it load; like a real WebView (unlike Robolectric's) the page keeps its URL across the javascript: loads the tab makes. */
    static void open(BrowserActivity activity, String url) {
        activity.loadUrl(url, 0, false);
        idle();
        keepUrl(activity);
        android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        idle();
        keepUrl(activity);
    }

    static void keepUrl(BrowserActivity activity) {
        org.robolectric.util.ReflectionHelpers.setField(shadowOf((android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView()),
                "originalUrl", url(activity));
    }

    static String url(BrowserActivity activity) {
        return activity.getCurrentTab().getCurrentDisplayUrl();
    }

    /** Build the main screen: onCreate puts up the bottom bar's buttons, and the staged start-up work runs. */
    @Test
    public void mainScreenBuildsBottomBar() {
        BrowserActivity activity = start();
        assertNotNull(activity.findViewById(R.id.menu_back));
        assertNotNull(activity.findViewById(R.id.menu_tabs));
    }

    /** Open a typed URL or search: tapping the URL text opens the search bar; "go" opens what was typed. */
    @Test
    public void typedUrlAndSearchOpen() {
        BrowserActivity activity = start();
        Screen.tap(activity.findViewById(R.id.address_url));
        SearchUrlBar bar = activity.getSearchUrlBar();
        EditText input = bar.findViewById(R.id.url);
        input.setText("127.0.0.1/page");
        bar.onEditorAction(input, EditorInfo.IME_ACTION_GO, null);
        idle();
        assertEquals("http://127.0.0.1/page", url(activity));

        Screen.tap(activity.findViewById(R.id.address_url));
        input.setText("hello world");
        bar.onEditorAction(input, EditorInfo.IME_ACTION_GO, null);
        idle();
        assertTrue(url(activity), url(activity).contains("hello"));
    }

    /** Open a URL from outside: a VIEW intent arriving at the running browser opens its page. */
    @Test
    public void viewIntentOpensUrl() throws InterruptedException {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class);
        BrowserActivity activity = start(controller);
        Thread.sleep(1000); // intents within a second of creation are left to onCreate
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/outside")));
        idle();
        assertEquals("http://127.0.0.1/outside", url(activity));
    }

    /** Bottom bar: back and forward step through the tab's pages; menu and tabs open their panels; home leaves the page. */
    @Test
    public void bottomBarButtons() {
        BrowserActivity activity = start();
        activity.loadUrl("http://127.0.0.1/one", 0, false);
        idle();
        activity.loadUrl("http://127.0.0.1/two", 0, false);
        idle();
        Screen.tap(activity.findViewById(R.id.menu_back));
        idle();
        assertEquals("http://127.0.0.1/one", url(activity));
        Screen.tap(activity.findViewById(R.id.menu_forward));
        idle();
        assertEquals("http://127.0.0.1/two", url(activity));
        Screen.tap(activity.findViewById(R.id.menu_more));
        idle();
        assertEquals(BrowserActivity.getBottomMenu(activity),
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        Screen.tap(activity.findViewById(R.id.menu_more));
        Screen.tap(activity.findViewById(R.id.menu_tabs));
        idle();
        assertNotNull(BrowserActivity.getTabSwitcherWrapper(activity));
        Screen.tap(BrowserActivity.getTabSwitcherWrapper(activity).getRootView().findViewById(R.id.bt_back)); // the switcher's back shows the bottom bar again
        idle();
        Screen.tap(activity.findViewById(R.id.menu_night));
        idle();
        assertEquals("about:blank", url(activity));
    }

    /** Main menu items that stay on the main screen: full screen, no-image, no-trace, night mode, reload, exit. */
    @Test
    public void mainMenuModes() {
        BrowserActivity activity = start();
        unnamed.BrowserSettings settings = unnamed.BrowserSettings.getInstance();
        activity.loadUrl("http://127.0.0.1/one", 0, false);
        idle();
        MainMenuTest.tap(activity, 66125828);
        assertTrue(settings.isFullScreen());
        MainMenuTest.tap(activity, 66125840);
        assertTrue(settings.isSmartNoPic());
        MainMenuTest.tap(activity, 66125834);
        assertTrue(settings.isNoTraceMode());
        boolean night = settings.isNightMode();
        MainMenuTest.tap(activity, 66125839);
        idle();
        assertEquals(!night, settings.isNightMode());
        MainMenuTest.tap(activity, 66125839);
        idle();
        assertEquals(night, settings.isNightMode());
        android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
        MainMenuTest.tap(activity, 66125829);
        assertEquals(1, shadowOf(page).getReloadInvocations());
        MainMenuTest.tap(activity, 66125828);
        MainMenuTest.tap(activity, 66125834);
        assertFalse(settings.isFullScreen() || settings.isNoTraceMode());
        MainMenuTest.tap(activity, 66125825);
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Tabs: the tab button opens the switcher; new, switch, close and close others go through its actions. */
    @Test
    public void tabsNewSwitchCloseOthers() {
        BrowserActivity activity = start();
        activity.loadUrl("http://127.0.0.1/one", 0, false);
        idle();
        unnamed.WebViewTab first = activity.getCurrentTab();
        Screen.tap(activity.findViewById(R.id.menu_tabs));
        idle();
        assertNotNull(BrowserActivity.getTabSwitcherWrapper(activity));
        activity.onAction(66060292);
        idle();
        unnamed.TabManager tabs = BrowserActivity.getTabController(activity);
        assertEquals(2, tabs.getTabCount());
        unnamed.WebViewTab second = activity.getCurrentTab();
        assertTrue(second != first);
        activity.onAction(66060293, first.getHashId());
        assertEquals(first, activity.getCurrentTab());
        activity.onAction(66060292);
        idle();
        assertEquals(3, tabs.getTabCount());
        activity.onAction(66060289, second.getHashId(), false);
        idle();
        assertEquals(2, tabs.getTabCount());
        activity.onAction(66060295);
        idle();
        assertEquals(1, tabs.getTabCount());
    }

    /** Page events: the page's progress and title reach the tab; a page asking for a new window gets a new tab. */
    @Test
    public void pageEventsProgressTitleNewWindow() {
        BrowserActivity activity = start();
        open(activity, "http://127.0.0.1/one");
        unnamed.WebViewTab tab = activity.getCurrentTab();
        android.webkit.WebView page = (android.webkit.WebView) tab.getCurrentPage().getView();
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://127.0.0.1/one", null);
        keepUrl(activity);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 50);
        assertEquals(50, tab.getProgress());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Page one");
        assertEquals("Page one", ((unnamed.TabState) page.getTag(R.id.ProgressBar01)).title);
        android.os.Message message = android.os.Message.obtain(new android.os.Handler(android.os.Looper.getMainLooper()));
        message.obj = page.new WebViewTransport();
        assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, message));
        assertEquals(2, BrowserActivity.getTabController(activity).getTabCount());
    }

    /** A download offered from an address ending in a slash leaves the page the user is on open. */
    @Test
    public void downloadFromFolderAddressKeepsPage() {
        BrowserActivity activity = start();
        open(activity, "http://127.0.0.1/one");
        open(activity, "http://127.0.0.1/two");
        android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
        shadowOf(page).getDownloadListener().onDownloadStart("http://127.0.0.1/get/", "ua", null, "application/octet-stream", 20000);
        idle();
        assertEquals("http://127.0.0.1/two", url(activity));
    }

    /** Long-press menu: pressing an image offers its items; "view image" opens the image in the tab. */
    @Test
    public void longPressImageMenu() {
        BrowserActivity activity = start();
        activity.loadUrl("http://127.0.0.1/one", 0, false);
        idle();
        android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
        shadowOf(page).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(5, "http://127.0.0.1/a.png"));
        activity.onAction(67305474);
        android.widget.ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_window_list);
        assertEquals(3, menu.getAdapter().getCount());
        MainMenuTest.choose(menu, 0);
        idle();
        assertEquals("http://127.0.0.1/a.png", url(activity));
    }

    /** File upload: a page's file input opens the chooser; the picked file goes back to the page. */
    @Test
    public void fileChooserResult() {
        BrowserActivity activity = start();
        activity.loadUrl("http://127.0.0.1/form", 0, false);
        idle();
        android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
        Uri[][] picked = new Uri[1][];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> picked[0] = value, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri file = Uri.parse("content://files/photo.jpg");
        shadowOf(activity).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
    }

    /** Like a device's WebView (Robolectric's reports 0), a page reports its load progress: 100 once loaded. */
    @Implements(android.webkit.WebView.class)
    public static class LoadedWebView extends org.robolectric.shadows.ShadowWebView {
        int progress = 100;

        @Implementation
        protected int getProgress() {
            return progress;
        }

        /** As on a device, a javascript: load runs a script on the page and keeps its address. */
        @Implementation
        protected void loadUrl(String url) {
            if (!url.startsWith("javascript:")) {
                super.loadUrl(url);
            }
        }
    }

    /** As on a device, a page's web view fills the room it is given (Robolectric's stays 0x0), so what the app lays over the page is on the screen. */
    @Implements(android.webkit.WebView.class)
    public static class SizedWebView extends org.robolectric.shadows.ShadowWebView {
        @org.robolectric.annotation.RealObject
        android.webkit.WebView real;

        @Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.view.View.class, real, "setMeasuredDimension",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, android.view.View.MeasureSpec.getSize(widthSpec)),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, android.view.View.MeasureSpec.getSize(heightSpec)));
            for (int i = 0; i < real.getChildCount(); i++) {
                android.view.View child = real.getChildAt(i);
                child.measure(android.view.ViewGroup.getChildMeasureSpec(widthSpec, 0, child.getLayoutParams().width),
                        android.view.ViewGroup.getChildMeasureSpec(heightSpec, 0, child.getLayoutParams().height));
            }
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return org.robolectric.shadow.api.Shadow.directlyOn(real, android.view.View.class, "setFrame",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, left), org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, top),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, right), org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, bottom));
        }
    }

    /** Once a page has loaded (a device's WebView then reports progress 100), the URL bar shows its address, not the loading text. */
    @Test
    @Config(shadows = LoadedWebView.class)
    public void urlBarShowsTheLoadedPage() {
        BrowserActivity activity = start();
        for (String url : new String[] {"http://127.0.0.1/one", "http://127.0.0.1/two"}) {
            open(activity, url);
            assertEquals(url, ((android.widget.TextView) activity.findViewById(R.id.address_url)).getText().toString());
        }
    }

    /**
     * Back and exit: back on the home page still loading asks nothing; loaded, back asks about exit:
     * cancel keeps the browser, OK with no download running (a box ticked) closes it.
     */
    @Test
    @Config(shadows = LoadedWebView.class)
    public void backWhileLoadingThenExitConfirm() {
        BrowserActivity activity = startPastTip();
        LoadedWebView page = org.robolectric.shadow.api.Shadow.extract(activity.getCurrentTab().getCurrentPage().getView());
        page.progress = 40;
        pressBack(activity);
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        page.progress = 100;
        Screen.tap(exitDialog(activity).findViewById(R.id.dlg_negative));
        assertFalse(activity.isFinishing());
        android.app.Dialog dialog = exitDialog(activity);
        ((android.widget.CheckBox) dialog.findViewById(R.id.dialog_google_privacy_pwd_cb)).setChecked(true);
        Screen.tap(dialog.findViewById(R.id.dlg_positive));
        assertTrue(activity.isFinishing());
    }

    /** Exit with only "clear history" ticked keeps the saved passwords; only the passwords box clears them. */
    @Test
    @Config(shadows = {LoadedWebView.class, SavedPasswords.class, SitePermissions.class, com.qihoo.browser.activity.SettingsJobsTest.IconDatabase.class})
    public void exitClearsSavedPasswordsOnlyWhenTheirBoxIsTicked() {
        for (int row : new int[] {R.id.dialog_google_privacy_item_button, R.id.dialog_google_privacy_item_autocomplete}) {
            release(); // each choice on a fresh install
            android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
            SavedPasswords.cleared = false;
            BrowserActivity activity = startPastTip();
            android.app.Dialog dialog = exitDialog(activity);
            Screen.tap(dialog.findViewById(row));
            Screen.tap(dialog.findViewById(R.id.dlg_positive));
            assertTrue(activity.isFinishing());
            assertEquals(row == R.id.dialog_google_privacy_item_autocomplete, SavedPasswords.cleared);
        }
    }

    /** The WebView's store of saved passwords, which notes when it is cleared (Robolectric's keeps nothing). */
    @Implements(android.webkit.WebViewDatabase.class)
    public static class SavedPasswords extends org.robolectric.shadows.ShadowWebViewDatabase {
        static boolean cleared;

        @Implementation
        protected static android.webkit.WebViewDatabase getInstance(android.content.Context context) {
            return new android.webkit.WebViewDatabase() {
                public boolean hasUsernamePassword() { return !cleared; }
                public void clearUsernamePassword() { cleared = true; }
                public boolean hasHttpAuthUsernamePassword() { return !cleared; }
                public void clearHttpAuthUsernamePassword() { cleared = true; }
                public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) { }
                public String[] getHttpAuthUsernamePassword(String host, String realm) { return null; }
                public boolean hasFormData() { return false; }
                public void clearFormData() { }
            };
        }
    }

    /** The WebView's site location permissions, which Robolectric's WebView has none of. */
    @Implements(android.webkit.GeolocationPermissions.class)
    public static class SitePermissions {
        @Implementation
        protected static android.webkit.GeolocationPermissions getInstance() {
            return new android.webkit.GeolocationPermissions();
        }
    }

    /** Exit while a download (offered by the home tab's page) runs: OK asks whether to keep it; keep exits and leaves the download service, stop stops it. */
    @Test
    @Config(shadows = LoadedWebView.class)
    public void exitWithRunningDownloadAsksKeepOrStop() {
        for (boolean stop : new boolean[] {false, true}) {
            release(); // each choice on a fresh install
            android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
            BrowserActivity activity = startPastTip();
            shadowOf((android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView()).getDownloadListener()
                    .onDownloadStart("http://127.0.0.1/file" + stop + ".bin", "ua", null, "application/octet-stream", 20000);
            Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
            Screen.tap(exitDialog(activity).findViewById(R.id.dlg_positive));
            android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            assertFalse(activity.isFinishing());
            Screen.tap(ask.findViewById(stop ? R.id.dlg_negative : R.id.dlg_positive));
            assertTrue(activity.isFinishing());
            Intent stopped = shadowOf(activity).getNextStoppedService();
            assertEquals(stop, stopped != null
                    && stopped.getComponent().getClassName().equals(com.qihoo.browser.download.DownloadService.class.getName()));
        }
    }

    /** The app's start; back first closes the free-traffic tip that a first run shows over the home page. */
    private static BrowserActivity startPastTip() {
        BrowserActivity activity = start();
        pressBack(activity);
        assertFalse(((android.widget.PopupWindow) org.robolectric.util.ReflectionHelpers.getField(activity, "popupWindow")).isShowing());
        return activity;
    }

    /** The exit dialog that back asks for on the home page. */
    private static android.app.Dialog exitDialog(BrowserActivity activity) {
        pressBack(activity);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void pressBack(BrowserActivity activity) {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Staged start-up: after the first frames the services start and the receivers listen (a history entry opens in a new tab). */
    @Test
    public void stagedStartupServicesAndReceivers() {
        BrowserActivity activity = start();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        activity.sendBroadcast(new Intent("open_url_from_bookmark").putExtra("extra.url", "http://127.0.0.1/saved"));
        idle();
        unnamed.TabManager tabs = BrowserActivity.getTabController(activity);
        assertEquals("http://127.0.0.1/saved", tabs.getTabAt(tabs.getTabCount() - 1).getCurrentDisplayUrl());
    }

    /** Save and restore tabs: the two tabs open at exit come back on the next start. */
    @Test
    public void tabsSavedAndRestored() {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class);
        BrowserActivity activity = start(controller);
        open(activity, "http://127.0.0.1/kept");
        addTab(activity);
        open(activity, "http://127.0.0.1/kept2");
        controller.pause().stop().destroy();
        release();
        unnamed.TabManager tabs = BrowserActivity.getTabController(start());
        assertEquals(2, tabs.getTabCount());
        assertEquals("http://127.0.0.1/kept", tabs.getTabAt(0).getCurrentDisplayUrl());
        assertEquals("http://127.0.0.1/kept2", tabs.getTabAt(1).getCurrentDisplayUrl());
    }

    /** Links from other apps on a cold start (VIEW, the shortcut action, the 360 Wi-Fi PC link) open in the browser's one tab; a local file is not opened. */
    @Test
    public void linksOpenOnColdStart() {
        String[][] links = {{Intent.ACTION_VIEW, "http://127.0.0.1/view", "", "http://127.0.0.1/view"},
                {"com.qihoo360.browser.action.SHORTCUT", "https://127.0.0.1/shortcut", "", "https://127.0.0.1/shortcut"},
                {Intent.ACTION_VIEW, "http%3A%2F%2F127.0.0.1%2Fpc", "360wifi-pc", "http://127.0.0.1/pc"},
                {Intent.ACTION_VIEW, "file:///sdcard/page.html", "", "about:blank"}};
        for (String[] link : links) {
            release();
            BrowserActivity activity = start(Robolectric.buildActivity(BrowserActivity.class,
                    new Intent(link[0], Uri.parse(link[1])).putExtra("from", link[2])));
            assertEquals(1, BrowserActivity.getTabController(activity).getTabCount());
            assertEquals(link[3], url(activity));
        }
    }

    /** A link from the Wi-Fi app with a bare "%" in it opens as given, the app starting as usual. */
    @Test
    public void wifiLinkWithABarePercentOpens() {
        BrowserActivity activity = start(Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/sale?off=50%")).putExtra("from", "360wifi")));
        assertEquals("http://127.0.0.1/sale?off=50%", url(activity));
    }

    /** The start screen: the first run and the next both show the home page in a tab, so the menu opens there. */
    @Test
    public void startScreenMenuOpens() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("startcount").commit();
        for (boolean firstRun : new boolean[] {true, false}) {
            release();
            BrowserActivity activity = start();
            assertEquals(firstRun, BrowserActivity.getFirstRun(activity));
            assertEquals(BrowserActivity.getHomePage(activity), BrowserActivity.getMainLayout(activity).getContent());
            Screen.tap(activity.findViewById(R.id.menu_more));
            idle();
            assertEquals(BrowserActivity.getBottomMenu(activity),
                    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        }
    }

    /** Tab switcher: "+" opens a new tab, a card tapped after swiping to it becomes the tab shown, a card's close button closes its tab; the closed tab reopens. */
    @Test
    public void tabSwitcherAddSwitchCloseReopen() throws InterruptedException {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class);
        BrowserActivity activity = start(controller);
        unnamed.TabManager tabs = BrowserActivity.getTabController(activity);
        Thread.sleep(1000); // intents within a second of creation are left to onCreate
        Intent reopen = new Intent("com.qihoo.browser.open.recentclose").putExtra("recent_close_action_open_index", 0);
        controller.newIntent(reopen);
        idle();
        assertEquals(1, tabs.getTabCount());
        open(activity, "http://127.0.0.1/one");
        addTab(activity);
        assertEquals(2, tabs.getTabCount());
        assertEquals("about:blank", url(activity));
        open(activity, "http://127.0.0.1/two");
        android.view.ViewGroup cards = cards(activity);
        swipe(cards, cards.getWidth() / 2f);
        Screen.tap(cards.getChildAt(0));
        idle();
        assertEquals("http://127.0.0.1/one", url(activity));
        Screen.tap(((unnamed.PageItem) cards(activity).getChildAt(0)).getCloseBtn());
        idle();
        assertEquals(1, tabs.getTabCount());
        assertEquals("http://127.0.0.1/two", tabs.getTabAt(0).getCurrentDisplayUrl());
        controller.newIntent(reopen);
        idle();
        assertEquals(2, tabs.getTabCount());
        assertEquals("http://127.0.0.1/one", url(activity));
    }

    /** Tab switcher's exchange: cancel keeps the cards; OK shows the tab list, which the tab button then opens; the list's card button brings the cards back. */
    @Test
    public void tabSwitcherExchangesCardsAndList() {
        BrowserActivity activity = start();
        open(activity, "http://127.0.0.1/one");
        unnamed.ExpandableView layout = BrowserActivity.getMainLayout(activity);
        for (int button : new int[] {R.id.dlg_negative, R.id.dlg_positive}) {
            cards(activity);
            Screen.tap(BrowserActivity.getTabSwitcherWrapper(activity).getRootView().findViewById(R.id.bt_exchange));
            Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(button));
            idle();
        }
        assertNull(layout.getTabSwitcherView());
        assertTrue(layout.getBottomSliderVisibleContent() instanceof com.qihoo.browser.view.TabStrip);
        for (boolean shown : new boolean[] {false, true}) {
            Screen.tap(activity.findViewById(R.id.menu_tabs));
            idle();
            assertEquals(shown, layout.getBottomSliderVisibleContent() instanceof com.qihoo.browser.view.TabStrip);
        }
        Screen.tap(layout.getBottomSliderVisibleContent().findViewById(R.id.switchCard));
        Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        idle();
        assertNull(layout.getBottomSliderVisibleContent());
        assertNotNull(layout.getTabSwitcherView());
    }

    /** A page's new window, closed by back after the switcher showed it: the switcher then holds one card, and no scroll bar. */
    @Test
    @Config(shadows = LoadedWebView.class)
    public void tabSwitcherAfterBackClosesANewWindow() {
        BrowserActivity activity = start();
        unnamed.TabManager tabs = BrowserActivity.getTabController(activity);
        open(activity, "http://127.0.0.1/one");
        android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
        android.os.Message message = android.os.Message.obtain(new android.os.Handler(android.os.Looper.getMainLooper()));
        message.obj = page.new WebViewTransport();
        shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, message);
        open(activity, "http://127.0.0.1/child");
        assertEquals(2, cards(activity).getChildCount());
        switcherTap(activity, R.id.bt_back);
        pressBack(activity);
        drawFrames(activity);
        assertEquals(1, tabs.getTabCount());
        android.view.ViewGroup cards = cards(activity);
        assertEquals(android.view.View.INVISIBLE,
                BrowserActivity.getTabSwitcherWrapper(activity).getRootView().findViewById(R.id.imageView1).getVisibility());
        assertEquals(1, cards.getChildCount());
    }

    /** Tab list: a card swiped past a quarter of its width closes its tab (twice, one tab left); a short drag slides it back;
     *  a tap on a card shows its tab. */
    @Test
    public void tabListSwipeClosesTabs() {
        BrowserActivity activity = start();
        unnamed.TabManager tabs = BrowserActivity.getTabController(activity);
        open(activity, "http://127.0.0.1/one");
        for (String page : new String[] {"http://127.0.0.1/two", "http://127.0.0.1/three"}) {
            addTab(activity);
            open(activity, page);
        }
        cards(activity);
        Screen.tap(BrowserActivity.getTabSwitcherWrapper(activity).getRootView().findViewById(R.id.bt_exchange));
        Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        idle(); // the tab list shows
        android.view.ViewGroup list = ((com.qihoo.browser.view.TabStrip) BrowserActivity.getMainLayout(activity).getBottomSliderVisibleContent()).getTabCenterContainer();
        assertEquals(3, list.getChildCount());
        android.view.View one = card(list, "http://127.0.0.1/one");
        for (int i = 0; i < list.getChildCount(); i++) { // the cards lie one under another, each as wide as the list
            Screen.shown(list.getChildAt(i));
            assertEquals(list.getWidth(), list.getChildAt(i).getWidth());
        }
        assertTrue(list.getWidth() > 0);
        swipe(one, one.getWidth() / 10f);
        assertEquals(3, tabs.getTabCount());
        assertEquals(0f, one.findViewById(R.id.tab_title_content).getTranslationX(), 0f);
        swipe(one, one.getWidth() / 2f);
        assertEquals(2, tabs.getTabCount());
        assertNull(card(list, "http://127.0.0.1/one"));
        swipe(card(list, "http://127.0.0.1/two"), 0); // a tap
        assertEquals("http://127.0.0.1/two", url(activity));
        Screen.tap(activity.findViewById(R.id.menu_tabs)); // the tap closed the list; the tabs button opens it again
        idle();
        list = ((com.qihoo.browser.view.TabStrip) BrowserActivity.getMainLayout(activity).getBottomSliderVisibleContent()).getTabCenterContainer();
        android.view.View three = Screen.shown(card(list, "http://127.0.0.1/three"));
        assertEquals(list.getWidth(), three.getWidth());
        swipe(three, -three.getWidth() / 2f);
        assertEquals(1, tabs.getTabCount());
        assertEquals(1, list.getChildCount());
        assertEquals("http://127.0.0.1/two", tabs.getTabAt(0).getCurrentDisplayUrl());
    }

    /** Tab list: a quick swipe past a fifth of a card's width closes its tab, to the left as to the right. */
    @Test
    public void tabListFlingClosesTabsBothWays() {
        BrowserActivity activity = start();
        unnamed.TabManager tabs = BrowserActivity.getTabController(activity);
        open(activity, "http://127.0.0.1/one");
        for (String page : new String[] {"http://127.0.0.1/two", "http://127.0.0.1/three"}) {
            addTab(activity);
            open(activity, page);
        }
        cards(activity);
        Screen.tap(BrowserActivity.getTabSwitcherWrapper(activity).getRootView().findViewById(R.id.bt_exchange));
        Screen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        idle();
        android.view.ViewGroup list = ((com.qihoo.browser.view.TabStrip) BrowserActivity.getMainLayout(activity).getBottomSliderVisibleContent()).getTabCenterContainer();
        android.view.View one = Screen.shown(card(list, "http://127.0.0.1/one"));
        swipe(one, one.getWidth() * 0.22f);
        assertEquals(2, tabs.getTabCount());
        android.view.View two = Screen.shown(card(list, "http://127.0.0.1/two"));
        swipe(two, -two.getWidth() * 0.22f);
        assertEquals(1, tabs.getTabCount());
    }

    /** The tab list's card showing the page. */
    private static android.view.View card(android.view.ViewGroup list, String url) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (url.contentEquals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.url)).getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The tab button opens the switcher (the bottom bar it hides is back once the switcher is left); its cards. */
    private static android.view.ViewGroup cards(BrowserActivity activity) {
        android.view.View open = BrowserActivity.getMainLayout(activity).getTabSwitcherView();
        if (open == null || !open.isShown()) {
            Screen.tap(activity.findViewById(R.id.menu_tabs));
            idle();
        }
        return org.robolectric.util.ReflectionHelpers.getField(BrowserActivity.getTabSwitcherWrapper(activity), "tabContainer");
    }

    private static void addTab(BrowserActivity activity) {
        cards(activity);
        drawFrames(activity); // the cards scroll to the current tab
        Screen.tap(BrowserActivity.getTabSwitcherWrapper(activity).getRootView().findViewById(R.id.bt_add));
        idle();
    }

    /** The screen drawn for 600 ms of frames, as a device draws it (Robolectric draws nothing): views that scroll as they are drawn move. */
    private static void drawFrames(BrowserActivity activity) {
        android.view.View screen = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            screen.draw(canvas);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger dragged across the cards by dx. */
    private static void swipe(android.view.View cards, float dx) {
        long time = android.os.SystemClock.uptimeMillis();
        float x = cards.getWidth() / 2f, y = cards.getHeight() / 2f;
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            cards.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50 * i, actions[i], x + dx * Math.min(i, 2) / 2, y, 0));
        }
        idle();
    }

    /** Stop/refresh: while a typed page loads the bottom bar's refresh slot shows, and a tap stops the page; the URL bar's icon has its size. */
    @Test
    public void refreshSlotStopsLoading() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        BrowserActivity activity = start();
        android.view.View icon = activity.findViewById(R.id.btn_refresh_urlbar);
        assertTrue(icon.isShown() && icon.getHeight() > 0);
        for (String url : new String[] {"127.0.0.1/one", "127.0.0.1/two"}) {
            Screen.tap(activity.findViewById(R.id.address_url));
            EditText input = activity.getSearchUrlBar().findViewById(R.id.url);
            input.setText(url);
            activity.getSearchUrlBar().onEditorAction(input, EditorInfo.IME_ACTION_GO, null);
            idle();
            keepUrl(activity);
            android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
            shadowOf(page).getWebViewClient().onPageStarted(page, "http://" + url, null);
            shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
            idle();
            android.view.View refresh = activity.findViewById(R.id.menu_refresh);
            assertEquals(android.view.View.VISIBLE, refresh.getVisibility());
            Screen.tap(refresh);
            idle();
            assertEquals(100, activity.getCurrentTab().getProgress());
        }
    }

    /** Page load error: the failed page shows why and a tap on it loads it again; the URL bar's tip refreshes or opens the address; full screen's exit button leaves full screen. */
    @Test
    @Config(shadows = SizedWebView.class)
    public void pageErrorTipAndFullScreenExit() {
        BrowserActivity activity = start();
        for (int error : new int[] {-2, -6}) {
            open(activity, "http://127.0.0.1/error" + error);
            android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
            shadowOf(page).getWebViewClient().onReceivedError(page, error, "failed", url(activity));
            idle();
            android.widget.TextView text = page.findViewById(R.id.bind_views_primary_text_2);
            assertEquals(activity.getString(R.string.connectivity_failed), text.getText().toString());
            Screen.tap(text);
            idle();
            assertNull(page.findViewById(R.id.connectivityview));
        }
        android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
        int reloads = shadowOf(page).getReloadInvocations();
        activity.onAction(65601570); // the URL-bar shield
        idle();
        Screen.tap(((android.view.View) org.robolectric.util.ReflectionHelpers.getField(activity, "currentView")).findViewById(R.id.tv_refresh_reload));
        idle();
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
        activity.onAction(65601570);
        idle();
        Screen.tap(((android.view.View) org.robolectric.util.ReflectionHelpers.getField(activity, "currentView")).findViewById(R.id.tip_tv_checkurl));
        idle();
        assertEquals(1, BrowserActivity.getMainLayout(activity).getUrlBarMode());
        activity.onAction(65601547); // back in the address editor (on a device the keyboard takes the key first) closes it
        idle();
        assertEquals(0, BrowserActivity.getMainLayout(activity).getUrlBarMode());
        Screen.tap(activity.findViewById(R.id.menu_more));
        idle();
        Screen.tap(BrowserActivity.getBottomMenu(activity).findViewById(66125828));
        idle();
        assertTrue(unnamed.BrowserSettings.getInstance().isFullScreen());
        Screen.tap(activity.findViewById(R.id.exit_fullscreen_button));
        idle();
        assertFalse(unnamed.BrowserSettings.getInstance().isFullScreen());
    }

    /** Network change: the browser hears the connection drop and come back; the URL-bar shield then shows the page tip. */
    @Test
    public void networkChangeAndTip() {
        BrowserActivity activity = start();
        open(activity, "http://127.0.0.1/one");
        connect(activity, false);
        assertEquals(-1, (int) org.robolectric.util.ReflectionHelpers.getField(activity, "lastNetworkType"));
        connect(activity, true);
        assertEquals(1, (int) org.robolectric.util.ReflectionHelpers.getField(activity, "lastNetworkType"));
        activity.onAction(65601570); // the URL bar's shield
        idle();
        assertNotNull(org.robolectric.util.ReflectionHelpers.getField(activity, "currentView"));
    }

    private static void connect(BrowserActivity activity, boolean wifiUp) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {android.net.ConnectivityManager.TYPE_MOBILE, android.net.ConnectivityManager.TYPE_WIFI}) {
            boolean up = wifiUp && type == android.net.ConnectivityManager.TYPE_WIFI;
            shadowOf(cm).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    up ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, up ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED));
        }
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
    }

    /** Tab switcher "+": with one, two and three tabs open, one tap adds one blank tab, after the current (last) one. */
    @Test
    public void tabSwitcherPlusAddsOneTab() {
        BrowserActivity activity = start();
        unnamed.TabManager tabs = BrowserActivity.getTabController(activity);
        open(activity, "http://127.0.0.1/tab1");
        for (int count = 1; count <= 3; count++) {
            addTab(activity);
            assertEquals(count + 1, tabs.getTabCount());
            for (int i = 0; i < count; i++) {
                assertEquals("http://127.0.0.1/tab" + (i + 1), tabs.getTabAt(i).getCurrentDisplayUrl());
            }
            assertEquals(tabs.getTabAt(count), activity.getCurrentTab());
            assertEquals("about:blank", url(activity));
            open(activity, "http://127.0.0.1/tab" + (count + 1));
        }
    }

    /** The switcher's menu reads its two rows; "close all" leaves one blank tab, the mode row shows the tab list. */
    @Test
    public void tabSwitcherMenuRows() {
        BrowserActivity activity = start();
        unnamed.TabManager tabs = BrowserActivity.getTabController(activity);
        for (int row : new int[] {R.id.layout_title_tab_close, R.id.layout_title_tab_model}) {
            open(activity, "http://127.0.0.1/one");
            addTab(activity);
            open(activity, "http://127.0.0.1/two");
            cards(activity);
            Screen.tap(BrowserActivity.getTabSwitcherWrapper(activity).getRootView().findViewById(R.id.bt_menu));
            android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(activity.getString(R.string.layout_title_tab_close), ((android.widget.TextView) menu.findViewById(R.id.layout_title_tab_close)).getText().toString());
            assertEquals(activity.getString(R.string.layout_title_tab_model), ((android.widget.TextView) menu.findViewById(R.id.layout_title_tab_model)).getText().toString());
            Screen.tap(menu.findViewById(row));
            idle();
            if (row == R.id.layout_title_tab_close) {
                assertEquals(1, tabs.getTabCount());
                assertEquals("about:blank", url(activity));
            }
        }
        assertTrue(BrowserActivity.getMainLayout(activity).getBottomSliderVisibleContent() instanceof com.qihoo.browser.view.TabStrip);
    }

    /** Tab switcher → close all, twice in one run (two and three tabs open): the switcher closes on one blank tab, whose card
     *  reads 首页 and which back (the switcher's button, then the back key) shows as the home page; the switcher works
     *  again: "+" adds a tab, its menu opens, back shows the tab's page. */
    @Test
    public void tabSwitcherWorksAgainAfterCloseAll() {
        BrowserActivity activity = start();
        unnamed.TabManager tabs = BrowserActivity.getTabController(activity);
        unnamed.ExpandableView layout = BrowserActivity.getMainLayout(activity);
        for (int open = 2; open <= 3; open++) {
            open(activity, "http://127.0.0.1/first" + open);
            while (tabs.getTabCount() < open) {
                addTab(activity);
                open(activity, "http://127.0.0.1/tab" + tabs.getTabCount());
            }
            switcherTap(activity, R.id.bt_menu);
            Screen.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_title_tab_close));
            drawFrames(activity); // the cards slide out
            assertNull(layout.getTabSwitcherView());
            assertEquals(1, tabs.getTabCount());
            assertEquals("about:blank", url(activity));
            android.view.ViewGroup cards = cards(activity);
            drawFrames(activity);
            assertEquals("首页", ((unnamed.PageItem) cards.getChildAt(0)).getTitleTextView().getText().toString());
            if (open == 2) {
                switcherTap(activity, R.id.bt_back);
            } else {
                pressBack(activity);
                drawFrames(activity);
            }
            assertNull(layout.getTabSwitcherView());
            assertEquals(BrowserActivity.getHomePage(activity), layout.getContent());
            switcherTap(activity, R.id.bt_add);
            assertNull(layout.getTabSwitcherView());
            assertEquals(2, tabs.getTabCount());
            assertEquals(tabs.getTabAt(1), activity.getCurrentTab());
            open(activity, "http://127.0.0.1/added" + open);
            switcherTap(activity, R.id.bt_menu);
            android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            menu.dismiss();
            switcherTap(activity, R.id.bt_back);
            assertNull(layout.getTabSwitcherView());
            assertEquals("http://127.0.0.1/added" + open, url(activity));
        }
    }

    /** Tab switcher on two home tabs (the first start's, one after "+"), each then on its page: the home card reads 首页, back
     *  shows the home page and the switcher works again; back on a page tab shows its page; "+" adds a tab. */
    @Test
    public void tabSwitcherBackOnHomeTab() {
        BrowserActivity activity = start();
        unnamed.TabManager tabs = BrowserActivity.getTabController(activity);
        unnamed.ExpandableView layout = BrowserActivity.getMainLayout(activity);
        for (int count = 1; count <= 2; count++) {
            android.view.ViewGroup cards = cards(activity);
            drawFrames(activity);
            assertEquals("首页", ((unnamed.PageItem) cards.getChildAt(count - 1)).getTitleTextView().getText().toString());
            switcherTap(activity, R.id.bt_back);
            assertNull(layout.getTabSwitcherView());
            assertEquals(BrowserActivity.getHomePage(activity), layout.getContent());
            open(activity, "http://127.0.0.1/page" + count);
            switcherTap(activity, R.id.bt_back);
            assertNull(layout.getTabSwitcherView());
            assertEquals(activity.getCurrentTab().getContainerView(), layout.getContent());
            assertEquals("http://127.0.0.1/page" + count, url(activity));
            switcherTap(activity, R.id.bt_add);
            assertEquals(count + 1, tabs.getTabCount());
        }
    }

    /** The tab button (tapped) opens the switcher; then a tap on its button. */
    private static void switcherTap(BrowserActivity activity, int button) {
        if (BrowserActivity.getMainLayout(activity).getTabSwitcherView() == null) {
            Screen.tap(activity.findViewById(R.id.menu_tabs));
            drawFrames(activity);
        }
        Screen.tap(BrowserActivity.getTabSwitcherWrapper(activity).getRootView().findViewById(button));
        drawFrames(activity);
    }

    /** Night mode's brightness slider: the first night mode (menu → night) shows it; a level dragged on it and saved is applied
     *  to the window and kept: night mode has it at the next start (two levels, each on a fresh install). */
    @Test
    public void nightModeBrightnessSliderShowsAndKeepsTheLevel() {
        for (int level : new int[] {60, 200}) {
            release();
            android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
            BrowserActivity activity = start();
            Screen.tap(activity.findViewById(R.id.menu_more));
            idle();
            Screen.tap(BrowserActivity.getMainLayout(activity).getBottomSliderVisibleContent().findViewById(66125839));
            idle();
            android.view.View slider = BrowserActivity.getBrightnessPopup(activity).getContentView();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            android.widget.SeekBar bar = Screen.shown(slider.findViewById(R.id.seek_bar));
            drag(bar, bar.getPaddingLeft() + level * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 255f);
            int picked = bar.getProgress();
            assertTrue(picked + " for " + level, Math.abs(picked - level) <= 2);
            Screen.tap(slider.findViewById(R.id.save_text));
            assertEquals(picked / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
            release();
            BrowserActivity next = start();
            assertTrue(unnamed.BrowserSettings.getInstance().isNightMode());
            assertEquals(picked / 255f, next.getWindow().getAttributes().screenBrightness, 0.001f);
        }
    }

    /** A finger put on the view's left edge and dragged to x. */
    private static void drag(android.view.View view, float x) {
        long time = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, view.getPaddingLeft(), y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The first-run tip over the start screen reads its link and its button: the link opens the free-traffic help, the button the phone binding. */
    @Test
    public void firstRunTipLinkAndButton() {
        int[][] texts = {{R.id.first_launch_tip_text, R.string.first_launch_tip_text}, {R.id.free_combo_bottom_text, R.string.free_combo_bottom_text}};
        Class<?>[] screens = {com.qihoo.browser.activity.FansForumActivity.class, com.qihoo.browser.activity.FreeBindPhoneActivity.class};
        for (int i = 0; i < texts.length; i++) {
            release();
            unnamed.BrowserSettings.getInstance().setFreeTrafficTipShown(false); // a fresh install
            org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.BrowserUtil.class, "lastClickTime", 0L); // a fresh process: no click yet
            BrowserActivity activity = start();
            android.widget.TextView text = BrowserActivity.getFirstLoginPopup(activity).getContentView().findViewById(texts[i][0]);
            assertEquals(activity.getString(texts[i][1]), text.getText().toString());
            Screen.tap(text);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
