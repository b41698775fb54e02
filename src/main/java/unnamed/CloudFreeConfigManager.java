/*
 * Runs the same index-then-data cloud update as the main config manager, but for a separate set of
 * items and with different version handling. Index keys sit at the top level of the reply, and
 * versions are opaque strings compared for equality rather than as numbers. New versions wait in
 * pendingVersions between parseIndex and parseConfigData and are written to preferences only after
 * the data is parsed. It also calls CallbackHolder's callback when the reply holds no free_config
 * update.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qihoo.browser.adblock.AdblockJsFilterModel;
import com.qihoo.browser.component.update.models.NavigationModelWrapper;
import com.qihoo.browser.component.update.models.SitesModel;
import com.qihoo.volley.net.NetClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CloudFreeConfigManager implements Runnable {
    private boolean debug = false;
    private Context context;
    private List<ConfigItem> configItems;
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Maps each version key to its new version id. shouldUpdate fills it during parseIndex, and
     * parseConfigData flushes it to preferences once the data has been parsed.
     */
    private Map<String, String> pendingVersions = new HashMap<String, String>();

    public CloudFreeConfigManager(final Context context) {
        this.context = context;
        debug = AppGlobals.getSharedManager().isCloudEnabled() && SystemInfo.debugMode;

        configItems = new ArrayList<ConfigItem>();
        headers.put("Host", "config-proxy.example");
    }

    /**
     * The order here is the order in which parseConfigData applies the items.
     */
    public void registerItems() {
        ConfigItem welcomePage = new WelcomePageConfigItem(context);
        ConfigItem vppRegularConfigItem = new VideoPlayPageRegularConfigItem(context);
        ConfigItem freeBlackListConfigItem = new FreeBlackListConfigItem(context);
        ConfigItem freeConfigItem = new FreeContentConfigItem(context);
        ConfigItem freeExtraConfigItem = new SaveFlowConfigItem(context);

        // boot
        configItems.add(welcomePage);
        // vppRegular
        configItems.add(vppRegularConfigItem);
        // blackList
        configItems.add(freeBlackListConfigItem);
        // content
        configItems.add(freeConfigItem);
        // extras
        configItems.add(freeExtraConfigItem);
    }

    public static ScheduledTask getTask() {
        ScheduledTask task = new CloudFreeConfigJob();
        return task;
    }

    @Override
    public void run() {
        requestIndex(buildIndexUrl());
    }

    private String buildIndexUrl() {
        // Uses the config_free controller and puts the raw versionName into v=.
        String cmd = String.format(debug ? "http://10.16.15.145/?c=config_free&m=index&v=%1$s" :
                "http://config.example/?c=config_free&m=index&v=%1$s", SystemInfo.versionName);
        return CloudConfigUtil.appendStatParams(cmd, true, true);
    }

    private void requestIndex(String url) {
        BrowserUtils.markElapsedStart();
        CrashLogger.debug("CloudFreeConfigManager", "check free Index url: " + url);
        NetClient client = NetClient.getInstance();
        client.executeGetRequest(url, debug ? headers : null, new CloudFreeIndexListener(this));
    }

    protected void parseIndex(String content) {
        CrashLogger.debug("CloudFreeConfigManager", "Cloud Config Index File from server");
        try {
            JSONObject jsonObj = new JSONObject(content);
            // Clearing first drops versions gathered from an earlier index whose data never
            // arrived, so only this reply's keys can be saved.
            pendingVersions.clear();
            //key 1st
            StringBuilder keysToUpdate = new StringBuilder();
            for (int i = 0; i < configItems.size(); ++i) {
                String key = configItems.get(i).getKey();
                // There is no nested index object here; keys are read straight from the top level
                // of the reply.
                if (jsonObj.has(key) && !TextUtils.isEmpty(jsonObj.optString(key)) && shouldUpdate(configItems.get(i), jsonObj.optString(key))) {
                    keysToUpdate.append(key).append(",");
                }
            }

            // notify the callback when free_config needs no update
            if (keysToUpdate.length() == 0 || !keysToUpdate.toString().contains("free_config")) {
                if(null != CallbackHolder.getInstance().getCallback()) {
                    CallbackHolder.getInstance().getCallback().handle(68091914);
                }
            }

            if (keysToUpdate.length() == 0) {
                CrashLogger.debug("CloudFreeConfigManager", "no item to update");
            } else {
                if (keysToUpdate.charAt(keysToUpdate.length() - 1) == ',') {
                    keysToUpdate.deleteCharAt(keysToUpdate.length() - 1);
                }
                // Always passes true, so the data request goes to the config_free controller.
                requestConfigData(keysToUpdate.toString(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestConfigData(String updateMethods, boolean localFile) {
        if (TextUtils.isEmpty(updateMethods)) {
            CrashLogger.debug("CloudFreeConfigManager", "no update config file");
        }
        CrashLogger.debug("CloudFreeConfigManager", "start update config " + updateMethods);
        String requestUrl = buildDataUrl(updateMethods, localFile);
        CrashLogger.debug("CloudFreeConfigManager", "checkData  requestUrl=" + requestUrl);
        NetClient client = NetClient.getInstance();
        client.executeGetRequest(requestUrl, debug ? headers : null, new CloudFreeDataListener(this));
    }

    protected void parseConfigData(String content) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(SitesModel.class, new SitesModel.SitesModelDeserializer());
            gsonBuilder.registerTypeAdapter(AdblockJsFilterModel.class, new AdblockJsFilterModelDeserializer());
            Gson gson = gsonBuilder.create();
            NavigationModelWrapper result = gson.fromJson(content, NavigationModelWrapper.class);

            //do later tasks
            for (int i = 0; i < configItems.size(); ++i) {
                ConfigItem configItem = configItems.get(i);
                // All items receive the wrapper, whichever keys were requested.
                configItem.applyConfig(result);
            }
            // Versions are saved only when Gson produced a wrapper. A null result, or an item
            // throwing above, leaves them unsaved, so the next index check requests those keys
            // again.
            if (result != null) {
                for (Map.Entry<String, String> entry : pendingVersions.entrySet()) {
                    CustomPrefs.getInstance().putString(entry.getKey(), entry.getValue());
                }
                pendingVersions.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            // ignored
        }
    }

    private String buildDataUrl(String updateMethods, boolean localFile) {
        String ver = SystemInfo.versionName;
        // Strips everything except digits and dots, so "7.2.0-beta" is sent as "7.2.0".
        Pattern pattern = Pattern.compile("[^0-9.]");
        Matcher matcher = pattern.matcher(ver);
        ver = matcher.replaceAll("").trim();

        String cmd = null;

        // True selects the config_free controller and false the plain config controller; the rest
        // of the URL is the same.
        if (localFile) {
            cmd = String.format(debug ? "http://10.16.15.145/?c=config_free&v=%1$s" :
                    "http://config.example/?c=config_free&v=%1$s", ver);
        } else {
            cmd = String.format(debug ? "http://10.16.15.145/?c=config&v=%1$s" :
                    "http://config.example/?c=config&v=%1$s", ver);
        }

        cmd += "&m=" + updateMethods;
        String requestUrl = CloudConfigUtil.appendStatParams(cmd, true, false);
        CrashLogger.debug("CloudFreeConfigManager", requestUrl);
        return requestUrl;
    }

    /**
     * Any stored id that differs from the server id triggers an update, whether higher or lower.
     * For example, stored "a1" and server "b2" queue b2 under the item's version key and return
     * true. Equal ids, an empty server id or an exception return false.
     */
    private boolean shouldUpdate(final ConfigItem configItem, final String updateId) {
        boolean shouldUpdate = false;
        if (configItem != null && !TextUtils.isEmpty(updateId)) {
            try {
                // An unset preference reads as the empty string, so every item updates on its
                // first check.
                final String cv = CustomPrefs.getInstance().getString(configItem.getVersionKey(), "");
                if (TextUtils.isEmpty(cv) || !cv.equals(updateId)) {
                    pendingVersions.put(configItem.getVersionKey(), updateId);
                    shouldUpdate = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shouldUpdate;
    }
}
