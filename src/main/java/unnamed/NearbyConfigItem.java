/*
 * Saves the around-service list from a cloud config reply to a parcel file and also puts it into
 * the in-memory secondary model map. applyConfig does nothing when the wrapper or that list is
 * null. The key and the version key are both nearby.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class NearbyConfigItem extends ConfigItem {

    private final String tag = "AroundServiceConfigItem";
    private final String key = "nearby";

    private Context context = null;

    public NearbyConfigItem(Context context) {
        this.context = context;
    }

    @Override
    public String getKey() {
        return "nearby";
    }

    @Override
    public String getVersionKey() {
        return "nearby";
    }

    @Override
    public void applyConfig(NavigationModelWrapper model) {
        if (model != null && model.getAroundServiceListModel() != null) {
            Parcel tempParcel = null;
            try {
                tempParcel = Parcel.obtain();
                model.getAroundServiceListModel().writeToParcel(tempParcel, 0);

                // Stored under the same nav_around_service id that the card registry uses for this
                // card.
                CloudConfigUtil.storeParcel(context, tempParcel, "nav_around_service.json");

                if(AppConfigState.secondaryModel != null && AppConfigState.secondaryModel.models != null) {
                    AppConfigState.secondaryModel.models.put("nav_around_service", model.getAroundServiceListModel());
                }

            } finally {
                // Recycles the parcel even when writing or storing throws, returning it to the
                // pool.
                if (tempParcel != null) {
                    tempParcel.recycle();
                }
            }
        }
    }
}
