/*
 * Routes an incoming browser launch intent to one outcome. handleIntent records the launch source,
 * lets the activity's scheme handler and the ad check claim the intent, and maps some data URLs to
 * app actions. It then branches on the action to load the URL that parseTarget extracted, either
 * in the current tab or through openUrlInTab. parseTarget turns the intent's data or query extra
 * into a LaunchTarget and is shared by handleIntent and hasTarget. The only per-instance state is
 * the tab manager given at construction and the last notification click time used by
 * handleNotificationClick.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.browser.BrowserActivity;

import com.qihoo.browser.R;
import java.net.URLDecoder;

public class LaunchIntentHandler {
    public static final String TAG = LaunchIntentHandler.class.getSimpleName();
    private TabManager tabManager;
    /**
     * Time in milliseconds of the last call that got past the throttle in handleNotificationClick;
     * 0 means none yet, so the first click is never dropped.
     */
    private long lastNotificationClickTime = 0;

    /**
     * Only the tab manager is kept; openUrlInTab uses it to count tabs and to reuse the first one.
     */
    public LaunchIntentHandler(TabManager currentTabHandler, Context context) {
        tabManager = currentTabHandler;
    }

    /**
     * Checks run in a fixed order and each early return ends handling, so the first matching case
     * wins and later branches never see that intent.
     */
    public void handleIntent(Intent intent) {

        // Runs before every early return so the activation source is stored even when a later
        // check consumes the intent.
        resolveLinkSource(intent);

        if (AppGlobals.currentActivity.handleSchemeIntent(intent))
            return;

        // handleAdIntent puts this extra on the intent it handles, so if that same intent is
        // handled again it stops here instead of opening the app store a second time.
        if (intent.getBooleanExtra("extra_handled", false)) {
            return;
        }

        if (handleAdIntent(intent))
            return;

        String action = intent.getAction();
        final int flags = intent.getFlags();
        // Default tab mode: the shortcut and file manager branches use it as the fallback for
        // open_qvod_url_in_new_tab, and the view and search branch uses it directly.
        boolean isNewTab = intent.getBooleanExtra("create_new_tab", false);

        // open target
        LaunchTarget target = parseTarget(intent);
        // Each of these data checks returns on a match. The first three compare the URL by
        // substring and send an activity action only when BrowserUtil reports the matching app
        // installed; otherwise the intent falls through to the action branches below.
        Uri data = intent.getData();
        if (data != null) {
            String url = data.toString();
            if (url.contains(
                    "http://m.app.so.com/?src=browser") && BrowserUtil
                    .getInstance().isAppStoreInstalled(AppGlobals.appContext)) {
                AppGlobals.currentActivity.onAction(65667096, "");
                return;
            } else if (url.contains(
                    AppGlobals.accountManager.getResources().getString(R.string.handle_intent_launch_intent_handler))
                    && BrowserUtil
                    .getInstance().isPermMgrInstalled(AppGlobals.appContext)) {
                AppGlobals.currentActivity.onAction(65667102, "");
                return;
            } else if (url.contains(
                    AppGlobals.accountManager.getResources().getString(R.string.handle_intent_launch_intent_handler_2))
                    && BrowserUtil
                    .getInstance().isCleanerInstalled(AppGlobals.appContext)) {
                AppGlobals.currentActivity.onAction(65667108, "");
                return;
            } else if (Intent.ACTION_VIEW.equals(action) && url != null
                    && url.startsWith("file:")) {
                ToastManager.getInstance().show(AppGlobals.appContext, "暂不支持打开本地文件");
                return;
            }
        }

        // Targets meitu_application and news_application end handling here with no load;
        // parseTarget never returns null, so reading target.url is safe from a null target.
        if (isSpecialApp(target)) {
            // 特殊处理
        } else if (action != null) {
            // Launcher and recents entries load nothing, leaving the tabs as they are.
            if (isLauncherIntent(intent)) {
                // 点击桌面图标进入
            } else if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                // 通过 "Recent" 按钮进入
            } else if ("com.qihoo.browser.openNetGuardPay".equals(action)) {
                // 网银加固直接跳转到网银加固tab
                AppGlobals.currentActivity.openNetGuardSettings();
            } else if (intent.getScheme() != null && intent.getType() != null
                    && intent.getScheme().equals("file")
                    && intent.getType().equals("*/*")
                    && target != null && !TextUtils.isEmpty(target.url)
                    && !target.url.endsWith(".webarchivexml")) {
                // 浏览器打开未知文件类型
                ToastManager.getInstance().show(AppGlobals.appContext, R.string.launch_intent_handler_handle_intent_show_2);
            } else if (isShortcutIntent(intent)) {
                // 通过创建的 ShortCut 进入

                if (!target.isEmpty()) {
                    // A whole flags value equal to 13579 (an exact match, not a bit test) clears
                    // AppGlobals.urlList before the target is opened. The file manager branch
                    // below repeats this body line for line, so a change here needs the same
                    // change there.
                    if (intent.getFlags() == 13579) {
                        AppGlobals.urlList = null;
                    }

                    // cloud_center_application is a keyword target rather than a URL and goes
                    // straight to an activity action, skipping the notification bookkeeping.
                    if (target.url.equals("cloud_center_application")) {
                        AppGlobals.currentActivity.onAction(65667093,
                                target.url);

                    } else {
                        // Its early return only skips the timestamp update and event logging;
                        // loading below still proceeds for a fast repeat click.
                        handleNotificationClick(AppGlobals.appContext, intent);
                        if (target.url.equals("freewifi_plugin")) {
                            AppGlobals.currentActivity.onAction(
                                    65667099, target.url);
                            PluginSettings.setWifiNewTipsVersion(AppGlobals.appContext);
                            UmengEventManager
                                    .getInstance()
                                    .onEvent(AppGlobals.appContext,
                                            "HomePage_Nav_Grid_detail_First",
                                            "HomePage_Nav_Grid_detail_First_freewifi");
                        } else if (target.url.equals("http://m.leidian.com/ebook/hotlist/?src=llq")
                                || target.url.equals("http://m.leidian.com/ebook/top/?src=llq")) {
                            AppGlobals.currentActivity.onAction(
                                    65667105, target.url);
                        } else {
                            // The open_qvod_url_in_new_tab extra overrides isNewTab only when
                            // present.
                            boolean useNewTab = intent.getBooleanExtra(
                                    "open_qvod_url_in_new_tab", isNewTab);
                            boolean isZoomiIntent = intent.getBooleanExtra("zoomi_page", false);
                            // zoomi_page forces page type 2 and ignores page_type.
                            int pageType = isZoomiIntent ? 2 : intent.getIntExtra("page_type", 0);
                            boolean isFrequentPage = intent.getBooleanExtra("is_update_frequent", true);

                            if (!TextUtils.isEmpty(target.url) && target.url
                                    .equals(AppGlobals.appContext.getResources().getString(R.string.handle_intent_launch_intent_handler_3))) {
                                UmengEventManager.getInstance()
                                        .onEvent(AppGlobals.appContext, "Searchapp_OnClick");
                            }
                            // Example: page_type 1 with the frequent flag gives 0x11, and the
                            // current-tab load passes 0x11 | 0x4 = 0x15; a zoomi page gives 0x16.
                            if (isFrequentPage) {
                                pageType = pageType | 0x10;
                            }
                            if (!useNewTab) {
                                AppGlobals.currentActivity
                                        .loadUrl(target.url, pageType | 0x4, isFrequentPage);
                                UmengEventManager.getInstance()
                                        .onEvent(AppGlobals.currentActivity,
                                                "Pmjh_kjfs_onclick");
                            } else {
                                // link_from becomes openUrlInTab's fromWhere, so a value of 1 with
                                // 12 tabs open only shows a toast.
                                openUrlInTab(target.url, false, isFrequentPage, true, pageType,
                                        intent.getIntExtra("link_from", -1));
                                UmengEventManager.getInstance()
                                        .onEvent(AppGlobals.currentActivity,
                                                "Pmjh_kjfs_onclick");
                            }

                        }
                    }
                }
            } else if (intent.getBooleanExtra("filemanager", false)) {
                // 通过文件管理器进入
                if (!target.isEmpty()) {
                    // Same handling as the shortcut branch, entered when the boolean extra
                    // filemanager is set.
                    if (intent.getFlags() == 13579) {
                        AppGlobals.urlList = null;
                    }

                    if (target.url.equals("cloud_center_application")) {
                        AppGlobals.currentActivity.onAction(65667093,
                                target.url);

                    } else {
                        handleNotificationClick(AppGlobals.appContext, intent);
                        if (target.url.equals("freewifi_plugin")) {
                            AppGlobals.currentActivity.onAction(
                                    65667099, target.url);
                            PluginSettings.setWifiNewTipsVersion(AppGlobals.appContext);
                            UmengEventManager
                                    .getInstance()
                                    .onEvent(AppGlobals.appContext,
                                            "HomePage_Nav_Grid_detail_First",
                                            "HomePage_Nav_Grid_detail_First_freewifi");
                        } else if (target.url.equals("http://m.leidian.com/ebook/hotlist/?src=llq")
                                || target.url.equals("http://m.leidian.com/ebook/top/?src=llq")) {
                            AppGlobals.currentActivity.onAction(
                                    65667105, target.url);
                        } else {
                            boolean useNewTab = intent.getBooleanExtra(
                                    "open_qvod_url_in_new_tab", isNewTab);
                            boolean isZoomiIntent = intent.getBooleanExtra("zoomi_page", false);
                            int pageType = isZoomiIntent ? 2 : intent.getIntExtra("page_type", 0);
                            boolean isFrequentPage = intent.getBooleanExtra("is_update_frequent", true);

                            if (!TextUtils.isEmpty(target.url) && target.url
                                    .equals(AppGlobals.appContext.getResources().getString(R.string.handle_intent_launch_intent_handler_3))) {
                                UmengEventManager.getInstance()
                                        .onEvent(AppGlobals.appContext, "Searchapp_OnClick");
                            }
                            if (isFrequentPage) {
                                pageType = pageType | 0x10;
                            }
                            if (!useNewTab) {
                                AppGlobals.currentActivity
                                        .loadUrl(target.url, pageType | 0x4, isFrequentPage);
                                UmengEventManager.getInstance()
                                        .onEvent(AppGlobals.currentActivity,
                                                "Pmjh_kjfs_onclick");
                            } else {
                                openUrlInTab(target.url, false, isFrequentPage, true, pageType,
                                        intent.getIntExtra("link_from", -1));
                                UmengEventManager.getInstance()
                                        .onEvent(AppGlobals.currentActivity,
                                                "Pmjh_kjfs_onclick");
                            }

                        }
                    }
                }
            } else if ("com.qihoo.browser.SEARCH".equals(action)) {
                // This custom search action ignores the parsed target and builds the URL from the
                // query extra.
                String query = intent.getStringExtra("query");
                String text = StringUtils.queryToUrl(query);
                AppGlobals.currentActivity.onAction(65601539, text, query, "search_web_page_mark", null);
            } else if (Intent.ACTION_VIEW.equals(action)
                    || Intent.ACTION_SEARCH.equals(action)
                    || MediaStore.INTENT_ACTION_MEDIA_SEARCH.equals(action)
                    || Intent.ACTION_WEB_SEARCH.equals(action)) {
                // An empty target, including a null URL, loads nothing for these actions.
                if (!target.isEmpty()) {
                    Bundle intentBundle = intent.getExtras();
                    // With action_default_browser set no URL is loaded: a toast is shown if this
                    // app is already the default browser, otherwise the system's resolution for
                    // web links is reported.
                    if (intentBundle != null && intentBundle.getBoolean("action_default_browser", false)) {//判断是否有指定了是否是默认浏览器的extra
                        if (DefaultBrowserHelper.getInstance().isDefaultBrowser(
                                AppGlobals.appContext)) {//如果是默认浏览器则提示
                            ToastManager.getInstance().show(AppGlobals.appContext, R.string.launch_intent_handler_handle_intent_show);
                        } else {
                            logDefaultBrowserInfo();
                        }
                    } else {
                        boolean isGoogleSearch = Intent.ACTION_WEB_SEARCH.equals(action);
                        // True for every action except ACTION_WEB_SEARCH; openUrlInTab receives it
                        // as its single-use switch.
                        boolean isIntentLink = !isGoogleSearch;
                        boolean openInNewTab =
                                target.url.startsWith("http:") && !isGoogleSearch;
                        // Only http: URLs from non-web-search actions get the 0x10 bit: such a
                        // view gives 0x110, while an https: URL or a web search gives 0x100.
                        int loadFlags = 0x100 | (openInNewTab ? 0x10 : 0);
                        if (!isNewTab) {
                            // In the current tab all pages are closed before the load and the tab
                            // is then marked single-use.
                            AppGlobals.currentActivity.getCurrentTab().closeAllPages();
                            AppGlobals.currentActivity.loadUrl(target.url, loadFlags, false);
                            AppGlobals.currentActivity.getCurrentTab().setSingleUse(true);
                        } else {
                            // canUseTabLimit is false and fromWhere is -1, so with 12 tabs open
                            // the first tab is reused rather than a toast shown.
                            openUrlInTab(target.url, isIntentLink, true, false, loadFlags, -1);
                        }
                    }
                }
            } else if ("com.qihoo.browser.open.recentclose".equals(action)) {// 处理最近关闭
                int index = intent.getIntExtra("recent_close_action_open_index", -1);
                // A missing index extra defaults to -1 and is ignored.
                if (index != -1) {
                    AppGlobals.currentActivity.onAction(67895297, index);
                }
            }
        }
    }

    /**
     * Resolves a view intent for a sample http address with MATCH_DEFAULT_ONLY to find the
     * activity the system would pick, then reports that package and activity next to this app's
     * own; nothing is reported when resolution returns no activity.
     */
    private void logDefaultBrowserInfo() {
        PackageManager pm = AppGlobals.appContext.getPackageManager();
        Intent setDefault = new Intent(Intent.ACTION_VIEW);
        setDefault.setData(Uri.parse("http://www.google.com"));
        ResolveInfo defaultInfo = pm.resolveActivity(setDefault, PackageManager.MATCH_DEFAULT_ONLY);
        String info = "";

        if (defaultInfo != null && defaultInfo.activityInfo != null) {
            info += "setDefault_packageName == " + defaultInfo.activityInfo.packageName;
            info += ", current_packageName == " + AppGlobals.appContext.getPackageName();
            info += ", setDefault_activity_name == " + defaultInfo.activityInfo.name;
            info += ", current_activity_name == " + BrowserActivity.class.getName();

            DottingRecorder.report(ErrorType.setdefaultError, info);
        }
    }

    /**
     * link_from takes precedence over the action: 2 and 3 map to themselves, 4 and 9 both map to
     * 4, 5 maps to 12 in debug mode or 5 otherwise, and any other value maps to 1. Without it, an
     * empty action gives 1, main or view gives 7, a from extra of 360wifi or 360wifi-pc gives 8,
     * and anything else gives 1. Because main and view are tested first, a view intent from
     * 360wifi records 7. The result overwrites the stored source on every call.
     */
    private void resolveLinkSource(Intent intent) {
        final String URL_FROM = intent.getStringExtra("from");
        final int linkFrom = intent.getIntExtra("link_from",
                -1);
        int activitySource;

        if (linkFrom != -1) {
            switch (linkFrom) {
                case 2:
                    CrashLogger.debug(TAG, "from search icon");
                    activitySource = 2;
                    break;

                case 3:
                    CrashLogger.debug(TAG, "from frequent visit icon");
                    activitySource = 3;
                    break;

                case 5:
                    CrashLogger.debug(TAG, "from push");
                    activitySource = AppGlobals.isDebugMode() ? 12 : 5;
                    break;

                case 4:
                case 9:
                    CrashLogger.debug(TAG, "from Barcode");
                    activitySource = 4;
                    break;

                default:
                    activitySource = 1;
                    break;
            }
        } else if (TextUtils.isEmpty(intent.getAction())) {
            CrashLogger.debug(TAG, "from app launcher");
            activitySource = 1;
        } else {
            if (Intent.ACTION_MAIN.equals(intent.getAction())
                    || Intent.ACTION_VIEW.equals(intent.getAction())) {
                CrashLogger.debug(TAG, "from out link");
                activitySource = 7;
            } else if (!TextUtils.isEmpty(URL_FROM) && ("360wifi-pc".equals(URL_FROM) || "360wifi".equals(URL_FROM))) {
                CrashLogger.debug(TAG, "from 360 wifi port page");
                activitySource = 8;
            } else {
                activitySource = 1;
            }
        }

        CustomPrefs.getInstance().setActivateSource(activitySource);
    }

    private void handleNotificationClick(Context context, Intent intent) {
        // Ignore repeated notification clicks within 1.5 seconds
        if (isNotificationLink(intent)) {
            // Only link_from 12 or 13 is throttled, but every call that gets past this check
            // updates the timestamp. Example: last pass at 10,000 ms and a notification click at
            // 11,000 ms gives 1,000 < 1,500, so it is dropped and the timestamp stays 10,000.
            if (System.currentTimeMillis() - lastNotificationClickTime < 1500) {
                CrashLogger.error("kcc", "click notification too fast");
                return;
            }
        }
        lastNotificationClickTime = System.currentTimeMillis();
        int linkFrom = intent.getIntExtra("link_from", -1);
        // Only link_from 12 and 13 log an event; other values are ignored.
        switch (linkFrom) {
            case 12:
                UmengEventManager.getInstance().onEvent(context, "notification_bar_clickweather");
                break;
            case 13:
                UmengEventManager.getInstance().onEvent(context, "notification_bar_clicknews");
                break;
        }
    }

    /**
     * Constant-first equals makes a null target URL return false.
     */
    private boolean isSpecialApp(LaunchTarget target) {
        // 如果是美图秀秀跳转,则外部跳转所有url不再做处理
        boolean isSpecialApp = "meitu_application".equals(
                target.url);
        isSpecialApp = isSpecialApp || "news_application"
                .equals(target.url); // 新闻插件
        return isSpecialApp;
    }

    // @@@@@@@@@@@@@@@@@@@@@
    // @
    // @ 特殊方法处理
    // @
    // @@@@@@@@@@@@@@@@@@@@@

    public boolean handleAdIntent(Intent intent) {
        // Setting extra_handled on the handled intent makes a later handleIntent pass with that
        // intent return early.
        boolean isHandled = false;
        if (isZhuzhouAdv(intent)) {
            BrowserHelper.openAppStore(AppGlobals.appContext);
            isHandled = true;
        }

        /**
         * 处理完成后需要标志 handled=true
         */
        if (isHandled)
            intent.putExtra("extra_handled", true);
        return isHandled;
    }


    private void openUrlInTab(String url, boolean isGoogleSearch, boolean isFrequentPage, boolean canUseTabLimit,
    		int loadFlags, int fromWhere) {
        // Closes the card context menu and two tagged dialogs before any tab change.
        CardContextMenu.dismiss(AppGlobals.appContext);
        BaseDialog.dismissByTag("media_download_dialog");
        BaseDialog.dismissByTag("redownload");

        // When the tab list is full, the first tab is reused
        if (tabManager.getTabCount() == 12) {
            // The count test is equality, so reuse happens only at exactly 12 tabs. With fromWhere
            // 1 a toast is shown and nothing opens; any other value passes tab 0's snapshot to
            // showNotice, clears that tab, loads the URL there and selects it.
            if (fromWhere == 1) {
                ToastManager
                        .getInstance()
                        .show(AppGlobals.appContext,
                                R.string.launch_intent_handler_open_url_in_tab_show);
            } else {
                WebViewTab tab = tabManager.getTabs().get(0);
                TabHistory shareHistory = tab.buildSnapshot();
                AppGlobals.currentActivity.showNotice(shareHistory);
                tab.closeAllPages();
                tab.setNavigationType(fromWhere);

                tab.loadUrl("about:blank", 0);
                tab.setReferrer(url);
                tab.loadUrl(url, loadFlags);
                if (isGoogleSearch) {
                    tab.setSingleUse(true);
                }
                AppGlobals.currentActivity.selectTab(tab);
            }
        } else {
            // 0x4 is added to the caller's flags for every new-tab load.
            AppGlobals.currentActivity.loadUrlInNewTab(url, true, isFrequentPage, canUseTabLimit, 0x4 | loadFlags);
            if (isGoogleSearch) {
                // These calls act on whichever tab is current after loadUrlInNewTab returns.
                AppGlobals.currentActivity.getCurrentTab().setSingleUse(true);
            }
            AppGlobals.currentActivity.getCurrentTab().setNavigationType(fromWhere);
        }
    }

    /**
     * Never returns null; an intent with nothing to read yields an empty target. The
     * meitu_application and news_application data strings are returned even for launches from
     * history, while every other URL is read only when FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is
     * clear.
     */
    protected static LaunchTarget parseTarget(Intent intent) {
        Uri data = intent.getData();
        String intentUrl = "";

        if (data != null && "meitu_application".equals(data.toString())) {
            return new LaunchTarget("meitu_application");
        }

        if (data != null && "news_application".equals(data.toString())) {  //新闻插件
            return new LaunchTarget("news_application");
        }

        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            String action = intent.getAction();

            if (Intent.ACTION_VIEW.equals(action) || isShortcutIntent(intent)) {
                intentUrl = StringUtils.uriToUrl(data);
                // note intent.getDataString will unescape the URL, sometimes leads to trouble

            } else if (Intent.ACTION_SEARCH.equals(action)
                    || MediaStore.INTENT_ACTION_MEDIA_SEARCH.equals(action)) {
                String query = intent.getStringExtra("query");
                if (query != null) {
                    query = StringUtils.normalizeQuery(query);
                    query = StringUtils.fixUrl(query);
                    String extCode = null;
                    // extCode is null here, so a query containing &source=android-browser-suggest&
                    // gets &source=android-unknown& instead.
                    intentUrl = query.replace("&source=android-browser-suggest&",
                            "&source=android-" + (TextUtils.isEmpty(extCode) ? "unknown" : extCode) + "&");
                } else {
                    // A missing query leaves the URL null, which LaunchTarget treats as empty.
                    intentUrl = null;
                }
            } else if (Intent.ACTION_WEB_SEARCH.equals(action)) {
                String query = intent.getStringExtra("query");
                // Notification web searches try the notification URL builder first and fall back
                // to the plain query URL when it yields an empty string.
                if (isNotificationLink(intent)) {
                    query = StringUtils.queryToNotificationUrl(query);
                    if (TextUtils.isEmpty(query)) {
                        query = StringUtils.queryToUrl(intent.getStringExtra("query"));
                    }
                } else {
                    query = StringUtils.queryToUrl(intent.getStringExtra("query"));
                }

                intentUrl = query;
            }

        }
        String fromWhere = "";
        try {
            fromWhere = intent.getStringExtra("from");
        } catch (Exception e) {
        }
        // Only launches whose from extra is 360wifi or 360wifi-pc are URL-decoded, so %2F becomes
        // / and + becomes a space; a malformed escape leaves the URL as it was.
        if (intentUrl != null && ("360wifi-pc".equals(fromWhere) || "360wifi".equals(fromWhere))) {
            try {
                intentUrl = URLDecoder.decode(intentUrl);
            } catch (IllegalArgumentException e) {
            }
        }

        return new LaunchTarget(intentUrl);
    }

    /**
     * link_from 12 and 13 are the values handleNotificationClick throttles and logs.
     */
    private static boolean isNotificationLink(Intent intent) {
        int linkFrom = intent.getIntExtra(
                "link_from", -1);

        return 12 == linkFrom
                || 13 == linkFrom;
    }

    /** Started from the PC side: the 360 Wi-Fi PC client puts from=360wifi-pc. */
    public static boolean isFromPcConnect(Intent intent) {
        return intent != null && "360wifi-pc".equals(intent.getStringExtra("from"));
    }

    /**
     * True for the two special data strings even for launches from history, since parseTarget
     * returns them before the history check.
     */
    public static boolean hasTarget(Intent intent) {
        LaunchTarget target = parseTarget(intent);
        return !target.isEmpty();
    }

    /**
     * Returns false for a null intent or a null action.
     */
    public static boolean isCustomAction(Intent intent) {
        return intent != null && intent.getAction() != null
                && intent.getAction().equals(SearchConstants.actionKey);
    }

    public static boolean isZhuzhouAdv(Intent intent) {
        return intent.getBooleanExtra("zhuzhou_adv", false);
    }

    /**
     * An empty or null action counts as a launcher start; main counts only without data, the case
     * isShortcutIntent claims when data is present.
     */
    public static boolean isLauncherIntent(Intent intent) {
        String action = intent.getAction();
        return TextUtils.isEmpty(action) || (Intent.ACTION_MAIN.equalsIgnoreCase(action)
                && intent.getData() == null);
    }

    /**
     * The two custom shortcut actions match ignoring case; main with data also counts, the
     * complement of isLauncherIntent's main case.
     */
    public static boolean isShortcutIntent(Intent intent) {
        String action = intent.getAction();
        return "com.qihoo.freebrowser.action.SHORTCUT".equalsIgnoreCase(action) ||
                "com.qihoo360.browser.action.SHORTCUT".equalsIgnoreCase(action) ||
                (Intent.ACTION_MAIN.equalsIgnoreCase(action) && intent.getData() != null);
    }
}
