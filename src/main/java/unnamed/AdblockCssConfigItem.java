/*
 * Keeps the adblock CSS list from a downloaded update: saveConfig takes the list from the wrapper,
 * stores it as a parcel in adblock_css.json through AdBlockStorage, then hands the same list to
 * the AdblockStore singleton. getName and getVersionKey give the fixed identifiers.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class AdblockCssConfigItem extends ConfigItem {
    /**
     * Used only as the log tag in saveConfig.
     */
    private final String itemName = "AdblockCssConfigItem";
    private final String versionKey = "config_adblock_css_version";
    private Context context;

    public AdblockCssConfigItem(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "adblockcss";
    }

    @Override
    public String getVersionKey() {
        return "config_adblock_css_version";
    }

    @Override
    public void saveConfig(NavigationModelWrapper wrapper) {
        // A missing wrapper or list returns with nothing written, so the stored file and live
        // rules stay as they were.
        if (null == wrapper || null == wrapper.getAdblockcss()) {
            return;
        }
        Parcel parcel = null;
        try {
            // The list is written to file first, then pushed live; exceptions are logged, so a
            // failed save also skips the live update.
            parcel = Parcel.obtain();
            parcel.writeStringList(wrapper.getAdblockcss());
            AdBlockStorage.saveParcel(context, parcel, "adblock_css.json");
            AdblockStore.getInstance().setCssRules(wrapper.getAdblockcss());
        } catch (Exception e) {
            Log.e(itemName, "Failed to save adblock css", e);
        } finally {
            parcel.recycle();
        }

    }

}
