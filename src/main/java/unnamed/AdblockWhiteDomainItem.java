package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

/**
 * 广告拦截网址白名单模型封装
 */
public class AdblockWhiteDomainItem extends NavigationItem {

    private final String configName;
    private final String versionKey;
    private Context context;

    /**
     * The config name and version key are fixed. getSummary returns the version key.
     */
    public AdblockWhiteDomainItem(Context context){
        configName = "AdblockWhiteDomainConfigItem";
        versionKey = "config_adblock_white_domain_version";
        this.context = context;
    }

    @Override
    public String getName() {
        return "adblockwhitedomain";
    }

    @Override
    public String getSummary() {
        return versionKey;
    }

    /**
     * Does nothing when the wrapper or its white-domain list is null. Otherwise the list is
     * written to a parcel, saved as "adblock_white_domain.json", and then queued as a job. Any
     * exception is logged.
     */
    @Override
    public void applyModel(NavigationModelWrapper modelWrapper) {
        if(modelWrapper == null || modelWrapper.getAdblockwhitedomain() == null){
            return;
        }

        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeStringList(modelWrapper.getAdblockwhitedomain());
            AdBlockStorage.saveParcel(context, parcel, "adblock_white_domain.json");
            AdblockStore.getInstance().setWhiteDomains(modelWrapper.getAdblockwhitedomain());
        } catch (Exception e) {
            Log.e(configName, "Failed to save adblock white domains", e);
        } finally {
            parcel.recycle();
        }
    }
}
