/*
 * Persists the hot word model taken from a navigation wrapper. It writes the model into a pooled
 * Parcel, stores that parcel as reci.json, and puts the model under the key reci into the shared
 * primary model map when both the primary model and its map are non-null.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class HotwordConfigItem extends ConfigItem {
    private final String mName;
    private final String mType;
    private Context context = null;

    public HotwordConfigItem(Context context) {
        this.mType = "reci";
        this.mName = "HotwordConfigItem";
        this.context = context;
    }

    @Override
    public String getType() {
        return "reci";
    }

    @Override
    public String getName() {
        return "reci";
    }

    @Override
    public void saveModel(NavigationModelWrapper object) {
        // Nothing is stored when the wrapper or its hot word model is null.
        if (object != null && object.getHotWordModel() != null) {
            Parcel p = null;
            try{
                p = Parcel.obtain();
                object.getHotWordModel().writeToParcel(p, 0);
                CloudConfigUtil.storeParcel(context, p, "reci.json");
                if(AppConfigState.primaryModel != null && AppConfigState.primaryModel.models != null){
                    AppConfigState.primaryModel.models.put("reci", object.getHotWordModel());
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
