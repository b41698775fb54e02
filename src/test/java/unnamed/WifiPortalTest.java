package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/** Portal detection: on joining a Wi-Fi network the main screen checks it, offers the login page and OK opens it. */
@RunWith(RobolectricTestRunner.class)
public class WifiPortalTest {
    @Test
    public void aLoginPageOnConnectIsOffered() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The detectors live once per process; an earlier test's ones hold its dead activity.
        for (Class<?> c : new Class<?>[]{WifiPortalDetector.class, CaptivePortalDetector.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5")); // its gateway .1 is this machine, with no partner service
        shadowOf(wifi).setConnectionInfo(info);

        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", net));
        ShadowLooper.idleMainLooper();
        CaptivePortalDetector detector = CaptivePortalDetector.getInstance(app);
        for (int i = 0; i < 200 && detector.webView == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(detector.webView); // the check page is being loaded
        assertEquals(detector.testUrl, shadowOf(detector.webView).getLastLoadedUrl());

        // The network sends the check page to its own login page (WebView pages don't load under Robolectric).
        detector.webView.loadUrl("http://login.hotspot.test/");
        shadowOf(detector.webView).getWebViewClient().onPageFinished(detector.webView, "http://login.hotspot.test/");
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the verdict waits 5 s for further redirects
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertEquals(app.getString(R.string.wifi_portal_detector_local_custom_dialog_title),
                ((TextView) prompt.findViewById(R.id.dlg_title)).getText().toString());

        // OK opens the login page in a new tab, in front.
        int tabs = TabManager.getInstance().getTabCount();
        Screen.tap(prompt.findViewById(R.id.dlg_positive));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(tabs + 1, TabManager.getInstance().getTabCount());
        assertEquals("http://login.hotspot.test", browser.getCurrentTab().getCurrentDisplayUrl());
    }
}
