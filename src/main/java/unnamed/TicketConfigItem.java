/*
 * Applies the ticket section of a navigation config. The ticket model is written to a parcel and
 * stored as nav_ticket.json. When the shared primary model map exists, the model is also put there
 * under nav_ticket for in-memory readers. The parcel is recycled on every path, including when
 * storing throws.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class TicketConfigItem extends NavigationItem {
    private final String tag = "TrainTicketConfigItem";

    private Context context = null;

    private final String configKey = "ticket";

    public TicketConfigItem(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return configKey;
    }

    @Override
    public String getSummary() {
        return configKey;
    }

    @Override
    public void applyModel(NavigationModelWrapper wrapper) {
        if(null == wrapper || null == wrapper.getTicketModel()){
            return;
        }

        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            wrapper.getTicketModel().writeToParcel(parcel,0);
            AppConfigUtil.storeParcel(context, parcel, "nav_ticket.json");

            // Skipped while the shared model or its map is unset, in which case only the file is
            // updated.
            if (AppConfigState.primaryModel != null && AppConfigState.primaryModel.models != null) {
                AppConfigState.primaryModel.models.put("nav_ticket", wrapper.getTicketModel());
            }
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }
}
