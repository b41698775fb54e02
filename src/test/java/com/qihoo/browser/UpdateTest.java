package com.qihoo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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

import unnamed.Assertions;
import unnamed.BaseDialog;
import unnamed.BrowserSettings;
import unnamed.ServerTimeSync;

/** Check for update from the settings menu against a local update server, then download the new version. */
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
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // the update server is reached through the device's HTTP proxy, which points at the local server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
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
        settings.findViewById(R.id.update_preference).performClick();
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

    @Test
    public void newVersionIsOfferedAndDownloaded() throws Exception {
        answer = "{\"errno\":1000,\"errmsg\":\"\",\"t\":1700000000,\"updateinfo\":{\"version\":999999,"
                + "\"version_name\":\"99.0\",\"description\":\"new\",\"url\":\"" + base + "/new.apk\","
                + "\"mandatory\":0,\"prompt\":1,\"md5\":\"abc123\"}}";
        MainSettingActivity settings = openSettings();
        pressCheck(settings);
        BaseDialog offer = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.dlg_positive).performClick();
        ShadowLooper.idleMainLooper();

        Application app = RuntimeEnvironment.getApplication();
        try (Cursor c = app.getContentResolver().query(Assertions.ALL_DOWNLOADS_URI,
                new String[]{"uri", "description"}, null, null, "_id DESC")) {
            assertTrue(c.moveToFirst());
            assertEquals(base + "/new.apk", c.getString(0));
            assertEquals("update_package_download:abc123", c.getString(1));
        }
        // the download service fetches it; its completion reaches the browser, which installs the package
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null || !DownloadService.class.getName().equals(started.getComponent().getClassName()));
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create();
        Intent done = null;
        for (int i = 0; i < 60 && done == null; i++) {
            service.startCommand(0, i);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
                if (DownloadService.ACTION_DOWNLOAD_COMPLETED.equals(next.getAction())) done = next;
        }
        service.destroy();
        browser.onNewIntent(done);
        Intent install;
        do {
            install = shadowOf(app).getNextStartedService();
        } while (!"install_for_silent".equals(install.getAction()));
        assertEquals(3000, new File(install.getStringExtra("filename")).length());
    }
}
