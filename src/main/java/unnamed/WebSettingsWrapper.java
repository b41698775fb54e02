/*
 * Setter surface modeled on android.webkit.WebSettings, taking the same enums and int constants,
 * so callers configure a web view through one interface. getUserAgentString is the only getter,
 * and three extra settings have empty default bodies.
 */
package unnamed;

import android.webkit.WebSettings;

public interface WebSettingsWrapper {
    /**
     * ZoomDensity, PluginState and RenderPriority are the WebSettings nested types, so values can
     * pass straight through to a WebSettings instance.
     */
    void setDefaultZoom(WebSettings.ZoomDensity zoom);

    void setCursiveFontFamily(String font);

    void setAllowContentAccess(boolean allow);

    void setBlockNetworkImage(boolean block);

    /**
     * The size is in bytes.
     */
    void setAppCacheMaxSize(long appCacheMaxSize);

    void setUseWideViewPort(boolean use);

    void setPluginsEnabled(boolean enabled);

    void setLoadWithOverviewMode(boolean overview);

    void setAppCacheEnabled(boolean enabled);

    void setDefaultTextEncodingName(String encoding);

    void setSupportZoom(boolean support);

    void setSaveFormData(boolean save);

    /**
     * textZoom is a percentage, with 100 meaning unscaled text and 150 text half again as large.
     */
    void setTextZoom(int textZoom);

    void setJavaScriptCanOpenWindowsAutomatically(boolean allow);

    void setLightTouchEnabled(boolean enabled);

    void setUserAgentString(String ua);

    void setMinimumFontSize(int size);

    /**
     * mode takes the WebSettings MIXED_CONTENT_* constants.
     */
    void setMixedContentMode(int mode);

    void setSupportMultipleWindows(boolean support);

    void setDefaultFixedFontSize(int size);

    void setAllowFileAccess(boolean allow);

    void setDomStorageEnabled(boolean enabled);

    /**
     * mode takes the WebSettings LOAD_* cache constants, such as LOAD_DEFAULT.
     */
    void setCacheMode(int mode);

    void setDefaultFontSize(int size);

    void setLoadsImagesAutomatically(boolean load);

    void setMinimumLogicalFontSize(int size);

    void setGeolocationEnabled(boolean enabled);

    void setDatabaseEnabled(boolean enabled);

    void setFantasyFontFamily(String font);

    void setFixedFontFamily(String font);

    void setPluginState(WebSettings.PluginState state);

    void setNeedInitialFocus(boolean need);

    void setAllowFileAccessFromFileURLs(boolean allow);

    void setAllowUniversalAccessFromFileURLs(boolean allow);

    void setBuiltInZoomControls(boolean enabled);

    void setDisplayZoomControls(boolean enabled);

    void setRenderPriority(WebSettings.RenderPriority priority);

    void setJavaScriptEnabled(boolean enabled);

    /**
     * Lets a caller read the current agent string, for example to append to it before passing it
     * back to setUserAgentString.
     */
    String getUserAgentString();

    void setAppCachePath(String path);

    void setDatabasePath(String path);

    void setGeolocationDatabasePath(String path);

    void setNavDump(boolean enabled);

    void setSavePassword(boolean save);

    // android.webkit.WebSettings has no public setter for the three below (page cache, render mode,
    // a vendor compatibility switch); an implementation that can reach one overrides it.
    default void setPageCacheCapacity(int capacity) {
    }

    default void setRenderMode(int mode) {
    }

    default void setHuaweiCompatEnabled(boolean enabled) {
    }
}
