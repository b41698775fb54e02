package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

import com.qihoo.browser.navigation.card.INavigationCardListener;
import com.qihoo.browser.traffic.TrafficProxy;
import com.qihoo.volley.net.VolleyController;
import com.qihoo.volley.utils.VolleyCacheMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.WeakHashMap;
import com.qihoo.browser.R;

/*
 * BrowserSettings :浏览器设置管理类
 * 使用PreferenceManager.getDefaultSharedPreferences()获取的SharedPreferences来保存设置,
 * 并把设置应用到通过registerPage注册的BrowserSettings上.
 * 设置改变时由onSharedPreferenceChanged()重新应用.
 */
public class BrowserSettings implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Read under the BrowserSettings.class monitor in waitForInit. The code that sets it to true
     * must hold that monitor and notify, or waiting callers never return.
     */
    static String cachedText;
    static boolean initialized = false;
    WebViewConfig webViewConfig;
    private INavigationCardListener navigationCardListener;
    private TabManager navigationCardHost;
    private String cachedAppCachePath;
    private NewsLoader newsLoader;
    private boolean firstAttach = true;
    int renderMode = 1;
    private boolean autoFitScreen = true;
    Runnable settingsRunnable = new SettingsRunnable(this);
    Context appContext;
    SharedPreferences prefs;
    private Set<String> pageSettingKeys;
    private Set<String> reloadKeys;
    /**
     * The list itself serves as the lock for registration, unregistration and reapply. It is null
     * when the manager was built with fastStartup.
     */
    private LinkedList<WebSettingsWrapper> registeredPages;
    /**
     * Weak keys, so an entry lives only as long as its settings object is referenced elsewhere.
     * Null under fastStartup, together with registeredPages.
     */
    private WeakHashMap<WebSettingsWrapper, String> userAgentOverrides;

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public BrowserSettings(Context context, boolean fastStartup) {
        appContext = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        pageSettingKeys = new HashSet<String>();
        pageSettingKeys.add("enable_geolocation");
        pageSettingKeys.add("enable_light_touch");
        pageSettingKeys.add("enable_nav_dump");
        pageSettingKeys.add("default_text_encoding");
        pageSettingKeys.add("default_zoom");
        pageSettingKeys.add("min_font_size");
        pageSettingKeys.add("is_open_pluginsupport");
        pageSettingKeys.add("autofit_pages");
        pageSettingKeys.add("debug_menu");
        pageSettingKeys.add("normal_layout");
        pageSettingKeys.add("block_popup_windows");
        pageSettingKeys.add("load_images");
        pageSettingKeys.add("load_page");
        pageSettingKeys.add("remember_passwords");
        pageSettingKeys.add("save_formdata");
        pageSettingKeys.add("wide_viewport");
        pageSettingKeys.add("text_size");
        pageSettingKeys.add("browser_ua");

        reloadKeys = new HashSet<String>();
        reloadKeys.add("enable_geolocation");
        reloadKeys.add("enable_javascript");
        reloadKeys.add("enable_light_touch");
        reloadKeys.add("enable_nav_dump");
        reloadKeys.add("default_text_encoding");
        reloadKeys.add("default_zoom");
        reloadKeys.add("min_font_size");
        reloadKeys.add("is_open_pluginsupport");
        reloadKeys.add("block_popup_windows");
        reloadKeys.add("load_images");
        reloadKeys.add("load_page");
        reloadKeys.add("remember_passwords");
        reloadKeys.add("save_formdata");
        reloadKeys.add("wide_viewport");
        reloadKeys.add("text_size");
        reloadKeys.add("browser_ua");
        // With fastStartup, registeredPages and userAgentOverrides stay null, no background task
        // starts and no change listener is registered. registerPage and reapplyToRegisteredPages
        // then do nothing, because both check the list for null.
        if (!fastStartup) {
            registeredPages = new LinkedList<WebSettingsWrapper>();
            userAgentOverrides = new WeakHashMap<WebSettingsWrapper, String>();
            (new LoadWebViewsTask(this)).runInBackground(new Void[0]);
            prefs.registerOnSharedPreferenceChangeListener(this);

        }
        prefs.getBoolean("sliding_screen_show_tip", false);
        autoFitScreen = prefs.getBoolean("auto_fit_screen", true);

    }
    /**
     * Return instance.
     */
    public static BrowserSettings getInstance() {
        return AppGlobals.getSharedManager();
    }

    public void setNavigationCardHost(TabManager navigationCardHost) {
        this.navigationCardHost = navigationCardHost;
    }

    /**
     * 在BrowserSettings内生效
     */
    public void registerPage(WebSettingsWrapper pageSettings) {
        // Stop the news loader on the first attach.
        if (firstAttach) {
            stopNewsLoader();
        }

        if (registeredPages != null) {
            // setupPage, applyToPage and the add all run under the list lock. A concurrent
            // reapplyToRegisteredPages takes the same lock, so it never iterates over a page that
            // is only half configured.
            synchronized (registeredPages) {
                setupPage(pageSettings);
                applyToPage(pageSettings);
                registeredPages.add(pageSettings);
            }
        }
    }

    /**
     * 取消在BrowserSettings上注册
     */
    public void unregisterPage(WebSettingsWrapper pageSettings) {
        if (registeredPages == null) {
            return;
        }
        // Entries are matched by identity, not equals, and only the first match is removed.
        // registerPage doesn't check for duplicates, so a page registered twice keeps one entry
        // after a single unregister.
        synchronized (registeredPages) {
            Iterator<WebSettingsWrapper> iter = registeredPages.iterator();
            while (iter.hasNext()) {
                WebSettingsWrapper list_setting = iter.next();
                if (list_setting == pageSettings) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    /**
     * Blocks the caller until the static initialized flag is true. wait() only returns on a notify
     * on BrowserSettings.class, an interrupt or a spurious wakeup. So whoever sets the flag must
     * do it under the same monitor and notify. The while loop rechecks the flag after every
     * wakeup. An interrupt is swallowed and the wait resumes, so interrupting the thread never
     * ends the block.
     */
    private static void waitForInit() {
        synchronized (BrowserSettings.class) {
            while (!initialized) {
                try {
                    BrowserSettings.class.wait();
                } catch (InterruptedException e) {
                    // keep trying
                }
            }
        }
    }

    /**
     *
     * @param pageSettings tab对应的BrowserSettings
     *                     把当前设置应用到该BrowserSettings上
     */
    private void applyToPage(WebSettingsWrapper pageSettings) {
        pageSettings.setGeolocationEnabled(isGeolocationEnabled());
        pageSettings.setLightTouchEnabled(isLightTouchEnabled());
        pageSettings.setNavDump(isNavDumpEnabled());
        pageSettings.setDefaultTextEncodingName(getDefaultTextEncoding());
        // The default zoom is set here from the preference. Below ICE_CREAM_SANDWICH the text-size
        // switch calls setDefaultZoom again, and that later value is the one that stays.
        pageSettings.setDefaultZoom(getDefaultZoom());
        pageSettings.setMinimumFontSize(getMinFontSize());
        pageSettings.setMinimumLogicalFontSize(getMinFontSize());
        if (!DeviceUtils.isTablet()) {
            pageSettings.setPluginState(getPluginState());
        }
        pageSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The platform default cache mode is used, so stale cached content is refreshed from the network.
        pageSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        pageSettings.setJavaScriptCanOpenWindowsAutomatically(!isBlockPopupWindows());
        pageSettings.setBlockNetworkImage(!isLoadImages());
        pageSettings.setLoadsImagesAutomatically(isLoadPageEnabled());
        pageSettings.setSavePassword(isRememberPasswords());
        pageSettings.setSaveFormData(isSaveFormData());
        pageSettings.setUseWideViewPort(isWideViewport());
        try {
            pageSettings.setJavaScriptEnabled(isJavaScriptEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On ICE_CREAM_SANDWICH and above the text size goes straight to setTextZoom as a
        // percentage. Example: "LARGER" gives 128.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            pageSettings.setTextZoom(getTextSizeZoom());
        }else {
            // older systems only support a zoom density
            switch (getTextSizeZoom()){
                case 128:
                    pageSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                    break;
                case 148:
                    pageSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                    break;
                case 75:
                    pageSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    break;
                default:
                    pageSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                    break;
            }
        }

        // Use the overridden user agent of this page if there is one
        String override = userAgentOverrides.get(pageSettings);
        if (override != null) {
            pageSettings.setUserAgentString(override);
        } else {
            // If getUserAgentFor throws, the exception is dropped and the page keeps its previous
            // agent string. The fix-up below still runs on that previous value.
            try {
                pageSettings.setUserAgentString(getUserAgentFor(pageSettings));
            } catch (Exception e) {

            }

        }
        // Runs after the agent is chosen, including for overrides. The browser token is therefore
        // appended to every page's agent unless it is already there.
        applyAppleWebKitFix(pageSettings);
        Logger.error("lbs", pageSettings.getUserAgentString());

    }

    /**
     *
     * @param pageSettings 与tab关联的BrowserSettings
     * 注册进SettingsManager的时候设置初始值
     */
    private void setupPage(WebSettingsWrapper pageSettings) {
        // The capacity and the app-cache size are set before the config is read. The config limit
        // below replaces 13 only when a WebViewConfig exists.
        pageSettings.setPageCacheCapacity(16);
        pageSettings.setAppCacheMaxSize(13);
        pageSettings.setRenderMode(getRenderMode());
        // The compatibility flag is set to true or false explicitly on every registration, never
        // left at its previous value.
        if (DeviceUtils.isHuaweiDevice()) {
            pageSettings.setHuaweiCompatEnabled(true);
        } else {
            pageSettings.setHuaweiCompatEnabled(false);
        }

        pageSettings.setSupportMultipleWindows(false);

        // The shared defaults are applied on every device except those matched by this second
        // device check.
        if(!DeviceUtils.isZteDevice()){
            SettingsCompat.applyDefaults(pageSettings);
        }
        // set user data path defaults
        pageSettings.setDatabaseEnabled(true);
        // The database path is set twice in this method. The later call with the "databases"
        // directory is the one in effect when setupPage returns.
        pageSettings.setDatabasePath(appContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        pageSettings.setAllowFileAccess(true);
        pageSettings.setAllowContentAccess(true);

        // set the cache limit according to the config
        if (cacheSizeCalculator != null) {
            pageSettings.setAppCacheMaxSize(cacheSizeCalculator.getCacheLimit());
        }
        pageSettings.setAppCachePath(getAppCachePath());
        pageSettings.setDatabasePath(appContext.getDir("databases", Context.MODE_PRIVATE).getPath());
        pageSettings.setGeolocationDatabasePath(appContext.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        pageSettings.setAllowFileAccessFromFileURLs(false);
        pageSettings.setAllowUniversalAccessFromFileURLs(false);
        // JavaScript is set here at registration and again by applyToPage. A failure is
        // printed and leaves the page's current value.
        try {
            pageSettings.setJavaScriptEnabled(isJavaScriptEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopNewsLoader() {
        firstAttach = false;
        if (newsLoader != null) {
            newsLoader.stop();
        }
    }

    /**
     * Null entries are pruned while iterating, through the iterator, so the list isn't modified
     * behind it. Each remaining page gets the full applyToPage pass under the list lock.
     */
    public void reapplyToRegisteredPages() {
        if (registeredPages != null) {
            stopNewsLoader();
            synchronized (registeredPages) {
                Iterator<WebSettingsWrapper> iter = registeredPages.iterator();
                while (iter.hasNext()) {
                    WebSettingsWrapper pageSetting = iter.next();
                    if (pageSetting == null) {
                        iter.remove();
                    } else if (prefs != null) {
                        applyToPage(pageSetting);
                    }
                }
            }
        }
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        try {
            // Only keys in reloadKeys trigger a reapply to open pages. debug_menu, autofit_pages
            // and normal_layout are not in that set, so changing them shows on open pages only at
            // the next registration or reapply.
            if (reloadKeys != null && reloadKeys.contains(key)) {
                reapplyToRegisteredPages();
            }
            // A search engine change rebuilds the news loader only if its source differs from the
            // new engine.
            if ("search_engine".equals(key)){
                updateNewsLoader(false);
            }
            // The card key "nav_recent" is tied to pc_push here, matching isNavigationCardEnabled.
            if ("pc_push".equals(key) && navigationCardListener != null) {
                navigationCardListener.onVisibilityChanged(isPcPush(),"nav_recent");
                UmengEventManager.getInstance().report(appContext,"Set_WebPage");
            }

        } catch (Exception e) {
            Logger.warn("BrowserSettings", "syncManagedSettings error");
        }


    }

    public void setNavigationCardListener(
            INavigationCardListener navigationCardListener) {
        this.navigationCardListener = navigationCardListener;
    }

    public void setNavigationNewsBegin(String news) {
        Editor edit = prefs.edit();
        edit.putString("pref_navigation_news_begin", news);
        CustomPrefs.commit(edit);
    }

    public void setNavigationNewsChanged(boolean changed) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_navigation_news_changed", changed);
        CustomPrefs.commit(edit);
    }

    public boolean isNavigationNewsChanged() {
        return prefs.getBoolean("pref_navigation_news_changed", false);
    }

    public void setNavigationTopNewsIndex(int index) {
        Editor edit = prefs.edit();
        edit.putInt("pref_navigation_top_news_index", index);
        CustomPrefs.commit(edit);
    }

    public int getNavigationTopNewsIndex() {
        return prefs.getInt("pref_navigation_top_news_index", 0);
    }

    public void setNavigationHotWordIndex(int index) {
        Editor edit = prefs.edit();
        edit.putInt("pref_navigation_hot_word_index", index);
        CustomPrefs.commit(edit);
    }

    public int getNavigationHotWordIndex() {
        return prefs.getInt("pref_navigation_hot_word_index", 0);
    }

    public void setNavigationHotFunsIndex(int index) {
        Editor edit = prefs.edit();
        edit.putInt("pref_navigation_hot_funs_index", index);
        CustomPrefs.commit(edit);
    }

    public int getNavigationHotFunsIndex() {
        return prefs.getInt("pref_navigation_hot_funs_index", 0);
    }

    public void setBooleanPref(String key, boolean value) {
        Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        CustomPrefs.commit(edit);
    }

    public boolean getBooleanPref(String key) {
        // This overload defaults to true when the key is absent. Use the two-argument form for
        // another default.
        return prefs.getBoolean(key, true);
    }

    public String getBootDeviceId() {
        if (null != prefs) {
            // Returns "-1" when no id is stored. Null is returned only when prefs itself is null.
            return prefs.getString("boot_device_id", "-1");
        }
        return null;
    }

    /**
     * Gives 1 when pages auto-fit and 0 otherwise. In debug mode the debug switches decide
     * instead: small screen gives -1, normal layout gives 0, anything else gives 1.
     */
    public int getLayoutMode() {
        int layoutMode = 0;
        if (isAutofitPages()) {
            layoutMode = 1;
        }
        if (isDebugMenuEnabled()) {
            if (isSmallScreen()) {
                layoutMode = -1;
            } else if (isNormalLayout()) {
                layoutMode = 0;
            } else {
                layoutMode = 1;
            }
        }
        return layoutMode;
    }

    /**
     * Get the render mode.
     */
    public int getRenderMode() {
        // Blocks until initialization finishes. setupPage calls this, so registering a page waits
        // for init too.
        waitForInit();
        return renderMode;
    }

    /**
     * Get the WebView Configuration.
     * @return WebViewConfig The WebView Configuration
     */
    public WebViewConfig getWebViewConfig() {
        // Blocks until initialization finishes. The result may still be null, and setupPage only
        // overrides the cache limit when it isn't.
        waitForInit();
        return webViewConfig;
    }

    /**
     * Get the app cache path.
     * @return String path to the app cache file system
     */
    /* package */final String getAppCachePath() {
        // Computed once per instance and then reused. A race on first use only makes both threads
        // compute the same path.
        if (cachedAppCachePath == null) {
            StringBuilder path = new StringBuilder(appContext.getDir("appcache", Context.MODE_PRIVATE).getPath());
            cachedAppCachePath = path.toString();
        }
        return cachedAppCachePath;
    }

    /**
     * Recreate the news loader when forced or when the search engine changed.
     */
    private void updateNewsLoader(boolean forceCreate) {
        String source = getSearchEngine();
        // The loader is replaced when creation is forced, when none exists yet, or when its source
        // no longer matches the current engine. Otherwise the existing instance is kept.
        if (forceCreate || newsLoader == null || !newsLoader.getSource().equals(source)) {
            newsLoader = NewsLoaderFactory.create(appContext, source);
        }
    }

    /**
     * Return true if debug menu mode is enabled.
     */
    public boolean isDebugMenuEnabled() {
        // Blocks until initialization finishes. isSmallScreen, isWideViewport, isNormalLayout,
        // isLightTouchEnabled, isNavDumpEnabled and getLayoutMode all call this. As a result,
        // every applyToPage waits on init as well.
        waitForInit();
        return prefs.getBoolean("debug_menu", false);
    }

    /**
     * Enable/disable debug menu.
     */
    public void setDebugMenuEnabled(boolean enabled) {
        Editor editor = prefs.edit();
        editor.putBoolean("debug_menu", enabled);
        // Turning the debug menu off also clears the hardware-accel flag in the same commit.
        // Turning it on leaves that flag unchanged.
        if (!enabled){
            editor.putBoolean("enable_hardware_accel_skia", false);
        }
        CustomPrefs.commit(editor);
    }

    public void clearWebCache(Context context) {
        WebIconDatabase.getInstance().removeAllIcons();
        // Favicons are always removed. The web cache is cleared only when a host and a current tab
        // exist; otherwise only the icons go.
        if (navigationCardHost != null) {
            WebViewTab currentTab = navigationCardHost.getCurrentTab();
            if (currentTab != null)
                currentTab.ensureCurrentPage(1).clearCache(true);
        }
    }

    public void clearFormData() {
        // A disk I/O error while clearing form data is ignored. The caller gets no indication that
        // it failed.
        try {
            WebViewDatabase.getInstance(appContext).clearFormData();
        } catch (SQLiteDiskIOException dex){

        }
    }

    public void clearAuthCredentials() {
        WebViewDatabase db = WebViewDatabase.getInstance(appContext);
        db.clearUsernamePassword();
        db.clearHttpAuthUsernamePassword();
    }

    public void clearWebStorage() {
        WebStorage.getInstance().deleteAllData();
    }

    public void clearImageCaches() {
        VolleyController.getInstance().clearImageCache();
        VolleyCacheMgr.clearCache();
    }

    /**
     * Clear all setting related data and reapply the settings to the registered pages.
     */
    public void resetToDefaults() {
        // The listener is detached during the batch so the many removals don't each trigger a
        // reapply. The pages are reapplied once, explicitly, after the commit and before the
        // listener is attached again.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        Editor editor = prefs.edit();
        editor.remove("security_switch");
        editor.remove("net_protected");
        editor.remove("shopping_protected");
        editor.remove("download_protected");
        editor.remove("browser_ua");
        editor.remove("night_mode_brightness_no_mide");
        editor.remove("privacy_clear_history");
        editor.remove("privacy_clear_search_history");
        editor.remove("privacy_clear_cache");
        editor.remove("privacy_clear_cookies");
        editor.remove("privacy_clear_input_record");
        editor.remove("local_app");
        editor.remove("privacy_clear_passwords");
        editor.remove("privacy_clear_recent_close_data");
        editor.remove("privacy_clear_reader_cache");

        editor.remove("default_text_encoding");
        editor.remove("text_size");
        editor.remove("is_open_pluginsupport");
        editor.remove("exit_no_remind");
        editor.remove("default_download_dir");
        editor.remove("pref_shopping_compare_price");
        editor.remove("pref_upload_crash_log");
        editor.remove("recover_enabled");
        editor.remove(KEY_NIGHT_MODE);
        editor.remove("night_mode_brightness_no_mide");
        editor.remove("night_mode_brightness_value");
        editor.remove("fullscreen");
        editor.remove("enable_tracing");
        editor.remove("fast_page");
        editor.remove("voice_switch");
        editor.remove("touch_page_turning");
        editor.remove("load_images");
        editor.remove("smart_image_mode");
        editor.remove("mobile_smart_image_mode");
        editor.remove("wifi_smart_image_mode");
        editor.remove("load_images_in_mobile");
        editor.remove("adsblock_enabled");
        editor.remove("screen_orientation");
        editor.remove("browser_view_mode");
        editor.remove("send_to_no_mind");
        editor.remove("send_to_qihoo_desk");
        editor.remove("send_to_system_desk");
        // The field is reset by hand because isAutoFitScreen returns the cached field, not the
        // stored preference.
        editor.remove("auto_fit_screen");
        autoFitScreen = true;
        editor.remove("default_homepage");
        editor.remove("is_default_homepage");
        editor.remove("image_quality");
        editor.remove("sliding_screen_forward_and_back");
        // ResetHelper.reset and clearDragPositions run immediately, before the removals in this
        // editor are committed.
        ResetHelper.reset(appContext);
        editor.remove("auto_open_pc_url");
        CustomPrefs.getInstance().clearDragPositions();
        editor.remove("pref_save_traffic");
        editor.remove("pref_save_traffic_image_quality");

        editor.remove("pref_save_traffic_main_screen_tip");
        editor.remove("pref_save_traffic_automatic_start_finished");

        editor.remove("pre_ad_block_setting");
        editor.remove("pre_ad_block");
        editor.remove("pre_ad_block_toast");
        editor.remove("pc_push");

        TrafficProxy.getInstance().cleanup();

        editor.remove("pre_notification_setting_switch");
        editor.remove("pre_notification_setting_weather_loc");
        editor.remove("pre_notification_setting_content");

        editor.remove("web_sit_default_search_engines");
        editor.remove("novel_default_search_engines_v20130326");
        editor.remove("news_default_search_engines");
        editor.remove("shopping_default_search_engines");
        editor.remove("picture_default_search_engines_v20130417");
        editor.remove("search_page_default_type");

        // The commit has to happen before reapplyToRegisteredPages, so the pages read the defaults
        // and not the old values.
        CustomPrefs.commit(editor);
        // Set only after the removals are committed, so the flag is never true while old values
        // are still in place.
        setReset(true);
        reapplyToRegisteredPages();
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Converts a stored index to a font size. The first index maps to 1 and every later one skips
     * ahead by 3. Examples: 0 → 1, 1 → 5, 2 → 6, 3 → 7, and -1 → 0. Sizes 2 to 4 can never result.
     */
    public static int convertZoomIndex(int idx){
        int r = idx + 1;
        if(r>1){
            r += 3;
        }
        return r;
    }

    /**
     * Maps a progress value to a zoom step in units of 5, with 100 as step 10. Examples: 100 → 10,
     * 150 → 20, 75 → 5. Integer division truncates toward zero, so 97 → 10 and 103 → 10.
     */
    static int toTextZoom(int spProgress) {
        return (spProgress-100)/5+10;
    }

    public boolean isDottingStatisticsEnabled() {
        return prefs.getBoolean("use_dotting_statistics", true);
    }

    public void setDottingStatisticsEnabled(boolean enabled) {
        Editor edit = prefs.edit();
        edit.putBoolean("use_dotting_statistics", enabled);
        CustomPrefs.commit(edit);
    }

    /**
     *
     * @return  该方法已经废弃
     */
    @Deprecated
    public WebSettings.TextSize getTextSize() {
        // Enum.valueOf throws IllegalArgumentException for any name not in TextSize. The legacy
        // value "MEDDILE" is mapped to NORMAL first so that it doesn't throw.
        String textSize = prefs.getString("text_size", WebSettings.TextSize.NORMAL.name());
        if (textSize.equals("MEDDILE")){
            textSize = "NORMAL";
        }
        return WebSettings.TextSize.valueOf(textSize);
    }
    /**
     * @return 字体比例
     */
    public int getTextSizeZoom() {
        // Any value other than SMALLER, LARGER or LARGEST gives 100, including NORMAL and unknown
        // strings.
        String textSizeZoom = prefs.getString("text_size", WebSettings.TextSize.NORMAL.name());
        if(textSizeZoom.equals("SMALLER")){
            return 75;
        }else if(textSizeZoom.equals("LARGER")){
            return 128;
        }else if(textSizeZoom.equals("LARGEST")){
            return 148;
        }else {
            return 100;
        }
    }

    /**
     *
     * @return 最小字体
     */
    public int getMinFontSize() {
        // Stored as an index, not a size. See convertZoomIndex for the mapping.
        return convertZoomIndex(prefs.getInt("min_font_size", 0));
    }


    public void setTextZoom(int index){
        Editor edit = prefs.edit();
        // The stored value is the converted zoom step, not the raw index. Example: index 150
        // stores 20.
        int value = toTextZoom(index);
        edit.putInt("text_zoom",value);
        CustomPrefs.commit(edit);
    }

   /**
    * @return String 现在的搜索引擎,默认为so360
    */
    public String getSearchEngine() {
        return prefs.getString("search_engine", "so360");
    }

    public int getSearchEngineType(){
        return prefs.getInt("search_engine_type", 1);
    }

    public void setSearchEngineType(int type){
        Editor edit = prefs.edit();
        edit.putInt("search_engine_type", type);
        CustomPrefs.commit(edit);
    }

    /**
     * return 返回现在是否支持javascipt ,默认为true
     */
    public boolean isJavaScriptEnabled() {
        return prefs.getBoolean("enable_javascript", true);
    }

    /**
     * @return OFF - Plugins are disabled. ON - Plugins are enabled.
     */
    public WebSettings.PluginState getPluginState() {
        // The boolean is mapped to the enum names ON and OFF, which both exist, so this valueOf
        // can't throw.
        return WebSettings.PluginState.valueOf(prefs.getBoolean("is_open_pluginsupport", false) ? "ON" : "OFF");
    }

    public WebSettings.ZoomDensity getDefaultZoom() {
        // The stored string must be a ZoomDensity name, such as FAR, MEDIUM or CLOSE. Any other
        // value makes valueOf throw during applyToPage.
        return WebSettings.ZoomDensity.valueOf(prefs.getString("default_zoom", "MEDIUM"));
    }

    /**
     * @return Return true if pages are loaded.
     */
    public boolean isLoadPageEnabled() {
        return prefs.getBoolean("load_page", true);
    }

    /**
     * @return Return true if pages are fit to the screen.
     */
    public boolean isAutofitPages() {
        return prefs.getBoolean("autofit_pages", true);
    }

    /**
     * @return Return true to block popup windows.
     */
    public boolean isBlockPopupWindows() {
        return prefs.getBoolean("block_popup_windows", false);
    }

    /**
     * @return Return true if the images are being loaded.
     */
    public boolean isLoadImages() {
        return prefs.getBoolean("load_images", true);
    }

    public void setLoadImages(boolean loadImages) {
        // Writes only on a real change. load_images is a reload key, so each real change reapplies
        // settings to every registered page.
        if (loadImages != isLoadImages()) {
            Editor editor = prefs.edit();
            editor.putBoolean("load_images", loadImages);
            CustomPrefs.commit(editor);
        }
    }

    public boolean isLoadImagesInMobile() {
        return prefs.getBoolean("load_images_in_mobile", true);
    }

    public void setLoadImagesInMobile(boolean loadImages) {
        // A real change to the mobile-image setting also sets load_images to the same value. An
        // unchanged call writes neither key.
        if (loadImages != isLoadImagesInMobile()) {
            Editor editor = prefs.edit();
            editor.putBoolean("load_images_in_mobile", loadImages);
            CustomPrefs.commit(editor);
            setLoadImages(loadImages);
        }
    }


    public String getDefaultTextEncoding() {
        return prefs.getString("default_text_encoding", "GBK");
    }

    /**
     * Set default path of download.
     */
    public void setDefaultDownloadDir(String path) {
        Editor edit = prefs.edit();
        edit.putString("default_download_dir", path);
        CustomPrefs.commit(edit);
    }

    /**
     * Get default path of download, falling back to the public download
     * directory and then to the external storage root if it cannot be created.
     */
    public String getDefaultDownloadDir() {
        // Falls back twice. If the stored or default directory neither exists nor can be created,
        // the public Downloads directory is tried. If that also fails, the external storage root
        // is returned without any check.
        String path = prefs.getString("default_download_dir", SystemInfo.DEFAULT_DOWNLOAD_DIR);
        if (!new File(path).exists() && !new File(path).mkdirs()) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            if (!new File(path).exists() && !new File(path).mkdirs()) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return path;
    }

    public static String getDefaultScrawlDir(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("default_scrwal_dir", SystemInfo.DEFAULT_SCRAWL_DIR);
    }

    public boolean isSmallScreen() {
        // Outside debug mode this is a fixed false and the stored value is ignored.
        return isDebugMenuEnabled() ? prefs.getBoolean("small_screen", false) : false;
    }

    /**
     * @return Return true if the wide viewport is in use.
     */
    public boolean isWideViewport() {
        // Outside debug mode this is a fixed true and the stored value is ignored.
        return isDebugMenuEnabled() ? prefs.getBoolean("wide_viewport", true) : true;
    }

    /**
     * @return Return true if the normal layout is in use.
     */
    public boolean isNormalLayout() {
        // Outside debug mode this is a fixed false and the stored value is ignored.
        return isDebugMenuEnabled() ? prefs.getBoolean("normal_layout", false) : false;
    }

    /**
     *
     * @return Return true if tracing is showing to the user.
     */
    public boolean isTracingEnabled() {
        return prefs.getBoolean("enable_tracing", true);
    }

    /**
     * Set if tracing is showing to the user.
     */
    public void setTracingEnabled(boolean enabled){
        Editor edit = prefs.edit();
        edit.putBoolean("enable_tracing", enabled);
        CustomPrefs.commit(edit);
    }

    /* debug mode */
    public boolean isLightTouchEnabled() {
        return isDebugMenuEnabled() ? prefs.getBoolean("enable_light_touch", false)
                : false;
    }

    /* transfer to page setting */
    public boolean isNavDumpEnabled() {
        return isDebugMenuEnabled() ? prefs.getBoolean("enable_nav_dump", false)
                : false;
    }

    /**
     * @return Return true to save the form entry.
     */
    public boolean isSaveFormData() {
        return prefs.getBoolean("save_formdata", true);
    }
    public void setSaveFormData(boolean saveData) {
        Editor edit = prefs.edit();
        edit.putBoolean("save_formdata", saveData);
        CustomPrefs.commit(edit);
    }
    /**
     * @return Return true to enable geoLocation.
     */
    public boolean isGeolocationEnabled() {
        return prefs.getBoolean("enable_geolocation", true);
    }

    public boolean isRememberPasswords() {
        return prefs.getBoolean("remember_passwords", true);
    }

    public void setRememberPasswords(boolean save) {
        Editor edit = prefs.edit();
        edit.putBoolean("remember_passwords", save);
        CustomPrefs.commit(edit);
    }

    public void setDownloadProtected(boolean enabled) {
        Editor edit = prefs.edit();
        edit.putBoolean("download_protected", enabled);
        CustomPrefs.commit(edit);
    }

    public void setNetProtected(boolean enabled) {
        Editor edit = prefs.edit();
        edit.putBoolean("net_protected", enabled);
        CustomPrefs.commit(edit);
    }

    public void setShoppingProtected(boolean enabled) {
        Editor edit = prefs.edit();
        edit.putBoolean("shopping_protected", enabled);
        CustomPrefs.commit(edit);
    }

    public boolean isDownloadProtected() {
        return prefs.getBoolean("download_protected", true);
    }

    public boolean isNetProtected() {
        return prefs.getBoolean("net_protected", true);
    }

    /**
     * Set the security switch and all protection switches.
     */
    public void setAllProtected(boolean enabled) {
        // Each switch is committed separately, so the four writes are not atomic. A change
        // listener sees four separate keys change.
        setSecuritySwitch(enabled);
        setNetProtected(enabled);
        setDownloadProtected(enabled);
        setShoppingProtected(enabled);
    }

    public boolean isOpenPush(){
        return prefs.getBoolean("is_open_push",true);
    }
    public boolean setOpenPush(boolean opened){
        // Returns the result of the synchronous commit, so false means the write was not
        // persisted.
        return prefs.edit().putBoolean("is_open_push",opened).commit();
    }

    /**
     * 判断插件支持的开关
     */
    public boolean isPluginSupportOpen() {
        return prefs.getBoolean("is_open_pluginsupport", false);
    }

    public boolean setPluginSupportOpen(boolean enabled) {
        return prefs.edit().putBoolean("is_open_pluginsupport", enabled)
                .commit();
    }

    public boolean isPluginSupportOpenNoMind() {
        return prefs.getBoolean("is_open_pluginsupport_NoMind", false);
    }

    public boolean setPluginSupportOpenNoMind(boolean enabled) {
        return prefs.edit().putBoolean("is_open_pluginsupport_NoMind", enabled)
                .commit();
    }
    /**
     * Set security switch.
     */
    public void setSecuritySwitch(boolean enable) {
        Editor edit = prefs.edit();
        edit.putBoolean("security_switch", enable);
        CustomPrefs.commit(edit);
    }

    /** Tabs open at exit come back on the next start. No settings view writes the key (resetSettings only removes it), so
     *  the default holds: on, or the tabs would never come back (README, Settings). */
    public boolean isRecoverEnabled() {
        return prefs.getBoolean("recover_enabled", true);
    }

    /**
     *
     * @return 是否允许广告拦截
     */
    public boolean isAdsBlockEnabled() {
        return prefs.getBoolean("adsblock_enabled", true);
    }

    public String getBrowserUa() {
        return prefs.getString("browser_ua", "phone");
    }

    public int getScreenOrientation() {
        return prefs.getInt("screen_orientation", 2);
    }

    private static final String KEY_TAG_MANAGE = "tag_manage";
    public String getTagManage() {
        // From API 11 upward the stored value is used, with a resource default. Below that, the
        // close value is always returned and the preference is ignored.
        if (Build.VERSION.SDK_INT > 10) {
            return prefs.getString(KEY_TAG_MANAGE,
                    appContext.getResources().getString(R.string.tag_manage_default));
        } else {
            return appContext.getResources().getString(R.string.tag_manage_close);
        }
    }

    private static final String KEY_IS_FIRST_INTO_MULTI_TAG = "pref_key_is_first_into_tab_switcher";

    public boolean isFirstIntoTabSwitcher() {
        return prefs.getBoolean(KEY_IS_FIRST_INTO_MULTI_TAG, true);
    }


    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_THEME_MODE = "theme_mode_type";
    private static final String KEY_THEME_MODE_ID = "theme_mode_id";

    public void setNightMode(boolean nightMode) {
        Editor edit = prefs.edit();
        edit.putBoolean(KEY_NIGHT_MODE, nightMode);
        CustomPrefs.commit(edit);
    }

    public void setThemeModeType(int type) {
        Editor edit = prefs.edit();
        edit.putInt(KEY_THEME_MODE, type);
        CustomPrefs.commit(edit);
    }

    public void setThemeModeId(String type) {
        Editor edit = prefs.edit();
        edit.putString(KEY_THEME_MODE_ID, type);
        CustomPrefs.commit(edit);
    }

    public boolean isNightMode() {
        boolean night = prefs.getBoolean(KEY_NIGHT_MODE, false);
        Logger.debug("debuggetNightMode", "debuggetNightMode===" + night);
        return night;
    }

    public int getThemeModeType() {
        return prefs.getInt(KEY_THEME_MODE, 1);
    }

    public String getThemeModeId() {
        return prefs.getString(KEY_THEME_MODE_ID, "");
    }

    public void setScreenOrientation(int orientation) {
        Editor edit = prefs.edit();
        edit.putInt("screen_orientation", orientation);
        CustomPrefs.commit(edit);
    }

    public void setTagManage(String manage) {
        Editor edit = prefs.edit();
        edit.putString(KEY_TAG_MANAGE, manage);
        CustomPrefs.commit(edit);
    }

    public void setFirstIntoTabSwitcher(boolean isFirst) {
        Editor edit = prefs.edit();
        edit.putBoolean(KEY_IS_FIRST_INTO_MULTI_TAG, isFirst);
        CustomPrefs.commit(edit);
    }

    /**
     * Returns six flags in this fixed order: history, cache, recent-close data, passwords,
     * cookies, input record. They are read from the given context's default preferences. History
     * and cache default to true, the rest to false.
     */
    public boolean[] getPrivacyClearFlags(Context context) {
        boolean[] flags = new boolean[6];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        flags[0] = prefs.getBoolean("privacy_clear_history", true);
        flags[1] = prefs.getBoolean("privacy_clear_cache", true);
        flags[2] = prefs.getBoolean("privacy_clear_recent_close_data", false);
        flags[3] = prefs.getBoolean("privacy_clear_passwords", false);
        flags[4] = prefs.getBoolean("privacy_clear_cookies", false);
        flags[5] = prefs.getBoolean("privacy_clear_input_record", false);
        return flags;
    }
    /**
     * flags must hold at least six entries, in the same order getPrivacyClearFlags returns them. A
     * shorter array throws ArrayIndexOutOfBoundsException before anything is committed.
     */
    public void setPrivacyClearFlags(Context context, boolean[] flags) {
        Editor edit = prefs.edit();
        edit.putBoolean("privacy_clear_history", flags[0]);
        edit.putBoolean("privacy_clear_cache", flags[1]);
        edit.putBoolean("privacy_clear_recent_close_data", flags[2]);
        edit.putBoolean("privacy_clear_passwords", flags[3]);
        edit.putBoolean("privacy_clear_cookies", flags[4]);
        edit.putBoolean("privacy_clear_input_record", flags[5]);
        CustomPrefs.commit(edit);
    }

    public void setBooleanPrefAlt(String identifier, boolean pref) {
        Editor edit = prefs.edit();
        edit.putBoolean(identifier, pref);
        CustomPrefs.commit(edit);
    }

    public boolean getBooleanPref(String identifier, boolean defaultVal) {
        return prefs.getBoolean(identifier, defaultVal);
    }

    public void setStringPref(String identifier, String pref) {
        Editor edit = prefs.edit();
        edit.putString(identifier, pref);
        CustomPrefs.commit(edit);
    }

    public boolean isExitNoRemind() {
        return prefs.getBoolean("exit_no_remind", false);
    }

    public void setClearHistory(boolean clearHistory) {
        Editor edit = prefs.edit();
        edit.putBoolean("clear_history", clearHistory);
        CustomPrefs.commit(edit);
    }

    public void setExitNoRemind(boolean noRemind) {
        Editor edit = prefs.edit();
        edit.putBoolean("exit_no_remind", noRemind);
        CustomPrefs.commit(edit);
    }

    public boolean isFullscreen() {
        return prefs.getBoolean("fullscreen", false);
    }

    public void setFullscreen(boolean fullscreen) {
        Editor edit = prefs.edit();
        edit.putBoolean("fullscreen", fullscreen);
        CustomPrefs.commit(edit);
    }

    public boolean isPopularInit() {
        return prefs.getBoolean("popular_init", false);
    }

    public void setPopularInit(boolean popularInit) {
        Editor edit = prefs.edit();
        edit.putBoolean("popular_init", popularInit);
        CustomPrefs.commit(edit);
    }

    /**
     * A negative argument reads the stored index. Zero or more stores that value itself, not a
     * sum, and returns it. Example: 3 stores and returns 3, and -1 then returns 3.
     */
    public int navigationScreenIndex(int increment) {
        int index = 0;
        if (increment < 0) { // for get
            index = prefs.getInt("navigation_screen_index", 0);
        } else {
            Editor edit = prefs.edit();
            edit.putInt("navigation_screen_index", index = increment);
            CustomPrefs.commit(edit);
        }

        return index;
    }

    public void resetNavigationHistory() {
        BookmarkManager.resetHistory(appContext);
    }

    public void addShortcut() {
        ShortcutUtils.installShortcut(appContext);
    }

    public void clearSearchHistory() {
        SearchHistoryStore.clearSearch(appContext);
    }

    public final Editor edit() {
        return prefs.edit();
    }

    public final SharedPreferences getPreferences() {
        return prefs;
    }

    public String getUserAgentFor(WebSettingsWrapper pageSettings) {
        String ret = null;
        // Any stored value other than "phone" selects a fixed desktop agent, which replaces the
        // page's own. In phone mode the result is null if the page has no agent yet.
        if (getBrowserUa().equals("phone")) {
            ret = pageSettings.getUserAgentString();
            // The versioned token is appended only when absent, so reapplying to the same page
            // doesn't stack it.
            if ((null != ret) && (!ret.contains("360 Aphone FreeBrowser"))) {
                ret = ret + "; 360 Aphone FreeBrowser ("
                        + SystemInfo.versionName + ")";
            }
        } else {
            ret = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.118 Safari/537.36";
        }
        return ret;
    }

    /**
     * UA中AppleWebKit后面缺少'/'时补上, AndroidWebKit替换为AppleWebKit, 然后追加浏览器标识
     *
     * @param settings
     */
    public static void applyAppleWebKitFix(WebSettingsWrapper settings) {
        String ua = settings.getUserAgentString();
        // Inserts the missing slash after the first "AppleWebKit" only. Example:
        // "AppleWebKit537.36" becomes "AppleWebKit/537.36". The AndroidWebKit replacement runs
        // only when this branch did not.
        if (!TextUtils.isEmpty(ua) && ua.contains("AppleWebKit") && !ua.contains("AppleWebKit/")) {
            int start = ua.indexOf("AppleWebKit");
            int startIndex = start + "AppleWebKit".length();
            ua = ua.substring(0, startIndex) + "/" + ua.substring(startIndex, ua.length());
            settings.setUserAgentString(ua);
        } else if (!TextUtils.isEmpty(ua) && ua.contains("AndroidWebKit")){
            // Replaces every occurrence, not just the first.
            ua = ua.replace("AndroidWebKit", "AppleWebKit");
            settings.setUserAgentString(ua);
        }
        appendAphoneBrowser(settings);
    }

    /**
     * Cuts the agent at the first occurrence of the marker. Anything appended after the marker is
     * dropped with it.
     */
    public static void stripVpnSuffix(WebSettingsWrapper page) {
        String ua = page.getUserAgentString();
        if (ua != null
                && ua.contains("; 360browser(securitypay,securityinstalled)")) {
            ua = ua.substring(0,
                    ua.indexOf("; 360browser(securitypay,securityinstalled)"));
            page.setUserAgentString(ua);
        }
    }

    private static void appendAphoneBrowser(WebSettingsWrapper settings) {
        String appendInfo = null;
        String ua = settings.getUserAgentString();
        // append "Aphone Browser"
        if (ua != null && !ua.contains("360 Aphone Browser")) {
            appendInfo = "; 360 Aphone Browser (" + SystemInfo.versionName + ")";
            ua = ua + appendInfo;
            settings.setUserAgentString(ua);
        }
    }

    /**
     * A null or empty token returns early. Adding swaps the versioned browser token for UAToken,
     * but only when that token is present and UAToken is not. Removing deletes every copy of
     * UAToken without putting the browser token back; the next applyToPage appends it again. The
     * agent is written back even when nothing changed.
     */
    public static void updateUserAgentToken(WebSettingsWrapper settings, String UAToken,
                                            boolean add) {
        if (TextUtils.isEmpty(UAToken)) {
            return;
        }

        String preUAToken = "; 360 Aphone Browser (" + SystemInfo.versionName + ")";

        String ua = settings.getUserAgentString();
        if (ua != null) {
            if (add) {
                if (ua.contains(preUAToken) && !ua.contains(UAToken)) {
                    ua = ua.replace(preUAToken, UAToken);
                }
            } else {
                if (ua.contains(UAToken)) {
                    ua = ua.replace(UAToken, "");
                }
            }
            settings.setUserAgentString(ua);
        }
    }

    public void resetImageSettings(Context context) {
        // do not load images in mobile network
        setLoadImagesInMobile(false);
        // set none image quality
        setStringPref("image_quality", "none");

    }



    public boolean isVoiceSwitch(){
        return prefs.getBoolean("voice_switch", false);
	}


    public void setVoiceSwitch(boolean voice){
        Editor edit = prefs.edit();
        edit.putBoolean("voice_switch", voice);
        CustomPrefs.commit(edit);
    }


    public boolean isFastPage() {
        return prefs.getBoolean("fast_page", false);
    }

    public void setFastPage(boolean fast) {
        if (fast != isFastPage()) {
            // Without a current activity, nothing is invoked and the new value is not stored, so
            // the change is dropped.
            if (AppGlobals.currentActivity != null) {
                if (fast) {
                    AppGlobals.currentActivity.invoke(65994755, new Object[0]);
                } else {
                    AppGlobals.currentActivity.invoke(65994756, new Object[0]);
                }
                Editor edit = prefs.edit();
                edit.putBoolean("fast_page", fast);
                CustomPrefs.commit(edit);
            }
        }
    }

    public boolean isShowNightModeChangeTip() {
        return prefs.getBoolean("show_night_mode_change_tip", true);
    }

    public void setShowNightModeChangeTip(boolean showTip) {
        if (showTip != isShowNightModeChangeTip()) {
            Editor edit = prefs.edit();
            edit.putBoolean("show_night_mode_change_tip", showTip);
            CustomPrefs.commit(edit);
        }
    }

    public boolean isFirstShowNightModeTip() {
        return prefs
                .getBoolean("first_show_night_mode_tip", true);
    }

    public void setFirstShowNightModeTip(boolean showTip) {
        if (showTip != isFirstShowNightModeTip()) {
            Editor edit = prefs.edit();
            edit.putBoolean("first_show_night_mode_tip", showTip);
            CustomPrefs.commit(edit);
        }
    }

    public boolean shouldShowUserAgreement() {
        String userAgreementVersion = prefs
                .getString("show_user_agreement_new_6xx", null);

        // The version name is filled in lazily. If the lookup fails it stays null, equals(null) is
        // false, and the agreement is reported as due.
        if (SystemInfo.versionName == null) {
            try {
                PackageManager pm = AppGlobals.appContext.getPackageManager();
                String pkgName = AppGlobals.appContext.getPackageName();
                SystemInfo.versionName = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // True when no version was recorded or the recorded one differs from the running version
        // name.
        return (TextUtils.isEmpty(userAgreementVersion) || !userAgreementVersion
                .equals(SystemInfo.versionName));
    }

    public void setUserAgreementVersion(String version) {
        Editor edit = prefs.edit();
        edit.putString("show_user_agreement_new_6xx", version);
        CustomPrefs.commit(edit);
    }

    /**
     * Check if the shortcut has been added.
     *
     * @return Return true if the shortcut has added.
     */
    public static final boolean isShortCutAdded(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("add_short_cut", false);
    }

    /**
     * Mark the shortcut which has been added .
     */
    public static final void markShortCutAdded(Context context){
        Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("add_short_cut", true);
        CustomPrefs.commit(edit);
    }

    /**
     * Mark the shortcut which has been added .
     */
    public static final void markShortCutAdded(Context context,String id){
        Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("add_short_cut"+id, true);
        CustomPrefs.commit(edit);
    }

    /**
     * Check if the shortcut has been added.
     *
     * @return Return true if the shortcut has added.
     */
    public static final boolean isShortCutAdded(Context context,String id){
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("add_short_cut" + id, false);
    }

    public static final String KEY_SP_BROWSER_UPPAY_DOWNLOADLINK = "sp_browser_uppay_downloadlink";

    public static final String KEY_SP_BROWSER_UPPAY_DOWNLOADVERSIONCODE = "sp_browser_uppay_downloadversioncode";

    public String getUppayDownloadLink() {
        return prefs.getString(KEY_SP_BROWSER_UPPAY_DOWNLOADLINK,
                null);

    }

    /**
     * @return Return version code of the uppay download .
     */
    public int getUppayDownloadVersionCode() {
        return prefs.getInt(KEY_SP_BROWSER_UPPAY_DOWNLOADVERSIONCODE, 0);

    }

    /**
     * Null removes the key. Anything else is stored through toString, so getMandatoryVersion
     * depends on UpdateInfo.parse accepting that same form.
     */
    public void setMandatoryVersion(UpdateInfo updateInfo) {
        if (updateInfo == null) {
            CustomPrefs.commit(prefs.edit().remove("mandatory_version_to_use"));
        } else {
            CustomPrefs.commit(prefs.edit().putString("mandatory_version_to_use",
                    updateInfo.toString()));
        }
    }

    public UpdateInfo getMandatoryVersion() {
        final UpdateInfo mandatoryVersion;
        final String mandatoryVersionStr = prefs.getString("mandatory_version_to_use", null);
        if (mandatoryVersionStr != null) {
            mandatoryVersion = UpdateInfo.parse(mandatoryVersionStr);
        } else {
            mandatoryVersion = null;
        }
        return mandatoryVersion;
    }

    /**
     * @return int a progress of current brightness setting
     */
    public int getNightModeBrightness(){
        return prefs.getInt("night_mode_brightness_value", 50);
    }

    /**
     * @param level   the progress of the current brightness setting
     */
    public void setNightModeBrightness(int level) {
        Editor edit = prefs.edit();
        edit.putInt("night_mode_brightness_value", level);
        CustomPrefs.commit(edit);
    }

    public boolean isReset() {
        return prefs.getBoolean("is_reseted", false);
    }

    public void setReset(boolean isReset) {
        Editor edit = prefs.edit();
        edit.putBoolean("is_reseted", isReset);
        CustomPrefs.commit(edit);
    }

    public void setServerTimeDiff(long diff){
        Editor edit = prefs.edit();
        edit.putLong("sign_in_time_diffrence_local_server", diff);
        CustomPrefs.commit(edit);
    }

    public long getServerTimeDiff(){
        // Long.MAX_VALUE is returned when no difference has been stored, so it can't be mistaken
        // for a real zero difference.
        return prefs.getLong("sign_in_time_diffrence_local_server", Long.MAX_VALUE);
    }

    public void setLastSignInTime(long time, String qid){
        Editor edit = prefs.edit();
        // The key is built per account by concatenation. A null qid produces the literal suffix
        // "null" rather than failing.
        edit.putLong("last_sign_in_time"+qid, time);
        CustomPrefs.commit(edit);
    }

    public long getLastSignInTime(String qid){
        return prefs.getLong("last_sign_in_time"+qid, 0);
    }


    public void setLastSignInInfo(String info, String qid){
        Editor edit = prefs.edit();
        edit.putString("last_sign_in_info"+qid, info);
        CustomPrefs.commit(edit);
    }

    public String getLastSignInInfo(String qid){
        return prefs.getString("last_sign_in_info"+qid, null);
    }


    /**
     * Set the size of the text.
     *
     * @param  text 字体大小的设置值
     */
    public static final void setTextSize(Context context, String text){
        Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("text_size", text);
        CustomPrefs.commit(edit);
    }

    /**
     * Get which size text type option is selected in the preference.
     *
     * @return  字体大小的设置值
     */
    public static final String getTextSizePref(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).
                getString("text_size", "NORMAL");
    }

    /**
     * Get the text size from resource by a preference value.
     */
    public static final String mapTextSizeValue(Context context,String pref){
        // The two arrays are read as parallel lists: values[i] labels texts[i]. An unmatched value
        // falls back to the first text, and texts must be at least as long as values.
        String[] textSizeValues = context.getResources().getStringArray(R.array.pref_text_size_values);
        String[] textSizeTexts = context.getResources().getStringArray(R.array.pref_text_size_texts);
        for (int i = 0; i < textSizeValues.length; i++) {
            if(textSizeValues[i].equals(pref)){
                return textSizeTexts[i];
            }
        }
        return textSizeTexts[0];
    }
    public boolean isSlidingForwardAndBack() {
        return prefs.getBoolean("sliding_screen_forward_and_back", true);
    }
    public void setSlidingForwardAndBack(boolean enabled) {
        Editor edit = prefs.edit();
        edit.putBoolean("sliding_screen_forward_and_back", enabled);
        CustomPrefs.commit(edit);
    }

    /**
     * Check if the value that fit the screen is enabled.
     */
    public boolean isAutoFitScreen() {
        // Returns the value cached in the constructor or by resetToDefaults. Writes to
        // auto_fit_screen from elsewhere don't change it.
        return autoFitScreen;
    }

    public void setYunpanTk(String tk) {
        Editor edit = prefs.edit();
        edit.putString("yunpan_tk", tk);
        CustomPrefs.commit(edit);
    }

    /**  Yun pan tokens and addresses. */
    public String getYunpanTk() {
        return prefs.getString("yunpan_tk", "");
    }

    public void setYunpanApiAddr(String addr) {
        Editor edit = prefs.edit();
        edit.putString("yunpan_api_addr", addr);
        CustomPrefs.commit(edit);
    }

    public String getYunpanApiAddr() {
        return prefs.getString("yunpan_api_addr", "");
    }

    public void setYunpanWapiAddr(String addr) {
        Editor edit = prefs.edit();
        edit.putString("yunpan_wapi_addr", addr);
        CustomPrefs.commit(edit);
    }

    public String getYunpanWapiAddr() {
        return prefs.getString("yunpan_wapi_addr", "");
    }

    public void setYunpanLastRewardQid(String qid) {
        Editor edit = prefs.edit();
        edit.putString("yunpan_last_reward_qid", qid);
        CustomPrefs.commit(edit);
    }

    public String getYunpanLastRewardQid() {
        return prefs.getString("yunpan_last_reward_qid", "");
    }



    /**
     * Check if upload crash log.
     *
     * @return Returns true if the crash report should be uploaded.
     */
    public static final boolean isUploadCrashLog(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_upload_crash_log", false);
    }

    public String getDefaultHomepage(){
        return prefs.getString("default_homepage", "default");
    }

    public boolean isDefaultHomepage() {
        return prefs.getBoolean("is_default_homepage", true);
    }

    public void setTouchPageTurning(boolean enabled) {
        Editor edit = prefs.edit();
        edit.putBoolean("touch_page_turning", enabled);
        CustomPrefs.commit(edit);
    }

    public boolean isTouchPageTurning() {
        return prefs.getBoolean("touch_page_turning", false);
    }

    public void setNetGuardPayOffPopTime(int times) {
        Editor edit = prefs.edit();
        edit.putInt("net_guard_pay_off_pop_time", times);
        CustomPrefs.commit(edit);
    }

    public int getNetGuardPayOffPopTime() {
        return prefs.getInt("net_guard_pay_off_pop_time", 0);
    }

    public boolean isTraceShow(){
        return prefs.getBoolean("enable_trace_show", true);
    }

    public void setTraceShow(boolean enabled){
        Editor edit = prefs.edit();
        edit.putBoolean("enable_trace_show", enabled);
        CustomPrefs.commit(edit);
    }

    public boolean isShowNewUpdate() {
        return prefs.getBoolean("is_show_new_update", false);
    }

    public void setShowNewUpdate(boolean showNew) {
        Editor edit = prefs.edit();
        edit.putBoolean("is_show_new_update", showNew);
        CustomPrefs.commit(edit);
    }

    public void setTestSwitch(boolean open) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_test_switch", open);
        CustomPrefs.commit(edit);
    }

    public boolean isTestSwitch() {
        return prefs.getBoolean("pref_test_switch", false);
    }

    public void setSaveTraffic(boolean save) {
        // The automatic-start flag defaults to true. It is cleared before the new value is stored,
        // but only while a mobile connection is active.
        if(isSaveTrafficAutomaticStartFinished() && ApnUtils.isMobileActive(AppGlobals.appContext)){
            setSaveTrafficAutomaticStartFinished(false);
        }

        Editor edit = prefs.edit();
        edit.putBoolean("pref_save_traffic", save);
        CustomPrefs.commit(edit);
    }

    public boolean isSaveTraffic(){
        return prefs.getBoolean("pref_save_traffic", false);
    }

    public String getSaveTrafficImageQuality(){
        return prefs.getString("pref_save_traffic_image_quality", "normal");
    }

    public void setSaveTrafficImageQuality(String quality){
        Editor edit = prefs.edit();
        edit.putString("pref_save_traffic_image_quality", quality);
        CustomPrefs.commit(edit);
    }

    public void setSaveTrafficMonthCount(long count){
        Editor edit = prefs.edit();
        edit.putLong("pref_save_traffic_month_count", count);
        CustomPrefs.commit(edit);
    }

    public long getSaveTrafficMonthCount(){
        return prefs.getLong("pref_save_traffic_month_count", 0);
    }

    public void setSaveTrafficDateCount(long count){
        Editor edit = prefs.edit();
        edit.putLong("pref_save_traffic_date_count", count);
        CustomPrefs.commit(edit);
    }

    public long getSaveTrafficDateCount(){
        return prefs.getLong("pref_save_traffic_date_count", 0);
    }

    public void setSaveTrafficDateString(String date){
        Editor edit = prefs.edit();
        edit.putString("pref_save_traffic_date_string", date);
        CustomPrefs.commit(edit);
    }

    public String getSaveTrafficDateString(){
        return prefs.getString("pref_save_traffic_date_string", "");
    }

    public void setSaveTrafficAutomaticStartFinished(boolean finished){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_save_traffic_automatic_start_finished", finished);
        CustomPrefs.commit(edit);
    }

    public boolean isSaveTrafficAutomaticStartFinished(){
        return prefs.getBoolean("pref_save_traffic_automatic_start_finished", true);
    }


    public String getPreAdBlockSetting() {
        return prefs.getString("pre_ad_block_setting", "open");
    }

    public void setPreAdBlockSetting(String setting) {
        Editor edit = prefs.edit();
        edit.putString("pre_ad_block_setting", setting);
        CustomPrefs.commit(edit);
    }

    public boolean isPreAdBlock() {
        return prefs.getBoolean("pre_ad_block", true);
    }

    public void setPreAdBlock(boolean prePullBlock) {
        Editor edit = prefs.edit();
        edit.putBoolean("pre_ad_block", prePullBlock);
        CustomPrefs.commit(edit);
    }

    public boolean isPreAdBlockToast() {
        return prefs.getBoolean("pre_ad_block_toast", true);
    }

    /**
     * 得到预拉广告拦截的个数
     */
    public int getPreAdBlockCount() {
        return prefs.getInt("pre_ad_block_count", 0);
    }

    /**
     * 设置预拉广告拦截的个数
     * @param count
     */
    public void setPreAdBlockCount(int count) {
        Editor edit = prefs.edit();
        edit.putInt("pre_ad_block_count", count);
        CustomPrefs.commit(edit);
    }

    public boolean isPrePriorityMobileWeb() {
        return prefs.getBoolean("pre_priority_mobile_web", true);
    }

    public boolean isShowCloudTabRedPoint(String qid) {
        // The key is per account. Absent accounts default to showing the red point.
        return prefs.getBoolean("show_cloud_tab_red_point" + qid, true);
    }

    public void setShowCloudTabRedPoint(String qid, boolean show) {
        Editor edit = prefs.edit();
        edit.putBoolean("show_cloud_tab_red_point" + qid, show);
        CustomPrefs.commit(edit);
    }

    public boolean isShowCloudMostVisitRedPoint(String qid) {
        return prefs.getBoolean("show_cloud_most_visit_red_point" + qid, true);
    }

    public void setShowCloudMostVisitRedPoint(String qid, boolean show) {
        Editor edit = prefs.edit();
        edit.putBoolean("show_cloud_most_visit_red_point" + qid, show);
        CustomPrefs.commit(edit);
    }

    public boolean isShowCloudCenterNewFlag() {
        return prefs.getBoolean("show_cloud_center_new_flag", true);
    }

    public void setShowCloudCenterNewFlag(boolean show) {
        Editor edit = prefs.edit();
        edit.putBoolean("show_cloud_center_new_flag", show);
        CustomPrefs.commit(edit);
    }

    public void setShowCloudLabelNewFlag(boolean show) {
        Editor edit = prefs.edit();
        edit.putBoolean("show_cloud_label_new_flag", show);
        CustomPrefs.commit(edit);
    }

    public int getAccountStatusChanged() {
        return prefs.getInt("account_status_changed", 0);
    }

    public void setAccountStatusChanged(int changed) {
        Editor edit = prefs.edit();
        edit.putInt("account_status_changed", changed);
        CustomPrefs.commit(edit);
    }

    public boolean isLocalApp() {
        return prefs.getBoolean("local_app", true);
    }

    public void setLocalApp(boolean local) {
        Editor edit = prefs.edit();
        edit.putBoolean("local_app", local);
        CustomPrefs.commit(edit);
    }

    public void setCloudLabelFirstSetting(boolean firstSetting) {
        if (firstSetting != isCloudLabelFirstSetting()) {
            Editor edit = prefs.edit();
            edit.putBoolean("cloud_label_first_setting", firstSetting);
            CustomPrefs.commit(edit);
        }
    }

    public boolean isCloudLabelFirstSetting() {
        return prefs.getBoolean("cloud_label_first_setting", true);
    }

    public boolean isFrequentVisitFirstShow() {
        return prefs.getBoolean("pref_frequent_visit_first_show", true);
    }

    public void setFrequentVisitFirstShow(boolean show) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_frequent_visit_first_show", show);
        CustomPrefs.commit(edit);
    }

    public int getFrequentVisitStatus(){
        return prefs.getInt("pref_frequent_visit_status", 0);
    }

    public void setFrequentVisitStatus(int status){
        Editor edit = prefs.edit();
        edit.putInt("pref_frequent_visit_status", status);
        CustomPrefs.commit(edit);
    }


    public boolean isFrequentVisitExist(){
        return prefs.getBoolean("pref_frequent_visit_exsit", false);
    }

    public void setFrequentVisitExist(boolean frequentVisitExist) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_frequent_visit_exsit", frequentVisitExist);
        CustomPrefs.commit(edit);
    }

    public void setCityDbVersion(int version) {
        Editor edit = prefs.edit();
        edit.putInt("city_db_version", version);
        CustomPrefs.commit(edit);
    }

    public int getCityDbVersion() {
        return prefs.getInt("city_db_version", 0);
    }

    public void setPreNotificationSettingSwitch(boolean status) {
        Editor edit = prefs.edit();
        edit.putBoolean("pre_notification_setting_switch", status);
        CustomPrefs.commit(edit);
    }

    public boolean isPreNotificationSettingSwitch() {
        return prefs.getBoolean("pre_notification_setting_switch", true);
    }

    public void setPreNotificationSettingContent(int content) {
        Editor edit = prefs.edit();
        edit.putInt("pre_notification_setting_content", content);
        CustomPrefs.commit(edit);
    }

    public int getPreNotificationSettingContent() {
        return prefs.getInt("pre_notification_setting_content", 0);
    }

    public void setPreNewsUpdate(long date){
        Editor edit = prefs.edit();
        edit.putLong("pre_news_update", date);
        CustomPrefs.commit(edit);
    }

    public long getPreNewsUpdate(){
        long date = prefs.getLong("pre_news_update", 0);
        return date;
    }

    public void setPreNewsUpdateIndex(int index){
        Editor edit = prefs.edit();
        edit.putInt("pre_news_update_index", index);
        CustomPrefs.commit(edit);
    }

    public int getPreNewsUpdateIndex(){
        int index = prefs.getInt("pre_news_update_index", 0);
        return index;
    }

    public boolean isShowNew(String key){
        // Keys share the "show_new" prefix, so a caller's key "x" is stored as "show_newx".
        key = "show_new"+key;
        return prefs.getBoolean(key, true);
    }

    public void setShowNew(String key, boolean value){
        key = "show_new"+key;
        Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        CustomPrefs.commit(edit);
    }

    public void setPcPush(boolean pcPush) {
        Editor edit = prefs.edit();
        edit.putBoolean("pc_push", pcPush);
        CustomPrefs.commit(edit);
    }

    public boolean isPcPush() {
        return prefs.getBoolean("pc_push", true);
    }

    public void setPcBind(String account) {
        Editor edit = prefs.edit();
        edit.putString("pc_bind", account);
        CustomPrefs.commit(edit);
    }

    public String getPcBind() {
        return prefs.getString("pc_bind", "");
    }

    public void setPcBindHaveDetected(boolean open) {
        Editor edit = prefs.edit();
        edit.putBoolean("pc_bind_have_detected", open);
        CustomPrefs.commit(edit);
    }

    public boolean isPcBindHaveDetected() {
        return prefs.getBoolean("pc_bind_have_detected", false);
    }

    public void setPreNotificationInfoFromPcNum(int num) {
        Editor edit = prefs.edit();
        edit.putInt("pre_notification_infofrompc_num", num);
        CustomPrefs.commit(edit);
    }

    public int getPreNotificationInfoFromPcNum(){
        return prefs.getInt("pre_notification_infofrompc_num", 0);
    }

    public void setPrefInfoFromPcOverToShow(boolean over) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_info_from_pc_over_toshow", over);
        CustomPrefs.commit(edit);
    }

    public boolean isPrefInfoFromPcOverToShow() {
        return prefs.getBoolean("pref_info_from_pc_over_toshow", false);
    }

    public void setPrefWifiSwitch(boolean pref) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_wifi_switch", pref);
        CustomPrefs.commit(edit);
    }

    public boolean isPrefWifiSwitch() {
        return prefs.getBoolean("pref_wifi_switch", true);
    }

    public boolean isNavigationCardOften() {
        return prefs.getBoolean("pref_navigation_card_often", true);
    }

    public void setNavigationCardOften(boolean pref) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_navigation_card_often", pref);
        CustomPrefs.commit(edit);
    }

    public boolean isNavigationCardNews() {
        return prefs.getBoolean("pref_navigation_card_news", true);
    }

    public void setNavigationCardNews(boolean pref) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_navigation_card_news", pref);
        CustomPrefs.commit(edit);
    }

    public boolean isNavigationCardHot() {
        return prefs.getBoolean("pref_navigation_card_hot", true);
    }

    public void setNavigationCardHot(boolean pref) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_navigation_card_hot", pref);
        CustomPrefs.commit(edit);
    }

    public boolean isNavigationCardJoke() {
        return prefs.getBoolean("pref_navigation_card_joke", true);
    }

    public void setNavigationCardJoke(boolean pref) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_navigation_card_joke", pref);
        CustomPrefs.commit(edit);
    }

    public boolean isNavigationCardVideo() {
        return prefs.getBoolean("pref_navigation_card_video", true);
    }

    public void setNavigationCardVideo(boolean pref) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_navigation_card_video", pref);
        CustomPrefs.commit(edit);
    }

    public boolean isNavigationCardAroundService() {
        return prefs.getBoolean("pref_navigation_card_around_service", true);
    }

    public void setNavigationCardAroundService(boolean pref) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_navigation_card_around_service", pref);
        CustomPrefs.commit(edit);
    }

    public boolean isNavigationCardNovel() {
        return prefs.getBoolean("pref_navigation_card_novel", true);
    }

    public void setNavigationCardNovel(boolean pref) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_navigation_card_novel", pref);
        CustomPrefs.commit(edit);
    }

    public boolean isNavigationCardTicket() {
        return prefs.getBoolean("pref_navigation_card_ticket", true);
    }

    public void setNavigationCardTicket(boolean pref) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_navigation_card_ticket", pref);
        CustomPrefs.commit(edit);
    }

    public boolean isNavigationCardTopic() {
        return prefs.getBoolean("pref_navigation_card_topic", true);
    }

    public void setNavigationCardTopic(boolean pref) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_navigation_card_topic", pref);
        CustomPrefs.commit(edit);
    }

    public boolean isNavigationCardEnabled(String key) {
        // Other cards (e.g. ads) count as enabled until closed. "nav_recent" follows pc_push rather than a card key of
        // its own.
        return key.equals("nav_hot_funs") ? isNavigationCardJoke() :
                key.equals("nav_hot_video") ? isNavigationCardVideo() :
                        key.equals("nav_hot_novel") ? isNavigationCardNovel() :
                                key.equals("nav_ticket") ? isNavigationCardTicket() :
                                        key.equals("nav_top_news") ? isNavigationCardNews() :
                                                key.equals("reci") ? isNavigationCardHot() :
                                                        key.equals("nav_frequent_visit") ? isNavigationCardOften() :
                                                                key.equals("nav_recent") ? isPcPush() :
                                                                        key.equals("nav_around_service") ? isNavigationCardAroundService() :
                                                                                key.equals("nav_topic") ? isNavigationCardTopic() :
                                                                                        prefs.getBoolean("card_enabled_" + key, true);
    }

    public boolean isCardTopicOnline() {
        return prefs.getBoolean("pref_card_topic_online", false);
    }

    public void setCardTopicOnline(boolean isOnline) {
        Editor edit = prefs.edit();
        edit.putBoolean("pref_card_topic_online", isOnline);
        CustomPrefs.commit(edit);
    }

    public String getCardTopicId() {
        return prefs.getString("pref_card_topic_id", "");
    }

    public void setCardTopicId(String topicId) {
        Editor edit = prefs.edit();
        edit.putString("pref_card_topic_id", topicId);
        CustomPrefs.commit(edit);
    }

    public ArrayList<String> getNavigationCardSort(){
        ArrayList<String> sorts = new ArrayList<String>();
        // The stored count bounds the read. A missing entry within that count adds null to the
        // list rather than being skipped.
        int count = prefs.getInt("pref_navigation_card_sort", 0);
        for(int i=0;i<count;i++) {
            String key = prefs.getString("pref_navigation_card_sort"
                    + "_" + i, null);
            sorts.add(key);
        }
        return sorts;
    }

    public void setNavigationCardSort(ArrayList<String> sorts){
        Editor edit = prefs.edit();
        // Entries at positions at or above the new size are left in storage. They are unreachable
        // because the count limits the read.
        edit.putInt("pref_navigation_card_sort", sorts.size());
        for (int i = 0; i < sorts.size(); i++) {
            edit.remove("pref_navigation_card_sort" + "_" + i);
            edit.putString("pref_navigation_card_sort"
                    + "_" + i, sorts.get(i));
        }
        CustomPrefs.commit(edit);
    }

    public void setShowFreeMenuGuideNew(boolean isShow){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_show_free_menu_guide_new",isShow);
        edit.commit();
    }

    public boolean isShowFreeMenuGuideNew(){
        return prefs.getBoolean("pref_show_free_menu_guide_new",false);
    }

    public void setShowWhyNotFreeDialog(boolean isShow){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_show_why_not_free_dialog",isShow);
        edit.commit();
    }

    public boolean isShowWhyNotFreeDialog(){
        return prefs.getBoolean("pref_show_why_not_free_dialog",true);
    }

    public boolean isShowCardRecommend(String qid){
        return prefs.getBoolean("pref_show_card_recommend"+qid,false);
    }

    public void setShowCardRecommend(boolean isShow, String qid){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_show_card_recommend"+qid, isShow);
        CustomPrefs.commit(edit);
    }

    public void setShowFreeGuide(boolean show){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_show_free_guide", show);
        edit.commit();
    }

    public boolean isShowFreeGuide(){
        return prefs.getBoolean("pref_show_free_guide", false);
    }

    public void setShowFreeDialog(int limitCount){
        Editor edit = prefs.edit();
        edit.putInt("pref_show_free_dialog", limitCount);
        edit.commit();
    }

    //默认显示一次
    public int getShowFreeDialog(){
        // Defaults to one showing when nothing has been stored.
        return prefs.getInt("pref_show_free_dialog", 1);
    }

    public String getFreePhoneSim1Operator(){
        return prefs.getString("pref_free_phone_sim1_operator","");
    }

    public void setFreePhoneSim1Operator(String op){
        if(TextUtils.isEmpty(op)){
            op = "";
        }
        // The null or empty input is normalized to "", and the write happens only when the value
        // differs from the stored one.
        if(!op.equals(getFreePhoneSim1Operator())){
            Editor edit = prefs.edit();
            edit.putString("pref_free_phone_sim1_operator", op);
            edit.commit();
        }
    }

    public String getFreePhoneSim2Operator(){
        return prefs.getString("pref_free_phone_sim2_operator","");
    }

    public void setFreePhoneSim2Operator(String op){
        if(TextUtils.isEmpty(op)){
            op = "";
        }
        if(!op.equals(getFreePhoneSim2Operator())){
            Editor edit = prefs.edit();
            edit.putString("pref_free_phone_sim2_operator", op);
            edit.commit();
        }
    }

    public String getFreePhoneSim1Imsi(){
        return prefs.getString("pref_free_phone_sim1_imsi","");
    }

    public void setFreePhoneSim1Imsi(String imsi){
        if(TextUtils.isEmpty(imsi)){
            imsi = "";
        }
        if(!imsi.equals(getFreePhoneSim1Imsi())){
            Editor edit = prefs.edit();
            edit.putString("pref_free_phone_sim1_imsi", imsi);
            edit.commit();
        }
    }

    public String getFreePhoneSim2Imsi(){
        return prefs.getString("pref_free_phone_sim2_imsi","");
    }

    public void setFreePhoneSim2Imsi(String imsi){
        if(TextUtils.isEmpty(imsi)){
            imsi = "";
        }
        if(!imsi.equals(getFreePhoneSim2Imsi())){
            Editor edit = prefs.edit();
            edit.putString("pref_free_phone_sim2_imsi", imsi);
            edit.commit();
        }
    }

    public int getFreePhoneSlotIndex(){
        return prefs.getInt("pref_free_phone_slot_index",-1);
    }

    public void setFreePhoneSlotIndex(int slotIndex){
        Editor edit = prefs.edit();
        edit.putInt("pref_free_phone_slot_index", slotIndex);
        edit.commit();
    }

    public String getFreePhoneSimOperator(){
        return prefs.getString("pref_free_phone_sim_operator","");
    }

    public void setFreePhoneSimOperator(String op){
        if(TextUtils.isEmpty(op)){
            op = "";
        }
        Editor edit = prefs.edit();
        edit.putString("pref_free_phone_sim_operator", op);
        edit.commit();
    }

    public String getFreePhoneImsi(){
        return prefs.getString("pref_free_phone_imsi","");
    }

    public void setFreePhoneImsi(String imsi){
        Editor edit = prefs.edit();
        edit.putString("pref_free_phone_imsi", imsi);
        edit.commit();
    }

    public String getFreeTelephonyNumber(){
        return prefs.getString("pref_free_telephony_number","");
    }

    public void setFreeTelephonyNumber(String number){
        if(TextUtils.isEmpty(number)){
            number = "";
        }
        Editor edit = prefs.edit();
        edit.putString("pref_free_telephony_number", number);
        edit.commit();
    }

    public String getFreeMCode(){
        return prefs.getString("pref_free_m_code","");
    }

    public void setFreeMCode(String mcode){
        if(TextUtils.isEmpty(mcode)){
            mcode = "";
        }
        Editor edit = prefs.edit();
        edit.putString("pref_free_m_code", mcode);
        edit.commit();
    }

    public String getFreeRecentCode(){
        return prefs.getString("pref_free_recent_code","");
    }

    public void setFreeRecentCode(String recentCode){
        Editor edit = prefs.edit();
        edit.putString("pref_free_recent_code", recentCode);
        edit.commit();
    }

    public String getFreeBindUserToken(){
        String encodeCode;
        String bindCode = prefs.getString("pref_free_bind_user_token", "");
        if(!TextUtils.isEmpty(bindCode)) {
            // Returns the encoded form, not the stored token. An empty token is returned as-is,
            // without encoding.
            encodeCode = ServerTimeSync.getInstance().encryptWithVersionKey(bindCode);
        }else{
            encodeCode = bindCode;
        }
        return encodeCode;
    }

    public void setFreeBindUserToken(String bindUserCode){
        Editor edit = prefs.edit();
        edit.putString("pref_free_bind_user_token", bindUserCode);
        edit.commit();

        // The free-flow state follows the token: an empty or null token disables it, and any other
        // value enables it.
        if(TextUtils.isEmpty(bindUserCode)){
            FreeFlowManager.setEnabled(appContext,false);
        }else{
            FreeFlowManager.setEnabled(appContext, true);
        }

    }

    public boolean isFreeUserKeyOverDue(){
        return prefs.getBoolean("pref_free_user_key_over_due", false);
    }

    public void setFreeUserKeyOverDue(boolean isOverDue){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_free_user_key_over_due", isOverDue);
        edit.commit();
    }

    public String getFreeBindUserIsNew(){
        return prefs.getString("pref_free_bind_user_is_new", "0");
    }

    public void setFreeBindUserIsNew(String isnew){
        Editor edit = prefs.edit();
        edit.putString("pref_free_bind_user_is_new",isnew);
        edit.commit();
    }

    public String getFreeLastTrafficInfo(){
        return prefs.getString("pref_free_last_traffic_info", "");
    }

    public void setFreeLastTrafficInfo(String trafficInfo){
        Editor edit = prefs.edit();
        edit.putString("pref_free_last_traffic_info", trafficInfo);
        edit.commit();
    }

    public String getFreeServerTimeStamp(){
        return prefs.getString("pref_free_server_time_stamp", "");
    }

    public void setFreeServerTimeStamp(String serverTimeStamp){
        if(TextUtils.isEmpty(serverTimeStamp)){
            serverTimeStamp = "";
        }
        Editor edit = prefs.edit();
        edit.putString("pref_free_server_time_stamp", serverTimeStamp);
        edit.commit();

    }

    public boolean isSameCarrierOperator(){
        return prefs.getBoolean("pref_is_same_carrier_operator", true);
    }

    public void setSameCarrierOperator(boolean isSame){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_is_same_carrier_operator",isSame);
        edit.commit();
    }

    public boolean isChangeAvaliableCard(){
        return prefs.getBoolean("pref_is_change_avaliable_card", false);
    }

    public void setChangeAvaliableCard(boolean isChange){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_is_change_avaliable_card", isChange);
        edit.commit();
    }

    public boolean hasFreeRestNetFlow(){
        return prefs.getBoolean("pref_has_free_rest_net_flow", false);
    }

    public void setFreeRestNetFlow(boolean isFree){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_has_free_rest_net_flow", isFree);
        edit.commit();

        // Only false changes the free-flow state. Passing true stores the flag but doesn't enable
        // free flow.
        if(!isFree){
            FreeFlowManager.setEnabled(appContext, false);
        }
    }


    public void setVipAppealing(boolean appealing){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_is_vip_appealing", appealing);
        edit.commit();
    }

    public boolean isVipAppealing(){
        return prefs.getBoolean("pref_is_vip_appealing", false);
    }

    public boolean isVipStateAbnormal(){
        return prefs.getBoolean("pref_is_vip_state_abnormal", false);
    }

    public void setVipStateAbnormal(boolean isAbnormal){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_is_vip_state_abnormal", isAbnormal);
        edit.commit();
    }

    public boolean isFreeMutiPointLogin(){
        return prefs.getBoolean("pref_is_free_muti_point_login", false);
    }

    public void setFreeMutiPointLogin(boolean isMutiLogin){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_is_free_muti_point_login", isMutiLogin);
        edit.commit();
    }

    public boolean isFreeOverload(){
        return prefs.getBoolean("pref_is_free_overload", false);
    }

    public void setFreeOverload(boolean isOverload){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_is_free_overload", isOverload);
        edit.commit();
    }

    public void setFreeShareUrl(String shareUrl){
        Editor edit = prefs.edit();
        edit.putString("pref_free_share_url", shareUrl);
        edit.commit();
    }

    public long getFreeTimeSpan(){
        return prefs.getLong("pref_free_time_span", 0);
    }

    public boolean isHaveUnreadCompletedTask(){
        return prefs.getBoolean("pref_have_unread_completed_task", false);
    }

    public void setHaveUnreadCompletedTask(boolean isHave){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_have_unread_completed_task", isHave);
        edit.commit();
    }

    public boolean isInfoFromPcFirstShowRedPoint(int action){
        return prefs.getBoolean("pref_info_from_pc_first_show_red_point"+action, false);
    }

    public void setInfoFromPcFirstShowRedPoint(int action, Boolean isShow){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_info_from_pc_first_show_red_point"+action, isShow);
        edit.commit();
    }

    public boolean isShowFreeRunoffDialog(){
        return prefs.getBoolean("pref_show_free_runoff_dialog", false);
    }

    public void setShowFreeRunoffDialog(boolean isShow){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_show_free_runoff_dialog", isShow);
        edit.commit();
    }

    public boolean isMenuFreeClicked(){
        return prefs.getBoolean("pref_menu_free_clicked", true);
    }

    public void setMenuFreeClicked(boolean isClicked){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_menu_free_clicked", isClicked);
        edit.commit();
    }

    public boolean isFirstShowFreeSense(){
        return prefs.getBoolean("pref_first_show_free_sense", true);
    }

    public void setFirstShowFreeSense(boolean isFirst){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_first_show_free_sense", isFirst);
        edit.commit();
    }

    public boolean hasFreeRunoff(){
        return prefs.getBoolean("pref_free_has_runoff", false);
    }

    public void setFreeRunoff(boolean isRunoff){
        Editor edit = prefs.edit();
        edit.putBoolean("pref_free_has_runoff", isRunoff);
        edit.commit();
    }

    public int getFreeMcodeUserState(){
        return prefs.getInt("pref_free_mcode_user_state", 0);
    }

    public String getWxAccessToken(){
        return prefs.getString("pref_wx_userinfo_access_token", "");
    }

    public void setWxAccessToken(String token){
        if(TextUtils.isEmpty(token)){
            token = "";
        }
        Editor edit = prefs.edit();
        edit.putString("pref_wx_userinfo_access_token", token);
        edit.commit();
    }

    public String getWxRefreshToken(){
        return prefs.getString("pref_wx_userinfo_refresh_token", "");
    }

    public void setWxRefreshToken(String token){
        if(TextUtils.isEmpty(token)){
            token = "";
        }
        Editor edit = prefs.edit();
        edit.putString("pref_wx_userinfo_refresh_token", token);
        edit.commit();
    }

    public String getFreeShareTitle(){
        return prefs.getString("pref_free_share_title", "分享");
    }

    public void setFreeShareTitle(String title){
        // An empty title is replaced by the same default the getter returns, so a stored empty
        // title never appears.
        if(TextUtils.isEmpty(title)){
            title = "分享";
        }
        Editor edit = prefs.edit();
        edit.putString("pref_free_share_title",title);
        edit.commit();
    }

    public String getFreeTelecomSubscribeState(){
        return prefs.getString("pref_free_telecom_subscribe_state", "success");
    }

    public void setFreeTelecomSubscribeState(String isSuccess){
        Editor edit = prefs.edit();
        edit.putString("pref_free_telecom_subscribe_state", isSuccess);
        edit.commit();
    }

    public String getFreeTelecomSubscribeText(){
        return prefs.getString("pref_free_telecom_subscribe_text", "");
    }

    public void setFreeTelecomSubscribeText(String text){
        Editor edit = prefs.edit();
        edit.putString("pref_free_telecom_subscribe_text", text);
        edit.commit();
    }

    public void setFreeBindedOperator(String op){
        Editor edit = prefs.edit();
        edit.putString("pref_free_binded_operator", op);
        edit.commit();
    }

    public String getFreeBindedOperator(){
        return prefs.getString("pref_free_binded_operator", "");
    }

    public void setNotFreeTraffic(long traffic){
        Editor edit = prefs.edit();
        edit.putLong("pref_not_free_traffic", traffic);
        edit.commit();
    }

    public long getNotFreeTraffic(){
        return prefs.getLong("pref_not_free_traffic", 0);
    }

    public void setTotalNotFreeTraffic(long traffic){
        Editor edit = prefs.edit();
        edit.putLong("pref_total_not_free_traffic", traffic);
        edit.commit();
    }

    public long getTotalNotFreeTraffic(){
        return prefs.getLong("pref_total_not_free_traffic", 0);
    }

    public void setTimeForNotFreeTraffic(String time){
        Editor edit = prefs.edit();
        edit.putString("pref_time_for_not_free_traffic", time);
        edit.commit();
    }

    public String getTimeForNotFreeTraffic(){
        return prefs.getString("pref_time_for_not_free_traffic", "");
    }

    public void setFreeTaskAwardCoefficient(float coe){
        Editor edit = prefs.edit();
        edit.putFloat("pref_free_task_award_coefficient", coe);
        edit.commit();
    }

    public float getFreeTaskAwardCoefficient(){
        // Defaults to a coefficient of 1 when nothing has been stored.
        return prefs.getFloat("pref_free_task_award_coefficient", 1);
    }

    public void setFreeOpenTaskResult(String result){
        Editor edit = prefs.edit();
        edit.putString("pref_free_open_task_result", result);
        edit.commit();
    }

    public String getFreeOpenTaskResult(){
        return prefs.getString("pref_free_open_task_result", "");
    }

    public void setFreeTaskTipTitle(String title){
        Editor edit = prefs.edit();
        edit.putString("pref_free_task_tip_title", title);
        edit.commit();
    }

    public String getFreeTaskTipTitle(){
        return prefs.getString("pref_free_task_tip_title", "");
    }

    public void setFreeTaskTipUrl(String url){
        Editor edit = prefs.edit();
        edit.putString("pref_free_task_tip_url", url);
        edit.commit();
    }

    public String getFreeTaskTipUrl(){
        return prefs.getString("pref_free_task_tip_url", "");
    }

    /** Set by SettingsInitializer from the free memory. */
    int pageCacheSize;
    CacheSizeCalculator cacheSizeCalculator;
    /** Label of the default entry, read from resources by SettingsInitializer. */
    public static String defaultLabel;
    private TabManager tabManager;

    public void setTabManager(TabManager manager) {
        tabManager = manager;
    }

    public static void applyAlternateMode(WebSettingsWrapper value) {
        value.setUserAgentString(getInstance().getUserAgentFor(value));
        stripVpnSuffix(value);
    }

    public void applyControlMode(String value) {
        setControlMode(value);
    }

    public static void applyDefaultMode(WebSettingsWrapper value) {
        value.setUserAgentString(getInstance().getUserAgentFor(value));
        applyAppleWebKitFix(value);
    }

    public void applyNoTraceMode(boolean value) {
        setNoTraceMode(value);
    }

    public static void applyUserAgent(WebSettingsWrapper page, String token, boolean add) {
        updateUserAgentToken(page, token, add);
    }

    public void attachSettings(WebSettingsWrapper value) {
        registerPage(value);
    }

    public void clearBrowsingHistory() {
        clearSearchHistory();
    }

    public void clearCache() {
        clearWebCache(appContext);
    }

    public void clearCookies(Context value) {
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }

    public void clearGeolocation() {
        android.webkit.GeolocationPermissions.getInstance().clearAll();
    }

    public void clearHistory() {
        BookmarkManager.clearHistory(appContext);
    }

    public void clearPasswords() {
        WebViewDatabase.getInstance(appContext).clearUsernamePassword();
        WebViewDatabase.getInstance(appContext).clearHttpAuthUsernamePassword();
    }

    public void clearPhone(String value) {
        setSavedPhone(value);
    }

    public void detachSettings(WebSettingsWrapper value) {
        unregisterPage(value);
    }

    /** The signed-in account's qid, "" when nobody is signed in. */
    public String getAccountId() {
        return SyncConfig.getInstance().getAccountId();
    }

    public int getAccountStatus() {
        return prefs.getInt("account_status", 0);
    }

    public int getAdBlockCount() {
        return getPreAdBlockCount();
    }

    /** "open" or "close", as saveAdBlockState stored it. */
    public String getAdBlockMode() {
        return prefs.getString("pre_ad_block_setting", "open");
    }

    public String getAdBlockSetting() {
        return getAdBlockMode();
    }

    public long getAddedNoFreeTraffic() {
        return prefs.getLong("added_no_free_traffic", 0L);
    }

    public int getAnimationMode() {
        return prefs.getInt("animation_mode", 0);
    }

    public UpdateInfo getAskedUpdateInfo() {
        String v = prefs.getString("asked_update_info", null);
        return v == null ? null : UpdateInfo.parse(v);
    }

    public float getAwardRatio() {
        return getAwardSizeRatio();
    }

    /** The free-traffic config's task award coefficient, which FreeContentConfigItem stores. */
    public float getAwardSizeRatio() {
        return getFreeTaskAwardCoefficient();
    }

    public int getBarMode() {
        return prefs.getInt("bar_mode", 0);
    }

    public String getBaseDir() {
        return appContext.getFilesDir().getAbsolutePath();
    }

    public String getBindList() {
        return getPcBind();
    }

    public String getBindPcId() {
        return getPcBind();
    }

    public String getBindedImsi() {
        return getFreePhoneImsi();
    }

    public int getBindedSimSlot() {
        return getFreePhoneSlotIndex();
    }

    public String getBoundPcId() {
        return getPcBind();
    }

    public String getBoundPhone() {
        return getFreeTelephonyNumber();
    }

    /** The brightness popup's level: the night-mode brightness. */
    public int getBrightness() {
        return getNightModeBrightness();
    }

    public String getCachedUserInfo(String value) {
        return getLastSignInInfo(value);
    }

    public ArrayList<String> getCardOrder() {
        return getNavigationCardSort();
    }

    public String getCarrier() {
        return getOperator();
    }

    public String getChannel() {
        return SystemInfo.channelId;
    }

    /** The carrier the task wall reports: the operator the phone was bound with. */
    public String getChannelKey() {
        return getFreeBindedOperator();
    }

    public boolean[] getClearTraceOptions(Context value) {
        return getPrivacyClearFlags(value);
    }

    public long getConsumeTime() {
        return prefs.getLong("consume_time", 0L);
    }

    public String getDeviceId() {
        return getBootDeviceId();
    }

    public int getDialogStyle() {
        return getThemeModeType();
    }

    public String getDownloadPath() {
        return getDefaultDownloadDir();
    }

    public String getDownloadSetting() {
        return prefs.getString("download_setting", "");
    }

    public Editor getEditor() {
        return edit();
    }

    public String getErrorCodeMessage() {
        return prefs.getString("error_code_message", "");
    }

    public String getFirstPopupTag() {
        return prefs.getString("new_user_flag", "");
    }

    /** The number of starts so far (0 on the first run), which BrowserActivity counts up. */
    public int getFirstRunFlag() {
        return prefs.getInt("startcount", 0);
    }

    public static String getFontSize(Context value) {
        return getTextSizePref(value);
    }

    public String getFreeAccount() {
        return getFreeTelephonyNumber();
    }

    public long getFreeBillTime() {
        return prefs.getLong("free_bill_time", 0L);
    }

    public String getFreeBindUserId() {
        return getFreeTelephonyNumber();
    }

    public String getFreeDeviceId() {
        return getBootDeviceId();
    }

    public String getFreeMonth() {
        return prefs.getString("free_month", "");
    }

    public String getFreeOperator() {
        return getFreeBindedOperator();
    }

    public String getFreePhone() {
        return getFreeTelephonyNumber();
    }

    public String getFreePhoneIMSI() {
        return getFreePhoneImsi();
    }

    public String getFreePhoneNumber() {
        return getFreeTelephonyNumber();
    }

    public String getFreeRefToken() {
        return prefs.getString("free_ref_token", "");
    }

    public String getFreeRestTrafficJson() {
        return getFreeLastTrafficInfo();
    }

    public long getFreeServerTime() {
        return prefs.getLong("free_server_time", 0L);
    }

    public String getFreeStatus() {
        return prefs.getString("free_status", "");
    }

    public int getFreeStatusCode() {
        return prefs.getInt("free_status_code", 0);
    }

    public String getFreeTrafficAccount() {
        return getFreeTelephonyNumber();
    }

    /** The free-traffic share link, as setFreeShareUrl stores it. */
    public String getFreeTrafficConfig() {
        return prefs.getString("pref_free_share_url", "");
    }

    public int getFreeTrafficGuideCount() {
        return prefs.getInt("free_traffic_guide_count", 0);
    }

    public String getFreeTrafficState() {
        return getFreeStatus();
    }

    public String getFreeTrafficToken() {
        return getFreeUserKey();
    }

    public String getFreeUrl() {
        return prefs.getString("free_url", "");
    }

    public String getFreeUserKey() {
        return getFreeBindUserToken();
    }

    public int getFrequentVisitDisplayMode() {
        return getFrequentVisitStatus();
    }

    public SharedPreferences getHistoryPreferences() {
        return getPreferences();
    }

    public int getHomePageIndex(int value) {
        return navigationScreenIndex(value);
    }

    public int getHotFunsIndex() {
        return getNavigationHotFunsIndex();
    }

    public int getHotwordIndex() {
        return getNavigationHotWordIndex();
    }

    public long getHotwordTime() {
        return prefs.getLong("hotword_time", 0L);
    }

    public String getImageQuality() {
        return getSaveTrafficImageQuality();
    }

    public int getInfoFromPcCount() {
        return getPreNotificationInfoFromPcNum();
    }

    public long getLastNoFreeTraffic() {
        return getNotFreeTraffic();
    }

    public int getLastPayTipDay() {
        return prefs.getInt("last_pay_tip_day", 0);
    }

    /** The number bound last, which savePhone stores. */
    public String getLastPhone() {
        return getFreeTelephonyNumber();
    }

    public int getLastSyncDay(String value) {
        return prefs.getInt("last_sync_day_" + value, 0);
    }

    public long getLastSyncRemindTime(String value) {
        return getLastSignInTime(value);
    }

    public long getLastSyncTime(String value) {
        return prefs.getLong("last_sync_time_" + value, 0L);
    }

    public android.view.View getLoadingView() {
        return new android.widget.ProgressBar(appContext);
    }

    /** The drive's API host, as YunpanConfigLoader stores it from the server's config. */
    public String getLoginBaseUrl() {
        return getYunpanApiAddr();
    }

    public String getLoginToken() {
        return prefs.getString("login_token", "");
    }

    public boolean getNavCardVisible(String value) {
        return isNavigationCardEnabled(value);
    }

    public ArrayList<String> getNavigationCardOrder() {
        return getNavigationCardSort();
    }

    public int getNightBrightness() {
        return getNightModeBrightness();
    }

    public String getNoTraceState() {
        return prefs.getString("no_trace_state", "");
    }

    public long getNotFreeTrafficTotal() {
        return getTotalNotFreeTraffic();
    }

    public int getNotificationLevel() {
        return getPreNotificationSettingContent();
    }

    public int getNotificationMode() {
        return getPreNotificationSettingContent();
    }

    public String getOfflineBaseUrl() {
        return getYunpanApiAddr();
    }

    /** Where the wake-up config is fetched from; empty means no fetch. */
    public String getAwakeConfigUrl() {
        return prefs.getString("awake_config_url", "");
    }

    public int getOpenCount() {
        return prefs.getInt("open_count", 0);
    }

    public String getOperator() {
        return getFreePhoneSimOperator();
    }

    public String getOriginalOperator() {
        return getOperator();
    }

    public int getPageIndex() {
        return prefs.getInt("page_index", 0);
    }

    public int getPageNum() {
        return prefs.getInt("page_num", 0);
    }

    public String getPhoneNumber() {
        return getFreeTelephonyNumber();
    }

    public String getPushText() {
        return prefs.getString("push_text", "");
    }

    public String getRightSearchEngine() {
        return prefs.getString("control_mode", "");
    }

    public String getSavedCode() {
        return prefs.getString("verify_code", "");
    }

    public String getSavedPcList() {
        return getPcBind();
    }

    public String getSavedPhone() {
        return prefs.getString("saved_phone", "");
    }

    public String getSavedTaskApps() {
        return prefs.getString("saved_task_apps", "");
    }

    public int getSavedTraffic() {
        return prefs.getInt("saved_traffic", 0);
    }

    public static String getScreenshotPath(Context value) {
        return getDefaultScrawlDir(value);
    }

    public String getSearchEngineName() {
        return getSearchEngine();
    }

    public int getSearchType() {
        return getSearchEngineType();
    }

    public String getSearchUrl() {
        return prefs.getString("search_url", "");
    }

    /** The server's lead over the device clock, 0 while unknown, as callers add it to the clock. */
    public long getServerTimeOffset() {
        return getServerTimeDiff() == Long.MAX_VALUE ? 0 : getServerTimeDiff();
    }

    public String getShareContent() {
        return getFreeTrafficConfig();
    }

    public String getShareSource() {
        return getFreeTrafficConfig();
    }

    public String getSim1Imsi() {
        return getFreePhoneSim1Imsi();
    }

    public String getSim1Operator() {
        return getFreePhoneSim1Operator();
    }

    public String getSim2Imsi() {
        return getFreePhoneSim2Imsi();
    }

    public String getSim2Operator() {
        return getFreePhoneSim2Operator();
    }

    public String getSimOneOperator() {
        return getFreePhoneSim1Operator();
    }

    public String getSimTwoOperator() {
        return getFreePhoneSim2Operator();
    }

    public int getSoType() {
        return getSearchEngineType();
    }

    public String getStoredQid() {
        return getYunpanLastRewardQid();
    }

    public String getSubscribeErrorMessage() {
        return prefs.getString("subscribe_error_message", "");
    }

    public ArrayList<String> getSubscribedCards() {
        String v = prefs.getString("subscribed_cards", "");
        return v.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(java.util.Arrays.asList(v.split(",")));
    }

    public String getSyncBaseUrl() {
        return getYunpanApiAddr();
    }

    public String getSyncSetting(String value) {
        return getLastSignInInfo(value);
    }

    public long getSyncTime(String value) {
        return getLastSignInTime(value);
    }

    /** The tabs button's mode, the control mode string that the exchange dialogs store. */
    public String getTabSwitcherMode() {
        return prefs.getString("control_mode", "");
    }

    public String getTagManageSummary() {
        return prefs.getString("control_mode", "");
    }

    public String getTaskBannerText() {
        return getFreeTaskTipTitle();
    }

    public String getTaskBannerUrl() {
        return getFreeTaskTipUrl();
    }

    public String getTaskBaseUrl() {
        return getYunpanApiAddr();
    }

    public boolean getTestServerSwitch() {
        return isTestSwitch();
    }

    public int getThemeId() {
        return getThemeModeType();
    }

    public int getThemeMode() {
        return getThemeModeType();
    }

    public String getThemePackage() {
        return getThemeModeId();
    }

    public String getThemePath() {
        return getThemeModeId();
    }

    public long getTimeOffset() {
        return getServerTimeOffset();
    }

    public String getToken() {
        return getYunpanTk();
    }

    public int getTopNewsPageIndex() {
        return getNavigationTopNewsIndex();
    }

    public String getTopicId() {
        return getCardTopicId();
    }

    public long getTrafficCount() {
        return prefs.getLong("traffic_count", 0L);
    }

    public String getTrafficMonth() {
        return prefs.getString("traffic_month", "");
    }

    public int getUnreadCount() {
        return prefs.getInt("unread_count", 0);
    }

    /** The update the update check stored from the server's answer (setMandatoryUpdate). */
    public UpdateInfo getUpdateInfo() {
        return getMandatoryVersion();
    }

    /** The user agent choice as the list preference shows it ("0", "1", ...). */
    public String getUserAgent() {
        return getBrowserUa();
    }

    public String getUserId() {
        return getFreeTelephonyNumber();
    }

    public String getUserKey() {
        return getFreeUserKey();
    }

    public String getUserNumber() {
        return getFreeTelephonyNumber();
    }

    public String getUserToken() {
        return getFreeUserKey();
    }

    public String getVerifyId() {
        return prefs.getString("verify_id", "");
    }

    public static String getWebTextSize(Context value) {
        return getTextSizePref(value);
    }

    public boolean hasCardType(String value) {
        return prefs.getBoolean("card_type_" + value, false);
    }

    public boolean hasCardUpdate(String value) {
        return prefs.getBoolean("card_update_" + value, false);
    }

    public boolean hasFreeRestFlow() {
        return hasFreeRestNetFlow();
    }

    public boolean hasNewCompletedTask() {
        return isHaveUnreadCompletedTask();
    }

    public boolean hasRecommendFlag(String value) {
        return prefs.getBoolean("recommend_flag_" + value, false);
    }

    public static boolean hasShortcut(Context value) {
        return isShortCutAdded(value);
    }

    public static boolean hasShortcutForLauncher(Context context, String value) {
        return isShortCutAdded(context, value);
    }

    public void initSmartNoPic(Context value) {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) value.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        setLoadImages(info != null && info.getType() == android.net.ConnectivityManager.TYPE_WIFI || isLoadImagesInMobile());
    }

    public boolean isAdBlockEnabled() {
        return isAdsBlockEnabled();
    }

    public boolean isAdBlockToastEnabled() {
        return isPreAdBlockToast();
    }

    public boolean isAdDialogEnabled() {
        return prefs.getBoolean("ad_dialog_enabled", false);
    }

    public boolean isAdblockLoaded() {
        return prefs.getBoolean("adblock_loaded", false);
    }

    public boolean isAdblockUpToDate() {
        return SystemInfo.adblockVersion.equals(prefs.getString("adblock_version", ""));
    }

    public boolean isAgreementRequired() {
        return shouldShowUserAgreement();
    }

    public boolean isAmoledPreferred() {
        return prefs.getBoolean("amoled_preferred", false);
    }

    public boolean isAppFeatureEnabled() {
        return prefs.getBoolean("app_feature_enabled", false);
    }

    public boolean isAppListEnabled() {
        return prefs.getBoolean("app_list_enabled", false);
    }

    public boolean isAroundServiceCardShown() {
        return isNavigationCardAroundService();
    }

    public boolean isAroundServiceEnabled() {
        return isNavigationCardAroundService();
    }

    public boolean isAutoBrightness() {
        return prefs.getBoolean("auto_brightness", false);
    }

    public boolean isBarModeChanged() {
        return prefs.getBoolean("bar_mode_changed", false);
    }

    public boolean isBlueTheme() {
        return prefs.getBoolean("blue_theme", false);
    }

    public boolean isBrightPastelTheme() {
        return prefs.getBoolean("bright_pastel_theme", false);
    }

    public boolean isBrightnessAuto() {
        return prefs.getBoolean("brightness_pending", true);
    }

    public boolean isCardEnabled() {
        return isPcPush();
    }

    public boolean isCardEnabled(String value) {
        return isNavigationCardEnabled(value);
    }

    public boolean isCardNew(String value) {
        return prefs.getBoolean("card_new_" + value, false);
    }

    public boolean isCardSubscribed(String value) {
        return isNavigationCardEnabled(value);
    }

    public boolean isCloudCenterEnabled() {
        return prefs.getBoolean("cloud_center_enabled", false);
    }

    public boolean isCloudEnabled() {
        return prefs.getBoolean("cloud_enabled", false);
    }

    public boolean isCloudLabelVisible() {
        return prefs.getBoolean("cloud_label_visible", false);
    }

    public boolean isDebugEnabled() {
        return isDebugMenuEnabled();
    }

    public boolean isDoubleBackExitEnabled() {
        return prefs.getBoolean("double_back_exit_enabled", false);
    }

    public boolean isEditButtonVisible() {
        return prefs.getBoolean("edit_button_visible", false);
    }

    public boolean isExternalPluginDirEnabled() {
        return prefs.getBoolean("external_plugin_dir_enabled", false);
    }

    public boolean isForeground() {
        return com.qihoo.browser.BrowserActivity.isActive;
    }

    public boolean isFreeFlowRequestPending() {
        return prefs.getBoolean("free_flow_request_pending", false);
    }

    public boolean isFreeFlowSwitchOn() {
        return prefs.getBoolean("free_flow_switch_on", false);
    }

    public boolean isFreeMultiPointLogin() {
        return isFreeMutiPointLogin();
    }

    public boolean isFreeNoFlowTipShown() {
        return prefs.getBoolean("free_no_flow_tip_shown", false);
    }

    public boolean isFreeReaderEnabled() {
        return prefs.getBoolean("free_reader_enabled", false);
    }

    public boolean isFreeShareEnabled() {
        return prefs.getBoolean("free_share_enabled", false);
    }

    public boolean isFreeState() {
        return prefs.getBoolean("free_state", false);
    }

    public boolean isFreeTrafficAvailable() {
        return isFreeState();
    }

    public boolean isFreeTrafficEnabled() {
        return prefs.getBoolean("free_traffic_enabled", false);
    }

    public boolean isFreeTrafficOn() {
        return prefs.getBoolean("free_feature_enabled", false);
    }

    public boolean isFreeTrafficTipShown() {
        return prefs.getBoolean("free_traffic_tip_shown", false);
    }

    public boolean isFreeWifiNotifyEnabled() {
        return isPrefWifiSwitch();
    }

    public boolean isFrequentVisitEnabled() {
        return isNavigationCardOften();
    }

    public boolean isFullScreen() {
        return isFullscreen();
    }

    public boolean isFullScreenEnabled() {
        return isFullscreen();
    }

    public boolean isFullScreenMode() {
        return isFullscreen();
    }

    public boolean isGestureEnabled() {
        return isSlidingForwardAndBack();
    }

    public boolean isHotFunsCardShown() {
        return isNavigationCardJoke();
    }

    public boolean isHotFunsEnabled() {
        return isNavigationCardJoke();
    }

    public boolean isHotNovelCardShown() {
        return isNavigationCardNovel();
    }

    public boolean isHotNovelEnabled() {
        return isNavigationCardNovel();
    }

    public boolean isHotVideoCardShown() {
        return isNavigationCardVideo();
    }

    public boolean isHotVideoEnabled() {
        return isNavigationCardVideo();
    }

    public boolean isHotWordEnabled() {
        return isNavigationCardHot();
    }

    public boolean isImageEnabled() {
        return isLoadImages();
    }

    public boolean isImagesEnabled() {
        return isLoadImages();
    }

    public boolean isInfoAutoDeleteEnabled() {
        return prefs.getBoolean("info_auto_delete_enabled", false);
    }

    public boolean isLightTheme() {
        return prefs.getBoolean("light_mode_enabled", false);
    }

    public boolean isLocalAppEnabled() {
        return isLocalApp();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccountId());
    }

    public boolean isMenuGuideShown() {
        return prefs.getBoolean("menu_guide_shown", false);
    }

    public boolean isMobilePriorityEnabled() {
        return isPrePriorityMobileWeb();
    }

    public boolean isMseApiEnabled() {
        return prefs.getBoolean("mse_api_enabled", false);
    }

    public boolean isNightModeEnabled() {
        return isNightMode();
    }

    public boolean isNightModeOn() {
        return isNightMode();
    }

    public boolean isNightTheme() {
        return isNightMode();
    }

    public boolean isNoGuide() {
        return prefs.getBoolean("no_guide", false);
    }

    public boolean isNoImageMode() {
        return !isLoadImages();
    }

    public boolean isNoTraceMode() {
        return !isTracingEnabled();
    }

    public boolean isNotificationEnabled() {
        return isPreNotificationSettingSwitch();
    }

    public boolean isPageSwitcherEnabled() {
        return prefs.getBoolean("page_switcher_enabled", false);
    }

    public boolean isPcBindingChecked() {
        return isPcBindHaveDetected();
    }

    public boolean isPcBound() {
        return !TextUtils.isEmpty(getPcBind());
    }

    public boolean isPcPushEnabled() {
        return isPcPush();
    }

    public boolean isPictureSearchEnabled() {
        return prefs.getBoolean("picture_search_enabled", false);
    }

    public boolean isPluginSupportEnabled() {
        return isPluginSupportOpen();
    }

    public boolean isPluginsEnabled() {
        return prefs.getBoolean("flash_enabled", false);
    }

    public boolean isPopupBlockEnabled() {
        return isBlockPopupWindows();
    }

    public boolean isPresetEnabled(String value) {
        return prefs.getBoolean("preset_enabled_" + value, true);
    }

    public boolean isPrivacyTipPending() {
        return prefs.getBoolean("privacy_tip_pending", false);
    }

    public boolean isPushEnabled() {
        return isOpenPush();
    }

    public boolean isPushServiceEnabled() {
        return isOpenPush();
    }

    public boolean isRapidFlag() {
        return prefs.getBoolean("rapid_flag", false);
    }

    public boolean isRecoverTabsEnabled() {
        return isRecoverEnabled();
    }

    public boolean isRestoreOnStart() {
        return isRecoverEnabled();
    }

    public boolean isRestoreTabsEnabled() {
        return isRecoverEnabled();
    }

    public boolean isRunOffNotified() {
        return prefs.getBoolean("run_off_notified", false);
    }

    public boolean isRunoffDialogShown() {
        return prefs.getBoolean("runoff_dialog_shown", false);
    }

    public boolean isSafeBrowsingEnabled() {
        return prefs.getBoolean("safe_guard_enabled", false);
    }

    public boolean isSafeCheckEnabled() {
        return isUrlCheckEnabled();
    }

    public boolean isSaveHistoryEnabled() {
        return isTracingEnabled();
    }

    public boolean isSaveTrafficEnabled() {
        return isSaveTraffic();
    }

    public boolean isSaveTrafficMode() {
        return isSaveTraffic();
    }

    public boolean isShareDirectEnabled() {
        return prefs.getBoolean("share_direct_enabled", false);
    }

    public boolean isShowVipRedPoint() {
        return prefs.getBoolean("show_vip_red_point", false);
    }

    public boolean isSlidingScreenEnabled() {
        return isSlidingForwardAndBack();
    }

    public boolean isSmartNoPic() {
        return prefs.getBoolean("smart_no_pic_enabled", false);
    }

    public boolean isSwitchEnabled() {
        return prefs.getBoolean("switch_enabled", false);
    }

    public boolean isTestDottingEnabled() {
        return isTestSwitch();
    }

    public boolean isTestEnvEnabled() {
        return isTestSwitch();
    }

    public boolean isTestServerEnabled() {
        return isTestSwitch();
    }

    public boolean isTestSwitchEnabled() {
        return isTestSwitch();
    }

    public boolean isTicketCardShown() {
        return isNavigationCardTicket();
    }

    public boolean isTicketEnabled() {
        return isNavigationCardTicket();
    }

    public boolean isTooManyHintShown() {
        return prefs.getBoolean("too_many_hint_shown", false);
    }

    public boolean isTopNewsCardEnabled() {
        return isNavigationCardNews();
    }

    public boolean isTopicAllowed() {
        return prefs.getBoolean("topic_allowed", false);
    }

    public boolean isTopicAvailable() {
        return prefs.getBoolean("topic_available", false);
    }

    public boolean isTopicCardEnabled() {
        return isNavigationCardTopic();
    }

    public boolean isTopicEnabled() {
        return isNavigationCardTopic();
    }

    public boolean isTraceEnabled() {
        return isTracingEnabled();
    }

    public boolean isUpdateAvailable() {
        return isShowNewUpdate();
    }

    public boolean isUpglideEnabled() {
        return prefs.getBoolean("upglide_enabled", false);
    }

    public static boolean isUploadCrashLogEnabled(Context value) {
        return isUploadCrashLog(value);
    }

    public boolean isUrlBarDetailEnabled() {
        return prefs.getBoolean("url_bar_detail_enabled", false);
    }

    public boolean isUrlCheckEnabled() {
        return prefs.getBoolean("url_check_enabled", false);
    }

    public boolean isUxPlanEnabled() {
        return prefs.getBoolean("ux_plan_enabled", false);
    }

    public boolean isVolumeKeyPagingEnabled() {
        return isTouchPageTurning();
    }

    public boolean isWeatherNotifyOn() {
        return isPreNotificationSettingSwitch();
    }

    public boolean isWifiNotifyEnabled() {
        return isPrefWifiSwitch();
    }

    public boolean isWifiOnlyDownload() {
        return prefs.getBoolean("wifi_only_download", false);
    }

    public boolean isZoomEnabled() {
        return prefs.getBoolean("zoom_enabled", false);
    }

    public void onScreenChanged(int value) {
        navigationScreenIndex(value);
    }

    public void putBoolean(String key, boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean(key, value));
    }

    public void putString(String key, String value) {
        CustomPrefs.commit(prefs.edit().putString(key, value));
    }

    public void register(TabManager value) {
        tabManager = value;
    }

    public void resetAdvanceSettings(boolean value) {
        resetToDefaults();
    }

    public void resetCustom(Context value) {
        resetToDefaults();
    }

    public void resetSettings() {
        resetToDefaults();
    }

    public void saveAdBlockState(String value) {
        CustomPrefs.commit(prefs.edit().putString("pre_ad_block_setting", value));
    }

    public void saveBrightness(int value) {
        setBrightness(value);
    }

    public void saveClearOptions(Context context, boolean[] value) {
        setPrivacyClearFlags(context, value);
    }

    public void saveCurrentOperator(String value) {
        setFreePhoneSimOperator(value);
    }

    /** The update put off with "later", which the update check reads back (getAskedUpdateInfo). */
    public void saveDeferredUpdate(UpdateInfo value) {
        setAskedUpdateInfo(value);
    }

    public void saveRestTrafficInfo(String value) {
        setFreeLastTrafficInfo(value);
    }

    public static void saveShortcutLauncher(Context context, String value) {
        markShortCutAdded(context, value);
    }

    public void saveSimOneOperator(String value) {
        setFreePhoneSim1Operator(value);
    }

    public void saveSimTwoOperator(String value) {
        setFreePhoneSim2Operator(value);
    }

    public void saveSubscribeMessage(String value) {
        CustomPrefs.commit(prefs.edit().putString("subscribe_error_message", value));
    }

    public void saveVerifyCode(String value) {
        CustomPrefs.commit(prefs.edit().putString("verify_code", value));
    }

    public void setAcceptEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("accept_enabled", value));
    }

    public void setAccountState(int value) {
        CustomPrefs.commit(prefs.edit().putInt("account_status", value));
    }

    public void setAccountTabShown(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("account_tab_shown", value));
    }

    public void setAdBlockCount(int value) {
        setPreAdBlockCount(value);
    }

    public void setAdBlockEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("adsblock_enabled", value));
    }

    public void setAddedNoFreeTraffic(long value) {
        CustomPrefs.commit(prefs.edit().putLong("added_no_free_traffic", value));
    }

    public void setAddressUrl(String value) {
        setYunpanApiAddr(value);
    }

    public void setAgreementVersion(String value) {
        setUserAgreementVersion(value);
    }

    public void setAroundServiceCardState(boolean value) {
        setNavigationCardAroundService(value);
    }

    public void setAroundServiceEnabled(boolean value) {
        setNavigationCardAroundService(value);
    }

    public void setAskedUpdateInfo(UpdateInfo value) {
        CustomPrefs.commit(value == null ? prefs.edit().remove("asked_update_info") : prefs.edit().putString("asked_update_info", value.toString()));
    }

    public void setAutoBrightness(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("auto_brightness", value));
    }

    public void setAutoFillAllPages(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("auto_fill_all_pages", value));
    }

    public void setAutoFillFormsEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("auto_fill_forms_enabled", value));
    }

    public void setAutoFillLoginInfo(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("auto_fill_login_info", value));
    }

    public void setAutoFillRegisterInfo(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("auto_fill_register_info", value));
    }

    public void setBalanceEmpty(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("balance_empty", value));
    }

    public void setBalanceEmptyNotified(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("balance_empty_notified", value));
    }

    public void setBalanceEmptyPrompted(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("balance_empty_prompted", value));
    }

    public void setBalanceEmptyShown(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("balance_empty_shown", value));
    }

    public void setBarModeChanged(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("bar_mode_changed", value));
    }

    public void setBindFlag(String value) {
        CustomPrefs.commit(prefs.edit().putString("bind_flag", value));
    }

    public void setBindImsi(String value) {
        setFreePhoneImsi(value);
    }

    public void setBindList(String value) {
        setPcBind(value);
    }

    public void setBindSim(int value) {
        setFreePhoneSlotIndex(value);
    }

    public void setBindedImsi(String value) {
        setFreePhoneImsi(value);
    }

    public void setBindedSimSlot(int value) {
        setFreePhoneSlotIndex(value);
    }

    public void setBrightness(int value) {
        setNightModeBrightness(value);
    }

    public void setBrightnessAuto(boolean value) {
        setBrightnessPending(value);
    }

    public void setBrightnessPending(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("brightness_pending", value));
    }

    public void setCardEnabled(String key, boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("card_enabled_" + key, value));
    }

    public void setCardListener(INavigationCardListener value) {
        setNavigationCardListener(value);
    }

    public void setCardNew(boolean value, String key) {
        CustomPrefs.commit(prefs.edit().putBoolean("card_new_" + key, value));
    }

    public void setCardOrder(ArrayList<String> value) {
        setNavigationCardSort(value);
    }

    public void setCardUpdate(boolean value, String key) {
        CustomPrefs.commit(prefs.edit().putBoolean("card_update_" + key, value));
    }

    public void setClipPopWindow(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("clip_pop_window", value));
    }

    public void setCloudTabReminder(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("cloud_tab_reminder", value));
    }

    public void setConfirmCloseTabs(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("confirm_close_tabs", value));
    }

    public void setControlMode(String value) {
        CustomPrefs.commit(prefs.edit().putString("control_mode", value));
    }

    public void setCustomSplashEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("custom_splash_enabled", value));
    }

    public void setDebugEnabled(boolean value) {
        setDebugMenuEnabled(value);
    }

    public void setDolphinEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("dolphin_enabled", value));
    }

    public void setDownloadPath(String value) {
        setDefaultDownloadDir(value);
    }

    public void setEditButtonVisible(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("edit_button_visible", value));
    }

    public void setExitClearHistory(boolean value) {
        setClearHistory(value);
    }

    public void setExitClearPasswords(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("exit_clear_passwords", value));
    }

    public void setFilterEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("filter_enabled", value));
    }

    public void setFlashEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("flash_enabled", value));
    }

    public void setFreeFeatureEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("free_feature_enabled", value));
    }

    public void setFreeFlowRequestPending(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("free_flow_request_pending", value));
    }

    public void setFreeFlowSwitch(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("free_flow_switch_on", value));
    }

    public void setFreeMonth(String value) {
        CustomPrefs.commit(prefs.edit().putString("free_month", value));
    }

    public void setFreeMultiPointLogin(boolean value) {
        setFreeMutiPointLogin(value);
    }

    public void setFreeNoFlowTipShown(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("free_no_flow_tip_shown", value));
    }

    public void setFreePhone(String value) {
        setFreeTelephonyNumber(value);
    }

    public void setFreePhoneNumber(String value) {
        setFreeTelephonyNumber(value);
    }

    public void setFreeRefToken(String value) {
        CustomPrefs.commit(prefs.edit().putString("free_ref_token", value));
    }

    public void setFreeRestFlow(boolean value) {
        setFreeRestNetFlow(value);
    }

    public void setFreeRestTrafficJson(String value) {
        setFreeLastTrafficInfo(value);
    }

    public void setFreeShareEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("free_share_enabled", value));
    }

    public void setFreeState(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("free_state", value));
    }

    public void setFreeStatus(String value) {
        CustomPrefs.commit(prefs.edit().putString("free_status", value));
    }

    public void setFreeTipPending(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("free_tip_pending", value));
    }

    public void setFreeTrafficEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("free_traffic_enabled", value));
    }

    public void setFreeTrafficTipShown(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("free_traffic_tip_shown", value));
    }

    public void setFreeUserKey(String value) {
        setFreeBindUserToken(value);
    }

    public void setFrequentVisitDisplayMode(int value) {
        setFrequentVisitStatus(value);
    }

    public void setFrequentVisitEnabled(boolean value) {
        setNavigationCardOften(value);
    }

    public void setFrequentVisitSwitch(boolean value) {
        setNavigationCardOften(value);
    }

    public void setFullScreen(boolean value) {
        setFullscreen(value);
    }

    public void setFullScreenEnabled(boolean value) {
        setFullscreen(value);
    }

    public void setHasNewCompletedTask(boolean value) {
        setHaveUnreadCompletedTask(value);
    }

    public void setHasNewVersion(boolean value) {
        setShowNewUpdate(value);
    }

    public void setHeaderVisible(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("header_visible", value));
    }

    public void setHomePageIndex(int value) {
        navigationScreenIndex(value);
    }

    public void setHotFunsEnabled(boolean value) {
        setNavigationCardJoke(value);
    }

    public void setHotFunsIndex(int value) {
        setNavigationHotFunsIndex(value);
    }

    public void setHotNovelCardState(boolean value) {
        setNavigationCardNovel(value);
    }

    public void setHotNovelEnabled(boolean value) {
        setNavigationCardNovel(value);
    }

    public void setHotVideoEnabled(boolean value) {
        setNavigationCardVideo(value);
    }

    public void setHotWordEnabled(boolean value) {
        setNavigationCardHot(value);
    }

    public void setHotwordEnabled(boolean value) {
        setNavigationCardHot(value);
    }

    public void setHotwordIndex(int value) {
        setNavigationHotWordIndex(value);
    }

    public void setHotwordTime(long value) {
        CustomPrefs.commit(prefs.edit().putLong("hotword_time", value));
    }

    public void setInfoFromPcCount(int value) {
        setPreNotificationInfoFromPcNum(value);
    }

    public void setLastCheckTime(long value) {
        CustomPrefs.commit(prefs.edit().putLong("last_check_time", value));
    }

    public void setLastFreeLink(String value) {
        CustomPrefs.commit(prefs.edit().putString("last_free_link", value));
    }

    public void setLastFreeTime(long value) {
        CustomPrefs.commit(prefs.edit().putLong("last_free_time", value));
    }

    public void setLastNoFreeTraffic(long value) {
        setNotFreeTraffic(value);
    }

    public void setLastPayTipDay(int value) {
        CustomPrefs.commit(prefs.edit().putInt("last_pay_tip_day", value));
    }

    public void setLightModeEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("light_mode_enabled", value));
    }

    public void setListModeEnabled(boolean value) {
        setFlashEnabled(value);
    }

    public void setLocalAppEnabled(boolean value) {
        setLocalApp(value);
    }

    public void setLocalTabShown(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("local_tab_shown", value));
    }

    public void setMCode(String value) {
        setFreeMCode(value);
    }

    public void setMandatoryUpdate(UpdateInfo value) {
        setMandatoryVersion(value);
    }

    public void setMenuGuideShown(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("menu_guide_shown", value));
    }

    public void setNavTopicState(boolean value) {
        setNavigationCardTopic(value);
    }

    public void setNavigationCardOrder(ArrayList<String> value) {
        setNavigationCardSort(value);
    }

    public void setNavigationCards(ArrayList<String> value) {
        setNavigationCardSort(value);
    }

    public void setNetGuardOn(boolean value) {
        setNetProtected(value);
    }

    public void setNewTipShown(String key, boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("new_tip_shown_" + key, value));
    }

    public void setNewUserFlag(String value) {
        CustomPrefs.commit(prefs.edit().putString("new_user_flag", value));
    }

    public void setNoGuide(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("no_guide", value));
    }

    public void setNoTraceCookies(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("no_trace_cookies", value));
    }

    public void setNoTraceMode(boolean value) {
        setTracingEnabled(!value);
    }

    public void setNoTraceTipShown(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("privacy_tip_pending", value));
    }

    public void setNotFreeTrafficTotal(long value) {
        setTotalNotFreeTraffic(value);
    }

    public void setNotificationEnabled(boolean value) {
        setPreNotificationSettingSwitch(value);
    }

    public void setNotificationMode(int value) {
        setPreNotificationSettingContent(value);
    }

    public void setOpenCount(int value) {
        CustomPrefs.commit(prefs.edit().putInt("open_count", value));
    }

    public void setOpenedFromIntent(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("opened_from_intent", value));
    }

    public void setPageIndex(int value) {
        CustomPrefs.commit(prefs.edit().putInt("page_index", value));
    }

    public void setPayGuardOpened(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("pay_guard_opened", value));
    }

    public void setPcPushEnabled(boolean value) {
        setPcPush(value);
    }

    public void setPcPushSwitch(boolean value) {
        setPcPush(value);
    }

    public void setPluginSupportEnabled(boolean value) {
        setPluginSupportOpen(value);
    }

    public void setPrefetchEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("prefetch_enabled", value));
    }

    public void setPreviewEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("preview_enabled", value));
    }

    public void setPushEnabled(boolean value) {
        setOpenPush(value);
    }

    public void setPushFlag(int value) {
        CustomPrefs.commit(prefs.edit().putInt("push_flag", value));
    }

    public void setPushListPosition(int value) {
        CustomPrefs.commit(prefs.edit().putInt("push_list_position", value));
    }

    public void setPushMessageEnabled(boolean value) {
        setOpenPush(value);
    }

    public void setRapidFlag(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("rapid_flag", value));
    }

    public void setRecentCardEnabled(boolean value) {
        setPcPush(value);
    }

    public void setRecentEnabled(boolean value) {
        setPcPush(value);
    }

    public void setRecommendFlag(boolean value, String key) {
        CustomPrefs.commit(prefs.edit().putBoolean("recommend_flag_" + key, value));
    }

    public void setRememberFlashChoice(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("remember_flash_choice", value));
    }

    public void setResetTopNewsPage(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("reset_top_news_page", value));
    }

    public void setResetting(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("resetting", value));
    }

    public void setRestTrafficJson(String value) {
        setFreeLastTrafficInfo(value);
    }

    public void setRunOffNotified(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("run_off_notified", value));
    }

    public void setRunoffDialogShown(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("runoff_dialog_shown", value));
    }

    public void setSafeGuardEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("safe_guard_enabled", value));
    }

    public void setSaveTrafficEnabled(boolean value) {
        setSaveTraffic(value);
    }

    public void setSavedCode(String value) {
        CustomPrefs.commit(prefs.edit().putString("verify_code", value));
    }

    public void setSavedCost(int value) {
        CustomPrefs.commit(prefs.edit().putInt("saved_cost", value));
    }

    public void setSavedPcList(String value) {
        setPcBind(value);
    }

    public void setSavedPhone(String value) {
        CustomPrefs.commit(prefs.edit().putString("saved_phone", value));
    }

    public void setSavedTaskApps(String value) {
        CustomPrefs.commit(prefs.edit().putString("saved_task_apps", value));
    }

    public void setSavedTraffic(int value) {
        CustomPrefs.commit(prefs.edit().putInt("saved_traffic", value));
    }

    public void setSearchEngine(int value) {
        setSearchEngineType(value);
    }

    public void setShortCutDialog(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("short_cut_dialog", value));
    }

    public static void setShortcutCreated(Context value) {
        markShortCutAdded(value);
    }

    public void setShowFlowTip(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("show_flow_tip", value));
    }

    public void setShowUpgradeGuide(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("show_upgrade_guide", value));
    }

    public void setShowUpgradeTip(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("show_upgrade_tip", value));
    }

    public void setShowVipRedPoint(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("show_vip_red_point", value));
    }

    public void setSim1Imsi(String value) {
        setFreePhoneSim1Imsi(value);
    }

    public void setSim1Operator(String value) {
        setFreePhoneSim1Operator(value);
    }

    public void setSim2Imsi(String value) {
        setFreePhoneSim2Imsi(value);
    }

    public void setSim2Operator(String value) {
        setFreePhoneSim2Operator(value);
    }

    public void setSkipPasswordIntercept(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("skip_password_intercept", value));
    }

    public void setSlideScreenEnabled(boolean value) {
        setSlidingForwardAndBack(value);
    }

    public void setSlidingScreenEnabled(boolean value) {
        setSlidingForwardAndBack(value);
    }

    /** An active no-image mode blocks images: load_images is a reload key, so open pages follow. */
    public void setSmartNoPicActive(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("smart_no_pic_active", value));
        setLoadImages(!value);
    }

    public void setSmartNoPicEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("smart_no_pic_enabled", value));
    }

    public void setSplashAd(int value) {
        CustomPrefs.commit(prefs.edit().putInt("splash_ad", value));
    }

    public void setSplashTime(int value) {
        CustomPrefs.commit(prefs.edit().putInt("splash_time", value));
    }

    public void setSplashTopic(int value) {
        CustomPrefs.commit(prefs.edit().putInt("splash_topic", value));
    }

    public void setSubscribedCards(ArrayList<String> value) {
        CustomPrefs.commit(prefs.edit().putString("subscribed_cards", TextUtils.join(",", value)));
    }

    public void setSwitchEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("switch_enabled", value));
    }

    public void setSystemBrightness(int value) {
        saveBrightness(value);
    }

    public void setTaskAwarded(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("task_awarded", value));
    }

    public void setTestSwitchEnabled(boolean value) {
        setTestSwitch(value);
    }

    public void setTicketCardVisible(boolean value) {
        setNavigationCardTicket(value);
    }

    public void setTicketEnabled(boolean value) {
        setNavigationCardTicket(value);
    }

    public void setToken(String value) {
        setYunpanTk(value);
    }

    public void setTooManyHintShown(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("too_many_hint_shown", value));
    }

    public void setTopNewsEnabled(boolean value) {
        setNavigationCardNews(value);
    }

    public void setTopNewsPageIndex(int value) {
        setNavigationTopNewsIndex(value);
    }

    public void setTopNewsPageSize(String value) {
        CustomPrefs.commit(prefs.edit().putString("top_news_page_size", value));
    }

    public void setTopicEnabled(boolean value) {
        setNavigationCardTopic(value);
    }

    public void setTopicId(String value) {
        setCardTopicId(value);
    }

    public void setTopicShouldShow(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("topic_available", value));
    }

    public void setTopicShown(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("topic_allowed", value));
    }

    public void setTopicUpdated(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("topic_updated", value));
    }

    public void setTrafficCount(long value) {
        CustomPrefs.commit(prefs.edit().putLong("traffic_count", value));
    }

    public void setTrafficMonth(String value) {
        CustomPrefs.commit(prefs.edit().putString("traffic_month", value));
    }

    public void setUnreadCount(int value) {
        CustomPrefs.commit(prefs.edit().putInt("unread_count", value));
    }

    /** Deferring puts off the update the check stored; starting its download ends the deferral. */
    public void setUpdateDeferred(boolean value) {
        saveDeferredUpdate(value ? getUpdateInfo() : null);
    }

    public void setUpglideEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("upglide_enabled", value));
    }

    public void setUpgradeFlag(int value) {
        CustomPrefs.commit(prefs.edit().putInt("upgrade_flag", value));
    }

    public void setUrlVerifyEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("url_check_enabled", value));
    }

    /** The user agent by its place in the list, from 1 (the phone agent), stored as the list preference stores it. */
    public void setUserAgent(int value) {
        String[] agents = appContext.getResources().getStringArray(R.array.uastrings_values);
        CustomPrefs.commit(prefs.edit().putString("browser_ua", agents[value - 1]));
    }

    public void setUxPlanEnabled(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("ux_plan_enabled", value));
    }

    public void setVerifyId(String value) {
        CustomPrefs.commit(prefs.edit().putString("verify_id", value));
    }

    public void setViewMode(int value) {
        setScreenOrientation(value);
    }

    public void setWapiAddressUrl(String value) {
        setYunpanWapiAddr(value);
    }

    /** The weather's city by name, saved where the weather reads its city. */
    public void setWeatherCity(String value) {
        WeatherCityStore.saveCity(appContext, new com.qihoo.browser.cityselect.CityItem(null, value, value, value));
    }

    public static void setWebTextSize(Context context, String value) {
        setTextSize(context, value);
    }

    public void setWebViewLogin(boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("web_view_login", value));
    }

    public void setWifiNotifyEnabled(boolean value) {
        setPrefWifiSwitch(value);
    }

    public void setZoomLevel(int value) {
        CustomPrefs.commit(prefs.edit().putInt("zoom_level", value));
    }

    public boolean shouldClearSnapshots() {
        return isTracingEnabled();
    }

    public boolean shouldResetTopNewsPage() {
        return prefs.getBoolean("reset_top_news_page", false);
    }

    public boolean shouldSaveSearchHistory() {
        return isTracingEnabled();
    }

    /** The system brightness is saved as the starting level until the brightness popup has run. */
    public boolean shouldSaveSystemBrightness() {
        return isBrightnessAuto();
    }

    public boolean shouldShowAd(String value) {
        return isNavigationCardEnabled(value);
    }

    public boolean shouldShowFlowTip() {
        return prefs.getBoolean("show_flow_tip", false);
    }

    public boolean shouldShowFooter() {
        return prefs.getBoolean("show_footer", false);
    }

    public boolean shouldShowGuide() {
        return prefs.getBoolean("show_guide", false);
    }

    public boolean shouldShowToolbarAlways() {
        return prefs.getBoolean("show_toolbar_always", false);
    }

    public boolean shouldShowToolbarOnLoad() {
        return prefs.getBoolean("show_toolbar_on_load", false);
    }

    public void showToast(String value) {
        android.widget.Toast.makeText(appContext, value, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void updatePresetState(String key, boolean value) {
        CustomPrefs.commit(prefs.edit().putBoolean("preset_enabled_" + key, value));
    }

    public static String getFontSizeSummary(Context context, String value) {
        return mapTextSizeValue(context, value);
    }


    /** A new free-traffic event whose hint icon is still to be shown. */
    public void markNewEvent(int eventId, boolean isNew) {
        CustomPrefs.commit(prefs.edit().putBoolean("free_event_new_" + eventId, isNew));
    }

    public boolean isEventHintShown(int eventId) {
        return prefs.getBoolean("free_event_new_" + eventId, false);
    }

    public void setEventHintShown(int eventId, boolean show) {
        markNewEvent(eventId, show);
    }

    public void setErrorCodeMessage(String message) {
        CustomPrefs.commit(prefs.edit().putString("error_code_message", message));
    }

    public void setShareTitle(String title) {
        setFreeShareTitle(title);
    }

    public void setShowTopicEntry(boolean show) {
        setNavigationCardTopic(show);
    }

    public void setTaskAwardCoefficient(float coefficient) {
        setFreeTaskAwardCoefficient(coefficient);
    }

    public void savePhone(String phone) {
        setFreeTelephonyNumber(phone);
    }

    public void setAdblockVersion(String version) {
        CustomPrefs.commit(prefs.edit().putString("adblock_version", version));
    }

    public void setBindOperator(String operator) {
        setFreeBindedOperator(operator);
    }

    public void setOpenedFromIntentVersion(String version) {
        CustomPrefs.commit(prefs.edit().putString("opened_from_intent_version", version));
    }

    public void setRewardAccount(String qid) {
        setYunpanLastRewardQid(qid);
    }

    public void putForAccount(String key, String accountName) {
        CustomPrefs.commit(prefs.edit().putString(key, accountName));
    }

    public void saveAccountInfo(String info, String qid) {
        setLastSignInInfo(info, qid);
    }

    public void saveSignInInfo(String info, String qid) {
        setLastSignInInfo(info, qid);
    }

    public void saveSignInRecord(String info, String qid) {
        setLastSignInInfo(info, qid);
    }

    public void setSignInRecord(String info, String qid) {
        setLastSignInInfo(info, qid);
    }

    public boolean isCloudTabRedPointVisible(String qid) {
        return isShowCloudTabRedPoint(qid);
    }

    public void setCloudTabRedPointVisible(String qid, boolean show) {
        setShowCloudTabRedPoint(qid, show);
    }

    public boolean isMostVisitRedPointVisible(String qid) {
        return isShowCloudMostVisitRedPoint(qid);
    }

    public void setMostVisitRedPointVisible(String qid, boolean show) {
        setShowCloudMostVisitRedPoint(qid, show);
    }

    public void setSaveTrafficMode(String quality) {
        setSaveTrafficImageQuality(quality);
    }

    public void setTimeOffset(long offset) {
        setServerTimeDiff(offset);
    }

    /** The server time of the account's last sign-in, which the sign-in checks read. */
    public void setServerTime(long time, String qid) {
        setLastSignInTime(time, qid);
    }

    public String getBindedOperator() {
        return getFreeBindedOperator();
    }

    public String getOperator1Setting() {
        return getFreePhoneSim1Operator();
    }

    public String getOperator2Setting() {
        return getFreePhoneSim2Operator();
    }

    public int getScreenBrightness() {
        return getBrightness();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanPref(key, defaultValue);
    }

    /** When the saved-traffic counters were last reset. */
    public void setLastResetTime(long time) {
        CustomPrefs.commit(prefs.edit().putLong("last_reset_time", time));
    }
}
