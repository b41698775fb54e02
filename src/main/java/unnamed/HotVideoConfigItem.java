/*
 * Persists the video list model taken from a navigation wrapper. It writes the model into a pooled
 * Parcel, stores that parcel under a fixed file name, and puts the model into the shared primary
 * model map when both the primary model and its map are non-null.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class HotVideoConfigItem extends ConfigItem {
    private final String mName;
    private final String mType;
    private Context context = null;

    public HotVideoConfigItem(Context context) {
        this.mType = "video";
        this.mName = "HotVideoConfigItem";
        this.context = context;
    }

    @Override
    public String getType() {
        return "video";
    }

    @Override
    public String getName() {
        return "video";
    }

    @Override
    public void saveModel(NavigationModelWrapper object) {
        // Nothing is stored when the wrapper or its video list is null.
        if (object != null && object.getHotVideoListModel() != null) {
            Parcel p = null;
            try{
                p = Parcel.obtain();
                object.getHotVideoListModel().writeToParcel(p, 0);
                CloudConfigUtil.storeParcel(context, p, "nav_hot_video.json");
                if(AppConfigState.primaryModel != null && AppConfigState.primaryModel.models != null){
                    AppConfigState.primaryModel.models.put("nav_hot_video", object.getHotVideoListModel());
                }

            }finally{
                // The finally block returns the parcel to the pool even when storing throws.
                if(p != null){
                    p.recycle();
                }
            }
        }
    }
}
