/*
 * Persists the novel list model taken from a navigation wrapper. It writes the model into a pooled
 * Parcel, stores that parcel under a fixed file name, and puts the model into the shared primary
 * model map when both the primary model and its map are non-null.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class HotNovelConfigItem extends ConfigItem {
    private final String mName;
    private final String mType;
    private Context context = null;

    public HotNovelConfigItem(Context context) {
        this.mType = "novel";
        this.mName = "HotNovelConfigItem";
        this.context = context;
    }

    @Override
    public String getType() {
        return "novel";
    }

    @Override
    public String getName() {
        return "novel";
    }

    @Override
    public void saveModel(NavigationModelWrapper object) {
        // Nothing is stored when the wrapper or its novel list is null.
        if (object != null && object.getHotNovelListModel() != null) {
            Parcel p = null;
            try{
                p = Parcel.obtain();
                object.getHotNovelListModel().writeToParcel(p, 0);
                CloudConfigUtil.storeParcel(context, p, "nav_hot_novel.json");
                if(AppConfigState.primaryModel != null && AppConfigState.primaryModel.models != null){
                    AppConfigState.primaryModel.models.put("nav_hot_novel", object.getHotNovelListModel());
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
