/*
 * Applies the topic list section of a navigation config. The model is written to a parcel and
 * stored as nav_topic.json. When the shared primary model map exists, the model is also put there
 * under nav_topic. The parcel is recycled on every path, including when storing throws.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class TopicConfigItem extends NavigationItem {
    private final String tag = "TopicConfigItem";

    private Context context = null;

    private final String configKey = "zt";

    public TopicConfigItem(Context context) {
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
        if(null == wrapper || null == wrapper.getTopicListModel()){
            return;
        }
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            wrapper.getTopicListModel().writeToParcel(parcel, 0);
            AppConfigUtil.storeParcel(context, parcel, "nav_topic.json");

            // When the shared model is not ready, only the file is updated and the map is left as
            // it was.
            if (AppConfigState.primaryModel != null && AppConfigState.primaryModel.models != null) {
                AppConfigState.primaryModel.models.put("nav_topic", wrapper.getTopicListModel());
            }
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }
}
