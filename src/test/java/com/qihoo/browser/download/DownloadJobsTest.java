package com.qihoo.browser.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.download.ui.DownloadActivity;
import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Assertions;
import unnamed.BaseDialog;
import unnamed.BrowserSettings;

/** The download jobs from the browser's start: page download, the manager screen, the folder picker. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final byte[] body = new byte[20000];
    private String base;
    private BrowserActivity activity;
    private org.robolectric.android.controller.ActivityController<BrowserActivity> controller;
    private Application app;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 13);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
        // As on a device, the running task list holds the app's own task with the browser on top.
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
        top.topActivity = new android.content.ComponentName(app, BrowserActivity.class);
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.Collections.singletonList(top));
        // a fresh process: no tabs left over from browser screens of earlier tests
        unnamed.TabManager.getInstance().release();
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        BrowserSettings.getInstance().setDownloadPath(folder.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The page offers a file: the dialog asks name and folder; OK adds the row that the service fetches. */
    private BaseDialog offerDownload(String name) {
        return offerDownload(name, body.length);
    }

    private BaseDialog offerDownload(String name, long length) {
        activity.loadUrl(base + "/page.html", 0, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf((android.webkit.WebView) activity.getCurrentTab().getCurrentPage()).getDownloadListener()
                .onDownloadStart(base + "/" + name, "ua", null, "application/octet-stream", length);
        return (BaseDialog) ShadowDialog.getLatestDialog();
    }

    private int runService(long id) throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        while (started.getComponent() == null || !DownloadService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create();
        ContentResolver resolver = app.getContentResolver();
        try {
            for (int i = 0; i < 200; i++) {
                service.startCommand(0, i);
                try (Cursor c = resolver.query(Assertions.ALL_DOWNLOADS_URI, new String[]{"status"}, "_id = ?",
                        new String[]{String.valueOf(id)}, null)) {
                    c.moveToFirst();
                    if (c.getInt(0) >= 200) {
                        return c.getInt(0);
                    }
                }
                Thread.sleep(50);
            }
            return -1;
        } finally {
            service.destroy();
        }
    }

    private long lastRowId() {
        try (Cursor c = app.getContentResolver().query(Assertions.ALL_DOWNLOADS_URI, new String[]{"_id"}, null, null, "_id DESC")) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    @Test
    public void pageDownloadIsConfirmedFetchedAndCompleted() throws Exception {
        BaseDialog dialog = offerDownload("file.bin");
        EditText name = dialog.findViewById(0x7f0b0108);
        assertEquals("file.bin", name.getText().toString());
        name.setText("mine.bin");
        dialog.findViewById(R.id.dlg_positive).performClick();
        assertEquals(200, runService(lastRowId()));
        assertArrayEquals(body, Files.readAllBytes(new File(folder.getRoot(), "mine.bin").toPath()));
    }

    @Test
    public void downloadManagerListsPausesResumesOpensAndDeletes() throws Exception {
        offerDownload("done.txt").findViewById(R.id.dlg_positive).performClick();
        long doneId = lastRowId();
        assertEquals(200, runService(doneId));
        offerDownload("later.bin", -1).findViewById(R.id.dlg_positive).performClick();
        long laterId = lastRowId();

        // on Wi-Fi, resuming needs no mobile-data confirmation
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        activity.onAction(66125826);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), open.getComponent().getClassName());
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, list.getVisibility());
        int later = position(list, laterId);
        int done = position(list, doneId);
        assertTrue(later >= 0 && done >= 0);
        unnamed.DownloadAdapter adapter = (unnamed.DownloadAdapter) list.getAdapter();
        int shown = adapter.getTask(later).getStatus();
        list.performItemClick(list.getAdapter().getView(later, null, list), later, laterId);
        assertEquals(193, statusOf(laterId));
        // the list reloads its rows on a worker thread
        for (int i = 0; i < 100 && adapter.getTask(position(list, laterId)).getStatus() == shown; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        later = position(list, laterId);
        list.performItemClick(list.getAdapter().getView(later, null, list), later, laterId);
        assertEquals(190, statusOf(laterId));

        done = position(list, doneId);
        list.performItemClick(list.getAdapter().getView(done, null, list), done, doneId);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/" + doneId));

        done = position(list, doneId);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(done, null, list), done, doneId);
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(2));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_chbx)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive).performClick();
        for (int i = 0; i < 100 && position(list, doneId) != -1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(-1, position(list, doneId));
        assertTrue(!new File(folder.getRoot(), "done.txt").exists());
    }

    private static int position(ListView list, long id) {
        unnamed.DownloadAdapter adapter = (unnamed.DownloadAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getView(i, null, list);
            if (adapter.getTask(i) != null && adapter.getTask(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private int statusOf(long id) {
        try (Cursor c = app.getContentResolver().query(Assertions.ALL_DOWNLOADS_URI, new String[]{"status"}, "_id = ?",
                new String[]{String.valueOf(id)}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void folderChosenFromTheDialogIsStoredAndUsed() throws Exception {
        BaseDialog dialog = offerDownload("pick.bin");
        ViewGroupFinder finder = new ViewGroupFinder();
        EditText folderView = finder.secondEdit(dialog.findViewById(0x7f0b0108));
        long now = SystemClock.uptimeMillis();
        folderView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        folderView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DownloadPathSelectorActivity.class.getName(), pick.getComponent().getClassName());

        File chosen = folder.newFolder("chosen");
        DownloadPathSelectorActivity selector = Robolectric.buildActivity(DownloadPathSelectorActivity.class, pick).setup().get();
        selector.navigateTo(chosen.getAbsolutePath());
        ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3)).getChildAt(0).performClick();
        assertTrue(selector.isFinishing());
        assertEquals(chosen.getAbsolutePath(), BrowserSettings.getInstance().getDownloadPath());

        shadowOf(activity).receiveResult(pick, 0, shadowOf(selector).getResultIntent());
        BaseDialog again = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals(chosen.getAbsolutePath(), finder.secondEdit(again.findViewById(0x7f0b0108)).getText().toString());
        again.findViewById(R.id.dlg_positive).performClick();
        assertEquals(200, runService(lastRowId()));
        assertTrue(new File(chosen, "pick.bin").exists());
    }

    private static class ViewGroupFinder {
        EditText secondEdit(View nameView) {
            android.view.ViewGroup parent = (android.view.ViewGroup) nameView.getParent();
            return (EditText) parent.getChildAt(1);
        }
    }

    @Test
    public void completedApkGoesToSilentInstallThenFallsBackToTheInstaller() throws Exception {
        File apk = folder.newFile("app.apk");
        Files.write(apk.toPath(), body);
        Intent done = new Intent(DownloadService.ACTION_DOWNLOAD_COMPLETED);
        done.putExtra("filename", apk.getAbsolutePath());
        done.putExtra("title", "app.apk");
        done.putExtra("mimetype", "application/vnd.android.package-archive");
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(done);
        ShadowLooper.idleMainLooper();
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        Intent install = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith("InstallForSilentService")) install = i;
        }
        assertNotNull(install);
        Robolectric.buildIntentService(com.qihoo.browser.component.install.InstallForSilentService.class, install)
                .create().handleIntent();
        ShadowLooper.idleMainLooper();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }
}
