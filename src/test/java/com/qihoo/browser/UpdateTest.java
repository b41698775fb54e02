package com.qihoo.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.TextView;

import com.qihoo.appstore.updatelib.AppInfo;
import com.qihoo.appstore.updatelib.CheckUpdateAcitivty;
import com.qihoo.appstore.updatelib.CheckUpdateService;

import com.qihoo.appstore.updatelib.UpdateManager;
import com.qihoo.browser.activity.MainSettingActivity;
import com.qihoo.browser.download.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import unnamed.BaseDialog;
import unnamed.BrowserSettings;
import unnamed.PeriodicTaskManager;
import unnamed.ServerTimeSync;
import unnamed.UpdateCheckTask;

/** Check for update (timed from the app's start, or from the settings menu) against a local update server, then download and install the new version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private HttpServer server;
    private String base;
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update_interface", exchange -> {
            // the server answers in the device-key cipher the client reads
            byte[] body = ServerTimeSync.getInstance().encryptWithDeviceKey(answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/new.apk", exchange -> {
            exchange.sendResponseHeaders(200, 3000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[3000]);
            }
        });
        server.createContext("/v", exchange -> {
            String name = exchange.getRequestURI().getPath();
            byte[] body = pkg(Integer.parseInt(name.substring(2, name.length() - 4)));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // the update server is reached through the device's HTTP proxy, which points at the local server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // each test is a fresh run of the app: the timed tasks and the update check of the last one are gone
        PeriodicTaskManager.destroy();
        ReflectionHelpers.setStaticField(UpdateCheckTask.class, "running", false);
        // as on a device, the running task list holds the browser's task
        Application app = RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
        top.topActivity = new android.content.ComponentName(app, BrowserActivity.class);
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.Collections.singletonList(top));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private BrowserActivity browser;

    private MainSettingActivity openSettings() {
        browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the clock offset to the server was synced before
        BrowserSettings.getInstance().getPrefs().edit().putLong("update_server_time_offset", 0).commit();
        MainMenuTest.tap(browser, 66125830);
        Intent next = shadowOf(browser).getNextStartedActivity();
        return Robolectric.buildActivity(MainSettingActivity.class, next).setup().get();
    }

    private void pressCheck(MainSettingActivity settings) throws Exception {
        Screen.tap(settings.findViewById(R.id.update_preference));
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void latestVersionIsReported() throws Exception {
        answer = "{\"errno\":998,\"errmsg\":\"\",\"t\":1700000000}";
        MainSettingActivity settings = openSettings();
        pressCheck(settings);
        BaseDialog progress = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.update_version_ok),
                ((TextView) progress.findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void unreadableAnswerIsAServerFailure() throws Exception {
        answer = "not json";
        MainSettingActivity settings = openSettings();
        pressCheck(settings);
        BaseDialog progress = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.update_server_failed),
                ((TextView) progress.findViewById(R.id.dialog_message)).getText().toString());
    }

    /** The update library: its service asks the server, then fetches the package and hands it to the installer. */
    @Test
    public void updateServiceChecksDownloadsAndInstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.createContext("/index/upgrade", exchange -> {
            byte[] body = ("{\"hasUpdate\":true,\"versionName\":\"99.0\",\"downloadUrl\":\"" + base + "/new.apk\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        ResultCatcher check = new ResultCatcher();
        Intent ask = new Intent(app, CheckUpdateService.class).setAction("com.qihoo.checkupdate.sdk.ACTION_CHECKUPDATE")
                .setData(Uri.parse("package:" + app.getPackageName())).putExtra("ResultReceiver", check);
        runService(ask);
        AppInfo info = check.result.getParcelable("UpdateInfo");
        assertTrue(info.hasUpdate);
        assertEquals(CheckUpdateAcitivty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertTrue(UpdateManager.startDirectDownload(app, info));
        runService(shadowOf(app).getNextStartedService());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(3000, new File(install.getData().getPath()).length());
    }

    private static void runService(Intent intent) {
        CheckUpdateService service = Robolectric.buildService(CheckUpdateService.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        ShadowLooper.idleMainLooper();
    }

    private static class ResultCatcher extends ResultReceiver {
        Bundle result;

        ResultCatcher() {
            super(null);
        }

        @Override
        protected void onReceiveResult(int code, Bundle data) {
            if (code == 19) result = data;
        }
    }

    /** From the app's start: the timed update check (posted at the start, every 72 h) offers the version the server names;
     *  its download's end opens the installer on the package, whose md5 is the one the server gave. Two versions, the second
     *  three days later. */
    @Test
    public void updateOfferedFromTheStartIsDownloadedAndInstalled() throws Exception {
        // the clock offset to the server was synced before
        BrowserSettings.getInstance().getPrefs().edit().putLong("update_server_time_offset", 0).commit();
        answer = offer(999998, md5(pkg(999998)));
        browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        assertArrayEquals(pkg(999998), install(download(999998)));

        answer = offer(999999, md5(pkg(999999)));
        threeDaysLater();
        assertArrayEquals(pkg(999999), install(download(999999)));
    }

    /** A package that isn't the one the server named (its md5 differs) is not offered for install. */
    @Test
    public void packageWhoseMd5DiffersIsNotInstalled() throws Exception {
        answer = offer(999998, md5(pkg(999999)));
        MainSettingActivity settings = openSettings();
        pressCheck(settings);
        browser.onNewIntent(download(999998));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    private String offer(int version, String md5) {
        return "{\"errno\":1000,\"errmsg\":\"\",\"t\":1700000000,\"updateinfo\":{\"version\":" + version
                + ",\"version_name\":\"v" + version + "\",\"description\":\"new\",\"url\":\"" + base + "/v" + version + ".apk\","
                + "\"mandatory\":0,\"prompt\":1,\"md5\":\"" + md5 + "\"}}";
    }

    /** The package of a version, as the server serves it. */
    private static byte[] pkg(int version) {
        byte[] body = new byte[3000];
        java.util.Arrays.fill(body, (byte) version);
        return body;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Three days on, the timed update check is due again and runs. */
    private void threeDaysLater() {
        // the task keeps its last run by the wall clock, which the test can't move
        android.preference.PreferenceManager.getDefaultSharedPreferences(browser).edit().putLong("UPDATEMANAGER", 0).commit();
        ShadowLooper.idleMainLooper(72, TimeUnit.HOURS);
    }

    /** Taps the showing update dialog's download for the version; the download service fetches the package, and the
     *  completion its broadcast brings to the browser's screen (the screen in front) is returned. */
    private Intent download(int version) throws Exception {
        waitUntil(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.browser_update_new);
            return text != null && text.getText().toString().contains(String.valueOf(version));
        });
        // the update prompt's title reads as words, with no format placeholder left in it
        assertEquals("发现新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_title)).getText().toString());
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        ShadowLooper.idleMainLooper();

        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null || !DownloadService.class.getName().equals(started.getComponent().getClassName()));
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create();
        Intent[] done = {null};
        int[] command = {0};
        waitUntil(() -> {
            service.startCommand(0, command[0]++);
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
                if (DownloadService.ACTION_DOWNLOAD_UPDATE_COMPLETED.equals(next.getAction())) done[0] = next;
            return done[0] != null;
        });
        service.destroy();
        return done[0];
    }

    /** Hands the completion to the screen; the installer it opens is given the package's download, whose file's bytes are returned. */
    private byte[] install(Intent done) throws Exception {
        browser.onNewIntent(done);
        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = {null};
        waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        try (android.database.Cursor row = app.getContentResolver().query(install[0].getData(), new String[]{"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            return java.nio.file.Files.readAllBytes(new File(row.getString(0)).toPath());
        }
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 300 && !(met = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(met);
    }
}
