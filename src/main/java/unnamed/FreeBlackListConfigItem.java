/*
 * Config item for the "free_config" key that applies the free-flow model. It publishes the list
 * and a per-root-domain index of subdomains in AppConfigState, then refreshes the activity's
 * traffic state. Next it fires callback codes based on how free availability changed, and clears
 * the subscription when free traffic is unavailable. Last, it sets the free-flow flag and persists
 * the model to config_free_flow.json.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;
import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 免流量名单
 */
public class FreeBlackListConfigItem extends ConfigItem {
    private Context context;
    private final String configName = "FreeblackListConfigItem";

    public FreeBlackListConfigItem(Context context) {
        this.context = context;
    }

    @Override
    public String getConfigKey() {
        return "free_config";
    }

    @Override
    public String getConfigName() {
        return "free_config";
    }

    @Override
    public void applyConfig(NavigationModelWrapper wrapper) {
        if (wrapper == null || wrapper.getFreeFlowModel() == null) {
            return;
        }
        FreeFlowConfigModel configModel = wrapper.getFreeFlowModel();
        // Availability is sampled before the new model is installed, so the change from
        // unavailable to available can be detected below.
        boolean beForeFreeAvailable = FreeTrafficManager.isFreeAvailable();
        FileLog.appendTypedLog(LogType.tablog, "FreeConfigItem model : " + configModel, null);
        AppConfigState.freeFlowConfig = configModel;
        AppConfigState.whitelistUrls = configModel.getFreeBlackList();
        // The index maps each root domain to the subdomains seen for it; a new map replaces the
        // previous one on every apply.
        AppConfigState.domainTags = new HashMap<String, HashSet<String>>();
        for (String item : configModel.getFreeBlackList()) {
            String domain = UrlHelper.getRootDomain(item);
            String host = UrlHelper.getSubdomain(item);
            // Every listed root domain gets an entry, even when its subdomain is empty or
            // contained in the domain string and is therefore not added.
            if (AppConfigState.domainTags.get(domain) == null) {
                AppConfigState.domainTags.put(domain, new HashSet<String>());
            }
            if (!TextUtils.isEmpty(host) && !domain.contains(host)) {
                AppConfigState.domainTags.get(domain).add(host);
            }
        }
        // The refresh comes after AppConfigState is updated, so the activity sees the new lists.
        if (AppGlobals.currentActivity != null) {
            AppGlobals.currentActivity.refreshTrafficState();
        }
        boolean freeAvailable = FreeTrafficManager.isFreeAvailable();
        // The first code is sent only on a change to available; the second is sent on every apply
        // while unavailable, whatever the previous state.
        if (!beForeFreeAvailable && freeAvailable) {
            if (CallbackHolder.getInstance().getCallback() != null) {
                CallbackHolder.getInstance().getCallback().handle(68091915);
            }
        }
        if (!freeAvailable) {
            if (CallbackHolder.getInstance().getCallback() != null) {
                CallbackHolder.getInstance().getCallback().handle(68091914);
            }
        }
        // When free traffic is unavailable, an existing subscription is cleared together with the
        // subscribe manager state and the stored subscription info.
        if (!freeAvailable && AppState.isSubscribed()) {
            AppState.clearSubscription();
            FreeSubscribeManager.getInstance(context).reset();
            AppState.setSubscriptionInfo("");
        }
        // The free-flow flag needs both free availability and the user's flow setting.
        FreeFlowManager.setFreeFlowState(context, freeAvailable && AppState.isFlowSettingEnabled());

        Parcel parcel = null;
        // A persistence error is logged and does not undo the state applied above.
        try {
            parcel = Parcel.obtain();
            wrapper.getFreeFlowModel().writeToParcel(parcel, 0);
            CloudConfigUtil.storeParcel(context, parcel, "config_free_flow.json");

        } catch (Exception e) {
            CrashLogger.error("FreeblackListConfigItem", e.getMessage());
        } finally {
            parcel.recycle();
        }
    }
}
