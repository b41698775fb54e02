/*
 * Fetches card configuration for the browser's navigation page from a remote server and keeps
 * local copies current. run requests an index that lists items with a name, type and hash, and
 * separately requests train-ticket settings; the responses go to listener objects built with this
 * manager. handleIndexJson compares each listed hash with the one stored under the item's type and
 * checks for a cached "<type>.json" file. It records the new hashes in pendingHashes and the items
 * in changedItems, then requests data for just those names. handleDataJson reads that shared
 * state, hands each parsed model to its card or cache, writes it to "<type>.json" and only then
 * stores its new hash, so it depends on handleIndexJson having run first on the same instance.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qihoo.browser.component.update.models.ActivitySkinModel;
import com.qihoo.browser.component.update.models.AroundServiceListModel;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.HotFunsListModel;
import com.qihoo.browser.component.update.models.HotNovelListModel;
import com.qihoo.browser.component.update.models.HotVideoListModel;
import com.qihoo.browser.component.update.models.HotwordModel;
import com.qihoo.browser.component.update.models.MingzhanModel;
import com.qihoo.browser.component.update.models.NavigationIndexItemModel;
import com.qihoo.browser.component.update.models.RecommendAdModel;
import com.qihoo.browser.component.update.models.SearchNavListModel;
import com.qihoo.browser.component.update.models.SitesModel;
import com.qihoo.browser.component.update.models.TicketModel;
import com.qihoo.browser.component.update.models.TopNewsListModel;
import com.qihoo.browser.component.update.models.TopicListModel;
import com.qihoo.browser.component.update.models.WeatherModel;
import com.qihoo.browser.model.weather.WeatherUtils;
import com.qihoo.browser.navigation.card.NavigationCardManager;
import com.qihoo.volley.net.NetClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.qihoo.browser.R;

public class OnlineConfigManager implements Runnable {

    /**
     * Holds the application context taken in the constructor; it is used for private file access
     * and string resources.
     */
    Context context;
    /**
     * Passed to every card refresh made by the data and ticket handlers; starts as true and
     * changes only through setNeedRefresh.
     */
    private boolean needRefresh = true;

    /**
     * 测试服务器需要指定Host
     */
    private Map<String, String> requestHeaders = new HashMap<String, String>();

    /**
     * 需要更行的项目列表
     */
    private List<NavigationItem> configItems;

    /**
     * 更新到客户端的项目列表
     */
    private List<NavigationIndexItemModel> changedItems;

    /**
     * 客户端待更新的项目的hash值
     */
    private ConcurrentHashMap<String, String> pendingHashes = new ConcurrentHashMap<String, String>();

    /**
     * Selects the test hosts in the URL builders and decides whether the extra Host header is
     * sent.
     */
    private boolean useTestServer = false;
    /**
     * Receives results as (success, message, model, status code). A false result with 200 means
     * nothing changed, and a false result with 500 means the index could not be processed. A true
     * result with 200 follows each stored item or the ticket data. May stay null, and every call
     * site checks for that.
     */
    ConfigCallback callback = null;

    /**
     * Names added through addItemFilter; when the list is non-empty, handleIndexJson checks only
     * items whose name is in it.
     */
    private List<String> itemFilter;

    /**
     * Target for the ads model message; it must be set through setHandler before an "ads" item is
     * processed, because handleDataJson uses it without a null check.
     */
    private Handler handler;

    public OnlineConfigManager(Context context) {
        super();
        this.context = context.getApplicationContext();
        // Both conditions must hold, so a non-debug build never uses the test server even when the
        // setting is on.
        useTestServer = AppGlobals.getSharedManager().isTestServerEnabled() && SystemInfo.debugMode;
        configItems = new ArrayList<NavigationItem>();
        changedItems = new ArrayList<NavigationIndexItemModel>();
        itemFilter = new ArrayList<String>();
        requestHeaders.put("Host", "testhost.example");
    }

    /**
     * Starts two independent requests in order: the index request, whose answer leads to the data
     * request, and the ticket request, which does not depend on the index. Results arrive through
     * the listener objects handed to NetClient, not as return values.
     */
    @Override
    public void run() {
        String indexUrl = buildIndexUrl(context, useTestServer);
        // Operator and area code are appended here and in requestDataFile, but not to the ticket
        // URL.
        indexUrl = appendOperatorParams(indexUrl);
        Logger.info("OnlineConfigManager", "request index url with adParams: " + indexUrl);
        requestIndexFile(indexUrl);
        String ticketUrl = buildTicketUrl(context, useTestServer);
        requestTicketData(ticketUrl);
    }

    /**
     * Chooses the test or production index endpoint, then adds the shared query parameters through
     * AppConfigUtil.
     */
    public static String buildIndexUrl(Context context, boolean testServer) {
        String indexUrlTemplate = null;

        if (testServer) {
            indexUrlTemplate = "http://203.0.113.47/card/index?os=android";
        } else {
            indexUrlTemplate = "http://cards.example/card/index?os=android";
        }
        String indexUrl = String
                .format(indexUrlTemplate, SystemInfo.versionName);
        indexUrl = AppConfigUtil.appendCommonParams(indexUrl, true, true);
        return indexUrl;
    }

    /**
     * Uses the same ticket endpoint whatever testServer says; only the common parameters are
     * added.
     */
    public static String buildTicketUrl(Context context, boolean testServer) {
        String indexUrlTemplate = "http://ticket.example/?c=config&m=trainticket";
        indexUrlTemplate = AppConfigUtil.appendCommonParams(indexUrlTemplate, true, true);
        Logger.info("OnlineConfigManager", "request ticket url : " + indexUrlTemplate);
        return indexUrlTemplate;
    }

    /**
     * configItems is assigned in the constructor and never set to null, so only an empty URL stops
     * the request here.
     */
    private void requestIndexFile(String url) {
        if (TextUtils.isEmpty(url) || configItems == null) {
            Logger.error("OnlineConfigManager",
                    "url is null or no items to be checked, forget to add ConfigItem?");
            return;
        }
        NetClient.getInstance().executeGetRequest(url, useTestServer ? requestHeaders : null, new IndexFileListener(this));
    }

    /**
     * Receives the comma-joined names of changed items built in handleIndexJson. An empty string
     * means there is nothing to fetch, so only a log line is written and no callback is made.
     */
    private void requestDataFile(String itemReqStrig) {
        if (TextUtils.isEmpty(itemReqStrig)) {
            Logger.info("OnlineConfigManager", "no update config");
        } else {
            String url = buildDataUrl(context, itemReqStrig, useTestServer);
            url = appendOperatorParams(url);
            Logger.info("OnlineConfigManager", "request data url with adParams: " + url);
            NetClient.getInstance().executeGetRequest(url, useTestServer ? requestHeaders : null, new NavigationDataListener(this));
        }
    }

    /**
     * Unlike the index and data requests, this one is sent without the extra headers even when the
     * test server is active.
     */
    private void requestTicketData(String url){
        if (TextUtils.isEmpty(url)) {
            Logger.error("OnlineConfigManager",
                    "url is null or no items to be checked, forget to add ConfigItem?");
            return;
        }
        NetClient.getInstance().executeGetRequest(url,  new DataFileListener(this));
    }

    /**
     * Duplicates are allowed; they only affect the contains check in handleIndexJson.
     */
    public void addItemFilter(String itemId) {
        itemFilter.add(itemId);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Adds the requested names as the m parameter and, when known, the density bucket. Example:
     * names "reci,mingzhan" on a 320 dpi screen give
     * "...getcards?os=android&m=reci,mingzhan&dpi=4" before the common parameters are added. Names
     * are appended as given, without URL encoding.
     */
    public static String buildDataUrl(Context context, String itemReqStrig, boolean testServer) {
        String dataUrlTemplate = null;
        int dpiLevel = getDpiLevel();
        if (testServer) {
            dataUrlTemplate = "http://203.0.113.47/card/getcards?os=android";
        } else {
            dataUrlTemplate = "http://cards.example/card/getcards?os=android";
        }

        String indexUrl = String
                .format(dataUrlTemplate, SystemInfo.versionName);
        indexUrl += "&m=" + itemReqStrig;
        // -1 stands for a density below 120; in that case the dpi parameter is left out.
        if (dpiLevel != -1) {
            indexUrl += "&dpi=" + dpiLevel;
        }

        indexUrl = AppConfigUtil.appendCommonParams(indexUrl, true, true);
        return indexUrl;
    }

    /**
     * Appends with a leading "&", which relies on the URL already having a query part; every URL
     * built in this class starts with "?os=android".
     */
    private String appendOperatorParams(String url) {
        // Default used when no current city is known.
        String areaCode = "010";
        if (CityInfoManager.getInstance().getCurrentCity() != null) {
            areaCode = CityInfoManager.getInstance().getCurrentCity().getAreaCode();
        }

        url += "&operator="
                + SystemInfo.serviceProvider + "&areacode=" + areaCode;
        return url;
    }

    /**
     * Maps screen density to buckets: 120–159 gives 1, 160–239 gives 2, 240–319 gives 3, 320–479
     * gives 4, and 480 or more gives 5. The fourth test repeats the 240 lower bound, but 240–319
     * is already caught by the third branch, so 320 and 400 dpi both yield 4. Anything below 120,
     * for example 100, returns -1.
     */
    private static int getDpiLevel() {
        int dpi = SystemInfo.densityDpi;
        int dpiLevel = -1;
        if (dpi >= 120 && dpi < 160) {
            dpiLevel = 1;
        } else if (dpi >= 160 && dpi < 240) {
            dpiLevel = 2;
        } else if (dpi >= 240 && dpi < 320) {
            dpiLevel = 3;
        } else if (dpi >= 240 && dpi < 480) {
            dpiLevel = 4;
        } else if (dpi >= 480) {
            dpiLevel = 5;
        }

        return dpiLevel;
    }

    /**
     * 解析主index.json文件。
     */
    final void handleIndexJson(String json) {
        // Hashes from an earlier index are dropped first, so only this response's hashes can be
        // saved. With a filter, only named items are checked and the "const" hash is not excluded;
        // without a filter, items whose hash is "const" are never requested. Each changed item
        // goes into changedItems and its name into a comma list. For example, "reci,mingzhan," is
        // trimmed to "reci,mingzhan" before requestDataFile. An empty json string does nothing and
        // reports nothing.
        pendingHashes.clear();
        if (!TextUtils.isEmpty(json)) {
            try {
                StringBuilder itemReqBuilder = new StringBuilder();

                List<NavigationIndexItemModel> infoIndexModels = new ArrayList<NavigationIndexItemModel>();
                JsonMapper.getInstance().createNavigationIndexParser().parseNavigationIndex(json, infoIndexModels);
                for (NavigationIndexItemModel model : infoIndexModels) {

                    //如果添加了过滤，只检查过滤列表中的项目
                    if (!itemFilter.isEmpty()) {
                        if (model != null && itemFilter.contains(model.getName()) && isOnlineChanged(model)) {
                            itemReqBuilder.append(model.getName()).append(",");
                            changedItems.add(model);
                        }
                    } else if (model != null && !("const".equals(model.getHash())) && isOnlineChanged(model)) {
                        itemReqBuilder.append(model.getName()).append(",");
                        changedItems.add(model);
                    }
                }

                // A non-empty builder always ends with a comma from the loop, so removing the last
                // character leaves the plain list.
                if (!TextUtils.isEmpty(itemReqBuilder.toString())
                        && itemReqBuilder.charAt(itemReqBuilder.length() - 1) == ',') {
                    itemReqBuilder.deleteCharAt(itemReqBuilder.length() - 1);
                    Logger.debug("OnlineConfigManager", "handleIndexJsonFile -> changedItems="
                            + itemReqBuilder);
                    requestDataFile(itemReqBuilder.toString());
                } else {
                    Logger.debug("OnlineConfigManager", "handleIndexJsonFile -> no changedItems ~!");
                    // With no changed item, the result is unsuccessful but carries status 200,
                    // meaning the local data is current.
                    if (callback != null)
                        callback.onResult(false, context.getString(R.string.nav_net_data_noupdate),
                                null, 200);
                }
            } catch (Exception e) {
                // Any parse failure aborts the whole index and is reported with status 500; hashes
                // recorded before the failure stay in pendingHashes.
                e.printStackTrace();
                if (callback != null) {
                    callback.onResult(false, context.getString(R.string.nav_net_data_err),
                            null, 500);
                }
            }
        }
    }

    /**
     * Read each time a card is refreshed, so the new value applies to handlers that run
     * afterwards.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * The stored hash is read from CustomPrefs under the item's type, not its name. An item counts
     * as unchanged only when that hash equals the online one and "<type>.json" exists among the
     * app's private files. Three kinds are checked: "nav_topic", types the user has as cards in
     * BrowserSettings, and "ads". Any other type, a missing name or hash, or an exception gives
     * false. On a change, the new hash goes into pendingHashes and is stored only after its data
     * is saved.
     */
    private boolean isOnlineChanged(NavigationIndexItemModel item) {
        try {
            if (item == null || TextUtils.isEmpty(item.getName())
                    || TextUtils.isEmpty(item.getHash())) {
                return false;
            }
            String md5Local = CustomPrefs.getInstance().getString(item.getType(), "");
            String hash = item.getHash();
            String type = item.getType();
            // Checked before the card test, so topics are fetched even when "nav_topic" is not
            // among the user's card types.
            if (type.equals("nav_topic")) {
                if (md5Local.equals(hash) && isFileCached(context, type + ".json")) {
                    return false;
                } else {
                    pendingHashes.put(item.getType(), hash);
                    Logger.debug("OnlineConfigManager", "isOnlineChanged -> type=" + item.getType()
                            + ";md5Online =" + hash);
                    return true;
                }
            }
            if (BrowserSettings.getInstance().hasCardType(type)) {
                if (md5Local.equals(hash) && isFileCached(context, type + ".json")) {
                    return false;
                } else {
                    pendingHashes.put(item.getType(), hash);
                    Logger.debug("OnlineConfigManager", "isOnlineChanged2 -> type=" + item.getType()
                            + ";md5Online =" + hash);
                    return true;
                }
            } else if (type.equals("ads")) {
                if (md5Local.equals(hash) && isFileCached(context, type + ".json")) {
                    return false;
                } else {
                    pendingHashes.put(item.getType(), hash);
                    Logger.debug("OnlineConfigManager", "isOnlineChanged2 -> type=" + item.getType()
                            + ";md5Online =" + hash + "  广告改变");
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断指定的文件缓存是否存在
     */
    public static boolean isFileCached(Context context, String fname) {
        // openFileInput looks in the app's private files directory. Any failure, not only a
        // missing file, counts as not cached. The stream is closed at once, since only its
        // existence matters.
        boolean cached = false;
        InputStream in = null;
        try {
            in = context.openFileInput(fname);
            cached = true;
        } catch (FileNotFoundException e) {
            cached = false;
        } catch (Exception e) {
            cached = false;
        } finally {
            StreamUtils.closeQuietly(in);
        }

        return cached;
    }

    /**
     * 解析 data.json文件
     */
    protected void handleDataJson(String json) {
        // Handles every entry in changedItems, matching each to the "data" object by item name and
        // dispatching on item type. Each item runs in its own try block, so a missing or malformed
        // entry is logged and skipped while the rest continue. A skipped item keeps its old stored
        // hash, so the next index check reports it as changed again.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Gson uses the custom deserializer wherever a SitesModel is bound, and default binding
        // for all other types.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(SitesModel.class, new SitesModel.SitesModelDeserializer());
        Gson gson = builder.create();

        JSONObject dataNode = null;
        try {
            dataNode = new JSONObject(json)
                    .getJSONObject("data");
        } catch (Exception e) {
        }
        // A body without a "data" object ends processing without any callback, and pendingHashes
        // keep their values.
        if (dataNode == null) {
            Logger.error("OnlineConfigManager", "parse navigatoin data json failed");
            return;
        }
        for (NavigationIndexItemModel item : changedItems) {
            if (item == null || TextUtils.isEmpty(item.getName())) {
                continue;
            }
            Parcel parcel = null;
            JSONObject itemNode = null;
            JSONArray listNode = null;
            try {
                // The entry may be an object or an array. The ads branch reads the array and every
                // other branch reads the object, so a missing name or the wrong shape throws and
                // skips the item.
                if (dataNode.get(item.getName()) instanceof JSONObject) {
                    itemNode = dataNode.getJSONObject(item.getName());
                } else if (dataNode.get(item.getName()) instanceof JSONArray) {
                    listNode = dataNode.getJSONArray(item.getName());
                }
                parcel = Parcel.obtain();
                BaseModel info = null;
                Logger.debug("OnlineConfigManager", "handleDataJsonFile -> type=" + item.getType());

                // Only the first ad of the list is kept. An empty list leaves info null, and that
                // null is still cached and sent to the handler with message code 12.
                if (item.getType().equals("ads")) {
                    Type type = new RecommendAdListTypeToken(this).getType();
                    List<RecommendAdModel> list = gson.fromJson(listNode.toString(), type);

                    if (list != null && list.size() > 0) {
                        info = list.get(0);
                    }

                    cacheModel("ads", info);
                    handler.obtainMessage(12, info).sendToTarget();

                } else if (item.getType().equals("mingzhan")) {
                    info = gson.fromJson(itemNode.toString(),
                            MingzhanModel.class);
                    NavigationCardManager.getInstance().refreshSingleCard(needRefresh,
                            info, "mingzhan");
                } else if (item.getType().equals("nav_weather")) {
                    info = gson.fromJson(itemNode.toString(),
                            WeatherModel.class);
                    // The weather download flag is cleared and the model cached only when a model
                    // was parsed.
                    if (info != null) {
                        CustomPrefs.getInstance().putBoolean("pref_download_weather_zip", false);
                        cacheModel("nav_weather", info);
                    }
                } else if (item.getType().equals("srchnav")) {
                    info = gson.fromJson(itemNode.toString(),
                            SearchNavListModel.class);
                    cacheModel("srchnav", info);
                    WeatherUtils.checkIfDownloadSearchNavLogo(context);
                } else if (item.getType().equals("nav_top_news")) {
                    info = gson.fromJson(itemNode.toString(),
                            TopNewsListModel.class);
                    NavigationCardManager.getInstance().getRefreshCardListener()
                            .onRefreshCardChanged(info, true);
                } else if (item.getType().equals("reci")) {
                    info = gson.fromJson(itemNode.toString(),
                            HotwordModel.class);
                    NavigationCardManager.getInstance().refreshSingleCard(needRefresh,
                            info, "reci");
                } else if (item.getType().equals("nav_hot_funs")) {
                    info = gson.fromJson(itemNode.toString(),
                            HotFunsListModel.class);
                    // Hot funs, video, novel and around-service data are always parsed and stored,
                    // but reach their card only when the user shows it.
                    if (BrowserSettings.getInstance().isHotFunsCardShown()) {
                        NavigationCardManager.getInstance().refreshSingleCard(needRefresh,
                                info, "nav_hot_funs");
                    }
                } else if (item.getType().equals("nav_hot_video")) {
                    info = gson.fromJson(itemNode.toString(),
                            HotVideoListModel.class);
                    if (BrowserSettings.getInstance().isHotVideoCardShown()) {
                        NavigationCardManager.getInstance().refreshSingleCard(needRefresh,
                                info, "nav_hot_video");
                    }
                } else if (item.getType().equals("nav_hot_novel")) {
                    info = gson.fromJson(itemNode.toString(),
                            HotNovelListModel.class);
                    if (BrowserSettings.getInstance().isHotNovelCardShown()) {
                        NavigationCardManager.getInstance().refreshSingleCard(needRefresh,
                                info, "nav_hot_novel");
                    }
                } else if (item.getType().equals("activity_skin")) {
                    // Clears info and rethrows, so a failure here skips storing, hash saving and
                    // the callback for this item.
                    try {
                        info = gson.fromJson(itemNode.toString(),
                                ActivitySkinModel.class);
                        NavigationCardManager.getInstance()
                                .loadingActivitieSkinData(needRefresh,
                                        (ActivitySkinModel) info);
                    } catch (Exception e) {
                        info = null;
                        throw e;
                    }
                } else if (item.getType().equals("nav_around_service")) {
                    info = gson.fromJson(itemNode.toString(),
                            AroundServiceListModel.class);
                    if (BrowserSettings.getInstance().isAroundServiceCardShown()) {
                        NavigationCardManager.getInstance().refreshSingleCard(needRefresh,
                                info, "nav_around_service");
                    }
                } else if (item.getType().equals("nav_topic")) {
                    // When the topic should show, its card is refreshed only if the topic id
                    // differs from the stored one. An empty id falls back to the attribute name. A
                    // hidden topic only updates the shown flag, and in both cases the model is
                    // still stored.
                    TopicListModel topicModel = gson.fromJson(itemNode.toString(), TopicListModel.class);

                    if (topicModel.shouldShow()) {
                        BrowserSettings.getInstance().setTopicShown(true);

                        String topicIdOld = BrowserSettings.getInstance().getTopicId();
                        String topicId = topicModel.getId();
                        if (TextUtils.isEmpty(topicId)) {
                            topicId = topicModel.getAttr().getName();
                        }
                        if (topicIdOld.equals(topicId)) {
                            // do nothing
                        } else {
                            BrowserSettings.getInstance().setTopicId(topicId);
                            BrowserSettings.getInstance().setTopicUpdated(true);

                            NavigationCardManager.getInstance().refreshSingleCard(needRefresh,
                                    topicModel, "nav_topic");
                        }

                        info = topicModel;
                    } else {
                        BrowserSettings.getInstance().setTopicShown(false);
                        info = topicModel;
                    }
                }

                // A null model leaves the parcel empty, and that empty parcel is still written
                // below.
                if (info != null) {
                    info.writeToParcel(parcel, 0);
                }

                // The new hash is saved only here, after the item was dispatched without error, so
                // a failed item is fetched again on the next run.
                if (pendingHashes.containsKey(item.getType())) {
                    CustomPrefs.getInstance().putString(item.getType(), pendingHashes.get(item.getType()));
                    pendingHashes.remove(item.getType());
                }

                AppConfigUtil.storeParcel(context, parcel, item.getType() + ".json");

                // Deleting ads.json when no ad came back makes isFileCached false, so the next
                // index check treats ads as changed even if its hash matches.
                if (item.getType().equals("ads") && info == null) {
                    File file = new File(context.getFilesDir(), "ads.json");
                    if (file.exists()) {
                        file.delete();
                    }
                }

                // Reports success once per stored item, so one data response can trigger several
                // callbacks.
                if (callback != null) {
                    callback.onResult(true, "", info,
                            200);
                }
            } catch (Exception e) {
                Logger.debug("OnlineConfigManager", e.getMessage());
                e.printStackTrace();
                continue;
            } finally {
                // The parcel is recycled on every path, including skipped items.
                if (parcel != null) {
                    parcel.recycle();
                }
            }
        }
    }

    /**
     * Puts the model into the shared in-memory model map under its type. If the shared model or
     * its map does not exist yet, the call does nothing.
     */
    private void cacheModel(String type, BaseModel model) {
        if (AppConfigState.secondaryModel != null &&
                AppConfigState.secondaryModel.models != null)
            AppConfigState.secondaryModel.models.put(type, model);
    }

    /**
     * Reads the nested trainticket.indexcard object into a TicketModel and writes it to
     * nav_ticket.json. It refreshes the ticket card only when the user shows that card. No hash
     * check is made, so the ticket data is stored on every response. A missing node or parse error
     * is only printed, with no callback.
     */
    final void handleTicketJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            JSONObject dataNode = new JSONObject(json)
                    .getJSONObject("trainticket");
            dataNode = dataNode.getJSONObject("indexcard");
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            TicketModel info = gson.fromJson(dataNode.toString(),
                    TicketModel.class);
            if (info != null) {
                info.writeToParcel(parcel, 0);
            }
            AppConfigUtil.storeParcel(context, parcel, "nav_ticket.json");
            if(BrowserSettings.getInstance().isTicketCardShown()){
                NavigationCardManager.getInstance().refreshSingleCard(needRefresh,
                        info, "nav_ticket");
            }
            if (callback != null) {
                callback.onResult(true, "", info, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }

    }
}
