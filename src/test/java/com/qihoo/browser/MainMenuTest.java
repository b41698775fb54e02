package com.qihoo.browser;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;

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

    /** Font size: the menu's dialog stores the size picked and the open page's settings take it. */
    @Test
    public void fontSizeStoredAndApplied() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/one");
        activity.onAction(66125859);
        ShadowDialog.getLatestDialog().findViewById(R.id.font_size_large_item).performClick();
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
        ((EditText) dialog.findViewById(R.id.username_edit)).setText("me");
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("pw");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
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
        activity.onAction(66125837);
        MainScreenTest.idle();
        unnamed.ScrawlToolbar toolbar = org.robolectric.util.ReflectionHelpers.getField(activity, "contextMenuView");
        assertNotNull(toolbar.getParent());
        toolbar.findViewById(R.id.share_button).performClick();
        assertEquals(1, toolbar.getMode());
        TextView share = toolbar.findViewById(R.id.save_button);
        assertEquals(activity.getString(R.string.page_share_bottom_mask_title), share.getText().toString());
        share.performClick();
        MainScreenTest.idle();
        unnamed.ShareInfo info = org.robolectric.util.ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "shareInfo");
        assertTrue(new java.io.File(info.imagePath).exists());
    }

    /** Share page: the URL bar's share captures the page and hands the picture to the share chooser. */
    @Test
    public void sharePageSendsScreenshot() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/one");
        activity.onAction(66125831);
        unnamed.ShareInfo info = org.robolectric.util.ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "shareInfo");
        assertEquals("http://127.0.0.1/one", info.url);
        assertTrue(new java.io.File(info.imagePath).length() > 0);
    }

    /** Brightness: entering night mode the first time shows the brightness popup; saving stores the level. */
    @Test
    public void brightnessPopupOnNightMode() {
        BrowserActivity activity = MainScreenTest.start();
        activity.onAction(66125839);
        MainScreenTest.idle();
        unnamed.BrightnessPopupView popup = BrowserActivity.getBrightnessPopup(activity);
        assertNotNull(popup);
        android.widget.SeekBar bar = popup.getContentView().findViewById(2131428359);
        bar.setProgress(40);
        popup.getContentView().findViewById(2131428360).performClick();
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
        pages.getChildAt(0).findViewById(R.id.button).performClick();
        assertTrue(guide.isFinishing());
    }

    /** Copy from the page: the long-press menu on a street address copies it to the clipboard. */
    @Test
    public void longPressCopiesAddress() {
        BrowserActivity activity = MainScreenTest.start();
        MainScreenTest.open(activity, "http://127.0.0.1/contact");
        shadowOf(page(activity)).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(3, "1 Main Street"));
        activity.onAction(67305474);
        android.widget.ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_window_list);
        menu.getAdapter().getView(1, null, menu).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("1 Main Street", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
