/*
 * Runnable that hands a location fix to the page by calling the hackLocationSuccess callback
 * stored by the geolocation override.
 */
package unnamed;

import android.webkit.WebView;

import java.util.Locale;

import com.amap.api.location.AMapLocation;

final class LocationSuccessTask implements Runnable {
    final WebView webView;
    final AMapLocation location;

    LocationSuccessTask(WebView view, AMapLocation location) {
        this.webView = view;
        this.location = location;
    }

    @Override
    public void run() {
        try {
            // Locale.US keeps the decimal point a period; %f writes six decimals, so latitude 39.9
            // becomes 39.900000, a valid JavaScript number.
            webView.loadUrl(String.format(Locale.US, "javascript:hackLocationSuccess({coords:{latitude:%f,longitude:%f,accuracy:%f}})", location.getLatitude(), location.getLongitude(), location.getAccuracy()));
        } catch (Exception e) {
            Logger.exception("IWebview", "location", e);
        }
    }
}
