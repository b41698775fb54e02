package com.qihoo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.BrowserSettings;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private final MainScreenTest main = new MainScreenTest();

    @Before
    public void wifi() {
        main.wifi();
    }

    @After
    public void release() {
        main.release();
        com.qihoo.browser.dialog.DialogUtil.dialogCache.clear();
    }

    private static WebView page(BrowserActivity activity) {
        return (WebView) activity.getCurrentTab().getCurrentPage().getView();
    }

    /** The menu button (the menu key in full screen, which hides the bottom bar) opens the main menu; then the item's own view is tapped. */
    public static void tap(BrowserActivity activity, int item) {
        if (activity.findViewById(R.id.menu_more) != null) {
            Screen.tap(activity.findViewById(R.id.menu_more));
        } else {
            pressMenuKey(activity);
        }
        MainScreenTest.idle();
        android.view.View menu = BrowserActivity.getMainLayout(activity).getBottomSliderVisibleContent();
        assertTrue(menu instanceof unnamed.BottomMenu);
        Screen.tap(menu.findViewById(item));
        MainScreenTest.idle();
    }

    private static void pressMenuKey(BrowserActivity activity) {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
    }

    private static android.content.Intent started(BrowserActivity activity, int item) {
        shadowOf(activity).clearNextStartedActivities();
        tap(activity, item);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Free traffic, M-code exchange, offline video and feedback open their screens, on a page and on the home page. */
    @Test
    public void menuItemsOpenTheirScreens() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/one");
        for (boolean home : new boolean[] {false, true}) {
            if (home) {
                Screen.tap(activity.findViewById(R.id.menu_night));
                MainScreenTest.idle();
            }
            assertEquals(com.qihoo.browser.activity.FreeCenterActivity.class.getName(),
                    started(activity, 66125860).getComponent().getClassName());
            // M-code exchange is off while FreeTrafficManager.isFreeDisabled() is false
            assertNull(started(activity, 66125861));
            assertEquals(com.qihoo.browser.download.video.ShowOfflineVideoActivity.class.getName(),
                    started(activity, 66125862).getComponent().getClassName());
            android.content.Intent feedback = started(activity, 66125852);
            assertEquals(com.qihoo.browser.activity.FansForumActivity.class.getName(), feedback.getComponent().getClassName());
            assertTrue(feedback.getStringExtra("extra_url").startsWith("http://feedback.example/"));
        }
    }

    /** Add bookmark: the add screen gets the page's title as the name and its address as the URL. */
    @Test
    @Config(shadows = DeviceWebView.class)
    public void addBookmarkNamesThePage() {
        BrowserActivity activity = MainScreenTest.start();
        for (String name : new String[] {"one", "two"}) {
            MainScreenTest.open(activity, "http://127.0.0.1/" + name);
            ((DeviceWebView) org.robolectric.shadow.api.Shadow.extract(page(activity))).title = "Page " + name;
            unnamed.Bookmark record = (unnamed.Bookmark) started(activity, 66125827).getSerializableExtra("record");
            assertEquals("Page " + name, record.getTitle());
            assertEquals("http://127.0.0.1/" + name, record.getUrl());
        }
    }

    /** No-image mode: on blocks images on the open page and on new pages; off in its dialog loads them again. */
    @Test
    public void noImageModeBlocksImages() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/one");
        tap(activity, 66125840);
        assertTrue(page(activity).getSettings().getBlockNetworkImage());
        assertEquals(activity.getString(R.string.browser_msg), ShadowToast.getTextOfLatestToast());
        activity.loadUrlInNewTab("http://127.0.0.1/two", true, false, true, 0);
        MainScreenTest.idle();
        assertTrue(page(activity).getSettings().getBlockNetworkImage());
        tap(activity, 66125840);
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_off));
        assertFalse(page(activity).getSettings().getBlockNetworkImage());
    }

    /** No-trace: the toast says the mode was started when it turns on, and left when it turns off. */
    @Test
    public void noTraceToastSaysWhatHappened() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/one");
        tap(activity, 66125834);
        assertTrue(BrowserSettings.getInstance().isNoTraceMode());
        assertEquals("\u5df2\u542f\u52a8\u65e0\u75d5\u6d4f\u89c8", ShadowToast.getTextOfLatestToast());
        tap(activity, 66125834);
        assertFalse(BrowserSettings.getInstance().isNoTraceMode());
        assertEquals("\u5df2\u9000\u51fa\u65e0\u75d5\u6d4f\u89c8", ShadowToast.getTextOfLatestToast());
    }

    /** Menu key and menu button: the key opens the menu, the button closes it and opens it again; a touch on the button closes it. */
    @Test
    public void menuKeyThenButton() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/one");
        unnamed.ExpandableView layout = BrowserActivity.getMainLayout(activity);
        pressMenuKey(activity);
        MainScreenTest.idle();
        assertTrue(layout.getBottomSliderVisibleContent() instanceof unnamed.BottomMenu);
        android.view.View button = activity.findViewById(R.id.menu_more);
        Screen.tap(button);
        MainScreenTest.idle();
        assertNull(layout.getBottomSliderVisibleContent());
        Screen.tap(button);
        MainScreenTest.idle();
        assertTrue(layout.getBottomSliderVisibleContent() instanceof unnamed.BottomMenu);
        int[] xy = new int[2];
        button.getLocationOnScreen(xy);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action,
                    xy[0] + button.getWidth() / 2f, xy[1] + button.getHeight() / 2f, 0));
        }
        MainScreenTest.idle();
        assertNull(layout.getBottomSliderVisibleContent());
    }

    /** Font size: the menu's dialog stores the size picked and the open page's settings take it. */
    @Test
    public void fontSizeStoredAndApplied() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/one");
        tap(activity, 66125859);
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.font_size_large_item));
        MainScreenTest.idle();
        String largest = activity.getResources().getStringArray(R.array.textSizeValues)[0];
        assertEquals(largest, BrowserSettings.getWebTextSize(activity));
        assertEquals(BrowserSettings.getInstance().getTextSizeZoom(), page(activity).getSettings().getTextZoom());
        assertTrue(page(activity).getSettings().getTextZoom() != 100);
    }

    /** Full-screen video: the page's custom view covers the screen until the page hides it. */
    @Test
    public void fullScreenVideoShownAndHidden() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/video");
        FrameLayout video = new FrameLayout(activity);
        boolean[] hidden = new boolean[1];
        shadowOf(page(activity)).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertNotNull(video.getParent());
        shadowOf(page(activity)).getWebChromeClient().onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
    }

    /** HTTP auth: the page's request opens the dialog; the name and password entered go to the handler. */
    @Test
    public void httpAuthDialogProceeds() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/secret");
        String[] given = new String[2];
        android.webkit.HttpAuthHandler handler = new android.webkit.HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                given[0] = username;
                given[1] = password;
            }
        };
        shadowOf(page(activity)).getWebViewClient().onReceivedHttpAuthRequest(page(activity), handler, "127.0.0.1", "realm");
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().endsWith("127.0.0.1 (realm)"));
        ((EditText) dialog.findViewById(R.id.username_edit)).setText("me");
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("pw");
        Screen.tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        MainScreenTest.idle();
        assertEquals("me", given[0]);
        assertEquals("pw", given[1]);
    }

    /** Screenshot and scrawl: the menu opens the editor over the page; drawing mode, then "share" saves the picture and offers it. */
    @Test
    public void screenshotScrawlShare() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/one");
        tap(activity, 66125837);
        unnamed.ScrawlToolbar toolbar = org.robolectric.util.ReflectionHelpers.getField(activity, "scrawlToolbar");
        assertNotNull(toolbar.getParent());
        Screen.tap(toolbar.findViewById(R.id.share_button));
        assertEquals(1, toolbar.getMode());
        TextView share = toolbar.findViewById(R.id.save_button);
        assertEquals(activity.getString(R.string.page_share_bottom_mask_title), share.getText().toString());
        Screen.tap(share);
        MainScreenTest.idle();
        unnamed.ShareInfo info = org.robolectric.util.ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "shareInfo");
        assertTrue(new java.io.File(info.imagePath).exists());
    }

    /** Share page: the menu's share captures the page and hands the picture and the page's address to the share chooser. */
    @Test
    public void sharePageSendsScreenshot() {
        BrowserActivity activity = MainScreenTest.start();
        for (String url : new String[] {"http://127.0.0.1/one", "http://127.0.0.1/two"}) {
            MainScreenTest.open(activity, url);
            tap(activity, 66125831);
            unnamed.ShareInfo info = org.robolectric.util.ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "shareInfo");
            assertEquals(url, info.url);
            assertTrue(new java.io.File(info.imagePath).length() > 0);
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /** Brightness: entering night mode the first time shows the brightness popup; saving stores the level. */
    @Test
    public void brightnessPopupOnNightMode() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/one");
        tap(activity, 66125839);
        unnamed.BrightnessPopupView popup = BrowserActivity.getBrightnessPopup(activity);
        assertNotNull(popup);
        android.widget.SeekBar bar = popup.getContentView().findViewById(R.id.seek_bar);
        bar.setProgress(40);
        MainScreenTest.idle(); // the popup comes up 800 ms after night mode starts
        Screen.tap(popup.getContentView().findViewById(R.id.save_text));
        assertEquals(40, BrowserSettings.getInstance().getBrightness());
    }

    /** Reopen closed tab: a closed page goes to the recently-closed list (outside no-trace mode) and comes back in a new tab. */
    @Test
    public void closedTabReopens() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/closed");
        unnamed.WebViewTab closed = activity.getCurrentTab();
        activity.onAction(66060292);
        MainScreenTest.idle();
        activity.onAction(66060289, closed.getHashId(), false);
        MainScreenTest.idle();
        activity.onAction(67895297, 0);
        MainScreenTest.idle();
        assertEquals("http://127.0.0.1/closed", MainScreenTest.url(activity));
    }

    /** User guide: its page shows in the splash workspace; the page's button closes the guide (first run shows the agreement instead, see StartTest). */
    @Test
    public void userGuideShowsAndCloses() {
        com.qihoo.browser.activity.UserGuideActivity guide =
                org.robolectric.Robolectric.buildActivity(com.qihoo.browser.activity.UserGuideActivity.class).setup().get();
        android.view.ViewGroup pages = guide.findViewById(R.id.page_container);
        assertEquals(1, pages.getChildCount());
        Screen.tap(pages.getChildAt(0).findViewById(R.id.button));
        assertTrue(guide.isFinishing());
    }

    /** Long press on the page at a hit of the given type: the browser's menu for it, its items told apart by their labels. */
    public static android.widget.ListView longPress(BrowserActivity activity, int type, String extra) {
        shadowOf(page(activity)).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        page(activity).showContextMenu();
        android.widget.ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_window_list);
        java.util.Set<String> labels = new java.util.HashSet<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            labels.add(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.popup_item_text)).getText().toString());
        }
        assertEquals(menu.getAdapter().getCount(), labels.size());
        return menu;
    }

    public static void choose(android.widget.ListView menu, int item) {
        menu.setSelection(item);
        MainScreenTest.idle();
        Screen.tap(menu.getChildAt(item - menu.getFirstVisiblePosition()));
        MainScreenTest.idle();
    }

    /** Copy from the page: the long-press menu on a street address copies it to the clipboard. */
    @Test
    public void longPressCopiesAddress() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/contact");
        choose(longPress(activity, 3, "1 Main Street"), 1);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("1 Main Street", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Copy from the page: the long-press menu on a phone number that is no link copies the number. */
    @Test
    public void longPressCopiesPhoneNumber() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/contact");
        choose(longPress(activity, 2, "5550100"), 2);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("5550100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Copy from the hit-test menu (HitTestMenuHandler's, shown by a direct call as no view opens it): copy on a phone number
     *  or an email address that is no link copies the number or the address. */
    @Test
    public void hitTestMenuCopiesPhoneNumberAndEmail() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/contact");
        unnamed.HitTestMenuHandler handler = new unnamed.HitTestMenuHandler((unnamed.BrowserWebView) page(activity), activity);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String[][] hits = {{"2", "5550100", "2"}, {"4", "me@mail.example", "1"}};
        for (String[] hit : hits) {
            shadowOf(page(activity)).setHitTestResult(ShadowWebView.createHitTestResult(Integer.parseInt(hit[0]), hit[1]));
            handler.showHitTestMenu(10, 10, null);
            android.widget.ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.popup_window_list);
            choose(menu, Integer.parseInt(hit[2]));
            assertTrue(clipboard.hasPrimaryClip());
            assertEquals(hit[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    /** A page's title and its answer to "which link is under the finger", as a device's WebView gives them (Robolectric's give none). */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        String title;

        @Implementation
        protected String getTitle() {
            return title;
        }

        @Implementation
        protected void requestFocusNodeHref(android.os.Message message) {
            message.getData().putString("url", getHitTestResult().getExtra());
            message.sendToTarget();
        }
    }

    /** Long press on a link: "new window" opens the pressed link in a new tab, "background" adds it behind; on an image: view and save it. */
    @Test
    @Config(shadows = DeviceWebView.class)
    public void longPressActsOnPressedLinkAndImage() {
        BrowserActivity activity = MainScreenTest.start();
        unnamed.TabManager tabs = BrowserActivity.getTabController(activity);
        for (String name : new String[] {"one", "two"}) {
            MainScreenTest.open(activity, "http://127.0.0.1/" + name);
            unnamed.WebViewTab pressedOn = activity.getCurrentTab();
            int count = tabs.getTabCount();
            choose(longPress(activity, 7, "http://127.0.0.1/link-" + name), 1);
            assertEquals(count + 1, tabs.getTabCount());
            assertEquals(pressedOn, activity.getCurrentTab());
            assertEquals("http://127.0.0.1/link-" + name, tabs.getTabAt(tabs.getTabCount() - 1).getCurrentDisplayUrl());
            choose(longPress(activity, 7, "http://127.0.0.1/new-" + name), 0);
            assertEquals("http://127.0.0.1/new-" + name, MainScreenTest.url(activity));

            String image = "http://127.0.0.1/" + name + ".png";
            choose(longPress(activity, 5, image), 1);
            assertTrue(unnamed.DownloadManager.getIdsByUri(activity, image).length > 0);
            choose(longPress(activity, 5, image), 0);
            assertEquals(image, MainScreenTest.url(activity));
        }
    }

    /** Night mode on and off, two rounds: the URL bar stays; a search typed after each opens, and the menu button still opens the menu. */
    @Test
    public void nightModeOffKeepsUrlBar() {
        BrowserActivity activity = MainScreenTest.start();
        for (String words : new String[] {"night", "day"}) {
            tap(activity, 66125839);
            tap(activity, 66125839);
            Screen.tap(activity.findViewById(R.id.address_url));
            EditText input = activity.getSearchUrlBar().findViewById(R.id.url);
            input.setText(words);
            activity.getSearchUrlBar().onEditorAction(input, android.view.inputmethod.EditorInfo.IME_ACTION_GO, null);
            MainScreenTest.idle();
            assertTrue(MainScreenTest.url(activity), MainScreenTest.url(activity).contains(words));
            assertTrue(activity.findViewById(R.id.address_url).isShown());
        }
        tap(activity, 66125829); // the menu button opens the menu: reload
    }

    /** Exit from the menu, start again in the same process: the tab dispatcher lets the closed screen go, and night mode on and
     *  off reaches the new screen's home page. */
    @Test
    public void nightModeAfterExitAndRestart() throws Exception {
        org.robolectric.android.controller.ActivityController<BrowserActivity> first =
                org.robolectric.Robolectric.buildActivity(BrowserActivity.class);
        MainScreenTest.start(first);
        tap(first.get(), 66125825);
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        java.lang.reflect.Field held = unnamed.TabActionDispatcher.class.getDeclaredField("listeners");
        held.setAccessible(true);
        assertFalse(((java.util.List<?>) held.get(unnamed.TabActionDispatcher.getInstance())).contains(first.get()));
        BrowserActivity activity = MainScreenTest.start();
        for (boolean night : new boolean[] {true, false}) {
            tap(activity, 66125839);
            assertEquals(night, BrowserSettings.getInstance().isNightMode());
            assertEquals(activity.getResources().getColor(night ? R.color.page_bg_night : R.color.page_bg),
                    ((android.graphics.drawable.ColorDrawable) BrowserActivity.getHomePage(activity).getHorizontalScroller().getBackground()).getColor());
        }
    }

    /** Full screen hides the URL bar and the bottom bar; leaving it (by the menu, then by the floating exit button) shows both, and a typed address opens. */
    @Test
    public void leavingFullScreenShowsBothBars() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/one");
        for (String way : new String[] {"menu", "button"}) {
            tap(activity, 66125828);
            assertFalse(activity.findViewById(R.id.address_url).isShown());
            assertNull(activity.findViewById(R.id.menu_more));
            if (way.equals("menu")) {
                tap(activity, 66125828);
            } else {
                Screen.tap(activity.findViewById(R.id.exit_fullscreen_button));
                MainScreenTest.idle();
            }
            assertFalse(BrowserSettings.getInstance().isFullScreen());
            assertTrue(activity.findViewById(R.id.address_url).isShown());
            assertTrue(activity.findViewById(R.id.menu_more).isShown());
            Screen.tap(activity.findViewById(R.id.address_url));
            EditText input = activity.getSearchUrlBar().findViewById(R.id.url);
            input.setText("127.0.0.1/" + way);
            activity.getSearchUrlBar().onEditorAction(input, android.view.inputmethod.EditorInfo.IME_ACTION_GO, null);
            MainScreenTest.idle();
            assertEquals("http://127.0.0.1/" + way, MainScreenTest.url(activity));
        }
    }
}
