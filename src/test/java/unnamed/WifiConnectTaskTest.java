package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.google.zxing.client.result.WifiParsedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Wi-Fi QR connect: the scanned WIFI: text is parsed and the network it names is joined. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiConnectTaskTest {

    private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.WIFI_SERVICE);

    @Test
    public void aWpaCodeAddsAndEnablesItsNetwork() throws Exception {
        WifiParsedResult code = WifiQrParser.parseWifiUri("WIFI:S:home;T:WPA;P:pa\\;ss;;");
        wifi.setWifiEnabled(false);

        assertTrue(new WifiConnectTask(wifi).execute(code).get());

        assertTrue(wifi.isWifiEnabled());
        List<WifiConfiguration> saved = wifi.getConfiguredNetworks();
        assertEquals(1, saved.size());
        assertEquals("\"home\"", saved.get(0).SSID);
        assertEquals("\"pa;ss\"", saved.get(0).preSharedKey);
    }

    @Test
    public void aCodeWithoutTypeJoinsAnOpenNetwork() throws Exception {
        WifiParsedResult code = WifiQrParser.parseWifiUri("WIFI:S:cafe;;");

        assertTrue(new WifiConnectTask(wifi).execute(code).get());

        WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
        assertNull(saved.preSharedKey);
        assertTrue(saved.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }
}
