package com.qihoo.browser.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import com.qihoo.browser.Screen;
import com.qihoo.browser.activity.AdvancedSettingActivity;
import com.qihoo.browser.activity.MainSettingActivity;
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
import org.robolectric.shadows.ShadowToast;

import unnamed.Assertions;
import unnamed.BaseDialog;
import unnamed.BrowserSettings;

/** The download jobs from the browser's start: page downloads, an existing name, sign-in first, the manager screen, the folder picker, APK install. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final byte[] body = new byte[20000];
    private final java.util.List<String> ranges = new java.util.concurrent.CopyOnWriteArrayList<String>();
    private final java.util.concurrent.CountDownLatch stall = new java.util.concurrent.CountDownLatch(1);
    private int version;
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
            byte[] bytes = bytesOf(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // offers byte ranges; a whole answer stops after its first part until the test lets it go on
        server.createContext("/slow.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            try (OutputStream out = exchange.getResponseBody()) {
                if (range != null) {
                    ranges.add(range);
                    int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                    exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                    exchange.sendResponseHeaders(206, body.length - from);
                    out.write(body, from, body.length - from);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    out.write(body, 0, 6000);
                    out.flush();
                    stall.await(10, TimeUnit.SECONDS);
                    out.write(body, 6000, body.length - 6000);
                }
            } catch (Exception e) {
                // the client went away
            }
        });
        // missing at first, there once asked again
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        server.createContext("/gone.bin", exchange -> {
            byte[] bytes = bytesOf("/gone.bin");
            boolean first = asked.getAndIncrement() == 0;
            exchange.sendResponseHeaders(first ? 404 : 200, first ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!first) {
                    out.write(bytes);
                }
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

    /** Each file's own bytes (and new ones once the server's version changes). */
    private byte[] bytesOf(String path) {
        byte[] bytes = body.clone();
        bytes[0] = (byte) (path.hashCode() + version);
        return bytes;
    }

    @After
    public void tearDown() {
        stall.countDown();
        if (service != null) {
            service.destroy();
        }
        server.stop(0);
    }

    /** The page offers a file: the dialog asks name and folder; OK adds the row that the service fetches. */
    private BaseDialog offerDownload(String name) {
        return offerDownload(name, "application/octet-stream");
    }

    private BaseDialog offerDownload(String name, String mimeType) {
        activity.loadUrl(base + "/page.html", 0, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf((android.webkit.WebView) activity.getCurrentTab().getCurrentPage()).getDownloadListener()
                .onDownloadStart(base + "/" + name, "ua", null, mimeType, body.length);
        return (BaseDialog) ShadowDialog.getLatestDialog();
    }

    private ServiceController<DownloadService> service;

    /** Runs the download service (started as the first row asked) until the row ends. */
    private int runService(long id) throws Exception {
        return waitFor(id, 200);
    }

    private int waitFor(long id, int status) throws Exception {
        if (service == null) {
            Intent started = shadowOf(app).getNextStartedService();
            while (started.getComponent() == null || !DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(app).getNextStartedService();
            }
            service = Robolectric.buildService(DownloadService.class, started).create();
        }
        for (int i = 0; i < 200; i++) {
            service.startCommand(0, i);
            if (statusOf(id) >= status) {
                return statusOf(id);
            }
            Thread.sleep(50);
        }
        return -1;
    }

    private long lastRowId() {
        try (Cursor c = app.getContentResolver().query(Assertions.ALL_DOWNLOADS_URI, new String[]{"_id"}, null, null, "_id DESC")) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    private int statusOf(long id) {
        try (Cursor c = app.getContentResolver().query(Assertions.ALL_DOWNLOADS_URI, new String[]{"status"}, "_id = ?",
                new String[]{String.valueOf(id)}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void twoPageDownloadsAreSavedAndTheFinishedOneShown() throws Exception {
        BaseDialog dialog = offerDownload("file.bin");
        EditText name = dialog.findViewById(R.id.edittext);
        assertEquals("file.bin", name.getText().toString());
        name.setText("");
        Screen.tap(dialog.findViewById(R.id.dlg_positive));
        assertEquals(app.getString(R.string.file_name_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, lastRowId());
        name.setText("mine.bin");
        Screen.tap(dialog.findViewById(R.id.dlg_positive));
        assertEquals(200, runService(lastRowId()));
        assertArrayEquals(bytesOf("/file.bin"), Files.readAllBytes(new File(folder.getRoot(), "mine.bin").toPath()));

        // the service's broadcast reaches the browser, which shows the finished file in its bar
        ShadowLooper.idleMainLooper();
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertNotNull(findText(activity.getWindow().getDecorView(), "mine.bin"));

        Screen.tap(offerDownload("two.bin").findViewById(R.id.dlg_positive));
        assertEquals(200, runService(lastRowId()));
        assertArrayEquals(bytesOf("/two.bin"), Files.readAllBytes(new File(folder.getRoot(), "two.bin").toPath()));
    }

    /** A page's download link ("download:data:" with the file's address, type and size) adds the row that the service fetches. */
    @Test
    public void aPageDownloadLinkIsFetched() throws Exception {
        activity.loadUrl(base + "/page.html", 0, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "download:data:url="
                + android.net.Uri.encode(base + "/link.bin") + "&userAgent=ua&mimeType=application%2Foctet-stream&contentLength=" + body.length));
        assertEquals(200, runService(lastRowId()));
        assertArrayEquals(bytesOf("/link.bin"), Files.readAllBytes(new File(folder.getRoot(), "link.bin").toPath()));
    }

    /** Long press on a page's image → share image: an image not yet saved is fetched, then the share dialog offers the saved file; shared again, it is offered at once. */
    @Test
    public void aSharedImageIsFetchedThenOffered() throws Exception {
        wifi();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        for (String name : new String[] {"one.jpg", "two.jpg", "one.jpg"}) {
            activity.loadUrl(base + "/page.html", 0, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            android.webkit.WebView page = (android.webkit.WebView) activity.getCurrentTab().getCurrentPage().getView();
            shadowOf(page).getWebViewClient().onPageFinished(page, base + "/page.html");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            long before = lastRowId();
            ShadowDialog.reset();
            com.qihoo.browser.MainMenuTest.choose(com.qihoo.browser.MainMenuTest.longPress(activity, 5, base + "/" + name), 2);
            if (lastRowId() != before) {
                assertEquals(200, runService(lastRowId()));
                // the service's broadcast reaches the browser in front
                controller.newIntent(nextStarted(i -> "android.intent.action.ACTION_DOWNLOAD_SHARE_PHOTO".equals(i.getAction())));
            } else {
                assertEquals("one.jpg", name);
            }
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            unnamed.ShareInfo info = org.robolectric.util.ReflectionHelpers.getField(dialog, "shareInfo");
            assertEquals(base + "/" + name, info.url);
            assertArrayEquals(bytesOf("/" + name), Files.readAllBytes(new File(info.imagePath).toPath()));
        }
    }

    /** A connected Wi-Fi network, named as a device names it. */
    private void wifi() {
        android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    @Test
    public void anExistingNameIsFetchedAgainOrRenamed() throws Exception {
        Screen.tap(offerDownload("same.bin").findViewById(R.id.dlg_positive));
        long first = lastRowId();
        assertEquals(200, runService(first));
        File same = new File(folder.getRoot(), "same.bin");
        version = 1;

        Screen.tap(offerDownload("same.bin").findViewById(R.id.dlg_positive));
        BaseDialog prompt = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals(first, lastRowId());
        Screen.tap(prompt.findViewById(R.id.dlg_positive));
        long again = lastRowId();
        assertTrue(again != first);
        assertEquals(200, runService(again));
        assertArrayEquals(bytesOf("/same.bin"), Files.readAllBytes(same.toPath()));
        assertEquals(-1, statusOf(first));
        assertEquals(1, folder.getRoot().list().length);

        Screen.tap(offerDownload("same.bin").findViewById(R.id.dlg_positive));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_negative));
        BaseDialog rename = (BaseDialog) ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edittext);
        assertEquals("same.bin", name.getText().toString());
        name.setText(".bin");
        Screen.tap(rename.findViewById(R.id.dlg_positive));
        assertEquals(again, lastRowId());
        name.setText("other.bin");
        Screen.tap(rename.findViewById(R.id.dlg_positive));
        assertEquals(200, runService(lastRowId()));
        assertArrayEquals(bytesOf("/same.bin"), Files.readAllBytes(new File(folder.getRoot(), "other.bin").toPath()));
    }

    @Test
    public void theSignInFirstConfirmAsksToSignInThenDownloads() throws Exception {
        Screen.tap(offerDownload("cloud.bin").findViewById(R.id.dlg_neutral));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.qihoo.browser.usercenter.BrowserAddAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-1, lastRowId());
        com.qihoo.browser.usercenter.BrowserAddAccountActivity login =
                Robolectric.buildActivity(com.qihoo.browser.usercenter.BrowserAddAccountActivity.class, next).setup().get();
        unnamed.AccountTest.signIn(login, "tester");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // signed in: the dialog comes back and its confirm now downloads
        BaseDialog again = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("cloud.bin", ((EditText) again.findViewById(R.id.edittext)).getText().toString());
        Screen.tap(again.findViewById(R.id.dlg_neutral));
        assertEquals(200, runService(lastRowId()));
        assertArrayEquals(bytesOf("/cloud.bin"), Files.readAllBytes(new File(folder.getRoot(), "cloud.bin").toPath()));
        org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.SyncConfig.class, "instance", null);
    }

    @Test
    public void downloadManagerPausesResumesWithARangeOpensAndDeletes() throws Exception {
        Screen.tap(offerDownload("done.bin").findViewById(R.id.dlg_positive));
        long doneId = lastRowId();
        assertEquals(200, runService(doneId));
        Screen.tap(offerDownload("slow.bin").findViewById(R.id.dlg_positive));
        long slowId = lastRowId();
        assertEquals(192, waitFor(slowId, 192));
        File slow = new File(folder.getRoot(), "slow.bin");
        for (int i = 0; i < 100 && slow.length() < 6000; i++) {
            Thread.sleep(20);
        }
        // the service measured 10 kB/s (it stores bytes per second)
        android.content.ContentValues speed = new android.content.ContentValues();
        speed.put("download_speed", 10000);
        app.getContentResolver().update(android.content.ContentUris.withAppendedId(Assertions.ALL_DOWNLOADS_URI, slowId), speed, null, null);

        // on Wi-Fi, resuming needs no mobile-data confirmation
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        com.qihoo.browser.BookmarksTest.menu(activity, 66125826);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), open.getComponent().getClassName());
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        unnamed.DownloadAdapter adapter = (unnamed.DownloadAdapter) list.getAdapter();
        int running = position(list, slowId);
        String speedText = android.text.format.Formatter.formatFileSize(app, 10000);
        for (int i = 0; i < 100 && !contains(adapter.getView(running, null, list), speedText); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            running = position(list, slowId);
        }
        assertTrue(contains(adapter.getView(running, null, list), speedText));

        Screen.tapItem(list, running);
        assertEquals(193, statusOf(slowId));
        // the service's worker stops the transfer (on the row's change) before the server sends the rest
        java.util.Map<?, ?> transfers = org.robolectric.util.ReflectionHelpers.getField(service.get(), "running");
        for (int i = 0; i < 250 && transfers.containsKey(slowId); i++) {
            Thread.sleep(20);
        }
        stall.countDown();
        for (int i = 0; i < 100 && adapter.getTask(position(list, slowId)).getStatus() != 4; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        int paused = position(list, slowId);
        Screen.tapItem(list, paused);
        assertEquals(200, runService(slowId));
        assertEquals(1, ranges.size());
        assertTrue(ranges.get(0), ranges.get(0).matches("bytes=[1-9][0-9]*-"));
        assertArrayEquals(body, Files.readAllBytes(slow.toPath()));

        for (int i = 0; i < 100 && adapter.getTask(position(list, slowId)).getStatus() != 8; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        int done = position(list, doneId);
        Screen.tapItem(list, done);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/" + doneId));

        done = position(list, doneId);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(done, null, list), done, doneId);
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(2));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_chbx)).setChecked(true);
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        for (int i = 0; i < 100 && position(list, doneId) != -1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(-1, position(list, doneId));
        assertTrue(!new File(folder.getRoot(), "done.bin").exists());
    }

    /** A page download's notification, under its title: running, then finished, and its tap opens the file as the list does (two files);
     *  a failed one says so, and restarting it from the download list removes it until the download runs again. */
    @Test
    public void pageDownloadsPostTheirNotificationAndItsTapOpensTheFile() throws Exception {
        android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
        Screen.tap(offerDownload("slow.bin").findViewById(R.id.dlg_positive));
        long slowId = lastRowId();
        assertEquals(192, waitFor(slowId, 192));
        android.app.Notification running = shadowOf(notifications).getNotification("slow.bin", unnamed.NotificationHelper.DOWNLOAD_ID);
        assertEquals(app.getString(R.string.download_conecting), shadowOf(running).getContentText());
        stall.countDown();
        assertEquals(200, runService(slowId));
        assertEquals(slowId, tapFinished(notifications, "slow.bin", "application/octet-stream"));
        Screen.tap(offerDownload("two.pdf", "application/pdf").findViewById(R.id.dlg_positive));
        assertEquals(200, runService(lastRowId()));
        assertEquals(lastRowId(), tapFinished(notifications, "two.pdf", "application/pdf"));

        Screen.tap(offerDownload("gone.bin").findViewById(R.id.dlg_positive));
        long goneId = lastRowId();
        assertEquals(404, runService(goneId));
        assertEquals(app.getString(R.string.download_failed),
                shadowOf(shadowOf(notifications).getNotification("gone.bin", unnamed.NotificationHelper.DOWNLOAD_ID)).getContentText());
        // the service is stopped meanwhile, so the restart's own run comes after the check
        service.destroy();
        service = null;
        com.qihoo.browser.BookmarksTest.menu(activity, 66125826);
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class,
                nextStarted(i -> i.getComponent() != null && DownloadActivity.class.getName().equals(i.getComponent().getClassName()))).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        int failed = position(list, goneId);
        Screen.tapItem(list, failed);
        assertEquals(null, shadowOf(notifications).getNotification("gone.bin", unnamed.NotificationHelper.DOWNLOAD_ID));
        assertEquals(200, runService(goneId));
        assertEquals(goneId, tapFinished(notifications, "gone.bin", "application/octet-stream"));
    }

    /** On mobile data, a finished download fetched again (long press → retry) asks first; OK says nothing failed. A retry
     *  picked as the download manager closes shows no question there, and the manager opened again still asks. */
    @Test
    public void retryOnMobileDataAsksFirstAndReportsNoFailure() throws Exception {
        Screen.tap(offerDownload("done.bin").findViewById(R.id.dlg_positive));
        long doneId = lastRowId();
        assertEquals(200, runService(doneId));
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        for (boolean closing : new boolean[] {true, false}) {
            com.qihoo.browser.BookmarksTest.menu(activity, 66125826);
            DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class,
                    nextStarted(i -> i.getComponent() != null && DownloadActivity.class.getName().equals(i.getComponent().getClassName()))).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            longPress(list, position(list, doneId));
            android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
            if (closing) {
                screen.finish();
            }
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(1));
            if (closing) {
                assertTrue(before == ShadowDialog.getLatestDialog());
            } else {
                BaseDialog ask = (BaseDialog) ShadowDialog.getLatestDialog();
                assertTrue(ask != before && ask.isShowing());
                assertEquals(app.getString(R.string.download_show_confirm_dialog_title), ((TextView) ask.findViewById(R.id.dlg_title)).getText().toString());
                Screen.tap(ask.findViewById(R.id.dlg_positive));
            }
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(!ShadowToast.showedToast(app.getString(R.string.download_action_do_failed)));
    }

    /** Deleting a finished download in the download manager (long press on its row → delete, its file ticked): the row, the file
     *  and its "Download complete" notification go (two files); a third goes in edit mode, and the bar's button reads Edit again. */
    @Test
    public void aDeletedFinishedDownloadTakesItsNotification() throws Exception {
        android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
        String[] names = {"first.bin", "second.bin", "third.bin"};
        long[] ids = new long[names.length];
        for (int i = 0; i < names.length; i++) {
            com.qihoo.browser.Screen.tap(offerDownload(names[i]).findViewById(R.id.dlg_positive));
            ids[i] = lastRowId();
            assertEquals(200, runService(ids[i]));
            assertEquals(app.getString(R.string.download_complete),
                    shadowOf(shadowOf(notifications).getNotification(names[i], unnamed.NotificationHelper.DOWNLOAD_ID)).getContentText());
        }
        com.qihoo.browser.Screen.tap(activity.findViewById(R.id.menu_more));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.widget.TextView downloads = BrowserActivity.getMainLayout(activity).getBottomSliderVisibleContent().findViewById(66125826);
        // the menu's word shows under its icon, inside its cell
        assertTrue(downloads.getTotalPaddingTop() + downloads.getLayout().getHeight() <= downloads.getHeight());
        com.qihoo.browser.Screen.tap(downloads);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class,
                nextStarted(i -> i.getComponent() != null && DownloadActivity.class.getName().equals(i.getComponent().getClassName()))).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        TextView edit = findText(screen.getWindow().getDecorView(), app.getString(R.string.bm_edit));
        assertNotNull(edit);
        for (int i = 0; i < names.length - 1; i++) {
            longPress(list, position(list, ids[i]));
            android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(2));
            com.qihoo.browser.Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_chbx));
            com.qihoo.browser.Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
            for (int wait = 0; wait < 100 && (position(list, ids[i]) != -1
                    || shadowOf(notifications).getNotification(names[i], unnamed.NotificationHelper.DOWNLOAD_ID) != null); wait++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(-1, position(list, ids[i]));
            assertTrue(!new File(folder.getRoot(), names[i]).exists());
            assertEquals(null, shadowOf(notifications).getNotification(names[i], unnamed.NotificationHelper.DOWNLOAD_ID));
        }
        com.qihoo.browser.Screen.tap(edit);
        com.qihoo.browser.Screen.tap(findText(screen.getWindow().getDecorView(), app.getString(R.string.edit_mode_click_listener_2)));
        com.qihoo.browser.Screen.tap(edit);
        com.qihoo.browser.Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        for (int wait = 0; wait < 100 && position(list, ids[2]) != -1; wait++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(-1, position(list, ids[2]));
        assertEquals(app.getString(R.string.bm_edit), edit.getText().toString());
    }

    /** A finger held on the list's row (shown on the screen) past the long-press timeout. */
    private static void longPress(ListView list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        View row = com.qihoo.browser.Screen.shown(list.getChildAt(position - list.getFirstVisiblePosition()));
        long time = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the finished download's notification; returns the row of the file that opens. */
    private long tapFinished(android.app.NotificationManager notifications, String title, String type) throws Exception {
        android.app.Notification done = shadowOf(notifications).getNotification(title, unnamed.NotificationHelper.DOWNLOAD_ID);
        assertEquals(app.getString(R.string.download_complete), shadowOf(done).getContentText());
        done.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedService();
        while (!tapped.hasExtra("open")) {
            tapped = shadowOf(app).getNextStartedService();
        }
        service.withIntent(tapped).startCommand(0, 0);
        Intent view = nextStarted(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals(type, view.getType());
        return android.content.ContentUris.parseId(view.getData());
    }

    /** Waits for the next screen started that is the one wanted, past those the finished downloads' broadcasts bring to the front. */
    private Intent nextStarted(java.util.function.Predicate<Intent> wanted) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (wanted.test(next)) {
                    return next;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no such screen started");
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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

    /** Taps the folder's row in the picker's list (once its icon has loaded, as a re-layout binds it). */
    private static void tapFolder(DownloadPathSelectorActivity selector, String name) throws Exception {
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        java.util.List<unnamed.FileItem> items = DownloadPathSelectorActivity.getPathBrowser(selector).items;
        int row = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPath().endsWith("/" + name)) {
                row = i;
            }
        }
        View view = list.getAdapter().getView(row, null, list);
        for (int i = 0; i < 100 && items.get(row).getIcon() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        view = list.getAdapter().getView(row, view, list);
        assertNotNull(((android.widget.ImageView) view.findViewById(R.id.circleprogressicon)).getDrawable());
        Screen.tapItem(list, row);
    }

    private static void confirmFolder(DownloadPathSelectorActivity selector) {
        Screen.tap(((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3)).getChildAt(0));
    }

    @Test
    public void folderChosenByTappingRowsFromTheDialogAndTheSettings() throws Exception {
        BaseDialog dialog = offerDownload("pick.bin");
        EditText folderView = (EditText) ((android.view.ViewGroup) dialog.findViewById(R.id.edittext).getParent()).getChildAt(1);
        Screen.shown(folderView);
        long now = SystemClock.uptimeMillis();
        folderView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        folderView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DownloadPathSelectorActivity.class.getName(), pick.getComponent().getClassName());

        File chosen = folder.newFolder("chosen", "inner");
        File outer = chosen.getParentFile();
        DownloadPathSelectorActivity selector = Robolectric.buildActivity(DownloadPathSelectorActivity.class, pick).setup().get();
        tapFolder(selector, "chosen");
        tapFolder(selector, "inner");
        confirmFolder(selector);
        assertTrue(selector.isFinishing());
        assertEquals(chosen.getAbsolutePath(), BrowserSettings.getInstance().getDownloadPath());

        shadowOf(activity).receiveResult(pick, 0, shadowOf(selector).getResultIntent());
        BaseDialog again = (BaseDialog) ShadowDialog.getLatestDialog();
        Screen.tap(again.findViewById(R.id.dlg_positive));
        assertEquals(200, runService(lastRowId()));
        assertTrue(new File(chosen, "pick.bin").exists());

        // Settings → Advanced → download folder: the row shows the folder chosen
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.qihoo.browser.BookmarksTest.menu(activity, 66125830);
        MainSettingActivity main = next(activity, MainSettingActivity.class);
        Screen.tap(main.findViewById(R.id.advanced));
        AdvancedSettingActivity advanced = next(main, AdvancedSettingActivity.class);
        Screen.tap(advanced.findViewById(R.id.prefer_click_download_path));
        Intent pickAgain = shadowOf(advanced).getNextStartedActivityForResult().intent;
        selector = Robolectric.buildActivity(DownloadPathSelectorActivity.class, pickAgain).setup().get();
        selector.navigateTo(folder.getRoot().getAbsolutePath());
        tapFolder(selector, "chosen");
        confirmFolder(selector);
        assertEquals(outer.getAbsolutePath(), BrowserSettings.getInstance().getDownloadPath());
        shadowOf(advanced).receiveResult(pickAgain, 0, shadowOf(selector).getResultIntent());
        ShadowLooper.idleMainLooper();
        TextView summary = advanced.findViewById(R.id.prefer_click_download_path).findViewById(R.id.summary);
        assertEquals(outer.getAbsolutePath(), summary.getText().toString());
    }

    private <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    @Test
    public void finishedApkGoesToSilentInstallAsNoTaskWallApp() throws Exception {
        Screen.tap(offerDownload("app.apk", "application/vnd.android.package-archive").findViewById(R.id.dlg_positive));
        assertEquals(200, runService(lastRowId()));
        shadowOf(app).clearStartedServices();
        ShadowLooper.idleMainLooper();
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        Intent install = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith("InstallForSilentService")) install = i;
        }
        assertNotNull(install);
        assertEquals(0, install.getIntExtra("taskId", -1));
        Robolectric.buildIntentService(com.qihoo.browser.component.install.InstallForSilentService.class, install)
                .create().handleIntent();
        ShadowLooper.idleMainLooper();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }
}
