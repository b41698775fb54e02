/*
 * Checks a cloud config server for newer config sections and applies them to the registered items
 * in two HTTP round trips. registerItems must fill the item list first. run sends the index
 * request, and IndexRequestListener passes the reply to parseIndex. parseIndex compares each
 * item's server version with the stored one and requests only the stale keys; DataRequestListener
 * hands that reply to parseConfigData. The items carry state between the steps: shouldUpdate
 * records the new version on the item, and parseConfigData writes it to preferences after
 * applying.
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

public class CloudConfigManager implements Runnable {

    /**
     * True only when cloud is enabled and the app is in debug mode. It switches both request URLs
     * to the debug server and causes the Host header to be sent.
     */
    private boolean debug = false;
    private Context context;
    private List<ConfigItem> configItems;
    /**
     * This Host override is sent only in debug mode; otherwise the requests pass null headers.
     */
    private Map<String, String> headers = new HashMap<String, String>();

    public CloudConfigManager(final Context context) {
        this.context = context;
        debug = AppGlobals.getSharedManager().isCloudEnabled() && SystemInfo.debugMode;

        configItems = new ArrayList<ConfigItem>();
        headers.put("Host", "config-proxy.example");
    }

    /**
     * Registration order is the order applyConfig runs in, and an item left out here is never
     * checked or updated.
     */
    public void registerItems() {
        ConfigItem userAgentItem = new UserAgentConfigItem(context);
        ConfigItem miscItem = new SeSwitchConfigItem(context);
        ConfigItem baseSettingItem = new BaseSettingConfigItem(context);

        ConfigItem adblockJsconfigItem = new AdblockJsFilterConfigItem(context);
        ConfigItem adblockRulesFilterConfigItem = new AdblockRulesConfigItem(context);
        ConfigItem adblockWhiteDomainConfigItem = new AdblockWhiteDomainConfigItem(context);
        ConfigItem adblockCssConfigItem = new AdblockCssConfigItem(context);
        ConfigItem extraConfigItem = new PluginWifiConfigItem(context);
        ConfigItem eventValidateConfigItem = new EventValidateConfigItem(context);

        ConfigItem webShareConfigItem = new WebShareConfigItem(context);

        ConfigItem webViewNightModeConfigItem = new WebViewNightModeConfigItem(context);

        FreeDualCardConfigItem freeDualCardConfigItem = new FreeDualCardConfigItem(context);

        // 用户代理
        configItems.add(userAgentItem);
        // 杂项列表
        configItems.add(miscItem);
        //  基本设置
        configItems.add(baseSettingItem);

        // JS过濾列表
        configItems.add(adblockJsconfigItem);
        // 黑名单
        configItems.add(adblockRulesFilterConfigItem);
        // 白名单
        configItems.add(adblockWhiteDomainConfigItem);
        // Css
        configItems.add(adblockCssConfigItem);
        // extra
        configItems.add(extraConfigItem);
        // eventValidate
        configItems.add(eventValidateConfigItem);

        // web share
        configItems.add(webShareConfigItem);

        // webview night
        configItems.add(webViewNightModeConfigItem);

        // free dual card
        configItems.add(freeDualCardConfigItem);
    }

    /**
     * Each call returns a new task, and that task builds its own manager, so no item state carries
     * over between scheduled runs.
     */
    public static ScheduledTask getTask() {
        ScheduledTask task = new CloudConfigTask();
        return task;
    }

    @Override
    public void run() {
        // Only starts the chain; the results come back through the listeners. With no registered
        // items, the index check finds nothing to update.
        requestIndex(buildIndexUrl());
    }

    private String buildIndexUrl() {
        // The index request carries the raw versionName, whereas buildDataUrl strips it first.
        String cmd = String.format(debug ? "http://10.16.15.145/?c=config&m=index&v=%1$s" :
                "http://config.example/?c=config&m=index&v=%1$s", SystemInfo.versionName);
        return CloudConfigUtil.appendStatParams(cmd, true, true);
    }

    private void requestIndex(String url) {
        // Starts the timer that IndexRequestListener closes with reportElapsedStart on both
        // success and failure.
        BrowserUtils.markElapsedStart();
        CrashLogger.debug("CloudConfigManager", "check Index url: " + url);
        NetClient client = NetClient.getInstance();
        client.executeGetRequest(url, debug ? headers : null, new IndexRequestListener(this));
    }

    protected void parseIndex(String content) {
        CrashLogger.debug("CloudConfigManager", "Cloud Config Index File from server");
        try {
            JSONObject jsonObj = new JSONObject(content);
            // Per-key versions sit under the index object. A reply without that object throws, the
            // exception is swallowed below, and nothing is requested.
            JSONObject config = jsonObj.getJSONObject("index");
            //key 1st
            StringBuilder keysToUpdate = new StringBuilder();
            for (int i = 0; i < configItems.size(); ++i) {
                String key = configItems.get(i).getKey();
                // A key is queued only when it is present, non-empty and newer than the stored
                // version, as decided by shouldUpdate. For example, basesetting at server version
                // 5 with stored version 3 makes the builder "basesetting,".
                if (config.has(key) && !TextUtils.isEmpty(config.optString(key)) && shouldUpdate(configItems.get(i), config.optString(key))) {
                    keysToUpdate.append(key).append(",");
                }
            }

            if (keysToUpdate.length() == 0) {
                CrashLogger.debug("CloudConfigManager", "no item to update");
            } else {
                // Drops the trailing comma so that "basesetting," is sent as m=basesetting.
                if (keysToUpdate.charAt(keysToUpdate.length() - 1) == ',') {
                    keysToUpdate.deleteCharAt(keysToUpdate.length() - 1);
                }
                requestConfigData(keysToUpdate.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestConfigData(String updateMethods) {
        if (TextUtils.isEmpty(updateMethods)) {
            CrashLogger.debug("CloudConfigManager", "no update config file");
        }
        CrashLogger.debug("CloudConfigManager", "start update config " + updateMethods);
        String requestUrl = buildDataUrl(updateMethods);
        CrashLogger.debug("CloudConfigManager", "checkData  requestUrl=" + requestUrl);
        NetClient client = NetClient.getInstance();
        client.executeGetRequest(requestUrl, debug ? headers : null, new DataRequestListener(this));
    }

    protected void parseConfigData(String content) {
        try {
            CrashLogger.debug("CloudConfigManager", "cloud data: " + content);
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(SitesModel.class, new SitesModel.SitesModelDeserializer());
            gsonBuilder.registerTypeAdapter(AdblockJsFilterModel.class, new AdblockJsFilterModelDeserializer());
            Gson gson = gsonBuilder.create();
            // Gson builds one wrapper for the whole reply, and an empty body yields null.
            // BaseSettingConfigItem, for one, checks for null and then does nothing.
            NavigationModelWrapper result = gson.fromJson(content, NavigationModelWrapper.class);

            //do later tasks
            for (int i = 0; i < configItems.size(); ++i) {
                ConfigItem configItem = configItems.get(i);
                // Every registered item gets the full wrapper, not only the items whose keys were
                // requested; each item reads its own section.
                configItem.applyConfig(result);
                // The version is saved only after applyConfig returns. If an item throws, the loop
                // stops, the later items are skipped and keep their old versions, and the next
                // index check requests them again.
                if (configItem.getVersion() != Integer.MIN_VALUE) {
                    CustomPrefs.getInstance().putInt(configItem.getVersionKey(), configItem.getVersion());
                }
            }
        } catch (Exception e) {
            CrashLogger.debug("CloudConfigManager", "handleDataJsonFile  catch error : " + e.toString());
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            // ignored
        }
    }

    private String buildDataUrl(String updateMethods) {
        String ver = SystemInfo.versionName;
        // Keeps only digits and dots, so "7.2.0-beta" becomes "7.2.0" before it goes into the v=
        // parameter.
        Pattern pattern = Pattern.compile("[^0-9.]");
        Matcher matcher = pattern.matcher(ver);
        ver = matcher.replaceAll("").trim();

        String cmd = String.format(debug ? "http://10.16.15.145/?c=config&v=%1$s" : "http://config.example/?c=config&v=%1$s", ver);
        // updateMethods is the comma-separated key list from parseIndex, appended as-is without
        // URL encoding.
        cmd += "&m=" + updateMethods;
        String requestUrl = CloudConfigUtil.appendStatParams(cmd, true, false);
        CrashLogger.debug("CloudConfigManager", requestUrl);
        return requestUrl;
    }

    /**
     * Returns true, and stores the server version on the item, only when that version is greater
     * than the stored one. A null item, an empty or non-numeric version, or an equal or lower
     * version gives false.
     */
    private boolean shouldUpdate(final ConfigItem configItem, final String version) {
        boolean shouldUpdate = true;
        if (configItem != null && !TextUtils.isEmpty(version)) {
            try {
                final int v = Integer.valueOf(version);
                // An unset preference reads as 0, so any positive server version counts as new for
                // an item checked for the first time.
                final int cv = CustomPrefs.getInstance().getInt(configItem.getVersionKey(), 0);
                // an unset adblock css version counts as 1
                if (v > (cv == 0 && "config_adblock_css_version".equals(configItem.getVersionKey()) ? 1 : cv)) {
                    configItem.setVersion(v);
                } else {
                    shouldUpdate = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                shouldUpdate = false;
            }
        } else {
            shouldUpdate = false;
        }
        return shouldUpdate;
    }
}
