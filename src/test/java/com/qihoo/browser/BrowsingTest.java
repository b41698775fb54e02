package com.qihoo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qihoo.browser.activity.HistoryActivity;
import com.qihoo.browser.activity.HttpTraceActivity;
import com.qihoo.browser.activity.ViewerImageActivity;
import com.qihoo.volley.net.NetClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import unnamed.HistoryContract;
import unnamed.SearchUrlBar;
import unnamed.WebViewTab;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    private final MainScreenTest main = new MainScreenTest();

    @Before
    public void wifi() {
        main.wifi();
    }

    @After
    public void release() {
        main.release();
    }

    /** Web page tab: each load is a page of the tab's history; back and forward step through it; pages carry the browser's agent. */
    @Test
    public void tabLoadBackForwardUserAgent() {
        BrowserActivity activity = MainScreenTest.start();
        activity.loadUrl("http://127.0.0.1/one", 0, false);
        MainScreenTest.idle();
        activity.loadUrl("http://127.0.0.1/two", 0, false);
        MainScreenTest.idle();
        WebViewTab tab = activity.getCurrentTab();
        assertTrue(tab.canGoBack());
        tab.padNumberUnused(-1);
        MainScreenTest.idle();
        assertEquals("http://127.0.0.1/one", tab.getCurrentDisplayUrl());
        assertTrue(tab.canGoForward());
        tab.padNumberUnused(1);
        MainScreenTest.idle();
        assertEquals("http://127.0.0.1/two", tab.getCurrentDisplayUrl());
        WebView page = (WebView) tab.getCurrentPage().getView();
        assertTrue(page.getSettings().getUserAgentString(), page.getSettings().getUserAgentString().contains("FreeBrowser"));
    }

    /** Search suggestions while typing: the suggest service (served here through the app's proxy setting) fills the list. */
    @Test
    public void suggestionsWhileTyping() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().toString().contains("suggest")
                    ? "{\"query\":\"kitten\",\"word\":[\"kitten pictures\",\"kitten food\"]}" : "{}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getAddress().getPort());
        try {
            BrowserActivity activity = MainScreenTest.start();
            activity.findViewById(R.id.address_url).performClick();
            SearchUrlBar bar = activity.getSearchUrlBar();
            ((EditText) bar.findViewById(R.id.url)).setText("kitten");
            String shown = "";
            for (int i = 0; i < 50 && !shown.contains("kitten food"); i++) {
                Thread.sleep(100);
                MainScreenTest.idle();
                ListAdapter adapter = ((android.widget.ListView) bar.findViewById(R.id.home_suggest_list)).getAdapter();
                StringBuilder text = new StringBuilder();
                for (int j = 0; j < adapter.getCount(); j++) {
                    text.append(((unnamed.SuggestionItem) adapter.getItem(j)).getUrl()).append('|');
                }
                shown = text.toString();
            }
            assertTrue(shown, shown.contains("kitten food"));
        } finally {
            NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "", 0);
            server.stop(0);
        }
    }

    /** History: the menu opens the list of visited pages by date; a tap opens the page in the browser. */
    @Test
    public void historyListOpens() {
        ContentValues row = new ContentValues();
        row.put("title", "Visited page");
        row.put("url", "http://127.0.0.1/visited");
        row.put("visits", 1);
        row.put("created", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(HistoryContract.historyUri, row);
        BrowserActivity activity = MainScreenTest.start();
        activity.onAction(66125849);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        MainScreenTest.idle();
        ExpandableListView list = HistoryActivity.getTreeView(history);
        assertEquals(1, HistoryActivity.getAdapter(history).getChildrenCount(0));
        list.expandGroup(0);
        long id = HistoryActivity.getAdapter(history).getChildId(0, 0);
        HistoryActivity.getTreeView(history).performItemClick(null, 1, id);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals("http://127.0.0.1/visited", open.getDataString());

        // Delete: long press the entry, pick "delete" in its menu, confirm.
        android.view.View item = HistoryActivity.getAdapter(history).getChildView(0, 0, false, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, item, 1, id);
        android.widget.ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_window_list);
        menu.getAdapter().getView(1, null, menu).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive).performClick();
        MainScreenTest.idle();
        try (android.database.Cursor left = history.getContentResolver().query(HistoryContract.historyUri, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }

    /** HTTP trace tool: ping runs the system ping; where there is none, the error is shown and the tool stops. */
    @Test
    public void httpTracePingShowsResult() throws Exception {
        HttpTraceActivity trace = Robolectric.buildActivity(HttpTraceActivity.class).setup().get();
        ((EditText) trace.findViewById(R.id.trace_edit_text)).setText("127.0.0.1");
        trace.findViewById(R.id.ping_button).performClick();
        String out = "";
        for (int i = 0; i < 100 && out.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            out = ((TextView) trace.findViewById(R.id.ping_result)).getText().toString();
        }
        assertFalse(out.isEmpty());
    }

    /** Image viewer: shows the image file it is given; save copies it into the viewer's folder. */
    @Test
    public void imageViewerShowsAndSaves() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerImageActivity.class).putExtra("path", image.getPath());
        ViewerImageActivity viewer = Robolectric.buildActivity(ViewerImageActivity.class, intent).setup().get();
        assertNotNull(((ImageView) viewer.findViewById(R.id.imageView)).getDrawable());
        viewer.findViewById(R.id.btnVivewerSave).performClick();
        assertTrue(new File(viewer.hideKeyboard() + "picture.png").exists());
        viewer.findViewById(R.id.btnVivewerClose).performClick();
        assertTrue(viewer.isFinishing());
    }
}
