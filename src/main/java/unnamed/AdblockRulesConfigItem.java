/*
 * Keeps the adblock rule lines from a downloaded update: saveConfig writes the list into a parcel,
 * stores it in adblock_rules.json through AdBlockStorage, then passes the list to
 * AdblockStore.setRules. getName and getVersionKey return fixed identifiers.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class AdblockRulesConfigItem extends ConfigItem {
    private final String itemName = "AdblockRulesConfigItem";
    private final String versionKey = "config_adblock_rules_version";
    private Context context;

    public AdblockRulesConfigItem(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "adblockrules";
    }

    @Override
    public String getVersionKey() {
        return "config_adblock_rules_version";
    }

    @Override
    public void saveConfig(NavigationModelWrapper wrapper) {
        // A null wrapper or rule list returns early, leaving the saved file and the live rules
        // untouched.
        if (null == wrapper || null == wrapper.getAdblockrules()) {
            return;
        }
        Parcel parcel = null;
        try {
            // The rules are written to file first, then pushed live; exceptions are logged, so
            // a failed save also skips the live update.
            parcel = Parcel.obtain();
            parcel.writeStringList(wrapper.getAdblockrules());
            AdBlockStorage.saveParcel(context, parcel, "adblock_rules.json");
            AdblockStore.getInstance().setRules(wrapper.getAdblockrules());
        } catch (Exception e) {
            Log.e(itemName, "Failed to save adblock rules", e);
        } finally {
            // Reached on success and after a logged failure alike, returning the parcel to its
            // pool.
            parcel.recycle();
        }

    }

}
