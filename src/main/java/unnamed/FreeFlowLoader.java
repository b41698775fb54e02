/*
 * Runnable that loads the free-flow configuration and publishes it to shared static state in
 * AppConfigState. It stores the model and its black list, then rebuilds domainTags, a map from
 * root domain to the set of its subdomains. After that it asks the current activity, if any, to
 * refresh its floating ad. Last, it switches free flow on or off.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;

import java.util.HashMap;
import java.util.HashSet;

class FreeFlowLoader implements Runnable {
    final AdblockStore host;
    final Context context;

    FreeFlowLoader(AdblockStore host, Context context) {
        this.host = host;
        this.context = context;
    }

    public void run() {
        FreeFlowConfigModel flow = FreeFlowConfigManager.loadFreeFlowConfig(context);
        // A null configuration leaves all previously published state as it was.
        if (flow != null) {
            AppConfigState.freeFlowConfig = flow;
            AppConfigState.whitelistUrls = flow.getFreeBlackList();
            // A fresh map is built on every run, so entries from an earlier configuration do not
            // survive.
            AppConfigState.domainTags = new HashMap();
            for (String host : AppConfigState.whitelistUrls) {
                String domain = UrlHelper.getRootDomain(host);
                String subdomain = UrlHelper.getSubdomain(host);
                if (AppConfigState.domainTags.get(domain) == null) {
                    AppConfigState.domainTags.put(domain, new HashSet());
                }
                // Every root domain gets a set, possibly empty. A subdomain is added only when it
                // is non-empty and not already contained in the root domain string.
                if (!TextUtils.isEmpty(subdomain) && !domain.contains(subdomain)) {
                    AppConfigState.domainTags.get(domain).add(subdomain);
                }
            }
            try {
                if (AppGlobals.currentActivity != null) {
                    AppGlobals.currentActivity.refreshFloatingAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uses the host's context, not this.context. Free flow is enabled only when free
            // traffic is available and the app state is supported.
            FreeFlowManager.setFreeEnabled(host.context, FreeTrafficManager.isFreeAvailable() && AppState.isSupported());
        }
    }
}
