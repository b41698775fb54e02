/*
 * Keeps the adblock white domain list from a downloaded update: saveConfig parcels the list,
 * stores it in adblock_white_domain.json through AdBlockStorage, then passes it to
 * AdblockStore.setWhiteDomains. getName and getVersionKey return fixed identifiers.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class AdblockWhiteDomainConfigItem extends ConfigItem {
    /**
     * Serves only as the log tag in saveConfig.
     */
    private final String itemName = "AdblockWhiteDomainConfigItem";
    private final String versionKey = "config_adblock_white_domain_version";
    private Context context;

    public AdblockWhiteDomainConfigItem(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "adblockwhitedomain";
    }

    @Override
    public String getVersionKey() {
        return "config_adblock_white_domain_version";
    }

    @Override
    public void saveConfig(NavigationModelWrapper wrapper) {
        // Without a wrapper or a domain list nothing is written, and the stored file and live list
        // keep their old contents.
        if (null == wrapper || null == wrapper.getAdblockwhitedomain()) {
            return;
        }
        Parcel parcel = null;
        try {
            // The domains are written to file first, then pushed live; exceptions are logged,
            // so a failed save stops the live update as well.
            parcel = Parcel.obtain();
            parcel.writeStringList(wrapper.getAdblockwhitedomain());
            AdBlockStorage.saveParcel(context, parcel, "adblock_white_domain.json");
            AdblockStore.getInstance().setWhiteDomains(wrapper.getAdblockwhitedomain());
        } catch (Exception e) {
            Log.e(itemName, "Failed to save adblock white domains", e);
        } finally {
            // Recycles the parcel whether the save worked or failed.
            parcel.recycle();
        }

    }

}
