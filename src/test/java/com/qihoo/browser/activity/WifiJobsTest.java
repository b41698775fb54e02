package com.qihoo.browser.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ListAdapter;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    private static ScanResult ap(String ssid, String bssid, String caps, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = caps;
        r.level = level;
        r.frequency = 2412;
        return r;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return a;
    }

    /** A scan showing a hotspot from the config posts the notice; tapping it opens the free Wi-Fi list. */
    @Test
    public void scanResultsNotifyAndOpenTheHotspotList() throws Exception {
        unnamed.PluginSettings.setWifiLastPushTime(app, 0L); // no notice shown before
        org.robolectric.android.controller.ActivityController<BrowserActivity> browser =
                Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(ap("ChinaNet", "00:11:22:33:44:55", "[ESS]", -40),
                ap("home", "00:11:22:33:44:66", "[WPA2-PSK-CCMP][ESS]", -60)));

        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(R.id.APPLICATION_NOTIFY_ID_FREE_WIFI);
        assertNotNull(n);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        android.content.pm.ActivityInfo target = app.getPackageManager().resolveActivity(tap, 0).activityInfo;
        Intent resolved = new Intent(tap).setClassName(target.packageName, target.name);
        EmptyActivity trampoline = start(EmptyActivity.class, resolved);
        Intent main = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), main.getComponent().getClassName());
        Thread.sleep(1000); // the main screen ignores intents in its first second
        browser.newIntent(main);
        Intent list = shadowOf(browser.get()).getNextStartedActivity();
        assertEquals(BrowserFreeWiFiActivity.class.getName(), list.getComponent().getClassName());

        BrowserFreeWiFiActivity screen = start(BrowserFreeWiFiActivity.class, list);
        android.widget.ListView listView = screen.findViewById(R.id.list_view_2);
        int open = -1;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (String.valueOf(listView.getAdapter().getItem(i)).contains("ChinaNet")) open = i;
        }
        assertTrue(open >= 0);
        Screen.tapItem(listView, open);
        for (int i = 0; i < 50 && wifi.getConfiguredNetworks().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("\"ChinaNet\"", wifi.getConfiguredNetworks().get(0).SSID);

        // a locked network asks for its password; connecting saves it with the password
        int locked = -1;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (String.valueOf(listView.getAdapter().getItem(i)).contains("home")) locked = i;
        }
        Screen.tapItem(listView, locked);
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<android.view.View> share = new java.util.ArrayList<>();
        ask.getWindow().getDecorView().findViewsWithText(share, screen.getString(R.string.wifi_password_share),
                android.view.View.FIND_VIEWS_WITH_TEXT);
        android.widget.EditText password = (android.widget.EditText) ((android.view.ViewGroup) share.get(0).getParent()).getChildAt(0);
        assertEquals(screen.getString(R.string.wifi_password_hint), password.getHint().toString());
        password.setText("secret2");
        android.widget.Button connect = ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.wifi_connect), connect.getText().toString());
        Screen.tap(connect);
        android.net.wifi.WifiConfiguration home = null;
        for (int i = 0; i < 50 && home == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (android.net.wifi.WifiConfiguration c : wifi.getConfiguredNetworks()) if ("\"home\"".equals(c.SSID)) home = c;
        }
        assertEquals("\"secret2\"", home.preSharedKey);
    }

    /** URL bar scan: a picked picture holding a WIFI: code asks to join, and confirming saves the network. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aScannedWifiCodeJoinsItsNetwork() throws Exception {
        // the scan icon is shown on a device with a camera (UrlBarView hides it without one)
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        BrowserActivity browser = start(BrowserActivity.class, new Intent(app, BrowserActivity.class));
        Screen.tap(browser.findViewById(R.id.btn_refresh_urlbar)); // the URL bar's scan icon
        Intent scan = shadowOf(browser).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<BarcodeScanActivity> scanner =
                Robolectric.buildActivity(BarcodeScanActivity.class, scan).setup();

        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode("WIFI:S:cafe;T:WPA;P:secret;;", com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) bmp.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        java.io.File png = new java.io.File(app.getCacheDir(), "wifi.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Screen.tap(scanner.get().findViewById(R.id.titlebar_action_tv));
        Intent pick = shadowOf(scanner.get()).getNextStartedActivity();
        shadowOf(scanner.get()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(png)));
        android.app.Dialog dialog = null;
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        Screen.tap(dialog.findViewById(R.id.dlg_positive));
        for (int i = 0; i < 50 && wifi.getConfiguredNetworks().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("\"cafe\"", wifi.getConfiguredNetworks().get(0).SSID);
        assertEquals("\"secret\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
    }

    /** A code whose password ends in an escaped backslash saves the password with that backslash. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aScannedPasswordEndingInABackslashIsKept() throws Exception {
        BarcodeScanActivity scanner = start(BarcodeScanActivity.class, new Intent(app, BarcodeScanActivity.class));
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode("WIFI:S:cafe;T:WPA;P:sec\\\\;;", com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) bmp.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        java.io.File png = new java.io.File(app.getCacheDir(), "wifi.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Screen.tap(scanner.findViewById(R.id.titlebar_action_tv));
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(png)));
        android.app.Dialog dialog = null;
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        Screen.tap(dialog.findViewById(R.id.dlg_positive));
        for (int i = 0; i < 50 && wifi.getConfiguredNetworks().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("\"sec\\\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
    }

    /** The notice is for a configured hotspot with a strong signal, at most once an hour. */
    @Test
    public void noticeOnlyForAStrongHotspotOncePerHour() throws Exception {
        start(BrowserActivity.class, new Intent(app, BrowserActivity.class));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        unnamed.PluginSettings.setWifiLastPushTime(app, 0L); // no notice shown before
        wifi.setWifiEnabled(true);
        org.robolectric.shadows.ShadowWifiManager.setSignalLevelInPercent(0.3f); // weak
        shadowOf(wifi).setScanResults(Arrays.asList(ap("ChinaNet", "00:11:22:33:44:55", "[ESS]", -90)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(nm).getNotification(R.id.APPLICATION_NOTIFY_ID_FREE_WIFI));

        org.robolectric.shadows.ShadowWifiManager.setSignalLevelInPercent(0.9f); // strong
        shadowOf(wifi).setScanResults(Arrays.asList(ap("ChinaNet", "00:11:22:33:44:55", "[ESS]", -40)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(shadowOf(nm).getNotification(R.id.APPLICATION_NOTIFY_ID_FREE_WIFI));

        nm.cancelAll();
        shadowOf(wifi).setScanResults(Arrays.asList(ap("ChinaNet", "00:11:22:33:44:77", "[ESS]", -40)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(nm).getNotification(R.id.APPLICATION_NOTIFY_ID_FREE_WIFI));
    }
}
