/*
 * Collects statistics dots from any thread and sends or stores them on one background thread. The
 * public senders only post Messages, and DottingHandler calls back into sendOrCache, saveToCache,
 * cacheConnectionDot, cacheWebsiteLoadingDot, uploadAllData and release on the dotting
 * HandlerThread, so the lists and counters are worked on from that thread when callers go through
 * the senders. Keyed dots merge by type and key in memory, spill to DottingStore on every sixth
 * save, and merge again with any stored row. uploadAllData sends stored rows as GET requests and
 * deletes those answered with 200. Connection and website-loading dots are batched, turned into
 * JSON with Gson and handed to DottingUtils.sendDotting.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo.browser.dotting.ConnectionDotModel;
import com.qihoo.browser.dotting.WebsiteLoadingDotModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

/**
 * Lazily built singleton registered with LifecycleManager; its scheduleRelease callback queues
 * code 4, so release runs only after the messages already queued.
 */
public class DottingManager implements PlayStateListener {
    private static DottingManager instance = null;
    /**
     * Dots waiting to be persisted. flushCache empties the list, and release clears it and then
     * sets it to null together with handler and instance, so this object is not used after
     * release; getInstance builds a new one.
     */
    public List<PendingDot> cachedDots = new ArrayList<PendingDot>();
    public List<ConnectionDotModel> connectionDots = new ArrayList<ConnectionDotModel>();
    public List<WebsiteLoadingDotModel> websiteLoadingDots = new ArrayList<WebsiteLoadingDotModel>();
    /**
     * Counts saveToCache calls since the last spill; when it reaches 6 the cache is flushed and
     * the count goes back to 0.
     */
    private int cacheCounter = 0;
    /**
     * Same six-call batching counters for the connection and website-loading buffers.
     */
    private int connectionCounter = 0;
    private int websiteLoadingCounter = 0;
    /**
     * Bound to the dotting thread's looper; release quits that looper and sets this to null.
     */
    private Handler handler = null;
    /**
     * Either the test or the formal endpoint from resources, with prd=aphone already appended;
     * both URL builders add their parameters after it.
     */
    private String baseUrl = null;
    private boolean isTestEnv;

    /**
     * A dedicated HandlerThread means every handler message runs one at a time, in order; in the
     * code here only release stops it, by quitting its looper.
     */
    private DottingManager() {
        HandlerThread thread = new HandlerThread("dotting");
        thread.start();
        handler = new DottingHandler(this, thread.getLooper());
        //判断当前是否需要类似测试打点
        baseUrl = Uri.parse(AppGlobals.appContext.getResources().getString((AppGlobals.getSharedManager().isTestDottingEnabled() && SystemInfo.debugMode) ? R.string.dotting_url_test : R.string.dotting_url_formal))
                .buildUpon().appendQueryParameter("prd", "aphone")
                .build().toString();

        LifecycleManager.getInstance().registerListener(this);
        // Same condition that picked the test URL above: the test dotting switch is on and debug
        // mode is set.
        isTestEnv = AppGlobals.getSharedManager().isTestDottingEnabled() && SystemInfo.debugMode;
    }


    @Override
    public void scheduleRelease() {
        // Posted rather than called directly, so release runs on the dotting thread after the
        // earlier messages.
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    /**
     * Creates the manager on first use under the class lock; once release has cleared instance,
     * the next call builds a fresh manager with a new thread.
     */
    public static DottingManager getInstance() {
        if (instance == null) {
            synchronized (DottingManager.class) {
                if (instance == null) {
                    instance = new DottingManager();
                }
            }
        }

        return instance;
    }

    //******************打点的方法*******************
    public void sendSaveToCache(DottingType funcMode, HashMap<String, String> params, String cacheKey) {
        // Code 2 makes the handler call saveToCache, so the dot is cached without trying the
        // network.
        Message message = buildMessage(2, funcMode, params, cacheKey);
        handler.sendMessage(message);
    }


    public void sendConnectionDot(ConnectionDotModel dot) {
        // Code 5 must carry a ConnectionDotModel, which DottingHandler casts back.
        Message message = Message.obtain();
        message.what = 5;
        message.obj = dot;
        handler.sendMessage(message);
    }

    public void sendWebsiteLoadingDot(WebsiteLoadingDotModel dotModel) {
        // Code 6 must carry a WebsiteLoadingDotModel, which DottingHandler casts back.
        Message message = Message.obtain();
        message.what = 6;
        message.obj = dotModel;
        handler.sendMessage(message);
    }


    public void sendImmediately(DottingType funcMode, HashMap<String, String> params, String cacheKey) {
        // Code 0 makes the handler call sendOrCache: one GET request now, and caching only when it
        // does not return 200.
        Message message = buildMessage(0, funcMode, params, cacheKey);
        handler.sendMessage(message);
    }

    /**
     * Wraps the three arguments in a PendingDot. params is kept by reference, so the caller's map
     * is the one later merged into and persisted.
     */
    private Message buildMessage(int what, DottingType funcMode, HashMap<String, String> params, String cacheKey) {
        Message message = new Message();
        message.what = what;
        PendingDot pendingDot = new PendingDot();
        pendingDot.funcMode = funcMode;
        pendingDot.params = params;
        pendingDot.cacheKey = cacheKey;
        message.obj = pendingDot;
        return message;
    }

    public void requestUpload() {
        // Code 3 runs uploadAllData on the dotting thread.
        Message message = new Message();
        message.what = 3;
        handler.sendMessage(message);
    }

    /**
     * Reached through code 4 on the dotting thread. It persists the keyed cache and both model
     * buffers to DottingStore, then quits the looper and drops the singleton, so getInstance
     * starts over.
     */
    public final void release() {
        flushCache();
        for (ConnectionDotModel dot : connectionDots) {
            DottingStore.insertConnectionDot(dot);
        }
        connectionDots.clear();
        for (WebsiteLoadingDotModel dot : websiteLoadingDots) {
            DottingStore.insertWebsiteLoadingDot(dot);
        }
        websiteLoadingDots.clear();
        cachedDots.clear();
        cachedDots = null;
        // Quitting ends the HandlerThread's loop, and messages still queued behind this one are
        // not handled.
        handler.getLooper().quit();
        handler = null;
        instance = null;
    }

    /**
     * sendGetRequest gives -1 when the request throws, so both a network failure and a non-200
     * reply fall back to saveToCache. A later uploadAllData sends the stored row again.
     */
    final void sendOrCache(DottingType funcMode, HashMap<String, String> params, String cacheKey) {
        String url = DottingMapUtil.buildUrlWithFuncMode(baseUrl, funcMode, params);
        int result = sendGetRequest(url);
        if (result != HttpStatus.SC_OK) {
            saveToCache(funcMode, params, cacheKey);
        }
    }

    /**
     * A keyless dot is always appended. A keyed dot is first offered to mergeIntoCache and is
     * appended only when no cached entry has the same type and key. Either way the counter
     * advances: for example, the sixth call since the last flush persists and empties the whole
     * list.
     */
    final void saveToCache(DottingType funcMode, HashMap<String, String> params, String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            PendingDot pendingDot = new PendingDot();
            pendingDot.funcMode = funcMode;
            pendingDot.params = params;
            pendingDot.cacheKey = cacheKey;
            cachedDots.add(pendingDot);
        } else if (!mergeIntoCache(funcMode, params, cacheKey)) {
            PendingDot pendingDot = new PendingDot();
            pendingDot.funcMode = funcMode;
            pendingDot.params = params;
            pendingDot.cacheKey = cacheKey;
            cachedDots.add(pendingDot);
        }
        Logger.verbose("Dotting", "sav2CacheByKey-->" + cachedDots + "  count-->" + cacheCounter);
        cacheCounter++;
        if (cacheCounter > 5) {
            flushCache();
            cacheCounter = 0;
        }
    }

    /**
     * 合并打点数据到缓存，如果有相同key的数据合并，如果没有返回false
     */
    private boolean mergeIntoCache(DottingType funcMode, HashMap<String, String> params, String cacheKey) {
        boolean merged = false;
        for (PendingDot dotting : cachedDots) {
            String key = dotting.cacheKey;
            DottingType type = dotting.funcMode;
            // Only the first entry with the same type and an equal non-null key is merged; the
            // loop stops after it.
            if (type == funcMode && (key != null && key.equals(cacheKey))) {
                HashMap<String, String> old = dotting.params;
                Set<Map.Entry<String, String>> set1 = old.entrySet();
                // put is only called here for keys already in old, so it replaces values without
                // changing the map's structure, and iterating its entry set is not disturbed.
                for (Map.Entry<String, String> entry1 : set1) {
                    final String key1 = entry1.getKey();
                    final String value1 = entry1.getValue();
                    final String value2 = params.get(key1);

                    // An empty old value takes the new one, which is null when params has no such
                    // key.
                    if (TextUtils.isEmpty(value1)) {
                        old.put(key1, value2);
                        continue;
                    }

                    // A value that is not plain digits is left as it was. Two digit strings are
                    // summed: for example, old "3" and new "4" become "7".
                    int num1 = DottingStore.parseDigitsOrMinusOne(value1);
                    if (num1 < 0) continue;

                    int num2 = DottingStore.parseDigitsOrMinusOne(value2);
                    if (num2 < 0) continue;

                    int newValue = num1 + num2;
                    old.put(key1, newValue + "");
                }
                // Keys found only in the new params are copied over, so the kept map ends up
                // holding the keys of both maps.
                if (params != null) {
                    for (Map.Entry<String, String> entry2 : params.entrySet()) {
                        if (!old.containsKey(entry2.getKey())) {
                            old.put(entry2.getKey(), entry2.getValue());
                        }
                    }
                }
                merged = true;
                break;
            }
        }
        return merged;
    }

    /**
     * Each dot is removed through the iterator only after persistDot returns. persistDot catches
     * its own exceptions, so a dot that fails to store is still removed.
     */
    private void flushCache() {
        Iterator<PendingDot> iterator = cachedDots.iterator();
        while (iterator != null && iterator.hasNext()) {
            PendingDot pendingDot = iterator.next();
            persistDot(pendingDot.funcMode, pendingDot.params, pendingDot.cacheKey);
            iterator.remove();
        }
        Logger.debug("dbg", "after save-->" + cachedDots);
    }

    /**
     * A keyless dot always becomes a new row. A keyed dot updates the row with the same type name
     * and key, after the stored counts are merged into params, so params is changed in place. Any exception
     * drops this dot.
     */
    private void persistDot(DottingType funcMode, HashMap<String, String> params, String cacheKey) {
        try {
            if (TextUtils.isEmpty(cacheKey)) {
                PushDottingRecord record = new PushDottingRecord(-1L, "", funcMode.name(), cacheKey, DottingMapUtil.toJsonString(params));
                record.setMessage(DottingMapUtil.toJsonString(params));
                DottingStore.insertPushDotting(record);
            } else {
                // Lookup uses the type name and key, the same pair mergeIntoCache matches on in
                // memory.
                PushDottingRecord record = DottingStore.findPushDotting(funcMode.name(), cacheKey);
                if (record == null) {
                    DottingStore.insertPushDotting(new PushDottingRecord(-1L, "", funcMode.name(), cacheKey, DottingMapUtil.toJsonString(params)));
                } else {
                    // The stored counts are folded into params before it is turned into JSON, so
                    // the updated row holds the running total.
                    mergeStoredParams(record, params);
                    record.setMessage(DottingMapUtil.toJsonString(params));
                    DottingStore.updatePushDotting(record);
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Folds stored JSON values into params. A key that is empty in params takes the stored string. Two
     * non-negative numbers are summed, e.g. stored 2 and new "5" give "7". Keys found only in params
     * stay as they are.
     */
    private void mergeStoredParams(PushDottingRecord record, HashMap<String, String> params) {
        JSONObject json = null;
        try {
            json = new JSONObject(record.getMessage());
            JSONArray keys = json.names();
            if (keys != null) {
                for (int i = 0; i < keys.length(); ++i) {
                    String key = keys.getString(i);
                    String value2 = params.get(key);
                    if (TextUtils.isEmpty(value2)) {
                        params.put(key, json.getString(key));
                        continue;
                    }

                    // optInt gives -1 for a stored value that is not a number. A negative number
                    // is skipped the same way, so such keys keep the new value.
                    int num1 = json.optInt(key, -1);
                    if (num1 < 0) continue;

                    int num2 = DottingStore.parseDigitsOrMinusOne(value2);
                    if (num2 < 0) continue;

                    int newValue = num1 + num2;
                    params.put(key, newValue + "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flushes memory first, so dots cached a moment ago go out in the same pass. Each stored row
     * is sent on its own and deleted only on 200, so failed rows stay for the next call.
     */
    final void uploadAllData() {
        Logger.debug("dbg", "uploadAllData");
        flushCache();
        try {
            List<PushDottingRecord> pushDottings = DottingStore.queryPushDottings(null);
            if (pushDottings != null && pushDottings.size() > 0) {
                Logger.debug("Dotting", "unsend push dotting: " + pushDottings.size());
                FileLog.appendLog("unsend push dotting: " + pushDottings.size(), null);
                for (PushDottingRecord record : pushDottings) {
                    String url = DottingMapUtil.buildUrlWithRecord(baseUrl, record);
                    int result = sendGetRequest(url);
                    if (result == HttpStatus.SC_OK) {
                        DottingStore.deletePushDotting(record.getId());
                    }

                }
            }
            // Model batches are uploaded only when the server config flag equals 1. When Wi-Fi is
            // not active, the store queries get the " limit 50" clause.
            if (ServerModels.cloudConfig != null && ServerModels.cloudConfig.getUploadDotsFlag() == 1) {

                String limit = "";
                if (!ApnUtils.isWifiActive(AppGlobals.appContext)) {
                    limit = " limit 50";
                }
                flushConnectionDots(limit);
                flushWebsiteLoadingDots(limit);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }


    /**
     * Returns the HTTP status code, or -1 when the request throws; callers treat only 200 as
     * delivered. A new client is built for each call and closed in finally.
     */
    private int sendGetRequest(String url) {

        HttpClient httpClient = new DefaultHttpClient();
        int abort = -1;
        try {
            HttpGet httpGet = new HttpGet(url);
            httpGet.setHeader("Connection", "close");
            if (AppGlobals.getSharedManager().isTestDottingEnabled() && SystemInfo.debugMode) {
                httpGet.addHeader("Host", "dotting-test.example");
            }
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int result = httpResponse.getStatusLine().getStatusCode();
            abort = result;
            if (result == HttpStatus.SC_OK) {
                Logger.debug("Dotting", "sent url: " + url);
                FileLog.appendLog("sent url: " + url, null);
            } else {
                Logger.debug("Dotting", "sent url: " + url + " failed");
                FileLog.appendLog("sent url: " + url + " failed", null);
            }

        } catch (Exception e) {
            Logger.debug("Dotting", "sent url: " + url + " failed");
            FileLog.appendLog("sent url: " + url + " failed", null);
            return -1;
        } finally {
            NetworkUtils.closeClient(httpClient);
        }
        return abort;
    }


    /**
     * Buffers a connection dot. On the sixth call since the last spill it writes every buffered
     * dot to DottingStore and empties the buffer. flushConnectionDots also drains this buffer
     * directly.
     */
    void cacheConnectionDot(ConnectionDotModel dot) {

        connectionDots.add(dot);

        connectionCounter++;
        if (connectionCounter > 5) {

            Iterator<ConnectionDotModel> iterator = connectionDots.iterator();
            while (iterator != null && iterator.hasNext()) {

                ConnectionDotModel dotModel = iterator.next();
                DottingStore.insertConnectionDot(dotModel);

                iterator.remove();

            }
            connectionCounter = 0;
        }
    }

    /**
     * The same six-call batching as cacheConnectionDot, here for website-loading dots.
     */
    void cacheWebsiteLoadingDot(WebsiteLoadingDotModel dotModel) {

        websiteLoadingDots.add(dotModel);

        websiteLoadingCounter++;
        if (websiteLoadingCounter > 5) {

            Iterator<WebsiteLoadingDotModel> iterator = websiteLoadingDots.iterator();
            while (iterator != null && iterator.hasNext()) {

                WebsiteLoadingDotModel cachedDot = iterator.next();
                DottingStore.insertWebsiteLoadingDot(cachedDot);

                iterator.remove();

            }
            websiteLoadingCounter = 0;
        }


    }

    /**
     * Takes the stored dots, capped by limit when one is given, then deletes every stored row and
     * reinserts the full query's entries from the last index down to dots.size(). Example: with 80
     * rows stored and " limit 50", entries 79 down to 50 go back. The in-memory buffer is then
     * appended and the batch is sent as one Gson array. No result comes back from sending, so the
     * taken rows are gone from the store once they are handed over.
     */
    private void flushConnectionDots(String limit) {

        List<ConnectionDotModel> dots = DottingStore.queryConnectionDots(limit);
        List<ConnectionDotModel> allDots = TextUtils.isEmpty(limit) ? null : DottingStore.queryConnectionDots("");

        DottingStore.deleteAllConnectionDots();

        if (allDots != null && allDots.size() > dots.size()) {
            for (int i = allDots.size() - 1; i >= dots.size(); i--) {
                DottingStore.insertConnectionDot(allDots.get(i));
            }
        }

        if (connectionDots.size() != 0) {
            dots.addAll(connectionDots);
            connectionDots.clear();
        }

        if (dots.size() != 0) {

            String dotsData = new Gson().toJson(dots);

            sendDotsToServer(dotsData, DotType.CONNECTION_DOT);

            dots.clear();
        }
    }

    /**
     * The same take, delete, reinsert and send steps as flushConnectionDots, here for
     * website-loading dots.
     */
    private void flushWebsiteLoadingDots(String limit) {

        List<WebsiteLoadingDotModel> dots = DottingStore.queryWebsiteLoadingDots(limit);
        List<WebsiteLoadingDotModel> allDots = TextUtils.isEmpty(limit) ? null : DottingStore.queryWebsiteLoadingDots("");

        DottingStore.deleteAllWebsiteLoadingDots();

        if (allDots != null && allDots.size() > dots.size()) {
            for (int i = allDots.size() - 1; i >= dots.size(); i--) {
                DottingStore.insertWebsiteLoadingDot(allDots.get(i));
            }
        }

        if (websiteLoadingDots.size() != 0) {
            dots.addAll(websiteLoadingDots);
            websiteLoadingDots.clear();
        }

        if (dots.size() != 0) {

            String dotsData = new Gson().toJson(dots);

            sendDotsToServer(dotsData, DotType.WEB_LOADING_DOT);

            dots.clear();

        }
    }


    /**
     * The report string is a type prefix followed directly by the JSON array, as in
     * type=connection_dot&[...]. An exception from sending is only printed.
     */
    private void sendDotsToServer(String dotsData, DotType dotType) {

        StringBuilder builder = new StringBuilder();

        switch (dotType) {
            case CONNECTION_DOT:
                builder.append("type=connection_dot&").append(dotsData);
                Logger.info("Dotting", "CONNECTION_DOT");
                break;

            case WEB_LOADING_DOT:
                builder.append("type=web_loading_dot&").append(dotsData);
                Logger.info("Dotting", "WEB_LOADING_DOT");
                break;

            default:
                return;
        }
        try {

            String url = builder.toString();
            Logger.info("Dotting", "dotting url : " + url);
            DottingUtils.sendDotting(url, AppGlobals.appContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
