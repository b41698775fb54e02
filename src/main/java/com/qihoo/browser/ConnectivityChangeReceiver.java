/*
 * Watches connectivity broadcasts and, once Wi-Fi is connected, hands this receiver to a
 * WifiLogRunnable on the background pool. The private request reads the DHCP gateway address and
 * sends an HTTP GET carrying the device MAC to port 8086 on that gateway. It returns the response
 * body as text, or null on any failure. The static accessor exposes that request to other classes.
 */
package com.qihoo.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.SystemInfo;
import unnamed.AppGlobals;
import unnamed.CrashLogger;
import unnamed.ThreadPoolManager;
import unnamed.WifiLogRunnable;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    /**
     * A static bridge that lets other classes invoke the private requestWifiNotify on a given
     * receiver.
     */
    public static String accessRequestWifiNotify(ConnectivityChangeReceiver receiver) {
        return receiver.requestWifiNotify();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // Only a connected Wi-Fi network triggers work; a missing networkInfo extra, another
            // network type or a disconnected state does nothing.
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                // onReceive runs on the main thread, so the job is queued on the background pool
                // instead of running inline.
                ThreadPoolManager.getInstance().executeOnBkgPool(new WifiLogRunnable(this));
            }
        }
    }

    // Notifies the Wi-Fi gateway of this client's MAC and returns its response
    private String requestWifiNotify() {
        String result = null;
        try {
            WifiManager wifiManager = (WifiManager) AppGlobals.appContext.getSystemService("wifi");
            if (wifiManager != null) {
                if (wifiManager.isWifiEnabled()) {
                    // DhcpInfo.gateway packs the IPv4 address low byte first, so the shifts below
                    // emit the octets in order: 0x0101A8C0 gives 192.168.1.1.
                    int gateway = wifiManager.getDhcpInfo().gateway;
                    String url = String.format("http://%s:8086/mnotify?client=mse&mac=%s&state=1", (gateway & 255) + "." + ((gateway >> 8) & 255) + "." + ((gateway >> 16) & 255) + "." + ((gateway >> 24) & 255), SystemInfo.getMacAddress(AppGlobals.appContext));
                    CrashLogger.debug("GatewayNotify", "url = " + url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setReadTimeout(10000);
                    httpURLConnection.connect();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    if (inputStream != null) {
                        try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[128];
                        // Reads the body in 128-byte chunks until read returns -1; the bytes
                        // become a String in the platform default charset.
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, read);
                        }
                        result = new String(byteArrayOutputStream.toByteArray());
                        } finally {
                            inputStream.close();
                        }
                    }
                    } finally {
                        // Runs whether reading succeeds or throws, so the connection is released
                        // before the outer catch logs the failure.
                        httpURLConnection.disconnect();
                    }
                }
            }
        } catch (Exception e) {
            CrashLogger.debug("GatewayNotify", "exception = " + e.getMessage());
        } catch (Error e) {
            CrashLogger.debug("GatewayNotify", "exception = " + e.getMessage());
        }
        return result;
    }
}
