/*
 * Wraps the private "cust_pref" SharedPreferences file in a single shared instance that other code
 * reads and writes through typed getters and setters. Every write builds its own Editor and passes
 * it to the static commit, so the applyOnCommit flag decides for all writes whether apply or
 * commit persists them. Beyond plain key access, it stores welcome-page settings, per-engine
 * search URL templates and percentage values, and it builds 360 search URLs that leave a %1$s slot
 * for the query. A few values, such as the config request time and the use time, are read once:
 * reading them also removes them.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.SeSwitchItemModel;
import com.qihoo.browser.component.update.models.WelcomePageModel;

public class CustomPrefs {
    
    /**
     * Reassigned by refresh, which fetches the handle again from the application context.
     */
    private SharedPreferences prefs;
    /**
     * Holds -1 after construction and after refresh; otherwise 1 or 0, matching the last value
     * passed to setFansBbsNew.
     */
    private int fansBbsNewState = -1;
    /**
     * Built while the class loads, so AppGlobals.appContext must already be set when CustomPrefs
     * is first touched, or the constructor throws.
     */
    private static CustomPrefs instance = new CustomPrefs();
    private static boolean applyOnCommit = false;
    
    /**
     * applyOnCommit 为 true 时用 apply 提交，否则用 commit 提交
     * 
     * @param editor
     *            待提交的 editor
     *
     */
    public static boolean commit(Editor editor) {
        // The apply branch reports true at once because apply returns no result; only the commit
        // branch returns whether the values were written to storage.
        boolean success = false;
        if (applyOnCommit) {
            editor.apply();
            success = true;
            // Logs the editor with the EditorCommit2Apply tag on every write that goes through
            // apply.
            CrashLogger.debug("EditorCommit2Apply",
                    editor.toString() + ":apply on call ~");
        } else
            success = editor.commit();
        return success;
    }
    
    private CustomPrefs() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
            applyOnCommit = true;
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = AppGlobals.appContext.getSharedPreferences("cust_pref",
                Activity.MODE_PRIVATE);
    }
    
    public static CustomPrefs getInstance() {
        // Rebuilds the instance if the static field is null; otherwise it returns the one created
        // at class load.
        if (instance==null){
            instance = new CustomPrefs();
        }
        return instance;
    }

    /** Re-reads the preference file (the browser calls this on resume). */
    public void refresh() {
        // Also resets the cached fans-BBS state to -1, so it no longer claims to match the stored
        // flag.
        prefs = AppGlobals.appContext.getSharedPreferences("cust_pref", Activity.MODE_PRIVATE);
        fansBbsNewState = -1;
    }
    
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
    
    public CustomPrefs putLong(String key, long value) {
        // Each put* writes one key in its own Editor and returns this, so calls chain, e.g.
        // putInt("a", 1).putBoolean("b", true); every call in such a chain is a separate commit.
        Editor edit = prefs.edit().putLong(key, value);
        commit(edit);
        return this;
    }
    
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
    
    public CustomPrefs putInt(String key, int value) {
        Editor edit = prefs.edit().putInt(key, value);
        commit(edit);
        return this;
    }
    
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
    
    public CustomPrefs putString(String key, String value) {
        Editor edit = prefs.edit().putString(key, value);
        commit(edit);
        return this;
    }
    
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
    
    public CustomPrefs putBoolean(String key, boolean value) {
        Editor edit = prefs.edit().putBoolean(key, value);
        commit(edit);
        return this;
    }
    
    public boolean contains(String key) {
        return prefs.contains(key);
    }
    
    /**
     * 清除拖动悬浮按钮位置
     */
    public void clearDragPositions() {
        // Skips when the handle is null; otherwise all six drag keys are removed in one Editor and
        // cleared by a single commit.
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("drag_pos_p_full_screen");
            editor.remove("drag_pos_p_full_screen_stop_loading");
            editor.remove("drag_pos_p_page_button");
            editor.remove("drag_pos_l_full_screen");
            editor.remove("drag_pos_l_full_screen_stop_loading");
            editor.remove("drag_pos_l_page_button");
            commit(editor);
        }

    }
    
    public void setLastFavFolder(int folder) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("last_fav_folder", folder);
        commit(editor);
    }
    
    // 网址直达规则文档版本号
    public int getWebDirectVersion() {
        return prefs.getInt("web_direct_version", 0);
    }
    
    public void saveWelcomePage(final WelcomePageModel welcomePage) {
        if (welcomePage != null) {
            Editor edit = prefs.edit();
            // Clickable is true only for a non-empty value other than "0": "1" gives true, while
            // null, "" or "0" give false.
            edit.putBoolean("welcome_page_clickable",
                    !TextUtils.isEmpty(welcomePage.getClickable()) && !welcomePage.getClickable().equals("0"));
            // Same rule as clickable, written as a negated OR; the key keeps the spelling
            // "visiable", which isWelcomePageVisible reads back.
            edit.putBoolean("welcome_page_visiable",
                    !(TextUtils.isEmpty(welcomePage.getVisiable()) || welcomePage.getVisiable().equals("0")));
            edit.putString("welcome_page_goto_url", welcomePage.getGoToUrl());
            edit.putString("welcome_page_pic_url", welcomePage.getPicUrl());
            edit.putString("welcome_page_period_start", welcomePage.getPeriodStart());
            edit.putString("welcome_page_period_end", welcomePage.getPeriodEnd());
            // The splash time is stored under the visiable_time key.
            edit.putString("welcome_page_visiable_time", welcomePage.getSplashTime());
            commit(edit);
        }
    }
    
    public void setUmengUpPercent(int time) {
        // Negative values are ignored and leave the stored percent unchanged;
        // setFloatWindowPercent does the same, whereas the novel and search-icon setters clamp
        // negatives to 0. No upper bound is checked.
        if (time >= 0) {
            Editor edit = prefs.edit();
            edit.putInt("umengUpPercent", time);
            commit(edit);
        }
    }
    
    public int getFloatWindowPercent() {
        return prefs.getInt("float_window_percent", 0);
    }
    
    public void setFloatWindowPercent(int time) {
        if (time >= 0) {
            Editor edit = prefs.edit();
            edit.putInt("float_window_percent", time);
            commit(edit);
        }
    }

    public int getNovelPluginPercent() {
        // Defaults differ: the novel and umeng percents read as 100 when unset, the float window
        // and search icon percents as 0.
        return prefs.getInt("novel_plugin_percent", 100);
    }

    public void setNovelPluginPercent(int time) {
        // Clamps, so -5 is stored as 0.
        if (time < 0) {
            time = 0;
        }
        Editor edit = prefs.edit();
        edit.putInt("novel_plugin_percent", time);
        commit(edit);
    }

    public int getSoSearchIconPercent() {
        return prefs.getInt("sosearchicon_percent", 0);
    }

    public void setSoSearchIconPercent(int time) {
        if (time < 0) {
            time = 0;
        }
        Editor edit = prefs.edit();
        edit.putInt("sosearchicon_percent", time);
        commit(edit);
    }

    public int getUmengUpPercent() {
        return prefs.getInt("umengUpPercent", 100);
    }
    
    /**
     * 欢迎页面的显示
     *
     */
    public boolean isWelcomePageVisible() {
        return prefs.getBoolean("welcome_page_visiable", false);
    }
    
    public String getWelcomePagePeriodStart() {
        return prefs.getString("welcome_page_period_start", "");
    }
    
    public String getWelcomePagePeriodEnd() {
        return prefs.getString("welcome_page_period_end", "");
    }
    
    /**
     * 保存搜索引擎
     */
    public void saveSearchEngine(final SeSwitchItemModel seSwitchItem) {
        // Both type and prefix must be non-empty, or nothing is written.
        if (!TextUtils.isEmpty(seSwitchItem.getType()) && !TextUtils.isEmpty(seSwitchItem.getPrefix())) {
            // A type that does not parse as an integer, e.g. "abc", keeps this default of 1 and so
            // overwrites the 360so template.
            int type = 1;
            try {
                type = Integer.valueOf(seSwitchItem.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Editor editor = prefs.edit();
            switch (type) {
                case 1:// haosou
                    editor.putString("search_engine_360so", seSwitchItem.getPrefix());
                    break;
                case 2:// baidu
                    editor.putString("search_engine_baidu", seSwitchItem.getPrefix());
                    break;
                case 3:// easou
                    editor.putString("search_engine_easou", seSwitchItem.getPrefix());
                    break;
                case 4:// google
                    editor.putString("search_engine_google", seSwitchItem.getPrefix());
                    break;
                // Types outside 1..4 store nothing, though an empty editor is still committed.
                default:
                    break;
            }
            commit(editor);
        }
    }
    
    /********************************* 360SO搜索API接口地址开始 *********************************/
    
    // 搜索api地址根据模块和搜索来源区分
    public String getSearchUrl(final int module, final int source) {
        // Module 0 picks by source among search bar, suggestion list and hotwords; module 1
        // ignores source and gives the launcher URL; module 2 gives link variants tagged
        // srcg=360aphonelink. Any other module or source returns "", e.g. getSearchUrl(0, 5).
        String searchUrl = "";
        switch (module) {
            case 0:
                switch (source) {
                    case 0:
                        searchUrl = getSearchBarUrl();
                        break;
                    case 1:
                        searchUrl = getSugListUrl();
                        break;
                    case 2:
                        searchUrl = getHotwordsUrl();
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                searchUrl = getLauncherSearchUrl();
                break;
            case 2:
                switch (source) {
                    case 0:
                        searchUrl = "http://m.haosou.com/s?q=%1$s&src=360aphonelink_searchbar&"
                                + buildLinkQueryParams();
                        break;
                    case 1:
                        searchUrl = "http://m.haosou.com/s?q=%1$s&src=360aphonelink_suglist&" + buildLinkQueryParams();
                        break;
                    case 2:
                        searchUrl = "http://m.haosou.com/s?q=%1$s&src=360aphonelink_hotwords&"
                                + buildLinkQueryParams();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return searchUrl;
    }
    
    public String getUrlBarSearchUrl() {
        // %1$s is a Java format specifier for the first argument, the query; every template here
        // differs only in its src tag before buildQueryParams.
        return "http://m.haosou.com/s?q=%1$s&src=360aphone_urlbar&" + buildQueryParams();
    }
    
    public String getSearchBarUrl() {
        return "http://m.haosou.com/s?q=%1$s&src=360aphone_searchbar&" + buildQueryParams();
    }
    
    public String getSugListUrl() {
        return "http://m.haosou.com/s?q=%1$s&src=360aphone_suglist&" + buildQueryParams();
    }
    
    public String getHotwordsUrl() {
        return "http://m.haosou.com/s?q=%1$s&src=360aphone_hotwords&" + buildQueryParams();
    }
    
    public String getIntelligentUrl() {
        return "http://m.haosou.com/s?q=%1$s&src=360aphone_intelligent&" + buildQueryParams();
    }
    
    public String getLauncherSearchUrl() {
        return "http://m.haosou.com/s?q=%1$s&src=360aphone_launchersearch&" + buildQueryParams();
    }
    
    public String getVoiceSearchUrl() {
        return "http://m.haosou.com/s?q=%1$s&src=360aphone_voice&" + buildQueryParams();
    }
    
    public String getHomeUrl() {
        return "http://m.haosou.com/?src=360aphone_icon&" + buildQueryParams();
    }
    
    public String getSearchEngineUrl(boolean fetchLocation) {
        // Reads the template saved by saveSearchEngine for type 1, or a fixed default when none is
        // saved; the location query is appended only when fetchLocation is true.
        String searchUrl = prefs.getString("search_engine_360so",
                "http://m.haosou.com/s?q=%1$s&src=suglist&srcg=360aphone&mso_from=360_browser");
        if(fetchLocation){
            searchUrl += AmapLocator.getInstance().buildQuery(true);
        }
        return searchUrl;
    }
    
    private String buildQueryParams() {
        // Built afresh on each call from the version name, channel id and location query; the
        // location part is appended straight after the channel id, with no separator added here.
        return "srcg=360aphone" + "&version=" + SystemInfo.versionName + "&category=internal" + "&chl=" + SystemInfo.channelId + AmapLocator.getInstance().buildQuery(true);
    }
    
    private String buildLinkQueryParams() {
        // Same as buildQueryParams except that srcg is 360aphonelink, which the module 2 URLs of
        // getSearchUrl use.
        return "srcg=360aphonelink" + "&version=" + SystemInfo.versionName + "&category=internal" + "&chl=" + SystemInfo.channelId + AmapLocator.getInstance().buildQuery(true);
    }
    
    /******************************* 360SO搜索API接口地址结束 *******************************/
    
    /***************************** 百度搜索API接口地址开始 *****************************/
    
    public String getBaiduUrl() {
        // Returns the template saved for type 2 by saveSearchEngine, or a fixed default; the easou
        // and google getters follow the same pattern for types 3 and 4.
        String baidu = prefs.getString("search_engine_baidu", "http://baidu.com/s?wd=%1$s");
        return baidu;
    }
    
    /****************************** 百度搜索API接口地址结束 ******************************/
    
    /******************************** 宜搜搜索地址开始 ********************************/
    public String getEasouUrl() {
        String easou = prefs.getString("search_engine_easou", "http://i.easou.com/s.m?idx=1&sty=1&q=%1$s&wver=ta");
        return easou;
    }
    
    /******************************* 宜搜搜索API接口地址结束 *******************************/
    
    /******************************** google搜索地址开始 ********************************/
    public String getGoogleUrl() {
        String google = prefs.getString("search_engine_google", "http://google.com.hk/#newwindow=1&q=%1$s&safe=strict");
        return google;
    }
    
    /******************************* google搜索API接口地址结束 *******************************/
    public void setSafeCenterShowTip(final boolean isShow) {
        Editor editor = prefs.edit();
        editor.putBoolean("safecenter_show_tip_type", isShow);
        commit(editor);
    }
    
    public boolean isSafeCenterShowTip() {
        // Defaults to true, so the tip counts as shown until false is stored.
        return prefs.getBoolean("safecenter_show_tip_type", true);
    }
    
    public void setProtectStatusBootTime(final long time) {
        Editor editor = prefs.edit();
        editor.putLong("protect_status_boot_time", time);
        commit(editor);
    }
    
    public boolean isPrefShouldBasedDotting() {
        // Dotting defaults: based and essential-function are true, extended-function is false.
        return prefs.getBoolean("pref_should_based_dotting",
                true);
    }

    public void setPrefShouldBasedDotting(final boolean isDotting) {
        Editor editor = prefs.edit();
        editor.putBoolean("pref_should_based_dotting", isDotting);
        commit(editor);
    }

    public boolean isPrefShouldEssFuncDotting() {
        return prefs.getBoolean("pref_should_ess_func_dotting", true);
    }

    public void setPrefShouldEssFuncDotting(final boolean isDotting) {
        Editor editor = prefs.edit();
        editor.putBoolean("pref_should_ess_func_dotting", isDotting);
        commit(editor);
    }

    public boolean isPrefShouldExtFuncDotting() {
        return prefs.getBoolean("pref_should_ext_func_dotting",
                false);
    }

    public void setPrefShouldExtFuncDotting(final boolean isDotting) {
        Editor editor = prefs.edit();
        editor.putBoolean("pref_should_ext_func_dotting", isDotting);
        commit(editor);
    }
    
    public void setConfigIndexRequestTime(final long time) {
        Editor editor = prefs.edit();
        editor.putLong("config_index_request_time", time);
        commit(editor);
    }
    
    public long consumeConfigIndexRequestTime() {
        // Read-and-remove: returns the stored time once, and -1 on later calls until it is set
        // again.
        long time = prefs.getLong("config_index_request_time", -1);
        Editor editor = prefs.edit();
        editor.remove("config_index_request_time");
        commit(editor);
        return time;
    }
    
    public void setShareImgPath(String path) {
        Editor editor = prefs.edit();
        editor.putString("share_img_path", path);
        commit(editor);
    }
    
    public String getShareImgPath() {
        // Returns null when no path has been stored.
        return prefs.getString("share_img_path", null);
    }
    
    public void setGuessYouLike(boolean likeOrNot) {
        Editor editor = prefs.edit();
        editor.putBoolean("pref_guess_you_like", likeOrNot);
        commit(editor);
    }
    
    public long getFreqVisitAttenuationDate() {
        // -1 means no attenuation date has been stored yet.
        return prefs.getLong("pref_freqvisit_attenuation_date", -1);
    }
    
    public void setFreqVisitAttenuationDate(long time) {
        Editor edit = prefs.edit();
        edit.putLong("pref_freqvisit_attenuation_date", time);
        commit(edit);
    }
    
    public void setActivateSource(int source) {
        Editor edit = prefs.edit();
        edit.putInt("pref_activate_source", source);
        commit(edit);
    }
    
    public int getActivateSource() {
        return prefs.getInt("pref_activate_source", 1);
    }
    
    public void setProtectedTurnOn() {
        Editor edit = prefs.edit();
        // Only ever stores true; no method in this class sets the flag back to false.
        edit.putBoolean("pref_is_protected_turn_on", true);
        commit(edit);
    }
    
    public boolean isProtectedTurnOn() {
        return prefs.getBoolean("pref_is_protected_turn_on", false);
    }

    public void markUseTime() {
        final Editor edit = prefs.edit();
        // Stores the start time that getUseDuration measures from.
        edit.putLong("pref_use_time", System.currentTimeMillis());
        commit(edit);
    }

    public long getUseDuration() {
        long startTime = prefs.getLong("pref_use_time", -1);
        // Example: marked at 1000 ms and read at 4000 ms gives 3000; with no mark, it returns -1.
        // The mark is removed either way, so a second call returns -1.
        long duration = startTime != -1 ? System.currentTimeMillis() - startTime : startTime;
        commit(prefs.edit().remove("pref_use_time"));
        return duration;
    }

    public void setFansBbsNew(boolean isNew) {
        final Editor edit = prefs.edit();
        edit.putBoolean("pref_fans_bbs_new", isNew);
        commit(edit);

        // Updated after the write so the cached state matches the stored flag.
        fansBbsNewState = isNew ? 1 : 0;
    }
    
    public void setFansBbsVersion(int version) {
        final Editor edit = prefs.edit();
        edit.putInt("pref_fans_bbs_version", version);
        commit(edit);
    }
    
    public int getFansBbsVersion() {
        return prefs.getInt("pref_fans_bbs_version", 0);
    }
    
    public void setSaveFlowSupport(boolean isSupported) {
        final Editor edit = prefs.edit();
        edit.putBoolean("pref_save_flow_support", isSupported);
        commit(edit);
    }

    public boolean isSaveFlowSupport() {
        return prefs.getBoolean("pref_save_flow_support", false);
    }

    public boolean isBookmarkDbSorted() {
        return prefs.getBoolean("bookmark_db_sorted", false);
    }

    public void setBookmarkDbSorted(boolean isSorted) {
        commit(prefs.edit().putBoolean("bookmark_db_sorted", isSorted));
    }

    public boolean isNeedUploadForSort() {
        return prefs.getBoolean("need_upload_for_sort", true);
    }

    public void setNeedUploadForSort(boolean need) {
        commit(prefs.edit().putBoolean("need_upload_for_sort", need));
    }

    /** Start of the welcome page's showing period, as saveWelcomePage stored it. */
    public String getActivityStartTime() {
        return prefs.getString("welcome_page_period_start", "");
    }

    public String getActivityEndTime() {
        return prefs.getString("welcome_page_period_end", "");
    }

    public boolean hasActivityTime() {
        // True only when both period bounds saved by saveWelcomePage are non-empty.
        return !TextUtils.isEmpty(getActivityStartTime()) && !TextUtils.isEmpty(getActivityEndTime());
    }

    public static boolean apply(Editor editor) {
        // Just delegates to commit, so whether apply is actually used still depends on
        // applyOnCommit.
        return commit(editor);
    }
}
