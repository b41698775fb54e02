/*
 * Keeps the adblock JS filter model from a downloaded update: saveConfig flattens the model with
 * its own writeToParcel, stores the parcel in adblock_js_filter.json through AdBlockStorage, then
 * gives the model to the AdblockStore singleton. getName and getVersionKey give fixed identifiers.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class AdblockJsFilterConfigItem extends ConfigItem {
    private final String itemName = "AdblockJsFilterConfigItem";
    private final String versionKey = "config_adblock_jsfilter_version";
    private Context context;

    public AdblockJsFilterConfigItem(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "adblockjsfilter";
    }

    @Override
    public String getVersionKey() {
        return "config_adblock_jsfilter_version";
    }

    @Override
    public void saveConfig(NavigationModelWrapper wrapper) {
        // With no wrapper or no model the method returns at once, and the saved file and the live
        // model are left unchanged.
        if (null == wrapper || null == wrapper.getAdblockjsfilter()) {
            return;
        }
        Parcel parcel = null;
        try {
            // The model is written to file first, then pushed live; exceptions are logged, so a
            // failed save also skips the live update.
            parcel = Parcel.obtain();
            wrapper.getAdblockjsfilter().writeToParcel(parcel, 0);
            AdBlockStorage.saveParcel(context, parcel, "adblock_js_filter.json");
            AdblockStore.getInstance().setJsFilterModel(wrapper.getAdblockjsfilter());
        } catch (Exception e) {
            Log.e(itemName, "Failed to save adblock js filter", e);
        } finally {
            // Runs on success and after a logged failure alike, returning the parcel to its pool.
            parcel.recycle();
        }

    }

}
