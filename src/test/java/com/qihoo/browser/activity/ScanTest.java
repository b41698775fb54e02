package com.qihoo.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.Screen;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import com.qihoo.volley.net.NetClient;
import unnamed.BrowserSettings;

/** Barcode scan: the URL bar's scan button, a picked image decoded by zxing, and the screen each kind of content opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    private HttpServer server;
    private volatile String asked;

    /** A local server answers the PC-binding and product lookups, as the HTTP proxy that the app's network client goes through. */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked = exchange.getRequestURI().toString();
            byte[] body = (exchange.getRequestURI().getPath().startsWith("/bind/") ? "{\"errno\":0}" : "{\"name\":\"Milk\",\"price\":\"3\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getAddress().getPort());
        // a phone that scans has a camera (the URL bar shows its scan icon only then)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @After
    public void tearDown() {
        NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "", 0);
        server.stop(0);
    }

    /** URL bar scan -> scanner; "album" pick of a QR image holding a link opens that link in the browser. */
    @Test
    public void scanFromUrlBarOpensDecodedLink() throws Exception {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Screen.tap(browser.findViewById(R.id.btn_refresh_urlbar)); // the URL bar's scan icon, shown on a blank tab
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(BarcodeScanActivity.class.getName(), next.getComponent().getClassName());

        Intent result = decode(Robolectric.buildActivity(BarcodeScanActivity.class, next).setup().get(),
                qr("http://example.com/page"));
        assertEquals("com.qihoo.freebrowser.action.SHORTCUT", result.getAction());
        assertEquals("http://example.com/page", result.getDataString());
        assertEquals(BrowserActivity.class.getName(),
                browser.getPackageManager().resolveActivity(result, 0).activityInfo.name);
        Thread.sleep(1000); // the browser ignores intents in the first second after its creation; a user's scan takes longer
        browser.onNewIntent(result);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("http://example.com/page", browser.getCurrentTab().getCurrentDisplayUrl());
    }

    @Test
    public void plainTextOpensTextScreen() throws Exception {
        Intent result = decode(scanner(), qr("just some words"));
        assertEquals(TextScanResultActivity.class.getName(), result.getComponent().getClassName());
        Activity text = Robolectric.buildActivity(TextScanResultActivity.class, result).setup().get();
        assertEquals("just some words", ((EditText) text.findViewById(R.id.sc_text)).getText().toString());
        onWifi(text);
        Screen.tap(text.findViewById(R.id.sc_shortcut));
        Intent search = shadowOf(text).getNextStartedActivity();
        assertEquals("com.qihoo.freebrowser.action.SHORTCUT", search.getAction());
        assertTrue(search.getDataString(), search.getDataString().contains("just+some+words"));
        assertTrue(text.isFinishing());
    }

    @Test
    public void contactCardOpensVcardScreen() throws Exception {
        Intent result = decode(scanner(), qr("BEGIN:VCARD\nN:Doe;John\nORG:Acme\nTEL:111\nEND:VCARD"));
        assertEquals(VcardScanResultActivity.class.getName(), result.getComponent().getClassName());
        Activity card = Robolectric.buildActivity(VcardScanResultActivity.class, result).setup().get();
        assertTrue(((TextView) card.findViewById(R.id.name)).getText().toString().contains("John Doe"));
        assertEquals(View.GONE, card.findViewById(R.id.email).getVisibility());
        Screen.tap(card.findViewById(R.id.save));
        Intent insert = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("John Doe", insert.getStringExtra("name"));
        assertEquals("111", insert.getStringExtra("phone"));
    }

    @Test
    public void productBarcodeOpensBarcodeScreen() throws Exception {
        BitMatrix m = new EAN13Writer().encode("5901234123457", BarcodeFormat.EAN_13, 300, 120);
        Intent result = decode(scanner(), m);
        assertEquals(BarCodeScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("5901234123457", result.getStringExtra("com.qihoo.browser.activity.BarCodeScanResultActivity.text"));
        Activity product = Robolectric.buildActivity(BarCodeScanResultActivity.class, result).setup().get();
        TextView name = BarCodeScanResultActivity.getContentTextView((BarCodeScanResultActivity) product);
        for (int i = 0; i < 50 && !name.getText().toString().contains("Milk"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(asked, asked.contains("/360/json/5901234123457.do?signature="));
        assertTrue(name.getText().toString().contains("Milk"));
    }

    /** A PC's binding code: the phone asks the binding server (a local one here) and keeps the PC in its list. */
    @Test
    public void pcBindingCodeBindsThePc() throws Exception {
        BarcodeScanActivity scanner = scanner();
        pick(scanner, qr("http://api.browser.example/bind/create?mid=m1&pc_name=Office%20PC"));
        for (int i = 0; i < 50 && BrowserSettings.getInstance().getSavedPcList().isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(asked, asked.startsWith("http://api.browser.example/bind/create?mid=m1&pc_name=Office%20PC&wid="));
        assertEquals("[{\"mid\":\"m1\",\"pc_name\":\"Office PC\"}]", BrowserSettings.getInstance().getSavedPcList());
        assertTrue(scanner.isFinishing());
    }

    /** A picked image with no code in it: both decoder types are tried, then the scanner says so and stays. */
    @Test
    public void imageWithoutCodeKeepsScanner() throws Exception {
        BarcodeScanActivity scanner = scanner();
        pick(scanner, new BitMatrix(200, 200));
        String error = scanner.getString(R.string.barcode_tips_return_error);
        for (int i = 0; i < 50 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        for (Intent next; (next = shadowOf(scanner).getNextStartedActivity()) != null; )
            assertNull(next.getComponent()); // only the picker was asked for
        assertFalse(scanner.isFinishing());
    }

    /** On Wi-Fi (Robolectric's default network has no type name, which the search URL reads). */
    static void onWifi(android.content.Context context) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    private static BarcodeScanActivity scanner() {
        return Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
    }

    public static BitMatrix qr(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
    }

    /** Presses "album", answers the picker with an image of the code, and waits for the screen the result starts. */
    private static Intent decode(BarcodeScanActivity scanner, BitMatrix code) throws Exception {
        pick(scanner, code);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(scanner).getNextStartedActivity();
            if (started != null) return started;
        }
        throw new AssertionError("nothing started");
    }

    public static void pick(BarcodeScanActivity scanner, BitMatrix code) throws Exception {
        Screen.tap(scanner.findViewById(R.id.titlebar_action_tv));
        Intent picker = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++)
                bitmap.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        File file = File.createTempFile("code", ".png", scanner.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scanner).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
