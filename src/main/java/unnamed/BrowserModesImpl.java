/*
 * Exposes host-side services to the novel plugin through the IBrowserModes interface, with each
 * method forwarding to a host singleton. Theme and night mode go to ThemeManager, and brightness,
 * orientation and user credentials come from BrowserSettings. Toasts, analytics events and dialog
 * dismissal go to their managers. NovelPluginManager registers the single shared instance as the
 * "Abrowser" module when the novel plugin is added.
 */
package unnamed;

import android.content.Context;

import com.qihoo.browser.plugins.IBrowserModes;
import com.qihoo.volley.net.listener.INetClientListener;

public class BrowserModesImpl implements IBrowserModes {
    private static BrowserModesImpl sInstance;

    /**
     * Lazily creates the shared instance; the method is synchronized so concurrent first calls
     * cannot build two instances.
     */
    public static final synchronized BrowserModesImpl getInstance() {
        if (sInstance == null) {
            sInstance = new BrowserModesImpl();
        }
        return sInstance;
    }

    @Override
    public void setThemeMode(int themeMode, String from) {
        ThemeManager.getInstance().setThemeMode(themeMode, from);
    }

    @Override
    public boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    @Override
    public int getNightModeBrightnessValue() {
        return BrowserSettings.getInstance().getNightModeBrightness();
    }

    @Override
    public void setNightModeBrightnessValue(int value) {
        BrowserSettings.getInstance().setNightModeBrightness(value);
    }

    @Override
    public void dismissDialog() {
        NovelReaderHelper.getInstance().dismissDialog();
    }

    @Override
    public void shortToast(Context context, String message) {
        ToastManager.getInstance().showShort(context, message);
    }

    @Override
    public void onEvent(Context context, String eventType) {
        UmengEventManager.getInstance().onEvent(context, eventType);
    }

    @Override
    public int getScreenOrientation() {
        return BrowserSettings.getInstance().getScreenOrientation();
    }

    @Override
    public boolean isFreeFlow() {
        // The free-traffic state is refreshed on every call rather than cached, and free flow is
        // reported only when that state equals 6.
        int freeState = FreeSensorManager.getInstance(AppGlobals.appContext).refreshFreeState();
        CrashLogger.info("kcc"," FreeSensorManager.getInstance(Global.mContext).refreshFreeState() == FreeSensorManager.FREE_TYPE_NORMAL " + freeState);
        return freeState == 6;

    }

    @Override
    public void requestFreeRestTrafficInfo(INetClientListener listener) {
        FreeTrafficManager.getInstance().requestRestTrafficInfo(
                BrowserSettings.getInstance().getUserId(),
                BrowserSettings.getInstance().getUserToken(), listener);
    }
}
