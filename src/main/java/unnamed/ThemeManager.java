package unnamed;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Day/night mode and theme of the whole browser. The state is kept in BrowserSettings (night_mode,
 * theme_mode_type, theme_mode_id); whenever one of them changes, every registered
 * ThemeModeListener is told on the main thread.
 */
public class ThemeManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static ThemeManager instance;

    private final CopyOnWriteArrayList<ThemeModeListener> listeners = new CopyOnWriteArrayList<ThemeModeListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BrowserSettings settings;

    private ThemeManager() {
        settings = BrowserSettings.getInstance();
        settings.getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public static ThemeManager getCurrentTheme() {
        return getInstance();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("night_mode".equals(key) || "theme_mode_type".equals(key) || "theme_mode_id".equals(key)) {
            applyTheme();
        }
    }

    /** Tells every listener the current mode and theme. */
    public void applyTheme() {
        notifyListeners(isNightMode(), getThemeId(), getThemeName());
    }

    /** Hands a theme event (type and its tag) to every listener, with the current mode. */
    public void sendThemeEvent(int type, String tag) {
        notifyListeners(isNightMode(), type, tag);
    }

    private void notifyListeners(final boolean night, final int id, final String name) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(night, id, name);
                }
            });
            return;
        }
        for (ThemeModeListener listener : listeners) {
            listener.onThemeModeChanged(night, id, name);
        }
    }

    public void setThemeMode(int themeMode, String from) {
        Logger.debug("ThemeManager", "theme mode " + themeMode + " from " + from);
        settings.setThemeModeType(themeMode);
    }

    /** Adds the listener once; with notifyNow it is told the current state at once. */
    public void addListener(ThemeModeListener listener, boolean notifyNow) {
        if (listener == null) {
            return;
        }
        listeners.addIfAbsent(listener);
        if (notifyNow) {
            listener.onThemeModeChanged(isNightMode(), getThemeId(), getThemeName());
        }
    }

    public void register(ThemeModeListener listener, boolean notifyNow) {
        addListener(listener, notifyNow);
    }

    public void registerListener(ThemeModeListener listener, boolean notifyNow) {
        addListener(listener, notifyNow);
    }

    public void removeListener(ThemeModeListener listener) {
        listeners.remove(listener);
    }

    public void unregister(ThemeModeListener listener) {
        removeListener(listener);
    }

    public void unregisterListener(ThemeModeListener listener) {
        removeListener(listener);
    }

    public boolean isNightMode() {
        return settings.isNightMode();
    }

    public boolean isNightTheme() {
        return isNightMode();
    }

    public boolean isDarkTheme() {
        return isNightMode();
    }

    public boolean isDayMode() {
        return !isNightMode();
    }

    /** A theme (skin) other than the default is in use. */
    public boolean isThemeModeEnabled() {
        return !TextUtils.isEmpty(settings.getThemeModeId());
    }

    public boolean isThemeEnabled() {
        return isThemeModeEnabled();
    }

    /** The theme type (theme_mode_type); callers name it after what they use it for. */
    public int getThemeId() {
        return settings.getThemeModeType();
    }

    public int getThemeIndex() { return getThemeId(); }
    public int getThemeType() { return getThemeId(); }
    public int getThemeMode() { return getThemeId(); }
    public int getStyle() { return getThemeId(); }
    public int getThemeStyle() { return getThemeId(); }
    public int getStyleId() { return getThemeId(); }
    public int getCurrentBackground() { return getThemeId(); }
    public int getThemeColor() { return getThemeId(); }
    public int getThemeColorIndex() { return getThemeId(); }
    public int getPrimaryColor() { return getThemeId(); }
    public int getAccentColor() { return getThemeId(); }
    public int getNavColor() { return getThemeId(); }
    public int getSkinPackageId() { return getThemeId(); }
    public int getAppMode() { return getThemeId(); }
    public int getFontSize() { return getThemeId(); }
    public int getFontMode() { return getThemeId(); }
    public int getPaletteIndex() { return getThemeId(); }
    public int getTextSizeMode() { return getThemeId(); }

    /** The skin of the theme (theme_mode_id); empty for the default theme. */
    public String getThemeName() {
        return settings.getThemeModeId();
    }

    public String getSkinPackage() { return getThemeName(); }
    public String getSkinPackageName() { return getThemeName(); }
    public String getSkinName() { return getThemeName(); }
    public String getSkin() { return getThemeName(); }
    public String getThemeSkin() { return getThemeName(); }
    public String getThemePath() { return getThemeName(); }
    public String getThemeWallpaper() { return getThemeName(); }
    public String getThemePkgName() { return getThemeName(); }
    public String getThemePackageName() { return getThemeName(); }
    public String getStyleName() { return getThemeName(); }
    public String getTheme() { return getThemeName(); }
    public String getTextColor() { return getThemeName(); }
    public String getColorMode() { return getThemeName(); }
    public String getFontName() { return getThemeName(); }
    public String getPaletteValue() { return getThemeName(); }
    public String getUserKey() { return getThemeName(); }
    public String getThemeCode() { return getThemeName(); }
    public String getThemeVersion() { return getThemeName(); }

    /** The online WebView config allows the page night mode. */
    public boolean isWebViewNightModeSupported() {
        WebViewConfig config = settings.getWebViewConfig();
        return config != null && config.nightModeEnabled;
    }

    public boolean isWebViewNightMode() {
        return isNightMode() && isWebViewNightModeSupported();
    }

    public Drawable getBackgroundDrawable() {
        return new ColorDrawable(isNightMode() ? Color.BLACK : Color.WHITE);
    }
}
