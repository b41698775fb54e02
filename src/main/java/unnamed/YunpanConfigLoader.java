/*
 * Fetches the drive service configuration for the signed-in account and stores its API and WAPI
 * base addresses in BrowserSettings. The User.queryConfig request goes first. A reply with a
 * non-zero code triggers the User.getConfig request on a second host, and only a reply with code 0
 * is saved.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class YunpanConfigLoader {
    /**
     * Returns null when offline, when login type is not 1 or when the first request yields no
     * result; a null first result is not retried on the fallback host.
     */
    public static ResourceGroup loadConfig(Context context) {
        if (!NetworkStateUtils.isConnected(context)) {
            return null;
        }
        SyncConfig accountManager = SyncConfig.getInstance();
        if (accountManager.getLoginType() != 1) {
            return null;
        }
        String qNumber = accountManager.getQNumber();
        String token = accountManager.getToken();
        String qid = accountManager.getQid();
        ResourceGroup qdnsConfig = postConfigRequest(context, "qdns.drive.portal.example", qNumber, token, qid, "User.queryConfig");
        if (qdnsConfig != null) {
            if (qdnsConfig.code == 0) {
                saveConfig(qdnsConfig);
            } else {
                // The fallback's result replaces the first one, even when it also fails or is
                // null.
                qdnsConfig = loadConfigFallback(context, qNumber, token, qid);
            }
        }
        return qdnsConfig;
    }

    private static ResourceGroup loadConfigFallback(Context context, String qNumber, String token, String qid) {
        ResourceGroup config = postConfigRequest(context, "login.drive.portal.example", qNumber, token, qid, "User.getConfig");
        if (config != null && config.code == 0) {
            saveConfig(config);
        }
        return config;
    }

    // Proxy addresses take precedence; direct addresses are the fallback.
    private static void saveConfig(ResourceGroup config) {
        BrowserSettings settings = BrowserSettings.getInstance();
        // getApiAddress reads each pair's api entry and getWapiAddress its wapi entry; when
        // neither pair has an address, null is passed on.
        String addressUrl = getApiAddress(config.secondary);
        if (addressUrl == null) {
            addressUrl = getApiAddress(config.primary);
        }
        settings.setAddressUrl(addressUrl);
        addressUrl = getWapiAddress(config.secondary);
        if (addressUrl == null) {
            addressUrl = getWapiAddress(config.primary);
        }
        settings.setWapiAddressUrl(addressUrl);
    }

    private static String getApiAddress(ResourcePair resourcePair) {
        // Null when the pair is null or hasAny reports false; otherwise the api entry's http path,
        // or null if that path is empty.
        return (resourcePair == null || !resourcePair.hasAny()) ? null : getAddressUrl(resourcePair.primary);
    }

    private static String getWapiAddress(ResourcePair resourcePair) {
        return (resourcePair == null || !resourcePair.hasAny()) ? null : getAddressUrl(resourcePair.secondary);
    }

    private static String getAddressUrl(ResourceInfo resourceInfo) {
        return (resourceInfo == null || TextUtils.isEmpty(resourceInfo.path)) ? null : resourceInfo.path;
    }

    private static ResourceGroup postConfigRequest(Context context, String baseUrl, String qNumber, String token, String qid, String actionName) {
        ConfigParser parser = new ConfigParser(context);
        parser.addHeader("q", qNumber);
        parser.addHeader("t", token);
        // q and t go in as headers, while qid is passed with the action name to buildParams.
        return (ResourceGroup) parser.get(ApiRequestBuilder.buildUri(baseUrl, ApiRequestBuilder.buildParams(context, actionName, qid)).toString());
    }
}
