package unnamed;

import android.os.Build;

/** WebSettings.setDisplayZoomControls exists from API 11 (Honeycomb) on. */
public class SdkVersion {
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 11;
    }
}
