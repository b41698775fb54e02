/*
 * One-time setup for BrowserSettings. It sets page cache size to 5 above 16 MB of max memory,
 * builds the cache size calculator from the app cache path, disables debug on release builds, maps
 * a stored text size to zoom, and loads the default label. Only then does it set the initialized
 * flag and wake waiters on the class monitor.
 */
package unnamed;

import android.os.Build;
import com.qihoo.browser.R;

class SettingsInitializer implements Runnable {
    final BrowserSettings owner;

    SettingsInitializer(BrowserSettings owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 16777216 is 16 × 1024 × 1024 bytes.
        if (MemoryUtils.getMaxMemory() > 16777216) {
            owner.pageCacheSize = 5;
        }
        owner.cacheSizeCalculator = new CacheSizeCalculator(owner.appContext, new StatFsStorageInfo(owner.getAppCachePath()),
                new DatabaseFileSize(owner.getAppCachePath()));
        if (Build.VERSION.CODENAME.equals("REL")) {
            owner.setDebugEnabled(false);
        }
        // Zoom is changed only when a text size was stored. SMALLER, LARGER and LARGEST map to 75,
        // 150 and 200, and any other size leaves zoom as it was.
        if (owner.prefs.contains("text_size")) {
            switch (owner.getTextSize()) {
                case SMALLER:
                    owner.setTextZoom(75);
                    break;
                case LARGER:
                    owner.setTextZoom(150);
                    break;
                case LARGEST:
                    owner.setTextZoom(200);
                    break;
            }
        }
        BrowserSettings.defaultLabel = owner.appContext.getResources().getString(R.string.settings_initializer_default_label);
        // The flag is set and notifyAll is called under the class lock, so a thread waiting on
        // BrowserSettings.class sees initialized as true when it wakes.
        synchronized (BrowserSettings.class) {
            BrowserSettings.initialized = true;
            BrowserSettings.class.notifyAll();
        }
    }
}
